/*
 * Walks log records backward from a starting LSN by following each record's previous-LSN link. The
 * constructor loads the start record from a table of open log files keyed by file number.
 * nextElement hands back the held record and then loads its predecessor, stopping when the link is
 * null or names file 0. Call nextElement only while hasMoreElements is true, because it reads the
 * held record without checking for null.
 */
package com.taldevex.wal;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.dbexcp.dbexcpException;

public class walBackwardEnumeratorFrom implements collxnIEnumerator
{
    public void releaseResources() throws dbexcpException
    {
        return;
    }
    
    public boolean hasMoreElements() throws dbexcpException
    {
        return (m_CurrentLogRecord != null);
    }
    
    private walLogFile getLogFile(int fileNumber)
    {
        return (walLogFile)m_LogFiles.get(fileNumber);
    }
    
    public Object nextElement() throws dbexcpException
    {
        walLogRecord returnRec = m_CurrentLogRecord;
        
        // A previous LSN in file 0 counts as no predecessor, so it ends the walk just as a null
        // link does.
        if ((m_CurrentLogRecord.getPreviousLSN() != null) &&
            (m_CurrentLogRecord.getPreviousLSN().getFileNumber() != 0))
        {
            walLogFile logFile =
                getLogFile(m_CurrentLogRecord.getPreviousLSN().getFileNumber());
            m_CurrentLogRecord = new walLogRecord(logFile, m_CurrentLogRecord.getPreviousLSN());
            
            m_CurrentLSN = m_CurrentLogRecord.getLSN();
        }
        else
        {
            m_CurrentLogRecord = null;
        }
        
        return returnRec;
    }
    
    collxnIntToObjHashtable m_LogFiles;
    walLSN                  m_CurrentLSN;
    
    walLogRecord            m_CurrentLogRecord;
    
    public walBackwardEnumeratorFrom(collxnIntToObjHashtable logFiles,
        walLSN startLSN) throws dbexcpException
    {
        m_LogFiles = logFiles;
        
        m_CurrentLSN = startLSN;
        
        // The record is loaded here, so hasMoreElements is true before the first nextElement call.
        walLogFile logFile = getLogFile(m_CurrentLSN.getFileNumber());
        
        m_CurrentLogRecord = new walLogRecord(logFile, m_CurrentLSN);
    }
}
