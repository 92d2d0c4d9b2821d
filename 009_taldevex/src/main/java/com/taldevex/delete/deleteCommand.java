/*
 * Runs a DELETE statement and the referential actions it triggers. execute rejects read-only
 * transactions and temporary tables, then locks the target table and every table named by
 * referential integrity. For each qualifying row it runs before-row triggers, removes out-of-page
 * LOBs, deletes the row, copies it to the old transition table, checks restrict-style constraints
 * and drives cascading actions, then runs after-row triggers; after-table triggers follow the
 * loop. Any dbexcpException rolls back the statement before being rethrown, and the finally block
 * releases enumerators, locks and transition tables on every path. executeRI applies one
 * referential action to a referencing table's current row and reads m_Txn, which execute sets.
 */
package com.taldevex.delete;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDML;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtLob;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;
import com.taldevex.ri.riConstants;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

public class deleteCommand extends commandDML {

  /**
   * Set at the start of execute and reused by executeRI for trigger processing, so referential
   * actions must run inside an execute call.
   */
  private transxnBase m_Txn;

  public int getCommandId() {
    return 3;
  }

  /**
   * Evaluates every query expression against the current row and casts each non-null result to
   * dtLob, so each expression is expected to yield a LOB. Only LOBs whose data does not fit in the
   * page are deleted through their own LOB access.
   */
  private void deleteLobs() throws dbexcpException {
    collxnIEnumerator lenum = getQueryExp().expressions();
    while (lenum.hasMoreElements()) {
      expInterface tmpexp = (expInterface) lenum.nextElement();
      tmpexp.evaluate();
      if (!tmpexp.getData().isNull()) {
        if (! ( (dtLob) tmpexp.getData()).isDataFitInPage()) {
          ( (dtLob) tmpexp.getData()).getLobAccess().deleteLob(getTable());
        }
      }
    }
  }

