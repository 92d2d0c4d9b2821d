package com.taldevex.wal;

import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.spmgr.spmgrLog;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

import java.io.EOFException;
import java.io.IOException;

/**
 * A write-ahead log record and its I/O handling.
 */
public class walLogRecord implements walConstants {

    /**
    * Class-type publicly accessible getter method for this class.
    */
    public byte getClassType() {
        return m_ClassType;
    }

    /**
    * Log-class-type publicly accessible getter method for all
    * subclasses of this class.
    */
    public byte getLogClassType() {
        return 1;
    }

    /**
     * get the log type
     */
    public byte getLogType() {
        return m_LogType;
    }

    /**
     * get the record type
     */
    public byte getRecType() {
        return m_RecType;
    }

    /**
    * Return the proper size to use when saving a log record.
    *
    * @return proper size to use when writing log record to disk
    */
    public int getLength() {
        // The fixed header holds three LSNs, four flag bytes and three ints. The reader unpacks
        // each LSN as two ints, so with an 8-byte LSN this is 3*8 + 4*1 + 3*4 = 40 bytes, plus any
        // data. The field order must match writeToDisk and readLogRecordForUnisync.
        int bytes =
            walLSN.getLength() + // LSN
            walLSN.getLength() + // PrevLSN
            walLSN.getLength() + // UndoLSN
            1 + // ClassType
            1 + // LogType
            1 + // RecType
            1 + // PageType
            4 + // PageId
            4 + // TransactionId
            4;  // DataLength
        
        //
        // If there is buffer data, then add in the length.
        //
        if (m_BufferRange != null) {
            // Only the payload is added here. The reader relies on this: with no buffer range set,
            // it gets the header size alone.
            bytes += m_BufferRange.getLength();
        }
                
        return bytes;
    }

    /**
    * Get the pageId affected by this log record.
    *
    * @return int the PageId
    */
    public int getPageId() {
        return m_PageID;
    }

    /**
    * Get the pageType affected by this log record.
    *
    * @return int the PageType
    */
    public int getPageType() {
        return m_PageType;
    }

    /**
    * Get the Transaction Id
    */
    public int getTransactionId() {
        return m_TransactionID;
    }

    public walLogRecord() {
        m_BufferRange = null;
    }

    /**
    * Redo the log operation on specified page.
    *
    * Only special case - top action needs to be redone
    *
    * @exception dbexcpException thrown by redo routines
    */
    public void redo() throws dbexcpException {

        // Type 5 is written by writeTopActionEnd and type 32 by writeTopActionBegin. Every other
        // record type has no redo work at this level.
        switch (getRecType()) {
            case 5:
            {
                //
                // If there is an active topaction, end it.
                //
                if (getCurrentTransaction().getTopActionLSN() != null)
                    getCurrentTransaction().endTopAction(getUndoNextLSN());
                // This runs after any open top action has been closed at UndoNextLSN, so the
                // embedded record is redone outside it.
                redoEndTopActionLog();
                break;
            }
            case 32:
                // Replaying a begin record reopens the top action at this record's LSN. A later
                // end record then finds it active.
                getCurrentTransaction().setTopAction(getLSN());
                break;
            default:
                // Nothing to do.
                break;
        }
    }

    //-------------------------------------------------------------------------
    /**
    * Implementation of redo for endTopAction logs.
    *
    * @exception dbexcpException On redo failure
    */
    private void redoEndTopActionLog() throws dbexcpException {

        //
        // If there is the range is empty, then there is nothing to redo
        //
        if (getBufferRange() == null)
            return;

        // Only embedded type 12 is replayed on redo. Types 33 and 35 are handled by undo alone, so
        // any other first byte is skipped here.
        walLogRecord aRedoTopActionLog = null;

        // The first byte holds the embedded log record type
        switch (getBufferRange().getByte(0)) {
            case 12:
                // The embedded record is built from this record and keeps its header, with only
                // the record type replaced.
                aRedoTopActionLog = new spmgrLog(this);
                aRedoTopActionLog.setRecType((byte) 12);
                break;
            default:
                break;
        }

        if (aRedoTopActionLog != null)
            aRedoTopActionLog.redo();
    }

    /**
    * Undo the log operation.
    *
    * @exception dbexcpException thrown by undo routines
    */
    public void undo() throws dbexcpException {

        // Undo mirrors redo. Undoing an end record reopens the top action, and undoing a begin
        // record closes it.
        switch (getRecType()) {
            case 5:
            {
                // UndoNextLSN of an end record is the top action LSN when it was written (see
                // writeTopActionEnd), so this restores that top action.
                getCurrentTransaction().setTopAction(getUndoNextLSN());
                undoEndTopActionLog();
                break;
            }
            // Closing at this record's own LSN ends the top action that this begin record opened.
            case 32:
                //
                // If there is an active topaction, end it.
                //
                if (getCurrentTransaction().getTopActionLSN() != null)
                    getCurrentTransaction().endTopAction(getLSN());
                break;
            default:
                // Nothing to do.
                break;
        }
    }

