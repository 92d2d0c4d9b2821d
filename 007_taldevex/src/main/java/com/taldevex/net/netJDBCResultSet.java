/*
 * Implements a JDBC ResultSet on the client side of a network link. Cursor moves, metadata
 * lookups, row changes and fetches are sent as method requests over the connection's data streams,
 * and rows come back in blocks that are cached locally. fetchData fills m_RowCache with Object[]
 * rows built by fetchAndBufferRow, and m_StartingRowNum, m_CurRowIndex and m_RCFetchDirection map
 * absolute row numbers onto cache slots, so absolute, relative, next and getRow can often answer
 * without a round trip while m_State is 1. Column getters read m_CurrentRow and convert between
 * types by chaining through getString, getBigDecimal and getLong. Update methods queue BindEntry
 * requests that updateRow and insertRow later flush, and server exchanges hold the connection's
 * monitor while writing to m_dos and reading replies from m_dis in the order sent.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileTempFile;
import com.taldevex.file.fileTempFileInputStream;
import com.taldevex.jdbc.jdbc4ResultSet;
import com.taldevex.jdbc.jdbcBlob;
import com.taldevex.jdbc.jdbcClob;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * Client-side cursor whose server-side counterpart is addressed by the object id given to the
 * connecting constructor; the no-argument constructor leaves the set closed and unconnected.
 */
public class netJDBCResultSet extends netJDBCPrimitives implements ResultSet, jdbc4ResultSet {
    private String m_Resource = "com.taldevex.resource.resourceNetJDBCResultSet";

    /**
     * Streams shared with the owning connection; requests are written to m_dos and their replies
     * must be read from m_dis in the same order, or later reads pick up the wrong reply.
     */
    private DataOutputStream m_dos = null;
    private DataInputStream m_dis = null;

    /**
     * Filled lazily by getMetaData; its column count sets the length of every row that
     * fetchAndBufferRow builds.
     */
    private netJDBCResultSetMetaData m_rsmd = null;
    private netJDBCConnection m_cnx = null;
    private netJDBCStatement m_stmt = null;

    /**
     * Values of the row under the cursor, indexed by column number minus one; mapRow points it at
     * a cached array rather than a copy, so changes made through it (addBind, deleteRow) alter the
     * cached row itself.
     */
    private Object[] m_CurrentRow = null;

    /**
     * Snapshot of the current row taken when the first update is queued, used by cancelRowUpdates
     * to put the old values back.
     */
    private Object[] m_OriginalRow = null;

    /**
     * Block of rows from the last fetch, each an Object[]; slot 0 holds row m_StartingRowNum.
     */
    private Vector m_RowCache = new Vector();

    /**
     * Result for wasNull; validateColumnIndex resets it to false and each getter sets it when it
     * finds a null value.
     */
    private boolean m_wasNull = false;

    /**
     * Set by fetchData when the server marks the end of the rows; next on a forward-only set then
     * returns false without another fetch.
     */
    private boolean m_bEOF = false;

    // Column types so we know what to expect when fetching rows.
    private int[] m_ColumnTypes;

    /**
     * Starts true so a set built with the no-argument constructor counts as closed; the connecting
     * constructor clears it.
     */
    private boolean m_bClosed = true;
    /**
     * Error from a fetch that still delivered some rows; it is held back and thrown when the
     * cursor moves past the rows that did arrive.
     */
    private SQLException m_Error = null;
    /**
     * Set by cancel and acted on by processCancel at the start of the next cursor or column call.
     */
    private boolean m_CancelFlag = false;

    /**
     * Absolute row number of cache slot 0; with a reverse cache this is the highest row in the
     * block, and it is -1 after a fetch that returned no rows.
     */
    private int m_StartingRowNum = 0;
    private int m_CurRowIndex = 0;
    /**
     * 0 means the local cache position cannot be trusted and the server is asked; fetchData sets
     * it to 1 once a block is in place.
     */
    private int m_State = 0; // initial state.
    private int m_CursorType;
    private int m_CursorConcurrency;
    private int m_CursorHoldability;
    /**
     * Direction in force when the current cache was filled; m_FetchDirection may change later, but
     * slot arithmetic must keep using the direction the block was read in.
     */
    private int m_RCFetchDirection;
    private int m_FetchDirection;
    private int m_FetchSize;
    /**
     * Upper limit on bytes or characters returned for a value; 0 means no limit.
     */
    private int m_max_field_size = 0;
    private boolean m_fromDatabaseMetadata = false;
    /**
     * XA transaction id current when the set was made; validate refuses access once the connection
     * is working under a different id.
     */
    private int m_associatedXATransactionId = 0;
    /**
     * Pending updates in call order; they are replayed to the server in this order by
     * flushBindVariables.
     */
    private Vector m_bindBlock = new Vector();
    private boolean m_isInsertRow = false;
    /**
     * Sentinel row numbers passed to absolute and fetchData; the last and after-last values are
     * out of range for real row numbers so they can be told apart.
     */
    private final int RS_LAST_ROW = Integer.MAX_VALUE;
    private final int RS_AFTER_LAST_ROW = -Integer.MAX_VALUE;
    private final int RS_FIRST_ROW = 1;
    private final int RS_BEFORE_FIRST_ROW = 0;

    public int getConcurrency() throws SQLException {
        return m_CursorConcurrency;
    }

    /**
     * Unlike getFetchSize, this asks the server instead of returning the locally stored direction.
     */
    public int getFetchDirection() throws SQLException {

        synchronized (m_cnx.getMonitor()) {
            sendMethodRequest(m_cnx, m_dos, "getFetchDirection()", null);

            return ((Integer)handlePrimitiveResponse(m_dis)).intValue();
        }
    }

    public int getFetchSize() throws SQLException {
        return m_FetchSize;
    }