  public void execute() throws dbexcpException {

    tableAccess taccess = getTableAccess();
    collxnIEnumerator tenum = null;
    collxnIEnumerator renum = null;
    collxnIEnumerator mRenum = null;

    qexpQueryBlock qb = (qexpQueryBlock) getQueryExp();

    refReferentialAction refaction = null;
    m_Txn = getCurrentTransaction();

     // DELETE
     // is a illegal in a READ ONLY TRANSACTIONS
     if (m_Txn.isReadOnly()) {
        throw new dbexcpException(25417);
     }

     // DELETE
     // is not allowed on Temporary table
     if(m_Txn.getTableLogSwitch(taccess.getPageId()) != null) {
        throw new dbexcpException(25418);
     }

     // track the log records
     m_Txn.setStmtBeginLSN();

     // Everything after the statement start is marked runs inside this try, so a failure in any
     // later step leads to rollbackStmt.
     try {

      setRowsAffected(0);

      /*
       *  An exclusive access to the tables involved
       *  in this DELETE statement are being acquired
       *  here.
       *
       */
      taccess.prepareForDelete();

      // The target table and tables that cascading actions may modify are locked with mode 2 and
      // prepared for delete.
      lockAndCheckTableExistence(getTable(), taccess,
                                 (byte) 2,
                                 m_Txn, 3);

      qb.lockTablesInQueryBlock(m_Txn, false, false);

      tenum = ( (qexpQueryBlock) getQueryExp()).getRIUpdateTables().elements();

      while (tenum.hasMoreElements()) {
        refTable riRefTable = (refTable) tenum.nextElement();

        lockAndCheckTableExistence(riRefTable, riRefTable.getTableAccess(),
                                   (byte) 2, m_Txn,
                                   3);

        riRefTable.getTableAccess().prepareForDelete();

      }

      // Tables that are only probed by existence checks are locked with mode 1 and are not
      // prepared for delete.
      tenum = ( (qexpQueryBlock) getQueryExp()).getRIVerifyTables().elements();
      while (tenum.hasMoreElements()) {
        refTable riRefTable = (refTable) tenum.nextElement();

        lockAndCheckTableExistence(riRefTable, riRefTable.getTableAccess(),
                                   (byte) 1, m_Txn,
                                   1);
      }

      // trigger for before table
      collxnIEnumerator tenumb = ((qexpBase)getQueryExp()).getBTableTriggerConstraints().elements();
      // Before-table triggers fire once, before any row is touched.
      if (tenumb.hasMoreElements())
        processBeforeTableTriggers(m_Txn, tenumb, null, null);


      /*
       * Delete each row of the query result.
       *
       * Note: Assumption currently is that the
       * queryexp is a queryblock node
       */

      tenum = getQueryExp().rows();

      // Each nextElement positions the query block on the next qualifying row; the returned
      // element is ignored and the row is reached through getRow and taccess.
      while (tenum.hasMoreElements()) {

        tenum.nextElement();

        /*
         *  Promote an already acquired SHARED tuple-lock into EXCLUSIVE
         *  lock here, if necessary.
         *
         */

        taccess.promoteRowLock();

        // Pre-delete image of the row. A before-row trigger may return a replacement, and this
        // image is what reaches the old transition table and the after-row triggers.
        tableRow savedRow = getRow();

        collxnIEnumerator tenumb1 = taccess.getRefTable().getBRowTriggerConstraints().elements();
        if (tenumb1.hasMoreElements())
          savedRow = processBeforeRowTriggers(m_Txn, tenumb1, savedRow, null);

        // delete the lob or temp lob
        deleteLobs();

        // Runs after deleteLobs, which still has to evaluate the row's LOB columns before the row
        // is removed.
        taccess.deleteRow();

        // Null when no statement needs an old transition table; otherwise each deleted row is
        // appended to it.
        refTableTemp oldTransTbl = (refTableTemp)taccess.getRefTable().getOldTransitionTable();
        if(oldTransTbl != null)
          oldTransTbl.insertRow(savedRow, false);

        collxnVector rVerifySet = getRIVerifySet();
        if (!rVerifySet.isEmpty()) {
          collxnIEnumerator venum = rVerifySet.elements();
          while (venum.hasMoreElements()) {

            refaction = (refReferentialAction) venum.nextElement();

            setInterface verifySet = refaction.getVerifySet();
            // Verification is skipped when any source operand of the index-scan join is null, so a
            // null key never raises a violation.
            if ((! (((setIndexScan) (((setJoin) verifySet).getJoinSet())).isAnyNullSourceOperand()))) {

              mRenum = verifySet.rows();

              // A violation is a NOT EXISTS check that finds a row, or an EXISTS check that finds
              // none. For example, deleting a parent that one child row still references under a
              // NOT EXISTS action yields one row and raises 85000 with the child and parent schema
              // and table names.
              if ( (refaction.getAction() == riConstants.RI_VERIFYNOTEXISTS
                    && mRenum.hasMoreElements())
                  || (refaction.getAction() == riConstants.RI_VERIFYEXISTS
                      && !mRenum.hasMoreElements())) {

                mRenum.releaseResources();
                // Nulled after release so the finally block does not release it a second time.
                mRenum = null;

                String[] args = new String[4];

                args[0] = refaction.getChildRefTable().getSchemaName().
                    getStringValue();
                args[1] = refaction.getChildRefTable().getTableName().
                    getStringValue();
                args[2] = refaction.getParentRefTable().getSchemaName().
                    getStringValue();
                args[3] = refaction.getParentRefTable().getTableName().
                    getStringValue();

                throw new dbexcpException(85000,
                                          args);

              }

              mRenum.releaseResources();

              mRenum = null;

            }

          }

        }

        // Evaluating the RI set's rows carries out the cascading actions. Self-referenced rows are
        // queued, savedRow is restored from the head of the queue, and the set is evaluated again
        // until no new rows appear and the queue is empty. For example, a first pass returning
        // rows A and B queues [A,B]; the next pass runs with A's values, and any rows it returns
        // are appended behind B.
        if (getRISet() != null) {
          collxnVector mRenumVec = null;
          while (true) {
            // Since savedRow could be updated by referred rows, need to restore it back
            mRenum =  getRISet().rows();
            mRenum.releaseResources();
            collxnVector selfRefRows = ((setJoin)getRISet()).getSelfReferencedRows();
            if (selfRefRows == null && (mRenumVec == null || mRenumVec.size() == 0))
              break;
            if (mRenumVec == null)
              mRenumVec = selfRefRows;
            else if (selfRefRows != null)
              mRenumVec.addElements(selfRefRows);
            if (mRenumVec.size() == 0)
              break;

            savedRow.restoreRow((tableRow)mRenumVec.elementAt(0));
            mRenumVec.removeElementAt(0);
          }
        }

        // trigger for after row
        collxnIEnumerator tenuma = taccess.getRefTable().getARowTriggerConstraints().elements();
        if (tenuma.hasMoreElements())
          processAfterRowTriggers(m_Txn, tenuma, savedRow, null);

        // Counted only after verification, cascades and after-row triggers succeed for this row.
        incrementRowsAffected();

      }

      // trigger for after table
      collxnIEnumerator tenuma1 = ((qexpBase)getQueryExp()).getATableTriggerConstraints().elements();
      // After-table triggers receive no row.
      Object savedRow = null;
      if (tenuma1.hasMoreElements())
        processAfterTableTriggers(m_Txn, tenuma1, savedRow, null);

    }
    catch (dbexcpException exc) {
      // The statement's changes are undone before the original exception is passed on to the
      // caller.
      recoveryManager.getRecoveryManager().rollbackStmt();
      throw exc;
    }
    finally {

      if (renum != null)
        renum.releaseResources();
      if (tenum != null)
        tenum.releaseResources();
      if (mRenum != null)
        mRenum.releaseResources();

      // release the tablelock
      if (getRowsAffected() == 0) {
        // The table lock is released early only when no row was deleted; otherwise it is not
        // released here.
        taccess.releaseTableLock();
      }

      qb.releaseLocksInQueryBlock(qb);
      taccess.releaseResources();
      qb.releaseTablesInQueryBlock(qb);
      taccess.getRefTable().releaseTransitionTable();
    }
  }

