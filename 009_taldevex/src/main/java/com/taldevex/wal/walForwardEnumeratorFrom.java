/*
 * Walks log records forward from a starting LSN, and walManager does both the first lookup and
 * each step. It reads one record ahead: nextElement returns the held record after asking the
 * manager for its successor, and the walk ends once the manager yields null.
 */
package com.taldevex.wal;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class walForwardEnumeratorFrom implements collxnIEnumerator
{
    public void releaseResources()
        throws dbexcpException
    {
        return;
    }

    public boolean hasMoreElements()
        throws dbexcpException
    {
        return (m_CurrentLogRecord != null);
    }

    public Object nextElement()
        throws dbexcpException
    {
        walLogRecord returnLogRecord = m_CurrentLogRecord;

        // With this check, a call after the end returns null instead of asking the manager for the
        // successor of nothing.
        if (m_CurrentLogRecord != null)
            m_CurrentLogRecord
                = m_WalManager.getNextLogRec(m_CurrentLogRecord);

        return returnLogRecord;
    }

    walLogRecord m_CurrentLogRecord;

    walManager   m_WalManager;

    walForwardEnumeratorFrom(walManager walMgr, walLSN startLSN)
        throws dbexcpException
    {
        m_WalManager = walMgr;
        m_CurrentLogRecord = m_WalManager.getLogRec(startLSN);
    }
}
