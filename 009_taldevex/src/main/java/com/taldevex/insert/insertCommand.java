package com.taldevex.insert;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTableTemp;
import com.taldevex.ri.riConstants;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

/**
 * INSERT: every source row (a row of a VALUES list, or a row of a query) is turned into a table
 * row through the assignments, checked and inserted with its index entries, and the triggers and
 * referential checks of the table run around it.
 */
public class insertCommand extends commandInsertUpdate {

  /**
   * The assignments of the rows after the first of a VALUES list, or of the query blocks after the
   * first of a union; the first uses the command's own assign list.
   */
  private collxnVector m_RowAssignLists = new collxnVector();

  private collxnVector m_GeneratedKeys = null;
  private apiResultMetaData m_IdentityColumnMD = null;
  private int m_IdentityColumnId = -1;
  private boolean m_IdentityInColumnList = false;

  public int getCommandId() {
    return 2;
  }

  /**
   * The rows to insert are the query expression of the command.
   */
  public qexpInterface getQueryExp() {
    return getValues();
  }

  public apiResultMetaData getIdentityColumnMD() {
    return m_IdentityColumnMD;
  }

  public void setIdentityColumnMD(apiResultMetaData md) {
    m_IdentityColumnMD = md;
  }

  public void setIdentityColumnId(int columnId) {
    m_IdentityColumnId = columnId;
  }

  public void setIdenityInColumnList(boolean inList) {
    m_IdentityInColumnList = inList;
  }

  /**
   * The vector receives the identity value of every inserted row; null stops collecting.
   */
  public void setGeneratedKeys(collxnVector keys) {
    m_GeneratedKeys = keys;
  }

  collxnVector getFirstRowAssignList() {
    return getAssignList();
  }

  void addRowAssignList(collxnVector assigns) {
    m_RowAssignLists.addElement(assigns);
  }

  public Object[] getTypeCheckArray() {
    return new Object[] {getColumnList(), getAssignList(), m_RowAssignLists, getValues()};
  }

  public void execute() throws dbexcpException {
    super.execute();

    transxnBase txn = getCurrentTransaction();
    tableAccess taccess = getTableAccess();
    qexpInterface values = getValues();
    qexpBase qexp = (qexpBase) values;
    collxnIEnumerator rows = null;
    collxnIEnumerator verify = null;

    txn.setStmtBeginLSN();
    try {
      setRowsAffected(0);

      lockAndCheckTableExistence(getTable(), taccess, (byte) 2, txn, 2);
      if (values instanceof qexpQueryTop) {
        ((qexpQueryTop) values).lockTables(txn, false, false);
      } else {
        ((qexpValues) values).lockTablesInSubqueries(txn, false, false);
      }
      lockRITables(qexp, txn);

      collxnIEnumerator before = qexp.getBTableTriggerConstraints().elements();
      if (before.hasMoreElements())
        processBeforeTableTriggers(txn, before, null, null);

      rows = values.rows();
      int rowNumber = 0;
      while (rows.hasMoreElements()) {
        rows.nextElement();

        collxnVector assigns = getAssignList();
        int listNumber = (values instanceof qexpQueryTop)
          ? ((qexpQueryTop) values).getCurrentQueryBlockIndex() : rowNumber;
        if (listNumber > 0)
          assigns = (collxnVector) m_RowAssignLists.elementAt(listNumber - 1);
        rowNumber++;

        tableRow row = getRow();
        collxnIEnumerator e = assigns.elements();
        int position = 0;
        while (e.hasMoreElements()) {
          expAssign assign = (expAssign) e.nextElement();
          // the type check of a union puts a cast in place of each block expression; the sort of
          // a union puts its rows into these casts, so the assignment reads the cast
          expInterface source = (values instanceof qexpQueryTop
                                 && position < values.getElementCount())
            ? values.getExpressionAt(position++) : null;
          if (source instanceof expCast
              && ((expCast) source).getOperand(0) == assign.getSourceOperand())
            assign.setSourceOperand(source);
          assign.evaluate();
          assign.setBufferRange(assign.getResultBuffer().makeCopy());
          row.addField(assign.getColumnId(), assign.getResultBuffer(),
                       assign.getIndexToDataFlag());
          if (assign.getColumnId() == m_IdentityColumnId)
            identityValue(taccess, assign.getData());
        }

        collxnIEnumerator beforeRow = getTable().getBRowTriggerConstraints().elements();
        if (beforeRow.hasMoreElements())
          row = processBeforeRowTriggers(txn, beforeRow, row, null);

        checkConstraints(qexp);

        taccess.insertRow(row, txn);

        refTableTemp newTransition = (refTableTemp) getTable().getNewTransitionTable();
        if (newTransition != null)
          newTransition.insertRow(row, false);

        verifyReferences();

        collxnIEnumerator afterRow = getTable().getARowTriggerConstraints().elements();
        if (afterRow.hasMoreElements())
          processAfterRowTriggers(txn, afterRow, row, null);

        incrementRowsAffected();
      }

      collxnIEnumerator after = qexp.getATableTriggerConstraints().elements();
      if (after.hasMoreElements())
        processAfterTableTriggers(txn, after, null, null);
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
      if (values instanceof qexpQueryTop)
        ((qexpQueryTop) values).releaseTables();
      taccess.releaseResources();
      getTable().releaseTransitionTable();
    }
  }

