/*
 * Takes checkpoints of the write-ahead log and rebuilds checkpoint state from replayed checkpoint
 * records. checkPoint writes all cache buffers, logs a begin record (type 15), then data records
 * for the transaction table, dirty page ids, the unisync LSN and XA transactions (type 17), then
 * an end record (type 16) holding the redo start LSN. It then stores the begin LSN in the DCB page
 * and flushes the log up to the earliest LSN still needed. During replay
 * ckpointLogRecord.processCkpoint routes records back here: setBeginCkpoint resets state,
 * processCkpoint decodes each data record by its leading byte, and setEndCkpoint restores the redo
 * start LSN.
 */
package com.taldevex.ckpoint;

import com.taldevex.backup.backupManager;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheDirtyObject;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dcbpg.dcbpgDCBPage;
import com.taldevex.dcbpg.dcbpgDCBPageFactory;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Provides the services for CHECKPOINT
 */

public class ckpointManager  {

//==============================================================================

private static ckpointManager m_ckpointMgr = new ckpointManager(); 
/**
 * Leading byte of every checkpoint data record; processCkpoint and LogRecordToString switch on it
 * to pick the payload layout, so writer and readers must agree on these values.
 */
private final byte CHECKPOINT_TRANSACTION_IDS            = (byte)1; 
private final byte CHECKPOINT_DIRTYPAGE_IDS              = (byte)2; 
private final byte CHECKPOINT_UNISYNC_LSN                = (byte)3; 
private final byte CHECKPOINT_XATRAN_INFOS               = (byte)4; 
/**
 * Layout written by flushTransactionIds: an extra header byte, the last transaction id, then per
 * transaction its id, first LSN and next undo LSN; type 1 records carry bare ids and are still
 * decoded.
 */
private final byte CHECKPOINT_TRANSACTION_IDSV2          = (byte)5;

/**
 * Reload value for m_SyncLogfilesCountdown; with 1 the countdown reaches 0 on every checkpoint
 * that does work, so the log file sync step is considered each time.
 */
private static final int CHECKPOINT_SYNC_LOGFILES_COUNTDOWN  = 1;

private int m_SyncLogfilesCountdown = CHECKPOINT_SYNC_LOGFILES_COUNTDOWN;

/**
 * Set only by setBeginCkpoint during replay; processCkpoint ignores data records while it is still
 * null.
 */
walLSN                  m_BeginCkpointLSN;       
/**
 * During checkPoint it starts at the begin record LSN, may be lowered by flushDirtyPageIds, and is
 * then written into the end record.
 */
walLSN                  m_RedoStartLSN;          // Begin of last end CKPOINT
/**
 * A file number of 0 is treated the same as null, meaning no unisync LSN to keep.
 */
walLSN 			        m_UnisyncEarliestLSN;
/**
 * Recomputed by flushXATransactions on each checkpoint and read by flushLogFiles.
 */
walLSN 			        m_XAEarliestLSN;
/**
 * Replay-side set of dirty page ids; each Integer is used as both key and value, so duplicate ids
 * collapse.
 */
collxnHashtable  m_DirtyPageList;  
/**
 * checkPoint compares this with the log tail through isLastLogRec to skip a non-forced checkpoint
 * when nothing was logged since.
 */
ckpointLogRecord       m_LastEndCkpointRec = null;
/**
 * Page whose LSN set the redo start; 0 means no page lowered it, so no single page is flushed.
 */
int                     m_MinLSNDirtyPageId = 0;
/**
 * Reentry flag; a caller finding it set returns at once instead of waiting.
 */
boolean                 m_DoingWork = false;
//------------------------------------------------------------------------------

private ckpointManager() {

}
//------------------------------------------------------------------------------

public void asyncCheckPoint() throws dbexcpException {
	// Runs a non-forced checkpoint, which does nothing when no log record follows the last end
	// record.
	cacheManager.getCacheManager().getCacheWriter();
	checkPoint(false);
}
//------------------------------------------------------------------------------

private void flushDirtyPageIds() throws dbexcpException {

    // Reset so a page id from an earlier checkpoint is never flushed again.
    m_MinLSNDirtyPageId = 0;
    //Flush Dirty Page Ids into the CKPOINT record
    ckpointLogRecord ckpoint = new ckpointLogRecord();

    // {0,0} sentinel; a dirty page carrying this LSN is given the current redo start, so it cannot
    // lower it.
    walLSN writtenLSN = new walLSN(0,0);
    try {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeByte(CHECKPOINT_DIRTYPAGE_IDS);

        // Each page id is written as an int while the minimum LSN is tracked; e.g. redo start
        // {5,100} and page LSNs {4,20} and {5,10} end with redo start {4,20} and that page
        // recorded.
        for (collxnIEnumerator dpids = cacheManager.getCacheManager().
                 getDirtyPageList(); dpids.hasMoreElements();) {

            cacheDirtyObject dpid = (cacheDirtyObject)dpids.nextElement();
            dos.writeInt(dpid.getPageId());

            walLSN tmpLSN = dpid.getLSN();
            if ( tmpLSN.compareTo(writtenLSN) == 0 )
                tmpLSN = m_RedoStartLSN;

            if (m_RedoStartLSN.compareTo(tmpLSN) > 0) {
                m_MinLSNDirtyPageId = dpid.getPageId();
                m_RedoStartLSN = tmpLSN;
            }
        }

        byte[] barr = baos.toByteArray();
        ckpoint.setBufferRange(new bufferRange(barr));
        // Logged as a type 17 data record so replay sends it to processCkpoint.
        ckpoint.writeLog((byte)6, (byte)17);

    } catch (IOException e) {

        sessionManager.getSessionManager().printDebugInfo("   IOEXCEPTION: " + 
			e.getMessage());
        throw new dbexcpException(60000, e.toString());
    }
}
//------------------------------------------------------------------------------

private void flushLogFiles() throws dbexcpException {

	// Picks the smaller of the redo start and the earliest session LSN; e.g. redo start {7,0} and
	// session {6,500} give {6,500}.
	walLSN sessionMinLSN = sessionManager.getSessionManager().getEarliestLSN();

    walLSN genLSN = null;

    if (sessionMinLSN != null && m_RedoStartLSN.compareTo(sessionMinLSN) > 0)
		genLSN = sessionMinLSN;
    else
		genLSN = m_RedoStartLSN;

	// Unisync and XA LSNs only count when set with a non-zero file number, and can only lower the
	// chosen LSN.
	if ( ( m_UnisyncEarliestLSN != null )
		&& ( m_UnisyncEarliestLSN.getFileNumber() != 0 ) ) {
		// some transactions have written to unisync file
		// so choose the earliest LSN among:
		//  a) UNISYNC Earliest LSN             <= generated_LSN
		//  b) Earliest session LSN             <= generated_LSN
		//  c) Start of checkpoint              <= generated_LSN
		if ( genLSN.compareTo(m_UnisyncEarliestLSN) > 0 )
			genLSN = m_UnisyncEarliestLSN;
	}

	if ( (m_XAEarliestLSN != null) && (m_XAEarliestLSN.getFileNumber() != 0) ) {

		// some prepared XA trans exists
		// so choose the earliest LSN among:
		//  a) XA Trans Earliest LSN           <= generated_LSN
		//  b) Earliest session LSN            <= generated_LSN
		//  c) Start of checkpoint             <= generated_LSN

		if ( genLSN.compareTo(m_XAEarliestLSN) > 0 )
			genLSN = m_XAEarliestLSN;
    }	        

    // Receives the lowest LSN still needed by checkpoint, session, unisync or XA state.
    walManager.getWalManager().flushLogFilesUntil(genLSN);
}
//------------------------------------------------------------------------------

private void flushTransactionIds() throws dbexcpException {

    //Record the last used txn id and the active txns into the CKPOINT record
    int lastTxnId = getTxnManager().getTxnIdSeq();
    ckpointLogRecord ckpoint = new ckpointLogRecord();

    try {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // Header: type byte, the extra byte that buildTxnTable2 and LogRecordToString skip, then
        // the last used transaction id.
        dos.writeByte(CHECKPOINT_TRANSACTION_IDSV2);
        dos.writeByte((byte)3);
        dos.writeInt(lastTxnId);

        collxnVector txnvector = getTxnManager().getTxnList();

        walLSN xLSN = null;                    // points to the first LSN
        walLSN undoLSN = null;                 // next LSN
        // Substituted for null LSNs so every entry is a fixed 20 bytes (five ints), which the
        // reader relies on to stay aligned.
        walLSN zlsn = new walLSN();            // LSN {0x0, 0x0}

        for (collxnIEnumerator txns = txnvector.elements(); 
			txns.hasMoreElements();) {

            transxnBase txnid = (transxnBase)txns.nextElement();

            dos.writeInt(txnid.getTransactionId());

            xLSN = txnid.getFirstLSN();
            if (xLSN == null) // if never update happened, FirstLSN is null
                xLSN = zlsn;
            dos.writeInt(xLSN.getFileNumber());
            dos.writeInt(xLSN.getBytesOffset());

            undoLSN = txnid.getNextUndoLSN();
            if (undoLSN == null) // if never update happened, NEXTUndoLSN is null
                undoLSN = zlsn;
            dos.writeInt(undoLSN.getFileNumber());
            dos.writeInt(undoLSN.getBytesOffset());
        }

        byte[] barr = baos.toByteArray();
        ckpoint.setBufferRange(new bufferRange(barr));
        ckpoint.writeLog((byte)6, (byte)17);

    } catch (IOException e) {

        sessionManager.getSessionManager().printDebugInfo(
            "   IOEXCEPTION: " + e.getMessage());
        throw new dbexcpException(60000, e.toString());
    }
}
//------------------------------------------------------------------------------

private void flushUnisyncCkpointRec() throws dbexcpException {

    // Nothing is logged unless a unisync LSN exists with a non-zero file number.
    if (m_UnisyncEarliestLSN != null)
    	if (m_UnisyncEarliestLSN.getFileNumber() != 0) { // UNISYNC LSN exist
			ckpointLogRecord ckpoint = new ckpointLogRecord();
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeByte(CHECKPOINT_UNISYNC_LSN);
				dos.writeInt(m_UnisyncEarliestLSN.getFileNumber());
				dos.writeInt(m_UnisyncEarliestLSN.getBytesOffset());
				dos.flush();
				byte[] barr = baos.toByteArray();
				ckpoint.setBufferRange(new bufferRange(barr));
				ckpoint.writeLog((byte)6, (byte)17);
			} catch (IOException e) {
				sessionManager.getSessionManager().printDebugInfo(
					"   IOEXCEPTION: " + e.getMessage());
				throw new dbexcpException(60000, e.toString());
			}
	    	// Pushes the buffered records to the log with false, unlike the end record path, which
	    	// passes true.
	    	getWalManager().writeAllLogRecords(false);
		}
}
//------------------------------------------------------------------------------

