/*
 * Applies a statement's SET assignments to one row. It first locks the tables read by subqueries
 * in the value list, then evaluates every assignment. Each result is written into the row as the
 * field value, the update value, or both, depending on the statement type.
 */
package com.taldevex.setassign;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expAssign;
import com.taldevex.qexp.qexpValues;
import com.taldevex.table.tableRow;

public class setassignCommand extends commandInsertUpdate
{
  public int getCommandId()
  {
    return 27;
  }

  public setassignCommand() throws dbexcpException
  {
  }
  public void execute() throws dbexcpException
  {
  }
  public void releaseResources() throws dbexcpException
  {
  }
  public void execute(tableRow row, int stmtType) throws dbexcpException
  {
    ((qexpValues) getValues()).lockTablesInSubqueries(getCurrentTransaction(),
                                                      false,
                                                      false);
    collxnIEnumerator iterAssign = getAssignList().elements();
    while (iterAssign.hasMoreElements() == true)
    {
      expAssign tmpAssign = (expAssign) iterAssign.nextElement();
      tmpAssign.evaluate();
      // The buffer range is set from a copy of the result buffer taken straight after evaluation,
      // before the row is touched.
      tmpAssign.setBufferRange(tmpAssign.getResultBuffer().makeCopy());
      switch(stmtType)
      {
        case 2:
          // an inserted row gets both the field value and the update value
          row.setFieldValue(tmpAssign.getColumnId(), tmpAssign.getResultBuffer());
          row.setFieldUpdateValue(tmpAssign.getColumnId(), tmpAssign.getResultBuffer());
          break;
        // Type 4 records only the update value. Any other type is still evaluated but leaves the
        // row unchanged.
        case 4:
          row.setFieldUpdateValue(tmpAssign.getColumnId(), tmpAssign.getResultBuffer());
          break;
        default:
          break;
      }
    }
  }
}