    /**
    * Implementation of undo for endTopAction logs, using the
    * embedded log record type.
    *
    * @exception dbexcpException On undo failure
    */
    private void undoEndTopActionLog() throws dbexcpException {

        //
        // If there is the range is empty, then there is nothing to undo.
        //
        if (getBufferRange() == null)
            return;

        walLogRecord aUndoTopActionLog = null;

        // The first byte holds the embedded log record type
        switch (getBufferRange().getByte(0)) {
            // Each supported embedded type is undone by an spmgrLog carrying that type. An unknown
            // first byte is ignored, not reported.
            case 12:
                aUndoTopActionLog = new spmgrLog(this);
                aUndoTopActionLog.setRecType((byte) 12);
                break;
            case 33:
                aUndoTopActionLog = new spmgrLog(this);
                aUndoTopActionLog.setRecType((byte) 33);
                break;
            case 35:
                aUndoTopActionLog = new spmgrLog(this);
                aUndoTopActionLog.setRecType((byte) 35);
                break;
            default:
                break;
        }
        if (aUndoTopActionLog != null)
            aUndoTopActionLog.undo();
    }

    /**
    * Writes a top action end log.
    *
    * @exception dbexcpException on write exception
    */
    public void writeTopActionEnd() throws dbexcpException {
        // With no page, no embedded record type is attached.
        writeTopActionEnd(null, (byte) 0);
    }

    /**
    * Check if this log record is for commit or not.
    *
    * @return true, if this is a commit log
    */
    public boolean isCommitRec() {
        // Record type 7 marks a commit and 8 marks a rollback. Log type 4 marks a compensation
        // record.
        return m_RecType == 7;
    }

    /**
    * Check if this log record is compensation rec or not.
    *
    * @return true, if this is a compensation log record
    */
    public boolean isCompensationLog() {
        return m_LogType == 4;
    }

    /**
    * Check if this log record is compensation, redo(also nested top action)
    * or replication rec or not.
    *
    * @return true, if this is a redo, compensation or replication log record
    */
    public boolean isRedoOrCompensationOrReplicationLog() {
        // Log types 1, 3 and 7 are the redoable ones. Type 4 is added only in this variant.
        return (m_LogType == 1 ||
                m_LogType == 3 ||
                m_LogType == 4 ||
                m_LogType == 7);
    }

    /**
    * Check if this log record is redo(also nested top action)
    * or replication rec or not.
    *
    * @return true, if this is a redo or replication log record
    */
    public boolean isRedoOrReplicationLog() {
        return (m_LogType == 1 ||
                m_LogType == 3 ||
                m_LogType == 7);
    }

    /**
    * Check if this log record is replication rec or not.
    *
    * @return true, if this is a replication log record
    */
    public boolean isReplicationLog() {
        return (m_LogType == 7);
    }

    /**
    * Check if this log record is for rollback or not.
    *
    * @return true, if this is a rollback log
    */
    public boolean isRollbackRec() {
        return m_RecType == 8;
    }

    /**
    * Check if this log record belongs to table class type or not.
    *
    * @return true, if this is a table class log
    */
    public boolean isTableLogType() {
        return m_ClassType == 2;
    }

    /**
    * Default method for verifying a redo is necessary.
    *
    * @exception dbexcpException thrown by verify routines
    *
    * @return true if this log record needs to be redone
    */
    protected boolean verifyRedo() throws dbexcpException {
        // Page id 0 means the record was populated without a page (see populateLogWithPageInfo).
        // Such records are always redone.
        if (getPageId() == 0)
            return true;
        // The page is pinned here and released below. isRedoNeeded must not be left by a throw
        // without a release.
        cacheCorePage aPage = getdPage(getPageId());
        // Decide whether it is needed
        boolean isNeeded = isRedoNeeded(aPage);
        // Unpin the page from page cache
        aPage.releasePage();
        // return the boolean value that indicates the need of redo.
        return isNeeded;
    }

    /**
    * Sets the record class type
    *
    * @param type class type
    */
    public void setClassType(byte type) {
        // writeTopActionBegin, writeTopActionEnd and writeTopActionBeginClr set the class type
        // themselves. Values set here for those records are replaced.
        m_ClassType = type;
    }

    /**
    * Sets the record log type
    *
    * @param type log type
    */
    public void setLogType(byte type) {
        m_LogType = type;
    }

    /**
    * Sets the page type
    *
    * @param type page type
    */
    public void setPageType(byte type) {
        m_PageType = type;
    }

    /**
    * Sets the record type
    *
    * @param type record type
    */
    public void setRecType(byte type) {
        m_RecType = type;
    }

    /**
    * Sets the pageId this record affects.
    *
    * @param pageId the pageid
    */
    public void setPageId(int pageId) {
        m_PageID = pageId;
    }

    /**
    * Ignores the given transaction Id.
    *
    * @param transactionID the transxn Id
    */
    public void setTransactionID(int transactionID) {
    }

    /**
    * Returns the buffer range where the data for this
    * log record is kept.
    *
    * @return the buffer range
    */
    public bufferRange getBufferRange() {
        return m_BufferRange;
    }

    /**
    * Sets the buffer range where the data for this
    * log record is to be stored.
    *
    * @param range the buffer range
    */
    public void setBufferRange(bufferRange range) {
        m_BufferRange = range;
    }

    /**
    * Populates the WAL log record with the page affected by this log record.
    */
    protected void populateLogWithPageInfo(cacheCorePage aPage) {
        // A null page leaves page type and id at 0. verifyRedo treats that as "no page" and skips
        // the page check.
        if (aPage != null) {
            // Populate page type and page id
            m_PageType = (byte)aPage.getPageType();
            m_PageID = aPage.getPageId();
        }
        else {
            // Populate page type and page id
            m_PageType = 0;
            m_PageID = 0;
        }
    }

