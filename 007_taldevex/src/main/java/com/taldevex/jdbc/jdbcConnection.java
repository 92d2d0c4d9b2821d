package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnIntToObjHashtableEnum;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileGenericFile;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnXaResource;
import com.taldevex.transxn.transxnXid;

import java.lang.ref.SoftReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;
import java.util.StringTokenizer;

/**
This class is a JDBC implementation of the Connection Interface that 
allows a Statement to be linked to a specific user id and password within 
a specific database.

@see java.sql.Connection
*/
public class jdbcConnection extends jdbcObject implements Connection, jdbc4Connection, jdbcInfoConnection, transxnXaResource {

    protected Driver    m_driver; // the driver associated with this connection
    protected String    m_url;
    protected String    m_user;
    protected String    m_pwd;
    protected String    m_database;
    protected String    m_catalog;
    protected int       m_isolation; // the isolation level of this connection
    private static int  m_StmtSeqNum = 0;
    private apiConnection m_apiConnection;

    private volatile jdbcDatabaseMetaData m_MetaData = null;
    private collxnIntToObjHashtable m_ObjTable = null;

    //XA
    private int m_CurrentXATransactionId = 0;

    private jdbcConnectionHandle m_Handle;
    private boolean m_HandleClosed;
    private int m_PoolConNum; // the index into the connection pool
    private collxnIntToObjHashtable m_StmtTable;
    private boolean m_ConPoolVerified;


    int m_stmtCount = 0;
    int m_nullStmtCount = 0;


    // Allows jdbc to get the current transaction id without going
    // through the session manager
    public int  getCurrentTransactionId() throws java.sql.SQLException {

        verifyConnection();
        return m_apiConnection.getCurrentTransactionId();
    }

    // Allows jdbc to get the current XA transaction id
    public int  getCurrentXATransactionId() {

        // 0 means no XA branch has been started since the last successful end().
        return m_CurrentXATransactionId;
    }

