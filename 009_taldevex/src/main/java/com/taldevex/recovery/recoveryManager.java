package com.taldevex.recovery;

import com.taldevex.btree.btreeLog;
import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointLogRecord;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.spmgr.spmgrLog;
import com.taldevex.table.tableLog;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnLog;
import com.taldevex.transxn.transxnManager;
import com.taldevex.transxn.transxnPrepare;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

/**
 * Class recoveryManager handles transaction rollback and recovery activities.
 *
 */
public class recoveryManager {
   //~ Static Fields/initializers ------------------------------------------------------------------
   private static recoveryManager currentRM = new recoveryManager();

   //~ Instance fields -----------------------------------------------------------------------------

   private walLSN m_BeginCkpointLSN;
   /**
    * Set by redoPass1 and read by redoPass2, by the incomplete-transaction scan and by
    * isInDirtyTbl, so redoPass1 must run first.
    */
   private walLSN m_RedoStartLSN;
   private collxnHashtable m_DirtyPageList;
   private transxnPrepare m_TxnPrepare;

   //~ Constructors --------------------------------------------------------------------------------

   private recoveryManager() {
   }

   //~ Methods -------------------------------------------------------------------------------------

   /**
    * Recovers the database from the log.
    */
   public void recovery() throws dbexcpException {
      cacheManager curCacheManager = getCacheManager();

      try {
         //nothing to recover if the log file is missing.
         if (walManager.getWalManager().isLogFileMissing()) {
            return;
         }

         walLSN ChkPtLSN = getCheckPointManager().getCheckPointLSN();

         // A file number of 0 is treated as no position, as in the rollback loop condition.
         if (ChkPtLSN.getFileNumber() == 0) {
            return; //no recovery required.
         }

         //Create recovery transaction table
         getTxnManager().createRecTxnTable();

         //now recovery pass 1
         //start with pass1 from beginCheckPoint
         redoPass1(getCheckPointManager().getCheckPointLSN());

         // System.exit(100) stops the whole JVM when redo is still pending on read-only media.
         boolean IsReadOnly = curCacheManager.isReadOnlyMedia();

         //dirty pages cannot be redone on read-only media.
         if (m_DirtyPageList != null && m_DirtyPageList.size() != 0) {
            if (IsReadOnly == true) {
               System.out.println(
                  " Database needs recovery from log. This version does not support recovery. "
               );
               System.exit(100);
            }
         }

         redoPass2(m_RedoStartLSN);
      } catch (Exception e) {
         // With the ignore-error property set, the error is printed and undo still runs on a
         // possibly inconsistent database. Otherwise a checked exception is rethrown as a
         // RuntimeException that keeps only its message.
         if (dbgaProperties.getPropertiesRecoveryIgnoreError() == true) {
            System.out.println(
               "******************* ERROR OCCURRED DURING RECOVERY *******"
            );
            System.out.println(
               "Ignoring the Error and proceding ***********************"
            );
            System.out.println(
               "database may not be in consistent state "
            );
            e.printStackTrace();
         } else {
            if (e instanceof RuntimeException) {
               throw (RuntimeException) e;
            } else {
               throw new RuntimeException(e.getMessage());
            }
         }
      }

      //Now rollback uncompleted TopActions of the recovery transactions.
      try {
         collxnIEnumerator enumr = getTxnManager().recoveryTxns();

         while (enumr.hasMoreElements()) {
            transxnBase tran = (transxnBase) enumr.nextElement();

            // Each pass first undoes back to the current top action. Undo then resumes from that
            // record's undo-next LSN, which is why the record is read before the rollback.
            while (tran.getTopActionLSN() != null) {
               //set this transaction as current recovery transaction
               getTxnManager().setCurrRecoveryTransaction(tran);

               //top actions
               walLSN topActionLSN = tran.getTopActionLSN();
               walLogRecord rec = walManager.getWalManager().getLogRec(topActionLSN);

               //rollback till topAction point.
               rollback(topActionLSN);
               // The rollback and endTopAction calls act on the current transaction, so
               // setCurrRecoveryTransaction must come first.
               getCurrentTransaction().endTopAction();
               tran.setNextUndoLSN(rec.getUndoNextLSN());
            }
         }

         //Now do Rollback for all incomplete transactions
         enumr = getTxnManager().recoveryTxns();

         while (enumr.hasMoreElements()) {
            transxnBase tran = (transxnBase) enumr.nextElement();

            //1. if the undo LSN is before the redo start LSN, look for
            //   the end of the transaction in the log
            int status = 0;

            // A next undo LSN of (0,0) skips the scan. redoPass2 never read records before
            // m_RedoStartLSN, so an end record there would not have closed the transaction.
            if (
                  !(tran.getNextUndoLSN().compareTo(new walLSN(0, 0)) == 0) &&
                     tran.getNextUndoLSN().compareTo(m_RedoStartLSN) < 0
               ) //before CheckPoint

            {
               collxnIEnumerator undoEnumr = walManager.getWalManager()
                                                       .getForwardEnumeratorFrom(tran.getNextUndoLSN());

               while (undoEnumr.hasMoreElements()) {
                  walLogRecord undoLogRec = (walLogRecord) undoEnumr.nextElement();

                  //the transaction has already ended
                  if (
                        undoLogRec.getTransactionId() == tran.getTransactionId() &&
                           undoLogRec.getLogType() == 5
                     ) {
                     getTxnManager().endRecoveryTransaction(tran.getTransactionId());
                     status = 1;

                     break;
                  }

                  //stop once the redo start LSN is reached
                  if (undoLogRec.getLSN().compareTo(m_RedoStartLSN) >= 0) {
                     // From m_RedoStartLSN onward the redo pass has already seen every record.
                     break;
                  }
               }

               undoEnumr.releaseResources();
            }

            if (status == 1) {
               continue; //terminated
            }

            //2. rollback the Transaction
            //set this transaction as current recovery transaction
            getTxnManager().setCurrRecoveryTransaction(tran);

            // Prepared transactions are not rolled back. They are collected and restored together
            // only after every other transaction is undone.
            if (tran.getTRNState() == 1) //if trn is prepared
             { //get the prepared internalXA tables from the log
               if (tran.getPreparedInfoVec() == null) {
                  restorePreparedXAInfo(tran);
               }

               //1. create new TxnPrepared() object
               if (m_TxnPrepare == null) {
                  m_TxnPrepare = new transxnPrepare();
               }

               //2. add this transaction to transxnPrepared() object
               m_TxnPrepare.addTxn(tran);

               //3. end recovery transaction
               getTxnManager().endRecoveryTransaction(tran.getTransactionId());

               //4. continue to next Transaction.
               continue;
            }

            //rollback the main Transaction
            rollbackTxn(tran);

            getTxnManager().endRollback(tran);
         }
      } catch (Exception e) {
         if (dbgaProperties.getPropertiesRecoveryIgnoreError() == true) {
            System.out.println(
               "******************* ERROR OCCURRED DURING RECOVERY *******"
            );
            System.out.println(
               "Ignoring the Error and proceding ***********************"
            );
            System.out.println(
               "database may not be in consistent state "
            );
            e.printStackTrace();
         } else {
            if (e instanceof RuntimeException) {
               throw (RuntimeException) e;
            } else {
               throw new RuntimeException(e.getMessage());
            }
         }
      }

      //Restore the prepare tran object if any
      if (m_TxnPrepare != null) {
         // This runs even after an ignored error. The field is reset so that a later recovery call
         // starts without leftover transactions.
         m_TxnPrepare.restoreAll();
         m_TxnPrepare = null;
      }

      // This is skipped when an exception propagates and by the early returns, which also skip
      // createRecTxnTable.
      getTxnManager().removeRecTxnTable();
   }