    /**
     * With a valid cache the row number is computed locally; otherwise the server reports it.
     */
    public int getRow() throws SQLException {
        try {

            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            // Example: starting row 11 and cache index 2 give row 13 for a forward cache and row 9
            // for a reverse one.
            if (m_State > 0)
                return (currentRowNumber());
            else {
                synchronized (m_cnx.getMonitor()) {
                    // ask the server for the current row
                    sendMethodRequestByID(m_cnx, m_dos, 98, null);

                    return ((Integer)handlePrimitiveResponse(m_dis)).intValue();
                }
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public int getType() throws SQLException {
        return m_CursorType;
    }

    /**
     * Initialize a new result set with default values.
     */
    public netJDBCResultSet() throws SQLException {
    }

    /**
     * moves the cursor to the end of the result set.
     */
    public void afterLast() throws SQLException {
        // In reverse fetch direction the ends swap, so "after last" is reached by moving to the
        // before-first position.
        try {

            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            if (m_FetchDirection == ResultSet.FETCH_REVERSE) {
                m_CurRowIndex = RS_BEFORE_FIRST_ROW;
            } else {
                m_CurRowIndex = RS_AFTER_LAST_ROW;
            }

            // m_CurRowIndex holds a row number only briefly here; absolute overwrites it with a
            // cache index or fetchData resets it.
            absolute(m_CurRowIndex);

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * moves the cursor to the front of the result set.
     */
    public void beforeFirst() throws SQLException {
        try {

            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            // Mirror of afterLast: with reverse fetching, "before first" is the after-last
            // sentinel.
            if (m_FetchDirection == ResultSet.FETCH_REVERSE) {

                m_CurRowIndex = RS_AFTER_LAST_ROW;

            } else {

                m_CurRowIndex = RS_BEFORE_FIRST_ROW;
            }

            absolute(m_CurRowIndex);

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Only raises a flag; the set is actually shut down by processCancel on the next cursor or
     * column call. Sets tied to an XA transaction ignore the request.
     */
    void cancel() {
        // XA hack
        if (m_associatedXATransactionId != 0)
            return;

        m_CancelFlag = true;
    }

    /**
     * Allowed only on a fetched row, not the insert row.
     */
    public void cancelRowUpdates() throws SQLException {

        checkUpdateable();

        if (m_isInsertRow == true)
            throw new dbexcpException(25108)
                .getSQLException();

        // The snapshot is valid only while updates are pending, because addBind takes it when the
        // first update is queued; with none pending the current row holds no changed values.
        if (m_bindBlock.size() > 0) {

            for (int i = 0; i < m_CurrentRow.length; i++) {
                m_CurrentRow[i] = m_OriginalRow[i];
            }
        }
        // remove updates by clearing out all binds
        clearBinds();
    }

    /**
     * Checks the concurrency mode captured at construction; read-only sets reject every update
     * call.
     */
    private void checkUpdateable() throws SQLException {
        if (m_CursorConcurrency != ResultSet.CONCUR_UPDATABLE) {

            throw new dbexcpException(25019)
                .getSQLException();
        }
    }

    /**
     * Turns the cache index back into an absolute row number, counting downward when the block was
     * read in reverse.
     */
    private int currentRowNumber() {
        if (m_RCFetchDirection == ResultSet.FETCH_REVERSE)
            return m_StartingRowNum - m_CurRowIndex;
        return m_StartingRowNum + m_CurRowIndex;
    }

    /**
     * Drops the queued updates without sending them.
     */
    private void clearBinds() {

        if (m_bindBlock != null)
            m_bindBlock.removeAllElements();
    }

    /**
     * A ResultSet object clearWarnings() call is left unimplemented.
     */
    public void clearWarnings() throws SQLException {
        /* Unimplementable */
    }

    /**
     * release this result set's underlying database and JDBC resources.
     */
    public void close() throws SQLException {

        // Order matters: cached streams are closed first, the server cursor next, then the
        // connection forgets this set and may commit; sets made for database metadata skip the
        // commit. A second call does nothing.
        if (m_bClosed == false) {

            releaseRowCache();
            internalClose(false);
            m_cnx.removeRSObject(this);
            if (m_fromDatabaseMetadata == false)
                m_cnx.condCommit();
        }

        m_bClosed = true;
    }

    /**
     * Deletes on the server the row under the cursor; the server is first repositioned because its
     * cursor may have moved since this row was cached.
     */
    public void deleteRow() throws SQLException {
        validate();
        checkUpdateable();

        if (m_isInsertRow == true)
            throw new dbexcpException(25108)
                .getSQLException();

        synchronized (m_cnx.getMonitor()) {
            try {

                // Checked again after taking the monitor, since the state may have changed while
                // waiting for it.
                validate();

                Object[] args = {
                        new Integer(currentRowNumber())};
                // position on the current row, then delete it
                sendMethodRequestByIDNoFlush(m_cnx, m_dos, 99, args);
                // The positioning request was sent without a flush; this call flushes both, so two
                // replies are read back, positioning first, then the delete.
                sendMethodRequestByID(m_cnx, m_dos, 103, null);
                handlePrimitiveResponse(m_dis);
                handlePrimitiveResponse(m_dis);
                // Commits through the connection only after both replies are in without error.
                m_cnx.condCommit();

                // The cached row is blanked, so getters on it afterwards return null and set
                // wasNull.
                for (int i = 0; i < m_CurrentRow.length; i++) {
                    m_CurrentRow[i] = null;
                }
            } catch (SQLException se) {
                // Any failure rolls back before the exception is passed on.
                m_cnx.condRollback();
                throw se;
            } finally {
                // Pending updates are discarded whether or not the delete worked.
                clearBinds();
            }
        }
    }

    /**
     * Garbage-collection hook for sets never closed: cached streams are released and the server is
     * told, but the connection's registry entry is left alone.
     */
    protected void finalize() throws java.lang.Throwable {

        if (m_bClosed == false) {

            releaseRowCache();
            synchronized (m_cnx.getMonitor()) {
                sendMethodRequest(m_cnx, m_dos, "finalizeCalled()", null);
                handlePrimitiveResponse(m_dis);
            }
        }

        m_bClosed = true;
    }

    /**
     * Writes all queued updates as one batch, then reads one reply per request in the same order.
     */
    private void flushBindVariables() throws SQLException {
        try {
            int sendCount = 0;

            synchronized (m_cnx.getMonitor()) {
                Enumeration e = m_bindBlock.elements();

                while (e.hasMoreElements()) {

                    BindEntry be = (BindEntry)e.nextElement();
                    Object[] args = be.getArgs();

                    // NoFlush lets the whole batch go out in one flush below.
                    sendMethodRequestNoFlush(m_cnx, m_dos, be.getMethod(), args);
                    ++sendCount;
                    // Stream arguments have been written into the request by now, so they are
                    // closed to release their temporary files.
                    if (args.length > 1) {
                        if (args[1] instanceof netLengthedInputStream) {

                            ((netLengthedInputStream)args[1]).close();
                        } else if (args[1] instanceof netLengthedReader) {

                            ((netLengthedReader)args[1]).close();
                        }
                    }
                }

                // flush the socket buffer
                flushOutput(m_dos);

                // Cleared before the replies are read, so a failing reply still leaves the queue
                // empty.
                clearBinds();

                // read the right number of responses
                for (int i = 0; i < sendCount; ++i) {

                    // A server-side error in any reply is raised here and stops reading the rest
                    // of the replies.
                    handlePrimitiveResponse(m_dis);
                }
            }
        } catch (IOException e) {
            // Wraps I/O failures from closing streams or flushing as a SQLException naming this
            // method.
            throw new dbexcpException(2006,
                                      new Object[] { "flushBindVariables(...)",
                                                       e.toString() })
                .getSQLException();
        }
    }

    /**
     * Sends the values set on the insert row as a new row.
     */
    public void insertRow() throws SQLException {
        checkUpdateable();

        if (m_isInsertRow == false)
            throw new dbexcpException(25108)
                .getSQLException();

        // do nothing if no columns in the insert row have been addressed
        if (m_bindBlock.size() == 0) {
            return;
        }

        // Server steps run in a fixed order: prepare the insert, replay the column values,
        // execute, then commit; any SQLException rolls back and the queue is always emptied.
        synchronized (m_cnx.getMonitor()) {
            try {
                // prepare the server for an insert
                sendMethodRequestByID(m_cnx, m_dos, 101,
                                      null);
                handlePrimitiveResponse(m_dis);

                flushBindVariables();

                // execute the insert
                sendMethodRequestByID(m_cnx, m_dos, 102, null);
                handlePrimitiveResponse(m_dis);
                m_cnx.condCommit();
            } catch (SQLException se) {
                m_cnx.condRollback();
                throw se;
            } finally {
                clearBinds();
            }
        }
    }

    /**
     * Leaving the insert row throws away values set on it; if already on the current row, pending
     * updates are kept.
     */
    public void moveToCurrentRow() throws SQLException {
        checkUpdateable();

        if (m_isInsertRow == true) {
            clearBinds();
            m_isInsertRow = false;
        }
    }

    /**
     * Entering the insert row discards updates queued for the current row.
     */
    public void moveToInsertRow() throws SQLException {
        checkUpdateable();

        if (m_isInsertRow == false) {
            clearBinds();
            m_isInsertRow = true;
        }
    }

    /**
     * Applies a pending cancel locally: the cache is freed and the set marked closed without a
     * server request, so the next validate or closed check fails. getStatement returns null from
     * then on.
     */
    private void processCancel() throws SQLException {
        if (this.m_CancelFlag) {
            if (m_bClosed == false) {
                releaseRowCache();
            }
            m_stmt = null;
            m_bClosed = true;
            this.m_CancelFlag = false;
        }
    }

    /**
     * Reloads the current row from the server; allowed only for scroll-sensitive sets and not on
     * the insert row.
     */
    public void refreshRow() throws SQLException {
        if (m_CursorType != ResultSet.TYPE_SCROLL_SENSITIVE)
            throw new dbexcpException(25019)
                .getSQLException();

        validate();

        if (m_isInsertRow == true)
            throw new dbexcpException(25108)
                .getSQLException();

        synchronized (m_cnx.getMonitor()) {
            // Rechecked once the monitor is held.
            validate();

            Object[] args1 = {new Integer(currentRowNumber())};
            // position on the current row
            sendMethodRequestByID(m_cnx, m_dos, 99, args1);
            handlePrimitiveResponse(m_dis);

            // The reply starts with an integer and a boolean that are read only to keep the stream
            // aligned; the column values follow and are read by fetchAndBufferRow(true) without
            // per-column requests.
            sendMethodRequest(m_cnx, m_dos, "refreshRow()", null);
            ((Integer)handlePrimitiveResponse(m_dis)).intValue();
            ((Boolean)handlePrimitiveResponse(m_dis)).booleanValue();

            Object[] row = fetchAndBufferRow(true);

            // The fresh row replaces the cached one in place and becomes the current row.
            m_RowCache.setElementAt(row, m_CurRowIndex);
            mapRow(m_CurRowIndex);
        }
    }

    /**
     * Closes stream-backed values in every cached row so their temporary files are released, then
     * empties the cache; m_CurrentRow serves as the loop variable and ends as null.
     */
    private void releaseRowCache() throws SQLException {
        try {
            for (int i = 0; i < m_RowCache.size(); i++) {
                m_CurrentRow = (Object[])m_RowCache.elementAt(i);
                for (int j = 0; j < m_CurrentRow.length; j++) {
                    if (m_CurrentRow[j] instanceof netLengthedInputStream) {
                        ((netLengthedInputStream)m_CurrentRow[j]).close();
                    }
                }
            }
            // After this the cache is empty and m_CurrentRow is null, so callers must refill or
            // reposition before reading columns.
            m_RowCache.removeAllElements();
            m_CurrentRow = null;
        } catch (IOException e) {
            dbexcpException e2 = new dbexcpException(
                86021,
                new Object[] {"getStream()", e.toString()});
            throw e2.getSQLException();
        }

    }

    /**
     * Sends queued updates for the current row; with none queued it returns without contacting the
     * server.
     */
    public void updateRow() throws SQLException {
        validate();
        checkUpdateable();

        if (m_isInsertRow == true)
            throw new dbexcpException(25108)
                .getSQLException();

        // do nothing if no columns have been addressed
        if (m_bindBlock.size() == 0) {
            return;
        }

        // Same server order as deleteRow and insertRow: position, replay values, execute, commit;
        // on error roll back; always clear the queue.
        synchronized (m_cnx.getMonitor()) {

            try {

                validate();

                Object[] args = {
                        new Integer(currentRowNumber())};

                // position on the current row
                sendMethodRequestByID(m_cnx, m_dos, 99, args);
                handlePrimitiveResponse(m_dis);

                flushBindVariables();

                // execute the update
                sendMethodRequestByID(m_cnx, m_dos, 100, null);
                handlePrimitiveResponse(m_dis);
                m_cnx.condCommit();
            } catch (SQLException se) {
                m_cnx.condRollback();
                throw se;
            } finally {
                clearBinds();
            }
        }
    }

    /**
     * Gate for row and column access: any pending cancel is applied first, then the call fails if
     * the set is closed, no row is current (unless on the insert row), or the connection has moved
     * to another XA transaction.
     */
    private void validate() throws SQLException {
        // This is to throw exception when cancel is called
        processCancel();

        try {
            if (((m_CurrentRow == null) && (m_isInsertRow == false))
                    || (m_bClosed == true)
                    || (m_cnx.getCurrentXATransactionId() != m_associatedXATransactionId))

                throw new dbexcpException(86028);
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Moves the cursor to the first row of this ResultSet object.
     */
    public boolean first() throws SQLException {
        // With reverse fetching the first row is reached through the last-row sentinel.
        try {

            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            if (m_FetchDirection == ResultSet.FETCH_REVERSE) {
                return absolute(RS_LAST_ROW);
            }

            return (absolute(RS_FIRST_ROW));

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Indicates whether the cursor is after the last row.
     */
    public boolean isAfterLast() throws SQLException {
        // While a cache block is valid the cursor is on a cached row, so the answer is false
        // without asking the server.
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            if (m_State == 0) {
                synchronized (m_cnx.getMonitor()) {
                    // isAfterLast on the server
                    sendMethodRequestByID(m_cnx, m_dos, 97, null);

                    return ((Boolean) handlePrimitiveResponse(m_dis))
                        .booleanValue();
                }
            } else {
                return (false);
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Indicates whether the cursor is before the first row.
     */
    public boolean isBeforeFirst() throws SQLException {
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            // Same pattern as isAfterLast: the server is asked only when the local position is not
            // valid.
            if (m_State == 0) {
                synchronized (m_cnx.getMonitor()) {

                    // isBeforeFirst on the server
                    sendMethodRequestByID(m_cnx, m_dos, 95, null);

                    return ((Boolean) handlePrimitiveResponse(m_dis))
                        .booleanValue();
                }
            }

            return (false);

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Indicates whether the cursor is on the first row.
     */
    public boolean isFirst() throws SQLException {
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            // Without a valid cache the server decides.
            if (m_State == 0) {
                synchronized (m_cnx.getMonitor()) {

                    // isFirst on the server
                    sendMethodRequestByID(m_cnx, m_dos, 94, null);

                    return ((Boolean) handlePrimitiveResponse(m_dis))
                        .booleanValue();
                }
            }

            // State is at valid.
            if ((m_StartingRowNum == RS_FIRST_ROW)
                    && (m_CurRowIndex == RS_BEFORE_FIRST_ROW)) {
                // Locally, the first row is the block that starts at row 1 with the cursor on slot
                // 0.
                return (true);
            } else {
                return (false);
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Used by the connection to decide which sets survive a commit.
     */
    boolean isHoldable() {

        return m_CursorHoldability == ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }

    /**
     * Indicates whether the cursor is on the last row.
     */
    public boolean isLast() throws SQLException {
        // The server is asked when the cache position is unknown, or when the cursor sits on the
        // last cached slot, since only the server knows whether rows follow the block; any other
        // cached slot returns false.
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            synchronized (m_cnx.getMonitor()) {
                if (m_State == 0) {
                    // isLast on the server
                    sendMethodRequestByID(m_cnx, m_dos, 96, null);

                    return ((Boolean) handlePrimitiveResponse(m_dis))
                        .booleanValue();
                } else if (m_State == 1) {
                    // Cursor is on the final slot of the cached block.
                    if (m_RowCache.size() == (m_CurRowIndex + 1)) {

                        sendMethodRequestByID(m_cnx, m_dos, 96, null);

                        // If the server says its cursor is not on the last row, the answer becomes
                        // its isAfterLast reply instead.
                        if (!((Boolean) handlePrimitiveResponse(m_dis))
                            .booleanValue()) {

                            sendMethodRequestByID(m_cnx, m_dos, 97,
                                                  null);

                            return ((Boolean) handlePrimitiveResponse(m_dis))
                                .booleanValue();
                        }
                    }
                }
            }
            return false;
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Moves the cursor to the last row of this ResultSet object.
     */
    public boolean last() throws SQLException {
        // With reverse fetching the roles swap, so row 1 counts as last.
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            if (m_FetchDirection == ResultSet.FETCH_REVERSE) {
                return absolute(RS_FIRST_ROW);
            }
            return absolute(RS_LAST_ROW);

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Advances the cursor to the next row.
     */
    public boolean next() throws SQLException {
        // Forward-only path, served in order: next cached slot, end-of-data check, any deferred
        // fetch error, then a fetch of the following block. Scrollable sets delegate to
        // relative(1).
        if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY) {
            synchronized (m_cnx.getMonitor()) {

                processCancel();

                try {
                    if (m_bClosed)
                        throw new dbexcpException(86018);

                } catch (dbexcpException e) {
                    throw e.getSQLException();
                }

                /*
                 * Serve the row from the cache if possible.
                 */
                m_CurRowIndex++;

                // Example: the first call moves the index from 0 to 1; with an empty cache it
                // falls through and fetchData is asked for row 1.
                if (m_CurRowIndex < m_RowCache.size()) {
                    mapRow(m_CurRowIndex);
                    return (true);
                }

                // The server already reported the end, so no further fetch is sent.
                if (m_bEOF) {
                    return (false);
                }

                /*
                 * Restock
                 */
                // Check if there was an error which happened last time around.
                // If so, throw it. This is
                // so that we know we are on about the right row when we throw
                // the exception.

                if (m_Error != null) {
                    // The error from the previous block is thrown only now, once the rows that did
                    // arrive have been read.
                    SQLException tmp = m_Error;
                    m_Error = null;
                    throw tmp;
                }

                // fetchData resets the index to slot 0 and, for forward-only sets, the starting
                // row to 0, so mapRow reads the first row of the new block.
                if (fetchData(m_StartingRowNum + m_CurRowIndex, "next()")) {
                    mapRow(m_CurRowIndex);
                    return (true);
                }

                return (false);
            }
        }

        // Scrollable sets move by one row in the current fetch direction through relative.
        return (relative(1));
    }

    /**
     * Moves the cursor to the previous row in this ResultSet object.
     */
    public boolean previous() throws SQLException {
        // relative flips the sign again in reverse fetch direction.
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            return (relative(-1));

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * The server cursor is moved to this row first; the positioning reply is read and checked for
     * errors before the boolean result.
     */
    public boolean rowDeleted() throws SQLException {
        validate();

        synchronized (m_cnx.getMonitor()) {
            Object[] args = {new Integer(currentRowNumber())};
            sendMethodRequestNoFlush(m_cnx, m_dos, "setToRow( $int )", args);

            sendMethodRequest(m_cnx, m_dos, "rowDeleted()", null);

            // check for errors
            handlePrimitiveResponse(m_dis);
            // parse the result
            return ((Boolean)handlePrimitiveResponse(m_dis)).booleanValue();
        }
    }

    /**
     * Always reports false, without asking the server.
     */
    public boolean rowInserted() throws SQLException {

        return false;
    }

    public boolean rowUpdated() throws SQLException {

        validate();

        synchronized (m_cnx.getMonitor()) {
            Object[] args = {new Integer(currentRowNumber())};
            sendMethodRequestNoFlush(m_cnx, m_dos, "setToRow( $int )", args);

            sendMethodRequest(m_cnx, m_dos, "rowUpdated()", null);

            // check for errors
            handlePrimitiveResponse(m_dis);
            // parse the result
            return ((Boolean)handlePrimitiveResponse(m_dis)).booleanValue();
        }
    }

    /**
     * Reflects only the most recent column getter.
     */
    public boolean wasNull() throws SQLException {
        return (m_wasNull);
    }

    // === get methods by Column Index ===

    /**
     * Handle the offsets. Throw exceptions on value assignment failures.
     */
    public synchronized byte getByte(int i) throws SQLException {
        // Values not stored as Byte go through getInt, which checks the int range; the cast then
        // keeps the low 8 bits, so 300 becomes 44.
        validateColumnIndex(i);

        if (m_CurrentRow[i - 1] == null) {
            m_wasNull = true;
            return (0);
        }

        if (!(m_CurrentRow[i - 1] instanceof Byte)) {
            return ((byte)getInt(i));
        }

        return (((Byte)m_CurrentRow[i - 1]).byteValue());
    }

    /**
     * Handle the offsets. Throw exceptions on value assignment failures.
     */
    public synchronized double getDouble(int i) throws SQLException {
        validateColumnIndex(i);

        if (m_CurrentRow[i - 1] == null) {
            m_wasNull = true;
            return (0.0);
        }

        // Other stored types are read as text and parsed: "1.5" gives 1.5, while text that is not
        // a number raises a conversion SQLException.
        if (!(m_CurrentRow[i - 1] instanceof Double)) {
            try {
                String s = getString(i);
                // getString returns null for a stream whose contents are missing.
                if (s == null) {
                    return (0.0);
                }
                return (Double.valueOf(s).doubleValue());
            } catch (NumberFormatException e) {
                dbexcpException e2 = new dbexcpException(25015);
                throw e2.getSQLException();
            }
        }

        return (((Double)m_CurrentRow[i - 1]).doubleValue());

    }

    /**
     * Handle the offsets. Throw exceptions on value assignment failures.
     */
    public synchronized float getFloat(int i) throws SQLException {
        validateColumnIndex(i);

        if (m_CurrentRow[i - 1] == null) {
            m_wasNull = true;
            return (0);
        }

        // Same text-parsing path as getDouble, yielding a float.
        if (!(m_CurrentRow[i - 1] instanceof Float)) {
            try {
                String s = getString(i);
                if (s == null) {
                    return (0);
                }
                return (Float.valueOf(s).floatValue());
            } catch (NumberFormatException e) {
                dbexcpException e2 = new dbexcpException(25015);
                throw e2.getSQLException();
            }
        }

        return (((Float)m_CurrentRow[i - 1]).floatValue());
    }

    /**
     * Handle the offsets. Throw exceptions on value assignment failures.
     */
    public synchronized int getInt(int i) throws SQLException {
        // Non-Integer values go through getLong and must fit an int: 3000000000 raises a
        // conversion SQLException instead of wrapping.
        validateColumnIndex(i);

        if (m_CurrentRow[i - 1] == null) {
            m_wasNull = true;
            return (0);
        }

        if (!(m_CurrentRow[i - 1] instanceof Integer)) {
            long l = getLong(i);

            if ((l > Integer.MAX_VALUE) || (l < Integer.MIN_VALUE)) {
                dbexcpException e2 = new dbexcpException(25015);

                throw e2.getSQLException();
            }

            return ((int)l);
        }

        return (((Integer)m_CurrentRow[i - 1]).intValue());
    }

    /**
     * Handle the offsets. Throw exceptions on value assignment failures.
     */
    public synchronized long getLong(int i) throws SQLException {
        validateColumnIndex(i);

        if (m_CurrentRow[i - 1] == null) {
            m_wasNull = true;
            return (0);
        }

        // Non-Long values are parsed by getBigDecimal at scale 0 with half-up rounding, so "2.5"
        // gives 3 and "TRUE" gives 1.
        if (!(m_CurrentRow[i - 1] instanceof Long)) {
            BigDecimal bd = getBigDecimal(i, 0);
            if (bd != null) {
                return (bd.longValue());
            } else {
                return (0);
            }
        }

        return (((Long)m_CurrentRow[i - 1]).longValue());
    }

    /**
     * Handle the offsets. Throw exceptions on value assignment failures.
     */
    public synchronized short getShort(int i) throws SQLException {
        validateColumnIndex(i);

        if (m_CurrentRow[i - 1] == null) {
            m_wasNull = true;
            return (0);
        }

        // Parsed like getLong and then range-checked as a short.
        if (!(m_CurrentRow[i - 1] instanceof Short)) {
            try {
                BigDecimal bd = getBigDecimal(i, 0);
                if (bd != null) {
                    int val = bd.intValue();
                    // Example: 40000 is outside the short range and is rejected; 1200 passes and
                    // is cast.
                    if (val < Short.MIN_VALUE || val > Short.MAX_VALUE) {
                        throw new dbexcpException(
                            25015);
                    } else {
                        return ((short)val);
                    }
                } else {
                    return (0);
                }
            } catch (NumberFormatException e) {
                dbexcpException e2 = new dbexcpException(25015);
                throw e2.getSQLException();
            } catch (dbexcpException e) {
                throw e.getSQLException();
            }

        }

        return (((Short)m_CurrentRow[i - 1]).shortValue());

    }

    /**
     * Shares the cached array with m_CurrentRow rather than copying it.
     */
    private void mapRow(int i) throws SQLException {
        m_CurrentRow = (Object[])m_RowCache.elementAt(i);
    }

    /**
     * The server is told first and the local value changes only if it accepts; the cached block
     * keeps the direction it was read in (m_RCFetchDirection) until the next fetch.
     */
    public void setFetchDirection(int newDir) throws SQLException {
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            synchronized (m_cnx.getMonitor()) {
                Serializable[] args2 = {new Integer(newDir)};
                sendMethodRequest(m_cnx, m_dos, "setFetchDirection( $int )", args2);
                handlePrimitiveResponse(m_dis);
            }
            m_FetchDirection = newDir;
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Negative sizes are refused before contacting the server; zero is passed to the server but
     * stored locally as the configured default block size.
     */
    public void setFetchSize(int newSize) throws SQLException {
        try {
            if (newSize < 0) {
                throw new dbexcpException(86031,
                                          new Object[] {new Integer(newSize)});
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

        synchronized (m_cnx.getMonitor()) {
            Serializable[] args2 = {new Integer(newSize)};
            sendMethodRequest(m_cnx, m_dos, "setFetchSize( $int )", args2);
            handlePrimitiveResponse(m_dis);
        }

        if (newSize > 0)
            m_FetchSize = newSize;
        else
            m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();

    }

    /**
     * The one-element argument array tells addBind to store null in the current row.
     */
    public void updateNull(int i) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i)};
        addBind(i, new BindEntry("updateNull( $int )", args));
    }

    /**
     * Resets wasNull before any check so an earlier null does not leak into this call; index 0 and
     * indexes above the column count are rejected.
     */
    private void validateColumnIndex(int i) throws SQLException {
        m_wasNull = false;

        validate();

        try {
            if ((i == 0) || (i > m_CurrentRow.length)) {
                throw new dbexcpException(86015,
                                          Integer.toString(i));
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Moves the cursor to the given row number in this ResultSet object.
     */
    public boolean absolute(int row) throws SQLException {
        // Serves rows inside the cached block locally; otherwise fetches a new block starting at
        // the requested row.
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            synchronized (m_cnx.getMonitor()) {
                processCancel();
                try {
                    if (m_bClosed) {
                        throw new dbexcpException(86028);
                    }
                } catch (dbexcpException e) {
                    throw e.getSQLException();
                }

                int caret;
                int maxCache;

                // Bounds of the cached block in absolute rows. Forward example: start 11, 5 cached
                // rows cover 11 to 15. Reverse example: start 20, 5 cached rows cover 16 to 20.
                if (m_RCFetchDirection == ResultSet.FETCH_REVERSE) {

                    caret = m_StartingRowNum - m_RowCache.size() + 1;
                    maxCache = m_StartingRowNum;
                } else {

                    caret = m_StartingRowNum;
                    maxCache = m_StartingRowNum + m_RowCache.size() - 1;
                }

                if ((row >= caret) && (row <= maxCache)) {
                    // Row in cache
                    if (m_RCFetchDirection == ResultSet.FETCH_REVERSE) {

                        // Reverse example: start 20 and row 18 map to slot 2; forward, start 11
                        // and row 13 also map to slot 2.
                        m_CurRowIndex = m_StartingRowNum - row;
                    } else {

                        m_CurRowIndex = row - m_StartingRowNum;
                    }

                    mapRow(m_CurRowIndex);
                    return (true);

                }

                // Asking for the row right after the block is where a deferred fetch error
                // belongs, so it is raised here instead of refetching.
                if (row == m_StartingRowNum + m_RowCache.size()) {
                    if (m_Error != null) {
                        SQLException tmp = m_Error;
                        m_Error = null;
                        throw tmp;
                    }
                }

                // fetchData sets the index to slot 0 on success, so the first row of the new block
                // becomes current.
                if (fetchData(row, "absolute( $int )")) {
                    mapRow(m_CurRowIndex);
                    return (true);
                }

                // === input not in data -- clean up. ====
                m_CurrentRow = null;

                // With m_CurrentRow cleared, column getters fail validate until the cursor lands
                // on a row again.
                return (false);
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Text rule: after trimming, an empty string, anything starting with "0", or "false" in any
     * case is false; all other text is true. So "01" and "0.5" are false, "10" and "no" are true.
     */
    public synchronized boolean getBoolean(int i) throws SQLException {

        validateColumnIndex(i);

        if (m_CurrentRow[i - 1] == null) {
            m_wasNull = true;
            return (false);
        }

        if (m_CurrentRow[i - 1] instanceof Boolean) {
            return (((Boolean)m_CurrentRow[i - 1]).booleanValue());
        }

        String s = getString(i);

        if (s == null) {
            return (false);
        }

        s = s.trim();

        if (s.equals("") || s.startsWith("0") || s.equalsIgnoreCase("FALSE")) {
            return (false);
        }

        return (true);

    }

    /**
     * Works from an absolute row: asked of the server when the cache position is unknown,
     * otherwise computed from the cache.
     */
    public boolean relative(int offset) throws SQLException {
        try {
            if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
                throw new dbexcpException(25019);

            int cursorRow;

            if (m_State == 0) {

                cursorRow = getRow();
            } else {

                if (m_RCFetchDirection == ResultSet.FETCH_REVERSE)
                    cursorRow = m_StartingRowNum - m_CurRowIndex;
                else
                    cursorRow = m_StartingRowNum + m_CurRowIndex;
            }

            // In reverse fetch direction a positive offset moves toward lower row numbers.
            if (m_FetchDirection == ResultSet.FETCH_REVERSE)
                offset *= -1;

            cursorRow += offset;

            // Moves below the start clamp to row 0. Example: row 5 and offset -7 give -2, so
            // absolute(0) is called.
            if (cursorRow < 0) {
                return (absolute(0));
            } else {

                return (absolute(cursorRow));
            }

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Stream-backed values are read into an array of the recorded length; other values are turned
     * into text and encoded.
     */
    public synchronized byte[] getBytes(int i) throws SQLException {

        InputStream is = null;
        InputStream ais = null;
        boolean bak = false;

        validateColumnIndex(i);

        m_wasNull = (m_CurrentRow[i - 1] == null);
        if (m_wasNull) {
            return (null);
        }

        if (m_CurrentRow[i - 1] instanceof netLengthedInputStream) {
            try {
                is = ((netLengthedInputStream)m_CurrentRow[i - 1])
                    .getInputStream();
                m_wasNull = (is == null);
                if (m_wasNull) {
                    return (null);
                }

                int len = ((netLengthedInputStream)m_CurrentRow[i - 1])
                    .getLength();

                // A temporary-file stream is reopened on the same file so the cached stream is not
                // consumed and the value can be read again.
                if (is instanceof fileTempFileInputStream) {
                    bak = true;
                    ais = new fileTempFileInputStream(
                        ((fileTempFileInputStream)is).getFile());
                } else if (is instanceof ByteArrayInputStream) {
                    // A byte-array stream yields an empty array here without reading.
                    return (new byte[0]);
                } else {

                    ais = is;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] ba = null;
                // A recorded length of zero or less gives an empty array.
                if (len > 0) {
                    ba = new byte[len];
                } else {
                    return (new byte[0]);
                }

                int read = 0;

                if (bak) {

                    // A single read into the array; the result holds only as many bytes as that
                    // read returned.
                    read = ais.read(ba);
                } else {

                    // Other streams are read through netBufferedInputStream.readReset into the
                    // array.
                    read = ((netBufferedInputStream)ais).readReset(ba);
                }

                baos.write(ba, 0, read);
                // The bytes are cut to the maximum field size if one is set.
                return (performFieldLengthCheck(baos.toByteArray()));
            } catch (IOException e) {
                dbexcpException e2 = new dbexcpException(
                    86021,
                    new Object[] {"getBytes()", e.toString()});
                throw e2.getSQLException();
            } finally {
                // Only the reopened temporary-file stream is closed; the cached stream stays open
                // for later reads.
                try {
                    if ((ais != null) && (ais instanceof fileTempFileInputStream))
                        ais.close();
                } catch (IOException e) {
                }
            }
        } else {

            String s = getString(i);
            if (s == null) {
                return (null);
            }
            // Encoded with the platform default charset.
            return (s.getBytes());

        }
    }

    /**
     * Each typed update queues a BindEntry whose first argument is the column number; addBind also
     * writes the value into the current row as its toString text.
     */
    public void updateByte(int i, byte b) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), new Byte(b)};
        addBind(i, new BindEntry("updateByte( $int, $byte )", args));
    }

    public void updateDouble(int i, double d) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), new Double(d)};
        addBind(i, new BindEntry("updateDouble( $int, $double )", args));
    }

    public void updateFloat(int i, float f) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), new Float(f)};
        addBind(i, new BindEntry("updateFloat( $int, $float )", args));
    }

    public void updateInt(int i, int j) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), new Integer(j)};
        addBind(i, new BindEntry("updateInt( $int, $int )", args));
    }

    public void updateLong(int i, long l) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), new Long(l)};
        addBind(i, new BindEntry("updateLong( $int, $long )", args));
    }

    public void updateShort(int i, short s) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), new Short(s)};
        addBind(i, new BindEntry("updateShort( $int, $short )", args));
    }

    public void updateBoolean(int i, boolean b) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), new Boolean(b)};
        addBind(i, new BindEntry("updateBoolean( $int, $boolean )", args));
    }

    public void updateBytes(int i, byte[] x) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(i), x};
        addBind(i, new BindEntry("updateBytes( $int, $byte[] )", args));
    }

    /**
     * This internal method releases a query and cleans up.
     */
    private void internalClose(boolean bMonitor) throws SQLException {

        // If the connection is already closed nothing is sent and the metadata is left as is;
        // close still marks the set closed afterwards.
        synchronized (m_cnx.getMonitor()) {

            if (m_cnx.isClosed()) {
                return;
            }

            // The server is told to close only once; a set already marked closed just tidies local
            // state.
            if (!m_bClosed) {
                sendMethodRequest(m_cnx, m_dos, "close()", null);

                // check for errors
                handlePrimitiveResponse(m_dis);
            }

            if ((!bMonitor) && (m_stmt != null)) {
            }

            // Metadata holds its own server object and is closed with the set.
            if (m_rsmd != null) {
                (m_rsmd).close();
            }

            m_rsmd = null;

            m_bClosed = true;
        }
    }

    /**
     * Example: a 4-byte limit turns a 10-byte value into its first 4 bytes.
     */
    private byte[] performFieldLengthCheck(byte[] byteArray) {

        if (m_max_field_size == 0)
            return byteArray;

        if (byteArray.length > m_max_field_size) {
            byte[] newByteArray = new byte[m_max_field_size];
            System.arraycopy(byteArray, 0, newByteArray, 0, m_max_field_size);
            return newByteArray;
        } else {
            return byteArray;
        }
    }

    /**
     * Queues an update and, on a fetched row, mirrors the new value into m_CurrentRow so getters
     * see it before updateRow. Stream values are drained into a temporary file so both the server
     * request and the local row can read them.
     */
    private void addBind(int columnIndex, BindEntry bindEntry)
        throws SQLException {
        m_bindBlock.addElement(bindEntry);

        // On the insert row, or with no current row, only the queue is updated.
        if ((m_isInsertRow == false) && (m_CurrentRow != null)) {

            // allocate room for a copy of the original row
            if (m_OriginalRow == null)
                m_OriginalRow = new Object[m_CurrentRow.length];

            // save off the copy of the original row if there is just one bind
            if (m_bindBlock.size() == 1) {

                // Copied only for the first queued update, so the snapshot holds the values as
                // fetched.
                for (int i = 0; i < m_CurrentRow.length; i++) {
                    m_OriginalRow[i] = m_CurrentRow[i];
                }
            }

            try {
                Object[] args = bindEntry.getArgs();

                // if passed a null object just set to null in current row too
                if (args.length == 1) {

                    // Example: updateNull sends just the column number, so the column becomes null
                    // locally.
                    m_CurrentRow[columnIndex - 1] = null;
                } else if (args[1] instanceof netLengthedReader) // handle character stream parameters
                {

                    // Character stream: up to the given count of characters is read in
                    // 4096-character chunks and written as UTF-8, with totalLength counting bytes.
                    // Example: 10 ASCII characters give 10 bytes, while each "é" gives 2.
                    File f;
                    f = fileTempFile.constructFile("net");

                    FileOutputStream fos = new FileOutputStream(f);

                    netLengthedReader nlr = ((netLengthedReader)args[1]);

                    int numCharsToWrite = ((Integer)args[2]).intValue();
                    char[] charArray = new char[4096];
                    int totalLength = 0;

                    try {
                        while (numCharsToWrite > 0) {

                            int length = nlr.read(charArray, 0, 4096);
                            // A stream that ends early stops the copy with fewer characters than
                            // requested.
                            if (length == -1)
                                break;

                            numCharsToWrite -= length;

                            byte[] bArray = new String(charArray, 0, length)
                                .getBytes("UTF8");
                            fos.write(bArray, 0, bArray.length);
                            totalLength += bArray.length;
                        }
                    } catch (IOException e) {
                        // A partly written temporary file is deleted.
                        fos.close();
                        // On a read or write failure the partly written file is removed before the
                        // error is rethrown.
                        f.delete();
                        throw e;
                    } finally {
                        fos.close();
                    }

                    // || Reopen the the file stream to send to the server ||
                    {
                        // The same file backs two new streams: one replaces the request argument,
                        // the other becomes the local value.
                        fileTempFile tempFile = new fileTempFile(f, "rw");

                        // The server request keeps the character count from args[2], while the
                        // local copy below is sized in bytes.
                        args[1] = new netLengthedReader(new InputStreamReader(
                            new fileTempFileInputStream(tempFile)),
                                                        ((Integer)args[2])
                                                            .intValue());

                        // totalLength is used because the local stream is read as bytes by
                        // getBytes and getStream.
                        m_CurrentRow[columnIndex - 1] = new netLengthedInputStream(
                            new fileTempFileInputStream(tempFile), totalLength);
                    }

                } else if (args[1] instanceof netLengthedInputStream) {

                    // Binary stream: copied byte for byte, up to the given length, in 4096-byte
                    // chunks.
                    File f;
                    f = fileTempFile.constructFile("net");

                    FileOutputStream fos = new FileOutputStream(f);

                    netLengthedInputStream nlis = ((netLengthedInputStream)args[1]);

                    int numBytesToWrite = ((Integer)args[2]).intValue();
                    byte[] inbuffer = new byte[4096];

                    try {
                        while (numBytesToWrite > 0) {

                            int length = nlis.read(inbuffer, 0, 4096);
                            if (length == -1)
                                break;

                            numBytesToWrite -= length;

                            fos.write(inbuffer, 0, length);
                        }
                    } catch (IOException e) {
                        // A partly written temporary file is deleted.
                        fos.close();
                        f.delete();
                        throw e;
                    } finally {
                        fos.close();
                    }

                    // || Reopen the the file stream to send to the server ||
                    {
                        // Both new streams use the caller's length, not the count actually copied.
                        fileTempFile tempFile = new fileTempFile(f, "rw");

                        args[1] = new netLengthedInputStream(
                            new fileTempFileInputStream(tempFile),
                            ((Integer)args[2]).intValue());

                        m_CurrentRow[columnIndex - 1] = new netLengthedInputStream(
                            new fileTempFileInputStream(tempFile),
                            ((Integer)args[2]).intValue());
                    }

                } else { // otherwise just set the current row entry

                    // Other values are held locally as their text form.
                    m_CurrentRow[columnIndex - 1] = args[1].toString();
                }
            } catch (IOException e) {
                dbexcpException e2 = new dbexcpException(
                    86021,
                    new Object[] {"addBind()", e.toString()});

                throw e2.getSQLException();
            }
        }
    }


    /**
     * No encoding means string values are wrapped directly without a UTF-8 round trip.
     */
    public synchronized InputStream getAsciiStream(int columnIndex)
        throws SQLException {
        return getStream(columnIndex, null);
    }


    public synchronized InputStream getBinaryStream(int columnIndex)
        throws SQLException {
        // Both the binary and the Unicode stream use the UTF-8 path of getStream for string
        // values.
        return getStream(columnIndex, "UTF8");
    }


    public synchronized InputStream getUnicodeStream(int columnIndex)
        throws SQLException {
        return getStream(columnIndex, "UTF8");
    }


    public void updateAsciiStream(int columnIndex, InputStream x, int length)
        throws SQLException {
        checkUpdateable();
        // A null stream is recorded as an update to SQL NULL.
        if (x == null)
            updateNull(columnIndex);
        else {
            Object[] args = {new Integer(columnIndex),
                            new netLengthedInputStream(x, length),
                            new Integer(length)};
            addBind(columnIndex, new BindEntry(
                "updateAsciiStream( $int, java.io.InputStream, $int )", args));
        }
    }


    public void updateBinaryStream(int columnIndex, InputStream x, int length)
        throws SQLException {
        checkUpdateable();
        if (x == null)
            updateNull(columnIndex);
        else {
            Object[] args = {new Integer(columnIndex),
                            new netLengthedInputStream(x, length),
                            new Integer(length)};
            addBind(columnIndex, new BindEntry(
                "updateBinaryStream( $int, java.io.InputStream, $int )", args));
        }
    }


    /**
     * The column's stream is decoded as UTF-8 text.
     */
    public Reader getCharacterStream(int i) throws SQLException {
        validateColumnIndex(i);
        try {
            try {
                return (new InputStreamReader(getStream(i, "UTF8"), "UTF8"));
            } catch (UnsupportedEncodingException e) {
                throw new dbexcpException(75001,
                                          new Object[] {"UTF8"});
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }


    /**
     * The reader is wrapped with its length so addBind can copy it to a temporary file.
     */
    public void updateCharacterStream(int columnIndex, Reader x, int length)
        throws SQLException {
        checkUpdateable();
        if (x == null)
            updateNull(columnIndex);
        else {

            Object[] args = {new Integer(columnIndex),
                            new netLengthedReader(x, length),
                            new Integer(length)};
            addBind(columnIndex, new BindEntry(
                "updateCharacterStream( $int, java.io.Reader, $int )", args));
        }
    }


    /**
     * Chooses the Java type from the column's SQL type and scale in the metadata.
     */
    public synchronized Object getObject(int columnIndex) throws SQLException {
        validateColumnIndex(columnIndex);

        ResultSetMetaData rsm = getMetaData();
        return getObject(columnIndex, rsm.getColumnType(columnIndex),
                         rsm.getScale(columnIndex));
    }

    /**
     * Each case calls the matching getter and checks wasNull afterwards, so a SQL NULL yields a
     * null object instead of a zero value.
     */
    private Object getObject(int columnIndex, int columnType, int decimalDigits)
        throws SQLException {
        validateColumnIndex(columnIndex);
        m_wasNull = false;

        switch (columnType) {
        case Types.BIT: {
            boolean bitValue = getBoolean(columnIndex);
            return ((m_wasNull) ? null : new Boolean(bitValue));
        }

        case Types.TINYINT:
        case Types.INTEGER: {
            int intValue = getInt(columnIndex);
            return ((m_wasNull) ? null : new Integer(intValue));
        }

        case Types.SMALLINT: {
            short shortValue = getShort(columnIndex);
            return ((m_wasNull) ? null : new Short(shortValue));
        }

        case Types.BIGINT: {
            long bigintValue = getLong(columnIndex);
            return ((m_wasNull) ? null : new Long(bigintValue));
        }

        case Types.NUMERIC:
        case Types.DECIMAL: {
            // Since BigDecimal is sub classed off of Number, we don't need to
            // test for nullity.
            return (getBigDecimal(columnIndex, decimalDigits));
        }

        case Types.FLOAT: {
            // FLOAT columns are parsed from text into a Double.
            String db = getString(columnIndex);
            return ((m_wasNull) ? null : new Double(db));
        }

        case Types.REAL: {
            float realValue = getFloat(columnIndex);
            return ((m_wasNull) ? null : new Float(realValue));
        }

        case Types.DOUBLE: {
            double doubleValue = getDouble(columnIndex);
            return ((m_wasNull) ? null : new Double(doubleValue));
        }

        case Types.BINARY:
        case Types.VARBINARY: {
            return (getBytes(columnIndex));
        }
        case Types.LONGVARBINARY:
        // Tries to read a serialized Java object from the bytes; if that fails the raw bytes are
        // returned, and null bytes end up returned as null.
        case Types.OTHER: {
            byte[] bytes = getBytes(columnIndex);
            Object retval = bytes;
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                retval = ois.readObject();
            } catch (Exception e) {
            }
            return (retval);
        }

        case Types.DATE: {
            Date d = getDate(columnIndex);
            return (d);
        }

        case Types.TIME: {
            Time t = getTime(columnIndex);
            return (t);
        }

        case Types.TIMESTAMP: {
            Timestamp ts = getTimestamp(columnIndex);
            return (ts);
        }

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR: {
            String s = getString(columnIndex);
            return (s);
        }

        // SQL types not listed give null.
        default:
            return (null);
        }
    }


    public void updateObject(int columnIndex, Object x) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(columnIndex), x};
        addBind(columnIndex,
                new BindEntry("updateObject( $int, java.lang.Object )", args));
    }


    public void updateObject(int columnIndex, Object x, int scale)
        throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(columnIndex), x, new Integer(scale)};
        addBind(columnIndex, new BindEntry(
            "updateObject( $int, java.lang.Object, $int )", args));
    }

    /**
     * fetchAndBufferRow (boolean) Fetches the row and buffers into an Object[]
     */
    Object[] fetchAndBufferRow(boolean protocolFetchDone) throws SQLException {
        // Builds one row from the reply stream using the column types collected by getMetaData,
        // which therefore must have run first; the constructor sees to that. Binary columns and
        // LONGVARCHAR arrive as stream objects; other columns are read as plain values.
        int cc = m_rsmd.getColumnCount();
        Object[] row = new Object[cc];
        for (int i = 0; i < cc; i++) {

            Serializable[] args = {new Integer(i + 1)};
            switch (m_ColumnTypes[i]) {
            // ==== If it is BLOB Or Clob Special Treatment is needed
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.LONGVARCHAR: {
                row[i] = (netLengthedInputStream)handlePrimitiveResponse(m_dis);
                break;
            }
            default: {
                synchronized (m_cnx.getMonitor()) {
                    // When the server has not already pushed the row, a getString request is sent
                    // for each column before its reply is read.
                    if (!protocolFetchDone) {
                        sendMethodRequest(m_cnx, m_dos, "getString( $int )",
                                          args);
                    }
                    row[i] = handlePrimitiveResponse(m_dis);
                    break;
                }
            }
            }
        }

        return (row);
    }

    /**
     * A ResultSet object getCursorName() call is left unimplemented.
     */
    public String getCursorName() throws SQLException {
        // No cursor name is supported; null is returned.
        return (null);
    }

    /**
     * Strings are returned as held, stream values are read by getBytes and decoded with the
     * platform default charset, and other values use toString; the result is cut to the maximum
     * field size in characters.
     */
    public synchronized String getString(int i) throws SQLException {
        validateColumnIndex(i);

        String cs = null;
        m_wasNull = (m_CurrentRow[i - 1] == null);
        if (m_wasNull) {
            return (null);
        }

        if (m_CurrentRow[i - 1] instanceof String) {
            cs = (String)m_CurrentRow[i - 1];
        }

        else if (m_CurrentRow[i - 1] instanceof netLengthedInputStream) {
            byte[] barray = getBytes(i);

            m_wasNull = (barray == null);
            if (m_wasNull) {
                cs = null;
            } else {
                cs = new String(barray);
            }
        } else {
            cs = m_CurrentRow[i - 1].toString();
        }

        return (performFieldLengthCheck(cs));
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(columnIndex), x};
        addBind(columnIndex,
                new BindEntry("updateString( $int, java.lang.String )", args));
    }

    /**
     * Requests a block of rows starting at the given row and refills the cache. A failure is
     * stored in m_Error so rows read before it stay usable, and it is thrown at once only if no
     * row arrived.
     */
    private boolean fetchData(int startingAtRow, String methodName)
        throws SQLException {
        int rowsFetched = 0;

        m_Error = null;
        try {
            synchronized (m_cnx.getMonitor()) {
                Serializable[] args = {new Integer(startingAtRow)};
                sendMethodRequest(m_cnx, m_dos, methodName, args);

                // The old block is dropped after the request goes out but before its replies are
                // read.
                releaseRowCache();
                m_RCFetchDirection = m_FetchDirection;

                // The reply begins with a row count; each row is preceded by a boolean, and false
                // marks the end of data.
                int rows = ((Integer)handlePrimitiveResponse(m_dis)).intValue();
                for (rowsFetched = 0; rowsFetched < rows; rowsFetched++) {
                    boolean isRow = ((Boolean)handlePrimitiveResponse(m_dis))
                        .booleanValue();

                    if (isRow == false) {
                        m_bEOF = true;
                        // The end marker is counted as well. Example: three rows then the marker
                        // give rowsFetched 4.
                        rowsFetched++;
                        break;
                    }
                    Object[] row = fetchAndBufferRow(true);
                    m_RowCache.addElement(row);

                }
            }
        } catch (SQLException e) {
            m_Error = e;
        }

        if (m_RowCache.size() == 0) {
            if (m_Error != null) {
                SQLException tmp = m_Error;
                m_Error = null;
                throw tmp;
            } else {
                // Empty result: the position becomes unknown, so later cursor calls ask the
                // server.
                m_StartingRowNum = -1;
                m_CurRowIndex = -1;
                m_State = 0;
                return (false);
            }
        } else {
            // A real row number starts the block; a negative sentinel or the last-row sentinel
            // instead derives the start from the server's current row.
            if ((startingAtRow >= 0) && startingAtRow != RS_LAST_ROW) {

                m_StartingRowNum = startingAtRow;
            } else {
                if (m_RCFetchDirection == ResultSet.FETCH_REVERSE) {
                    m_State = 0;
                    // m_State is set to 0 first so getRow asks the server. Reverse example: server
                    // row 50 with rowsFetched 10 gives start 59; forward, the same numbers give
                    // 41.
                    m_StartingRowNum = (getRow() + rowsFetched) - 1;
                } else {
                    m_State = 0;
                    m_StartingRowNum = getRow() - rowsFetched + 1;
                }
            }
            // The cursor goes to slot 0 of the new block.
            m_CurRowIndex = RS_BEFORE_FIRST_ROW;
        }

        m_State = 1;

        // Forward-only sets number slots from 0, so next can use start plus index as the row to
        // fetch.
        if (m_CursorType == ResultSet.TYPE_FORWARD_ONLY)
            m_StartingRowNum = RS_BEFORE_FIRST_ROW;

        return (true);
    }

    // === get methods by Column Name ===
    public synchronized byte getByte(String i) throws SQLException {
        return (getByte(findColumn(i)));
    }

    public synchronized double getDouble(String i) throws SQLException {
        return (getDouble(findColumn(i)));
    }

    public synchronized float getFloat(String i) throws SQLException {
        return (getFloat(findColumn(i)));
    }

    /**
     * Case-insensitive match on the metadata column names, returning the first match as a 1-based
     * number; no match raises a SQLException naming the column.
     */
    public int findColumn(String colName) throws SQLException {
        validate();
        try {
            for (int i = 1; i <= m_rsmd.getColumnCount(); i++) {
                if ((m_rsmd.getColumnName(i)).equalsIgnoreCase(colName)) {
                    return (i);
                }
            }

            throw new dbexcpException(86015,
                                      new Object[] {colName});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public synchronized int getInt(String i) throws SQLException {
        return (getInt(findColumn(i)));
    }

    public synchronized long getLong(String i) throws SQLException {
        return (getLong(findColumn(i)));
    }

    public synchronized short getShort(String i) throws SQLException {
        return (getShort(findColumn(i)));
    }

    /**
     * Always throws; used for update methods this set does not support.
     */
    private void functionUnsupported(String p_Function) throws SQLException {
        try {

            throw new dbexcpException(86009,
                p_Function);

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

    public void updateNull(String i) throws SQLException {
        updateNull(findColumn(i));
    }

    public synchronized boolean getBoolean(String i) throws SQLException {
        return (getBoolean(findColumn(i)));
    }

    public synchronized byte[] getBytes(String i) throws SQLException {
        return (getBytes(findColumn(i)));
    }

    public void updateByte(String i, byte b) throws SQLException {
        updateByte(findColumn(i), b);
    }

    public void updateDouble(String i, double d) throws SQLException {
        updateDouble(findColumn(i), d);
    }

    public void updateFloat(String i, float f) throws SQLException {
        updateFloat(findColumn(i), f);
    }

    public void updateInt(String i, int j) throws SQLException {
        updateInt(findColumn(i), j);
    }

    public void updateLong(String i, long l) throws SQLException {
        updateLong(findColumn(i), l);
    }

    public void updateShort(String i, short s) throws SQLException {
        updateShort(findColumn(i), s);
    }

    public void updateBoolean(String i, boolean b) throws SQLException {
        updateBoolean(findColumn(i), b);
    }

    public void updateBytes(String i, byte[] x) throws SQLException {
        updateBytes(findColumn(i), x);
    }

    /**
     * A scale of -1 keeps the scale parsed from the text.
     */
    public BigDecimal getBigDecimal(int i) throws SQLException {
        return (getBigDecimal(i, -1));
    }

    /**
     * Parses the column's text; "TRUE" and "FALSE" in any case become 1 and 0. A non-negative
     * scale rounds half up: "2.345" at scale 2 is 2.35, "-2.5" at scale 0 is -3.
     */
    @SuppressWarnings("deprecation")
    public synchronized BigDecimal getBigDecimal(int i, int scale)
        throws SQLException {

        validateColumnIndex(i);

        try {
            String s = getString(i);

            if (s == null) {
                m_wasNull = true;
                return (null);
            }

            if (s.equalsIgnoreCase("TRUE")) {
                s = "1";
            } else if (s.equalsIgnoreCase("FALSE")) {
                s = "0";
            }

            BigDecimal bd = new BigDecimal(s.trim());

            if (scale >= 0) {
                bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
            }

            return (bd);

        } catch (NumberFormatException e) {
            dbexcpException e2 = new dbexcpException(25015);
            throw e2.getSQLException();
        }
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x)
        throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(columnIndex), x};
        addBind(columnIndex, new BindEntry(
            "updateBigDecimal( $int, java.math.BigDecimal )", args));
    }

    public URL getURL(int columnIndex) throws SQLException {

        functionUnsupported("getURL");

        return null;
    }

    /**
     * Array values are not supported and always raise an exception.
     */
    public Array getArray(int columnIndex) throws SQLException {
        try {
            throw new dbexcpException(86010,
                                      new Object[] {"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {
        functionUnsupported("updateArray");

    }

    /**
     * Wraps the column bytes, which are null for a SQL NULL.
     */
    public Blob getBlob(int columnIndex) throws SQLException {
        return (new jdbcBlob(getBytes(columnIndex)));
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        functionUnsupported("updateBlob");

    }

    /**
     * Bytes are decoded as UTF-8 into the Clob's text.
     */
    public Clob getClob(int columnIndex) throws SQLException {
        validateColumnIndex(columnIndex);
        try {
            try {
                byte[] barray = getBytes(columnIndex);
                if (barray == null) {
                    m_wasNull = true;
                    return (null);
                }

                return (new jdbcClob(new String(barray, "UTF8")));
            } catch (UnsupportedEncodingException e) {
                throw new dbexcpException(75001,
                                          new Object[] {"UTF8"});
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        functionUnsupported("updateClob");

    }

    /**
     * Built from the parsed value's milliseconds.
     */
    public synchronized Date getDate(int columnIndex) throws SQLException {
        validateColumnIndex(columnIndex);
        java.util.Date sqlDate = getInternalDate(columnIndex, Types.DATE);
        if (sqlDate == null) {
            m_wasNull = true;
            return (null);
        }

        return (new Date(sqlDate.getTime()));
    }

    public void updateDate(int columnIndex, Date x) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(columnIndex), x};
        addBind(columnIndex,
                new BindEntry("updateDate( $int, java.sql.Date )", args));
    }

    public Ref getRef(int columnIndex) throws SQLException {
        try {
            throw new dbexcpException(86010,
                                      new Object[] {"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        functionUnsupported("updateRef");
    }

    /**
     * retrieves the number, types and properties of a ResultSet object's
     * columns.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        // This is to throw exception when cancel is called
        processCancel();
        try {
            if (m_bClosed) {
                throw new dbexcpException(86018);
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

        // Requested once and reused; the column types array filled here is what fetchAndBufferRow
        // uses to read rows.
        if (m_rsmd == null) {
            synchronized (m_cnx.getMonitor()) {
                // request the result set metadata object
                sendMethodRequestByID(m_cnx, m_dos,
                                      93, null);

                int objID = handleJDBCObjectResponse(m_dis);

                m_rsmd = new netJDBCResultSetMetaData(m_cnx, m_dos, m_dis,
                                                      objID);

                // === Update the column types Array
                m_ColumnTypes = new int[m_rsmd.getColumnCount()];

                for (int i = 0; i < m_rsmd.getColumnCount(); i++) {
                    m_ColumnTypes[i] = m_rsmd.getColumnType(i + 1);
                }
            }
        }

        return (m_rsmd);
    }

    /**
     * Warnings are not collected; always null.
     */
    public SQLWarning getWarnings() throws SQLException {
        return (null);
    }

    public Statement getStatement() throws SQLException {
        return (m_stmt);
    }

    /**
     * Parsed as a time on the fixed base date set in getInternalDate.
     */
    public synchronized Time getTime(int columnIndex) throws SQLException {
        validateColumnIndex(columnIndex);
        Calendar cal = Calendar.getInstance();

        java.util.Date utilDate = getInternalDate(columnIndex, Types.TIME);
        if (utilDate == null) {
            m_wasNull = true;
            return (null);
        }

        cal.setTime(utilDate);
        utilDate = cal.getTime();

        return (new Time(utilDate.getTime()));
    }

    public void updateTime(int columnIndex, Time x) throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(columnIndex), x};
        addBind(columnIndex,
                new BindEntry("updateTime( $int, java.sql.Time )", args));
    }

    /**
     * The Timestamp parsed by getInternalDate is returned as is.
     */
    public synchronized Timestamp getTimestamp(int columnIndex)
        throws SQLException {
        validateColumnIndex(columnIndex);
        java.util.Date sqlTimestamp = getInternalDate(columnIndex,
            Types.TIMESTAMP);
        if (sqlTimestamp == null) {
            m_wasNull = true;
            return (null);
        }

        return ((Timestamp)sqlTimestamp);
    }

    public void updateTimestamp(int columnIndex, Timestamp x)
        throws SQLException {
        checkUpdateable();
        Object[] args = {new Integer(columnIndex), x};
        addBind(columnIndex, new BindEntry(
            "updateTimestamp( $int, java.sql.Timestamp )", args));
    }

    /**
     * Get the value of a column in this ResultSet object as a
     * java.sql.Timestamp built for a date, time or timestamp column.
     * Throws an invalid date exception when the value cannot be parsed.
     */
    private java.util.Date getInternalDate(int columnIndex, int forcedType)
        throws SQLException {
        // Builds text for Timestamp.valueOf: DATE columns get a midnight time appended, TIME
        // columns get the fixed base date in front, TIMESTAMP text is used as is. CHAR and VARCHAR
        // columns take the type the caller asked for; other types raise a conversion error.
        try {
            String val = getString(columnIndex);
            if (val == null) {
                return (null);
            }
            StringBuffer dt = new StringBuffer("");
            int fieldType = getMetaData().getColumnType(columnIndex);

            if ((fieldType == Types.CHAR) || (fieldType == Types.VARCHAR)) {
                fieldType = forcedType;
            }
            switch (fieldType) {
            case Types.DATE: {
                dt.append(val.trim());
                dt.append(" 0:0:0");
                break;
            }

            case Types.TIME: {
                dt.append("1970-1-1 ");
                dt.append(val.trim());
                break;
            }

            case Types.TIMESTAMP: {
                dt.append(val.trim());
                break;
            }

            default: {
                throw new dbexcpException(25015);
            }
            }

            return (Timestamp.valueOf(dt.toString()));
        } catch (dbexcpException e) {
            throw e.getSQLException();
        } catch (Exception e) {
            try {
                throw new dbexcpException(86016,
                                          new Object[] {e.toString()});
            } catch (dbexcpException dbexcp2) {
                throw dbexcp2.getSQLException();
            }
        }
    }

    // === Read in ASCII, Binary and Unicode streams
    private InputStream getStream(int i, String encoding) throws SQLException {
        // Returns the column as a stream. Temporary-file values are reopened so the cached one
        // stays unread, other streams are handed out as is, so reading them consumes the cached
        // value. Strings are wrapped, and with an encoding they are first turned into UTF-8 bytes
        // and decoded back with the platform default charset.
        validateColumnIndex(i);
        try {

            m_wasNull = (m_CurrentRow[i - 1] == null);
            if (m_wasNull) {
                return (null);
            }

            if (m_CurrentRow[i - 1] instanceof netLengthedInputStream) {
                InputStream is = ((netLengthedInputStream)m_CurrentRow[i - 1])
                    .getInputStream();
                ((netLengthedInputStream)m_CurrentRow[i - 1])
                    .getLength();
                m_wasNull = (is == null);
                if (m_wasNull) {
                    return (null);
                }

                InputStream ais = null;
                if (is instanceof fileTempFileInputStream) {
                    ais = new fileTempFileInputStream(
                        ((fileTempFileInputStream)is).getFile());
                } else {
                    ais = is;
                }

                return (ais);
            } else // === The value is held as a string.
            {
                if (encoding != null) {
                    try {
                        byte[] barray = m_CurrentRow[i - 1].toString()
                            .getBytes("UTF8");
                        String s = new String(barray);
                        StringReader sr = new StringReader(s);
                        utilInputStreamFromReader isr = new utilInputStreamFromReader(
                            sr);
                        return (isr);
                    } catch (UnsupportedEncodingException e) {
                        throw new dbexcpException(75001,
                                                  new Object[] {"UTF8"});
                    }
                } else {
                    StringReader sr = new StringReader(
                        m_CurrentRow[i - 1].toString());
                    utilInputStreamFromReader isr = new utilInputStreamFromReader(
                        sr);
                    return (isr);
                }
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        } catch (IOException e) {
            dbexcpException e2 = new dbexcpException(
                86021,
                new Object[] {"getStream()", e.toString()});

            throw e2.getSQLException();
        }
    }


    public synchronized InputStream getAsciiStream(String columnName)
        throws SQLException {
        return getAsciiStream(findColumn(columnName));
    }


    public synchronized InputStream getBinaryStream(String columnName)
        throws SQLException {
        return getBinaryStream(findColumn(columnName));
    }


    public synchronized InputStream getUnicodeStream(String columnName)
        throws SQLException {
        return getUnicodeStream(findColumn(columnName));
    }


    public void updateAsciiStream(String columnName, InputStream x, int length)
        throws SQLException {
        updateAsciiStream(findColumn(columnName), x, length);
    }


    public void updateBinaryStream(String columnName, InputStream x, int length)
        throws SQLException {
        updateBinaryStream(findColumn(columnName), x, length);
    }


    public Reader getCharacterStream(String columnName) throws SQLException {
        return getCharacterStream(findColumn(columnName));
    }


    public void updateCharacterStream(String columnName, Reader reader,
                                      int length) throws SQLException {
        updateCharacterStream(findColumn(columnName), reader, length);
    }


    public synchronized Object getObject(String columnName) throws SQLException {
        return getObject(findColumn(columnName));
    }


    public void updateObject(String columnName, Object x) throws SQLException {
        updateObject(findColumn(columnName), x);
    }


    public void updateObject(String columnName, Object x, int scale)
        throws SQLException {
        updateObject(findColumn(columnName), x, scale);
    }


    public Object getObject(int i, java.util.Map map) throws SQLException {
        try {
            throw new dbexcpException(86010,
                                      new Object[] {"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }


    public synchronized String getString(String columnName) throws SQLException {
        return getString(findColumn(columnName));
    }

    /**
     * Limit counted in characters. Example: a 4-character limit turns "abcdefg" into "abcd".
     */
    private String performFieldLengthCheck(String cs) {

        if (m_max_field_size == 0)
            return cs;

        if (cs.length() > m_max_field_size) {
            cs = new String(cs.substring(0, m_max_field_size));
        }

        return cs;
    }

    public void updateString(String columnName, String x) throws SQLException {
        updateString(findColumn(columnName), x);
    }


    public BigDecimal getBigDecimal(String columnName) throws SQLException {
        return getBigDecimal(findColumn(columnName));
    }


    public synchronized BigDecimal getBigDecimal(String columnName, int scale)
        throws SQLException {
        return getBigDecimal(findColumn(columnName), scale);
    }


    public void updateBigDecimal(String columnName, BigDecimal x)
        throws SQLException {
        updateBigDecimal(findColumn(columnName), x);
    }


    public URL getURL(String columnName) throws SQLException {

        functionUnsupported("getURL");

        return null;
    }


    public Array getArray(String columnName) throws SQLException {
        return getArray(findColumn(columnName));
    }


    public void updateArray(String columnName, Array x) throws SQLException {
        functionUnsupported("updateArray");

    }


    public Blob getBlob(String columnName) throws SQLException {
        return getBlob(findColumn(columnName));
    }


    public void updateBlob(String columnName, Blob x) throws SQLException {
        functionUnsupported("updateBlob");

    }


    public Clob getClob(String columnName) throws SQLException {
        return getClob(findColumn(columnName));
    }


    public void updateClob(String columnName, Clob x) throws SQLException {
        functionUnsupported("updateClob");

    }


    public synchronized Date getDate(String columnName) throws SQLException {
        return getDate(findColumn(columnName));
    }


    public void updateDate(String columnName, Date x) throws SQLException {
        updateDate(findColumn(columnName), x);
    }


    /**
     * The parsed value is read as local date fields and rebuilt in the given calendar's time zone;
     * a null calendar uses the default zone. Example: midnight read locally becomes midnight in
     * the calendar's zone.
     */
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        validateColumnIndex(columnIndex);
        Calendar stdcal = null;
        Date retDate = null;
        //get date without timezone
        java.util.Date sqlDate = getInternalDate(columnIndex, Types.DATE);
        if (sqlDate == null) {
            m_wasNull = true;
            return (null);
        }

        if (cal == null) {
            stdcal = Calendar.getInstance();
        } else {
            stdcal = Calendar.getInstance(cal.getTimeZone());
        }
        java.util.Date utilDate = setCalendarAttributes(stdcal, sqlDate)
            .getTime();
        // convert into SQL date
        retDate = new Date(utilDate.getTime());

        return retDate;
    }


    public Ref getRef(String columnName) throws SQLException {
        return getRef(findColumn(columnName));
    }


    public void updateRef(String columnName, Ref x) throws SQLException {
        functionUnsupported("updateRef");

    }


    public synchronized Time getTime(String columnName) throws SQLException {
        return getTime(findColumn(columnName));
    }


    public void updateTime(String columnName, Time x) throws SQLException {
        updateTime(findColumn(columnName), x);
    }


    /**
     * Same rebuilding in the calendar's zone as getDate(int, Calendar), applied to a time value.
     */
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        validateColumnIndex(columnIndex);
        Calendar stdcal = null;
        Time retTime = null;
        java.util.Date sqlTime = getInternalDate(columnIndex, Types.TIME);
        if (sqlTime == null) {
            m_wasNull = true;
            return (null);
        }

        if (cal == null) {
            stdcal = Calendar.getInstance();
        } else {
            stdcal = Calendar.getInstance(cal.getTimeZone());
        }

        java.util.Date utilTime = setCalendarAttributes(stdcal, sqlTime)
            .getTime();
        retTime = new Time(utilTime.getTime());

        return retTime;
    }


    public synchronized Timestamp getTimestamp(String columnName)
        throws SQLException {
        return getTimestamp(findColumn(columnName));
    }


    public void updateTimestamp(String columnName, Timestamp x)
        throws SQLException {
        updateTimestamp(findColumn(columnName), x);
    }


    /**
     * Same rebuilding in the calendar's zone, keeping milliseconds but not finer precision.
     */
    public Timestamp getTimestamp(int columnIndex, Calendar cal)
        throws SQLException {
        validateColumnIndex(columnIndex);
        Calendar stdcal = null;
        Timestamp retTimestamp = null;

        java.util.Date sqlTimestamp = getInternalDate(columnIndex,
            Types.TIMESTAMP);
        if (sqlTimestamp == null) {
            m_wasNull = true;
            return (null);
        }

        if (cal == null) {
            stdcal = Calendar.getInstance();
        } else {
            stdcal = Calendar.getInstance(cal.getTimeZone());
        }
        java.util.Date utilDate = setCalendarAttributes(stdcal, sqlTimestamp)
            .getTime();
        retTimestamp = new Timestamp(utilDate.getTime());

        return retTimestamp;

    }


    public Object getObject(String colName, Map map) throws SQLException {
        return getObject(findColumn(colName), map);
    }


    public Date getDate(String columnName, Calendar cal) throws SQLException {
        return getDate(findColumn(columnName), cal);
    }


    public Time getTime(String columnName, Calendar cal) throws SQLException {
        return getTime(findColumn(columnName), cal);
    }


    public Timestamp getTimestamp(String columnName, Calendar cal)
        throws SQLException {
        return getTimestamp(findColumn(columnName), cal);
    }


    /**
     * Copies the date's fields, as seen in the default time zone, into the given calendar.
     * Nanoseconds become milliseconds by division: 123456789 gives 123.
     */
    private Calendar setCalendarAttributes(Calendar cal, java.util.Date date) {

        Timestamp sqlts = new Timestamp(date.getTime());
        cal.set(Calendar.YEAR, sqlts.getYear() + 1900);
        cal.set(Calendar.MONTH, sqlts.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, sqlts.getDate());
        cal.set(Calendar.HOUR_OF_DAY, sqlts.getHours());
        cal.set(Calendar.MINUTE, sqlts.getMinutes());
        cal.set(Calendar.SECOND, sqlts.getSeconds());
        cal.set(Calendar.MILLISECOND, (sqlts.getNanos() / 1000000));
        return cal;
    }

    /**
     * Opens the set: without a statement it takes forward-only, read-only, close-at-commit
     * defaults as used for database metadata; otherwise the settings come from the statement. It
     * registers with the connection and loads the metadata at once so column types are known
     * before the first fetch.
     */
    public netJDBCResultSet(netJDBCConnection cnx, netJDBCStatement stmt,
                            DataOutputStream dos, DataInputStream dis,
                            int jdbcObjectId) throws SQLException {
        m_bClosed = false;
        m_cnx = cnx;
        m_stmt = stmt;
        m_dos = dos;
        m_dis = dis;
        this.setObjectId(jdbcObjectId);

        if (m_stmt == null) {
            // DatabaseMetaData object wants a RS object
            this.m_CursorType = ResultSet.TYPE_FORWARD_ONLY;
            this.m_CursorConcurrency = ResultSet.CONCUR_READ_ONLY;
            this.m_CursorHoldability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
            this.m_FetchDirection = ResultSet.FETCH_FORWARD;
            m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
        } else {
            this.m_CursorType = m_stmt.getResultSetType();
            this.m_CursorConcurrency = m_stmt.getResultSetConcurrency();
            this.m_CursorHoldability = m_stmt.getResultSetHoldability();
            this.m_FetchDirection = m_stmt.getFetchDirection();
            this.m_FetchSize = m_stmt.getFetchSize();
            this.m_max_field_size = m_stmt.getMaxFieldSize();
        }

        this.m_RCFetchDirection = m_FetchDirection;

        // Captured so validate can refuse use under a later XA transaction.
        m_associatedXATransactionId = m_cnx.getCurrentXATransactionId();
        cnx.putRSObject(this);
        getMetaData();
    }

    /**
     * Marks sets built for database metadata so close does not ask the connection to commit.
     */
    public netJDBCResultSet(netJDBCConnection cnx, netJDBCStatement stmt,
                            DataOutputStream dos, DataInputStream dis,
                            int jdbcObjectId, boolean fromDatabaseMetadata)
        throws SQLException {
        this(cnx, stmt, dos, dis, jdbcObjectId);
        m_fromDatabaseMetadata = fromDatabaseMetadata;
    }



// JDBC 4 members

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   // Only this object itself can be unwrapped; any other interface raises a SQLException.
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
