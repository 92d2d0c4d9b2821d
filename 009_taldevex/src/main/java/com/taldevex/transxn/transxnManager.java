package com.taldevex.transxn;

import com.taldevex.buffer.bufferRange;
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
 * This is a process-wide singleton. It tracks the transaction id sequence, recovery transactions
 * and checkpoint timing.
 */
public class transxnManager
{
  private static transxnManager currentCache;

  // ----- variables that track txn's
  private int m_TxnIdSeq = 0;
  private transxnXAManager m_XAManager;
  private transxnBase m_CurrentRecoveryUndoTxn = null;
  private collxnHashtable m_RecoveryTxnTable;

  // checkpoint times
  private long m_lastCheckPt = System.currentTimeMillis();
  /**
   * The interval is in seconds and is read once at class load. A value of zero or less disables
   * checkpoints.
   */
  private static int m_cpInterval =
    dbgaProperties.getPropertiesCacheCheckPointInterval();


  /**
  * Static method get a reference to the singleton transxnManager object.
  */
  public static transxnManager getTxnManager()
  {
    if (currentCache == null)
      currentCache = new transxnManager();
    return currentCache;
  }


  /**
  * Creates internal XA transaction manager
  */
  public transxnXAManager getXAManager()
  {
    if (m_XAManager == null)
      m_XAManager = new transxnXAManager();
    return m_XAManager;
  }


  /**
  * <P>Update txn id variable; if <code>txnId</code>
  * is higher than current Id value.
  */
  private void condSetTxnIdSeq(int txnId)
  {
    // The id only ever rises, so replaying records in any order leaves the highest id seen, and
    // new ids start above it.
    if (txnId > m_TxnIdSeq)
      m_TxnIdSeq = txnId;
  }


  /**
  * <P>Updates txn id variable.
  */
  public void setTxnIdSeq(int txnId)
  {
    m_TxnIdSeq = txnId;
  }


  /**
  * <P>Returns the currrent transaction Id.
  */
  public int getTxnIdSeq()
  {
    return m_TxnIdSeq;
  }


  /**
  * <P>Create the recovery transaction table.
  */
  public void createRecTxnTable()
  {
    m_RecoveryTxnTable = new collxnHashtable();
  }


  /**
  * <P>Remove the recovery transaction table.
  */
  public void removeRecTxnTable()
  {
    m_RecoveryTxnTable = null;
    // Clearing this makes getCurrentTransaction fall back to the session's transaction.
    m_CurrentRecoveryUndoTxn = null;

  }


  /**
  * Ends the current transaction.
  */
  public void endTransaction() throws dbexcpException
  {
    // Only the table entry is removed here. m_CurrentRecoveryUndoTxn stays set, so
    // getCurrentTransaction below still returns it.
    if (m_CurrentRecoveryUndoTxn != null)
    {
      endRecoveryTransaction(m_CurrentRecoveryUndoTxn.getTransactionId());
    }

    endTransaction(getCurrentTransaction());

  } // endTransaction()


  /**
  * Ends a rolled back transaction: writes the rollback log record if
  * the transaction is not empty.
  */
  public void endRollback(transxnBase txn) throws dbexcpException
  {
    // Chains are freed before the rollback record is written. The result decides whether all
    // buffers are written below.
    boolean pagesFreed = freeDeferPageChain(txn);

    // A transaction that logged nothing writes no rollback record.
    if (txn != null && !txn.isEmpty())
    {
      transxnLog log = new transxnLog();
      log.writeEndLog((byte) 8, null);
    }

    condFlushPages(txn, pagesFreed);

    session s = getSessionManager().getCurrentSession();
    if (s != null)
    {
      // Temp table changes of this transaction are undone before its locks are released.
      s.rollbackTempTables(txn.getTransactionId());
    }

    endTransaction(txn);

  } // endRollback()


  /**
   * Ends a transaction: this is the common path taken during normal
   * commit, rollback and internal exception.
   *
   * @param txn The current transaction
   */
  private void endTransaction(transxnBase txn) throws dbexcpException
  {
    // A null transaction skips cleanup but still allows a checkpoint.
    if (txn != null)
    {
      session s = getSessionManager().getCurrentSession();
      if (s != null)
      {
        jdbcConnection c = s.getJDBCConnection();
        if (c != null)
        {
          // Open statements are closed before the locks are released.
          c.getApiConnection().condStmtsClose(false, null);
        }
      }

      lockManager.getLockManager().releaseTxnLocks(txn);

      if (s != null)
      {
        s.setCurrentTransaction(null);
      }

      // if it is XA, remove it from tracking vector
      if (txn.isXA() == true)
      {
        getTxnManager().getXAManager().removeTransaction(
          txn.getXABase().getXid());
      }
    }
    // A checkpoint is considered at every transaction end.
    requestCheckpoint();

  } // endTransaction()


