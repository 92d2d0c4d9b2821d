package com.taldevex.api;

import com.taldevex.call.callCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandDMLDQL;
import com.taldevex.command.commandInterface;
import com.taldevex.commit.commitCommand;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expBase;
import com.taldevex.insert.insertCommand;
import com.taldevex.returnf.returnfCommand;
import com.taldevex.rollback.rollbackCommand;
import com.taldevex.select.selectCommand;
import com.taldevex.setcmd.setcmdCommand;
import com.taldevex.shutdown.shutdownCommand;
import com.taldevex.table.tableITempTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.unisynccmds.unisynccmdsCommand;

/**
 *
 * apiStatement handles the user interface for sql statements.
 *
 */

public class apiStatement
{

	private apiConnection	m_Connection;
	private commandInterface m_Command;
	private apiBindParameter m_BindData[];

	private int		m_RowCount;
	private int		m_TotalRowsAffected;
	
	// -------------------------------------------------------------
	// The following flag is true if this statement survives a commit
	// and false if the statement should be automatically closed.
	// -------------------------------------------------------------
	
	private boolean	m_survivesCommit;

	private apiResultSet	m_rs;

	private boolean	m_isClosed;
	
	private boolean	m_IsPreparedStmt;
	private boolean m_ScanFlag = false;
	private boolean m_SelFlag;

	private apiCachedEntry	m_cachedPS = null;
	private String	m_SQLKey;

	private boolean m_useCache = false;
	private int     m_ResultSetIndex = 0;
	private int     m_ResultCount;
	private boolean m_CancelFlag;
	private boolean	m_DBAccessFlag;
	private Object	m_FlagMonitor = new Object();
    private boolean m_cacheAvailable = true;
    private boolean m_NewUnisyncCommandFlag = false;

    // ----------------------------------------------
    // State of ReturnGeneratedKeys: 1 returns generated keys, 2 does not.
    // The default State.
    private int m_ReturnGeneratedKeys = 2; // Default is NO_GENERATED_KEYS
    // ----------------------------------------------

    private apiResultMetaData m_IdentityColumnMD;
    private collxnVector        m_GeneratedKeys;

    private boolean m_HoldResultSet = false;

    // flag used to determine if the underlying tablelocks were released

    private boolean m_TableLocksReleased = false;

    public int getCommandId()
    {
        return(m_Command.getCommandId());
    }