    /**
     * Redo is needed only if this record is strictly newer than the page. For example, with a page
     * LSN of (2,500), a record at (2,500) or (1,900) is skipped and one at (2,600) is replayed.
     */
    protected boolean isRedoNeeded(cacheCorePage aPage) {
        // Get the LSN of current log record.
        walLSN aLSN = getLSN();
        // Get the LSN found on the page
        walLSN pageLSN =
            new walLSN(aPage.getLsnFileNumber(), aPage.getLsnOffset());
        // Compare it against the LSN of current Log record.
        // If pageLSN >= aLSN then redo of this log not needed
        // otherwise return true to indicate that this log needs redo.
        return (aLSN.compareTo(pageLSN) > 0) ? true : false;
    }

    /**
    * Writes a top action end log.
    *
    * @exception dbexcpException on write exception
    */
    public void writeTopActionEnd(cacheCorePage aPage, byte embeddedLogRecType)
        throws dbexcpException {

        // The transaction is fetched once so that the checks and the final registration use the
        // same context.
        transxnBase aTransaction = getCurrentTransaction();

        // If nothing was logged since the top action began, the last LSN still equals the top
        // action LSN, and no end record is written.
        if (aTransaction.getLastLSN().compareTo(aTransaction.getTopActionLSN()) == 0)
            return;

        // The one-byte payload is attached only when a page is given. Without a page, any buffer
        // range already set on this record is written as it is.
        if (aPage != null) {
            // Byte 0 holds the embedded record type that redoEndTopActionLog and
            // undoEndTopActionLog switch on.
            bufferRange aRange = new bufferRange(new byte[1]);
            aRange.putByte(0, embeddedLogRecType);
            setBufferRange(aRange);
        }

        // Log type 4 with no top action log sets UndoNextLSN to the transaction's top action LSN.
        // Undo of this record then resumes before the whole top action.
        populateLog((byte) 4,
                    (byte) 5,
                    aPage,
                    (walLogRecord)null);

        // Establish the class type
        this.m_ClassType = 1;

        // Write the log and register with transaction
        walLSN aLSN = walManager.getWalManager().releaseLogRecord(this);
        // Both the last LSN and the undo chain point at this end record. Rollback therefore
        // reaches it first and jumps over the top action.
        putLastAndUndoLSN(aLSN, aTransaction);
    }

    /**
     * The cast assumes the cache returns a dpageDataPage for this factory.
     */
    protected dpageDataPage getdPage(int pageId) throws dbexcpException {
        return (dpageDataPage) cacheManager
        .getCacheManager().getPage(pageId,
    	                                    new dpageDataPageFactory());
    }

    /**
    * Local class for getting transaction.
    */
    private transxnBase getCurrentTransaction() {
        return transxnManager.getTxnManager()
                               .getCurrentTransaction();
    }

    /**
    * Local class for getting transaction manager
    */
    private transxnManager getTxnManager() {
        return transxnManager.getTxnManager();
    }

    /**
    * Public getter method for the wal log record LSN.
    *
    * @return the current record LSN
    */
    public walLSN getLSN() {
        return m_LSN;
    }

    /**
    * Public getter method for the wal log previous LSN.
    *
    * @return the previous record LSN
    */
    public walLSN getPreviousLSN() {
        return m_PreviousLSN;
    }

    /**
    * Public getter method for the wal log record undo LSN.
    *
    * @return the undo next LSN
    */
    public walLSN getUndoNextLSN() {
        return m_UndoNextLSN;
    }

    /**
    * Writes a top action begin log.
    *
    * @exception dbexcpException on write exception
    */
    public walLSN writeTopActionBegin() throws dbexcpException {

        // Class type 1 is set before populateLog, so the class-type-5 branch there is not taken,
        // unless getClassType is overridden to return 5.
        transxnBase aTransaction = getCurrentTransaction();

        // Establish the class type
        this.m_ClassType = 1;

        // For top action begin log, LogType is redo/undo
        populateLog((byte) 3,
                    (byte) 32,
                    null,
                    (walLogRecord)null);

        // Set the buffer range to null
        setBufferRange(null);

        // Write the log and save LSN
        walLSN aLSN = walManager.getWalManager().releaseLogRecord(this);
        // Registering as both last and undo LSN puts this begin record on the undo chain. Undo of
        // it then closes the top action.
        putLastAndUndoLSN(aLSN, aTransaction);
        return aLSN;
    }

    /**
    * For writing non-page related logs.
    *
    * @param aLogType the recovery type of this record
    * @param aRecType the redo routine code on redo/rollback
    * @exception dbexcpException on write exception
    */
    public walLSN writeLog(byte aLogType, byte aRecType)
        throws dbexcpException {

        // Page id and type are not touched here. The record keeps whatever page info was set
        // earlier, and it is not registered with any transaction.
        populateLog(aLogType, aRecType, (walLogRecord)null);
        return walManager.getWalManager().releaseLogRecord(this);
    }

    /**
    * For writing replication logs.
    *
    * @param aLogType the LogType of this record
    * @param aRecType the RecType of the record
    * @exception dbexcpException on write exception
    */
    public walLSN writeReplicationLog(byte aLogType, byte aRecType)
        throws dbexcpException {
        // Only the last LSN is updated. A replication record never enters the transaction's undo
        // chain.
        walLSN aLSN = writeLog(aLogType, aRecType);
        // write the log rec and register with transaction
        putLastLSN(aLSN, getCurrentTransaction());
        return aLSN;
    }

