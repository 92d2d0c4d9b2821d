/*
 * Provides default bodies for the JDBC 4 result-set members declared here: typed getObject, the
 * stream, blob and clob updaters, row ids, holdability, isClosed, the national-character getters
 * and updaters, and SQLXML. Most come in pairs, one taking a 1-based column index and one a column
 * label. Many updaters come again with and without a length, and every variant of a group throws
 * with the same message. No argument is read, so an unknown label or a bad index produces the
 * feature exception, not a column error.
 */
package com.taldevex.jdbc;

/**
 * The JDBC 4 result set members that the result sets do not support. Each one throws
 * SQLFeatureNotSupportedException with its own name; a result set that has the member itself
 * keeps its own.
 */
public interface jdbc4ResultSet extends java.sql.ResultSet
{

    /**
     * The Class argument is never inspected, so even a request for String or Integer, which a
     * plain getObject could answer, fails here; the type variable T only shapes the caller's
     * static type.
     */
    default <T> T getObject(String columnLabel, Class<T> type) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    /**
     * The index form behaves like the label form and shares its message.
     */
    default <T> T getObject(int columnIndex, Class<T> type) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getObject");
    }

    /**
     * The four updateAsciiStream variants cover label or index, with or without a length; in each
     * the stream is left unread and unclosed, so the caller keeps ownership of it.
     */
    default void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    default void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    default void updateAsciiStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    default void updateAsciiStream(String columnLabel, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateAsciiStream");
    }

    /**
     * Binary stream updates follow the same four-way split by label, index and length as the ASCII
     * ones above.
     */
    default void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    default void updateBinaryStream(String columnLabel, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    default void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    default void updateBinaryStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBinaryStream");
    }

    /**
     * Character stream updates take a Reader rather than an InputStream, but the rule is the same:
     * the reader is neither read nor closed here.
     */
    default void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    default void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    default void updateCharacterStream(String columnLabel, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    default void updateCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateCharacterStream");
    }

    /**
     * updateBlob is covered only for InputStream arguments; the overloads that take a Blob object
     * are not declared here and must come from the implementing class.
     */
    default void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    default void updateBlob(String columnLabel, java.io.InputStream inputStream) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    default void updateBlob(int columnIndex, java.io.InputStream inputStream) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    default void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateBlob");
    }

    /**
     * updateClob is likewise covered only for Reader arguments, in the same four variants.
     */
    default void updateClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    default void updateClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    default void updateClob(String columnLabel, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    default void updateClob(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateClob");
    }

    /**
     * Both getRowId variants throw, so these defaults give callers no way to obtain a RowId.
     */
    default java.sql.RowId getRowId(String columnLabel) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default java.sql.RowId getRowId(int columnIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getRowId");
    }

    default void updateRowId(int columnIndex, java.sql.RowId x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateRowId");
    }

    default void updateRowId(String columnLabel, java.sql.RowId x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateRowId");
    }

    /**
     * A caller asking for holdability gets an exception rather than one of the ResultSet
     * holdability constants, so code that branches on the value must catch it.
     */
    default int getHoldability() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getHoldability");
    }

    /**
     * isClosed throws instead of answering, so code that checks it before using or closing the
     * result set has to catch the exception or track the state itself.
     */
    default boolean isClosed() throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("isClosed");
    }

    /**
     * updateNString does not fall back to updateString; the string is discarded.
     */
    default void updateNString(String columnLabel, String nString) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNString");
    }

    default void updateNString(int columnIndex, String nString) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNString");
    }

    /**
     * The six updateNClob variants cover label or index with a Reader, with or without a length,
     * or with an NClob object, all with the same message.
     */
    default void updateNClob(String columnLabel, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    /**
     * The NClob-object variant is refused just like the Reader ones, so supplying a ready NClob
     * does not help.
     */
    default void updateNClob(int columnIndex, java.sql.NClob nClob) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(String columnLabel, java.sql.NClob nClob) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    default void updateNClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNClob");
    }

    /**
     * Reading national-character data through getNClob, getNString or getNCharacterStream is not
     * available through these defaults, by index or by label.
     */
    default java.sql.NClob getNClob(int columnIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    default java.sql.NClob getNClob(String columnLabel) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNClob");
    }

    /**
     * getSQLXML and updateSQLXML below both throw, so XML columns can be neither read nor written
     * as SQLXML through these defaults.
     */
    default java.sql.SQLXML getSQLXML(String columnLabel) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    default java.sql.SQLXML getSQLXML(int columnIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getSQLXML");
    }

    default void updateSQLXML(String columnLabel, java.sql.SQLXML xmlObject) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateSQLXML");
    }

    default void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateSQLXML");
    }

    default String getNString(String columnLabel) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNString");
    }

    default String getNString(int columnIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNString");
    }

    default java.io.Reader getNCharacterStream(int columnIndex) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNCharacterStream");
    }

    default java.io.Reader getNCharacterStream(String columnLabel) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("getNCharacterStream");
    }

    /**
     * The last four cover updateNCharacterStream by index or label, with or without a length; the
     * reader passed in is not consumed.
     */
    default void updateNCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    default void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    default void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    default void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException
    {
        throw new java.sql.SQLFeatureNotSupportedException("updateNCharacterStream");
    }
}
