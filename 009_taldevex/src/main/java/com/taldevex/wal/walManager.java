package com.taldevex.wal;

import com.taldevex.btree.btreeLog;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.ckpoint.ckpointLogRecord;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnIntToObjHashtableEnum;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileDatabaseFile;

import java.io.File;
import java.io.IOException;

/**
 * Write-ahead log manager of the open database.
 *
 * The log is a series of files &lt;db&gt;$N.wal (N from 1 up) in the database home. A record's LSN is
 * its file number and its byte offset in that file; the records of a file follow each other from
 * offset 0. releaseLogRecord gives a record its LSN and copies it into the data buffer of the
 * current file; the buffer reaches the file at once when log.forcewrite is on, otherwise through
 * the walWriter thread, and in any case before a page with a later LSN is written
 * (pageFlushable) and when a transaction ends. A new file is started once the current one would
 * pass log.filesize. At open, a record left incomplete at the end of the last file is cut off.
 */
public class walManager implements walConstants
{
    private static walManager m_WalManager = new walManager();

    private String m_DbName = null;
    private boolean m_NewDB = false;
    private boolean m_LogFileMissing = false;

    /** Open log files by file number. */
    private collxnIntToObjHashtable m_LogFiles = new collxnIntToObjHashtable();
    private walLogFile m_CurrentFile = null;
    private int m_CurrentFileNumber = 0;

    /** Everything before this LSN is in the files. */
    private walLSN m_FlushedLSN = new walLSN(0, 0);
    /** Records released since the last write to the file. */
    private int m_UnflushedRecords = 0;

    private walWriter m_Writer = null;

    public static walManager getWalManager()
    {
        return m_WalManager;
    }

    /**
     * Marks the next initialize as the start of a new database: log files of an earlier
     * database of that name are deleted when its data file does not exist yet.
     */
    public synchronized void setNewDB(boolean newDB)
    {
        m_NewDB = newDB;
    }

    /**
     * Opens the log of the database: continues after the last record of the existing files, or
     * starts file 1.
     */
    public synchronized void initialize(String dbName) throws dbexcpException
    {
        if (m_CurrentFile != null && dbName.equals(m_DbName))
        {
            return;
        }
        stopWriter();
        closeFiles();
        m_DbName = dbName;
        m_LogFileMissing = false;
        walLogFile.upgradeLogFileNumbering(dbName);

        if (m_NewDB && !fileDatabaseFile.constructDatabaseFile(dbName).exists())
        {
            deleteFiles();
        }
        int[] minMax = walLogFile.getMinMaxFileNumbers(dbName);
        if (minMax == null)
        {
            // an existing database without its log has nothing to recover from
            m_LogFileMissing = !m_NewDB;
            openCurrentFile(1);
        }
        else
        {
            for (int i = minMax[0]; i < minMax[1]; i++)
            {
                getLogFile(i);
            }
            openCurrentFile(minMax[1]);
            cutIncompleteTail();
        }
        m_NewDB = false;
        m_FlushedLSN = getNextLSN();

        m_Writer = new walWriter(this);
        m_Writer.start();
    }

    public synchronized boolean isLogFileMissing()
    {
        return m_LogFileMissing;
    }

    private void openCurrentFile(int fileNumber) throws dbexcpException
    {
        m_CurrentFile = getLogFile(fileNumber);
        if (m_CurrentFile == null)
        {
            m_CurrentFile = openFile(fileNumber);
        }
        m_CurrentFileNumber = fileNumber;
    }

    private walLogFile openFile(int fileNumber) throws dbexcpException
    {
        try
        {
            walLogFile file = new walLogFile(walLogFile.getFileReference(fileNumber, m_DbName), "rw");
            m_LogFiles.put(fileNumber, file);
            return file;
        }
        catch (IOException ex)
        {
            throw new dbexcpException(60000, ex.toString());
        }
    }

    /** The open log file of that number; opens it when the file exists, else null. */
    private walLogFile getLogFile(int fileNumber) throws dbexcpException
    {
        walLogFile file = (walLogFile) m_LogFiles.get(fileNumber);
        if (file == null && m_DbName != null
            && walLogFile.getFileReference(fileNumber, m_DbName).exists())
        {
            file = openFile(fileNumber);
        }
        return file;
    }

    /**
     * Walks the records of the current file from its start and cuts the file after the last
     * complete one (a process stopped while writing leaves a partial record).
     */
    private void cutIncompleteTail() throws dbexcpException
    {
        long end = 0;
        try
        {
            long length = m_CurrentFile.length();
            while (end < length)
            {
                walLogRecord rec;
                try
                {
                    rec = new walLogRecord(m_CurrentFile, new walLSN(m_CurrentFileNumber, (int) end));
                }
                catch (dbexcpException ex)
                {
                    break;
                }
                if (end + rec.getLength() > length)
                {
                    break;
                }
                end += rec.getLength();
            }
            if (end < length)
            {
                m_CurrentFile.setLength(end);
                m_CurrentFile.truncateLogRecords(end);
            }
        }
        catch (IOException ex)
        {
            throw new dbexcpException(60000, ex.toString());
        }
    }