private void flushXATransactions() throws dbexcpException {

    collxnIEnumerator txns = getTxnManager().getXAManager().getTxnList();

    // No XA list means no record and m_XAEarliestLSN keeps its previous value.
    if (txns == null)
	    return;

    ckpointLogRecord ckpoint = new ckpointLogRecord();
    	
    try {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeByte(CHECKPOINT_XATRAN_INFOS);

        // Cleared before rescanning so transactions that have ended no longer hold back
        // flushLogFiles.
        m_XAEarliestLSN = null;
        transxnBase xTxn;
        walLSN xlsn;
        walLSN undolsn;
        walLSN prepare_lsn;
        while (txns.hasMoreElements()) {

            xTxn = (transxnBase)txns.nextElement();

            // Transactions with no first LSN are left out of the record entirely.
            if ( (xlsn = xTxn.getFirstLSN()) == null)
                continue;

            undolsn = xTxn.getNextUndoLSN();
            prepare_lsn = xTxn.getPrepareLSN();

            dos.writeInt(xTxn.getTransactionId());
            dos.writeInt(xTxn.getTRNState());
            dos.writeInt(xlsn.getFileNumber());
            dos.writeInt(xlsn.getBytesOffset());
            dos.writeInt(undolsn.getFileNumber());
            dos.writeInt(undolsn.getBytesOffset());

            // Prepared entries take 32 bytes, others 24; the reader uses the state field to know
            // which.
            if (xTxn.getTRNState() == 1) {
                // prepared state :
                // so write prepare LSN
                dos.writeInt(prepare_lsn.getFileNumber());
                dos.writeInt(prepare_lsn.getBytesOffset());
            }

            // Entries with file number 0 are recorded but excluded from the earliest XA LSN.
            if ( xlsn.getFileNumber() == 0 )
                continue;

            if ( m_XAEarliestLSN == null ) 
		        m_XAEarliestLSN = xlsn;
            else if ( xlsn.compareTo(m_XAEarliestLSN) < 0 )
                m_XAEarliestLSN = xlsn;
        }

        byte[] barr = baos.toByteArray();
        // A buffer holding only the type byte means no entry was written, so no record is logged.
        if (barr.length < 2)
            return;
        ckpoint.setBufferRange(new bufferRange(barr));
        ckpoint.writeLog((byte)6, (byte)17);

    } catch (IOException e) {

        sessionManager.getSessionManager().printDebugInfo(
            "   IOEXCEPTION: " + e.getMessage());
        throw new dbexcpException(60000, e.toString());
    }
}
//------------------------------------------------------------------------------

