/*
 * Gives default bodies for the JDBC 4 CallableStatement methods, by parameter index and by name,
 * that these callable statements do not support, so an implementing class gets them without
 * writing each one. Every default throws SQLFeatureNotSupportedException whose message is just the
 * method name, so overloads of one method share a message and can't be told apart by it. A class
 * that writes its own version overrides the default here.
 */
package com.taldevex.jdbc;

/**
 * The JDBC 4 callable statement members that the callable statements do not support. Each one
 * throws SQLFeatureNotSupportedException with its own name.
 */
public interface jdbc4CallableStatement extends java.sql.CallableStatement, jdbc4PreparedStatement
{

    /**
     * SQLFeatureNotSupportedException extends SQLException, so callers that already catch
     * SQLException take this refusal without change.
     */
    default <T> T getObject(int parameterIndex, Class<T> type) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    default <T> T getObject(String parameterName, Class<T> type) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    /**
     * No argument is looked at before the throw: a null name or a negative length gives the same
     * exception, and the stream is neither read nor closed, so the caller still owns it.
     */
    default void setAsciiStream(String parameterName, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    default void setAsciiStream(String parameterName, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setAsciiStream");
    }

    /**
     * The unsized setBinaryStream is refused just like the sized one below it.
     */
    default void setBinaryStream(String parameterName, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setBinaryStream(String parameterName, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBinaryStream");
    }

    default void setCharacterStream(String parameterName, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    default void setCharacterStream(String parameterName, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setCharacterStream");
    }

    /**
     * RowId getters are refused by index and by name; no index range is checked, so index 0 or one
     * past the last parameter gives this exception, not an index error.
     */
    default java.sql.RowId getRowId(int parameterIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default java.sql.RowId getRowId(String parameterName) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default void setRowId(String parameterName, java.sql.RowId x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setRowId");
    }

    default void setNString(String parameterName, String value) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNString");
    }

    default void setNCharacterStream(String parameterName, java.io.Reader value) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNCharacterStream(String parameterName, java.io.Reader value, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNCharacterStream");
    }

    default void setNClob(String parameterName, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setNClob(String parameterName, java.sql.NClob value) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    default void setNClob(String parameterName, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setNClob");
    }

    /**
     * The Reader passed to setClob is not closed here, so a caller using try-with-resources still
     * closes it itself.
     */
    default void setClob(String parameterName, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setClob(String parameterName, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    default void setClob(String parameterName, java.sql.Clob x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setClob");
    }

    /**
     * setBlob with a stream is refused even when the stream is empty, since nothing is read to
     * find out.
     */
    default void setBlob(String parameterName, java.io.InputStream inputStream) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setBlob(String parameterName, java.io.InputStream inputStream, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    default void setBlob(String parameterName, java.sql.Blob x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setBlob");
    }

    /**
     * Both NClob getters throw, so no NClob is created here and none needs freeing.
     */
    default java.sql.NClob getNClob(String parameterName) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    default java.sql.NClob getNClob(int parameterIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    /**
     * SQLXML is refused both ways, set by name and get by name or index, so no SQLXML object is
     * made here.
     */
    default void setSQLXML(String parameterName, java.sql.SQLXML xmlObject) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("setSQLXML");
    }

    default java.sql.SQLXML getSQLXML(String parameterName) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    default java.sql.SQLXML getSQLXML(int parameterIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    /**
     * getNString throws rather than returning null, so a null from these calls can never be
     * mistaken for SQL NULL.
     */
    default String getNString(String parameterName) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNString");
    }

    default String getNString(int parameterIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNString");
    }

    /**
     * Both getNCharacterStream lookups throw before any Reader is opened, so there is nothing to
     * close after the exception.
     */
    default java.io.Reader getNCharacterStream(int parameterIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNCharacterStream");
    }

    default java.io.Reader getNCharacterStream(String parameterName) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNCharacterStream");
    }

    /**
     * Both getCharacterStream forms throw, so no output parameter can be read as a character
     * stream through them.
     */
    default java.io.Reader getCharacterStream(String parameterName) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getCharacterStream");
    }

    default java.io.Reader getCharacterStream(int parameterIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getCharacterStream");
    }
}