    /**
     * Gives the record its LSN and puts it into the log.
     *
     * @return the LSN of the record
     */
    public synchronized walLSN releaseLogRecord(walLogRecord rec) throws dbexcpException
    {
        if (m_CurrentFile == null)
        {
            throw new dbexcpException(60000, "log is not open");
        }
        int length = rec.getLength();
        if (m_CurrentFile.getVirtualOffset() > 0
            && (long) m_CurrentFile.getVirtualOffset() + length > dbgaProperties.getPropertiesLogFileSize())
        {
            switchLogFile();
        }
        walLSN lsn = getNextLSN();
        rec.setLSN(lsn);
        rec.writeToDisk(m_CurrentFile);
        m_CurrentFile.advanceVirtualOffset(length);
        m_UnflushedRecords++;

        if (dbgaProperties.getPropertiesLogForceWrite())
        {
            writeAllLogRecords(false);
        }
        else if (m_Writer != null)
        {
            m_Writer.setHaveWork();
        }
        return lsn;
    }

    /** The LSN the next released record gets. */
    public synchronized walLSN getNextLSN()
    {
        if (m_CurrentFile == null)
        {
            return new walLSN(m_CurrentFileNumber, 0);
        }
        return new walLSN(m_CurrentFileNumber, m_CurrentFile.getVirtualOffset());
    }

    /** Number of records released and not yet written to the file. */
    public synchronized int getBufferSize()
    {
        return m_UnflushedRecords;
    }

    /**
     * Writes the buffered records to the current file; with sync, forces the file to the disk
     * (log.syncatcommit makes every commit do so).
     */
    public synchronized void writeAllLogRecords(boolean sync) throws dbexcpException
    {
        if (m_CurrentFile == null)
        {
            return;
        }
        if (m_UnflushedRecords > 0)
        {
            synchronized (m_CurrentFile)
            {
                m_CurrentFile.flushData();
            }
            m_UnflushedRecords = 0;
            m_FlushedLSN = getNextLSN();
        }
        if (sync)
        {
            m_CurrentFile.sync();
        }
    }

    /** Work of the walWriter thread: the records are written from the file's buffer. */
    public synchronized void switchLogBuffer()
    {
    }

    /** Work of the walWriter thread: writes the buffered records. */
    public synchronized void writeLogRecords() throws dbexcpException
    {
        writeAllLogRecords(false);
    }

    /** True when every record up to the page's LSN is in the log files. */
    public synchronized boolean pageFlushable(cacheCorePage page)
    {
        walLSN pageLSN = new walLSN(page.getLsnFileNumber(), page.getLsnOffset());
        return pageLSN.compareTo(m_FlushedLSN) < 0;
    }

    public synchronized void syncLogFiles() throws dbexcpException
    {
        writeAllLogRecords(false);
        collxnIntToObjHashtableEnum numbers = m_LogFiles.keys();
        while (numbers.hasMoreElements())
        {
            ((walLogFile) m_LogFiles.get(numbers.nextElement())).sync();
        }
    }

    /** Ends the current log file and continues in a new one. */
    public synchronized void switchLogFile() throws dbexcpException
    {
        if (m_CurrentFile == null)
        {
            return;
        }
        writeAllLogRecords(true);
        openCurrentFile(m_CurrentFileNumber + 1);
        m_FlushedLSN = getNextLSN();
    }

    /** Deletes the log files that hold only records before the LSN (a checkpoint needs no more). */
    public synchronized void flushLogFilesUntil(walLSN lsn) throws dbexcpException
    {
        int[] minMax = walLogFile.getMinMaxFileNumbers(m_DbName);
        if (minMax == null)
        {
            return;
        }
        for (int i = minMax[0]; i < lsn.getFileNumber() && i < m_CurrentFileNumber; i++)
        {
            walLogFile file = (walLogFile) m_LogFiles.remove(i);
            try
            {
                if (file != null)
                {
                    file.close();
                }
            }
            catch (IOException ex)
            {
                throw new dbexcpException(60000, ex.toString());
            }
            walLogFile.getFileReference(i, m_DbName).delete();
        }
    }

    /** Reads the record at the LSN. */
    public synchronized walLogRecord getLogRec(walLSN lsn) throws dbexcpException
    {
        writeAllLogRecords(false);
        walLogFile file = getLogFile(lsn.getFileNumber());
        if (file == null)
        {
            throw new dbexcpException(60000, "log file " + lsn.getFileNumber() + " is missing");
        }
        return new walLogRecord(file, lsn);
    }

