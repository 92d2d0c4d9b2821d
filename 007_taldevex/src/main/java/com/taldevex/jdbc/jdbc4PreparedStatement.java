package com.taldevex.jdbc;

/**
 * The JDBC 4 prepared statement members that the prepared statements do not support. Each one
 * throws SQLFeatureNotSupportedException with its own name.
 */
public interface jdbc4PreparedStatement extends java.sql.PreparedStatement, jdbc4Statement
{

    default void setAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    default void setAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    default void setBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    default void setCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    default void setBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setClob(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setRowId");
    }

    default void setNString(int p0, String p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNString");
    }

    default void setNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setNClob(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setSQLXML");
    }
}
