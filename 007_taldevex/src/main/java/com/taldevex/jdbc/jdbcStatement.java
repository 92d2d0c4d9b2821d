/*
 * Implements a JDBC statement on top of an api-level statement. Every execute variant funnels into
 * the private executeQuery(String, int, int), which does the following in order: closes earlier
 * result sets, creates or reuses the api statement, compiles the SQL (after escape parsing when
 * enabled), checks the caller's rule on whether rows come back, executes, and then lets
 * processResults build jdbcResultSet objects or record an update count. m_CursorType packs scroll
 * type in its low nibble (1, 2, 4), concurrency in 0x10/0x20 and holdability in 0x100/0x200, and
 * the getters decode these masks. m_ResultSets and m_ResultSetIndex hold the current results that
 * getResultSet and getMoreResults walk. close removes the statement from the connection registered
 * through setCon, and batches run queued SQL strings one at a time through executeUpdate.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultHeader;
import com.taldevex.api.apiStatement;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dt.dtNumber;
import com.taldevex.session.sessionManager;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/*
 * This represents a SQL statement of the JDBC interface.
 * This class acts as a bridge between the JDBC interface and
 * the API interface.
 * This class has all the statement functionality of the JDBC interface
 * and implement all the methods defined in java.sql.Statement.
 *
 * @see jdbcObject
 */
