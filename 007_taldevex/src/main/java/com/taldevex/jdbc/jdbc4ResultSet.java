package com.taldevex.jdbc;

/**
 * The JDBC 4 result set members that the result sets do not support. Each one throws
 * SQLFeatureNotSupportedException with its own name; a result set that has the member itself
 * keeps its own.
 */
public interface jdbc4ResultSet extends java.sql.ResultSet
{

    default <T> T getObject(String p0, Class<T> p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    default <T> T getObject(int p0, Class<T> p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    default void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    default void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    default void updateAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    default void updateAsciiStream(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    default void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    default void updateBinaryStream(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    default void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    default void updateBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    default void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    default void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    default void updateCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    default void updateCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    default void updateBlob(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    default void updateBlob(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    default void updateBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    default void updateBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    default void updateClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    default void updateClob(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    default void updateClob(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    default void updateClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    default java.sql.RowId getRowId(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default java.sql.RowId getRowId(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default void updateRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateRowId");
    }

    default void updateRowId(String p0, java.sql.RowId p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateRowId");
    }

    default int getHoldability() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getHoldability");
    }

    default boolean isClosed() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("isClosed");
    }

    default void updateNString(String p0, String p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNString");
    }

    default void updateNString(int p0, String p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNString");
    }

    default void updateNClob(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(String p0, java.sql.NClob p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default java.sql.NClob getNClob(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    default java.sql.NClob getNClob(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    default java.sql.SQLXML getSQLXML(String p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    default java.sql.SQLXML getSQLXML(int p0) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    default void updateSQLXML(String p0, java.sql.SQLXML p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateSQLXML");
    }

    default void updateSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateSQLXML");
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

    default void updateNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    default void updateNCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    default void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    default void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }
}
