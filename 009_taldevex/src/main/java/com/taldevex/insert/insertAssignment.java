package com.taldevex.insert;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpValues;
import com.taldevex.tcheck.tcheckAssignment;

/**
 * Builds the assignments of an INSERT: those of the first source row as for any insert, then one
 * list for each further row of a VALUES list.
 */
public class insertAssignment extends tcheckAssignment
{
  public void assignment(compileContext context) throws dbexcpException
  {
    super.assignment(context);

    insertCommand cmd = (insertCommand) context.getCommand();
    if (!(cmd.getValues() instanceof qexpValues))
      return;

    collxnVector first = cmd.getFirstRowAssignList();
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