    /**
    * Sets the WAL log LSN
    *
    * @param l the LSN
    */
    public void setLSN(walLSN l) {
        m_LSN = l;
    }

    /**
    * Sets the WAL log record previous lsn
    */
    public void setPreviousLSN(walLSN l) {
        m_PreviousLSN = l;
    }

    /**
    * Sets the WAL log record undo lsn
    */
    public void setUndoNextLSN(walLSN l) {
        m_UndoNextLSN = l;
    }

    /**
    * Write log to the log file's data buffer.
    *
    * @param logFile the log file to write the information to
    */
    public void writeToDisk(walLogFile logFile) throws dbexcpException {
        try {
            // Space is reserved for the full record, payload included, before any field is
            // written.
            logFile.ensureBufferSpace(getLength());
            bufferOutputStream aStream = logFile.getDataBufferOutputStream();
            // A missing previous or undo LSN is written as (0,0). It reads back as a (0,0) walLSN,
            // never as null.
            walLSN aLSN = new walLSN(0, 0);
            // m_LSN has no null check, so it must be set before this is called.
            m_LSN.writeToDisk(aStream);
            if (m_PreviousLSN == null)
                aLSN.writeToDisk(aStream);
            else
                m_PreviousLSN.writeToDisk(aStream);
            if (m_UndoNextLSN == null)
                aLSN.writeToDisk(aStream);
            else
                m_UndoNextLSN.writeToDisk(aStream);
            aStream.putByte(m_ClassType);
            aStream.putByte(m_LogType);
            aStream.putByte(m_RecType);
            aStream.putByte(m_PageType);
            aStream.putInt(m_PageID);
            aStream.putInt(m_TransactionID);

            // if buffer is nonzero then have data
            if (m_BufferRange != null) {
                // The data length goes in the last header field. The reader takes it from offset
                // header length minus 4 before reading the payload.
                aStream.putInt(m_BufferRange.getLength());
                aStream.putBuffer(m_BufferRange);
            }
            else {
                // put no data
                aStream.putInt(0);
            }
        }
        catch (IOException ex) {
            throw new dbexcpException(60000,
                                      ex.toString());
        }
    }

    /**
     * Class type 5 records need no current transaction: transaction id 0 and previous LSN (0,0)
     * are written instead.
     */
    private void populateLog(byte aLogType,
                             byte aRecType,
                             walLogRecord aTopActionLog) {
        // Set the Class Type
        this.m_ClassType = getClassType();
        // Set the Log Type
        this.m_LogType = aLogType;
        // Set the Record Type
        this.m_RecType = aRecType;

        // Class type 5 records carry no transaction context
        if (this.m_ClassType == 5) {
            this.m_TransactionID = 0;
            this.m_PreviousLSN = new walLSN(0, 0);
        }
        else {
            // Set the Transaction Id
            this.m_TransactionID = getCurrentTransaction().getTransactionId();
            // Establish the previous LSN
            this.m_PreviousLSN = getCurrentTransaction().getLastLSN();
        }

        // Figure out the correct LSN to put in UndoNextLSN field
        switch(aLogType) {
            // Redo/undo and undo records chain to the transaction's next-undo LSN, so rollback
            // walks from each record to the one before it.
            case 3:
            case 2:
                // Set UndoNextLSN on this log record to next undo LSN of txn context.
                m_UndoNextLSN = getCurrentTransaction().getNextUndoLSN();
                break;
            // A compensation record points past the work it compensates. It uses the top action
            // log's UndoNextLSN if given, otherwise the transaction's top action LSN.
            case 4:
                // Without a top action log, use the top action LSN of the
                // txn context, otherwise the top action log's UndoNextLSN.
                if (aTopActionLog != null)
                    m_UndoNextLSN = aTopActionLog.m_UndoNextLSN;
                else
                    m_UndoNextLSN = getCurrentTransaction().getTopActionLSN();
                break;
            // Redo-only and other types carry (0,0), so rollback has nowhere to continue from
            // them.
            default:
                // Set UndoNextLSN on this log record to a null LSN indicating
                // it does not have any undo information.
                m_UndoNextLSN = new walLSN(0, 0);
        }
    }

    /**
    * Copy the contents of the given LogRecord into this one.
    *
    * @param aLogRecord the log record to copy
    */
    protected void duplicate(walLogRecord aLogRecord)
        throws dbexcpException {

        // Every field is taken from the given record, including all three LSNs. Only the buffer
        // range goes through its own duplicate().
        this.m_ClassType = aLogRecord.m_ClassType;
        this.m_LogType = aLogRecord.m_LogType;
        this.m_RecType = aLogRecord.m_RecType;
        this.m_PageType = aLogRecord.m_PageType;
        this.m_PageID = aLogRecord.m_PageID;
        this.m_TransactionID = aLogRecord.m_TransactionID;
        this.m_LSN = aLogRecord.m_LSN;
        this.m_PreviousLSN = aLogRecord.m_PreviousLSN;
        this.m_UndoNextLSN = aLogRecord.m_UndoNextLSN;
        if (aLogRecord.m_BufferRange != null)
            this.m_BufferRange = aLogRecord.m_BufferRange.duplicate();
        else
            this.m_BufferRange = null;
    }