private void writeEndCkpointRec() throws dbexcpException {
    ckpointLogRecord ckpoint = new ckpointLogRecord();
    // Eight bytes: redo start file number, then byte offset, read back in that order by
    // setEndCkpoint.
    ckpoint.setBufferRange(new bufferRange(new byte[8]));
    bufferOutputStream buffout = new bufferOutputStream(ckpoint.getBufferRange());

    // Falls back to {1,0}, the same value setBeginCkpoint uses before an end record restores it.
    if (m_RedoStartLSN == null)    
        m_RedoStartLSN = new walLSN(1, 0);

    buffout.putInt(m_RedoStartLSN.getFileNumber());
    buffout.putInt(m_RedoStartLSN.getBytesOffset());

    ckpoint.writeLog((byte)6, (byte)16);
    // Remembered so a later non-forced checkpoint can detect that nothing was logged since.
    m_LastEndCkpointRec = ckpoint;
    getWalManager().writeAllLogRecords(true);
}
//------------------------------------------------------------------------------

public void checkPoint(boolean force) throws dbexcpException {
    // LOG --> "EndCKP" means the CKPOINT completed successfully
    // LOG --> "CKPList" Data
    // LOG --> "BeginCKP"
    cacheManager.getCacheManager().getCacheWriter();
    // Only the flag test-and-set is synchronized; the work itself runs outside the lock.
    synchronized (this) {
        if (m_DoingWork) return;
        m_DoingWork = true;
    }
    // The backup sync latch is held for the whole run and released in finally, including the early
    // return for recovery or read-only media.
    backupManager.getBackupManager().getBackupSyncLatch();
    try {

	   // Checkpoint should be ignored during
	   // recovery. Also, checkpoint for read-only media
	   // is ignored.

	   if (fileIdMapManager.getFileIdMapManager().getRecovery() || 
			getCacheManager().isReadOnlyMedia()) 
	   		return;

	   // check to see if there are any writes done since last checkpoint

	   if ( (force == true) || 
			(getWalManager().isLastLogRec(m_LastEndCkpointRec) == false) ) {
		   	
			// there are some writes, so force a checkpoint
	   	
        	getCacheManager().writeAllBuffers();
        	// Data pages are written and synced before the begin record is logged.
        	getCacheManager().syncDataPages();
        	ckpointLogRecord ckpoint = new ckpointLogRecord();
        	walLSN beginLSN =  ckpoint.writeLog((byte)6, (byte)15);
        	// Redo start begins at the begin record LSN; flushDirtyPageIds must run before
        	// writeEndCkpointRec and flushLogFiles because it may lower this value.
        	m_RedoStartLSN = beginLSN;

        	flushTransactionIds();
        	flushDirtyPageIds();
        	flushUnisyncCkpointRec();
        	// Also recomputes m_XAEarliestLSN, which flushLogFiles reads afterwards.
        	flushXATransactions();

        	writeEndCkpointRec();

        	// write the begin checkpoint log record LSN 
        	// to the DCB page (page 1)
        	flushDCBPage(beginLSN);

			// Writes out only the page that held the earliest LSN.
			if ( m_MinLSNDirtyPageId != 0 ) {
				// flush the dirty page holding the earliest LSN
				collxnVector dirtyPageList = new collxnVector(1);
				dirtyPageList.addElement(new Integer(m_MinLSNDirtyPageId));
				cacheManager.getCacheManager().flushDirtyBuffers(dirtyPageList);
			}

			// Decrements and reloads the countdown; the sync is skipped when the cache reports the
			// new IO sync mode.
			if ((--m_SyncLogfilesCountdown) == 0) {
				m_SyncLogfilesCountdown = CHECKPOINT_SYNC_LOGFILES_COUNTDOWN;
				if (!cacheManager.getCacheManager().getUseNewIOSync()) 
					getWalManager().syncLogFiles();
			}	
        	// Runs last because it uses the redo start, unisync and XA LSNs computed above.
        	flushLogFiles();
    	}
	} finally {
   		m_DoingWork = false;
   		backupManager.getBackupManager().releaseBackupSyncLatch();
	}
}
//------------------------------------------------------------------------------

