package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheStatic;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lob.lobPage;
import com.taldevex.lob.lobPageFactory;
import com.taldevex.lock.lockKey;
import com.taldevex.lock.lockManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

public class tableStatic implements cacheConstants
{
  /**
   * Maps page size to the largest field that fits on a table page of that size. Entries are only
   * added, never removed, and every access locks this table.
   */
  private static collxnHashtable m_MaxFieldSizeTable = new collxnHashtable();
  public static tableControlPageFactory
              m_TableControlPageFactory = null;

  public static tableRowHeaderPageFactory
              m_TableRowHeaderPageFactory = null;

  public static tableRowExtentPageFactory
              m_TableRowExtentPageFactory = null;

  public static lobPageFactory
              m_LobPageFactory = null;

  /**
   * The factories are built once when the class loads, so every cache lookup for a page kind uses
   * the same factory.
   */
  static
  {
    m_TableControlPageFactory       = new tableControlPageFactory();
    m_TableRowHeaderPageFactory     = new tableRowHeaderPageFactory();
    m_TableRowExtentPageFactory     = new tableRowExtentPageFactory();
    m_LobPageFactory                = new lobPageFactory();
  }

  /**
   * findFieldSizeToFitPage
   *
   * this method is used to determine maximum field size that can fit on a
   * particular table page
   */
  public static synchronized int findFieldSizeToFitPage(int p_PageSize)
                                                throws dbexcpException
  {
      // A cached size of 0 cannot be told apart from a missing entry, so a page size whose
      // computed field size is 0 is recomputed on every call.
      int uFieldSize = getFieldSizeToFitPage(p_PageSize);

      // The method is synchronized on the class, so only one thread at a time computes and stores
      // a size; the table's own monitor separately guards each get and put.
      if (uFieldSize == 0)
      {
        // Not in table.. determine and put in table for later retrieval
        tableAccess irtAccess = new tableAccess();
        uFieldSize = irtAccess.getFieldSizeToFitPage(p_PageSize);
        putFieldSizeToFitPage(p_PageSize, uFieldSize);
      }
      // else retrieve and return corresponding value from table

      return uFieldSize;
  }

  private static int getFieldSizeToFitPage(int p_PageSize)
  {
    synchronized (m_MaxFieldSizeTable)
    {
      Integer iPageSize = new Integer(p_PageSize);

      Integer iMaxFieldSize  = (Integer)m_MaxFieldSizeTable.get( iPageSize );

      return (iMaxFieldSize != null) ?
            iMaxFieldSize.intValue() :
            0;
    }
  }

  private static void putFieldSizeToFitPage(int p_PageSize, int p_Size)
  {
    synchronized (m_MaxFieldSizeTable)
    {
      Integer iPageSize    = new Integer(p_PageSize);
      Integer iMaxFieldSize = new Integer(p_Size);

      m_MaxFieldSizeTable.put(iPageSize, iMaxFieldSize);
    }
  }

  public static int getTableLock(
                int p_TablePageId,
                tableRowPointer p_RowPointer,
                byte p_LockMode,
                boolean p_PromoteLock)
          throws dbexcpException
  {
    // The key holds only the table page id, so the lock covers the whole table; the row pointer is
    // not part of it.
    return getLockManager().getTableLock(
                    getCurrentTransaction(),
                    new lockKey(p_TablePageId),
                    p_LockMode,
                    p_PromoteLock);
  }

  /**
   *  Releases table level lock
  */
  static void releaseTableLock(int p_TablePageId, byte p_LockMode)
  {
      transxnBase tTransxn = getCurrentTransaction();
      
      // Without a current transaction there is nothing to release, so this returns quietly.
      if (tTransxn==null)
          return;

      getLockManager().releaseLock(
                      tTransxn,
                      new lockKey(p_TablePageId),
                      p_LockMode);
  }

  static lobPage getLobPage(int pageId)
                 throws dbexcpException
  {
      // The cast holds only if the page id refers to a page built by the LOB factory.
      return (lobPage)cacheStatic.getPage( pageId,
                                              m_LobPageFactory);
  }

  static tableRowExtentPage getRowExtentPage(int pageId)
                                 throws dbexcpException
  {
      return (tableRowExtentPage) cacheStatic.getPage(
                                    pageId,
                                    m_TableRowExtentPageFactory);
  }

  static int promoteRowLock( lockKey lockKey,
                                    boolean promoteLock)
    throws dbexcpException
  {
        // The lock mode is always 5, whatever the caller wants; only the key and the promote flag
        // come from the caller.
        return getLockManager().promoteRowLock(
                      getCurrentTransaction(),
                      lockKey,
                      (byte) 5,
                      promoteLock);
  }

  /**
   * Get Current Transaction.
   *
   * @return Returns the txn of the calling thread.
   */
  private static transxnBase getCurrentTransaction()
  {
      return transxnManager.getTxnManager().getCurrentTransaction();
  }