    /** The record after rec in the log, or null at the end of the log. */
    public synchronized walLogRecord getNextLogRec(walLogRecord rec) throws dbexcpException
    {
        writeAllLogRecords(false);
        walLSN lsn = rec.getLSN();
        int fileNumber = lsn.getFileNumber();
        long offset = (long) lsn.getBytesOffset() + rec.getLength();
        try
        {
            walLogFile file = getLogFile(fileNumber);
            if (file == null || offset >= file.length())
            {
                fileNumber++;
                offset = 0;
                file = getLogFile(fileNumber);
                if (file == null || file.length() == 0)
                {
                    return null;
                }
            }
            return new walLogRecord(file, new walLSN(fileNumber, (int) offset));
        }
        catch (IOException ex)
        {
            throw new dbexcpException(60000, ex.toString());
        }
        catch (dbexcpException ex)
        {
            // no complete record follows
            return null;
        }
    }

    /** The next record written by the transaction of rec, or null. */
    public synchronized walLogRecord getNextLogRecOfSameTxn(btreeLog rec) throws dbexcpException
    {
        walLogRecord next = getNextLogRec(rec);
        while (next != null && next.getTransactionId() != rec.getTransactionId())
        {
            next = getNextLogRec(next);
        }
        return next;
    }

    public synchronized collxnIEnumerator getForwardEnumeratorFrom(walLSN lsn) throws dbexcpException
    {
        writeAllLogRecords(false);
        return new walForwardEnumeratorFrom(this, lsn);
    }

    public synchronized collxnIEnumerator getBackwardEnumeratorFrom(walLSN lsn) throws dbexcpException
    {
        writeAllLogRecords(false);
        getLogFile(lsn.getFileNumber());
        return new walBackwardEnumeratorFrom(m_LogFiles, lsn);
    }

    /** True when no record was released after rec. */
    public synchronized boolean isLastLogRec(ckpointLogRecord rec)
    {
        if (rec == null || rec.getLSN() == null)
        {
            return false;
        }
        walLSN after = new walLSN(rec.getLSN().getFileNumber(), rec.getLSN().getBytesOffset() + rec.getLength());
        walLSN next = getNextLSN();
        return after.compareTo(next) == 0 || (next.getBytesOffset() == 0 && next.getFileNumber() == after.getFileNumber() + 1);
    }

    /** Full paths of the log files of the database. */
    public synchronized collxnVector getAllLogFileNames() throws dbexcpException
    {
        collxnVector names = new collxnVector();
        int[] minMax = walLogFile.getMinMaxFileNumbers(m_DbName);
        if (minMax != null)
        {
            for (int i = minMax[0]; i <= minMax[1]; i++)
            {
                File f = walLogFile.getFileReference(i, m_DbName);
                if (f.exists())
                {
                    names.addElement(f.getAbsolutePath());
                }
            }
        }
        return names;
    }

    /** Closes and deletes every log file of the database. */
    public synchronized void deleteAllLogFiles() throws dbexcpException
    {
        stopWriter();
        closeFiles();
        deleteFiles();
        m_CurrentFileNumber = 0;
    }

    private void deleteFiles() throws dbexcpException
    {
        int[] minMax = walLogFile.getMinMaxFileNumbers(m_DbName);
        if (minMax != null)
        {
            for (int i = minMax[0]; i <= minMax[1]; i++)
            {
                walLogFile.getFileReference(i, m_DbName).delete();
            }
        }
    }

    /** Writes what is buffered, forces it to the disk and closes the log. */
    public synchronized void shutdown() throws dbexcpException
    {
        stopWriter();
        if (m_CurrentFile != null)
        {
            writeAllLogRecords(true);
        }
        closeFiles();
    }

    /** Closes the log without writing what is still buffered. */
    public synchronized void shutdownForce() throws dbexcpException
    {
        stopWriter();
        m_UnflushedRecords = 0;
        closeFiles();
    }

    /**
     * Tells the walWriter thread to stop; a last pass it may still make finds the log closed
     * or writes what is buffered.
     */
    private synchronized void stopWriter()
    {
        if (m_Writer != null)
        {
            m_Writer.setStopWork();
            m_Writer = null;
        }
    }

    private synchronized void closeFiles() throws dbexcpException
    {
        collxnIntToObjHashtableEnum numbers = m_LogFiles.keys();
        try
        {
            while (numbers.hasMoreElements())
            {
                ((walLogFile) m_LogFiles.get(numbers.nextElement())).close();
            }
        }
        catch (IOException ex)
        {
            throw new dbexcpException(60000, ex.toString());
        }
        finally
        {
            m_LogFiles.clear();
            m_CurrentFile = null;
            m_UnflushedRecords = 0;
        }
    }
}