    /**
     * String display for this class.
     *
     */
    public String toString() {

        StringBuffer buf = new StringBuffer();

        buf.append("walLogRecord {");

        buf.append("LSN:  ").append(m_LSN);
        buf.append(" Prev: ").append(m_PreviousLSN);
        buf.append(" Undo: ").append(m_UndoNextLSN);

        buf.append(" TxnID: ").append(m_TransactionID);
        buf.append(" CT: ").append(m_ClassType);
        buf.append(" LT: ").append(m_LogType);
        buf.append(" RT: ").append(m_RecType);
        buf.append(" PT: ").append(m_PageType);
        buf.append(" PG: ").append(m_PageID);

        buf.append("\n    ");

        buf.append("Buf:  ").append(m_BufferRange);

        buf.append(" }");

        return buf.toString();
    }

    /**
    * Local method used by log classes to set LastAndUndoLSN
    * based on what the currentTransaction is.
    *
    * @param aLSN the new LastAndUndoLSN
    * @param aTransaction the transaction to set LastAndUndoLSN on
    */
    private void putLastAndUndoLSN(walLSN aLSN, transxnBase aTransaction) {
        // This makes the record both the transaction's latest and its next to undo.
        aTransaction.setLastAndUndoLSN(aLSN);
    }

    /**
    * Local method used by log classes to set LastLSN
    * based on what the currentTransaction is.
    *
    * @param aLSN the new LastLSN
    * @param aTransaction the transaction to set LastLSN on
    */
    private void putLastLSN(walLSN aLSN, transxnBase aTransaction) {
        aTransaction.setLastLSN(aLSN);
    }

    /**
    * Local method used by log classes to set NextUndoLSN
    * based on what the currentTransaction is.
    *
    * @param aLSN the new NextUndoLSN
    * @param aTransaction the transaction to set NextUndoLSN on
    */
    private void putNextUndoLSN(walLSN aLSN, transxnBase aTransaction) {
        // After a compensation record, this moves rollback past the undone work.
        aTransaction.setNextUndoLSN(aLSN);
    }

    /**
    * Populates the log and transaction info using the given
    * transaction context instead of the current transaction.
    *
    * @param aLogType log type
    * @param aRecType record type
    * @param aTopActionLog beginTopAction log
    * @param aTransaction the transaction context
    */
    private void populateLog(byte aLogType,
                             byte aRecType,
                             walLogRecord aTopActionLog,
                             transxnBase aTransaction) {
        // Set the Class Type
        this.m_ClassType = getClassType();
        // Set the Log Type
        this.m_LogType = aLogType;
        // Set the Record Type
        this.m_RecType = aRecType;

        // Class type 5 records carry no transaction context
        if (this.m_ClassType == 5) {
            this.m_TransactionID = 0;
            this.m_PreviousLSN = new walLSN(0, 0);
        }
        else {
            // Set the Transaction Id
            this.m_TransactionID = aTransaction.getTransactionId();
            // Establish the previous LSN
            this.m_PreviousLSN = aTransaction.getLastLSN();
        }

        // Figure out the correct LSN to put in UndoNextLSN field
        switch(aLogType) {
            case 2:
            case 3:
                m_UndoNextLSN = aTransaction.getNextUndoLSN();
                break;
            case 4:
                if (aTopActionLog != null)
                    m_UndoNextLSN = aTopActionLog.m_UndoNextLSN;
                else
                    m_UndoNextLSN = aTransaction.getTopActionLSN();
                break;
            default:
                m_UndoNextLSN = new walLSN(0, 0);
        }
    }

    /**
    * Populates local variables with contents getting from page
    * and other parameter, using the current transaction context.
    *
    * @param aLogType log type
    * @param aRecType record type
    * @param aPage page logged
    * @param aTopActionLog beginTopAction log
    */
    private void populateLog(byte aLogType,
                             byte aRecType,
                             cacheCorePage aPage,
                             walLogRecord aTopActionLog) {
        // Populate page info.
        populateLogWithPageInfo(aPage);
        // Update log and transaction info.
        populateLog(aLogType, aRecType, aTopActionLog);
    }

    /**
    * Populates local variables with contents getting from page
    * and other parameter, using the given transaction context.
    *
    * @param aLogType log type
    * @param aRecType record type
    * @param aPage page logged
    * @param aTopActionLog beginTopAction log
    * @param aTransaction the transaction context
    */
    private void populateLog(byte aLogType,
                             byte aRecType,
                             cacheCorePage aPage,
                             walLogRecord aTopActionLog,
                             transxnBase aTransaction) {
        // Populate page info.
        populateLogWithPageInfo(aPage);
        // Update log and transaction info.
        populateLog(aLogType, aRecType, aTopActionLog, aTransaction);
    }