   /**
    * rollback statement.
    */
   public void rollbackStmt() throws dbexcpException {
      // Undoes records down to, but not including, the statement begin LSN, because the rollback
      // loop stops once it reaches toLSN.
      transxnBase curTran = getCurrentTransaction();
      //rollback upto Original statement BeginLSN
      rollback(curTran.getNextUndoLSN(), curTran.getStmtBeginLSN());
   }

   /**
    * Rollback the current Transaction.
    *
    */
   public void rollbackTxn() throws dbexcpException {
      transxnBase curTran = getCurrentTransaction();
      rollbackTxn(curTran);
   }

   //~ methods
   // ------------------------------------------------------------------------------------------------------

   /**
    * get the cacheManager.
    */
   private cacheManager getCacheManager() throws dbexcpException {
      return cacheManager.getCacheManager();
   }

   /**
    * get the checkPointManager.
    */
   private ckpointManager getCheckPointManager() {
      return ckpointManager.getCheckPointManager();
   }

   public static recoveryManager getRecoveryManager() {
      return currentRM;
   }

   /**
    * Current transaction.
    */
   private transxnBase getCurrentTransaction() {
      return getTxnManager().getCurrentTransaction();
   }

   /**
    * Restore the prepared internal XA tables in rec txn object
    *
    */
   private void restorePreparedXAInfo(transxnBase rtran)
   throws dbexcpException {
      // Scans forward from the prepare LSN and replays only this transaction's records of types 29
      // and 30, stopping after type 31. If no type 31 record follows, the scan runs to the end of
      // the log.
      collxnIEnumerator enForward = walManager.getWalManager().getForwardEnumeratorFrom(rtran.getPrepareLSN());

      try {
         while (enForward.hasMoreElements()) {
            walLogRecord lr = (walLogRecord) enForward.nextElement();

            if (lr.getTransactionId() == rtran.getTransactionId()) {
               switch (lr.getRecType()) {
                  case 29:
                  case 30:
                     // Restore the entry of table rec
                     transxnLog tl = new transxnLog(lr);
                     tl.redo();

                     break;

                  case 31:

                     // pick the undolsn and stop
                     transxnLog tl1 = new transxnLog(lr);
                     tl1.redo();

                     return;

                  default: //do nothing
                     break;
               }
            }
         }
      } finally {
         enForward.releaseResources();
      }
   }