  /**
  * Called to flush pages at the close of the transaction for txn.
  */
  public void flushPages(transxnBase txn) throws dbexcpException
  {
    collxnVector flushVec = txn.getFlushPageVec();
    if (flushVec != null)
      txn.setFlushPageVec(getCacheManager().flushDirtyBuffers(flushVec));

  } // flushPages()


  /**
   * <P>Returns a txn from the recovery transaction cache,
   * or creates a new one, or the same as current recovery
   * transaction.
   */
  public transxnBase getRecoveryTransaction(int txnId)
  {
    // createRecTxnTable must have run first. Every lookup makes the result the current recovery
    // transaction, and a miss registers a new one.
    m_CurrentRecoveryUndoTxn = (transxnBase) m_RecoveryTxnTable.get(
      new Integer(txnId));
    if (m_CurrentRecoveryUndoTxn == null)
    {
      setCurrRecoveryTransaction(new transxnBase(txnId));
      condSetTxnIdSeq(txnId);
    }
    return m_CurrentRecoveryUndoTxn;
  }


  /**
  * <P>Returns an enumerator over recovery transactions table.
  */
  public collxnIEnumerator recoveryTxns()
  {
    return m_RecoveryTxnTable.elements();
  }


  /**
  * <P>Returns the vector of all transaction.
  */
  public collxnVector getTxnList()
    throws dbexcpException
  {
    // vector of session txns
    collxnVector v = getSessionManager().getTxnList();
    // vector of xa txns
    collxnIEnumerator e = getTxnManager().getXAManager().getTxnList();
    if (e != null)
    {
      // XA transactions are appended after the session transactions.
      while (e.hasMoreElements())
        v.addElement(e.nextElement());
    }
    return v;

  } // getTxnList()

  /**
   *  Removes an entry from the recovery tranaction table.
   */
  public void endRecoveryTransaction(int txnId) throws dbexcpException
  {
    m_RecoveryTxnTable.remove(new Integer(txnId));
  }


  /**
   * <P> Starts an asynchronous checkpoint when the configured checkpoint
   * interval (in seconds) has passed since the last checkpoint.
   */
  public void requestCheckpoint()
  {
    try
    {
      long currentTimeMillis = System.currentTimeMillis();
      // do check pointing if interval is specified
      if (m_cpInterval > 0 &&
          (currentTimeMillis - m_lastCheckPt) > (1000 * m_cpInterval))
      {
        m_lastCheckPt = currentTimeMillis;
        ckpointManager.getCheckPointManager().asyncCheckPoint();
        if (getSessionManager().getCurrentSession() != null)
        {
          // release the sort space after the checkpoint
          sprelManager.getSprelManager().releaseSpace();
        }
      }

    }
    catch (dbexcpException e)
    {
      // Errors are printed, not thrown, so ending a transaction never fails because of a
      // checkpoint.
      System.out.println("Error occured in check point " + e);
    }

  } // requestCheckpoint()


  /**
  * Cond Start up of a new transaction. Returns a
  * new txn if the current one is null.
  */
  public transxnBase condStartTransaction()
  {
    transxnBase txn;
    if ((txn = getCurrentTransaction()) == null)
      txn = startTransaction();

    return txn;
  }


  /**
   * Returns the current transaction associated with the
   * Current Session. If the transaction is null, then there
   * is no transaction.
   */
  public transxnBase getCurrentTransaction()
  {

    // A recovery transaction takes precedence over the session's transaction.
    if (m_CurrentRecoveryUndoTxn != null)
      return m_CurrentRecoveryUndoTxn;

    session s = getSessionManager().getCurrentSession();

    if (s != null)
      return s.getCurrentTransaction();

    return null;
  }


