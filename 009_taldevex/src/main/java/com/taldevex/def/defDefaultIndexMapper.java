/*
 * Builds, for each index, a field map of the columns its entries hold, and adds those columns to
 * the table row. buildIndexMaps stores the compile context before calling the overridable
 * buildCommandIndexMaps hook, which is empty here, so getCommand and getRIContext work only after
 * buildIndexMaps has run. addToIndexMap creates the table access's index map on first use and adds
 * every key column. For clustered indexes that are neither non-unique nor unique-with-nulls, it
 * also adds data fields: each non-key table column for a primary index, or the primary key columns
 * otherwise.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;
import com.taldevex.ri.riContext;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableIndexFieldMap;
import com.taldevex.table.tableIndexMap;
import com.taldevex.table.tableRow;

/**
 * This is the default index mapper
 */
public class defDefaultIndexMapper implements defIIndexMapper {

    private compileContext  m_CompileContext = null;

    protected void buildCommandIndexMaps()
        throws dbexcpException {
    }

    protected commandInterface getCommand() {
        return m_CompileContext.getCommand();
    }

    public void buildIndexMaps(compileContext context) 
        throws dbexcpException {    

        // Must come before the hook, since getCommand and getRIContext dereference this field.
        m_CompileContext = context;
        buildCommandIndexMaps();
    }

    protected riContext getRIContext() {    
        return m_CompileContext.getRIContext();
    }

    protected void addToIndexMap(refTable def, defIndex index) 
        throws dbexcpException {    

        tableAccess access = def.getTableAccess();
        tableIndexMap indexMap = access.getIndexMap();

        tableRow row = def.getRow();

        // The first index added through this table access creates the map keyed by its page id;
        // later calls reuse it.
        if (indexMap == null) {
            indexMap = new tableIndexMap(access.getPageId());
            access.setIndexMap(indexMap);
        }

        int nKeyCols = index.getNumberOfKeyColumns();
        tableIndexFieldMap indexFieldMap = indexMap.addIndexFieldMap(index);

        // nKeyCols can exceed the declared key, because for clustered non-unique or
        // unique-with-nulls indexes it includes the appended primary key columns, so those are
        // added as key fields too.
        for (int i = 0; i < nKeyCols; i++) {
            int colId = index.getKeyColumnId(i);
            indexFieldMap.addKeyField(colId, index.getSortType(i),
                index.getSQLDataTypeForElement(i), index.getCollator());

            row.addField(colId);
        }

        if ((index.isClustered()
                && !index.isNonUnique()) 
                && !index.isUniqueAndAllowsNulls()) {

            if (index.isPrimary()) {
                collxnVector cols = index.getTableDef().getColumnDefVector();
                int n = cols.size();
                
                for (int i = 0; i < n; i++) {
                    defColumn column = (defColumn) cols.elementAt(i);
                                        
                    int colId = column.getColumnId();
                    int colType = column.getColumnType();
                    
                    if (!index.isIndexKeyColumn(colId)) {
                        indexFieldMap.addDataField(colId, 1,
                            colType, index.getCollator());
                        row.addField(colId);
                    }
                }
            } else {                
                defIndex pkeyIndex = index.getTableDef().getPrimaryIndex();
                int nCols = pkeyIndex.getNumberOfKeyColumns();
                
                for (int i = 0; i < nCols; i++) {
                    int colId = pkeyIndex.getKeyColumnId(i);
                
                    indexFieldMap.addDataField(colId, 1,
                        pkeyIndex.getSQLDataTypeForElement(i), index.getCollator());

                    row.addField(colId);
                }
            }
        }
    }
}
