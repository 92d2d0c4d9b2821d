/*
 * Gives default bodies for the JDBC 4 Statement members that cover closed state, pooling hints and
 * close-on-completion; jdbc4PreparedStatement extends this interface, so prepared statements
 * inherit these defaults.
 */
package com.taldevex.jdbc;

/**
 * The JDBC 4 statement members that the statements do not support. Each one throws
 * SQLFeatureNotSupportedException with its own name.
 */
public interface jdbc4Statement extends java.sql.Statement
{

    /**
     * Callers cannot ask whether a statement is closed; they get this exception, with the same
     * message as the result-set default of the same name.
     */
    default boolean isClosed() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("isClosed");
    }

    default void setPoolable(boolean poolable) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setPoolable");
    }

    default boolean isPoolable() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("isPoolable");
    }

    default void closeOnCompletion() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("closeOnCompletion");
    }

    default boolean isCloseOnCompletion() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("isCloseOnCompletion");
    }
}