private void buildDirtyPageList(bufferInputStream bu) {
    // Reads ints until the buffer is exhausted; each id goes into the dirty page table.
    while (bu.getRemaining() > 0) {
        Integer pageidInt = new Integer(bu.getInt());
        m_DirtyPageList.put(pageidInt, pageidInt);
    }
}
//------------------------------------------------------------------------------

private void buildTxnTable(bufferInputStream bu) {
    // First int is the transaction id sequence; each later int becomes a recovery transaction with
    // only its id set.
    if (bu.getRemaining() > 0) {
        int seqValue = bu.getInt();
        getTxnManager().setTxnIdSeq(seqValue);
        getTxnManager().setTxnIdSeq(seqValue);
    }

    while (bu.getRemaining() > 0)
        getTxnManager().setCurrRecoveryTransaction(new transxnBase(bu.getInt()));
}
//------------------------------------------------------------------------------

private void buildTxnTable2(bufferInputStream bu)
{
	// skip the extra header byte
	bu.getByte();

	// Entries follow the 20-byte layout of flushTransactionIds: id, first LSN file and offset,
	// next undo LSN file and offset.
	if (bu.getRemaining() > 0) 
	{
		int seqValue = bu.getInt();

		getTxnManager().setTxnIdSeq(seqValue);
        getTxnManager().setTxnIdSeq(seqValue);
	}

	transxnBase recoveryTxn = null;
	int txid;
    int fileno;
    int fileoff;

    while (bu.getRemaining() > 0) 
    {
        txid = bu.getInt();
        recoveryTxn = new transxnBase(txid);

        fileno = bu.getInt();
        fileoff = bu.getInt();
	    recoveryTxn.setFirstLSN(new walLSN(fileno, fileoff));

        fileno = bu.getInt();
        fileoff = bu.getInt();
		recoveryTxn.setNextUndoLSN(new walLSN(fileno, fileoff));

		getTxnManager().setCurrRecoveryTransaction(recoveryTxn);
	}
}
//------------------------------------------------------------------------------