  // Used by referential actions; the table passed in is the referencing
  // table, not the active table.
  public void executeRI(refTable table, int RIIndex) throws dbexcpException {

    tableAccess taccess = table.getTableAccess();

    // Takes an exclusive lock on the referencing table's current row before it is changed.
    taccess.promoteRowLock();

    tableRow row = taccess.getRow();

    // RIIndex selects which referential action in the query block's integrity vector applies to
    // this table.
    refReferentialAction refaction = (refReferentialAction) ( (
        qexpQueryBlock) getQueryExp()).getRefIntegrityVec().elementAt(
        RIIndex);

    collxnVector assigns = refaction.getAssigns();
    expAssign assign;
    boolean isSame = true;
    boolean containsNull = false;

    collxnIEnumerator tenumb = table.getBRowTriggerConstraints().elements();
    if (tenumb.hasMoreElements())
      row = processBeforeRowTriggers(m_Txn, tenumb, row, null);


    if (assigns != null) {
      collxnIEnumerator renum = assigns.elements();

      while (renum.hasMoreElements()) {

        assign = (expAssign) renum.nextElement();
        assign.evaluate();

        // The new value is staged as the field's update value and then compared with the current
        // value.
        row.
            setFieldUpdateValue(assign.getColumnId(), assign.getResultBuffer());

        // The update is skipped only if every assigned column already holds its new value.
        if (row.getFieldValue(assign.getColumnId()).compareTo(assign.
            getResultBuffer()) != 0)
          isSame = false;

        // A null among the new values skips the parent-existence check below, since a null key
        // references no parent.
        if (assign.getResultBuffer().isNull())
          containsNull = true;
      }

      // When every assigned column already holds its new value, the row is neither updated nor
      // verified.
      if (!isSame) {

        taccess.promoteRowLock();

        taccess.updateRow(m_Txn);

        // After the update, the verify set must return at least one row. For example, setting a
        // key to 7 when no parent row has key 7 returns nothing and raises 85000.
        if ( (!containsNull) && (refaction.getVerifySet() != null)) {
          collxnIEnumerator verifyEnum = refaction.getVerifySet().rows();
          if (!verifyEnum.hasMoreElements()) {

            verifyEnum.releaseResources();

            String[] args = new String[4];

            args[0] = refaction.getChildRefTable().getSchemaName().
                getStringValue();
            args[1] = refaction.getChildRefTable().getTableName().
                getStringValue();
            args[2] = refaction.getParentRefTable().getSchemaName().
                getStringValue();
            args[3] = refaction.getParentRefTable().getTableName().
                getStringValue();

            throw new dbexcpException(85000,args);

          }

          verifyEnum.nextElement();

          verifyEnum.releaseResources();
        }

        // Swaps the staged and current buffers so that the field value holds the new data and the
        // update value holds the previous one, which is how the row reaches the after-row
        // triggers.
        collxnIEnumerator ikenum = assigns.elements();
        while (ikenum.hasMoreElements()) {
          assign = (expAssign) ikenum.nextElement();

          bufferRange tmpnewBufr = row.getFieldUpdateValue(assign.getColumnId());

          row.setFieldUpdateValue(assign.getColumnId(), row.getFieldValue(assign.
              getColumnId()));

          row.setFieldValue(assign.getColumnId(), tmpnewBufr);

        }

      }

    }
    else {
      // An action with no assignments deletes the referencing row instead of updating it.
      taccess.deleteRow();
    }

    collxnIEnumerator tenuma = table.getARowTriggerConstraints().elements();

    if (tenuma.hasMoreElements())
      processAfterRowTriggers(m_Txn, tenuma, row, null);

  }

  /**
   * Holds a single element, the query expression, for type checking.
   */
  public Object[] getTypeCheckArray() {
    return new Object[] {getQueryExp()};
  }

}
