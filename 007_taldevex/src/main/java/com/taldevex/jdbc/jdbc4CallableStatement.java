package com.taldevex.jdbc;

/**
 * The JDBC 4 callable statement members that the callable statements do not support. Each one
 * throws SQLFeatureNotSupportedException with its own name.
 */
public interface jdbc4CallableStatement extends java.sql.CallableStatement, jdbc4PreparedStatement
{

    default <T> T getObject(int p0, Class<T> p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    default <T> T getObject(String p0, Class<T> p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    default void setAsciiStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    default void setAsciiStream(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    default void setBinaryStream(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setBinaryStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    default void setCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    default java.sql.RowId getRowId(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default java.sql.RowId getRowId(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default void setRowId(String p0, java.sql.RowId p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setRowId");
    }

    default void setNString(String p0, String p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNString");
    }

    default void setNCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNClob(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setNClob(String p0, java.sql.NClob p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setNClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setClob(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setClob(String p0, java.sql.Clob p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setBlob(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setBlob(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setBlob(String p0, java.sql.Blob p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default java.sql.NClob getNClob(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    default java.sql.NClob getNClob(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    default void setSQLXML(String p0, java.sql.SQLXML p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setSQLXML");
    }

    default java.sql.SQLXML getSQLXML(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    default java.sql.SQLXML getSQLXML(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    default String getNString(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNString");
    }

    default String getNString(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNString");
    }

    default java.io.Reader getNCharacterStream(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNCharacterStream");
    }

    default java.io.Reader getNCharacterStream(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNCharacterStream");
    }

    default java.io.Reader getCharacterStream(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getCharacterStream");
    }

    default java.io.Reader getCharacterStream(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getCharacterStream");
    }
}
