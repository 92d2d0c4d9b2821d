/*
 * Declares the internal hooks a row set exposes: original result set and row, a metadata setter,
 * the parameter array and the connection.
 */
package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface jdbc20IRowSetInternal
{
	jdbc20IResultSet getOriginal() throws SQLException;
	jdbc20IResultSet getOriginalRow() throws SQLException;
	void setMetaData (jdbc20IRowSetMetaData  meta) throws SQLException;
	Object[] getParams() throws SQLException;
	Connection getConnection() throws SQLException;

}