    public int getHoldability() throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("getHoldability");
        // -1 is reached only if functionUnsupported returns instead of throwing.
        return -1;
    }

    /**
    Returns the next statement number.
    */
    public synchronized int getNextStmtSeqNum() {
        // increment before returning the statement number
        synchronized (jdbcConnection.class) {
            return(++m_StmtSeqNum);
        }
    }

    /**
    * Get the index into the connection pool
    */
    int getPoolConNum(){

        return(m_PoolConNum);
    }

    /**
        Gets the transaction isolation of the database connection.
        @return The isolation level of the database connection.
        @see #setTransactionIsolation
        @see java.sql.Connection
        @see java.sql.DatabaseMetaData#getDefaultTransactionIsolation
    */

    public int getTransactionIsolation() throws java.sql.SQLException {

        verifyConnection();

        try {
            return(m_apiConnection.internalIsolationLevelToExternal(
                m_apiConnection.getIsolationLevel()));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    /**
        Clears all warnings reported for this <i>Connection</i> object.
        After a call to this method, the method <i>getWarnings</i> will return 
        <code>null</code> until a new warning is reported for this connection.
        @exception java.sql.SQLException Connection has been closed.
        @see java.sql.Connection#getWarnings
    */
    public void clearWarnings() throws java.sql.SQLException {

        verifyConnection();

        m_apiConnection.clearWarnings();
    }
    /**
        Releases this <i>Connection</i>'s database and JDBC
        resources immediately instead of waiting for them to be
        automatically released.
        Calling the method <i>close</i> on a <i>Connection</i> object 
        which is already closed is a no-op.
        @exception java.sql.SQLException
        An error occurred or the <i>Connection</i> has been closed.
    */
    public void close() throws java.sql.SQLException {

        // After shutdown has been called, close does nothing at all: statements are not closed,
        // nothing is rolled back and m_apiConnection keeps its value.
        if (cacheManager.getCacheManager().isShutdownCalled() == false) {

            try {

                // if the api connection is null, then this connection has already been closed
                if (m_apiConnection != null) {
                     if (dbgaProperties.getPropertiesDebugLog()) {
                        printLogInfo( " Close Connection.");
                     }
                    // try to close all of the open statements
                    closeAllStmts();

                    // remove all references to this connection
                    m_apiConnection.disconnect();
                    // A null api connection is the closed state: isClosed, verifyConnection,
                    // closeXA and switchLogFile all test it, and a second close() skips this whole
                    // block.
                    m_apiConnection = null;

                    // Metadata is closed after the api connection has been cleared.
                    if (m_MetaData != null) {
                        m_MetaData.close();
                    }
                }
            }
            catch (dbexcpException e) {
                throw(e.getSQLException());
            }
        }
    }
    void closeAllStmts() throws java.sql.SQLException {

        // The local transaction is rolled back before any statement is closed, so closing a
        // connection discards uncommitted work. This call goes through verifyConnection, so close
        // must run it while m_apiConnection is still set.
        rollback();

        // Connection Pooling

        // if there are no statements, then there's nothing to do
        if (m_StmtTable == null) {
            // This is the case when no connection pool was registered at the first putStmt, so no
            // statement was ever stored.
            return;
        }

        // loop thru all of the open statements
        collxnIntToObjHashtableEnum keys = m_StmtTable.keys();
        while (keys.hasMoreElements()) {

            jdbcStatement stmt = null;

            // get the statement
            SoftReference swr;
            swr = (SoftReference)m_StmtTable.get(keys.nextElement());

            if (swr != null) {
                stmt = (jdbcStatement)swr.get();
            }

            // A cleared soft reference, or a key with no entry, leaves stmt null; that statement
            // is counted rather than closed.
            if (stmt != null) {
                stmt.close();
            }
            else { m_nullStmtCount++; }
            m_stmtCount--;
        }

        // The table is replaced instead of emptied, and both counters are reset, whatever the loop
        // counted.
        m_StmtTable = new collxnIntToObjHashtable(); // remove all references
        m_stmtCount = 0;
        m_nullStmtCount = 0;
    }
    /**
    Releases this <i>Connection</i>'s XA Resources immediately instead of 
    waiting for them to be automatically released.

    <p>Calling the method <i>closeXA()</i> on a <i>Connection</i> object 
    which is already closed is a no-op.

    @exception java.sql.SQLException 
    An error occurred or the <i>Connection</i> has been closed.
    */
    public void closeXA() throws java.sql.SQLException {

        // There is no verifyConnection here, so closeXA on a closed connection, or after shutdown,
        // does nothing and raises no error.
        try {

            // if the api connection is null, then this connection has already been closed
            if (m_apiConnection != null) {
                 if (dbgaProperties.getPropertiesDebugLog()) {
                    printLogInfo( " CloseXA.");
                 }

                m_apiConnection.closeXA();
           }
       }
       catch (dbexcpException e) {
           throw(e.getSQLException());
       }
    }
    /**
    Commits all changes made since the previous commit/rollback 

    @exception java.sql.SQLException Exception occured while committing the
    data or this <i>Connection</i> has been closed.
    */
    public void commit() throws java.sql.SQLException {

        verifyConnection();

        try {
             if (dbgaProperties.getPropertiesDebugLog()) {
                printLogInfo( " Commit ");
             }
            m_apiConnection.commit();
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    /**
        Reset the evaluation period.
    */
    public void resetEvalPeriod()
                        throws java.sql.SQLException{
        verifyConnection();

        try {
            // The database name parsed from the URL at construction time is used here.
            m_apiConnection.resetEvalPeriod(m_database);
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    public void rollback() throws java.sql.SQLException  {

        verifyConnection();

        try {
              if (dbgaProperties.getPropertiesDebugLog()) {
                printLogInfo(" Rollback ");
            }
            m_apiConnection.rollback();
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
    Sets this <i>Connection</i> to be an XA CONNECTION, one
    which can be used by <i>jdbcXAConnection</i> objects.

    @exception java.sql.SQLException Connection has been closed.
    */
    public void setXAConnection() throws java.sql.SQLException {

        verifyConnection();

        m_apiConnection.setXAConnection();
    }

    /**
    * Switches the log file of the underlying connection, if it is open.
    */
    public void switchLogFile() throws java.sql.SQLException {

        // Like closeXA, this skips verifyConnection, so a closed connection does nothing and
        // shutdown is not checked.
        try {

            // if the api connection is null, then this connection has already
            // been closed
            if (m_apiConnection != null) {
                m_apiConnection.switchLogFile();
            }
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }

    }


    /**
     * The same error 2003 is raised for a closed connection and after shutdown has been called. It
     * is created as a dbexcpException and rethrown as its SQLException, the pattern used
     * throughout this class.
     */
    public void verifyConnection() throws java.sql.SQLException{

        try {
            if ((m_apiConnection == null) ||
                    (cacheManager.getCacheManager().isShutdownCalled())) {
                throw (new dbexcpException(2003));
            }
        } catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    void writeAllBuffersAndCheckpoint() throws java.sql.SQLException {

        verifyConnection();

        m_apiConnection.writeAllBuffersAndCheckpoint();
    }

    // ---------------------------------------------------------------------
    // Handle Methods
    // ---------------------------------------------------------------------
    /**
        Gets the current auto-commit state for this <i>Connection</i>.
        @see #setAutoCommit
        @exception java.sql.SQLException Connection has been closed.
    */
    public boolean getAutoCommit() throws java.sql.SQLException {

        verifyConnection();

        try {

            return(m_apiConnection.getAutoCommit());
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
     /**
        Marks the handle as closed and returns true if this connection has a handle.
    */
    private boolean handleDSCon() throws java.sql.SQLException {

        boolean isDSCon = false;
        // A connection with a handle always returns true, even if the handle was already marked
        // closed; the flag only ever moves from open to closed here.
        if (m_Handle != null) {

            if (! m_HandleClosed) {
                m_HandleClosed = true;
            }
            isDSCon = true;
        }
        return(isDSCon);
    }
    /**
        Returns true is this connection is closed. 
    */
    public boolean isClosed() throws java.sql.SQLException{
        // Only the api connection is tested here, not the shutdown flag, so this can return false
        // while verifyConnection still throws error 2003.
        boolean isClosed = true;
        if (m_apiConnection != null) {
            isClosed = false;
        }
        return isClosed;
    }
    /**
        Returns true is this connection is ReadOnly. 
        @exception java.sql.SQLException
        An error occurred or the <i>Connection</i> has been closed.
    */
    public boolean isReadOnly() throws java.sql.SQLException{

        try {
            verifyConnection();
            return(m_apiConnection.isReadOnly());
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
     * Returns true if the connection is an XA connection
     * @exception java.sql.SQLException
     * An error occurred or the <i>Connection</i> has been closed.
     */
    public boolean isXAConnection() throws java.sql.SQLException{

        verifyConnection();

        return(m_apiConnection.isXAConnection());
    }
    public void setHoldability(int holdability) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("getHoldability");
    }
    /**
    * Sets the index into the connection pool
    *
    * @param PoolConNum The index into the connection pool
    */

    void setPoolConNum(int PoolConNum) {

        m_PoolConNum = PoolConNum;
    }

    /**
        Sets the transaction isolation level of for this connection.
        The following <i>Connection</i> constants are accepted:
        {<code>TRANSACTION_READ_UNCOMMITTED</code>,
        <code>TRANSACTION_READ_COMMITTED</code>, 
        <code>TRANSACTION_REPEATABLE_READ</code>, 
        <code>TRANSACTION_SERIALIZABLE</code>}
        @param level The isolation level.
        @exception java.sql.SQLException The level is not supported or the
        Connection has been closed.
        @see #getTransactionIsolation
        @see java.sql.Connection
        @see java.sql.DatabaseMetaData#supportsTransactionIsolation
    */
    public void setTransactionIsolation(int level) throws java.sql.SQLException {

        try {

            // The level is checked before the connection, so an unsupported value gets error 25405
            // even on a closed connection. Only the four levels listed are accepted;
            // Connection.TRANSACTION_NONE falls into the default branch.
            switch(level) {
                case java.sql.Connection.TRANSACTION_READ_COMMITTED:
                case java.sql.Connection.TRANSACTION_READ_UNCOMMITTED:
                case java.sql.Connection.TRANSACTION_REPEATABLE_READ:
                case java.sql.Connection.TRANSACTION_SERIALIZABLE:
                    break;
                default:
                    throw(new dbexcpException(25405, Integer.toString(level)));
            }
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }

        verifyConnection();

        try {
            if (dbgaProperties.getPropertiesDebugLog()) {
                this.printLogInfo(" Set Transaction Isolation Level to  "
                                    + Integer.toString(level));
            }
            // The JDBC constant is mapped to the api layer's own level code before it is stored;
            // getTransactionIsolation maps it back.
            m_apiConnection.setIsolationLevel(
                            m_apiConnection.externalIsolationLevelToInternal(level));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    /**
   Returns Xids in progress

   @param flags Flags should be one of the following:<UL>
   <LI>TM_STARTRSCAN : Start scan for Xids for recovery
   <LI>TM_ENDRSCAN : End scan for Xids for recovery
   <LI>TM_NOFLAGS : NONE
  * @return An array of <i>Xids</i> to be recovered for connections.
     * @exception java.sql.SQLException An error occurred or the 
    * <i>Connection</i> has been closed.
    */
    public byte [] recover(int flags) throws java.sql.SQLException {

        try {
            verifyConnection();

            // The recovered Xid objects are packed into one byte array by transxnXid.
            return(transxnXid.xidArrayToBytes(recoverOptimize(flags)));

        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
    Performs the <i>prepare</i> in the XA 
    2-phase protocol.
    
    @param p_formatId Unique Identifier
    @param p_globalTxnId Unique Identifier
    @param p_BranchQualifier Unique Identifier
    @return Flag returned from the <i>prepare</i> operation.
    @exception java.sql.SQLException An error occurred or the 
              <i>Connection</i> has been closed.
    */
    public int prepare(int p_formatId,
                        byte[] p_globalTxnId,
                        byte[] p_BranchQualifier) throws java.sql.SQLException  {

        try {
            verifyConnection();
                if (dbgaProperties.getPropertiesDebugLog()) {
                    // Concatenating a byte array calls Object.toString, so the log shows the
                    // array's identity, not its contents. The same applies in the other XA log
                    // lines.
                    printLogInfo(" prepare(): Global Id = " +
                                p_globalTxnId.toString()+ " Branch qualifier = " +
                                p_BranchQualifier.toString() );
                }
            return(m_apiConnection.prepare(p_formatId,
                                            p_globalTxnId,
                                            p_BranchQualifier));

        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
    Performs the <i>rollback</i> in the XA 
    2-phase protocol.

    @param p_formatId Unique Identifier
    @param p_globalTxnId Unique Identifier
    @param p_BranchQualifier Unique Identifier
    @exception java.sql.SQLException An error occurred or the
    <i>Connection</i> has been closed.
    */
    public void rollback(int p_formatId,
                        byte[] p_globalTxnId,
                        byte[] p_BranchQualifier)  throws java.sql.SQLException {

        try {
            verifyConnection();

            if (dbgaProperties.getPropertiesDebugLog()) {
                    printLogInfo(" rollback(): Global Id = " +
                                p_globalTxnId.toString()+ " Branch qualifier = " +
                                p_BranchQualifier.toString() );
            }

            m_apiConnection.rollback(p_formatId,
                                         p_globalTxnId,
                                         p_BranchQualifier);
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
    Performs the <i>start</i> in the XA 
    2-phase protocol.

    @param p_formatId Unique Identifier
    @param p_globalTxnId Unique Identifier
    @param p_BranchQualifier Unique Identifier
    @param p_Flags Flags
    @return Transaction id
    @exception java.sql.SQLException An error occurred or the
    <i>Connection</i> has been closed.
    */
    public int start(int p_formatId,
                        byte[] p_globalTxnId,
                        byte[] p_BranchQualifier,
                        int p_Flags) throws java.sql.SQLException {

        try {
            verifyConnection();

            if (dbgaProperties.getPropertiesDebugLog()) {
                    printLogInfo(" start(): Global Id = " +
                                p_globalTxnId.toString()+ " Branch qualifier = " +
                                p_BranchQualifier.toString() + " Flags = " + p_Flags);
            }

            // The id returned by the api start is kept so getCurrentXATransactionId can report it
            // without going through the session manager.
            m_CurrentXATransactionId = m_apiConnection.start(p_formatId,
                                      p_globalTxnId,
                                      p_BranchQualifier,
                                      p_Flags);

            return m_CurrentXATransactionId;
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
    Signals the <i>end</i> of a transaction 
    started with the <i>start</i> method.

    @param p_formatId Unique Identifier
    @param p_globalTxnId Unique Identifier
    @param p_BranchQualifier Unique Identifier
    @param p_Flags Flags
    @exception java.sql.SQLException An error occurred or the
               <i>Connection</i> has been closed.
    */
    public void end(int p_formatId,
                    byte[] p_globalTxnId,
                    byte[] p_BranchQualifier,
                    int p_Flags)  throws java.sql.SQLException {

        try {
            verifyConnection();

            if (dbgaProperties.getPropertiesDebugLog()) {
                    printLogInfo(" end(): Global Id = " +
                                p_globalTxnId.toString()+ " Branch qualifier = " +
                                p_BranchQualifier.toString() + " Flags = " + p_Flags);
            }

            m_apiConnection.end(p_formatId,
                                p_globalTxnId,
                                p_BranchQualifier,
                                p_Flags);

            // The id is cleared to 0 only after the api end succeeds. If end throws, the old id
            // stays. prepare, commit and rollback never change it.
            m_CurrentXATransactionId = 0;
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
    Performs the <i>commit</i> in the XA 
    2-phase protocol.

    @param p_formatId Unique Identifier
    @param p_globalTxnId Unique Identifier
    @param p_BranchQualifier Unique Identifier
    @param p_OnePhase True or False
    @exception java.sql.SQLException An error occurred or the
    <i>Connection</i> has been closed.
    */
    public void commit(int p_formatId,
                        byte[] p_globalTxnId,
                        byte[] p_BranchQualifier,
                        boolean p_OnePhase)  throws java.sql.SQLException {
        try {
            verifyConnection();

            if (dbgaProperties.getPropertiesDebugLog()) {
                printLogInfo(" commit(): Global Id = " +
                            p_globalTxnId.toString() + " Branch qualifier = " +
                            p_BranchQualifier.toString() + " p_OnePhase = " +
                            p_OnePhase);
            }

            // p_OnePhase is passed through unchanged; this class adds no prepare step of its own.
            m_apiConnection.commit(p_formatId,
                                    p_globalTxnId,
                                    p_BranchQualifier,
                                    p_OnePhase);

        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
     * Sets this Connection's <i>AutoCommit</i> mode.
     * @param autocommit If true, then every SQL statement is automatically
     * committed.
    * @exception java.sql.SQLException An error occurred or the 
    * <i>Connection</i> has been closed.
    */
    public void setAutoCommit(boolean autocommit) throws java.sql.SQLException {

        verifyConnection();

        try {
            if (dbgaProperties.getPropertiesDebugLog()) {
                printLogInfo(" Set AutoCommit to " +
                    new Boolean(autocommit).toString());
            }
            m_apiConnection.setAutoCommit(autocommit);
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
     * Sets this connection to become read only.
     * @param readonly True to set this Connection to readonly.
     * @exception java.sql.SQLException Connection has been closed.
     */
    public void setReadOnly(boolean readonly) throws java.sql.SQLException{

        try {
          verifyConnection();
          m_apiConnection.setReadOnly(readonly);
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }  

    public apiConnection getApiConnection() {

        return m_apiConnection;
    }

    void setHandle(jdbcConnectionHandle handle) {

        m_Handle = handle;

        // if the handle is null, then this connection is not being pooled
        if (m_Handle == null) {
            m_HandleClosed = true;
        }
        else {
            m_HandleClosed = false;
        }
    }

    public jdbcInfoDriver getDriverInfo() {
        // The driver passed to the constructor must also implement jdbcInfoDriver, or this cast
        // fails.
        return((jdbcInfoDriver)m_driver);
    }

// JDBC
    private void putStmt(jdbcStatement stmt) {

// Connection Pooling
        // if the statement table is null, then check to see if this
        // connection's connection pool is registered.  if it is not
        // then there is no point in storing the statements.
        if ((m_ConPoolVerified == false) && (m_StmtTable == null)) {

            m_ConPoolVerified = true;

            if (cacheManager.getCacheManager().
                                            isConPoolRegistered() == false) {
                return;
            }

            m_StmtTable = new collxnIntToObjHashtable();
        }

        // store the statement if the statement table is not null
        if (m_StmtTable != null) {

            // store the statement
            SoftReference swr;
            // Statements are held through soft references, so this table does not keep a statement
            // alive by itself. The garbage collector may clear an entry, which closeAllStmts then
            // counts in m_nullStmtCount instead of closing.
            swr = new SoftReference(stmt);
            // Entries are keyed by statement number, so a second statement with the same number
            // replaces the first entry.
            m_StmtTable.put(stmt.getStmtNum(), swr);

            // set the connection on the statement
            stmt.setCon(this);
            m_stmtCount++;
        }
    }

    /**
     * This is only valid once putStmt has created the statement table.
     */
    void removeStmt(jdbcStatement stmt) {
        m_StmtTable.remove(stmt.getStmtNum());
    }

    public transxnBase getCurrentTransaction()
                                        throws java.sql.SQLException {
        verifyConnection();

        // This goes through the session, while getCurrentTransactionId asks the api connection
        // directly.
        return(m_apiConnection.getSession().getCurrentTransaction());
    }

    // Returns the Xids in progress as objects
    public Object [] recoverOptimize(int flags) throws java.sql.SQLException {

        try {
            verifyConnection();
            // Whatever the api recover returns is cast to Object[]. A different array type throws
            // ClassCastException here.
            return((Object[]) m_apiConnection.recover(flags));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    /**
     * Objects are keyed by hashCode. With no object table, this does nothing.
     */
    void removeObj(Object obj) {

        if (m_ObjTable != null) {
            m_ObjTable.remove(obj.hashCode());
        }
    }

    public String getCatalog() throws java.sql.SQLException{

        verifyConnection();

        return(m_catalog);
    }
    public String getRMName() throws java.sql.SQLException{

        verifyConnection();

        try {
            try {
                InetAddress hostAddr = InetAddress.getLocalHost();

                return(hostAddr.getHostAddress() +
                       ((fileGenericFile) cacheManager.getCacheManager()
                        .getCacheContext().getDatabase()).getFile().getAbsolutePath());

            } catch (UnknownHostException e) {
                throw new dbexcpException(2015);
            }
        } catch(dbexcpException e) {
            throw(e.getSQLException());
        }

    }
    public String getURL() {

        return m_url;
    }
    public String getUser() {

        return m_user;
    }
    private void printLogInfo(String msg){

        sessionManager.getSessionManager();
        sessionManager.printDebugInfo(msg);
    }
    public void setCatalog(String catalog) throws java.sql.SQLException {

        verifyConnection();

        // The catalog is only kept in this object and is never passed to the api connection.
        m_catalog = catalog;
    }
    public void setTransactionName(String transName)
                                        throws java.sql.SQLException
    {
        verifyConnection();

        try {
            m_apiConnection.setTransactionName(transName);
        }
        catch (dbexcpException e) {
             throw(e.getSQLException());
        }
    }


 /*
 * Returns the DatabaseMetaData object important for access to
 * system catalog info.
    *
 * @exception java.sql.SQLException if the connection is closed.
 */
    public DatabaseMetaData getMetaData() throws java.sql.SQLException {

        verifyConnection();

        // The metadata object is created once per connection and reused. close() closes it but
        // does not clear the field; after close, verifyConnection throws before the field is read.
        if (m_MetaData == null) { // check here to avoid syncro on each call
            synchronized(this) {
                if (m_MetaData == null) { // check again in case blocking occured
                    m_MetaData = new jdbcDatabaseMetaData(this);
                }
            }
        }

        return(m_MetaData);
    }
    /**
     * Gets the first warning reported by calls on the connection.
     * This connection must be open otherwise a SQLException is raised.
     * When warning are chained together, if this is hit, a
     * SQLWarning is returned and the rest of the chain can be
     * retrieved with getNextWarning().
     */
    public SQLWarning getWarnings() throws java.sql.SQLException{

        verifyConnection();

        try {
            return(m_apiConnection.getWarnings());
        }
        catch(dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
     * Savepoints are not supported.
     * @exception SQLException Always thrown.
     */
    public java.sql.Savepoint setSavepoint()
                throws SQLException{

        try {
            // Savepoints always fail with error 86009, and the connection state is not checked
            // first.
            throw(new dbexcpException(86009, "setSavepoint(Savepoint())"));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
     * Savepoints are not supported.
     * @param savePoint the savepoint to be deleted.
     * @exception SQLException Always thrown.
     */
    public void releaseSavepoint(Savepoint savePoint)
                throws SQLException {

        try {
            throw(new dbexcpException(86009, "releaseSavepoint(Savepoint))"));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
     * Savepoints are not supported.
     * @param savePoint roll back to this save point only.
     * @exception SQLException Always thrown.
     */
    public void rollback(Savepoint savePoint)
                throws SQLException {

        try {
            throw(new dbexcpException(86009, "rollback(savepoint)"));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
//----------------------------------------------------------------------

    /**
     * @param objTable Stores the handles and connections for connection pooling
    */
    public jdbcConnection(String url, String user, String pwd, Driver driver, collxnIntToObjHashtable objTable) throws SQLException {
        // The object table is set only after the delegated constructor has connected. If
        // connecting fails, it is never stored.
        this(url, user, pwd, driver, false, false);
        m_ObjTable = objTable;
    }
    /**
    * Specialized constructor just for creating the dba connection used for
    * logging onto a pointbase database
    */
    public jdbcConnection(String url, String user, String pwd, Driver driver, boolean isDba, boolean isPasswordEnc) throws SQLException {

        m_url = url;
        m_user = user;
        m_pwd = pwd;
        m_driver = driver;

        int createDatabase = 0;
        m_database = "SAMPLE";

        if (user == null)
            user = "PBPUBLIC";
        if (pwd == null)
            pwd = "PBPUBLIC";

        // Get the database name from the url
        StringTokenizer t1 = new StringTokenizer(url, ":", false);
        // The URL is split on ':'. The first token is the "jdbc" prefix and the second is the
        // subprotocol; the third, if present, starts the database part.
        String token = t1.nextToken(); // jdbc
        token = t1.nextToken(); // pointbase@emb

        if (t1.hasMoreTokens()){
            token = t1.nextToken(); // this holds the full database name
                                   // maybe with a : in the filename
        } else {

            // if no database name specified, connect to sample database
            m_database = "SAMPLE";
            token = m_database;
        }

        // One more token is joined back with ':' so a database path with a single colon survives.
        // For example, "jdbc:pointbase:c:\db\acct,new" gives the tokens "c" and "\db\acct,new",
        // which become "c:\db\acct,new". Any tokens after that are ignored.
        if (t1.hasMoreTokens()){
            String sToken = t1.nextToken();
            token=token + ":" + sToken ;
        }

        // The database part is split on ',' and ';'. The first piece is the name, upper-cased, so
        // "c:\db\acct" opens "C:\DB\ACCT". The remaining pieces are options.
        StringTokenizer t2 = new StringTokenizer(token, ",;", false );
        String token2 = t2.nextToken();
        m_database = token2.toUpperCase();

        // parse out the new keyword to see if we should create this database
        while (t2.hasMoreTokens()) {
            token = t2.nextToken();
            // createDatabase is 0 to open, 1 for "new" or create=true, and 2 for create=force.
            // Later options overwrite earlier ones, so "new,create=force" gives 2 and
            // "create=force,new" gives 1.
            if (token.equalsIgnoreCase("NEW")) {
                createDatabase = 1;
            }
            else {
                StringTokenizer t3 = new StringTokenizer(token, "=", false);
                // Only options with exactly one name and one value are used. "a=b=c", "=x" and a
                // bare word other than "new" are ignored.
                if (t3.countTokens() == 2) {
                    String propertyName = t3.nextToken();
                    String propertyValue = t3.nextToken();
                    if (propertyName.equalsIgnoreCase("Create")) {
                        if (propertyValue.equalsIgnoreCase("TRUE")) {
                            createDatabase = 1;
                        }
                        else if (propertyValue.equalsIgnoreCase("FORCE")) {
                            createDatabase = 2;
                        }
                    }
                    else {
                        // since it is not create, this should be a property name/value
                        dbgaProperties.setProperty(propertyName, propertyValue, false);
                    }
                }
            }

        }

        //  END Get the database name from the url

        // - connect to the database
        try {

            // Every dbexcpException from connecting is rethrown as SQLException, so a failed
            // constructor leaves no usable object.
            m_apiConnection = new apiConnection(); //connection to api layer
            m_apiConnection.setIsPasswordEnc(isPasswordEnc);
            m_apiConnection.setIsDBA(isDba);
            // The connection is opened with the fields, not with the locals that were defaulted to
            // PBPUBLIC above, so a null user or password reaches connect unchanged.
            m_apiConnection.connect(m_database, m_user, m_pwd, createDatabase, this);

            // The isolation level is read from the properties after connect, so options from the
            // URL have already been applied when it is read.
            m_isolation = dbgaProperties.getPropertiesTransactionIsolationLevel();
            if(m_user != "INTERNAL_SYSTEM_ADMINISTRATOR")
               m_apiConnection.checkIfEvaluationPeriodExpired(m_database, m_user, m_isolation);
            
            if (dbgaProperties.getPropertiesDebugLog()) {
                String log = " New Connection. Transaction Isolation Level " +
                                            Integer.toString(m_isolation);
                printLogInfo(log);
            }

        } catch ( dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int holdability) throws SQLException {
        verifyConnection();

        jdbcStatement stmt = new jdbcStatement( this, getNextStmtSeqNum(), resultSetType, resultSetConcurrency, holdability );

        // Registration happens after construction, so a statement whose constructor throws is
        // never tracked.
        putStmt(stmt);

        return(stmt);
    }
    public Map getTypeMap() throws java.sql.SQLException{

        try {
            // Type maps always fail with error 86010, whether or not the connection is open.
            throw(new dbexcpException(86010, new Object[] {"2.0"}));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    public void setTypeMap(Map typeMap) throws java.sql.SQLException{

        try {
            throw(new dbexcpException(86010, new Object[] {"2.0"}));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
/**
    Converts the given SQL statement into the system's native SQL grammar.  A
    driver may convert the JDBC sql grammar into its system's native SQL
    grammar prior to sending it; <i>nativeSQL</i> returns the native form of 
    the statement that the driver would have sent.
    @param statement  The SQL statement to be evaluated.
    @return            A native version of sql statement.
    @exception java.sql.SQLException Connection has been closed.
    */
    public String nativeSQL(String statement) throws java.sql.SQLException {

        verifyConnection();
        // Only escape substitution is applied to the text, after the connection check.
        return(jdbcNativeSQL.substituteBlock(statement));
    }
/**
     * Create a callable statement for the given SQL statement.
     * @param sql the SQL statement to prepare, may have on more
     * '?' parameter markers.
     * @return a new CallableStatement 
     * @exception java.sql.SQLException Connection has been closed.
     */

    public CallableStatement prepareCall(String sql) throws java.sql.SQLException {

        verifyConnection();

        // The call escape is parsed before the statement object is built, so a parse failure
        // creates no statement and uses no sequence number.
        String parsedSQL = jdbcCallableStatement.parse(sql);

        jdbcCallableStatement pstmt = new jdbcCallableStatement(this, getNextStmtSeqNum(), parsedSQL);

        putStmt(pstmt);
        return(pstmt);
    }
    /**
     * Create a callable statement for a given SQL statement.
     * @param sql the SQL statement to prepare, may have on more
     * '?' parameter markers.
     * @param resultSetType the ResultSet type (TYPE_FORWARD_ONLY, ...).
     * @param resultSetConcurrency the ResultSet concurrency
     * (CONCUR_READ_ONLY, ...).
     * @return a new CallableStatement object.
     * @exception java.sql.SQLException Connection has been closed.
     */    
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws java.sql.SQLException {

        verifyConnection();

        String parsedSQL = jdbcCallableStatement.parse(sql);

        jdbcCallableStatement pstmt = new jdbcCallableStatement(this, getNextStmtSeqNum(), parsedSQL, resultSetType, resultSetConcurrency);

        putStmt(pstmt);
        return(pstmt);
    }
    /**
     * Create a callable statement for a given SQL statement.
     * @param sql the SQL statement to prepare, may have on more
     * '?' parameter markers.
     * @param resultSetType the ResultSet type (TYPE_FORWARD_ONLY, ...).
     * @param resultSetConcurrency the ResultSet concurrency
     * (CONCUR_READ_ONLY, ...).
     * @return a new CallableStatement 
     * @exception Raises a java.sql.SQLException if an error occurs.
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws java.sql.SQLException {

        verifyConnection();

        String parsedSQL = jdbcCallableStatement.parse(sql);

        jdbcCallableStatement pstmt = new jdbcCallableStatement(this, getNextStmtSeqNum(), parsedSQL, resultSetType, resultSetConcurrency, resultSetHoldability);

        putStmt(pstmt);
        return(pstmt);
    }
    /**
     * Create a prepared statement for the given SQL statement.
     * @param sql the SQL statement to prepare, may have on more
     * '?' parameter markers.
     * @return a new PreparedStatemenet
     * @exception java.sql.SQLException Connection has been closed.
     */
    public PreparedStatement prepareStatement(String sql) throws java.sql.SQLException {

        verifyConnection();

        // get the next number
        jdbcPreparedStatement pstmt = new jdbcPreparedStatement(this, getNextStmtSeqNum(), sql);

        putStmt(pstmt);
        return(pstmt);
    }
    /**
     * Create a prepared statement for a given SQL statement.
     * Allows driver toe get auto-generated keys.
     */
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws java.sql.SQLException {

        verifyConnection();

        // get the next number
        jdbcPreparedStatement pstmt = new jdbcPreparedStatement(this, getNextStmtSeqNum(), sql, autoGeneratedKeys);
        putStmt(pstmt);
        return(pstmt);
    }
    /**
     * Create a prepared statement for a given SQL statement.
     * @param sql the SQL statement to prepare, may have on more
     * '?' parameter markers.
     * @param resultSetType the ResultSet type (TYPE_FORWARD_ONLY, ...).
     * @param resultSetConcurrency the ResultSet concurrency
     * (CONCUR_READ_ONLY, ...).
     * @return a new PreparedStatemenet wrapper
     * @exception java.sql.SQLException Connection has been closed.
     */
    public PreparedStatement prepareStatement( String sql, int resultSetType, int resultSetConcurrency ) throws java.sql.SQLException {

        verifyConnection();

        // get the next number
        jdbcPreparedStatement pstmt = new jdbcPreparedStatement(this, getNextStmtSeqNum(), sql, resultSetType, resultSetConcurrency );
        putStmt(pstmt);
        return(pstmt);
    }
    /**
     * Create a prepared statement for a given SQL statement.
     *
     * @param sql
     * @param resultSetType the result set type
     * @param resultSetConcurrency the result set concurrency
     * @param resultSetHoldability the result set holdability
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws java.sql.SQLException {
        verifyConnection();

        jdbcPreparedStatement pstmt = new jdbcPreparedStatement(this, getNextStmtSeqNum(), sql, resultSetType, resultSetConcurrency, resultSetHoldability );
        putStmt(pstmt);
        return pstmt;
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws java.sql.SQLException {

        verifyConnection();

        try {
            // The connection is verified first, so a closed connection reports error 2003 rather
            // than the unsupported-method error 86009.
            throw(new dbexcpException(86009, "prepareStatement(String, int[])"));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }
    /**
     * Savepoints are not supported.
     * @exception SQLException Always thrown.
     */
    public Savepoint setSavepoint(String name) throws SQLException{

        try {
            throw(new dbexcpException(86009, "setSavepoint(String)"));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }  
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws java.sql.SQLException {
        verifyConnection();

        try {
            throw(new dbexcpException(86009, "prepareStatement(String, String[])"));
        }
        catch (dbexcpException e) {
            throw(e.getSQLException());
        }
    }

    public Statement createStatement() throws SQLException {
        verifyConnection();

        // get the next statement number
        jdbcStatement stmt = new jdbcStatement( this, getNextStmtSeqNum() );

        putStmt(stmt);

        return(stmt);
    }
    /**
     * create a statement object.
     * @param resultSetType the ResultSet type (TYPE_FORWARD_ONLY, ...).
     * @param resultSetConcurrency the ResultSet concurrency
     * (CONCUR_READ_ONLY, ...).
     * @return a new Statement object
     * @exception java.sql.SQLException Connection has been closed.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws java.sql.SQLException {
        verifyConnection();

        // get the next number
        jdbcStatement stmt = new jdbcStatement( this, getNextStmtSeqNum(), resultSetType, resultSetConcurrency );
        putStmt(stmt);
        return(stmt);
    }


// JDBC 4 members

public boolean isValid(int timeout) throws java.sql.SQLException
{
   return !isClosed();
}

public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException
{
   throw new java.sql.SQLClientInfoException();
}

public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException
{
   throw new java.sql.SQLClientInfoException();
}

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