  /**
   * A generated identity goes to the generated keys; an identity given in the column list moves
   * the table's counter past it.
   */
  private void identityValue(tableAccess taccess, dtInterface value)
    throws dbexcpException {
    if (!(value instanceof dtNumber) || value.isNull())
      return;
    if (m_IdentityInColumnList)
      taccess.setAutoIncrementValue((dtNumber) value, true);
    if (m_GeneratedKeys != null)
      m_GeneratedKeys.addElement(value);
  }

  /**
   * Every CHECK constraint of the table must hold for the new row (error 25219 otherwise).
   */
  public static void checkConstraints(qexpBase qexp) throws dbexcpException {
    collxnIEnumerator checks = qexp.getCheckConstraints().elements();
    while (checks.hasMoreElements()) {
      refCheckConstraint check = (refCheckConstraint) checks.nextElement();
      collxnIEnumerator e = check.getSearchCondition().elements();
      while (e.hasMoreElements()) {
        com.taldevex.exp.expInterface exp = (com.taldevex.exp.expInterface) e.nextElement();
        exp.evaluate();
        // an unknown result passes the check
        dtBoolean result = (dtBoolean) exp.getData();
        if (!result.isNull() && !result.getBooleanValue())
          throw new dbexcpException(25219,
            check.getRefDefConstraint().getConstraintName().getStringValue());
      }
    }
  }

  private void lockRITables(qexpBase qexp, transxnBase txn) throws dbexcpException {
    collxnIEnumerator tables = qexp.getRIVerifyTables().elements();
    while (tables.hasMoreElements()) {
      com.taldevex.ref.refTable table = (com.taldevex.ref.refTable) tables.nextElement();
      lockAndCheckTableExistence(table, table.getTableAccess(), (byte) 1, txn, 1);
    }
  }

  /**
   * A referenced parent row must exist for every foreign key of the new row.
   */
  private void verifyReferences() throws dbexcpException {
    verifyReferences(getRIVerifySet(), 0);
  }

  /**
   * Runs the verify sets of the given kind (0 for all kinds).
   */
  public static void verifyReferences(collxnVector verifySets, int kind) throws dbexcpException {
    collxnIEnumerator actions = verifySets.elements();
    while (actions.hasMoreElements()) {
      refReferentialAction action = (refReferentialAction) actions.nextElement();
      if (kind != 0 && action.getAction() != kind)
        continue;
      setInterface verifySet = action.getVerifySet();
      if (((setIndexScan) ((setJoin) verifySet).getJoinSet()).isAnyNullSourceOperand())
        continue;
      collxnIEnumerator found = verifySet.rows();
      boolean exists = found.hasMoreElements();
      found.releaseResources();
      if ((action.getAction() == riConstants.RI_VERIFYEXISTS && !exists)
          || (action.getAction() == riConstants.RI_VERIFYNOTEXISTS && exists)) {
        String[] args = new String[4];
        args[0] = action.getChildRefTable().getSchemaName().getStringValue();
        args[1] = action.getChildRefTable().getTableName().getStringValue();
        args[2] = action.getParentRefTable().getSchemaName().getStringValue();
        args[3] = action.getParentRefTable().getTableName().getStringValue();
        throw new dbexcpException(85000, args);
      }
    }
  }
}