  /**
  * <p> Starts up a transaction. The current transaction
  * is set to the same as the transaction returned.
  * The session's properties supply the txn properties.
  *
  * Precondition:
  *  Current Txn Not Set
  */
  public transxnBase startTransaction()
  {
    session currSession = getSessionManager().getCurrentSession();
    int mode, transxnType;
    // A current session must exist, with Integer values for properties 4 and 3.
    Integer TxnType = (Integer) currSession.getProperty(4);
    if (TxnType.intValue() == 3)
      // this transaction type always uses mode 1
      mode = 1;
    else
      mode = ((Integer) currSession.getProperty(3)).intValue();
    transxnBase txn =
      new transxnBase(getNextTxnIdSeq(), TxnType.intValue(), mode, 1);

    // must be set before handling logoff
    currSession.setCurrentTransaction(txn);

    // log-off tables are added unconditionally
    try
    {
      // A failure while reading log-off tables is ignored, and the transaction is still returned.
      collxnHashtable sourceTables =
        (collxnHashtable) currSession.getProperty(2);
      if (sourceTables != null)
      {
        collxnIEnumerator iter = sourceTables.elements();
        while (iter.hasMoreElements())
        {
          // Each hashtable value is an Integer.
          txn.addToLogOffTables(new tableLogSwitch(((Integer) iter.nextElement()).intValue()));
        }
      }
    }
    catch (dbexcpException e)
    {
    }

    // set transaction name if available
    txn.setTransactionName((bufferRange) currSession.getProperty(8));
    return txn;

  } // startTransaction()

  /**
   * <P> Returns the next seq id for transaction.
   */
  synchronized int getNextTxnIdSeq()
  {
    // This is synchronized so concurrent starts get distinct ids. The first id after 0 is 1.
    ++m_TxnIdSeq;
    return m_TxnIdSeq;
  } // getNextTxnIdSeq()


  /**
   * <P> Returns the cachemanager for the session
   */
  private cacheManager getCacheManager()
  {
    return cacheManager.getCacheManager();

  } // getCacheManager()


  /**
   * <P> Returns the session manager for the singleton session.
   */
  private sessionManager getSessionManager()
  {
    return sessionManager.getSessionManager();

  } // getSessionManager()


  /**
  * Fetches a dPage give a pageId.
  */
  private dpageDataPage getdPage(int pageId) throws dbexcpException
  {
    return (dpageDataPage) cacheManager.getCacheManager().getPage(
      pageId, new dpageDataPageFactory());
  }


  /**
  * <P> Creates a transaction object for the specified id.
  */
  public transxnBase startTransaction(int txnId)
  {
    return new transxnBase(txnId);
  }


  /**
  * <P> Conditional flushing of pages will occur. If there is
  * nothing to be flushed, then a no-op.
  */
  public void condFlushPages(transxnBase txn)
    throws dbexcpException
  {
    condFlushPages(txn, false);
  }

  /**
  * Called to free defer page chains
  */
  private boolean freeDeferPageChain(transxnBase txn)
    throws dbexcpException
  {
    boolean pasFreed = false;
    collxnIEnumerator synch = txn.deferPageElements();
    // All buffers are written and data pages synced once, before any chain is freed.
    if (synch.hasMoreElements())
    {
      getCacheManager().writeAllBuffers();
      getCacheManager().syncDataPages();
    }
    while (synch.hasMoreElements())
    {
      int deferPageId = ((Integer) synch.nextElement()).intValue();
      dpageDataPage fPage = getdPage(deferPageId);
      fPage.freePageChain();
      fPage.releasePage();
      // remove from the vector.
      txn.removeDeferPageId(deferPageId);
      // The result is true if at least one chain was freed.
      pasFreed = true;
    }
    return pasFreed;
  }

  /**
  * <P> Writes all buffers if the transaction requests flushing or
  * pages were freed.
  */
  private void condFlushPages(
    transxnBase txn,
    boolean pagesFreed)
    throws dbexcpException
  {
    if (txn.getFlushPages() || pagesFreed)
    {
      cacheManager.getCacheManager().writeAllBuffers();
    }
  }

  /**
   * Sets the _Current transaction_
   */
  public void setCurrRecoveryTransaction(transxnBase txn)
  {
    m_CurrentRecoveryUndoTxn = txn;
    // The transaction is registered under its id, replacing any entry with the same id.
    m_RecoveryTxnTable.put(
      new Integer(txn.getTransactionId()),
      txn);
  }


  /**
  * <P> Prepares the current transaction for commit: drops temp tables,
  * frees deferred page chains and flushes pages. Returns false if there
  * is no transaction or it has not logged anything.
  */
  public boolean prepareToCommit() throws dbexcpException
  {
    transxnBase txn = getCurrentTransaction();
    // A null first LSN means nothing was logged, so temp tables are not dropped and nothing is
    // flushed.
    if ((txn == null) || (txn.getFirstLSN() == null))
    {
      return false;
    }
    else
    {
      // drop temp tables on commit
      getSessionManager().getCurrentSession().dropTempTables(false);
    }
    // The order is: free deferred chains, flush the transaction's page vector, then write all
    // buffers if needed.
    boolean pagesFreed = freeDeferPageChain(txn);
    flushPages(txn);

    condFlushPages(txn, pagesFreed);
    return true;
  }

} // transxnManager