void fetchUnisyncEarliestLSN(bufferInputStream bu) {
    // File number then offset, the order flushUnisyncCkpointRec writes them.
    int file_no = bu.getInt();
    int bytes_off = bu.getInt();
    m_UnisyncEarliestLSN =  new walLSN(file_no, bytes_off);

}
//------------------------------------------------------------------------------

void fetchXATranInfos(bufferInputStream bu) {

    transxnBase recoveryXTxn = null;
    int tranID;
    int file_no;
    int bytes_off;

    while (bu.getRemaining() > 0) {

        tranID = bu.getInt();

        // Looks up the transaction by id instead of creating one; checkPoint logs the transaction
        // record before the XA record.
        recoveryXTxn = getTxnManager().getRecoveryTransaction(tranID);

        recoveryXTxn.setTRNState(bu.getInt());

        file_no = bu.getInt();
        bytes_off = bu.getInt();
        recoveryXTxn.setFirstLSN(new walLSN(file_no, bytes_off));

        file_no = bu.getInt();
        bytes_off = bu.getInt();
        recoveryXTxn.setNextUndoLSN(new walLSN(file_no, bytes_off));

        // State 1 entries carry an extra prepare LSN, matching the writer's layout.
        if (recoveryXTxn.getTRNState() == 1) {

			// Prepared State: read the prepare LSN

            file_no = bu.getInt();
            bytes_off = bu.getInt();
            recoveryXTxn.setPrepareLSN(new walLSN(file_no, bytes_off));
        }
    }
}
//------------------------------------------------------------------------------