	public int getCurrRowNumber()
	{

		return(((selectCommand)m_Command).getCurrRowNumber());

	}
	public int getCursorType()
	{
		// Non-select commands report 0.
		if (getCommandType() instanceof selectCommand)
			return(((selectCommand)getCommandType()).getCursorType());
		else
			return(0);
	}
	/**
	 * @return Returns the MarkerListSize.
	 */
	public int getMarkerListSize()
	{
		return m_Command.getMarkerListSize();
	}
/**
 * Advances to the next result set and returns its index.
 * 
 */
public int getMoreReuslts() {
	// The index is incremented before it is returned, so the first call after execute returns 1.
	++m_ResultSetIndex;
	return m_ResultSetIndex;
}
/**
 * Returns the resultSetCount.
 * @return int
 */
public int getResultSetCount() throws dbexcpException
{
    return m_Command.getResultSetCount();
}
/**
 * @return int
 */
public int getRowCount() {
	return m_RowCount;
}
/**
	* 
	* Cancels a statement currently being executed.
	* 
	*/
public void cancel() throws dbexcpException
{

	// ---------------------------------------------------------
	// If the result set is holdable and this is a query, only
	// mark the table locks as released while the transaction
	// is in state 2.
	// ---------------------------------------------------------

	if (m_HoldResultSet && m_SelFlag)
	{
		transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();

		if (txn != null && txn.getTRNState() ==  2)
		{
		    m_TableLocksReleased = true;
		    return;
		}
	}

    m_CancelFlag = true;
    
	// m_DBAccessFlag is read under the same monitor that setDBAccessFlag writes under. If a
	// database call is in progress, the scan is left alone here and the executing thread releases
	// it through processCancel in its finally block. Otherwise it is released at once.
	synchronized(m_FlagMonitor)
	{
		if (!getDBAccessFlag())
   		{
			scanReleaseResources();
		}
	}

}

private void checkAndLockTables() throws dbexcpException
{
	// Locks are reacquired only after cancel has marked them released. A transaction is started
	// first because the locks and the session's temporary table locks are taken in the current
	// transaction.
	if (m_TableLocksReleased)
	{

            // ---------------------------------------------------------------
            // Need to reacquire the table locks and check consistency
			// ---------------------------------------------------------------

			transxnManager.getTxnManager().condStartTransaction();

			((selectCommand)m_Command).lockTablesAndCheckConsistency(true);

			transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();

			collxnIEnumerator tenum = m_Connection.getSession().getTempTableList();

			while (tenum.hasMoreElements())
			{
				((tableITempTable)tenum.nextElement()).lockTable(txn, (byte) 5);
			}

			m_TableLocksReleased = false;
	}
}

void clear() throws dbexcpException
{

    // Release the scan once all result sets have been consumed.
    if (m_ResultSetIndex - 1 >= m_Command.getResultSetCount())
        scanReleaseResources();
}

/**
 * 
 * discard parameter information.
 * 
 */
public void clearBindData() throws dbexcpException
{
	//
    // If there are no bind parmeters get out of the method
    //

    if (m_BindData == null)
        return;
	int nLength = m_BindData.length;
	for (int i = 0; i < nLength; i++) {
		apiBindParameter bdParam = m_BindData[i];
		if (bdParam != null) {
			bdParam.releaseResources();
		}
		m_BindData[i] = null;
	}

}

public void clearBindParameters() throws dbexcpException
{
    clearBindData();
}

private void clearCancelFlag()
{
    m_CancelFlag = false;

}

public void clearRowCache()
{

	// -------------------------------------------------
	// If the command is a select command then clear the
	// record cache
	// -------------------------------------------------
	
	if (m_Command instanceof selectCommand)
		((selectCommand)m_Command).clearRowCache();
}

/**
 * Closes the statement and releases resources.
 * @param none
 * @return no return
 */
public void close() throws dbexcpException
{
	// Check for a valid connection
	m_Connection.isConnectionValid();

	if (!m_isClosed)
	{	
		// releaseResources must run before planReleaseResources. It does nothing once m_Command is
		// null, so the reverse order would leave the scan, result set and bind slots unreleased.
		releaseResources();
		planReleaseResources();
		m_Connection.removeSQLStatement(this);
		m_isClosed = true;
	}
	
}

/**
 * conditional close: if stmt pooled then call releaseResources; otherwise
 * it it a nonpooled stmt then simply close it!
 * @param none
 * @return no return
 */
void condClose() throws dbexcpException
{
    // A prepared statement keeps its compiled plan and cache entry so it can be executed again.
    // Only the per-execution resources are freed.
    if (m_IsPreparedStmt)
        releaseResources();
    else
        close();
}
public void condRollback() throws dbexcpException
{
	m_Connection.isConnectionValid();

	m_Connection.condRollback();
}
private void createRs() throws dbexcpException
{
    if (m_rs == null)
        m_rs = new apiResultSet(this);
}
public void deleteRow() throws dbexcpException
{

	// Check for a valid dbexcpException connection exception
	m_Connection.isConnectionValid();

    // A pending cancel releases the statement's resources and fails the call with 86018 before any
    // locks are reacquired.
    if (processCancel())
        throw new dbexcpException(86018);

	checkAndLockTables();

    ((selectCommand)m_Command).deleteRow();
}

/**
 * 
 * Executes a complied and bound 	statement.
 * 
 */
public void execute() throws dbexcpException
{
	execute(0);
}
//
// Destructor for the prepared statement.  Close the cached entry.
//

protected void finalize()
{

	// Closes a cache entry still held when the object is finalized, so the entry is closed even if
	// close was never called.
	if (m_cachedPS != null)
		m_cachedPS.close();
		
}
public void getResultSet()
{
    // just increment the result set count for the time being!
    ++m_ResultSetIndex;
}

public void planReleaseResources() throws dbexcpException
{

	if (m_cachedPS != null)
	{
		m_cachedPS.close();
		m_cachedPS = null;
	}

	m_Command = null;

}
/**
 * 
 * Frees resources that are not required when recycling for use by 
 * another prepared statement.
 * 
 */
public void releaseResources() throws dbexcpException
{

    // Clear any canceled flag setting
    clearCancelFlag();
    // -----------------------------------------------
    // Perform the following only if a command exists
    // -----------------------------------------------
    if (m_Command != null)
    {
        // release all resources that the command has use.
        scanReleaseResources();
        
        // clear the resultset
        if ( m_rs != null )
            m_rs.close();
    
        // clear the bind parameters
        clearBindParameters();
        
    }
    
}

public void rsClear()
{

	if (m_rs != null)
		m_rs.close();
	
}
/**
 * release all resources that the command has use. release locks, 
 * scan objects and in some cases compiled plan memory.
 *
 */

public void scanReleaseResources() throws dbexcpException
{

    // If a scan was created, release it.
    
    if (m_ScanFlag)
    {
        // The flag is checked again under the monitor so that only one of the cancelling thread
        // and the executing thread calls m_Command.releaseResources.
        synchronized(m_FlagMonitor)
        {
            if (m_ScanFlag) {
                m_Command.releaseResources();
                m_ScanFlag = false;
            }
        }
    }
}

public void setRowCount() throws dbexcpException
{

    m_RowCount = m_Command.getRowsAffected();	

}
/**
 * @return boolean
 */
public boolean getCancelFlag() {
	return m_CancelFlag;
}
/**
 * @return boolean
 */
private boolean getDBAccessFlag() {
	return m_DBAccessFlag;
}
public boolean isAfterLast() {
    // Non-select statements answer false instead of casting m_Command.
    if (!m_SelFlag)
        return false;
	return ((selectCommand)m_Command).isAfterLast();
}
public boolean isBeforeFirst() {
    if (!m_SelFlag)
        return false;
	return ((selectCommand)m_Command).isBeforeFirst();
}
/**
 * @return boolean
 */
public boolean isClosed() {
	return m_isClosed;
}
public boolean isFirst() {
    if (!m_SelFlag)
        return false;
	return ((selectCommand)m_Command).isFirst();
}
public boolean isLast() {
    if (!m_SelFlag)
        return false;
	return ((selectCommand)m_Command).isLast();
}

/**
 * 
 * Returns true if the compiled command is a new unisync update
 * or snapshot command.
 * 
 */
public boolean isNewUnisyncCommand() throws dbexcpException
{

    return (m_NewUnisyncCommandFlag);
}
/**
 * 
 * Returns whether the command has a result set; false if no
 * command has been compiled.
 * 
 */
public boolean isResultSetExist() throws dbexcpException
{

    // With no compiled command this returns false instead of failing.
    if (m_Command == null)
        return (false);
    else
        return (m_Command.getResultSetExist());
}
boolean isSelectStatement()
{
	return m_SelFlag;
}
boolean processCancel() throws dbexcpException
{
	if (m_CancelFlag)
	{
		releaseResources();
		return (true);
	}
	
	return (false);
}
public boolean rowDeleted() throws dbexcpException
{

    if (processCancel())
        throw new dbexcpException(86018);

    return(((selectCommand)m_Command).rowDeleted());
}
public boolean rowUpdated() throws dbexcpException
{

    if (processCancel())
        throw new dbexcpException(86018);

    return(((selectCommand)m_Command).rowUpdated());
}
public boolean survivesCommit()
{
	return m_survivesCommit;
}
private void doExecute(int cursorType) throws dbexcpException
{

	// Check for a valid dbexcpException connection exception
	m_Connection.isConnectionValid();

    // Only prepared statements clear the flag here. For other statements compile has already
    // cleared it.
    if (m_IsPreparedStmt)
        clearCancelFlag();
    
	try
	{

		m_Connection.incDecExecCount(1);

		setDBAccessFlag(true);

		// -------------------------------------------------------------
		// Check if a transaction needs to be started
		// -------------------------------------------------------------

		if (m_Command instanceof commandDMLDQL || m_Command instanceof commandDDL)
				transxnManager.getTxnManager().condStartTransaction();

		m_RowCount = 0;
		m_TotalRowsAffected = 0;

		//------------------------------------------------------------
		// Reset the result set counters.
		//------------------------------------------------------------
		m_ResultSetIndex = 0;
		m_ResultCount = 0;

		// A cursor type of 0 leaves the select command's cursor type unchanged.
		if (m_SelFlag && (cursorType != 0))
		{
			((selectCommand)getCommandType()).setCursorType(cursorType);
			// Only bits 0xf00 of the cursor type are tested. For example, 0x203 & 0xf00 = 0x200 =
			// 512, which marks the result set as holdable.
			if ((cursorType & 0xf00) == 512)
				m_HoldResultSet = true;
		}

		if (m_BindData != null)
			m_Command.bind(m_BindData);

		// ---------------------------------------------------------------
		// Mark that the command holds a scan that must be released.
		// ---------------------------------------------------------------

		m_ScanFlag = true;

        	// -----------------------------------------------------------------
        // This makes sure that generatedKeys is only included in inserts
	    // not in selects.
	    // -----------------------------------------------------------------
	    m_GeneratedKeys = null;
        if (m_Command instanceof insertCommand && 
	       m_ReturnGeneratedKeys == 1)
        {
            ((insertCommand) m_Command).setGeneratedKeys( m_GeneratedKeys = new collxnVector());
        }    
       
        m_Command.execute();

        // The vector is detached from the command after execution. The statement keeps its own
        // reference for getGeneratedKeys.
        if (m_GeneratedKeys != null)
        {
          m_IdentityColumnMD = ((insertCommand)m_Command).getIdentityColumnMD();
          ((insertCommand) m_Command).setGeneratedKeys(null);
        }

		// DML and DDL finish inside execute. Their row count and result count are recorded before
		// the implicit conditional commit.
		if (m_Command instanceof commandDML || m_Command instanceof commandDDL)	
		{		
		    // Get the row count affected and the number of result sets
			setRowCount();
			//
			// Set the result count since releaseResources sets.
			//
			m_ResultCount = m_Command.getResultSetCount();
			// Do not perform an implicit commit for the shutdown command
			if (!(m_Command instanceof shutdownCommand))
				condCommit(this);
		}
		else if (m_Command instanceof selectCommand ||
			     m_Command instanceof callCommand   ||
                 m_Command instanceof returnfCommand)
		{
			createRs();
			//
			// Set the result count since releaseResources sets.
			//
			m_ResultCount = m_Command.getResultSetCount();
		}

	}
	catch (dbexcpException tx)
	{
		// Any failure during execution rolls back conditionally through the connection before the
		// exception is rethrown.
		condRollback();
		throw tx;
	}
	finally
	{
		// The counter decrement is paired with the increment at the start of the try block and
		// runs on every exit path, including a rethrown exception.
		m_Connection.incDecExecCount(-1);
		// Reset the flag prior to processing a possible cancel request
		setDBAccessFlag(false);
		// Release resources if a cancel has been issued.
		processCancel();
	}

}
private void execute(int cursorType) throws dbexcpException
{

	// Fails with 2003 when nothing has been compiled or the plan has already been released.
	if (m_Command == null)
	{
		throw new dbexcpException(2003);
	}

	// Serializes executions on the connection's command monitor. cancel() does not take this
	// monitor, so it can run while an execution holds it.
	synchronized(m_Connection.getCommandMonitor())
	{
		doExecute(cursorType);
	}
}

public void rsClose(int rsCursor) throws dbexcpException
{
    // Check for a valid dbexcpException connection exception
	m_Connection.isConnectionValid();	

    if (rsCursor == m_ResultSetIndex)
        m_rs.close();

    // Closing the last cursor releases the statement's resources and commits conditionally. For
    // example, with a result count of 1, closing cursor 0 does this.
    if (rsCursor >= m_ResultCount-1) 
    {
        releaseResources();
       condCommit(this);
    }
}
//  sets whether inserts collect generated keys (1) or not (2)
    public void setReturnGeneratedKeys(int val)
    {
        m_ReturnGeneratedKeys = val;
    }

