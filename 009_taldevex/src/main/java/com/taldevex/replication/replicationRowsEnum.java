package com.taldevex.replication;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileTempFile;
import com.taldevex.table.tableLog;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnLog;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class replicationRowsEnum implements collxnIEnumerator
{
    private static int m_MaxRecVecSize = 0;
    private static int m_MaxLSNVecSize = 0;
    private static int m_MaxCancelledLSNVecSize = 0;

    private collxnIEnumerator m_TxnFwdEnum = null;
    private collxnIEnumerator m_TxnBkwdEnum = null;
    private walManager m_wm;
    private walLSN m_StartLsn;
    private walLSN m_SkipLsn;
    private walLSN m_CurrentLsn;
    private collxnVector m_TablesInfo; // vector containing vectors of
                                       // table info, element 3 is the
                                       // control page id
    private boolean m_EndFlag = false;
    private int m_RecNum = -1;

    // find the appropriate transaction
    private collxnIEnumerator m_FwdEnum = null;
    private collxnVector m_RecVec; // vector of committed recs for a txn
    private walLSN m_LastLSNInVec;
    private collxnIntToObjHashtable m_TxnTable =
                new collxnIntToObjHashtable();
    private collxnIntToObjHashtable m_FirstClrRecLSNInTxnTable =
                new collxnIntToObjHashtable();
    private walLSN m_FirstClrRecLSNOfCtTxn = null;

    // rejoin for each log in a txn
    private tableRow m_Row;
    private tableLog m_Log;
    private tableLog m_PrevLog;
    private tableLog m_NextLog;

    private walLSN m_NewStartLsn;
    private walLSN m_NewSkipLsn;
    private walLSN m_NewCurrentLsn;
    private walLogRecord m_CommitLog; // last commit record read
    private bufferRange m_TransactionName; // the transaction name to NOT
                                            // propagate

    // true when the current txn carries the name not to propagate
    private boolean m_NotToPropagate = false;

    // true while inside replication include markers
    private boolean m_WithinIncludeMarkers = false;

    // compensation logs not yet matched while scanning backward
    private int m_PrevCompensationLogCount = 0;

    // LSNs of cancelled table logs of the current txn
    private replicationLSNList m_CancelledLSNList = null;

    private walLSN m_NextCancelledLSN = null;

    /**
     * adjust
     * Purpose : Find the next committed transaction, and
     * add the table logs in it into m_RecVec.
     * Note that for cancelled table logs: do not put
     * them in the vector, but add the cancelled LSNs into
     * a disk file. The disk file LSNs will be reloaded
     * again later when we are at the ClrRec's txn.
     * Inputs : None
     * Outputs : None
     */
    private void adjust() throws dbexcpException
    {
        // m_RecNum is the index of the next element to return. A value of -1 means no txn is
        // loaded.
        if(m_RecNum >= 0)
        {
            // must be in middle of retrieving a transaction
            // so return;
            return;
        }

        if(m_FwdEnum == null)
        {
            m_FwdEnum = m_wm.getForwardEnumeratorFrom(m_StartLsn);
        }
        else
        {
            // Each later call first drops the txn just finished from the open table and moves
            // m_NewStartLsn.
            findNewStart();
        }

        while(m_FwdEnum.hasMoreElements())
        {
            walLogRecord rec = (walLogRecord)m_FwdEnum.nextElement();

            // There are 3 cases here:
            // 1. commit records -> for finding a committed txn
            // 2. ClrRec for table logs
            // -> for finding and ignoring cancelled table logs
            // 3. table logs -> for storing any uncancelled
            // table logs in recvec for a committed txn
            // for normal txns, all table logs are uncancelled.
            if(checkTxn(rec))
            {
                buildCommittedRecTable(rec);
                // m_RecNum stays -1 when the txn has no table logs of interest, so the txn is
                // dropped and the scan goes on.
                if(m_RecNum >= 0)
                {
                    return;
                }
                else
                {
                    removeTxn(m_CommitLog);
                }
            }
        }

        // Set only after the whole log has been scanned.
        m_EndFlag = true;
    }

    /**
     * collectCancelledRecLSNs
     * Purpose : Called when the committed transaction has at
     * least one compensation table log and its table logs do
     * not fit into m_RecVec.
     * Walks the rest of the txn's log backward, matches the
     * compensation logs with the table logs they cancel, and
     * puts the LSNs of the cancelled logs into a file, which
     * is read again while iterating the txn forward.
     * Inputs : None
     * Outputs None
     */
    private void collectCancelledRecLSNs() throws dbexcpException
    {
        m_CancelledLSNList = new replicationLSNList(m_MaxCancelledLSNVecSize,
            fileTempFile.constructFile("repl"));

        boolean hasPassed_FirstClrRec = false;

        while(m_TxnBkwdEnum.hasMoreElements())
        {
            walLogRecord rec =
                (walLogRecord)m_TxnBkwdEnum.nextElement();
            walLSN lsn = rec.getLSN();

            // An LSN below the txn's first compensation log means no more compensation logs of
            // this txn can follow in this scan. Once the pending count is back to zero, nothing
            // older can be cancelled.
            if(m_FirstClrRecLSNOfCtTxn.compareTo(lsn) > 0)
            {
                // we have passed the first ClrRec of this txn
                hasPassed_FirstClrRec = true;
            }

            rec = checkIsTableLog(rec, true);
            if(rec != null)
            {
                if(rec.isCompensationLog())
                {
                    // The count carries over from addToRecVec, so compensation logs met before the
                    // vector filled still cancel older logs here.
                    m_PrevCompensationLogCount++;
                }
                else
                {
                    // Each pending compensation log cancels the next older uncancelled table log.
                    if(m_PrevCompensationLogCount > 0)
                    {
                        // this is a cancelled table log because
                        // a compensation log is still pending
                        m_PrevCompensationLogCount--;
                        // so put its lsn into the file
                        m_CancelledLSNList.add(rec.getLSN());

                        if(m_PrevCompensationLogCount == 0)
                        {
                            if(hasPassed_FirstClrRec)
                            {
                                // finished scanning needed part of
                                // txn's backward log for cancelled
                                // LSNs
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The list must be switched to reading before readFwdRecForTxn takes LSNs from it.
        m_CancelledLSNList.stopAddStartEnumerate();
    }

    /**
     * findNewStart
     * Purpose : Find the new start LSN because we are
     * going to move to a new transaction, and also the old
     * transaction may still have row logs pending.
     * Inputs : None
     * Outputs : None
     */
    private void findNewStart() throws dbexcpException
    {
        m_TxnTable.remove(m_CommitLog.getTransactionId());

        // Open txns may still have logs to deliver, so the restart point is the oldest begin LSN
        // among them. With none open, the commit LSN is enough.
        if(m_TxnTable.size() > 0)
        {
            m_NewStartLsn = findOldestTxn();
        }
        else
        {
            // this is the largest LSN so far.
            m_NewStartLsn = m_CommitLog.getLSN();
        }
    }

    /**
     * getCommittedRec
     * Purpose : The table log recs of a committed txn are now
     * inside m_RecVec. Iterate through this vector in the
     * reverse order. This corresponds to iterating through
     * this transaction's log in the forward direction.
     * Here we get the table log rec from m_RecVec.
     * Inputs : None
     * Outputs : None
     */
    private void getCommittedRec() throws dbexcpException
    {
        if(m_TxnFwdEnum == null)
        {
            m_PrevLog = m_Log;

            Object rec = m_RecVec.elementAt(m_RecNum);

            // if m_RecNum is out of the memory vector boundary,
            // then we must take its log record from the disk
            if(m_RecNum > m_MaxRecVecSize)
            {
                m_Log = new tableLog(m_wm.getLogRec((walLSN)rec));
            }
            else
            {
                m_Log = (tableLog)rec;
            }

            m_RecNum--;
            m_NextLog = null;
        }
        else
        {
            m_Log = readFwdRecForTxn();
        }
    }

    /**
     * initConstants
     * Purpose : For retrieving the tuner values
     * from the system.
     * Inputs : None
     * Outputs : None
     */

    private static void initConstants()
    {
        // These fields are static, so every constructor resets them for all instances from the
        // current property value.
        m_MaxRecVecSize = dbgaProperties.getPropertiesCacheSize();
        // A cache size of 100 gives 400 vector entries and 800 cancelled LSNs held in memory.
        m_MaxLSNVecSize = 4 * m_MaxRecVecSize;
        m_MaxCancelledLSNVecSize = 8 * m_MaxRecVecSize;
    }

    /**
     * pushBackRec
     * Purpose : When you go past the current log by one rec,
     * this method pushes that log back so it is as if the
     * getNextRec was not invoked for this rec.
     * Note : Only one rec can be pushed back at a time.
     * Inputs : None
     * Outputs : None
     */
    private void pushBackRec()
    {
        m_NextLog = m_Log;
        m_Log = m_PrevLog;
        // m_PrevLog is cleared, so a second push back in a row would lose the position. Only one
        // is allowed.
        m_PrevLog = null;

        if(m_TxnFwdEnum == null)
        {
            // In vector mode getCommittedRec reads the same element again. In forward mode
            // readFwdRecForTxn returns m_NextLog.
            m_RecNum++;
        }
    }

    /**
     * releaseResources
     * Purpose : To release any file system resources before the
     * object is GCed.
     * Inputs : None
     * Outputs : None
     */

    public void releaseResources() throws dbexcpException
    {
        // Each resource is cleared after release, so a second call does nothing.
        if(m_CancelledLSNList != null)
        {
            m_CancelledLSNList.close();
            m_CancelledLSNList = null;
        }
        if(m_TxnFwdEnum != null)
        {
            m_TxnFwdEnum.releaseResources();
            m_TxnFwdEnum = null;
        }
        if(m_TxnBkwdEnum != null)
        {
            m_TxnBkwdEnum.releaseResources();
            m_TxnBkwdEnum = null;
        }
        if(m_FwdEnum != null)
        {
            m_FwdEnum.releaseResources();
            m_FwdEnum = null;
        }
    }

    /**
     * Method hasMoreElements
     * Purpose : Determine if the enumerator has any more elements.
     * Inputs : None
     * Outputs : None
     */
    public boolean hasMoreElements() throws dbexcpException
    {
        adjust();
        return (m_EndFlag == false);
    }

    /**
     * getTablesInfo
     * Purpose : Called to get tables that are being monitored
     * by replication.
     * Inputs : None
     * Outputs : None
     */

    public collxnVector getTablesInfo()
    {
        return m_TablesInfo;
    }

    /**
     * readFwdRecForTxn
     * Purpose : This method is called when we are iterating
     * through a txn's log forwardly.
     * Inputs : None
     * Outputs : None
     */
    private tableLog readFwdRecForTxn() throws dbexcpException
    {
        boolean stillInRecVec = true;
        tableLog rec = null;

        // A pushed-back log is returned without advancing the enumerator.
        if(m_NextLog != null)
        {
            // some logical row op of interest has been encountered
            // (already filter other log types).
            m_PrevLog = m_Log;
            m_Log = m_NextLog;
            m_NextLog = null;
            return m_Log;
        }

        m_PrevLog = m_Log;

        while(m_TxnFwdEnum.hasMoreElements())
        {
            walLogRecord walRec =
                (walLogRecord)m_TxnFwdEnum.nextElement();

            walLSN lsn = walRec.getLSN();

            // skip records of other transactions
            if(walRec.getTransactionId() !=
                m_CommitLog.getTransactionId())
                continue;

            rec = checkIsTableLog(walRec, false);

            if (rec == null) 
            {
              // Going forward, a begin-include marker turns the flag on and any other replication
              // marker turns it off. The backward scan keys on the end-include marker instead,
              // since it meets that one first.
              checkIsReplicationMarkerLog(walRec, true);

              continue;
            }

            // A txn carrying the excluded name only propagates ops that lie between include
            // markers.
            if (m_NotToPropagate && (!m_WithinIncludeMarkers))
                continue;

            // need to filter if lsn is a "cancelled" lsn
            if(m_CancelledLSNList != null)
            {
                if(m_NextCancelledLSN == null)
                {
                    m_NextCancelledLSN =
                        m_CancelledLSNList.nextLSN();
                }

                // When the list runs out, its file is closed and no more filtering happens for the
                // rest of the txn.
                if(m_NextCancelledLSN != null)
                {
                    if(m_NextCancelledLSN.equals(lsn))
                    {
                        // cancelled
                        m_NextCancelledLSN =
                            m_CancelledLSNList.nextLSN();
                        // skip this log
                        // (and continue to read the next logical log
                        // - this is why a loop is used here)
                        continue; 
                    }
                }
                else
                {
                    // all cancelled statement lsns have passed
                    // so clean up the resources here...
                    m_CancelledLSNList.close();
                    m_CancelledLSNList = null;
                    m_NextCancelledLSN = null;
                }
            }

            // m_LastLSNInVec is the oldest LSN the backward scan stored, and it sits at index
            // m_RecNum. Reaching it means the forward read has caught up with the vector, so that
            // entry is skipped because it is returned here.
            if(lsn.compareTo(m_LastLSNInVec) == 0)
            {
                // this is the next record to read so m_TxnFwdEnum
                // can be released and we should now read from RecVec.
                // if it is not, just continue.
                m_RecNum--;
                stillInRecVec = false;
            }

            break;
        }

        // After catching up, the remaining records come from the vector.
        if(stillInRecVec == false)
        {
            m_TxnFwdEnum.releaseResources();
            m_TxnFwdEnum = null;
        }

        return rec;

    }

    /**
     * checkTable
     * Purpose : Check if the table is in the list of
     * tables that being monitored by replication.
     * Inputs: None
     * Outputs : None
     */

    private boolean checkTable(tableLog rec) throws dbexcpException
    {

        int tableCpgno = rec.getCurrentControlPageId();
        int maxsize = m_TablesInfo.size();
        collxnVector tmp;

        for(int i = 0; i < maxsize; i++)
        {
            tmp = (collxnVector)m_TablesInfo.elementAt(i);
            if(((Integer)tmp.elementAt(3)).intValue() == tableCpgno)
            {
                return true;
            }
        }
        return false;

    }

    /**
     * findOldestTxn
     * Purpose : Find the smallest begin LSN among the
     * transactions that are still open.
     * Inputs : None
     * Outputs : None
     */
    private walLSN findOldestTxn() throws dbexcpException
    {

        collxnIEnumerator enumerator = m_TxnTable.elements();
        walLSN lsn = null;
        walLSN tmp;

        while(enumerator.hasMoreElements())
        {
            tmp = (walLSN)enumerator.nextElement();

            if(lsn == null)
            {
                lsn = tmp;
            }
            else
                if(tmp.compareTo(lsn) < 0)
                {
                    lsn = tmp;
                }
        }

        // Returns null for an empty table. findNewStart only calls it when the table is not empty.
        return lsn;

    }

    public walLSN getNewSkipLSN()
    {
        return m_NewSkipLsn;
    }

    public walLSN getNewStartLSN()
    {
        return m_NewStartLsn;
    }

    /**
     * addToRecVec
     * Purpose : The record that is read from the backward pass txn
     * log is added to RecVec if it is an uncancelled table log.
     * Inputs : walLogRecord
     * Outputs : None
     */
    private void addToRecVec(walLogRecord walRec) throws dbexcpException
    {
        walLogRecord rec = checkIsTableLog(walRec, true);
        Object lsn = null;

        if(rec != null)
        {
            // table log encountered, now add to vector
            if(m_NotToPropagate && (!m_WithinIncludeMarkers))
                return;

            if(rec.isCompensationLog())
            {
                m_PrevCompensationLogCount++;
            }
            else
            {
                // a pending compensation log cancels this table log
                if(m_PrevCompensationLogCount > 0)
                {
                    m_PrevCompensationLogCount--;
                    return;
                }
                // Index 0 always holds the commit record, so m_RecNum reaching 0 in nextElement
                // means every table log of the txn has been returned.
                if(m_RecVec.size() == 0)
                {
                    // Push back the commit record into the RecVec
                    m_RecVec.addElement(m_CommitLog);
                    m_RecNum++;
                }

                // The check uses m_RecNum before the increment below, so the element lands at
                // index m_RecNum + 1. getCommittedRec uses the same boundary with "greater than".
                if(m_RecNum < m_MaxRecVecSize)
                {
                    lsn = rec;
                }
                else
                {
                    lsn = rec.getLSN();
                }

                // this is an uncancelled table record
                // so put into m_RecVec for later processing (reversal)
                m_RecVec.addElement(lsn);
                m_RecNum++;
                m_LastLSNInVec = rec.getLSN();
            }
        }
        else
        {
            checkIsReplicationMarkerLog(walRec, false);
        }

    }

    /**
     * buildCommittedRecTable
     * Purpose : When we find a committed transaction.
     * Inputs : walLogRecord
     * Outputs : None
     * Used : addToRecvec()
     */
    private void buildCommittedRecTable(walLogRecord rec)
        throws dbexcpException
    {
        m_CommitLog = rec;
        m_PrevLog = null;
        m_Log = null;
        m_RecNum = -1;

        m_RecVec = new collxnVector();
        m_LastLSNInVec = null;
        m_PrevCompensationLogCount = 0;

        m_TxnBkwdEnum = m_wm.getBackwardEnumeratorFrom(m_CommitLog.getLSN());

        // This is null when the txn had no compensation table log of interest, and then no
        // cancelled LSNs need collecting.
        m_FirstClrRecLSNOfCtTxn = (walLSN)
            m_FirstClrRecLSNInTxnTable.get(
                m_CommitLog.getTransactionId());

        while(m_TxnBkwdEnum.hasMoreElements())
        {
            rec = (walLogRecord)m_TxnBkwdEnum.nextElement();

            // Once the number of VecRec equals m_MaxLSNVecSize
            // the rest of the txn logs are read forward,
            // but cancelled LSNs must be collected before that.
            addToRecVec(rec);

            // The vector stops growing at m_MaxLSNVecSize entries, four times the cache size (400
            // for 100). The older logs of the txn are then read forward from its begin LSN, and
            // they come out before the vector because they precede everything in it.
            if(m_RecNum == m_MaxLSNVecSize)
            {
                if(m_FirstClrRecLSNOfCtTxn != null)
                {
                    // means: there is at least 1 cancelled table
                    // log in this txn
                    collectCancelledRecLSNs();
                }

                m_TxnBkwdEnum.releaseResources();
                m_TxnBkwdEnum = null;

                // The forward read starts at the txn's begin, which is outside any include
                // markers, whatever state the backward scan left behind.
                m_WithinIncludeMarkers = false;

                // read the rest of the txn forward from its
                // begin LSN
                m_TxnFwdEnum = m_wm.getForwardEnumeratorFrom((walLSN)
                    m_TxnTable.get(m_CommitLog.getTransactionId()));

                break;
            }
        }

        if(m_TxnBkwdEnum != null)
        {
            m_TxnBkwdEnum.releaseResources();
            m_TxnBkwdEnum = null;
        }

    }

    /**
     * removeTxn
     * Purpose : Complete processing of the current transaction.
     * Inputs : walLogRecord
     * Outputs : None
     */
    private void removeTxn(walLogRecord rec)
    {
        m_TxnTable.remove(rec.getTransactionId());

        // no open transactions left, so resume from this record
        if(m_TxnTable.size() == 0)
        {
            m_NewStartLsn = rec.getLSN();
        }
    }

    /**
     * checkTxn
     * Purpose : Used during finding a committed txn.
     * Inputs : walLogRecord
     * Outputs : Boolean (whether we have found a committed txn or not)
     */

    private boolean checkTxn(walLogRecord rec)
        throws dbexcpException
    {
        int tid = rec.getTransactionId();

        walLSN begLsn = rec.getLSN();

        // Records with transaction id 0 are not tracked as open txns.
        if(tid != 0)
        {
            // add until know have found out if txn is commited.

            if(m_TxnTable.get(tid) == null)
            {
                m_TxnTable.put(tid, begLsn);
            }
        }

        if(rec.isCommitRec())
        {
            if(notToBeSkipped(rec))
            {
                m_NotToPropagate = notToPropagate(rec);
                m_WithinIncludeMarkers = false;
                return true;
            }
            else
            {
                // Commits at or before the skip LSN were already delivered.
                removeTxn(rec);
            }
        }
        else
            if(rec.isRollbackRec())
            {
                removeTxn(rec);

                // A rolled-back txn never replicates, so its first compensation LSN is dropped
                // too.
                m_FirstClrRecLSNInTxnTable.remove(tid);
            }
            else
            {
                boolean hasBeenBefore;
                if(m_FirstClrRecLSNInTxnTable.get(tid) == null)
                {
                    hasBeenBefore = false;
                }
                else
                {
                    hasBeenBefore = true;
                }

                // Only the first compensation table log per txn is recorded.
                // collectCancelledRecLSNs uses it as its stop point.
                if(hasBeenBefore == false)
                {
                    tableLog ilog =
                        checkIsCompensationTableLogOfInterest(
                            rec);

                    if(ilog != null)
                    {
                        m_FirstClrRecLSNInTxnTable.put(tid, begLsn);
                    }
                }
            }

        return false;

    }

    /**
     * notToBeSkipped
     * Purpose : Check the record against the skip LSN
     * (and checking for null)
     * m_SkipLsn - a skip lsn. If this rec is not after the skipLSn,
     * can then skip..
     * Inputs  : Walrec
     * Outputs
     */

    private boolean notToBeSkipped(walLogRecord rec)
        throws dbexcpException
    {
        // A null skip LSN skips no commit.
        if((m_SkipLsn == null) ||
            (rec.getLSN().compareTo(m_SkipLsn) > 0))
            return true;
        return false;
    }

    /**
     * notToPropagate
     * Purpose : If this transaction carries the transaction name
     * not to propagate, then don't replicate the ops in this txn.
     * Inputs: walLogRecord
     * Outputs
     */
    private boolean notToPropagate(walLogRecord walRec)
        throws dbexcpException
    {
        bufferRange name = (new transxnLog(walRec)).getTransactionName();

        // Both names must be present, so a null configured name propagates every txn.
        return ((m_TransactionName != null) &&
            (name != null) &&
            (m_TransactionName.compareTo(name) == 0));
    }

    private void checkIsReplicationMarkerLog(walLogRecord walRec,
        boolean forward) throws dbexcpException 
    {
      if (walRec.isReplicationLog()) {
        replicationLog rlog = new replicationLog(walRec);

        if (forward)
          m_WithinIncludeMarkers = rlog.isReplicationBeginInclude();
        else
          m_WithinIncludeMarkers = rlog.isReplicationEndInclude();
      }
    }


    /**
     * nextElement
     * Purpose : Retrieve the next available elements.
     * Inputs : None
     * Outputs : Object
     */

    public Object nextElement() throws dbexcpException
    {
        adjust();

        m_Row = null;
        boolean replog = false;
        byte reptype = (byte)0;
        boolean newtxn = false;
        walLogRecord commitrec = null;
        if(m_RecNum != 0)
        {
            // The loop stops before index 0, so the commit record is returned on its own by a
            // later call.
            while(m_RecNum > 0)
            {
                getCommittedRec();

                // log will never be null
                if(m_Row == null)
                {
                    replog = m_Log.isReplicationLog();
                    m_Row = m_Log.getRow(replog);
                    reptype = m_Log.getRecType();
                }
                else
                {
                    // Consecutive logs of the same table are merged into one row. The first log
                    // that belongs to another table, or cannot be merged, is pushed back and
                    // returned by the next call.
                    if(	(!m_Log.isTableMatch(m_PrevLog)) ||
    					(!m_Log.getRow(m_Row, replog)))
                    {
                        pushBackRec();
                        break;
                    }
                }
            }
        }
        else
        {
            newtxn = true;
            commitrec = (walLogRecord)m_RecVec.elementAt(m_RecNum);
            // commit record type
            reptype = (byte)7;
            m_RecNum--;
        }

        if(newtxn)
        {
            // Once the commit row is reached, these positions become the ones in effect, and
            // findNewStart then computes where a restart must resume.
            m_SkipLsn = m_StartLsn;

            m_CurrentLsn = m_StartLsn;

            findNewStart();

            // A restart skips commits at or before this LSN, because this txn has now been
            // delivered in full.
            m_NewSkipLsn = m_CommitLog.getLSN();

            m_NewCurrentLsn = m_NewStartLsn;

            return new replicationRow(null, null, null,
                m_NewStartLsn, m_NewSkipLsn, m_NewCurrentLsn,
                reptype, commitrec.getTransactionId());
        }

        m_NewCurrentLsn = m_Log.getLSN();

        collxnVector tableInfo = null;
        int cpgNo = m_Log.getCurrentControlPageId();

        // find tableinfo from cpg
        for(int i = 0; i < m_TablesInfo.size(); i++)
        {
            tableInfo = (collxnVector)m_TablesInfo.elementAt(i);

            if(cpgNo == ((Integer)tableInfo.elementAt(3)).intValue())
                break;
        }

        return new replicationRow(tableInfo, m_Row, m_Log,
            m_NewStartLsn, m_NewSkipLsn, m_NewCurrentLsn,
            reptype, m_Log.getTransactionId());
    }

    /**
     * checkIsCompensationTableLogOfInterest
     * Purpose : Check if record contains a compensation table
     * row log. Doesn't check db, just table
     * type and check that lsn of this record is higher than
     * lsn on tuple vector for this replen.
     * Inputs : walLogRecord
     * Outputs : tableLog
     * Used by : checkTxn()
     * -> To find the first compensation table log of a txn
     * in the forward (ie normal) direction of the log.
     */
    private tableLog checkIsCompensationTableLogOfInterest(
        walLogRecord walRec) throws dbexcpException
    {
        if(walRec.isTableLogType() &&
            walRec.isCompensationLog() &&
            (walRec.getLSN().compareTo(m_CurrentLsn) > 0))
        {
            tableLog rec = new tableLog(walRec);
            if(rec.isRowLog())
            {
                // check if table in our list to be replicated
                if(checkTable(rec))
                {
                    return rec;
                }
            }
        }
        return null;
    }

    /**
     * checkIsTableLog
     * Purpose : Check if record contains a table row log.
     * doesn't check db, just table
     * type and check that lsn of this record is higher than
     * lsn on tuple vector for this replen.
     * Inputs:
     * Outputs
     */
    private tableLog checkIsTableLog(walLogRecord walRec, boolean rev)
        throws dbexcpException
    {
        // Backward scans need compensation logs to count cancellations. Forward reads drop them,
        // because cancelled logs are filtered out by the LSN list instead.
        boolean filter = (rev ?
            walRec.isRedoOrCompensationOrReplicationLog() :
            walRec.isRedoOrReplicationLog());

        // Only records after m_CurrentLsn are of interest.
        if(walRec.isTableLogType() && filter &&
            (walRec.getLSN().compareTo(m_CurrentLsn) > 0))
        {
            tableLog rec = new tableLog(walRec);
            if(rec.isRowLog())
            {
                // check if table in our list to be replicated
                if(checkTable(rec))
                {
                    return rec;
                }
            }
        }
        return null;
    }

    public replicationRowsEnum(walManager wm,
        collxnVector lsnTuple, collxnVector tableInfo,
            bufferRange transactionName)
    {
        initConstants();
        m_wm = wm;
        // lsnTuple holds the start, skip and current LSN at indices 0, 1 and 2. The "new" copies
        // start out equal, so the getters return the inputs until a txn is delivered.
        m_NewStartLsn = (walLSN) lsnTuple.elementAt(0);
        m_StartLsn = m_NewStartLsn;
        m_NewSkipLsn = (walLSN) lsnTuple.elementAt(1);
        m_SkipLsn = m_NewSkipLsn;
        m_NewCurrentLsn = (walLSN) lsnTuple.elementAt(2);
        m_CurrentLsn = m_NewCurrentLsn;
        m_TablesInfo = tableInfo;
        m_TransactionName = transactionName;
    }

}
