/*
 * Wraps a physical Connection so that application code can close it without closing the connection
 * underneath. Each forwarding method first calls validate(), which treats a null m_Connection as a
 * closed handle, and then passes the call to the physical connection unchanged. close() notifies
 * the pooled connection's listeners and then drops the reference, so every later guarded call
 * throws "Invalid Connection". The constructor needs both arguments and reads the XA flag once
 * through a transxnXaResource cast. Holdability and client info are not supported.
 */
package com.taldevex.jdbc;

import com.taldevex.transxn.transxnXaResource;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;

/**
* This class represents an handle to the actual physical
* connection.
* When application calls, jdbcPooledConnection.getConnection()
* this class represents an object available to application which
* wraps up  the call to actual physical connection jdbcConnection.
* And the reason for doing so is that, if application calls close() on
* this handle, using connection pooling and its ConnectionEvent mechanism
* we only close this handle and the physical connection remains open so
* that its back in the pool.
*
*/
public class jdbcConnectionHandle extends jdbcObject implements Connection, jdbc4Connection {

    /**
     * The actual physical connection.
     */
    private Connection m_Connection;

    /**
     * Its true if the connection is a XA connection.
     */
    private boolean m_IsXAConnection;

    /**
     * A reference to the pooled connection.
     */
    private jdbcPooledConnection m_PooledConnection;

    //Methods implementing java.sql.Connection

    /**
     * This operation is not yet implemented.
     */
    public int getHoldability() throws SQLException {
        // Reports the call as unsupported through the metadata helper; the -1 is returned only if
        // that helper returns normally.
        jdbcDatabaseMetaData.functionUnsupported("getHoldability");
        return -1;
    }

    public int getTransactionIsolation() throws SQLException {
        // The validate-then-forward pattern starts here: on a handle whose reference was cleared
        // by close(), this throws SQLException before the physical connection is touched.
        validate();
        return m_Connection.getTransactionIsolation();
    }

    public void clearWarnings() throws SQLException {
        validate();
        m_Connection.clearWarnings();
    }

    public void close() throws SQLException {
        // Because validate runs first, a second close() throws "Invalid Connection" instead of
        // notifying the pool's listeners a second time.
        validate();
        // Listeners are told before the reference is dropped, so during notification this handle
        // still points at the physical connection; close is never called on the physical
        // connection here.
        m_PooledConnection.notifyCloseToListeners();
        // Clearing the reference detaches the handle from the physical connection: guarded methods
        // then throw, isValid returns false and getPhysicalConnection returns null.
        m_Connection = null;
    }

    public void commit() throws SQLException {
        validate();
        m_Connection.commit();
    }

    public void rollback() throws SQLException {
        validate();
        m_Connection.rollback();
    }

    /**
     * Here are methods used locally in implementation of this class.
     */
    private void validXAOperation() throws SQLException {
        // The flag is set once in the constructor, so the result is the same for the whole life of
        // the handle.
        if (m_IsXAConnection) {
            throw new SQLException("Invalid Operation on XAConnection");
        }
    }

    private void validate() throws SQLException {
        // A null reference here can only come from close(), since the constructor rejects a null
        // connection.
        if (m_Connection == null) {
            throw new SQLException("Invalid Connection");
        }
    }

    public boolean getAutoCommit() throws SQLException {
        validate();
        return m_Connection.getAutoCommit();
    }

    public boolean isClosed() throws SQLException {
        // Because validate runs first, a closed handle makes this throw rather than return true;
        // while the handle is open, it reports only the physical connection's own state.
        validate();
        return m_Connection.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        validate();
        return m_Connection.isReadOnly();
    }