private cacheManager getCacheManager() {
    return cacheManager.getCacheManager();
}
//------------------------------------------------------------------------------

void processCkpoint(ckpointLogRecord rec) throws dbexcpException{

    // Data records seen before any begin record in this replay are ignored.
    if (m_BeginCkpointLSN == null) return;

    bufferInputStream buffin = new bufferInputStream(rec.getBufferRange());

    // First byte selects the layout; unknown types are skipped without error.
    switch (buffin.getByte()) {
        case CHECKPOINT_TRANSACTION_IDS : buildTxnTable(buffin); break;
        case CHECKPOINT_TRANSACTION_IDSV2 : buildTxnTable2(buffin); break;
        case CHECKPOINT_DIRTYPAGE_IDS : buildDirtyPageList(buffin); break;
        case CHECKPOINT_UNISYNC_LSN : fetchUnisyncEarliestLSN(buffin); break;
        case CHECKPOINT_XATRAN_INFOS : fetchXATranInfos(buffin); break;
        
        default :  break;
    }
}
//------------------------------------------------------------------------------

void setBeginCkpoint(ckpointLogRecord rec) {
    // Each begin record resets the redo start to {1,0} and starts an empty dirty page table.
    m_BeginCkpointLSN = rec.getLSN();
    m_RedoStartLSN = new walLSN(1, 0);
    m_DirtyPageList = new collxnHashtable();
}
//------------------------------------------------------------------------------

void setEndCkpoint(ckpointLogRecord rec) throws dbexcpException {

    m_LastEndCkpointRec = rec;
    bufferInputStream buffin = new bufferInputStream(rec.getBufferRange());
    // Java evaluates arguments left to right, so the file number is read before the offset,
    // matching writeEndCkpointRec.
    m_RedoStartLSN = new walLSN(buffin.getInt(), buffin.getInt());
}
// --------------------------------------------------------------------

public static ckpointManager getCheckPointManager() {
    return m_ckpointMgr;
}
//------------------------------------------------------------------------------

public collxnHashtable getDirtyPageList() {
    return m_DirtyPageList;
}
//---------------------------------------------------------------------------

private static dcbpgDCBPage getDcbPage() throws dbexcpException {
    // Page 1 is the DCB page; each caller must call releasePage after use, as getCheckPointLSN and
    // flushDCBPage do.
    return (dcbpgDCBPage)cacheManager.getCacheManager().getPage(
        1, new dcbpgDCBPageFactory());
}
//------------------------------------------------------------------------------

private transxnManager getTxnManager() {
    return transxnManager.getTxnManager();
}
//----------------------------------------------------------------------------

public walLSN getCheckPointLSN() throws dbexcpException {
    dcbpgDCBPage dcb = getDcbPage();
    walLSN lsn = dcb.getCheckPointLSN();
    dcb.releasePage();
    return lsn;
}
//---------------------------------------------------------------------------

public walLSN getRedoStartLSN() {
    return m_RedoStartLSN;
}
//----------------------------------------------------------------------------

public walLSN getUnisyncEarliestLSN() {
    return m_UnisyncEarliestLSN;
}
//----------------------------------------------------------------------------

private void flushDCBPage(walLSN checkPointLSN) throws dbexcpException {
    dcbpgDCBPage dcb = getDcbPage();
    // The page is written immediately with forceWrite before release, not left dirty in the cache.
    dcb.incrementCheckPointLSN(checkPointLSN.getFileNumber(), checkPointLSN.getBytesOffset());
    cacheManager.getCacheManager().forceWrite(dcb);
    dcb.releasePage();
}
//----------------------------------------------------------------------------