   /**
    * rollback the transaction.
    */
   public void rollbackTxn(transxnBase tran) throws dbexcpException {
      // A null or empty transaction has nothing to undo. A target of (0,0) undoes the whole chain.
      if (null == tran || tran.isEmpty() == true) {
         return;
      }

      //rollback upto NextUndo LSN
      rollback(tran.getNextUndoLSN(), new walLSN(0, 0));
   }

   /**
    * get the transaction manager.
    */
   private transxnManager getTxnManager() {
      return transxnManager.getTxnManager();
   }

   /**
    * recovery pass1 proecessing(to get details of checkPoint.
    */
   private void redoPass1(walLSN beginCheckP)
   throws dbexcpException {
      boolean endOfLogRec = false;

      m_BeginCkpointLSN = beginCheckP;

      walLogRecord logrec = null;

      collxnIEnumerator enForward = walManager.getWalManager()
                                              .getForwardEnumeratorFrom(beginCheckP);

      // Process checkpoint records until the checkpoint end
      while (enForward.hasMoreElements() && endOfLogRec != true) {
         logrec = (walLogRecord) enForward.nextElement();

         switch (logrec.getClassType()) {
            case 5:
               ckpointLogRecord ckrecovery = new ckpointLogRecord(logrec);
               endOfLogRec = ckrecovery.processCkpoint();

               break;

            default:
               break;
         }
      }

      enForward.releaseResources();
      enForward = null;

      m_DirtyPageList = getCheckPointManager().getDirtyPageList();
      m_RedoStartLSN = getCheckPointManager().getRedoStartLSN();
   }

   /**
    * recovery pass2 proecessing(to apply dirty pages
    * from redo start LSN).
    */
   private void redoPass2(walLSN rdoStartLSN)
   throws dbexcpException {
      walLogRecord lr = null;

      collxnIEnumerator enForward = walManager.getWalManager()
                                              .getForwardEnumeratorFrom(rdoStartLSN);

      while (enForward.hasMoreElements()) {
         lr = (walLogRecord) enForward.nextElement();

         // Runs before the skip tests, so skipped records still advance their transaction's last
         // and next undo LSN.
         setLSN(lr);

         // skip pages written before the checkpoint that are not dirty
         if (
               (lr.getRecType() != 5) &&
                  (lr.getPageId() != 0) && isBeforeChkPt(lr) &&
                  !isInDirtyTbl(lr)
            ) {
            continue;
         }

         // Log types 2 and 7 are never redone.
         if ((lr.getLogType() == 2) || (lr.getLogType() == 7)) {
            //do nothing
            continue;
         }

         walLogRecord newlr = null;

         switch (lr.getClassType()) {
         case 1:

            // for cache log records logrec and newlr will be the same
            newlr = lr;

            break;

         case 2:
            newlr = new tableLog(lr);

            break;

         case 3:
            newlr = new btreeLog(lr);

            break;

         case 4:
            newlr = new spmgrLog(lr);

            break;

         case 6:
            newlr = new transxnLog(lr);

            break;

         default: //do nothing
            newlr = null;

            break;
         }

         if (newlr != null) {
            newlr.redo();
            newlr = null;
         }
      }

      enForward.releaseResources();
      enForward = null;
   }

