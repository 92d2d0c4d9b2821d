package com.taldevex.transxn;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.lock.lockManager;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.sprel.sprelManager;
import com.taldevex.table.tableLogSwitch;

/**
 * Single shared transaction manager: tracks transaction ids, the recovery undo table and the
 * current transaction, and ends, rolls back and flushes transactions.
 */
public class transxnManager
{
	private collxnHashtable m_RecoveryTxnTable;
	
	// Transaction currently being undone during recovery
    private transxnBase m_CurrentRecoveryUndoTxn = null;

	private static transxnManager currentCache;
	/**
	 * Read once when the class loads, in seconds; zero or less turns off timed checkpoints.
	 */
	private static int m_cpInterval = 
		dbgaProperties.getPropertiesCacheCheckPointInterval();

	private long m_lastCheckPt = System.currentTimeMillis();

	// Sequence Number for transactions
	private int m_TxnIdSeq = 0;
	// Caches XA transactions
	private transxnXAManager m_XAManager;

	/**
	 * Pre-increments, so the first id from a sequence of 0 is 1.
	 */
	synchronized int getNextTxnIdSeq()
    {
		// increment the txn id sequence number
        m_TxnIdSeq++;
        return m_TxnIdSeq;
    }
    public int getTxnIdSeq()
    {
		// return the current sequence number for the transactions
        return m_TxnIdSeq;
    }
	public void createRecTxnTable()
	{
		// Create the recovery undo hash table . This table is used
		// during the undo phase of recovery.	
		m_RecoveryTxnTable = new collxnHashtable();
	}

	public void endTopAction() throws dbexcpException
	{
		// End the top action for the current transaction.
		getCurrentTransaction().endTopAction();
	}

	/**
	 * A recovery undo transaction, while set, is the current transaction; it is dropped from the
	 * recovery table before being ended.
	 */
	public void endTransaction() throws dbexcpException
	{
		if (m_CurrentRecoveryUndoTxn != null)
			endRecoveryTransaction(m_CurrentRecoveryUndoTxn.getTransactionId());
		endTransaction(getCurrentTransaction());
	}


	/**
	 * After this call getCurrentTransaction falls back to the session's transaction.
	 * createRecTxnTable must run again before any other recovery-table method.
	 */
	public void removeRecTxnTable()
	{	
		// This method can be called during the undo phase of recovery
		m_RecoveryTxnTable = null;
		m_CurrentRecoveryUndoTxn = null;
	}

	public void requestCheckpoint() 
	{
		try {
			// Checks if checkpoint needs to be done.
			long mCurrentTime = System.currentTimeMillis();
			// Example: with an interval of 60 a checkpoint starts only once more than 60000 ms
			// have passed since the last one.
			if (m_cpInterval > 0 &&
				(mCurrentTime - m_lastCheckPt) > (1000 * m_cpInterval)) {
				// If the checkpoint interval has elapsed perform checkpoint.
				m_lastCheckPt = mCurrentTime;
				// Initiate checkpoint
				ckpointManager.getCheckPointManager().asyncCheckPoint();	
				// Release space held by the sprel manager when a session is active
				if (getSessionManager().getCurrentSession() != null) {
					sprelManager.getSprelManager().releaseSpace();	
				}
			}
		}
		catch(dbexcpException dbexcp) {
			System.out.println("Error occured in check point " + dbexcp);
		}
	}

	public void setTopAction() throws dbexcpException 
	{
		// Set top action for the current transaction.
		getCurrentTransaction().setTopAction();
	}

	/**
	 * Returns false, doing nothing, when there is no transaction or it has no first LSN.
	 */
	public boolean prepareToCommit() throws dbexcpException {
        // Prepare to commit. Drop temp tables, free deferred pages and
        // flush the pages

        transxnBase transaction = getCurrentTransaction();

        // Dont prepare empty transactions.

        if (transaction != null &&
                transaction.getFirstLSN() != null) {

 			// Requires a current session whenever the transaction has logged something.
 			getSessionManager().getCurrentSession().dropTempTables(false);
			// Possibly updated free pages
        	boolean freeListUpdated = freeDeferPageChain(transaction);
        	// Flush all pages touched by this transaction
	        flushPages(transaction);
			// Flush free list pages
			condFlushPages(transaction, freeListUpdated);
			return true;
		}
		return false;
	}

	private void condSetTxnIdSeq(int RecTxnId)
	{
		// Keeps the sequence at or above every recovered id, so ids handed out later never reuse
		// one.
		if (RecTxnId > m_TxnIdSeq)
			m_TxnIdSeq = RecTxnId;
	}

