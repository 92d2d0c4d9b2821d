package com.taldevex.table;

import com.taldevex.btree.btreeTempBtree;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtNumber;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatIxCol;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTempTables;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

import java.util.Locale;

/**
* tableTempTable abstracts access to a temp table
*/
public class tableTempTable implements tableITempTable
{
  /**
   * Transaction when temp table is created
   */
  private int m_TxnId = 0;

  /**
   * Control page of the temp table
   */
  private int m_ControlPageId = 0;

  /**
   * Table access
   */
  private tableAccess m_TableAccess;

  /**
   * Vector of instantiated index
   *
   */
  private collxnVector m_IndexInstVec;

  /**
   * Is the temp table closed, ie: not used by the current session
   */
  private boolean m_Closed = false;


  /**
   * Type of table, ie: local temp table, global one, system temp table, etc.
   *
   * @return int Type of table
   */
  public int getTableType()
  {
    // The type is always 1, whatever table this wraps.
    return 1;
  }

  /**
	 * Returns the commit behavior for the temp table, "DELETE ROWS" or "PRESERVE ROWS".
   *
   * @return commitBehavior for the temp table
	 */
  public int getCommitBehavior()
  {
    // When there is no ref table, the commit behavior is taken as 0.
    return (m_TableAccess.getRefTable() == null) ? 0 :
            (int)m_TableAccess.getRefTable().getTableDef().getCommitBehavior();
  }

  /**
   * Should this table be logged by transxn manager, true - no, false - yes
   *
   * @return boolean
   */
  public boolean getLogOff()
  {
    return getCommitBehavior() < 1;
  }

  /**
   * Get transaction id of the transaction that created the temp table
   *
   * @return int Transaction id
   */
  public int getTxnId()
  {
    return m_TxnId;
  }

  /**
   * Get table id of the temp table
   *
   * @return int Table id
   */
  public int getTableId()
  {
    // When there is no ref table, the id is -1.
    return (m_TableAccess.getRefTable() == null) ? -1 :
     m_TableAccess.getRefTable().getTableId();
  }

  /**
   * Get control page id of the temp table
   *
   * @return int Control page id
   */
  public int getControlPageId()
  {
    return m_ControlPageId;
  }

  /**
   * Is the temp table closed, ie: not used by the current session
   *
   * @return boolean
   */
  public boolean isClosed()
  {
    return m_Closed;
  }

  /**
   * Is this global temp table
   *
   * @return boolean
   */
  public boolean isGlobalTempTable()
  {
    return m_TableAccess.isGlobalTempTable();
  }
  
  /**
   * Closes the temp table in the current session and closes its
   * instantiated indexes.
   *
   */
  public void close()
  {
    // Closing twice is harmless once the flag is set.
    if (m_Closed)
    {
      return;
    }
    
    // Remove from session
    session tSession = sessionManager.getSessionManager().getCurrentSession();

    if (tSession != null)
    {
      tSession.closeTempTable(this);
      // The closed flag is set only when a current session exists. Without one, a later close runs
      // again and closes the indexes again.
      m_Closed = true;
    }
    
    // Close all instantiated indexes
    if (m_IndexInstVec != null)
    {
      // Indexes are closed whether or not a session was found.
      for (int i = 0; i < m_IndexInstVec.size(); i++)
      {
        btreeTempBtree tBtree = (btreeTempBtree)m_IndexInstVec.elementAt(i);
        tBtree.close();
      }
    }
  }

  /**
   * Get a temp table instance for the specified table id
   *
   * @param p_TableId
   * @return tableTempTable temp table created for a session
   */
  public static tableTempTable getTempTableInstance(int p_TableId)
  {
    session tSession = sessionManager.getSessionManager().getCurrentSession();

    tableTempTable tTempTable;

    // Current session
    tTempTable = tSession.getTempTable(p_TableId);

    return tTempTable;
  }

  /**
   * Drops all tables listed in the temp tables catalog and removes their
   * catalog entries
   *
   * @throws dbexcpException Exception
   */
  public static void dropAllTables() throws dbexcpException
  {
    collxnIEnumerator tTables = null;

    try
    {
      // If the catalog cannot be read, nothing is dropped and no error reaches the caller.
      tTables = syscatStatic.getTempTables();
    }
    catch (dbexcpException e)
    {
      // Ignore catalog exceptions and just return
      return;
    }

    tableAccess tTableAccess = null;

    while (tTables.hasMoreElements())
    {
      syscatTempTables tTempTable = (syscatTempTables)tTables.nextElement();

      // createTable names every catalog entry "TABLE" plus its control page id; other names are
      // left alone.
      if (!tTempTable.getTableName().startsWith("TABLE"))
        continue; // Ignore anything but tables for now

      // Table pages are dropped before the catalog row is deleted; if the drop throws, the entry
      // stays and the rest of the tables are not visited.
      tTableAccess = new tableAccess(tTempTable.getControlPageId());
      tTableAccess.dropTable();

      // Drop entry in Temp tables catalog
      tTempTable.deleteRow(1, false);
    }
  }

