package com.taldevex.update;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.exp.expAssign;
import com.taldevex.insert.insertCommand;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpValues;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

/**
 * UPDATE: every row of the statement's query block gets the values of the assignments, is checked
 * and rewritten with its index entries, and the triggers and referential checks of the table run
 * around it.
 */
public class updateCommand extends commandInsertUpdate {

  public int getCommandId() {
    return 4;
  }

  public void execute() throws dbexcpException {
    super.execute();

    transxnBase txn = getCurrentTransaction();
    tableAccess taccess = getTableAccess();
    qexpQueryBlock qb = (qexpQueryBlock) getQueryExp();
    collxnIEnumerator rows = null;

    // UPDATE is not allowed on a temporary table without logging
    if (txn.getTableLogSwitch(taccess.getPageId()) != null)
      throw new dbexcpException(25418);

    txn.setStmtBeginLSN();
    try {
      setRowsAffected(0);
      taccess.prepareForUpdate();
      lockAndCheckTableExistence(getTable(), taccess, (byte) 2, txn, 4);
      qb.lockTablesInQueryBlock(txn, false, false);
      ((qexpValues) getValues()).lockTablesInSubqueries(txn, false, false);

      collxnIEnumerator tables = qb.getRIUpdateTables().elements();
      while (tables.hasMoreElements()) {
        refTable table = (refTable) tables.nextElement();
        lockAndCheckTableExistence(table, table.getTableAccess(), (byte) 2, txn, 4);
        table.getTableAccess().prepareForUpdate();
      }
      tables = qb.getRIVerifyTables().elements();
      while (tables.hasMoreElements()) {
        refTable table = (refTable) tables.nextElement();
        lockAndCheckTableExistence(table, table.getTableAccess(), (byte) 1, txn, 1);
      }

      collxnIEnumerator before = qb.getBTableTriggerConstraints().elements();
      if (before.hasMoreElements())
        processBeforeTableTriggers(txn, before, null, getAssignList());

      rows = qb.rows();
      while (rows.hasMoreElements()) {
        rows.nextElement();
        taccess.promoteRowLock();

        tableRow row = getRow();
        collxnIEnumerator e = getAssignList().elements();
        while (e.hasMoreElements()) {
          expAssign assign = (expAssign) e.nextElement();
          assign.evaluate();
          assign.setBufferRange(assign.getResultBuffer().makeCopy());
          row.setFieldUpdateValue(assign.getColumnId(), assign.getResultBuffer());
        }

        collxnIEnumerator beforeRow = getTable().getBRowTriggerConstraints().elements();
        if (beforeRow.hasMoreElements())
          row = processBeforeRowTriggers(txn, beforeRow, row, getAssignList());

        refTableTemp oldTransition = (refTableTemp) getTable().getOldTransitionTable();
        if (oldTransition != null)
          oldTransition.insertRow(row, false);

        // the checks read the new values as the row's update values: CHECK constraints hold, no
        // dependent row still refers to the old key, and a new foreign key finds its parent
        insertCommand.checkConstraints(qb);
        insertCommand.verifyReferences(getRIVerifySet(), 0);
        if (getRISet() != null)
          getRISet().rows().releaseResources();

        taccess.updateRow(txn);

        // updateRow leaves the new values in the fields and the old ones as update values; the
        // transition table and the after triggers read them the other way round (OLD from the
        // field, NEW from the update value), as before the update
        e = getAssignList().elements();
        while (e.hasMoreElements()) {
          int column = ((expAssign) e.nextElement()).getColumnId();
          bufferRange newValue = row.getFieldValue(column);
          bufferRange oldValue = row.getFieldUpdateValue(column);
          if (newValue != null && oldValue != null) {
            row.addField(column, oldValue);
            row.setFieldUpdateValue(column, newValue);
          }
        }

        refTableTemp newTransition = (refTableTemp) getTable().getNewTransitionTable();
        if (newTransition != null)
          newTransition.insertRow(row, true);

        collxnIEnumerator afterRow = getTable().getARowTriggerConstraints().elements();
        if (afterRow.hasMoreElements())
          processAfterRowTriggers(txn, afterRow, row, getAssignList());

        incrementRowsAffected();
      }

      collxnIEnumerator after = qb.getATableTriggerConstraints().elements();
      if (after.hasMoreElements())
        processAfterTableTriggers(txn, after, null, getAssignList());
    }
    catch (dbexcpException exc) {
      recoveryManager.getRecoveryManager().rollbackStmt();
      throw exc;
    }
    finally {
      if (rows != null)
        rows.releaseResources();
      if (getRowsAffected() == 0)
        taccess.releaseTableLock();
      qb.releaseLocksInQueryBlock(qb);
      taccess.releaseResources();
      qb.releaseTablesInQueryBlock(qb);
      getTable().releaseTransitionTable();
    }
  }
}
