/*
 * Adapts the engine's apiConnection to java.sql.Connection and to an XA resource interface. Most
 * methods call verifyConnection first, then delegate to m_apiConnection and turn any
 * dbexcpException into an SQLException through getSQLException. The constructor parses the URL,
 * opens the engine connection and may set global properties from URL options. Statements receive
 * numbers from one counter shared by all connections; when a connection pool is registered with
 * the cache manager they are also tracked in a table of soft references. close rolls back, closes
 * the tracked statements, disconnects and sets m_apiConnection to null, which makes isClosed
 * return true and verifyConnection fail.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnIntToObjHashtableEnum;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnXaResource;
import com.taldevex.transxn.transxnXid;

import java.lang.ref.SoftReference;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.StringTokenizer;

public class jdbcConnection 
	extends jdbcObject 
	implements Connection, jdbcInfoConnection, transxnXaResource
{

	protected Driver m_driver;
	protected String m_url;
	protected String m_user;
	protected String m_pwd;
	protected String m_database;
	protected String m_catalog;
	protected int m_isolation;
	/**
	 * Static, so every connection in the JVM draws from one sequence. It starts at 0, so the first
	 * statement number handed out is 1.
	 */
	private static int m_StmtSeqNum = 0;
	/**
	 * Set by the constructor and set to null by close; null is the closed state checked by
	 * isClosed and verifyConnection.
	 */
	private apiConnection m_apiConnection;
	/**
	 * Volatile so the lazy double-checked creation in getMetaData publishes a fully built object
	 * to other threads.
	 */
	private volatile jdbcDatabaseMetaData m_MetaData=null;
	/**
	 * Only set by the second constructor; removeObj drops entries from it keyed by the object's
	 * hashCode.
	 */
	private collxnIntToObjHashtable m_ObjTable = null;
	/**
	 * Holds the id returned by start and goes back to 0 after end succeeds; 0 means no XA
	 * transaction is active.
	 */
	private int m_CurrentXATransactionId = 0;
	private jdbcConnectionHandle m_Handle;
	/**
	 * True whenever there is no handle; handleDSCon sets it once a handle exists.
	 */
	private boolean m_HandleClosed;
	private int m_PoolConNum;
	/**
	 * Maps statement numbers to SoftReference wrappers, so tracking a statement does not keep it
	 * from being collected. Stays null unless a connection pool is registered.
	 */
	private collxnIntToObjHashtable m_StmtTable;
	/**
	 * Ensures the pool registration check in putStmt is done at most once per connection.
	 */
	private boolean m_ConPoolVerified;
	int m_stmtCount = 0;
	int m_nullStmtCount = 0;
	public int getCurrentTransactionId() throws SQLException
	{
		verifyConnection();
		return m_apiConnection.getCurrentTransactionId();
	}
	public int getCurrentXATransactionId()
	{
		return m_CurrentXATransactionId;
	}
	public int getHoldability() throws SQLException
	{
		// Holdability is not supported; -1 is returned only if functionUnsupported returns
		// normally.
		jdbcDatabaseMetaData.functionUnsupported
				("getHoldability");
		return -1;
	}
	public synchronized int getNextStmtSeqNum()
	{
		// The counter is static, so the class lock is needed: the instance lock from the
		// synchronized modifier would not stop two connections from incrementing it at once.
		synchronized (jdbcConnection.class)
		{
			++m_StmtSeqNum;

			return m_StmtSeqNum;
		}
	}
	int getPoolConNum()
	{
		return m_PoolConNum;
	}
	public int getTransactionIsolation() throws SQLException
	{
		verifyConnection();
		try
		{
		    // The engine keeps its own isolation codes; the stored code is converted back to the
		    // JDBC constant.
		    return m_apiConnection.internalIsolationLevelToExternal
				(m_apiConnection.getIsolationLevel());
		}
		catch (dbexcpException e)
		{
		    throw e.getSQLException();
		}
	}
	public void clearWarnings() throws SQLException
	{
		verifyConnection();
		m_apiConnection.clearWarnings();
	}
	public void close() throws SQLException
	{
		// Once cache manager shutdown has been called, close does nothing: no rollback, no
		// statement cleanup, no disconnect, and m_apiConnection stays set.
		if (!cacheManager.getCacheManager().isShutdownCalled())
		{
			try
			{
				// A second close finds m_apiConnection null and returns quietly.
				if (m_apiConnection != null)
				{
					if (dbgaProperties.getPropertiesDebugLog())
					{
						printLogInfo(" Close Connection.");
					}
					// Must run before disconnect and before the field is cleared, because
					// closeAllStmts starts with rollback, which calls verifyConnection.
					// Uncommitted work is therefore discarded on close.
					closeAllStmts();
					m_apiConnection.disconnect();

					// From here on isClosed returns true and every verifying method throws.
					m_apiConnection = null;
					if (m_MetaData != null)
					{
						m_MetaData.close();
					}
				}
			}
			catch (dbexcpException e)
			{
				throw e.getSQLException();
			}
		}
	}
	void closeAllStmts() throws SQLException
	{
		// Runs even when no statements are tracked, and throws if the connection is already
		// closed.
		this.rollback();
		if (m_StmtTable == null)
			return;
		jdbcStatement stmt = null;
		collxnIntToObjHashtableEnum eNum = m_StmtTable.keys();
		while (eNum.hasMoreElements())
		{
			stmt = null;
			// The soft reference may have been cleared by the garbage collector; such entries are
			// only counted in m_nullStmtCount.
			SoftReference sr = (SoftReference)m_StmtTable.get
					(eNum.nextElement());
			if (sr != null)
				stmt = (jdbcStatement)sr.get();
			if (stmt != null)
				stmt.close();
			else
				++m_nullStmtCount;
			--m_stmtCount;
		}
		// Leaves an empty table rather than null, so later putStmt calls keep tracking without
		// checking the pool again, and both counters start from zero.
		m_StmtTable = new collxnIntToObjHashtable();
		m_stmtCount = 0;
		m_nullStmtCount = 0;
	}
	public void closeXA() throws SQLException
	{
		try
		{
			if (m_apiConnection != null)
			{
				if (dbgaProperties.getPropertiesDebugLog())
				{
					printLogInfo(" CloseXA.");
				}
				// Skips verifyConnection, so it is a no-op on a closed connection instead of an
				// error.
				m_apiConnection.closeXA();
			}
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void commit() throws SQLException
	{

		verifyConnection();
		try
		{
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo(" Commit ");
			}
			m_apiConnection.commit();

		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	/** Resets the evaluation period of the current database.
	@throws SQLException
	*/
	public void resetEvalPeriod() throws SQLException
	{
		verifyConnection();
		try
		{
			// Uses the database name parsed from the URL by the constructor.
			m_apiConnection.resetEvalPeriod(m_database);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void rollback() throws SQLException
	{

		verifyConnection();
		try
		{
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo(" Rollback ");
			}
			m_apiConnection.rollback();

		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void setXAConnection() throws SQLException
	{
		verifyConnection();
		m_apiConnection.setXAConnection();
	}
  public void switchLogFile() throws SQLException
  {
    try
    {
        // Like closeXA, this quietly does nothing when the connection is closed.
        if (m_apiConnection != null)
        {
            m_apiConnection.switchLogFile();
        }
    }
    catch (dbexcpException e)
    {
        throw e.getSQLException();
    }
  }
	public void verifyConnection()	throws SQLException
	{
		try
		{
			// A closed connection and a cache manager shutdown both raise the same error code,
			// 2003, which is then converted to SQLException.
			if (m_apiConnection == null
				|| cacheManager.getCacheManager().isShutdownCalled())
			{
				throw new dbexcpException(2003);
			}
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	void writeAllBuffersAndCheckpoint() throws SQLException
	{
		verifyConnection();
		m_apiConnection.writeAllBuffersAndCheckpoint();
	}
	public boolean getAutoCommit() throws SQLException
	{
		verifyConnection();
		try
		{
			return m_apiConnection.getAutoCommit();
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	/**
	 * Returns true whenever a handle has been set and marks that handle closed; calling it again
	 * keeps it marked closed and still returns true.
	 */
	private boolean handleDSCon() throws SQLException
	{
		boolean ret = false;
		if (m_Handle != null)
		{
			if (!m_HandleClosed)
			{
				m_HandleClosed = true;
			}
			ret = true;
		}
		return (ret);
	}
	public boolean isClosed() throws SQLException
	{
		// Looks only at m_apiConnection; after a cache manager shutdown this can return false
		// while verifyConnection throws.
		if (m_apiConnection == null)
			return true;
		else
			return false;

	}
	public boolean isReadOnly() throws SQLException
	{
		try
		{
			verifyConnection();
			return m_apiConnection.isReadOnly();

		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public boolean isXAConnection() throws SQLException
	{
		verifyConnection();
		return m_apiConnection.isXAConnection();
	}
	public void setHoldability(int holdability) throws SQLException
	{
		// Always routes to functionUnsupported; the requested holdability is not looked at.
		jdbcDatabaseMetaData.functionUnsupported
				("getHoldability");
	}
	void setPoolConNum(int c)
	{
		m_PoolConNum = c;
	}
	public void setTransactionIsolation(int level) throws SQLException
	{
		try
		{
			// The level is checked before verifyConnection, so a bad value is reported even on a
			// closed connection. The JDBC constants are 1, 2, 4 and 8, so a level of 3 falls to
			// default and raises code 25405 with the text "3".
			switch (level)
			{
				case Connection.TRANSACTION_READ_UNCOMMITTED:
				case Connection.TRANSACTION_READ_COMMITTED:
				case Connection.TRANSACTION_REPEATABLE_READ:
				case Connection.TRANSACTION_SERIALIZABLE:
					break;
				default:
					throw new dbexcpException(25405
							,Integer.toString(level));
			}
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
		verifyConnection();
		try
		{
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo((" Set Transaction Isolation Level to  "
					   + Integer.toString(level)));
			}
			// The JDBC level is converted to the engine's own code before it is stored, the
			// reverse of getTransactionIsolation.
			m_apiConnection.setIsolationLevel
				(m_apiConnection.externalIsolationLevelToInternal(level));
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public byte[] recover(int p_opaque) throws SQLException
	{
		try
		{
			verifyConnection();
			// recoverOptimize returns the engine's Xid objects, and xidArrayToBytes packs them
			// into one byte array for the caller.
			return transxnXid.xidArrayToBytes(recoverOptimize(p_opaque));
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public int prepare(int p_FormatId, byte[] p_GlobalTransactionId,
										  byte[] p_BranchQualifier)
														throws SQLException
	{
		try
		{
			verifyConnection();
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo(
					" prepare(): Global Id = "+p_GlobalTransactionId.toString()+" Branch qualifier = "+p_BranchQualifier.toString()
					);
			}
			return m_apiConnection.prepare(p_FormatId,p_GlobalTransactionId,
												p_BranchQualifier);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void rollback(int p_FormatId, byte[] p_GlobalTransactionId,
										  byte[] p_BranchQualifier)
														throws SQLException
	{
		try
		{
			verifyConnection();
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo(
					" rollback(): Global Id = "+p_GlobalTransactionId.toString()+" Branch qualifier = "+p_BranchQualifier.toString()
					);
			}
			m_apiConnection.rollback(p_FormatId,p_GlobalTransactionId,
								p_BranchQualifier);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public int start(int p_FormatId, byte[] p_GlobalTransactionId,
							 byte[] p_BranchQualifier, int p_Flags)
									  throws SQLException
	{
		try
		{
			verifyConnection();
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo(
					" start(): Global Id = "+p_GlobalTransactionId.toString()+" Branch qualifier = "+
										p_BranchQualifier.toString()+" Flags = "+p_Flags);
			}
			// The id the engine returns is kept so getCurrentXATransactionId reports it until end
			// succeeds.
			int xaTxnId = m_apiConnection.start(p_FormatId,p_GlobalTransactionId,
												p_BranchQualifier,p_Flags);
			m_CurrentXATransactionId = xaTxnId;
			return xaTxnId;
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void end(int p_FormatId, byte[] p_GlobalTransactionId,
							 byte[] p_BranchQualifier, int p_Flags)
									  throws SQLException
	{
		try
		{
			//Verify connection for every operation
			verifyConnection();
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo(
					" end(): Global Id = "+p_GlobalTransactionId.toString()+" Branch qualifier = "+
										p_BranchQualifier.toString()+" Flags = "+p_Flags);
			}
			m_apiConnection.end(p_FormatId,p_GlobalTransactionId,
										  p_BranchQualifier,p_Flags);
			//outside transaction transactionID = 0;
			m_CurrentXATransactionId = 0;
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void commit(int p_FormatId, byte[] p_GlobalTransactionId,
										  byte[] p_BranchQualifier,
										  boolean p_OnePhase)
										  throws SQLException
	{
		try
		{
			verifyConnection();
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo(
					" commit(): Global Id = "+p_GlobalTransactionId.toString()+" Branch qualifier = "+
										p_BranchQualifier.toString()+" p_OnePhase = "+p_OnePhase);
			}
			// p_OnePhase is passed through so the engine decides between one-phase and two-phase
			// commit.
			m_apiConnection.commit(p_FormatId,p_GlobalTransactionId,
										  p_BranchQualifier,p_OnePhase);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		verifyConnection();
		try
		{
			if (dbgaProperties.getPropertiesDebugLog())
			{
				printLogInfo((" Set AutoCommit to "
					   + (new Boolean(autoCommit)).toString()));
			}
			m_apiConnection.setAutoCommit(autoCommit);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void setReadOnly(boolean readOnly) throws SQLException
	{
		try
		{
			verifyConnection();
			m_apiConnection.setReadOnly(readOnly);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public apiConnection getApiConnection()
	{
		return m_apiConnection;
	}
	void setHandle(jdbcConnectionHandle handle)
	{
		m_Handle = handle;
		// A null handle counts as already closed, so handleDSCon has nothing to close.
		m_HandleClosed = (m_Handle == null);
	}
	public jdbcInfoDriver getDriverInfo()
	{
	    return (jdbcInfoDriver)m_driver;
	}
	private  void putStmt(jdbcStatement stmt)
	{
		// The first registration checks whether a pool is registered. If not, m_ConPoolVerified
		// stays true and the table stays null, so this and later statements are never tracked and
		// both branches are skipped from then on.
		if (!m_ConPoolVerified &&  m_StmtTable == null)
		{
			m_ConPoolVerified = true;
			if (!cacheManager.getCacheManager().isConPoolRegistered())
				return;
			m_StmtTable = new collxnIntToObjHashtable();
		}
		if (m_StmtTable != null)
		{
			SoftReference sr = new SoftReference(stmt);
			m_StmtTable.put(stmt.getStmtNum(),sr);
			// The back-reference to this connection is set only for statements that are tracked.
			stmt.setCon(this);
			++m_stmtCount;
		}
	}
	void removeStmt(jdbcStatement stmt)
	{
		// Requires m_StmtTable to exist, that is, a pool was registered when the first statement
		// was created.
		m_StmtTable.remove(stmt.getStmtNum());
	}
	public transxnBase getCurrentTransaction() throws SQLException
	{
		verifyConnection();
		return m_apiConnection.getSession().getCurrentTransaction();
	}
	public Object []recoverOptimize(int p_Opaque) throws SQLException
	{
		try
		{
			verifyConnection();
			// The engine returns a generic result that is cast to an Object array of recovered
			// transactions.
			return (Object[])m_apiConnection.recover(p_Opaque);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	void removeObj(Object obj)
	{
		if (m_ObjTable != null)
		{
			// Keyed by hashCode, so two objects with equal hash codes share one entry and removing
			// one drops it for both.
			m_ObjTable.remove(obj.hashCode());
		}
	}
	public String getCatalog() throws SQLException
	{
		verifyConnection();
		return m_catalog;
	}
	public String getRMName() throws SQLException
	{
		verifyConnection();
		try
		{
			try
			{
				// The name joins the local host's IP address text and the database file's absolute
				// path with no separator between them. If the local host can't be resolved, error
				// code 2015 is raised.
				return (InetAddress.getLocalHost().getHostAddress() +
					cacheManager.getCacheManager().getCacheContext()
					.getDatabase().getFile().getAbsolutePath());
			}
			catch (java.net.UnknownHostException ue)
			{
				throw new dbexcpException
					(2015);
			}
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public String getURL()
	{
	    return m_url;
	}
	public String getUser()
	{
			return m_user;
	}
	private void printLogInfo(String p_msg)
	{
		sessionManager.getSessionManager().printDebugInfo(p_msg);
	}
	public void setCatalog(String catalog) throws SQLException
	{
		verifyConnection();
		// The catalog is only stored in this object and is not passed to the engine.
		m_catalog = catalog;
	}
	public void setTransactionName(String name) throws SQLException
	{
		verifyConnection();
		try
		{
			m_apiConnection.setTransactionName(name);
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
  /////////////////////////////////////////////////////////////////////////////
  // java.sql.Connection Methods Public
  /////////////////////////////////////////////////////////////////////////////


	public DatabaseMetaData getMetaData() throws SQLException
	{
		verifyConnection();
		// The outer check avoids locking once the object exists; the inner check under the lock
		// stops two threads from each creating one.
		if (m_MetaData == null)
		{
			synchronized(this)
			{
				if (m_MetaData == null)
					m_MetaData = new jdbcDatabaseMetaData(this);
			}
		}
		return m_MetaData;
	}
	public SQLWarning getWarnings() throws SQLException
	{
		verifyConnection();
		try
		{
			return m_apiConnection.getWarnings();
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}

	}
	public Savepoint setSavepoint() throws SQLException
	{
		try
		{
			// Savepoints are not supported; code 86009 is raised with the method signature as its
			// text.
			throw new dbexcpException
				(86009,
				 "setSavepoint(Savepoint())");
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		try
		{
			throw new dbexcpException
				(86009,
				 "releaseSavepoint(Savepoint))");
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void rollback(Savepoint savepoint) throws SQLException
	{
		try
		{
			throw new dbexcpException
				(86009,
				 "rollback(savepoint)");
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	/** Creates a Statement object with the default type and concurrency.
	*/
	public Statement createStatement() throws SQLException
	{
		verifyConnection();
		// The number comes from the JVM-wide counter; putStmt then decides whether the statement
		// is tracked for closeAllStmts.
		jdbcStatement ret = new jdbcStatement(this,getNextStmtSeqNum());
		putStmt(ret);
		return ret;
	}
	/** Creates a Statement object that will generate ResultSet objects with the
	given type and concurrency.
	*/
	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException
	{
		verifyConnection();
		jdbcStatement ret = new jdbcStatement(this,getNextStmtSeqNum(),
				resultSetType,resultSetConcurrency);
		putStmt(ret);
		return ret;
	}
	/** Creates a Statement object that will generate ResultSet objects with the
	given type and concurrency and holdability
	*/
	public Statement createStatement(int resultSetType, int resultSetConcurrency,
							int resultSetHoldability)
									  throws SQLException
	{
		verifyConnection();
		jdbcStatement ret = new jdbcStatement(this,getNextStmtSeqNum(),
				resultSetType,resultSetConcurrency,resultSetHoldability);
		putStmt(ret);
		return ret;
	}
	public java.util.Map getTypeMap() throws SQLException
	{
		try
		{
			// Type maps are not supported; code 86010 is raised with "2.0" as its argument, as in
			// setTypeMap.
			throw new dbexcpException
					(86010,new Object[]
					 {"2.0"});
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public void setTypeMap(java.util.Map map) throws SQLException
	{
		try
		{
			throw new dbexcpException
					(86010, new Object[]
					 {"2.0"});
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public String nativeSQL(String sql) throws SQLException
	{
		verifyConnection();
		// Escape blocks in the SQL are rewritten by jdbcNativeSQL; nothing is sent to the engine.
		return jdbcNativeSQL.substituteBlock(sql);
	}
	public java.sql.CallableStatement prepareCall(String sql) throws SQLException
	{
		verifyConnection();
		// The call syntax is rewritten before the statement is built, so a parse error stops
		// creation before any sequence number is used.
		String parsedSql = jdbcCallableStatement.parse(sql);
		jdbcCallableStatement ret = new jdbcCallableStatement
								  (this,getNextStmtSeqNum(),parsedSql);
		putStmt(ret);
		return ret;
	}
	public java.sql.CallableStatement prepareCall(String sql,int resultSetType
											  ,int resultSetConcurrency)
													   throws SQLException
	{
		verifyConnection();
		String parsedSql = jdbcCallableStatement.parse(sql);
		jdbcCallableStatement ret = new jdbcCallableStatement
					(this,getNextStmtSeqNum(),parsedSql,resultSetType
				 ,resultSetConcurrency);
		putStmt(ret);
		return ret;
	}
	public java.sql.CallableStatement prepareCall(String sql,int resultSetType
											  ,int resultSetConcurrency,int resultSetHoldability)
										   throws SQLException
	{
		verifyConnection();
		String parsedSql = jdbcCallableStatement.parse(sql);
		jdbcCallableStatement ret = new jdbcCallableStatement
					(this,getNextStmtSeqNum(),parsedSql,resultSetType
				 ,resultSetConcurrency,resultSetHoldability);
		putStmt(ret);
		return ret;
	}
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		verifyConnection();
		jdbcPreparedStatement ret = new jdbcPreparedStatement
								  (this,getNextStmtSeqNum(),sql);
		putStmt(ret);
		return ret;
	}
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
											   throws SQLException
	{
		verifyConnection();
		jdbcPreparedStatement ret = new jdbcPreparedStatement
				  (this,getNextStmtSeqNum(),sql,autoGeneratedKeys);
		putStmt(ret);
		return ret;
	}
	public PreparedStatement prepareStatement(String sql,int resultSetType
											  ,int resultSetConcurrency)
													   throws SQLException
	{
		verifyConnection();
		jdbcPreparedStatement ret = new jdbcPreparedStatement(this,getNextStmtSeqNum()
    		,sql,resultSetType,resultSetConcurrency);

		putStmt(ret);
		return ret;
	}
	public PreparedStatement prepareStatement(String sql,int resultSetType
											  ,int resultSetConcurrency,int resultSetHoldability)
													   throws SQLException
	{
		verifyConnection();
		jdbcPreparedStatement ret = new jdbcPreparedStatement(this,getNextStmtSeqNum()
						,sql,resultSetType,resultSetConcurrency,resultSetHoldability);

		putStmt(ret);
		return ret;
	}
	public PreparedStatement prepareStatement(String sql,int[]columnIndexes)
											   throws SQLException
	{
		// The connection is checked first, so a closed connection reports the closed error rather
		// than the unsupported one.
		verifyConnection();
		try
		{
			throw new dbexcpException
				(86009,
				 "prepareStatement(String, int[])");
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public java.sql.Savepoint setSavepoint(String name) throws SQLException
	{
		try
		{
			throw new dbexcpException
				(86009,
				 "setSavepoint(String)");
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}
	public PreparedStatement prepareStatement(String sql,String[] columnNames)
											   throws SQLException
	{
		verifyConnection();
		try
		{
			throw new dbexcpException
				(86009,
				 "prepareStatement(String, String[])");
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}

	/* Constructor
	* @param url The given database url
	* @param user The given username
	* @param pwd The given password.
	* @param driver The hosting JDBC driver object.
	* @param isDBA A boolean flag indicating whether the user as DBA
				privilege or not.
	* @param isPasswordEnc A boolean flag indicating the given password
				String is encrypted or not.
	* @exception SQLException.
	*/
	public jdbcConnection(String url, String user, String pwd,
			Driver driver, boolean isDBA, boolean isPasswordEnc)
				throws SQLException
	{
		m_url = url;
		m_user = user;
		m_pwd = pwd;
		m_driver = driver;
		// Default database name, kept when the URL has no third colon-separated part.
		m_database = "SAMPLE";
		// 0: open existing database, 1: create new, 2: force creation
		int createType = 0;

		if (user == null)
		{
			String tmpUser = "PBPUBLIC";
		}
		if (pwd == null)
		{
			String tmpPwd = "PBPUBLIC";
		}
		// Colons split the URL, and the first two tokens are skipped; a URL with fewer than two
		// tokens makes nextToken throw NoSuchElementException. For example,
		// "jdbc:sub:C:/data/db1,NEW" gives jdbc, sub, C and /data/db1,NEW.
		StringTokenizer st1 = new StringTokenizer(url,":",false) ;
		st1.nextToken();
		st1.nextToken();
		String tmp;
    if (st1.hasMoreTokens())
		{
			// Only one further colon is joined back, so a path like C:/data/db1 survives; any
			// later colon-separated parts are ignored.
			m_database = st1.nextToken();
			if(st1.hasMoreTokens())
			{
				// we have a file system path.
				m_database += ":"+st1.nextToken();
			}
			// Commas or semicolons separate the database name from its options. In the example,
			// "C:/data/db1" becomes "C:/DATA/DB1" and NEW sets createType to 1.
			StringTokenizer st2 = new StringTokenizer(m_database,",;",false);

			m_database = st2.nextToken().toUpperCase();
			while (st2.hasMoreTokens())
			{
				tmp = st2.nextToken();
				if (tmp.equalsIgnoreCase("NEW"))
				{
					createType = 1;
				}
				else
				{
                    // An option must split into exactly two parts around "=", so "a=b=c" or a bare
                    // word other than NEW is ignored. Create=FORCE gives 2; any Create value other
                    // than TRUE or FORCE leaves createType unchanged.
                    StringTokenizer st3 = new StringTokenizer(tmp,"=",false);
                    if (st3.countTokens() == 2)
                    {
                        String token = st3.nextToken();
                        String value = st3.nextToken();

                        if (token.equalsIgnoreCase("Create"))
                        {
                            if (value.equalsIgnoreCase("TRUE"))
                            {
                                createType = 1;
                            }
                            else if (value.equalsIgnoreCase("FORCE"))
                            {
                                createType = 2;
                            }
                        }
				        else
				        {
				            // Any other key is stored with dbgaProperties before connect runs, so
				            // URL options can influence the connection being opened.
				            dbgaProperties.setProperty(token, value, false);
				        }
                   }
				}
			}
        }
        else
        {
            // A URL with only two colon-separated tokens keeps the default database.
            m_database = "SAMPLE";
        }
		try
		{
			m_apiConnection = new apiConnection();
			m_apiConnection.setIsPasswordEnc(isPasswordEnc);
			m_apiConnection.setIsDBA(isDBA);
			// Must come after the URL parse, because it uses the parsed database name, the
			// creation mode and the properties set above.
			m_apiConnection.connect(m_database,m_user, m_pwd,createType,this);


			// Read after connect, so an isolation property given in the URL options is already in
			// place.
			m_isolation = dbgaProperties.getPropertiesTransactionIsolationLevel();
            if (m_user != "INTERNAL_SYSTEM_ADMINISTRATOR")
                m_apiConnection.checkIfEvaluationPeriodExpired(m_database,m_user,m_isolation);
            if (dbgaProperties.getPropertiesDebugLog())
			{
			    printLogInfo(" New Connection. Transaction Isolation Level "
						 + Integer.toString(m_isolation));
            }
		}
		catch (dbexcpException e)
		{
			throw e.getSQLException();
		}
	}



	/** Constructor
	* Opens the connection and keeps the given object table, from which
	* removeObj drops entries.
	*/
	public jdbcConnection(String url, String user, String pwd,Driver driver, collxnIntToObjHashtable objTable)
							 throws SQLException
	{
		// Opens the connection as a non-DBA user with a plain-text password, and only then keeps
		// the object table.
		this(url, user ,  pwd, driver, false, false);
		m_ObjTable = objTable;
	}
}