    public void setToRow(int row) throws dbexcpException {

        ((selectCommand)m_Command).setToRow(row);

    }
public void execute(int cursorType, boolean firstResult, int maxRows) throws dbexcpException
{
	execute(cursorType);
	// now if a select statement as user to set max rows if necessary
	// and/or fetch the first result.
	if (m_SelFlag) 
	{
		// must clear cancel flag at this point
		clearCancelFlag();
		// set the max rows to this result set
		((selectCommand)getCommandType()).setMaxRows(maxRows);
		if (firstResult)
			fetchAbsoluteRow(m_ResultSetIndex, -2147483647);  
	}
}
/**
 * @param flag The dbAccessFlag to set
 */
private void setDBAccessFlag(boolean flag) {
	synchronized (m_FlagMonitor)
	{
		m_DBAccessFlag = flag;
	}
}
private void testAndSetDbAccess(boolean flag) throws dbexcpException
{
	// Any pending cancel is processed before the access flag changes.
	processCancel();
	setDBAccessFlag( flag );
}
/**
 * method to deposite preconfigured bind parameter.
 * @param bdParam apiBindParameter
 */
public void bind(apiBindParameter bdParam) throws dbexcpException
{

    //
    // If the slot is already full replace the contents
    //

    // empty the slot
    apiBindParameter bindParm = m_BindData[bdParam.getPosition()];
    if (bindParm != null) {
        bindParm.releaseResources();
    }
    //fill the slot
    m_BindData[bdParam.getPosition()] = bdParam;
}

public  void insertRow(apiBindParameter boundData[]) throws dbexcpException
{
	// Check for a valid dbexcpException connection exception
	m_Connection.isConnectionValid();

    if (processCancel())
        throw new dbexcpException(86018);

	checkAndLockTables();

    ((selectCommand)m_Command).insertRow(boundData);
}
private void setCached(apiCachedEntry cachedPS)
{
	m_cachedPS = cachedPS;
}
/**
 * Creates an apiStatement.
 * @param pData apiConnection
 * @param preparedStmt boolean
 *
 */
public apiStatement(apiConnection pData, boolean preparedStmt, boolean cacheAvailable)
{
	m_Connection = pData;
	m_Command = null;
	m_BindData = null;
	m_RowCount = 0;
	m_TotalRowsAffected = 0;
	m_IsPreparedStmt = preparedStmt;
	m_rs = null;
	m_isClosed = false;

	// -----------------------------------------
	// Make sure the statement keeps this object
	// -----------------------------------------

	m_Connection.addSQLStatement(this);

    	// whether the SQL cache may be used for this statement
	m_cacheAvailable = cacheAvailable;

}
/**
 * 
 * Fetches the metadata of all result sets of a unisync command.
 *
 */

public apiResultHeader[] fetchMetaDataArray ()
	throws dbexcpException
{

	       return (((unisynccmdsCommand)m_Command).fetchAllMetaData());

}
/**
 * 
 * This method fetches metadata for a result set.
 * 
 */

public apiResultHeader fetchMetaData (int cursorId)
	throws dbexcpException
{

	// A pending cancel here fails with 86030 rather than the 86018 used by row operations.
	if (processCancel())
		throw new dbexcpException(86030);

	boolean exist = m_Command.getResultSetExist();

	if (!exist)
		return(null);

	apiResultHeader rshead = new apiResultHeader();

	     // The rows-affected count is stored and also placed in the result header.
	     m_TotalRowsAffected = m_Command.getRowsAffected();
 	     rshead.setResultHeaderCount(m_TotalRowsAffected);

 	     rshead.setResultSetsExist(exist);

	     // ----------------------------------
 	     // True means that a rowset exists
 	     // ----------------------------------
 	     
 	     if (rshead.getResultSetsExist())
 	     {
 	         // --------------------------------------
 	         // Fill the result meta data information
 	         // --------------------------------------
 	         collxnIEnumerator elements =  m_Command.describe(cursorId);

			if (elements != null)
			{
 				while (elements.hasMoreElements())
 				{
  					rshead.setResultMetaData((apiResultMetaData)elements.nextElement());
 				}
 			}
			else
			{
			    // If describe yields no enumeration, null is returned even though a result set
			    // exists.
			    rshead =  null;
			}
  		}

	return(rshead);
}
public apiResultMetaData getIdentityColumnMD()
{
	return (m_IdentityColumnMD);
}
/**
 * 
 * This method refreshes result set.
 */
public apiResultSet refreshRow() throws dbexcpException
{
	// Check for a valid dbexcpException connection exception or processed cancel.
	m_Connection.isConnectionValid();

    if (processCancel())
        throw new dbexcpException(86018);

	checkAndLockTables();

    return (generateResultSet(((selectCommand)m_Command).refreshRow()));
}
/**
 * 
 * This method returns the absolute row of a result set.
 */
public apiResultSet fetchAbsoluteRow(int cursorNum, int rowNum) throws dbexcpException 
{
    apiResultSet apiRS = null;
	// Check for a valid dbexcpException connection exception or processed cancel.
	m_Connection.isConnectionValid();

    if (processCancel()) {
        throw new dbexcpException(86018);
    }
	try
	{
        	// will be false if it is already false

		checkAndLockTables();

        	// --------------------------------------------------
	        // Set this flag to true so that a component that can
	        //  interrupt this method can block until we are done.
	        // --------------------------------------------------
        
	        setDBAccessFlag(true);
	        
	        // The single apiResultSet is reused, so it is closed before each fetch refills it.
	        rsClear();
		    
            createRs();
            if(m_Command instanceof selectCommand) {            
                apiRS = generateResultSet(((selectCommand) m_Command).fetchAbsoluteRow(cursorNum, rowNum));
            } else if(m_Command instanceof callCommand) {
                // For call and returnf commands the cursor and row arguments are not used. The
                // procedure output parameters or the expression's string value are returned
                // instead.
                apiRS = generateResultSet(((callCommand) m_Command).getRoutine().getProcedureOutParams());
            } else if(m_Command instanceof returnfCommand) {
                apiRS = generateResultSet(((returnfCommand) m_Command).getReturnedRow());            
            }
        }
	finally
	{
	    setDBAccessFlag(false);
	}
	
	return(apiRS);
	
}
/**
 * 
 * This method returns the relative row of a result set.
 */
public apiResultSet fetchRelativeRow(int cursorNum, int rowNum) throws dbexcpException 
{

    apiResultSet apiRS = null;
	// Check for a valid dbexcpException connection exception or processed cancel.
	m_Connection.isConnectionValid();

    if (processCancel())
        throw new dbexcpException(86018);

	try
	{
        // will be false if it is already false
		checkAndLockTables();
        	// --------------------------------------------------
	        // Set this flag to true so that a component that can
	        //  interrupt this method can block until we are done.
	        // --------------------------------------------------
	        
	        setDBAccessFlag(true);

		rsClear();

     	createRs();
        
        if(m_Command instanceof selectCommand) {            
            apiRS = generateResultSet(((selectCommand) m_Command).fetchRelativeRow(cursorNum, rowNum));
        } else if(m_Command instanceof callCommand) {
            apiRS = generateResultSet(((callCommand) m_Command).getRoutine().getProcedureOutParams());
        } else if(m_Command instanceof returnfCommand) {
            apiRS = generateResultSet(((returnfCommand) m_Command).getReturnedRow());            
        }

    }		
	finally
	{
	    setDBAccessFlag(false);
	}

	return (apiRS);
	
}

// conditionally commits through the connection
public void condCommit(apiStatement stmt) throws dbexcpException
{
	m_Connection.isConnectionValid();

	m_Connection.condCommit(stmt);
}
/**
 * @return collxnVector
 */
public collxnVector getGeneratedKeys() 
{
    return (m_GeneratedKeys);
}
public commandInterface getCommandType()
{
	return m_Command;
}

public void compile(String strSQL) throws dbexcpException
 {

    // Check for a valid dbexcpException connection exception
    m_Connection.isConnectionValid();

    // Note that this method can be thought of as an init method.
    clearCancelFlag();
    m_NewUnisyncCommandFlag = false;

    try
    {

        setDBAccessFlag(true);

        // Releases the previous command's resources and plan before a new command replaces it, in
        // the same order as close.
        if (m_Command != null)
        {
            releaseResources();
            planReleaseResources();
        }

        // The cache key is the user name followed by the SQL text.

        boolean retrieveFromCache = false;

        // The key includes the user name, so the same SQL text from different users maps to
        // separate cache entries.
        m_SQLKey = m_Connection.getSession().getUserName() + " " + strSQL;

        if (m_cacheAvailable)
        {
            // The SQL caching is turned on for the current session and
            // API caching is also turned on.
            m_useCache = (m_Connection.getSession().isSQLCachingOn() && apiCache.isCachingOn());
            
            if (m_useCache)
            {
                // ----------------------------------
                // Get the entry from the cache stmts
                // ----------------------------------
                
                apiCachedEntry cEntry = apiCache.get(m_SQLKey);

                if ( cEntry != null )
                {
                    // --------------------------------
                    // Reuse the cached command
                    // --------------------------------
                    m_Command = cEntry.getCmdInterface();
                    setCached( cEntry );
                    retrieveFromCache = true;
                }
            }        
        }

        if (!retrieveFromCache)
        {
            compileMain compileCmd = new compileMain(strSQL);
            m_Command = compileCmd.compile();
        }

        // m_SelFlag decides whether the cursor-related methods cast m_Command to selectCommand.
        m_SelFlag = (getCommandId() == 1);

        // create the bind parameters object, based on how many are needed...
        int param_size = m_Command.getMarkerListSize();

        // No markers leaves m_BindData null, so execute skips binding and bind cannot be used.
        if (param_size == 0)
            m_BindData = null;
        else
            m_BindData = new apiBindParameter[param_size];

        //
        // Figure out what to do with the cache.
        //
        
        if (m_useCache)
        {
            // The option value is cast to Boolean, so for this option the value must be a Boolean.
            if ((getCommandId() == 28) && 
                    ((setcmdCommand)m_Command).getSetOption() == 1 &&
                    ((Boolean)((setcmdCommand)m_Command).getOptionValue()).booleanValue())
            {
                // ------------------------------------------------
                // If this option is being turned on then 
                // clear the cache because the user might have altered the
                // underlying tables
                // ------------------------------------------------
                apiCache.clear( true );
            }
            
            if (m_Command instanceof commandDDL) {
                // ----------------------------------------------------
                // Commit and rollback are in the DDL group of 
                // commands. For them caching stays on.
                // ----------------------------------------------------
                if (m_Command instanceof commitCommand || m_Command instanceof rollbackCommand)
                {
                    // Commit and rollback keep caching on and cancel a pending clear. A commit
                    // also clears stale entries from the cache.
                    m_Connection.getSession().setClearSQLCache(false);
                    m_Connection.getSession().setSQLCaching(true);
                    
                    // --------------------------------------------------------------
                    // If a commit just took place, then the cache should be cleared 
                    // of all stale entries.
                    // --------------------------------------------------------------
                    if (m_Command instanceof commitCommand)
                        apiCache.clear(false);
                }
                else
                {
                    // Turn off caching during the execution of this
                    // type of statement. 

                    m_Connection.getSession().setClearSQLCache(true);
                    // Any other DDL turns SQL caching off for the session and asks for the cache
                    // to be cleared.
                    m_Connection.getSession().setSQLCaching(false);
                }
            } else {
                // Only a freshly compiled plan is put in the cache. The returned entry is closed
                // later by planReleaseResources or finalize.
                if (!retrieveFromCache) {
                    // We cache this entry so that the compiled plan can be re-used.
                    m_cachedPS = apiCache.put( m_SQLKey, m_Command );
                }
            }
        }
	if (m_Command instanceof unisynccmdsCommand &&
	  (
		((unisynccmdsCommand)m_Command).isUnisyncNewUpdateCommand()
		||
		((unisynccmdsCommand)m_Command).isUnisyncNewSnapshotCommand()
	        ))
	    m_NewUnisyncCommandFlag = true;

    }
    finally
    {
        setDBAccessFlag(false);
    }
}
public apiResultSet updateRow(apiBindParameter boundData[]) throws dbexcpException
{

	// Check for a valid dbexcpException connection exception or processed cancel.
	m_Connection.isConnectionValid();

    if (processCancel())
        throw new dbexcpException(86018);
    
	checkAndLockTables();

    return (generateResultSet(((selectCommand)m_Command).updateRow(boundData)));
}

//////////////////////////////////////////////////////////////////////
//
//				UTIL METHODS
//
//////////////////////////////////////////////////////////////////////
 
private apiResultSet generateResultSet(collxnIEnumerator elements) throws dbexcpException 
{
    dtInterface  dtval;
    apiResultSet apiRS = null;
    boolean      hasResults = false;
    expBase      exp;

    //
    // Fill the resultset object from the enumerated expressions
    //
    
    if ( elements != null)
    {

        while (elements.hasMoreElements())
        {
            exp = (expBase)elements.nextElement();
            dtval = exp.getData();
	        m_rs.setResultSetRowData(dtval);
        }

        // The enumeration has completed so release them all.
        elements.releaseResources();
        hasResults = true;
    }
    

    // -------------------------------------------------------------------------
    // If an enumeration was passed in then return the resultset
    // -------------------------------------------------------------------------
    
    if (hasResults)
    {
        apiRS = m_rs;
    }
    
    return (apiRS);
}
/**
 * This method generates the apiResultSet when the callCommand's
 * getProcedureOutParams or returnfCommand's getData method was invoked
 *
 */
private apiResultSet generateResultSet(Object[] a) throws dbexcpException
{
    apiResultSet apiRS = null;
    boolean      hasResults = false;


    // A null or empty array gives null. Each element must be a String.
    if(a != null && a.length > 0) {
        for(int i=0; i<a.length; i++) {
            m_rs.setResultSetRowData(new dtString((String) a[i]));
        }
        hasResults = true;
    }
    
    // If any values were passed in then return the resultset
    if (hasResults)
    {
        apiRS = m_rs;
    }
    
    return (apiRS);
}
/**
 * Fetches the next block from the unisync command.
 * 
 */
public boolean fetchBlock (collxnVector vec, collxnVector runOffsetList)
	throws dbexcpException
{

return ((unisynccmdsCommand)m_Command).fetchBlock(vec, runOffsetList);

}
}
