/*
 * Client-side JDBC Statement that forwards its calls over a connection's data streams to a
 * server-side statement object, identified by the object ID given to the constructor. Every remote
 * call holds the connection's monitor while it writes a request with sendMethodRequestByID or
 * sendMethodRequest and reads the reply with handlePrimitiveResponse or handleJDBCObjectResponse,
 * so each request and its reply stay paired on the shared streams. The execute methods close the
 * previous result set, record the SQL, and on failure ask the connection for a conditional
 * rollback before rethrowing as SQLException. Object IDs returned by the server are wrapped in
 * netJDBCResultSet instances that reuse this statement's streams.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbc4Statement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class netJDBCStatement extends netJDBCPrimitives implements Statement, jdbc4Statement {
	/////////// constants
	public static final int	RETURN_GENERATED_KEYS	= 1;
	public static final int	NO_GENERATED_KEYS		= 2;

	/////////// variables
	private String			m_Resource 				= "com.taldevex.resource.resourceNetJDBCStatement";
	/**
	 * Output and input streams supplied by the constructor and handed on to every netJDBCResultSet
	 * this statement creates.
	 */
	protected DataOutputStream	m_dos;
	protected DataInputStream	m_dis;
	protected netJDBCConnection	m_cnx;
	/**
	 * Set by close, by finalize, and by the execute paths once isServerShutdown reports true; the
	 * execute methods then refuse further work with code 86005.
	 */
	protected boolean			m_bClosed				= false;
	/**
	 * Last SQL text given to an execute method; processCommitRollback reads it to tell COMMIT and
	 * ROLLBACK apart from other statements.
	 */
	protected String			m_sql					= null;
	/**
	 * Current result set, cached so getResultSet can return it without a round trip; rsClose
	 * closes it before each new execution.
	 */
	protected ResultSet			m_result					= null;

	///////////////////////////////////////////////////////////////////////////////
	////////////////////////// HELPER FUNCTIONS //////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////

	protected void rsClose() throws SQLException {
		// Closes the cached result set but leaves the field set; execute and executeQuery clear or
		// replace it afterwards.
		if ( m_result != null )
			m_result.close();

	}

	/**
	 * Checks the local closed flag first, then the connection's own state, so a closed statement
	 * fails before the connection is consulted.
	 */
	void validate() throws SQLException {
		try {
			if ( m_bClosed  )
				throw new dbexcpException( 86005 );

			m_cnx.validate();

		} catch( dbexcpException daex ) {
			// dbexcpException is converted here so callers only ever see SQLException.
			throw daex.getSQLException();
		}

	}

	/**
	 * Never returns normally, so the values the unsupported overloads return after calling it
	 * never reach a caller.
	 */
	protected void functionUnsupported( String p_Function ) throws SQLException {
		try {
			throw new dbexcpException( 86009, p_Function );
		} catch ( dbexcpException daex ) {
			throw daex.getSQLException();
		}
	}

	/**
	 * When the statement was never closed, tells the server with a "finalizeCalled()" request
	 * under the monitor; marking it closed afterwards keeps a second call from sending again.
	 */
	protected void finalize() throws Throwable {
		if ( m_bClosed == false ) {
			synchronized ( m_cnx.getMonitor() ) { // Send a finalize
				sendMethodRequest( m_cnx, m_dos, "finalizeCalled()", null );
				handlePrimitiveResponse( m_dis );
			}

		}

		m_bClosed = true;

	}

	// Cancels open result sets when the SQL is a COMMIT or ROLLBACK
	boolean processCommitRollback() {
		// Trimming and upper-casing lets "  commit work" match as "COMMIT WORK", which calls
		// cancelAllRS(false) and returns true; "rollback" calls cancelAllRS(true); anything else
		// returns false and cancels nothing.
		String l_commitRollback = m_sql.trim().toUpperCase();
		if ( l_commitRollback.startsWith("COMMIT") ) {
			m_cnx.cancelAllRS(false);
			return true;
		}
		else if ( l_commitRollback.startsWith("ROLLBACK") ) {
			m_cnx.cancelAllRS(true);
			return true;
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////////
	///////////////////////// PUBLIC METHODS ///////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////

	public void addBatch( String p_sql ) throws SQLException {
		// The SQL is queued on the server under request 34; nothing runs until executeBatch sends
		// request 40.
		Serializable [] l_pSql = { p_sql };
		synchronized ( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 34, l_pSql );
			handlePrimitiveResponse( m_dis );
		}
	}

	public void cancel() throws SQLException {

		synchronized( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 35, null );
			handlePrimitiveResponse( m_dis );
		}

	}

	public void clearBatch() throws SQLException {

		synchronized( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 36, null );
			handlePrimitiveResponse( m_dis );
		}

	}

	public void clearWarnings() throws SQLException {
		// This is not implemented;
	}

	public void close() throws SQLException {
		// Does nothing once the server has shut down or the statement is already closed; if only
		// the connection is closed, no request is sent but the statement is still marked closed.
		if ( !isServerShutdown() && m_bClosed == false ) {
			if ( m_cnx.isClosed() == false ) {
				// The result set is closed before the server-side statement it depends on.
				rsClose();
				synchronized ( m_cnx.getMonitor() ) {
					sendMethodRequestByID( m_cnx, m_dos, 37, null );
					handlePrimitiveResponse( m_dis );
				}

			}

			m_bClosed= true;
		}

	}

	public boolean execute( String p_sql ) throws SQLException {
		try {

			if ( m_bClosed )
				throw new dbexcpException( 86005 );

			// Recorded before the request so processCommitRollback below sees this call's SQL.
			m_sql = p_sql;

			rsClose();


			synchronized ( m_cnx.getMonitor()	) {

				// Cleared so that a later getResultSet fetches the new result from the server
				// instead of returning the closed one.
				m_result	 					= null;
				m_bClosed			= false;

				Serializable [] l_pSql = { p_sql };
				sendMethodRequestByID( m_cnx, m_dos, 38, l_pSql );
				// The server's Boolean reply is true when the statement produced a result set.
				boolean bHasResult		 		= ( (Boolean)handlePrimitiveResponse( m_dis ) ).booleanValue();
			if( isServerShutdown() )
				m_bClosed = true;

			// A conditional commit follows only when there is no result set and the SQL was not
			// itself a COMMIT or ROLLBACK, which processCommitRollback already handled.
			if ( bHasResult==false && processCommitRollback()==false )
				m_cnx.condCommit();

			return bHasResult;
			} // synchronized

		} catch( dbexcpException daex ) {
			// Both the local closed-statement error and any server SQLException trigger a
			// conditional rollback before being rethrown.
			m_cnx.condRollback();
			throw daex.getSQLException();
		} catch (SQLException s) {
			m_cnx.condRollback();
			throw s;
		}

	}

	public int[] executeBatch() throws SQLException {
		int[] l_Retval;
		try {
			if ( m_bClosed )
				throw new dbexcpException( 86005 );

			rsClose();

			l_Retval = null;

			synchronized ( m_cnx.getMonitor() ) {
				sendMethodRequestByID( m_cnx, m_dos, 40, null );
				// The server replies with an int array of per-command counts for the queued batch.
				l_Retval = (int[] )handlePrimitiveResponse( m_dis );
			}


		} catch( dbexcpException daex ) {
			m_cnx.condRollback();
			throw daex.getSQLException();
		} catch (SQLException s) {
			m_cnx.condRollback();
			throw s;
		}

		return l_Retval;
	}

	public ResultSet executeQuery( String p_sql ) throws SQLException {
		try {

			if ( m_bClosed )
				throw new dbexcpException( 86005 );

			rsClose();

			m_sql = p_sql;

			ResultSet l_Result = null;
			int	l_objectId;

			synchronized ( m_cnx.getMonitor() ) {

				m_result 					= null;
				m_bClosed 			= false;

				Serializable [] l_pSql = { p_sql };
				sendMethodRequest( m_cnx, m_dos, "executeQuery(java.lang.String)", l_pSql );
				// handleJDBCObjectResponse yields the server-side object ID of the result set, or
				// NO_OBJECT.
				l_objectId = handleJDBCObjectResponse( m_dis );

				// -10 means the server returned no result set
				if ( l_objectId != NO_OBJECT ) {
					// The new result set shares this statement's streams, so its later calls also
					// go through the connection monitor.
					l_Result = new netJDBCResultSet( m_cnx, this, m_dos, m_dis, l_objectId );
				} else {
					l_Result = null;
				}

				// Cached so getResultSet returns this same object and the next execution closes
				// it.
				m_result = l_Result;
				return m_result;

			} // synchronized
		} catch( dbexcpException daex ) {
			m_cnx.condRollback();
			throw daex.getSQLException();
		} catch (SQLException s) {
			m_cnx.condRollback();
			throw s;
		}

	}

	public int executeUpdate( String p_sql ) throws SQLException {
		int l_Retval = 0;
		// Recorded before the closed check, so m_sql changes even when the call then fails.
		m_sql = p_sql;
		try {
			if ( m_bClosed )
				throw new dbexcpException( 86005 );

			rsClose();

			synchronized ( m_cnx.getMonitor() ) {
				m_bClosed = false;
				Serializable [] l_pSql = { p_sql };
				sendMethodRequestByID( m_cnx, m_dos, 42, l_pSql );
				l_Retval = ((Integer)handlePrimitiveResponse( m_dis )).intValue();

				// Unlike execute, the conditional commit here does not depend on a result flag:
				// any SQL other than COMMIT or ROLLBACK leads to condCommit.
				if ( processCommitRollback()==false )
					m_cnx.condCommit();

				// A reply of -1000 or -1001 while the server reports shutdown marks this statement
				// closed; the value is still returned to the caller.
				if ((l_Retval == -1000 || l_Retval == -1001) && isServerShutdown())
					m_bClosed = true;
			}

		} catch (dbexcpException daex) {
			m_cnx.condRollback();
			throw daex.getSQLException();
		} catch (SQLException s) {
			m_cnx.condRollback();
			throw s;
		}

		return l_Retval;

	}

	public int executeUpdate( String p_sql, int p_flag ) throws SQLException {
		int l_Retval = 0;
		m_sql = p_sql;
		try {
			if ( m_bClosed )
				throw new dbexcpException( 86005 );

			rsClose();

			synchronized ( m_cnx.getMonitor() ) {
				m_bClosed = false;
				// The flag travels as a boxed Integer after the SQL under request 43.
				Serializable [] l_args = { p_sql, new Integer( p_flag ) };
				sendMethodRequestByID( m_cnx, m_dos, 43, l_args );
				l_Retval = ((Integer)handlePrimitiveResponse( m_dis )).intValue();

				if ( processCommitRollback()==false )
					m_cnx.condCommit();

				if ((l_Retval == -1000 || l_Retval == -1001) && isServerShutdown())
					m_bClosed = true;
			}

		} catch (dbexcpException daex) {
			m_cnx.condRollback();
			throw daex.getSQLException();
		} catch (SQLException s) {
			m_cnx.condRollback();
			throw s;
		}

		return l_Retval;

	}

	public
	boolean execute( String p_sql, int p_flag ) throws SQLException {

		try {
			if (m_bClosed) {
				throw new dbexcpException(86005);
			}
			m_sql = p_sql;
			rsClose();

			boolean retVal;

			synchronized (m_cnx.getMonitor()) {
				m_result = null;
				m_bClosed = false;
				Serializable[] args = {
								p_sql,
								new Integer(p_flag)
				};
				// Request 39 carries the SQL and the flag; the reply is handled exactly as in
				// execute(String).
				sendMethodRequestByID(m_cnx, m_dos,
								39,
								args);
				retVal = ((Boolean)handlePrimitiveResponse(m_dis)).booleanValue();
				if (isServerShutdown()) {
					m_bClosed = true;
				}
				// Commit unless a result set was returned or the statement
				// was itself a COMMIT or ROLLBACK.
				if (retVal == false &&
								processCommitRollback() == false) {
					m_cnx.condCommit();
				}
			}
			return retVal;
		}
		catch (dbexcpException _ex) {
			m_cnx.condRollback();
			throw _ex.getSQLException();
		} catch (SQLException _ex) {
			m_cnx.condRollback();
			throw _ex;
		}
	}

	public
	boolean execute(String l_sql, int[] columnIndexes) throws SQLException {
		// Column-index and column-name variants are not supported and always throw through
		// functionUnsupported.
		functionUnsupported( "execute");
		return false;

	}

	public  boolean execute(String l_sql, String[] columnNames) throws SQLException {
		functionUnsupported( "execute");
		return false;
	}

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		functionUnsupported( "executeUpdate");
		return -1; 
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		functionUnsupported( "executeUpdate");
		return -1;
    }

	public Connection getConnection() throws SQLException {
		return m_cnx;
	}

	/**
	 * Each getter makes one round trip and unboxes the server's reply; nothing is cached on the
	 * client.
	 */
	public int getFetchDirection() throws SQLException{

		synchronized (  m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 44, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public int getFetchSize() throws SQLException{

		synchronized (  m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 45, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public int getMaxFieldSize() throws SQLException  {

		synchronized ( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 47, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public int getMaxRows() throws SQLException  {

		synchronized ( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 48, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public boolean getMoreResults() throws SQLException  {
		synchronized ( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 49, null );
			// Cleared so the next getResultSet asks the server with request 50 for the now-current
			// result.
			m_result = null;
			return ((Boolean)handlePrimitiveResponse( m_dis )).booleanValue();
		}
	}

	public  boolean getMoreResults(int l_current) throws SQLException {
		functionUnsupported( "getMoreResults");
		return false;
	}

	public int getQueryTimeout() throws SQLException {
		synchronized( m_cnx.getMonitor() ) {
			// Sent by method signature rather than numeric ID, as setQueryTimeout and executeQuery
			// also are.
			sendMethodRequest( m_cnx, m_dos, "getQueryTimeout()", null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public
	int  getResultSetConcurrency() throws SQLException {
		synchronized( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 51, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public
	int getResultSetHoldability() throws SQLException {
		synchronized( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 52, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public
	int getResultSetType() throws SQLException {
		synchronized( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 53, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}

	public
	int getUpdateCount() throws SQLException {
		synchronized( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 54, null );
			return ((Integer)handlePrimitiveResponse( m_dis )).intValue();
		}
	}


	public
	java.sql.ResultSet 	getGeneratedKeys() throws SQLException {
		ResultSet	l_Result		= null;	
		int			l_objectId;				

		synchronized ( m_cnx.getMonitor() ) {
			sendMethodRequestByID( m_cnx, m_dos, 46, null );
			l_objectId = handleJDBCObjectResponse( m_dis );
		}

		// The keys result set is built outside the monitor and not stored in m_result, so rsClose
		// never closes it.
		if ( l_objectId != NO_OBJECT ) {
			l_Result = (ResultSet)new netJDBCResultSet( m_cnx, this, m_dos, m_dis, l_objectId );
		} else {
			l_Result = null;
		}
		return l_Result;
	}


	public 
	java.sql.ResultSet getResultSet() throws SQLException {
		synchronized( m_cnx.getMonitor() ) {
			// Returns the cached result set while one exists; otherwise asks the server.
			if ( m_result != null ) {
				return m_result;
			}

			int	l_objectId;
			// Ask the server for the statement's result set
			synchronized ( m_cnx.getMonitor() ) {
				sendMethodRequestByID( m_cnx, m_dos, 50, null );
				l_objectId = handleJDBCObjectResponse( m_dis );
			}

			// A NO_OBJECT reply leaves the cache empty, so each later call asks the server again.
			if ( l_objectId == NO_OBJECT ) {
				m_result = null;
				return m_result;
			}

			m_result = (ResultSet)new netJDBCResultSet( m_cnx, this, m_dos, m_dis, l_objectId );
			return m_result;
		}
	}

	public final java.sql.SQLWarning getWarnings() throws SQLException {
		// Always returns null; clearWarnings likewise does nothing.
		return null;
	}

	public void setCursorName(String p_cursorname) throws SQLException {
		try {
			// Always throws with the same code that functionUnsupported uses.
			throw new dbexcpException ( 86009, new Object[] { "setCursorName"} );
		} catch ( dbexcpException daex ) {
			throw daex.getSQLException();
		}

	}

	public void setEscapeProcessing(boolean p_escape) throws SQLException {
		synchronized ( m_cnx.getMonitor() ) {
			// Each setter boxes its argument into a one-element array and waits for the server's
			// acknowledgement before returning.
			Serializable [] l_pEscape = new Serializable[1];
			l_pEscape[0] = new Boolean( p_escape );
			sendMethodRequestByID( m_cnx, m_dos, 55, l_pEscape );
			handlePrimitiveResponse( m_dis );
		}
	}

	public void setFetchDirection(int p_direction) throws SQLException {
		synchronized ( m_cnx.getMonitor() ) {
			Serializable [] l_pDirection = new Serializable[1];
			l_pDirection[0] = new Integer( p_direction );
			sendMethodRequestByID( m_cnx, m_dos, 56, l_pDirection );
			handlePrimitiveResponse( m_dis );
		}
	}

	public void setFetchSize(int p_size) throws SQLException {
		synchronized ( m_cnx.getMonitor() ) {
			Serializable [] l_pSize = new Serializable[1];
			l_pSize[0] = new Integer( p_size );
			sendMethodRequestByID( m_cnx, m_dos, 57, l_pSize );
			handlePrimitiveResponse( m_dis );
		}
	}

	public void setMaxFieldSize(int p_max) throws SQLException {
		synchronized ( m_cnx.getMonitor() ) {
			Serializable [] l_pMax = new Serializable[1];
			l_pMax[0] = new Integer( p_max );
			sendMethodRequestByID( m_cnx, m_dos, 58, l_pMax );
			handlePrimitiveResponse( m_dis );
		}
	}

	public void setMaxRows(int p_max) throws SQLException {
		synchronized( m_cnx.getMonitor() ) {
			Serializable [] l_pMax = new Serializable[1];
			l_pMax[0] = new Integer( p_max );
			sendMethodRequestByID( m_cnx, m_dos, 59, l_pMax );
			handlePrimitiveResponse( m_dis );
		}
	}

	public void setQueryTimeout(int p_timeout) throws SQLException {
		synchronized ( m_cnx.getMonitor() ) {
			Serializable [] l_Timeout = new Serializable[1];
			l_Timeout[0] = new Integer( p_timeout );
			sendMethodRequest( m_cnx, m_dos, "setQueryTimeout( $int )", l_Timeout );
			handlePrimitiveResponse( m_dis );
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	/////////////////////////// CONSTRUCTORS ////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////

    // Call this constructor when server side Statement does exist
    public netJDBCStatement( netJDBCConnection p_cnx, DataOutputStream p_dos, DataInputStream p_dis, int p_objectId ) {
		m_cnx				= p_cnx;
		m_dos 				= p_dos;
		m_dis 				= p_dis;
		// Stores the server-side statement's ID through netJDBCPrimitives for use by the request
		// methods.
		setObjectId( p_objectId );
	}


// JDBC 4 members

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   // Only unwraps to interfaces this object implements itself; there is no wrapped delegate to
   // return.
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
} // netJDBCStatement