    /**
     * This operation is not yet implemented.
     */
    public void setHoldability(int holdability) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("setHoldability");
    }

    public void setTransactionIsolation(int level) throws SQLException {
        validate();
        m_Connection.setTransactionIsolation(level);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        validate();
        m_Connection.setAutoCommit(autoCommit);
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        validate();
        m_Connection.setReadOnly(readOnly);
    }

    /**
     * This method returns the actual phsyical connection.
     */
    jdbcConnection getPhysicalConnection() {
        // Has no validate() guard, so after close() it returns null instead of throwing; the cast
        // fails with ClassCastException if the wrapped connection is not a jdbcConnection.
        return (jdbcConnection)m_Connection;
    }

    public String getCatalog() throws SQLException {
        validate();
        return m_Connection.getCatalog();
    }

    public void setCatalog(String catalog) throws SQLException {
        validate();
        m_Connection.setCatalog(catalog);
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        validate();
        return m_Connection.getMetaData();
    }

    public SQLWarning getWarnings() throws SQLException {
        validate();
        return m_Connection.getWarnings();
    }

    public Savepoint setSavepoint() throws SQLException {
        validate();
        return m_Connection.setSavepoint();
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        validate();
        m_Connection.releaseSavepoint(savepoint);
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        validate();
        m_Connection.rollback(savepoint);
    }

    public Statement createStatement() throws SQLException {
        validate();
        return m_Connection.createStatement();
    }

    public Statement createStatement(int resultSetType,
                                     int resultSetConcurrency)
                                     throws SQLException {
        validate();
        return m_Connection.createStatement(resultSetType, resultSetConcurrency);
    }

    public Statement createStatement(int resultSetType,
                                     int resultSetConcurrency,
                                     int resultSetHoldability)
                                     throws SQLException {
        validate();
        return m_Connection.createStatement(resultSetType,
                              resultSetConcurrency, resultSetHoldability);
    }

    public Map getTypeMap() throws SQLException {
        validate();
        return m_Connection.getTypeMap();
    }

    public void setTypeMap(Map map) throws SQLException {
        validate();
        m_Connection.setTypeMap(map);
    }

    public String nativeSQL(String sql) throws SQLException {
        validate();
        return m_Connection.nativeSQL(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        validate();
        return m_Connection.prepareCall(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
                                         int resultSetConcurrency)
                                         throws SQLException {
        validate();
        return m_Connection.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
                                         int resultSetConcurrency,
                                         int resultSetHoldability)
                                         throws SQLException {
        validate();
        return m_Connection.prepareCall(sql, resultSetType,
                           resultSetConcurrency, resultSetHoldability);
    }

    //Special methods.

    /**
     * Constructor for this class.
     */
    public jdbcConnectionHandle(jdbcPooledConnection pooledConnection,
                                Connection connection) throws SQLException {
        //This should not be null
        m_Connection = connection;
        // Null arguments raise NullPointerException, not SQLException, and the connection is
        // checked before the pooled connection.
        if (m_Connection == null) {
            throw new NullPointerException("Null Parameters given");
        }

        //This should not be null
        m_PooledConnection = pooledConnection;
        if (m_PooledConnection == null) {
            throw new NullPointerException("Null Parameters given");
        }

        // Requires the physical connection to also implement transxnXaResource, otherwise the cast
        // throws ClassCastException; the flag is read once and not refreshed.
        m_IsXAConnection = ((transxnXaResource)connection).isXAConnection();
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        validate();
        return m_Connection.prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
                                              throws SQLException {
        validate();
        return m_Connection.prepareStatement(sql, autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
                                              int resultSetConcurrency)
                                              throws SQLException {
        validate();
        return m_Connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
                                              int resultSetConcurrency,
                                              int resultSetHoldability)
                                              throws SQLException {
        validate();
        return m_Connection.prepareStatement(sql, resultSetType,
                        resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
                                              throws SQLException {
        validate();
        return m_Connection.prepareStatement(sql, columnIndexes);
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        validate();
        return m_Connection.setSavepoint(name);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames)
                                              throws SQLException {
        validate();
        return m_Connection.prepareStatement(sql, columnNames);
    }



// JDBC 4 members

public boolean isValid(int timeout) throws java.sql.SQLException
{
   // Unlike the other forwarding methods, this does not call validate(): a closed handle answers
   // false without throwing, and an open one passes the timeout to the physical connection
   // unchanged.
   if (m_Connection == null) return false;
   return m_Connection.isValid(timeout);
}

public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException
{
   // Client info is not supported, so both overloads always throw an empty SQLClientInfoException,
   // whatever the input.
   throw new java.sql.SQLClientInfoException();
}

public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException
{
   throw new java.sql.SQLClientInfoException();
}

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   // Only unwraps to types this handle itself implements, never to the physical connection; for
   // example, unwrap(Connection.class) returns this handle, so close() still goes through the pool
   // listeners.
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   // Uses the same isInstance test as unwrap, so the two always agree on which interfaces are
   // supported.
   return iface.isInstance(this);
}
}