	public void endRecoveryTransaction(int TxnId) throws dbexcpException  {
		m_RecoveryTxnTable.remove(new Integer(TxnId));
	}

	public void setTxnIdSeq(int TxnIdSeq)  {
		m_TxnIdSeq = TxnIdSeq;
	}

	private cacheManager getCacheManager()  {
		return cacheManager.getCacheManager();
	}
   
   	public collxnIEnumerator recoveryTxns() {
		return m_RecoveryTxnTable.elements();
	}

	public collxnVector getTxnList() throws dbexcpException  {
		// get both the plain as well as xa transaction list
		collxnVector TxnList = getSessionManager().getTxnList();
		// The XA list is null until the first XA transaction is added, in which case only session
		// transactions are returned.
		collxnIEnumerator TxnEnum = getTxnManager().getXAManager().getTxnList();
		if(TxnEnum != null) {
			while(TxnEnum.hasMoreElements()) {
				TxnList.addElement(TxnEnum.nextElement());
			}
			return TxnList;
        }
		return TxnList;
	}
    
    private dpageDataPage getdPage (int pageNo) throws dbexcpException {
        // Get the specified data page object from the buffer manager
        return (dpageDataPage)cacheManager.getCacheManager().getPage(
                pageNo, new dpageDataPageFactory());
    }

    private sessionManager getSessionManager()
    {
        return sessionManager.getSessionManager();
    }

    /**
     * Reuses the current transaction if there is one, so a second call never creates another.
     */
    public transxnBase condStartTransaction()
    {
        // Starts a transaction if there is no current one
        transxnBase txnBase = getCurrentTransaction();
        if (txnBase == null) 
        {
            txnBase = startTransaction();
        }
        return txnBase;
    }
    public transxnBase getCurrentTransaction()
    {
        // Returns the current transaction
        if (m_CurrentRecoveryUndoTxn != null)
            return m_CurrentRecoveryUndoTxn;
        session ClientSession = getSessionManager().getCurrentSession();
        return ((ClientSession != null) ?
            ClientSession.getCurrentTransaction() : null);
    }

    public transxnBase startTransaction()
    {
        // Starts a single transaction
        session ClientSession = getSessionManager().getCurrentSession();

        // Fetch the session settings and save them within the
        // transaction object.
        Integer transaction_isolation = 
                (Integer) ClientSession.getProperty(4);

		int isolationLevel ;
		
		// Property 4 is stored unchanged; the third constructor argument is 1 when it equals 3 and
		// property 3 otherwise.
		if (transaction_isolation.intValue() == 3)
		{
			isolationLevel = 1;
		}
		else
		{
			Integer txnAutoCommit =  (Integer) ClientSession.getProperty(3);
			isolationLevel = txnAutoCommit.intValue();
		}		

        // Create a transaction 
        transxnBase txnBase = new transxnBase(
			getNextTxnIdSeq(),
			transaction_isolation.intValue(),
			isolationLevel, 1);

		// Set the transaction in the client session
        ClientSession.setCurrentTransaction(txnBase);

		// Save the table ids of the session's log-switched tables
		// in the transaction
	    try {		
			collxnHashtable tablesLogged =  (collxnHashtable) 
							ClientSession.getProperty(2);
		
			if (tablesLogged != null)
			{
				collxnIEnumerator tablesEnum = tablesLogged.elements();
				while (tablesEnum.hasMoreElements())
				{
					Integer tableId = (Integer) tablesEnum.nextElement();
					txnBase.addToLogOffTables(
								new tableLogSwitch(tableId));
				}
			}
		}
		// Exceptions are ignored here
		catch (dbexcpException excp) {
		}

		txnBase.setTransactionName(
			(bufferRange) ClientSession.getProperty(8));

        return txnBase;
    }

	/**
	 * Makes the transaction with this id the current undo transaction, creating and registering it
	 * if the recovery table has none.
	 */
	public transxnBase getRecoveryTransaction(int TxnId) 
	{
		// Currently being Undone during recovery . Add it to the list
		// of transactions being Undone
		m_CurrentRecoveryUndoTxn = (transxnBase) 
			m_RecoveryTxnTable.get(new Integer(TxnId));
		if (m_CurrentRecoveryUndoTxn == null) 
		{
			setCurrRecoveryTransaction(new transxnBase(TxnId));
			// Set the seq number if it is > current seq number.
			condSetTxnIdSeq(TxnId);
		}
		return m_CurrentRecoveryUndoTxn;
	}

