package com.taldevex.compile;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDefaultIndexMapper;
import com.taldevex.def.defIndex;
import com.taldevex.qexp.qexpBase;
import com.taldevex.ref.refTable;

/**
 * Index maps of the statements that write rows: every index of the target table, and of the
 * tables changed by referential actions, is kept up to date with the rows.
 */
public class compileInsDelIndexMapper extends defDefaultIndexMapper {

  protected void buildCommandIndexMaps() throws dbexcpException {
    commandInterface command = getCommand();
    if (!(command instanceof commandDML))
      return;

    commandDML dml = (commandDML) command;
    if (dml.getTable() == null)
      return;
    addIndexes(dml.getTable());

    if (dml.getQueryExp() instanceof qexpBase) {
      collxnIEnumerator tables = ((qexpBase) dml.getQueryExp()).getRIUpdateTables().elements();
      while (tables.hasMoreElements())
        addIndexes((refTable) tables.nextElement());
    }
  }

  private void addIndexes(refTable table) throws dbexcpException {
    if (table.getTableAccess() == null || table.getTableAccess().getIndexMap() != null)
      return;
    collxnIEnumerator indexes = table.getTableDef().indexes();
    while (indexes.hasMoreElements())
      addToIndexMap(table, (defIndex) indexes.nextElement());
  }
} //compileInsDelIndexMapper
