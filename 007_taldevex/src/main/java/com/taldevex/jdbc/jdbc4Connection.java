/*
 * Gives each JDBC 4 connection member declared here a default body, so a connection class that
 * implements this interface compiles without writing them. A method the class declares itself
 * takes precedence, because a class method wins over an interface default in Java. No argument is
 * ever read, so null or out-of-range values end in the same exception.
 */
package com.taldevex.jdbc;

/**
 * The JDBC 4 connection members that the connections do not support. Each one throws
 * SQLFeatureNotSupportedException with its own name.
 */
public interface jdbc4Connection extends java.sql.Connection
{

    /**
     * The executor is ignored and nothing is closed, so a caller that relies on abort to end a
     * stuck connection gets only this exception.
     */
    default void abort(java.util.concurrent.Executor executor) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("abort");
    }

    default java.sql.Clob createClob() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("createClob");
    }

    default java.sql.Blob createBlob() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("createBlob");
    }

    default java.sql.NClob createNClob() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("createNClob");
    }

    default java.sql.SQLXML createSQLXML() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("createSQLXML");
    }

    default java.util.Properties getClientInfo() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getClientInfo");
    }

    /**
     * The message matches the no-argument overload, so the text does not say which of the two was
     * called.
     */
    default String getClientInfo(String name) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getClientInfo");
    }

    default java.sql.Array createArrayOf(String typeName, Object[] elements) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("createArrayOf");
    }

    default java.sql.Struct createStruct(String typeName, Object[] attributes) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("createStruct");
    }

    default void setSchema(String schema) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setSchema");
    }

    default String getSchema() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSchema");
    }

    /**
     * Neither the executor nor the timeout is checked, so a negative value still yields this
     * exception rather than a plain SQLException.
     */
    default void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNetworkTimeout");
    }

    default int getNetworkTimeout() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNetworkTimeout");
    }
}