    /**
    * Writes an end log with the given data and forces all log records
    * to be written.
    *
    * @param recType the record type
    * @param range the data of the end log
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    public walLSN writeEndLog(byte recType, bufferRange range)
        throws dbexcpException {

        // Log type 5 with a null page writes page id 0, so verifyRedo always redoes this record
        // without reading a page.
        populateLog((byte) 5,
                    recType,
                    null,
                    (walLogRecord)null);

        // Set the buffer range for end log
        setBufferRange(range);

        // Save the log and return LSN
        walLSN aLSN = walManager.getWalManager().releaseLogRecord(this);

        // End Log "write through"
        walManager.getWalManager().writeAllLogRecords(false);

        return aLSN;
    }

    /**
    * Writes log to log file and page but asserts that the page will not be accessed
    * for this log.  This particular log record is for Physical Redo Log.
    *
    * @param aPage page related to this log
    * @param aRecType the redo routine code on redo
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    protected walLSN writeRedoLog(cacheCorePage aPage, byte aRecType)
        throws dbexcpException {

        // Get current transaction context first.
        transxnBase aTransaction = getCurrentTransaction();

        // Do the actual work now.
        return writeRedoLog(aPage, aRecType, aTransaction);
    }

    /**
    * Writes log redo log and page but asserts that the page will not be accessed
    * for this log.  This particular log record is for Physical Redo Undo Log.
    *
    * @param aPage page related to this log
    * @param aRecType the redo routine code on redo
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    public walLSN writeRedoUndoLog(cacheCorePage aPage, byte aRecType)
        throws dbexcpException {

        // Get current transaction context first.
        transxnBase aTransaction = getCurrentTransaction();

        // Do the actual work now.
        return writeRedoUndoLog(aPage, aRecType, aTransaction);
    }

    /**
    * Writes log and page but asserts that the page will not be accessed
    * for this log.  This particular log record is for Physical Undo Log.
    *
    * @param aPage page related to this log
    * @param aRecType the redo routine code on redo
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    protected walLSN writeUndoLog(cacheCorePage aPage, byte aRecType)
        throws dbexcpException {

        // Get current transaction context first.
        transxnBase aTransaction = getCurrentTransaction();

        // An undo-only record is written without stamping the page LSN. It still joins the undo
        // chain through putLastAndUndoLSN.
        walLSN aLSN = writeLog((byte) 2,
                               aRecType,
                               aPage,
                               aTransaction);
        // Register LSN with current transaction.
        putLastAndUndoLSN(aLSN, aTransaction);
        // return LSN
        return aLSN;
    }

    /**
    * Sets the LSN on the page given.
    * @param aPage page related to this log
    * @param aLSN the LSN of the log generated by the action done on page.
    */
    private void setPageLSN(cacheCorePage aPage, walLSN aLSN) {

        // A null page is skipped, so records with no page still write correctly.
        if (aPage != null) {
            // Set the file number in LSN
            aPage.putLsnFileNumber(aLSN.getFileNumber());
            // Set the byte offset in LSN
            aPage.putLsnOffset(aLSN.getBytesOffset());
        }
    }

    /**
    * Creates a log record object from an existing walLSN location and log file.
    * Throws if the record read does not carry the expected LSN.
    */
    public walLogRecord(walLogFile aLogFile, walLSN aLSN)
        throws dbexcpException {
            // Reading the header requires m_BufferRange to be null at this point, which the field
            // initializer guarantees.
            readLogRecordForUnisync(aLogFile, aLSN);
    }
    
    private void readLogRecordForUnisync(walLogFile aLogFile, walLSN aLSN)
        throws dbexcpException {
        // Positioning and reading share the file pointer. The lock keeps another thread from
        // moving it between the seek and the reads.
        synchronized(aLogFile) {

            try {
                // position the file ptr
                aLogFile.positionTo(aLSN);
                // This is the header size only, because no buffer range is set yet. Setting the
                // buffer range before this call would overread into the payload.
                int recLength = getLength();
                byte[] inBuf = new byte[recLength];
                aLogFile.readFully(inBuf);
                bufferRange bRange = new bufferRange(inBuf);
                // The data length is the last field of the fixed-size header
                int dataLength = bRange.getInt(recLength - 4);
                // A zero or negative length leaves the buffer range null. The payload is read
                // right after the header, before parsing, while the file pointer is still in
                // place.
                if (dataLength > 0) {
                    byte[] dataBuf = new byte[dataLength];
                    aLogFile.readFully(dataBuf);
                    setBufferRange(new bufferRange(dataBuf));
                }
            
                //
                // Get log record header data.
                //
                int posInBuf = 0;

                // Unpack the LSN
                int fileNum = bRange.getInt(posInBuf);
                // Header offsets with the 40-byte header: LSN 0, previous LSN 8, undo LSN 16, four
                // flag bytes 24 to 27, page id 28, transaction id 32.
                posInBuf += 4;
                int bytesOffset = bRange.getInt(posInBuf);
                posInBuf += 4;
                m_LSN = new walLSN(fileNum, bytesOffset);
                // A stored LSN that differs from the requested one means the position did not land
                // on a record start. The record is rejected.
                if (aLSN.compareTo(m_LSN) != 0)
                    throw new dbexcpException(60000,
                        "Log record is corrupted. p_LSN = " + aLSN.toString() + " m_LSN = " + m_LSN.toString());  
                    
                // Unpack the Prev. LSN
                fileNum = bRange.getInt(posInBuf);
                posInBuf += 4;
                bytesOffset = bRange.getInt(posInBuf);
                posInBuf += 4;
                m_PreviousLSN = new walLSN(fileNum, bytesOffset);

                // Unpack the Undo Next LSN
                fileNum = bRange.getInt(posInBuf);
                posInBuf += 4;
                bytesOffset = bRange.getInt(posInBuf);
                posInBuf += 4;
                m_UndoNextLSN = new walLSN(fileNum, bytesOffset);

                // Unpack the flags and associated IDs
                m_ClassType = bRange.getByte(posInBuf);
                posInBuf += 1;
                m_LogType = bRange.getByte(posInBuf);
                posInBuf += 1;
                m_RecType = bRange.getByte(posInBuf);
                posInBuf += 1;
                m_PageType = bRange.getByte(posInBuf);
                posInBuf += 1;
                m_PageID = bRange.getInt(posInBuf);
                posInBuf += 4;
                m_TransactionID = bRange.getInt(posInBuf);
                posInBuf += 4;
            } catch (EOFException ex) {
                // EOFException must be caught before IOException, which it extends. It gets its
                // own error code 60001.
                throw new dbexcpException
                                (60001,
                                ex.toString());
            } catch (IOException ex) {
                // Print additional info for debugging
                System.out.flush();
                // A failure while gathering diagnostics is caught here, so the original
                // IOException is still the one rethrown.
                try {
                    String inf = "!! Exception: Thread Name: " + Thread.currentThread().getName() + "; FP: " + aLogFile.getFilePointer() + "; Sz: " + aLogFile.length();
                    System.out.println(inf);
                }
                catch (Exception ee) {
                    System.out.println("&*&* Exception in exception");
                    ee.printStackTrace();
                }
                System.out.println("p_LogFile: " + aLogFile + "; LSN: " + aLSN);
                System.out.println("@StackTrace Begin");
                ex.printStackTrace();
                System.out.println("@StackTrace End");
                throw new dbexcpException
                                (60000,
                                ex.toString());
            }
        }
    }

