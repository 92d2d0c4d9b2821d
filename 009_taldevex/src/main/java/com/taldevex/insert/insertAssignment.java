package com.taldevex.insert;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.tcheck.tcheckAssignment;

/**
 * Builds the assignments of an INSERT: those of the first source row as for any insert, then one
 * list for each further row of a VALUES list or each further query block of a union.
 */
public class insertAssignment extends tcheckAssignment
{
  public void assignment(compileContext context) throws dbexcpException
  {
    super.assignment(context);

    insertCommand cmd = (insertCommand) context.getCommand();
    collxnVector first = cmd.getFirstRowAssignList();
    if (cmd.getValues() instanceof qexpQueryTop)
    {
      qexpQueryTop top = (qexpQueryTop) cmd.getValues();
      for (int i = 1; i < top.getQueryBlockCount(); i++)
      {
        tcheckInsertUpdate(1, cmd, cmd.getColumnList().elements(),
                           top.getQueryBlockAt(i).expressions());
        cmd.addRowAssignList(cmd.getFirstRowAssignList());
      }
      cmd.setAssignList(first);
    }
    if (!(cmd.getValues() instanceof qexpValues))
      return;

    collxnVector rows = ((qexpValues) cmd.getValues()).getRows();
    for (int i = 1; i < rows.size(); i++)
    {
      tcheckInsertUpdate(1, cmd, cmd.getColumnList().elements(),
                         ((collxnVector) rows.elementAt(i)).elements());
      cmd.addRowAssignList(cmd.getFirstRowAssignList());
    }
    cmd.setAssignList(first);
  }
}