  /**
   * Drop the temp table
   *
   * @throws dbexcpException
   */
  public void dropTable() throws dbexcpException
  {
    if (m_TableAccess == null)
      return;

    // Access the table pages
    tableAccess dropAccess = new tableAccess(m_ControlPageId);
    dropAccess.dropTable();

    // Drop entry in Temp tables catalog
    syscatTempTables tTempTables = new
     syscatTempTables("TABLE" + Integer.toString(m_ControlPageId), 0);

    tTempTables.deleteRow(1, false);

    m_TableAccess = null;
  }

  /**
        Creates a temporary btree for each index defined on the table.
  */
	private void instantiateIndexes()
                 throws dbexcpException
  {
    refTable rTable = m_TableAccess.getRefTable();

    defTable tableDef = rTable.getTableDef();

    // First element..
    collxnIEnumerator indexes = tableDef.indexesOrigDef();

    // A table without indexes leaves m_IndexInstVec untouched, which may still be null.
    if (!indexes.hasMoreElements())
      return;

    // Initialize this structure
    if (m_IndexInstVec != null)
    {
      m_IndexInstVec.removeAllElements();
    }
    else
    {
      m_IndexInstVec = new collxnVector();
    }

      collxnVector tabColumns = m_TableAccess.
                getRefTable().getTableDef().getColumnDefVector();

      Locale tLocale = m_TableAccess.getRefTable().getTableDef().getLocale();

      while (indexes.hasMoreElements())
      {
        defIndex nextIndexDef = (defIndex)indexes.nextElement();

        btreeTempBtree index =
          new btreeTempBtree(
                nextIndexDef.getNumberOfKeyColumns(),
                nextIndexDef.getIndexPageSize(),
                false);

        collxnIEnumerator indexColumnEnum =
          nextIndexDef.getKeyColList().getColList();

        int i = 0;

        while (indexColumnEnum.hasMoreElements())
        {
          // colno holds the column's SQL type, not its position; the position is i, one step per
          // key column in key order.
          int colno = ( (syscatIxCol) indexColumnEnum.nextElement()).getSQLType();

          index.setType(colno, i++);

          // We have to set the locale for each column which needs to be
          // evaluated with a specific locale.
          if (tLocale != null)
          {
            // Only these SQL type codes get the table locale. setLocale applies to the whole index
            // and is repeated for each matching column with the same locale.
            if ( (colno == 1) || (colno == 12) ||
                 (colno == 40) )
            {
              // Set the locale at each instance.
              index.setLocale(tLocale);
            }
          }
        }

        // The definition is rebuilt on the temp btree's control page, so getIndexesDef describes
        // this session's btrees rather than the catalog's.
        index.setDefIndex(new defIndex(
          nextIndexDef.getCatalogDef(),
          tableDef,
          index.getControlPageId()));
        m_IndexInstVec.addElement(index);
      }
    }

  /**
   * If the table has an identity column, initialize its identity start and
   * delta values for this temp table.
   *
   * @throws dbexcpException
   */
  private void setAutoincrementColumn() throws dbexcpException
  {
      refTable rTable = getTableAccess().getRefTable();
      collxnVector tabColList = rTable.getTableDef().getColumnDefVector();
      for(int i = 0; i < tabColList.size(); i++)
      {
          defColumn tabCol = (defColumn)tabColList.elementAt(i);
          if(tabCol.isIdentity())
          {
              dtNumber initialValue = null;
              dtNumber identityStartValue = tabCol.getIdentityStart();
              // The delta is read only when a start value exists; otherwise both values go to the
              // command as null.
              if (identityStartValue != null)
              {
                  initialValue = tabCol.getIdentityDelta();                  
              }
              ctableCommand tableCmd = new ctableCommand();
              tableCmd.setIdentityStartValue(identityStartValue);
              tableCmd.setIdentityDeltaValue(initialValue);
              tableCmd.initializeIdentity(m_ControlPageId, rTable);              
              // Only the first identity column is initialized.
              break;
          }
      }
  }
  
	/**
   * Acquire a lock on the table.
   *
   * @param transxn - transaction
   * @param lockType - type of the lock
   * @return boolean result of the table lock request
  	 */
	public boolean lockTable(transxnBase transxn, byte lockType)
                         throws dbexcpException
  {
    return m_TableAccess.getTableLock(lockType, transxn);
  }