    private void readLogRecordForUnisync_Old(walLogFile aLogFile, walLSN aLSN)
        throws dbexcpException {
        synchronized(aLogFile) {

            try {
                // position the file ptr
                aLogFile.positionTo(aLSN);

                // Unpack the LSN
                int fileNum = aLogFile.readInt();
                int bytesOffset = aLogFile.readInt();
                m_LSN = new walLSN(fileNum, bytesOffset);

                // Unpack the Prev. LSN
                fileNum = aLogFile.readInt();
                bytesOffset = aLogFile.readInt();
                m_PreviousLSN = new walLSN(fileNum, bytesOffset);

                // Unpack the Undo Next LSN
                fileNum = aLogFile.readInt();
                bytesOffset = aLogFile.readInt();
                m_UndoNextLSN = new walLSN(fileNum, bytesOffset);

                // Unpack the flags and associated IDs
                m_ClassType        = aLogFile.readByte();
                m_LogType        = aLogFile.readByte();
                m_RecType        = aLogFile.readByte();
                m_PageType        = aLogFile.readByte();
                m_PageID        = aLogFile.readInt();
                m_TransactionID    = aLogFile.readInt();

                // Read the data length
                int dataLength = aLogFile.readInt();

                // if dataLength is positive then length of data written
                if (dataLength > 0) {
                    byte[] outBuf = new byte[dataLength];
                    aLogFile.readFully(outBuf);
                    setBufferRange(new bufferRange(outBuf)); // store the range
                }
            } catch (IOException ex) {
                // Print additional info for debugging
                System.out.flush();
                try {
                    String inf = "!! Exception: Thread Name: " + Thread.currentThread().getName() + "; FP: " + aLogFile.getFilePointer() + "; Sz: " + aLogFile.length();
                    System.out.println(inf);
                }
                catch (Exception ee) {
                    System.out.println("&*&* Exception in exception");
                    ee.printStackTrace();
                }
                System.out.println("p_LogFile: " + aLogFile + "; LSN: " + aLSN);
                System.out.println("@StackTrace Begin");
                ex.printStackTrace();
                System.out.println("@StackTrace End");
                throw new dbexcpException
                                (60000,
                                ex.toString());
            }
        }
    }

    /**
    * Writes a top action begin CLR (compensation log record).
    *
    * @exception dbexcpException on write exception
    */
    public walLSN writeTopActionBeginClr(walLogRecord aTopActionLog)
        throws dbexcpException {

        // The context is taken before populateLog, and the same transaction receives the
        // registration below.
        transxnBase aTransaction = getCurrentTransaction();

        // Establish the class type
        this.m_ClassType = 1;

        // For top action begin CLR, LogType is compensation
        populateLog((byte) 4,
                    (byte) 32,
                    (cacheCorePage)null,
					aTopActionLog);

        // Set the buffer range to null
        setBufferRange(null);

        // Write the log and save LSN
        walLSN aLSN = walManager.getWalManager().releaseLogRecord(this);
        putLastAndUndoLSN(aLSN, aTransaction);
        return aLSN;
    }

