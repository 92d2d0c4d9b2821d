/*
 * Adds setters to java.sql.ResultSetMetaData so a row set can write its column description as well
 * as read it: a column count plus per-column sizes, types, flags and names.
 */
package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public interface jdbc20IRowSetMetaData extends ResultSetMetaData
{
	/**
	 * Every setter except setColumnCount takes the column index first.
	 */
	void setColumnCount (int columnCount) throws SQLException;
	void setColumnDisplaySize (int columnIndex, int size) throws SQLException;
	void setColumnType (int columnIndex, int columnType) throws SQLException;
	void setNullable (int columnIndex, int nullable) throws SQLException;
	void setPrecision (int columnIndex, int precision) throws SQLException;
	void setScale (int columnIndex, int scale) throws SQLException;
	/**
	 * Boolean properties such as auto increment and case sensitivity; setNullable instead takes an
	 * int code.
	 */
	void setAutoIncrement (int columnIndex, boolean autoIncrement) throws SQLException;
	void setCaseSensitive (int columnIndex, boolean caseSentitive) throws SQLException;
	void setCurrency (int columnIndex, boolean column)  throws SQLException;
	void setSearchable (int columnIndex, boolean searchable) throws SQLException;
	void setSigned (int columnIndex, boolean signed) throws SQLException;
	void setCatalogName (int columnIndex, String catalogname) throws SQLException;
	void setColumnLabel (int columnIndex, String label) throws SQLException;
	void setColumnName (int columnIndex, String columnName) throws SQLException;
	void setColumnTypeName (int columnIndex, String typeName) throws SQLException;
	void setSchemaName (int columnIndex, String schemaname) throws SQLException;
	void setTableName (int columnIndex, String tablename) throws SQLException;
}