public synchronized void setUnisyncEarliestLSN(walLSN lsn) throws dbexcpException {

    // Only the first LSN forces a checkpoint; later calls just replace the stored value.
    boolean force = false;
	if (m_UnisyncEarliestLSN == null) {

		m_UnisyncEarliestLSN = lsn;
        force = true;
	}
    else {
        // The last start point given replaces the stored value, earlier or later, without a
        // checkpoint.
		m_UnisyncEarliestLSN = lsn;
	}

    // checkPoint is entered while this synchronized method still holds the monitor; Java monitors
    // are reentrant, so checkPoint's own lock on this succeeds.
    if (force) {
        // the first unisync LSN has just been recorded,
        // so do a regular checkpoint to save it.
        checkPoint(true);
    }
}
//----------------------------------------------------------------------------

private walManager getWalManager() {
    return walManager.getWalManager();
}

//----------------------------------------------------------------------------

String LogRecordToString(bufferInputStream buffin) {

    // Decodes the same layouts as processCkpoint for ckpointLogRecord.toString; an unknown type
    // yields an empty string.
    StringBuffer dstbuff = new StringBuffer();

    switch (buffin.getByte()) {

        case CHECKPOINT_TRANSACTION_IDS :
            if (buffin.getRemaining() > 0) {
                dstbuff.append("{Last Used Txn Id: ");
                dstbuff.append(buffin.getInt());
                dstbuff.append("} Active Txns: ");
            }

            while (buffin.getRemaining() > 0) {
                dstbuff.append(buffin.getInt());
                dstbuff.append(", ");
            }
            break;

        case CHECKPOINT_DIRTYPAGE_IDS :
            dstbuff.append(" dirty page ids: ");
            while (buffin.getRemaining() > 0) {
                dstbuff.append(buffin.getInt());
                dstbuff.append(", ");
            }
            break;

        case CHECKPOINT_UNISYNC_LSN :
            dstbuff.append("UnisyncEarliestLSN : ");
            walLSN lsn = new walLSN(buffin.getInt(), buffin.getInt()); 
            dstbuff.append(lsn.toString());
            break;

        case CHECKPOINT_XATRAN_INFOS :

            dstbuff.append("XA Txns: ");
            int trnState;

            while (buffin.getRemaining() > 0) {
                dstbuff.append("{");
                dstbuff.append(" Txnid:  ");
                dstbuff.append(buffin.getInt());
                dstbuff.append(" TRNState: ");
                // The state is kept so the optional prepare LSN can be read, as in
                // fetchXATranInfos.
                dstbuff.append((trnState = buffin.getInt()));
                dstbuff.append(" FirstLSN ");
                lsn = new walLSN(buffin.getInt(), buffin.getInt());
                dstbuff.append(lsn.toString()); 
                dstbuff.append(" NextUndoLSN ");
                lsn = new walLSN(buffin.getInt(), buffin.getInt());
                dstbuff.append(lsn.toString()); 

                if (trnState == 1) {
                    dstbuff.append(" PrepareLSN ");
                    lsn = new walLSN(buffin.getInt(), buffin.getInt());
                    dstbuff.append(lsn.toString()); 
                }
            }
            break;

        case CHECKPOINT_TRANSACTION_IDSV2 :
            // Skips the extra header byte, as buildTxnTable2 does.
            buffin.getByte();
            if (buffin.getRemaining() > 0) {
                dstbuff.append("{Last Used Txn Id: ");
                dstbuff.append(buffin.getInt());
                dstbuff.append("} Active Txns: ");
            }

            while (buffin.getRemaining() > 0) {
                dstbuff.append("{");
                dstbuff.append(buffin.getInt());
                dstbuff.append(" FirstLSN ");
                lsn = new walLSN(buffin.getInt(), buffin.getInt());
                dstbuff.append(lsn.toString()); 
                dstbuff.append(" NextUndoLSN ");
                lsn = new walLSN(buffin.getInt(), buffin.getInt());
                dstbuff.append(lsn.toString()); 
                dstbuff.append("}, ");
            }
            break;

        default : 
            break;
    }
    // Entries end with ", " separators, including after the last one.
    return dstbuff.toString();
}
//----------------------------------------------------------------------------
}
