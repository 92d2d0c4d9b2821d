/*
 * Declares the row-set contract on top of jdbc20IResultSet: properties that govern a query
 * (limits, timeout, isolation, escape processing, read-only), connection settings (command text,
 * data source, URL, user, password), positional parameter setters, and execute. Array, Blob, Clob,
 * Ref, type map and listener values are typed as java.lang.Object rather than as specific JDBC
 * types. Each method may throw SQLException.
 */
package com.taldevex.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public interface jdbc20IRowSet extends jdbc20IResultSet {
	int getMaxFieldSize() throws SQLException;
	int getMaxRows() throws SQLException;
	int getQueryTimeout() throws SQLException;
	int getTransactionIsolation() throws SQLException;
	void clearParameters() throws SQLException;
	void execute() throws SQLException;
	boolean getEscapeProcessing() throws SQLException;
	boolean isReadOnly() throws SQLException;
	void setConcurrency(int concurrency) throws SQLException;
	void setMaxFieldSize(int max) throws SQLException;
	void setMaxRows (int max) throws SQLException;
	void setQueryTimeout(int seconds) throws SQLException;
	void setTransactionIsolation(int level) throws SQLException;
	void setType(int type) throws SQLException;
	/**
	 * The setters from here take the parameter index first, followed by a value of the Java type
	 * the method name gives.
	 */
	void setByte (int parameterIndex, byte x) throws SQLException;
	void setDouble (int parameterIndex, double x) throws SQLException;
	void setFloat(int parameterIndex, float x) throws SQLException;
	void setInt(int parameterIndex, int x) throws SQLException;
	/**
	 * setNull takes a SQL type code instead of a value; an overload that also takes a type name is
	 * declared further down.
	 */
	void setNull(int parameterIndex, int sqlType) throws SQLException;
	void setLong(int parameterIndex, long x) throws SQLException;
	void setShort(int parameterIndex, short x) throws SQLException;
	void setBoolean(int parameterIndex, boolean x) throws SQLException;
	void setBytes (int parameterIndex, byte[] x) throws SQLException;
	void setEscapeProcessing(boolean enable) throws SQLException;
	void setReadOnly(boolean readOnly) throws SQLException;
	/**
	 * Stream setters carry an explicit length alongside the stream or reader.
	 */
	void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException;
	void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException;
	void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException;
	/**
	 * From here the JDBC object types are declared as java.lang.Object, so the compiler does not
	 * check what is passed.
	 */
	java.lang.Object getTypeMap() throws SQLException;
	void setArray(int i, java.lang.Object x) throws SQLException;
	void setBlob(int i, java.lang.Object x) throws SQLException;
	void setClob(int i, java.lang.Object x) throws SQLException;
	void setObject(int parameterIndex, java.lang.Object x) throws SQLException;
	void setRef(int i, java.lang.Object x) throws SQLException;
	/**
	 * This overload adds a target SQL type code to the value.
	 */
	void setObject(int parameterIndex, java.lang.Object x, int targetSqlType) throws SQLException;
	void addRowSetListener(java.lang.Object listener) throws SQLException;
	void removeRowSetListener(java.lang.Object listener) throws SQLException;
	void setTypeMap(java.lang.Object map) throws SQLException;
	/**
	 * Connection properties are exchanged as plain strings, including the password.
	 */
	String getCommand() throws SQLException;
	String getDataSourceName() throws SQLException;
	String getPassword() throws SQLException;
	String getURL() throws SQLException;
	String getUsername() throws SQLException;
	void setNull(int paramIndex, int sqlType, String typeName) throws SQLException;
	void setString(int parameterIndex, String x) throws SQLException;
	void setCommand(String cmd) throws SQLException;
	void setDataSourceName(String name) throws SQLException;
	void setPassword(String password) throws SQLException;
	void setURL(String url) throws SQLException;
	void setUsername(String name) throws SQLException;
	void setBigDecimal (int parameterIndex, BigDecimal x) throws SQLException;
	void setDate (int parameterIndex, Date x) throws SQLException;
	void setTime (int parameterIndex, Time x) throws SQLException;
	void setTimestamp (int parameterIndex, Timestamp x) throws SQLException;
	/**
	 * These overloads pass a Calendar alongside each date, time or timestamp value.
	 */
	void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException;
	void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException;
	void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException;
}