  /**
   * getIndexesDef
   *
   * Get indexes for global table
   *
   * @throws dbexcpException
   * @return collxnIEnumerator Indexes enumeration
   */
  public static collxnIEnumerator getIndexesDef(int p_TempTableId)
    throws dbexcpException
  {
    collxnVector tIndexesDef = null;

    // Current session
    tableTempTable tTempTable = getTempTableInstance(p_TempTableId);

    // With no session instance or no instantiated indexes, the shared empty enumeration is
    // returned instead of null.
    if (tTempTable != null && tTempTable.m_IndexInstVec != null)
    {
      tIndexesDef = new collxnVector();
      collxnIEnumerator tIndexEnum  = tTempTable.m_IndexInstVec.elements();

      while(tIndexEnum.hasMoreElements())
      {
        btreeTempBtree tBtree = (btreeTempBtree)tIndexEnum.nextElement();
        tIndexesDef.addElement(tBtree.getDefIndex());
      }
    }
    return (tIndexesDef == null) ? collxnVector.m_nullEnum :
                                   tIndexesDef.elements();
  }
  /**
   * get IndexVector.
   *
   * @return collxnVector of instantiated indexes
   */
  public collxnVector getIndexVector()
    throws dbexcpException
  {
    // May be null if the table has never had indexes instantiated.
    return m_IndexInstVec;
  }

  /**
   * Returns the table access to get at data.
   *
   * @return tableAccess table access
   */
  public tableAccess getTableAccess()
  {
    return m_TableAccess;
  }

  /**
   * Instantiates the global temp table for the current session, unless the
   * session already has one, in which case it is attached to the table access
   *
   * @param p_TableAccess table access of the base table
   * @throws dbexcpException
   */
  public static void instantiateGlobalTempTable(
            tableAccess p_TableAccess) throws dbexcpException
  {
    tableTempTable tTempTable = getTempTableInstance( p_TableAccess.
     getRefTable().getTableId());

    if (tTempTable == null)
    {
      // The constructor already links the access and registers with the session; identity setup
      // and index creation follow on the new instance only.
      tTempTable = new tableTempTable(p_TableAccess);

      // Initialize the auto increment column if any...
      tTempTable.setAutoincrementColumn();

      // Instantiate indexes
      tTempTable.instantiateIndexes();
        
    }
    else
    {
      // An existing session instance is only linked to this access; identity values and indexes
      // are not set up again.
      p_TableAccess.setTempTable(tTempTable);
    }
  }

  /**
   * Creates a temp table with the default page size
   *
   * @throws dbexcpException
   */
  public tableTempTable() throws dbexcpException
  {
      createTable(transxnManager.getTxnManager().getCurrentTransaction(),
                    cacheManager.getCacheManager().getDefaultPageSizeInK(),
                    cacheManager.getCacheManager().getDefaultPageSizeInK());
  }


  /**
     Creates a temp table with the given page sizes.

     @param p_uTableSize the size in K
     @param p_uLobSize the size in K
  */
  public tableTempTable( int p_uTableSize,
                            int p_uLobSize )
             throws dbexcpException
  {
      createTable(transxnManager.getTxnManager().getCurrentTransaction(),
                    p_uTableSize,
                    p_uLobSize);
  }

  /**
     Creates a temp table for the given table access, using the page sizes
     of its table definition.

     @param p_TableAccess table access of the base table
  */
  public tableTempTable(tableAccess p_TableAccess)
        throws dbexcpException
  {
    // This must be set before createTable, so createTable reuses this access instead of making a
    // new one and getLogOff sees the base table's commit behavior.
    m_TableAccess = p_TableAccess;
    createTable(transxnManager.getTxnManager().getCurrentTransaction(),
                  m_TableAccess.getRefTable().getTableDef().getTablePageSizeInK(),
                  m_TableAccess.getRefTable().getTableDef().getLobPageSizeInK());
  }

  /**
     Creates a temp table in the given transaction.

     @param p_Transxn
     @param p_uTableSize the size in K
     @param p_uLobSize the size in K
  */
  public tableTempTable(
  			transxnBase p_Transxn,
        int p_uTableSize,
        int p_uLobSize)
        throws dbexcpException
  {
    createTable(p_Transxn, p_uTableSize, p_uLobSize);
  }

  /**
   * Create a temp table, ie: temp table catalog table and table pages
   *
   * @param transxn - Transaction owning the temp table
   * @param p_uTableSize - Page size for the table
   * @param p_uLobSize - Page size for the lob
   * @throws dbexcpException - Exception
   */
  public void createTable( transxnBase transxn,
                              int p_uTableSize,
                              int p_uLobSize)
                               throws dbexcpException
  {
      // The transaction must not be null; its id is recorded as the creating transaction.
      m_TxnId = transxn.getTransactionId();
      
      if (m_TableAccess == null)
      {
        m_TableAccess = new tableAccess();
      }

      // Access the table pages
      m_ControlPageId =
        m_TableAccess.createTable( transxn, p_uTableSize, p_uLobSize, getLogOff());

      // Link the underlying table access to this temp table
      m_TableAccess.setTempTable(this);

      // Set the temp table in the current session
      sessionManager.getSessionManager().getCurrentSession().addTempTable(this);

      // Put an entry in Temp tables catalog
      syscatTempTables tTempTables = new
       syscatTempTables("TABLE" + Integer.toString(m_ControlPageId), m_ControlPageId);

      // The catalog row goes in last, after the pages exist and the session holds the table.
      tTempTables.insertRow(false, false);
  }
}
