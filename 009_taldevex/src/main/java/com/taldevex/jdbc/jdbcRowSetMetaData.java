/*
 * Records per-column metadata for a row set. Each setter that stores a value calls getColumnSafe
 * with its index, which fetches that column from the inherited store or adds a blank one. The
 * setter then writes its value onto that column. As a result, columns come into being as their
 * indexes are first set. The second constructor hands existing ResultSetMetaData to the
 * superclass.
 */
package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class jdbcRowSetMetaData extends jdbcTmpResultSetMetaData
	implements jdbc20IRowSetMetaData {

	void notYetImplemented() throws SQLException {
		throw new SQLException("NOT YET IMPLEMENTED");
	}

	/**
	 * The count is not stored and the value is never checked, so any number passes; the columns
	 * are created instead when their indexes are first set.
	 */
	public void setColumnCount(int i) throws SQLException {
		//just allow arbitrary numbers
	}

	public void setColumnDisplaySize(int i,int j) throws SQLException {
		// Setting a property on an index that has no column yet creates a blank column first, so
		// the setters can be called in any order.
		getColumnSafe(i).setColumnDisplaySize(j);
	}

	public void setColumnType(int i, int j) throws SQLException {
		getColumnSafe(i).setColumnType(j);
	}

	public void setNullable(int i,int j) throws SQLException {
		getColumnSafe(i).setNullable(j);
	}

	public void setPrecision(int i, int j) throws SQLException {
		getColumnSafe(i).setPrecision(j);
	}

	public void setScale(int i, int j) throws SQLException {
		getColumnSafe(i).setScale(j);
	}

	public void setAutoIncrement(int i,boolean j) throws SQLException {
		notYetImplemented();
	}

	public void setCaseSensitive(int i,boolean j) throws SQLException {
		notYetImplemented();
	}

	public void setCurrency(int i,boolean j) throws SQLException {
		notYetImplemented();
	}

	public void setSearchable(int i,boolean j) throws SQLException {
		notYetImplemented();
	}

	public void setSigned(int i,boolean j) throws SQLException {
		getColumnSafe(i).setSigned(j);
	}

	/*
	Returns the column for this index. If there is none yet, it creates
	a blank column for you.

	@method getColumnSafe int

	@param 	i the column index

	@return	column the guaranteed column
	*/
	jdbcTmpColumn getColumnSafe(int i) {
		jdbcTmpColumn column;
		column = getColumn(i);
		// A null from getColumn means no column exists at this index yet; adding a blank one means
		// callers never receive null.
		if (column == null) {
			column = addBlankColumn(i);
		}
		return column;
	}

	public void setCatalogName(int i, String s) throws SQLException {
		getColumnSafe(i).setCatalogName(s);
	}

	public void setColumnLabel(int i,String s) throws SQLException {
		getColumnSafe(i).setColumnLabel(s);
	}

	public void setColumnName(int i,String s) throws SQLException {
		getColumnSafe(i).setColumnName(s);
	}

	public void setColumnTypeName(int i,String s) throws SQLException {
		getColumnSafe(i).setColumnTypeName(s);
	}

	public void setSchemaName(int i,String s) throws SQLException {
		getColumnSafe(i).setSchemaName(s);
	}

	public void setTableName(int i,String s) throws SQLException {
		getColumnSafe(i).setTableName(s);
	}

	public jdbcRowSetMetaData() throws SQLException {
		//no-op
	}

	/**
	 * The source metadata goes straight to the superclass constructor, with no other setup here.
	 */
	public jdbcRowSetMetaData(ResultSetMetaData rsMetaData) throws SQLException {
		super(rsMetaData);
	}

}