public class jdbcStatement extends jdbcObject
    implements Statement, jdbc4Statement {
    //////////////////////////////////////////////////////////////////////////
    // Constants
    public static final int RETURN_GENERATED_KEYS = 1;
    public static final int NO_GENERATED_KEYS = 2;
    // result set rules for executeQuery(String, int, int)
    private static final int EX_UPDATE = 2;
    private static final int EX_QUERY = 1;
    /**
     * EXECUTE applies no check, so the compiled command may or may not produce rows.
     */
    private static final int EXECUTE = 0;

    //////////////////////////////////////////////////////////////////////////
    // Members
    protected apiStatement m_apiStatement; // api stmt handle
    protected apiConnection m_apiConnection;
    /**
     * Set only through setCon and read only by signalCon; nullMembers does not clear it, so
     * signalCon still finds the connection after close has dropped the other references.
     */
    private jdbcConnection m_jdbcCon;
    protected jdbcConnection m_jdbcConnection;
    private int m_max_field_size;
    protected int m_max_rows;
    private int m_fetched_rows;
    private int m_timeout;
    /**
     * The (jdbcConnection, int) constructor overwrites the passed number with the connection's
     * next sequence number; the value prefixes every debug line.
     */
    private int m_StmtNum;
    // m_ResultSetIndex is reset to 0 before each execute
    protected ResultSet[] m_ResultSets = null; // Used for each statement            
    /**
     * Stays -1 only with the no-argument constructor; the other constructors and closeResultSets
     * set it to 0, so readers also test m_ResultSets for null before using it.
     */
    protected int m_ResultSetIndex = -1;
    // m_ResultSetNum counts the resultsets created by this statement.
    private int m_ResultSetNum;
    /**
     * Holds the SQL strings queued by addBatch in order; created only by the (jdbcConnection, int)
     * constructor.
     */
    private Vector m_BatchStmts;
    protected boolean m_bClosed = false; // true if statement closed               
    /**
     * -1 whenever result sets exist, after closeResultSets and after getMoreResults; otherwise the
     * api row count, where -1000 and -1001 are turned into errors in executeQuery.
     */
    protected int m_rowCount; // stmts rows affected           
    protected String m_sql = null; // SQL statement               
    protected boolean m_EscapeProcessing = true;
    /**
     * Bit field built by the constructors: e.g. forward-only, read-only, close-at-commit is 0x1 |
     * 0x10 | 0x100 = 0x111.
     */
    protected int m_CursorType;
    protected int m_FetchSize;
    /**
     * Internal codes: 1 forward, 2 reverse, 4 unknown; execute passes only the test
     * m_FetchDirection == 2 to the api.
     */
    protected int m_FetchDirection;

    protected int getCommandType() {
        return m_apiStatement.getCommandId();
    }

    protected int getCursorType() {
        int cursorType = m_apiStatement.getCursorType();
        // 0 means unknown; fall back to the statement's own cursor type
        if (cursorType == 0) {
            cursorType = this.m_CursorType;
        }
        return cursorType;
    }

    public int getFetchDirection()
        throws SQLException {
        // Decodes the internal codes written by setFetchDirection; any value other than 2 or 4
        // reports FETCH_FORWARD.
        switch (m_FetchDirection) {
            case 2:
                return (ResultSet.FETCH_REVERSE);
            case 4:
                return (ResultSet.FETCH_UNKNOWN);
        }
        // Direction was forward, just return that one               
        return (ResultSet.FETCH_FORWARD);
    }

    // Only Host variable support for this.  Not support for any lower              
    // level functionality                                                          
    public int getFetchSize()
        throws SQLException {
        return this.m_FetchSize;
    }

    public int getMaxFieldSize()
        throws SQLException {
        return m_max_field_size;
    }

    public int getMaxRows()
        throws SQLException {
        return m_max_rows;
    }

    /**
     * Pre-increments, so the first call returns 1; the statement itself never resets the counter.
     */
    protected int getNextResultSetNum() {
        return ++this.m_ResultSetNum;
    }

    public int getQueryTimeout()
        throws SQLException {
        return m_timeout;
    }

    public int getResultSetConcurrency()
        throws SQLException {
        int concur;
        // Not all table types support Updateable resultsets, in this case              
        // return read only.                                                            
        if (this.m_ResultSets != null && this.m_ResultSetIndex >= 0) {
            concur = ((jdbcResultSet) this.m_ResultSets[this.m_ResultSetIndex]).getConcurrency();
            return (concur);
        }
        // Mask 0xf0 isolates the concurrency bits: 0x211 & 0xf0 = 0x10 gives read only, 0x121 &
        // 0xf0 = 0x20 gives updatable.
        switch (m_CursorType & 0x00f0) {
            case 0x20:
                return (ResultSet.CONCUR_UPDATABLE);
            default:
                return (ResultSet.CONCUR_READ_ONLY);
        }
    }

    public int getResultSetHoldability()
        throws SQLException {
        // Mask 0x0F00 isolates holdability: 0x211 gives 0x200 and so HOLD_CURSORS_OVER_COMMIT;
        // 0x100 or any other value gives CLOSE_CURSORS_AT_COMMIT.
        switch (m_CursorType & 0x0F00) {
            case 0x200:
                return (ResultSet.HOLD_CURSORS_OVER_COMMIT);
            default:
                return (ResultSet.CLOSE_CURSORS_AT_COMMIT);
        }
    }

    protected int getResultSetIndex() {
        return m_ResultSetIndex;
    }

    public int getResultSetType()
        throws SQLException {
        // If result set exist, then use it's type
        int type;
        if (this.m_ResultSets != null && this.m_ResultSetIndex >= 0) {
            type = ((jdbcResultSet) this.m_ResultSets[this.m_ResultSetIndex]).getType();
            return (type);
        }
        // else resultset not exist; use statement type
        switch (m_CursorType & 0x000F) {
            // Low nibble 2 or 4 selects a scroll type, e.g. 0x112 & 0xF = 2; 1 and any other value
            // fall to forward-only.
            case 2:
                return (ResultSet.TYPE_SCROLL_INSENSITIVE);
            case 4:
                return (ResultSet.TYPE_SCROLL_SENSITIVE);
            default:
                return (ResultSet.TYPE_FORWARD_ONLY);
        }
    }

    int getStmtNum() {
        return this.m_StmtNum;
    }

    int getType() {
        return this.m_CursorType;
    }

    public int getUpdateCount()
        throws SQLException {
        return m_rowCount;
    }

    /**
     * Leaves connection, cursor type and batch vector unset and m_ResultSetIndex at -1.
     */
    public jdbcStatement() {
        this.m_rowCount = 0;
        this.m_apiStatement = null;
        m_max_field_size = 0;
        m_max_rows = 0;
        m_fetched_rows = 0;
        m_timeout = 0;
    }

    public void cancel()
        throws SQLException {
        try {
            // The api statement is created lazily by the first execute, so cancel before that does
            // nothing.
            if (m_apiStatement != null) {
                m_apiStatement.cancel();
            }
        } catch (dbexcpException e) {
            // Library errors are converted to SQLException here and in the other public methods
            // that catch dbexcpException.
            throw e.getSQLException();
        }
    }

    public void clearBatch()
        throws SQLException {
        m_BatchStmts.removeAllElements();
    }

    public void clearWarnings()
        throws SQLException {
        //nothing
    }

    public void close()
        throws SQLException {
        try {
            // A second close returns at once; a close on a statement that never executed marks
            // it closed and tells the connection.
            if (m_bClosed) //Do nothing
            {
                return;
            }
            // The api statement is created only by the first execute, so a statement closed before
            // executing only needs marking and removing from the connection.
            if (m_apiStatement == null) {
                m_bClosed = true;
                signalCon();
                return;
            }
            // With a live api statement: validate the connection, close result sets before the api
            // statement that feeds them, then nullMembers marks closed and drops references; with
            // an already-closed api statement only the result sets are closed and the references
            // stay.
            if (m_apiStatement.isClosed() == false) {
                m_apiConnection.isConnectionValid();
                if (dbgaProperties.getPropertiesDebugLog()) {
                    printDebugInfo(" Close Statement. ");
                }
                //first close all resultsets
                closeResultSets();
                m_apiStatement.close();
                //null out all the members
                //so that API objects may be garbage collected
                nullMembers();
            } else {
                //first close all resultsets
                closeResultSets();
                m_bClosed = true;
            }
            //signal connection object that we are closing
            signalCon();
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Close all the resultsets if not close already
     */
    protected void closeResultSets() {
        // -1 makes getUpdateCount report no count once results are gone.
        m_rowCount = -1;
        try {
            if (m_ResultSets != null) {
                for (int i = 0; i < m_ResultSets.length; i++) {
                    if (m_ResultSets[i] != null) {
                        m_ResultSets[i].close();
                    }
                }
            }
            // The index is reset to 0, not -1, so getResultSet returns null here only because the
            // array is null.
            m_ResultSets = null;
            resetResultSetIndex();
        }// try
        catch (SQLException sqlex) {
            // these exceptions can be thrown because connection may
            // already be closed.
            sqlex.printStackTrace();
        }
    }

    private void createRs() {}

    protected void finalize()
        throws Throwable {
        //we must perform the same actions as close()
        if (m_bClosed == false && m_apiStatement != null) {
            m_apiStatement.close();
            nullMembers();
        }
    }

    private void nullMembers() {
        // m_jdbcCon is left alone so the signalCon that close calls afterwards can still
        // deregister.
        m_bClosed = true;
        m_apiStatement = null;
        m_apiConnection = null;
        m_jdbcConnection = null;
        m_sql = null;
        m_ResultSets = null;
    }

    protected void resetResultSetIndex() {
        m_ResultSetIndex = 0;
    }

    void signalCon() // If jdbcCon table exists, remove me from it.               
    {
        // Does nothing when no connection was registered through setCon.
        if (m_jdbcCon != null) {
            m_jdbcCon.removeStmt(this);
        }
    }

    public boolean getMoreResults()
        throws SQLException {
        // Advances to the next result set and returns whether the new index is inside the array;
        // the previous set is closed and the api statement advanced. Two sets: index 0 becomes 1,
        // returns true, closes set 0; the next call makes index 2, returns false, closes set 1.
        // With no result sets it returns false.
        boolean ValidResultSetExist = false;
        if (this.m_ResultSets != null) //If result sets exist.
        {
            this.m_ResultSetIndex++;
            ValidResultSetExist =
                (this.m_ResultSetIndex < this.m_ResultSets.length) ? true : false;
            //Close the result set
            if (this.m_ResultSetIndex - 1 < this.m_ResultSets.length) {
                this.m_ResultSets[this.m_ResultSetIndex - 1].close();
                this.m_apiStatement.getMoreReuslts(); //get more results
            }
        }
        // After moving on there is never an update count, whatever the outcome.
        this.m_rowCount = -1;
        return ValidResultSetExist;
    }

    protected final boolean processResults()
        throws dbexcpException {
        // Builds one jdbcResultSet per api result, or with none records the api row count; returns
        // true exactly when result sets were created.
        int nResultSets = this.m_apiStatement.getResultSetCount();
        if (nResultSets != 0) // One or more result set exist.
        {
            m_rowCount = -1;
            m_ResultSets = new jdbcResultSet[nResultSets];
            for (int i = 0; i < nResultSets; i++) {
                // This command kind gets jdbcNewRowSet objects without a result header.
                if (this.m_apiStatement.isNewUnisyncCommand()) {
                    m_ResultSets[i] = new jdbcNewRowSet(null, this, i);
                } else {
                    apiResultHeader hdr = null;
                    // Only the first result set asks getResultHeader (the || short-circuits when i
                    // != 0); a subclass may supply that header, while this class returns null so
                    // fetchMetaData(i) is used.
                    if (i != 0 || (hdr = getResultHeader()) == null) //Get data from normal command
                    {
                        hdr = m_apiStatement.fetchMetaData(i);
                    }
                    m_ResultSets[i] = new jdbcResultSet(hdr, this, i);
                }
                if (dbgaProperties.getPropertiesDebugLog()) {
                    this.printDebugInfo(
                        " Created ResultSet Rs" + Integer.toString(
                            m_ResultSetNum));
                }
            }
        } else // No result sets for this statement.             
        {
            // Inter-Bases assume that a SQL statement would be either a              
            //   query or a command                                                   
            m_rowCount = m_apiStatement.getRowCount();
            m_ResultSets = null;
        }
        return (m_ResultSets != null);
    }

    public int[] executeBatch()
        throws BatchUpdateException {
        // Runs queued strings in order through executeUpdate, storing each update count at the
        // statement's position.
        int[] retVal = null;
        int index = 0;
        try {
            try {
                retVal = new int[m_BatchStmts.size()];
                Enumeration stmt = m_BatchStmts.elements();
                while (stmt.hasMoreElements()) {
                    String sql = (String) stmt.nextElement();
                    //see if SELECT statemtents used with batch updates
                    if (sql.toUpperCase().trim().startsWith("SELECT")) {
                        throw new dbexcpException(86006);
                    }
                    retVal[index] = executeUpdate(sql);
                    index++;
                }
            } catch (dbexcpException e) {
                throw e.getSQLException();
            }
        } //main try
        catch (SQLException e) {
            // Create the new update count array with just the valid values
            int[] tmpRetVal = new int[index];
            for (int i = 0; i < tmpRetVal.length; i++) {
                tmpRetVal[i] = retVal[i];
            }
            throw new BatchUpdateException(e.getMessage(),
                e.getSQLState(),
                e.getErrorCode(),
                tmpRetVal);
        } //catch SQLException
        finally {
            // The queue is emptied on success and on failure alike.
            m_BatchStmts.removeAllElements();
        }
        return (retVal);
    }

    void rsClose(int ridx)
        throws dbexcpException
    {
        // After close has nulled the api statement this call does nothing.
        if (this.m_apiStatement != null) {
            m_apiStatement.rsClose(ridx);
        }
    }

    public void setFetchDirection(int dir)
        throws SQLException {
        try {
            // Stores the internal codes that getFetchDirection decodes and that execute reads.
            switch (dir) {
                case ResultSet.FETCH_FORWARD:
                    this.m_FetchDirection = 1;
                    break;
                case ResultSet.FETCH_REVERSE:
                    // a forward-only cursor cannot fetch in reverse
                    if ((this.m_CursorType & 0xf) == 1) {
                        throw new dbexcpException(25019);
                    }
                    this.m_FetchDirection = 2;
                    break;
                case ResultSet.FETCH_UNKNOWN:
                    this.m_FetchDirection = 4;
                    break;
                default:
                    throw new dbexcpException(25218);
            }// switch(dir)
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    // Only Host variable support for this.  Not support for any lower
    // level functionality
    public void setFetchSize(int rows)
        throws SQLException {
        try {
            // Negative sizes are rejected; zero is valid and selects the default block size below.
            if (rows < 0) {
                throw new dbexcpException(86031, new Object[] { new Integer(rows) });
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        // If not specified, then use default block size
        if (rows > 0) {
            m_FetchSize = rows;
        } else {
            m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
        }
    }

    public void setMaxFieldSize(int size)
        throws SQLException {
        try {
            // Negative sizes are rejected; zero is accepted and stored as given.
            if (size < 0) {
                throw new dbexcpException(86033, Integer.toString(size));
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        m_max_field_size = size;
    }

    public void setMaxRows(int max)
        throws SQLException {
        try {
            // Negative limits are rejected; the value is passed as the row limit to each api
            // execute, and zero is stored unchanged.
            if (max < 0) {
                throw new dbexcpException(86032, Integer.toString(max));
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        m_max_rows = max;
    }

    public void setQueryTimeout(int seconds)
        throws SQLException {
        try {
            // Negative timeouts are rejected; the value is only kept for getQueryTimeout.
            if (seconds < 0) {
                throw new dbexcpException(86035, Integer.toString(seconds));
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        m_timeout = seconds;
    }

    public boolean getMoreResults(int current)
        throws SQLException {
        // The false below is returned only if functionUnsupported returns normally; the same holds
        // for the other unsupported overloads.
        jdbcDatabaseMetaData.functionUnsupported("getMoreResults");
        return false;
    }

    public void setEscapeProcessing(boolean enable)
        throws SQLException {
        // Read at compile time in executeQuery, so a change takes effect on the next execute.
        this.m_EscapeProcessing = enable;
    }

    //////////////////////////////////////////////////////////////
    // Pass-thru these to the API level statement
    //////////////////////////////////////////////////////////////

    /**
     * This method always return null for Statement object
     */
    protected apiResultHeader getResultHeader()
        throws dbexcpException {
        // processResults calls this only for the first result set, and a non-null header would let
        // it skip fetchMetaData.
        return (null);
    }

    public apiResultHeader[] fetchMetaDataArray()
        throws dbexcpException {
        // Needs an earlier execute, since m_apiStatement is null until the first one.
        return (m_apiStatement.fetchMetaDataArray());
    }

    public apiStatement getApiStatement() {
        return (this.m_apiStatement);
    }

    jdbcConnection getjdbcConnection() {
        return m_jdbcConnection;
    }

    void setCon(jdbcConnection con) {
        // Registers the connection that signalCon removes this statement from on close.
        m_jdbcCon = con;
    }

    public jdbcStatement(jdbcConnection con, int StmtNum) {
        this.m_rowCount = 0;
        this.m_apiStatement = null;
        // Default cursor 0x11 is forward-only and read-only; holdability becomes 0x200 when the
        // hold-across-commit property is set, otherwise 0x100, e.g. 0x211 with the property on.
        this.m_apiConnection = con.getApiConnection();
        // Default to a forward-only, read-only cursor
        this.m_CursorType = (0x11 |
            ((dbgaProperties.getPropertiesCursorHoldAcrossCommit()) ?
            0x200 :
            0x100));
        this.m_StmtNum = StmtNum;
        m_max_field_size = 0;
        m_max_rows = 0;
        m_fetched_rows = 0;
        m_timeout = 0;
        m_rowCount = 0;
        m_jdbcConnection = con;
        resetResultSetIndex();
        // Replaces the StmtNum argument assigned above with the connection's own sequence number.
        this.m_StmtNum = this.m_jdbcConnection.getNextStmtSeqNum();
        m_BatchStmts = new Vector();
        this.m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
        this.m_FetchDirection = 1;
    }

    public jdbcStatement(jdbcConnection con,
                         int StmtNum,
                         int type,
                         int concur)
        throws SQLException {
        // Delegates with close-at-commit, then may switch holdability: &= 0x00FF clears the 0x100
        // bit and |= 0x200 sets hold. TYPE_SCROLL_INSENSITIVE read-only gives 0x112, which becomes
        // 0x212 with the property on.
        this(con, StmtNum, type, concur, ResultSet.CLOSE_CURSORS_AT_COMMIT);
        if (dbgaProperties.getPropertiesCursorHoldAcrossCommit() == true) {
            this.m_CursorType &= 0x00FF;
            this.m_CursorType |= 0x200;
        }
    }

    public jdbcStatement(jdbcConnection con,
                         int StmtNum,
                         int resultSetType,
                         int resultSetConcurrency,
                         int resultSetHoldability)
        throws SQLException {
        this(con, StmtNum);
        // The default cursor from this(con, StmtNum) is discarded and rebuilt entirely from the
        // three arguments; an unknown value for any of them raises an error.
        m_CursorType = 0;
        try {
            switch (resultSetType) {
                case ResultSet.TYPE_FORWARD_ONLY:
                    m_CursorType |= 1;
                    break;
                case ResultSet.TYPE_SCROLL_INSENSITIVE:
                    m_CursorType |= 2;
                    break;
                case ResultSet.TYPE_SCROLL_SENSITIVE:
                    m_CursorType |= 4;
                    break;
                default:
                    throw new dbexcpException(25017,
                        new Integer(resultSetType).toString());
            }
            switch (resultSetConcurrency) {
                case ResultSet.CONCUR_READ_ONLY:
                    m_CursorType |= 0x10;
                    break;
                case ResultSet.CONCUR_UPDATABLE:
                    m_CursorType |= 0x20;
                    break;
                default:
                    throw new dbexcpException(25018,
                        new Integer(resultSetConcurrency).toString());
            }
            switch (resultSetHoldability) {
                case ResultSet.HOLD_CURSORS_OVER_COMMIT:
                    m_CursorType |= 0x200;
                    break;
                case ResultSet.CLOSE_CURSORS_AT_COMMIT:
                    m_CursorType |= 0x100;
                    break;
                default:
                    throw new dbexcpException(25018,
                        new Integer(resultSetHoldability).toString());
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    jdbcResultSetMetaData getJdbcResultSet() {
        return (null);
    }

    public String getCommand() {
        return m_sql;
    }

    public int executeUpdate(String sql)
        throws SQLException {
        // EX_UPDATE rejects commands that produce a result set; the count returned is the one
        // processResults stored.
        this.executeQuery(sql, jdbcStatement.EX_UPDATE, NO_GENERATED_KEYS);
        return this.m_rowCount;
    }

    public void addBatch(String sql)
        throws SQLException {
        m_BatchStmts.addElement(sql);
    }

    protected void printDebugInfo(String str) {
        StringBuffer buf = new StringBuffer(str.length() + 10);
        buf.append(" Stmt");
        buf.append(Integer.toString(this.m_StmtNum));
        buf.append(str);
        sessionManager.printDebugInfo(buf.toString());
    }

    public void setCursorName(String name)
        throws SQLException {
        try {
            throw new dbexcpException(86009, new Object[] { "setCursorName" });
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public boolean execute(String str)
        throws SQLException {
        this.executeQuery(str, jdbcStatement.EXECUTE, NO_GENERATED_KEYS);
        // true exactly when processResults created at least one result set.
        return getResultSet() != null;
    }

    public int executeUpdate(String str, int resultKeys)
        throws SQLException {
        this.executeQuery(str, jdbcStatement.EX_UPDATE, resultKeys);
        return this.m_rowCount;
    }

    public boolean execute(String str, int resultKeys)
        throws SQLException {
        this.executeQuery(str, jdbcStatement.EXECUTE, resultKeys);
        return getResultSet() != null;
    }

    private boolean executeQuery(String command, int jdbcRSRule, int resultKeys)
        throws SQLException {
        try {
            // Any execute on a closed statement fails with 86005 before touching the api
            // statement.
            if (m_bClosed) {
                // Operation on closed statement                     
                throw new dbexcpException(86005);
            } else {
                //close any already open result set
                closeResultSets();
                this.m_sql = command;
                // The first execute creates the api statement from the connection; later executes
                // reuse it after releasing its resources.
                if (m_apiStatement != null) {
                    // release resources so the prepared statem. can be executed again.
                    m_apiStatement.releaseResources();
                } else {
                    // Generate access method for executeUpdate
                    this.m_apiStatement = m_apiConnection.createStatement();
                }
                if (dbgaProperties.getPropertiesDebugLog()) {
                    printDebugInfo(" execute \" " + this.m_sql + " \" ");
                }
                //process the escape sequence if enabled
                if (m_EscapeProcessing) {
                    // Escape syntax is rewritten only when escape processing is on; m_sql keeps
                    // the unparsed text either way.
                    String cmdSt = jdbcParser.parseEscapeSyntax(command);
                    m_apiStatement.compile(cmdSt);
                } else {
                    //no escape processing
                    m_apiStatement.compile(command);
                }
                // check the result set rule, but only after we have
                // successfully compiled the statement
                boolean AccessMethRes = this.m_apiStatement.isResultSetExist();
                // The rule is checked against the compiled command: EX_QUERY requires a result set
                // (86034), EX_UPDATE forbids one (86006), EXECUTE accepts both.
                switch (jdbcRSRule) {
                    case jdbcStatement.EX_QUERY:
                        if (false == AccessMethRes) {
                            throw new dbexcpException(86034);
                        }
                        break;
                    case jdbcStatement.EX_UPDATE:
                        if (true == AccessMethRes) {
                            throw new dbexcpException(86006);
                        }
                        break;
                    default:
                        break;
                }
                // and execute the statement
                m_apiStatement.setReturnGeneratedKeys(resultKeys);
                // Sends the packed cursor bits, a reverse flag only for direction code 2, and the
                // row limit.
                m_apiStatement.execute(this.m_CursorType,
                    this.m_FetchDirection == 2,
                    this.m_max_rows);
                boolean fnRet = false;
                // When shutdown has been called, no result sets are built and the statement is
                // marked closed, so this call returns false and later executes fail with 86005.
                if (cacheManager.getCacheManager().isShutdownCalled() == false) {
                    //Process Results only when no shutdown is called
                    //at the server side.
                    fnRet = this.processResults();
                } else {
                    m_bClosed = true;
                }
                //test that results from jni for exceptions that know return row count,
                // but are unable to throw
                if (false == sessionManager.getSessionManager().getNewEmbeddedFlag() ||
                    sessionManager.getSessionManager().getServerFlag()) {
                    // Here m_rowCount is the api count only when no result sets were built, since
                    // closeResultSets and processResults otherwise leave it at -1.
                    switch (this.m_rowCount) {
                        case -1000:
                            throw new dbexcpException(90000);
                        case -1001:
                            throw new dbexcpException(90001);
                    }
                }
                return fnRet;
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public int executeUpdate(String sql, int[] columnIndexes)
        throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("executeUpdate");
        return -1;
    }

    public boolean execute(String sql, int[] columnIndexes)
        throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("execute");
        return false;

    }

    public Connection getConnection()
        throws SQLException {
        return m_jdbcConnection;
    }

    public ResultSet getGeneratedKeys()
        throws SQLException {
        try {
            // Needs an earlier execute; a null key vector yields an empty result set without
            // metadata.
            collxnVector vColGK = m_apiStatement.getGeneratedKeys();
            jdbcTmpResultSet result = new jdbcTmpResultSet();
            if (vColGK == null) {
                return result;
            }
            //Set the column metadata
            // This is only one column
            collxnVector cols = new collxnVector();
            // The single column takes its metadata from the api statement's identity column.
            cols.addElement(m_apiStatement.getIdentityColumnMD());
            apiResultHeader hdr =
                new apiResultHeader(cols);
            //wrap around jdbcResultSetMetaData
            result.setMetaData(new jdbcResultSetMetaData(hdr));
            for (collxnIEnumerator iterator = vColGK.elements();
                     iterator.hasMoreElements();
                       ) {
                dtNumber genKey = (dtNumber) iterator.nextElement();
                // Each key becomes a one-column row holding its string form.
                Object[] row = { genKey.toString() }; // Only one column is supported
                result.appendRow(row);
            }
            return result;
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public ResultSet getResultSet() {
        // Returns null when no results exist or getMoreResults has moved past the last one.
        if (m_ResultSets == null || m_ResultSetIndex >= m_ResultSets.length) {
            return (null);
        } else {
            return m_ResultSets[m_ResultSetIndex];
        }
    }

    public ResultSet[] getAllResultSets() {
        return m_ResultSets;
    }

    protected void addResultSet(ResultSet rs) {
        // Requires m_ResultSets to be allocated; it replaces the entry at the current index.
        this.m_ResultSets[m_ResultSetIndex] = rs; // store result set
    }

    public final SQLWarning getWarnings()
        throws SQLException {
        // no warnings
        return null;
    }

    public boolean fetchBlock(collxnVector dataVector, collxnVector nullVector)
        throws dbexcpException {
        // Passes both vectors straight to the api statement and returns its result unchanged.
        return (m_apiStatement.fetchBlock(
            dataVector, nullVector));
    }

    public int executeUpdate(String sql, String[] columnNames)
        throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("executeUpdate");
        return -1;
    }

    public boolean execute(String sql, String[] columnNames)
        throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("execute");
        return false;
    }

    public ResultSet executeQuery(String str)
        throws SQLException {
        // EX_QUERY rejects commands without a result set, so this returns the first result set of
        // the executed command.
        this.executeQuery(str, jdbcStatement.EX_QUERY, NO_GENERATED_KEYS);
        return getResultSet();
    }


// JDBC 4 members

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   // Returns only this object when it implements iface; nothing else is unwrapped.
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
