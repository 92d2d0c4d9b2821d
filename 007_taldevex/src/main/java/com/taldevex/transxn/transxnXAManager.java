package com.taldevex.transxn;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

public class transxnXAManager
{
    // XA transactions keyed by xid
    collxnHashtable m_TxnMap = null;
    // caches the recovered transactions associated with a session
    collxnHashtable m_RecoverMap = null;

    public collxnIEnumerator getTxnList() {
        if(m_TxnMap == null)
            return null;
        return m_TxnMap.elements();
    }


    public  void attachXATransaction(transxnBase txn)
                throws dbexcpException {

        session clientSession = sessionManager.getSessionManager().getCurrentSession();
        if (clientSession != null)
        {
            clientSession.setCurrentTransaction( txn );
        } else
        {
            // Fails with 25023 when the thread has no current session.
            throw new dbexcpException( 25023 );
        }
    }

    public  void  detachXATransaction(transxnBase txn , boolean bClose)
                throws dbexcpException
    {

        session clientSession = sessionManager.getSessionManager().getCurrentSession();
        if (clientSession != null)
        {
            // Only the session's current transaction can be detached; any other gives 25028.
            if(clientSession.getCurrentTransaction() != txn){
                throw new dbexcpException( 25028 );
            }
            if(bClose) {
                jdbcConnection connection = clientSession.getJDBCConnection();
                if(connection != null)
                {
                    connection.getApiConnection().condStmtsClose(
                                false, null);
                }
            }
            clientSession.setCurrentTransaction( null );
        } else
        {
            throw new dbexcpException( 25023 );
        }
    }
    //
    // External interface method for XA . Returns the xids of the
    // PREPARED txns for a recovery scan of the current session
    //
    public transxnXid[] getPreparedTransactions (int count, int flags) throws dbexcpException
    {
        //if no transactions were added just return 0 length array of xids
        collxnVector xidList = new collxnVector();

        if( m_TxnMap == null )
        {
            return new transxnXid[0];
        }
        synchronized(this)
        {
            if( m_RecoverMap == null )
            {
                // Make sure that recovery look up is synchronized on same object
                 m_RecoverMap = new collxnHashtable();
            }
        }

        session clientSession = sessionManager.getSessionManager().getCurrentSession();

        synchronized( m_RecoverMap)
        {
            // txns cache entry for this session
            collxnIEnumerator myTxns = null;

            // This flag bit starts a new scan and discards this session's cached snapshot. Without
            // it, a session with no cached snapshot gets 25026.
            boolean bNew = ((flags & 0x1000000) != 0);

            if(bNew)
            { // if it's a new scan and there is old state , then remove it;
                // It means that application has closed XAConnection without
                // ending recover scan for this session
                m_RecoverMap.remove(clientSession);
            }
            else if ((myTxns = (collxnIEnumerator)m_RecoverMap.get(clientSession)) == null)
            {
                throw new dbexcpException(25026);
            }
            // The snapshot holds xids in state 3 at this moment; later calls continue from the
            // cached enumeration rather than rescanning.
            if (myTxns == null) // it's new session or new XAConnection
            {

                collxnVector currentTxns = new collxnVector();
                synchronized(m_TxnMap)
                {
                    collxnIEnumerator txnEnum = m_TxnMap.elements();
                    while(txnEnum.hasMoreElements())
                    {
                        transxnBase txn = (transxnBase )txnEnum.nextElement();
                        if(txn.getXABase().getXAState() == 3)
                        {
                            currentTxns.addElement(txn.getXABase().getXid());
                        }
                    }
                }
                // Make a snapshot of prepared transactions
                myTxns = currentTxns.elements();
                // Now cache snapshot
                m_RecoverMap.put(clientSession, myTxns);
            }
            if((flags & 0x800000) != 0)
            {
                // This flag bit removes the limit, so the rest of the snapshot is returned.
                count = Integer.MAX_VALUE;
            }
            // Copy the transactions to be returned to  user
            for(int i=0; i< count; i++)
            {
                if(myTxns.hasMoreElements()) {
                    xidList.addElement(myTxns.nextElement() );
                }
                else {
                    // if there is nothing to recover
                    // remove elements from recover map
                    if( i == 0 )
                        m_RecoverMap.remove(clientSession);
                    break;
                }
            }
        }
        // convert the enumeration to transxnXid array
        transxnXid[] ids = new transxnXid[xidList.size()];
        for(int i=0; i < xidList.size(); i++)
        {
            ids[i] = (transxnXid)xidList.elementAt(i);
        }
        return ids;
    }

    public void removeTransaction(transxnXid xid) throws dbexcpException
    {
        if(m_TxnMap == null)
            throw new dbexcpException( 25025 );
        synchronized(m_TxnMap)
        {
            if(m_TxnMap.remove(xid) == null)
            {
                // 25025 when the xid is not registered.
                throw new dbexcpException( 25025 );
            }
        }
    }
    public String toString()
    {
        if( m_TxnMap == null )
            return "No any xa transaction found";

        // Sized at about 256 characters per transaction.
        StringBuffer transactionsStringBuffer = new StringBuffer(m_TxnMap.size() * 256);
        try
        {
            int i=0;
            collxnIEnumerator txnEnum = m_TxnMap.elements();
            while( txnEnum.hasMoreElements() )
            {
                // print XID and status of each XA transaction
                transxnBase txn = (transxnBase)txnEnum.nextElement();
                transactionsStringBuffer.append("\n " + (i++) + ": ");
                transactionsStringBuffer.append(txn);
            }
        }
        catch(dbexcpException dbe)
        {
            transactionsStringBuffer.append("    Throw dbexcpException: " + dbe.getMessage());
        }
        return transactionsStringBuffer.toString();
    }
    // returns the transaction corresponding to the xid
    public transxnBase getTransaction(transxnXid xid)
    {
       if(m_TxnMap == null)
            return null;
        return (transxnBase) m_TxnMap.get(xid);
    }
    public transxnBase startXATransaction(transxnXid xid)
                throws dbexcpException
    {
        session clientSession = sessionManager.getSessionManager().getCurrentSession();
        if (clientSession == null)
            throw new dbexcpException( 25023 );
        // Check if multiple Txns joined
    
        transxnBase baseTxn = clientSession.getCurrentTransaction();
        // A session may hold only one transaction; a second start gives 25028.
        if(baseTxn != null)
        {
            throw new dbexcpException( 25028 );
        }
        // It's new XAResource
        baseTxn  = transxnManager.getTxnManager().startTransaction();
        baseTxn.setXA( xid );

        try {
            // call base transaction to add it to internal data structures
            addTransaction(xid, baseTxn);
            // attach to current transaction
            attachXATransaction(baseTxn);
        }
        catch(dbexcpException dbe)
        {
            // startTransaction already made baseTxn the session's current transaction, so
            // detaching clears it before the error is rethrown.
            detachXATransaction(baseTxn, false);
            throw dbe;
        }
        return baseTxn;
    }

    public void addTransaction(transxnXid xid , transxnBase transaction)
                throws dbexcpException
    {
	    synchronized(this)
	    {
	        if(m_TxnMap == null)
	            m_TxnMap = new collxnHashtable(20);
	    }

        synchronized(m_TxnMap)
        {
            // The check and the put happen under one lock, so two threads cannot register the same
            // xid; a duplicate gives 25024.
            if(m_TxnMap.get(xid) != null )
			{
                throw new dbexcpException( 25024 );
			}
            m_TxnMap.put(xid,transaction);
        }
    }
}