    /**
    * Writes log, used by internal log classes to handle failure and
    * transaction handling.
    *
    * @param aLogType the recovery type of this record
    * @param aRecType the redo routine code on redo
    * @param aPage page related to this log
    * @param aTransaction the current transaction context
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    protected walLSN writeLog(byte aLogType,
                              byte aRecType,
                              cacheCorePage aPage,
                              transxnBase aTransaction)
        throws dbexcpException {

        // No top action log is passed, so a compensation record written here always takes the
        // transaction's top action LSN.
        populateLog(aLogType, aRecType, aPage,
                    null, // No TopAction log
                    aTransaction);
        // Save the log and return LSN
        walLSN aLSN = walManager.getWalManager().releaseLogRecord(this);
        // write the log rec and register with transaction
        putLastLSN(aLSN, aTransaction);
        // return LSN
        return aLSN;
    }

    /**
    * Writes log and updates the lsn of page, used by internal log classes
    * to handle failure and transaction handling.
    *
    * @param aLogType the recovery type of this record
    * @param aRecType the redo routine code on redo
    * @param aPage page related to this log
    * @param aTransaction the current transaction context
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    protected walLSN
    writeLogAndUpdatePage(byte aLogType,
                          byte aRecType,
                          cacheCorePage aPage,
                          transxnBase aTransaction)
        throws dbexcpException {

        // The page LSN is stamped only after the release returns an LSN. isRedoNeeded then skips
        // this record for the page.
        walLSN aLSN = writeLog(aLogType, aRecType, aPage, aTransaction);
        // Update page lsn
        setPageLSN(aPage, aLSN);
        // return LSN
        return aLSN;
    }

    /**
    * Writes log to log file and updates the lsn of page but without updating
    * the page.  This method is used for redo log which is specified in
    * a transaction context. This log record is for Physical Redo Log.
    *
    * @param aPage page related to this log
    * @param aRecType the redo routine code on redo
    * @param aTransaction the transaction context given
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    protected walLSN writeRedoLog(cacheCorePage aPage,
                                  byte aRecType,
                                  transxnBase aTransaction)
        throws dbexcpException {

        // Write the log, has to be redo rec
        // with writeLogAndUpdatePage, fileNumber and LSN are updated.
        walLSN aLSN = writeLogAndUpdatePage((byte) 1,
                                            aRecType,
                                            aPage,
                                            aTransaction);
        // register the lastLSN of the transaction
        putLastLSN(aLSN, aTransaction);

        // Return LSN
        return aLSN;
    }

    /**
    * Writes log to log file and updates the lsn of page but without updating
    * the page.  This method is used for redo undo log which is specified in
    * a transaction context. This log record is for Physical Redo Undo Log.
    *
    * @param aPage page related to this log
    * @param aRecType the redo routine code on redo
    * @param aTransaction the transaction context given
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    public walLSN writeRedoUndoLog(cacheCorePage aPage,
                                      byte aRecType,
                                      transxnBase aTransaction)
        throws dbexcpException {

        // Write the log as redo/undo rec; page LSN is updated.
        walLSN aLSN = writeLogAndUpdatePage((byte) 3,
                                            aRecType,
                                            aPage,
                                            aTransaction);
        // register the lastLSN and lastUndoLSN(with newLSN) of transaction
        putLastAndUndoLSN(aLSN, aTransaction);

        // Return LSN
        return aLSN;
    }

    /**
    * Writes a compensation log. This is used mainly during recovery time
    * or during rollback of transaction.
    * Note:  The callers of this function is optimized not to verify page.
    *
    * @param aPage page related to this log
    * @param aRecType the redo routine code on redo
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    public walLSN writeClrLog(cacheCorePage aPage,
                                 byte aRecType,
                                 walLogRecord aTopActionLog)
        throws dbexcpException {

        // No need to verify page - read optimization
        populateLog((byte) 4,
                    aRecType,
                    aPage,
                    aTopActionLog);

        // Save the log and return LSN
        walLSN aLSN = walManager.getWalManager().releaseLogRecord(this);

        // mark the page
        setPageLSN(aPage, aLSN);

        // Get the current transaction context.
        transxnBase aTransaction = getCurrentTransaction();

        // Register the redone log into transaction
        putLastLSN(aLSN, aTransaction); // UpdateLastRec
        // The next undo becomes this record's UndoNextLSN, not its own LSN. Rollback then skips
        // the record that was just compensated.
        putNextUndoLSN(m_UndoNextLSN, aTransaction); // UpdateNextToUndo

        // Return LSN of this log rec
        return aLSN;
    }

    /**
    * Writes a compensation log. This is used mainly during recovery time
    * or during rollback of transaction.  This is a overloaded method which
    * accepts a transaction context explicitly.
    * Note:  The callers of this function is optimized not to verify page.
    *
    * @param aPage page related to this log
    * @param aRecType the redo routine code on redo
    * @exception dbexcpException on write exception
    * @return LSN where log was written to
    */
    public walLSN writeClrLog(cacheCorePage aPage,
                                 byte aRecType,
                                 walLogRecord aTopActionLog,
                                 transxnBase aTransaction)
        throws dbexcpException {

        // No need to verify page - read optimization
        populateLog((byte) 4,
                    aRecType,
                    aPage,
                    aTopActionLog,
                    aTransaction);

        // Save the log and return LSN
        walLSN aLSN = walManager.getWalManager().releaseLogRecord(this);

        // mark the page
        setPageLSN(aPage, aLSN);

        // Register the redone log into transaction
        putLastLSN(aLSN, aTransaction); // UpdateLastRec
        // Same rule as the current-transaction variant: rollback resumes at this record's
        // UndoNextLSN.
        putNextUndoLSN(m_UndoNextLSN, aTransaction); // UpdateNextToUndo

        // Return LSN of this log rec
        return aLSN;
    }

    byte m_ClassType;
    byte m_LogType;
    byte m_RecType;
    byte m_PageType;

    int m_PageID;
    int m_TransactionID;

    walLSN m_LSN = null;
    walLSN m_PreviousLSN = null;
    walLSN m_UndoNextLSN = null;

    walManager m_Manager;

    bufferRange m_BufferRange = null;

}
