/*
 * Supplies default bodies for the JDBC 4 prepared-statement setters that take streams, readers,
 * row ids, national strings and XML. It also extends jdbc4Statement, so a class implementing it
 * inherits the statement defaults such as isClosed and setPoolable as well. The parameter index is
 * never checked, so an index of zero or past the parameter count fails with the feature exception
 * instead of a bind error.
 */
package com.taldevex.jdbc;

/**
 * The JDBC 4 prepared statement members that the prepared statements do not support. Each one
 * throws SQLFeatureNotSupportedException with its own name.
 */
public interface jdbc4PreparedStatement extends java.sql.PreparedStatement, jdbc4Statement
{

    /**
     * Each setter overload without a length shares its message with the overload that takes one,
     * so the exception text cannot tell the two apart.
     */
    default void setAsciiStream(int parameterIndex, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    default void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    default void setBinaryStream(int parameterIndex, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setCharacterStream(int parameterIndex, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    default void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    /**
     * Only the InputStream forms of setBlob are covered here; the java.sql.PreparedStatement
     * overload that takes a Blob object is not declared in this interface and must come from the
     * implementing class.
     */
    default void setBlob(int parameterIndex, java.io.InputStream inputStream) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setBlob(int parameterIndex, java.io.InputStream inputStream, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setClob(int parameterIndex, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setClob(int parameterIndex, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setRowId(int parameterIndex, java.sql.RowId x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setRowId");
    }

    /**
     * The value is dropped, including null, so no national-character binding reaches the
     * statement.
     */
    default void setNString(int parameterIndex, String value) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNString");
    }

    default void setNCharacterStream(int parameterIndex, java.io.Reader value) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNClob(int parameterIndex, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setNClob(int parameterIndex, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    /**
     * All three setNClob overloads throw with the same message, whether they get a Reader with or
     * without a length or an NClob object.
     */
    default void setNClob(int parameterIndex, java.sql.NClob value) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setSQLXML(int parameterIndex, java.sql.SQLXML xmlObject) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setSQLXML");
    }
}