   /**
    * rollback current transaction upto the toLSN.
    */
   public void rollback(walLSN toLSN) throws dbexcpException {
      // Acts on the current transaction, so during recovery setCurrRecoveryTransaction must come
      // first.
      walLSN undoLSN = getCurrentTransaction().getNextUndoLSN();
      rollback(undoLSN, toLSN);
   }

   /**
    * phase1 processing of current Transaction.
    */
   private void setLSN(walLogRecord lr) throws dbexcpException {
      // Records with transaction id 0 are not tracked against any recovery transaction.
      if (lr.getTransactionId() == 0) {
         return;
      }

      transxnBase tran = getTxnManager().getRecoveryTransaction(lr.getTransactionId());

      tran.setLastLSN(lr.getLSN());

      switch (lr.getLogType()) {
      case 2:
      case 3:
      case 4:
         // Only log types 2, 3 and 4 move the next undo LSN.
         tran.modifyNextUndoLSN(lr.getLSN());

         break;

      default:
         break;
      }
   }

   /**
    * Returns true if this log record is before the
    * begin CheckPointLSN.
    */
   private boolean isBeforeChkPt(walLogRecord lr) {
      // Strictly before: a record at the checkpoint begin LSN is not counted.
      if (m_BeginCkpointLSN.compareTo(lr.getLSN()) > 0) {
         return true;
      }

      return false;
   }

   /**
    * Returns true if the page of this log record is in DirtyTable.
    * Page Id is the key in Dirty Page Table.
    */
   private boolean isInDirtyTbl(walLogRecord lr) {
      boolean inTbl = false;
      // The dirty page table is keyed by Integer page ids, so the int is boxed for the lookup.
      Integer pageid = new Integer(lr.getPageId());
      Object isInTable = m_DirtyPageList.get(pageid);

      if (isInTable != null) //log record found in dirty page list
       {
         inTbl = true;
      }

      return inTbl;
   }

   /**
    * get the wal manager.
    */
   private walManager getWalManager() {
      return walManager.getWalManager();
   }

   /**
    * rollback current transaction from undoLSN back to the toLSN.
    */
   public void rollback(walLSN undoLSN, walLSN toLSN)
   throws dbexcpException {
      //if not in recovery, then force write buffer to disk
      if (!fileIdMapManager.getFileIdMapManager().getRecovery()) {
         // Outside recovery, buffered log records are written out before the undo chain is read
         // back through getLogRec.
         walManager.getWalManager().writeAllLogRecords(true);
      }

      walLSN nextUndoLSN = undoLSN;
      walLogRecord logRec = null;

      // Stops at a file number of 0 or once the LSN is no longer above toLSN, so the record at
      // toLSN is not undone.
      while ((nextUndoLSN.getFileNumber() > 0) &&
              (nextUndoLSN.compareTo(toLSN) > 0)
       ) {
         logRec = walManager.getWalManager().getLogRec(nextUndoLSN);
         nextUndoLSN = logRec.getUndoNextLSN();

         // Log type 4 records are undone only when they are rec type 5 and class type 1. The walk
         // then continues at their undo-next LSN.
         if (logRec.getLogType() == 4) {
            switch (logRec.getRecType()) {
            case 5:
               if (logRec.getClassType() == 1) {
                  // set undoNextLSN here
                  logRec.undo();
               }

               break;
            }

            continue;
         }

         if (
               (logRec.getLogType() == 1) ||
                  (logRec.getLogType() == 7)
            ) {
            // Types 1 and 7 are followed by their previous LSN, overriding the undo-next LSN taken
            // above.
            nextUndoLSN = logRec.getPreviousLSN();

            continue;

         }
         else {
            walLogRecord talogrec = null;

            switch (logRec.getClassType()) {
            case 3:
               talogrec = new btreeLog(logRec);

               break;

            case 2:
               talogrec = new tableLog(logRec);

               break;

            case 4:
               talogrec = new spmgrLog(logRec);

               break;

            default:
               // Records of any other class undo themselves.
               talogrec = logRec;

               break;
            }

            talogrec.undo();
         }
      }

      // Only during recovery is the stopping point stored back on the current transaction. The
      // top-action loop then overwrites it with the record's undo-next LSN.
      if (fileIdMapManager.getFileIdMapManager().getRecovery()) {
         // update CurrentTransaction.NextUndoLSN to the next LSN
         getCurrentTransaction().setNextUndoLSN(nextUndoLSN);
      }
   }
}