  /**
   * Get Lock Manager.
   *
   * @return The reference of lock manager.
   */
  private static lockManager getLockManager()
  {
      return lockManager.getLockManager();
  }

  /**
   * Get the table lock mode.
   *
   * @param p_TablePageId Tables pageid.
   * @return Lock mode of the table.
   */
  public static byte getTableLockMode(int p_TablePageId, transxnBase p_Txn)
  {
      return getLockManager().getTableLockMode(
                            p_Txn,
                            new lockKey(p_TablePageId));
  }

  /**
   * This function releases the lock acquired by the transaction.
   *
   * @param p_TablePageId A page no which MUST be a control page no.
   * @param p_RowPointer Pointer to a row in a table.
   * @param p_LockMode Mode of the lock to be released.
  */
  static void releaseRowLock(int p_TablePageId,
                                    tableRowPointer p_RowPointer,
                                    byte p_LockMode)
  {
      // The current transaction is passed on as is, with no null check as in releaseTableLock.
      getLockManager().releaseLock(getCurrentTransaction(),
                                new lockKey(p_TablePageId, p_RowPointer),
                                p_LockMode);
  }

  public static int getRowLock(
                      int p_TablePageId,
                      tableRowPointer p_RowPointer,
                      byte p_LockMode,
                      boolean p_PromoteLock)
    throws dbexcpException
  {

      transxnBase tTransxn = getCurrentTransaction();

      // No transaction or dirty read: no row lock is taken
      if ( tTransxn == null || tTransxn.isDirtyRead())
      {
          // With no transaction, or under dirty read, no row lock is requested and 4 is returned
          // instead of a lock manager result.
          return 4;
      }

    return getLockManager().getRowLock(
                    tTransxn,
                    new lockKey(p_TablePageId, p_RowPointer),
                    p_LockMode,
                    p_PromoteLock);
  }
  
  /**
   * This function releases the lock acquired by the transaction.
   *
   * @param p_TablePageId A page no which MUST be a control page no.
   * @param p_RowPointer Pointer to a row in a table.
   * @param p_LockMode Mode of the lock to be released.
   */
  public static void releaseRowLock(int p_TablePageId,
                                    bufferRange p_RowPointer,
                                    byte p_LockMode)
  {
      getLockManager().releaseLock(getCurrentTransaction(),
                                new lockKey(p_TablePageId, p_RowPointer),
                                p_LockMode);
  }

  public static void releaseRowLock(
                      transxnBase p_Txn,
                      lockKey p_LockKey,
                      byte p_LockMode)
  {
      getLockManager().releaseLock(p_Txn, p_LockKey, p_LockMode);
  }

  /**
   * Unlike the other getRowLock overloads, this one has no shortcut for a null or dirty-read
   * transaction; every request goes to the lock manager.
   */
  public static int getRowLock(
                      transxnBase p_Txn, 
                      lockKey p_LockKey,
                      byte p_LockMode, 
                      boolean p_PromoteLock)
    throws dbexcpException
  {
      return getLockManager().getRowLock(p_Txn,
                                        p_LockKey,
                                        p_LockMode,
                                        p_PromoteLock);
  }

  public static void downGradeLock(
                      transxnBase p_Txn, 
                      lockKey p_LockKey,
                      byte p_LockMode)
  {
      getLockManager().downGradeLock(p_Txn, p_LockKey, p_LockMode);
  }

  public static int getRowLock(
                      transxnBase p_Txn,
                      int p_TablePageId,
                      bufferRange p_RowPointer,
                      byte p_LockMode,
                      boolean p_PromoteLock)
        throws dbexcpException
  {
      // No transaction or dirty read: no row lock is taken
      if (p_Txn == null || p_Txn.isDirtyRead())
      {
          // Same shortcut as the current-transaction overload, but applied to the transaction the
          // caller passes in.
          return 4;
      }

      return getLockManager().getRowLock(
                    p_Txn,
                    new lockKey(p_TablePageId, p_RowPointer),
                    p_LockMode,
                    p_PromoteLock);
  }

  /**
   * Same as the four-argument getTableLock, but locks on behalf of the given transaction instead
   * of the current one.
   */
  public static int getTableLock(
                int p_TablePageId,
                tableRowPointer p_RowPointer,
                byte p_LockMode,
                boolean p_PromoteLock,
                transxnBase p_Txn)
          throws dbexcpException
  {       
      return getLockManager().getTableLock(
                    p_Txn,
                    new lockKey(p_TablePageId),
                    p_LockMode,
                    p_PromoteLock);
  }

  public static tableControlPage getControlPage(int pageId)
                  throws dbexcpException
  {
      return (tableControlPage)cacheStatic.getPage( pageId,
                                                       m_TableControlPageFactory);
  }

  public static tableRowHeaderPage getRowHeaderPage(int pageId)
                                   throws dbexcpException
  {
      return  (tableRowHeaderPage)cacheStatic.getPage(  pageId,
                                                         m_TableRowHeaderPageFactory);
  }
}