	/**
	 * Not registered in the recovery table, not attached to a session and not counted in the id
	 * sequence.
	 */
	public transxnBase startTransaction(int TxnId) 
	{
		// Creates a transaction with the given id
		return new transxnBase (TxnId);
	}

    // Conditionally flush pages at the end of a transaction.
    public void condFlushPages (transxnBase transaction)
        throws dbexcpException
    {
        // Flush free list pages
        condFlushPages(transaction, false);
    }

    public void endRollback (transxnBase transaction)
        throws dbexcpException
    {
 		boolean isDeferFreePagerModified = freeDeferPageChain(transaction);
        // The end record is written only for a transaction that logged something.
        if (transaction != null && !transaction.isEmpty()) {
            transxnLog transxnLog = new transxnLog();
    
            // Write a end log record.
            transxnLog.writeEndLog((byte) 8, null);
        }
    
        // Conditionally flush free list pages
        condFlushPages(transaction, isDeferFreePagerModified);

        // Remove all temp tables of the session.
        session currentSession = getSessionManager().getCurrentSession();
        if (currentSession != null) 
        {
        	// Only the temp tables belonging to this transaction id are rolled back.
        	currentSession.rollbackTempTables(transaction.getTransactionId());
        }
        // End the transaction
        endTransaction(transaction);
    }

	/**
	 * Order: statements close, locks are released, the session's current transaction is cleared
	 * and the XA entry goes last. A checkpoint is requested even when the transaction is null.
	 */
	private void endTransaction(transxnBase transaction)
		throws dbexcpException
	{	
       	if(transaction != null)
       	{
			session currentSession = getSessionManager().getCurrentSession();
			if(currentSession != null)	
			{
	        	jdbcConnection connection = currentSession.getJDBCConnection();
				if(connection != null)
				{
		            connection.getApiConnection().condStmtsClose(
        		        false, null);
				}
			}
        	lockManager.getLockManager().releaseTxnLocks (transaction);
			if (currentSession != null)
				currentSession.setCurrentTransaction(null);
			if(transaction.isXA())
				getTxnManager().getXAManager().removeTransaction(transaction.getXABase().getXid());
        }
        requestCheckpoint();
	}

    public void flushPages(transxnBase transaction)
        throws dbexcpException
    {
		// flushes the pages in the bufMgr corresponding to this transaction
		collxnVector FlushPages = transaction.getFlushPageVec();
		if (FlushPages != null) 
		{
			// The flush vector is replaced by whatever flushDirtyBuffers returns.
			transaction.setFlushPageVec(cacheManager.getCacheManager().
				flushDirtyBuffers(FlushPages));
		}
	}

	public void setCurrRecoveryTransaction(transxnBase transaction)
	{
		m_CurrentRecoveryUndoTxn = transaction;
		m_RecoveryTxnTable.put(new Integer(transaction.getTransactionId()), 
			transaction);
	}

   /**
    * Returns true only if at least one deferred page chain was freed.
    */
   private boolean freeDeferPageChain(transxnBase transaction) 
		throws dbexcpException 
    {
       	boolean isDeferFreePagerModified = false;
 		collxnIEnumerator deferEnum = transaction.deferPageElements();
		// If there are deferred pages, write and sync the buffers
		// before freeing them.
		if(deferEnum.hasMoreElements())
		{
			// All buffers are written and synced once, before any deferred chain is freed.
			getCacheManager().writeAllBuffers();
		  	getCacheManager().syncDataPages();
		}

		while (deferEnum.hasMoreElements()) 
		{
			isDeferFreePagerModified = true;
			int pageId = ((Integer) deferEnum.nextElement()).intValue();
			dpageDataPage freePage = getdPage(pageId);
			// Free the pages
			freePage.freePageChain();
			((cacheCorePage)freePage).releasePage();
        	transaction.removeDeferPageId(pageId);
		}
		return isDeferFreePagerModified;
	}

    private void condFlushPages(transxnBase transaction, 
                boolean isDeferFreePagerModified)
        throws dbexcpException
    {
        // Write all buffers if the transaction requires it or free pages changed
        if (transaction.getFlushPages() || isDeferFreePagerModified) {
            cacheManager.getCacheManager().writeAllBuffers();
        }
    }

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static transxnManager getTxnManager()
	{
       	if(currentCache == null)
           	currentCache = new transxnManager();
       	return currentCache;
	}

   public transxnXAManager getXAManager()
    {
       	if(m_XAManager == null)
           	m_XAManager = new transxnXAManager();
       	return m_XAManager;
    }
}
