package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.util.utilReflection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * Holds in memory a copy of the rows of another result set and serves them through a cursor. Each
 * row is an Object[] of String or byte[] cells. Update methods and most JDBC 2.0 positioning
 * methods throw instead of acting.
 */
public class jdbcTmpResultSet extends jdbcObject implements jdbc20IResultSet, java.sql.ResultSet, jdbc4ResultSet, java.io.Serializable
{

	// private parts
	private Vector m_Rows = new Vector();
	/**
	 * -1 means before the first row. Otherwise this is the 0-based index into m_Rows of the
	 * current row.
	 */
	private int m_RowNum = -1;
	private ResultSetMetaData m_rsmd;

	// Result set maximum rows.
	protected int m_MaxRows = 0;

	/**
	 * This flag denotes if the entire resultset was populated in the temporary
	 * result set.
	 */
	private boolean m_WasPopulateCompleted = false;

  /**
   * This count represents the number of rows that were fetched and added to
   * this temporary result set.
   */
  private int m_NumberOfRowsPopulated = 0;

	/**
	 * Every cell getter sets this, so it reflects only the most recent read.
	 */
	private boolean m_WasNull = false;

	public jdbcTmpResultSet() throws SQLException 
	{
        m_rsmd = new jdbcTmpResultSetMetaData();
        m_Rows = new Vector();
        m_RowNum = -1;
        // Integer.MAX_VALUE lets populate copy until the source runs out, unless setMaxRows lowers
        // it.
        m_MaxRows = Integer.MAX_VALUE;
    }

	/**
	 * Not supported; always throws an SQLException.
	 */
	public int getConcurrency() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public int getFetchDirection() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Returns the configured fetch block size.
	 */
	public int getFetchSize() throws SQLException
	{
		// The block size comes from the global properties, not from this instance.
		return dbgaProperties.getPropertyFetchBlockSize();
	}

	public int getMaxRows() throws SQLException
	{
		return m_MaxRows;
	}

	/**
	 * Returns how many rows the last populate call copied.
	 */
	public int getNumberOfRowsPopulated() throws SQLException
	{
		return m_NumberOfRowsPopulated;
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public int getRow() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public int getType() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Returns the number of cached rows.
	 */
	public int size()
	{
		return m_Rows.size();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void afterLast() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void beforeFirst() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void cancelRowUpdates() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * No warnings are kept, so there is nothing to clear.
	 */
	public void clearWarnings() throws SQLException
	{
	}

	/**
	 * Releases the cached rows and the meta data.
	 *
	 * @exception SQLException if a database access error occurs
	 */
	public void close() throws SQLException
	{
		// After close the rows and meta data are gone. Calls that read them fail until populate
		// sets new ones.
		m_Rows = null;
		m_rsmd = null;
		m_RowNum = -1;
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void deleteRow() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Releases the cached rows when the object is garbage collected.
	 */
	protected void finalize()
		throws Throwable
	{
		close();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void insertRow() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void moveToCurrentRow() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void moveToInsertRow() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void refreshRow() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateRow() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Moves the cursor to the first row in this ResultSet object.
	 *
	 * @return true if the resultset has rows; false if there are no rows in the
	 * resultset
	 * @exception SQLException if a database access error occurs
	 */
	public synchronized boolean first() throws SQLException
	{
		// Like last, this puts the cursor on row 0 when there are rows. An empty set stays before
		// the first row.
		boolean hasRows = rewind();
		if (hasRows)
			m_RowNum = 0;
		return (hasRows);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean isAfterLast() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean isBeforeFirst() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean isFirst() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean isLast() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Moves the cursor to the last row in this ResultSet object.
	 *
	 * @return true if the cursor is on a valid row; false if there are no rows in the
	 * resultset
	 * @exception SQLException if a database access error occurs
	 */
	public synchronized boolean last() throws SQLException
	{
		// On an empty set the index becomes -1, the before-first position, and false is returned.
		m_RowNum = m_Rows.size() - 1;
		return(m_Rows.size() != 0);
	}

	/**
	 * Moves <i>down</i> one row from its current position. A <code>ResultSet</code> cursor is
	 * initially positioned before the first row; the first call to the method
	 * <code>next</code> makes the first row <i>current</i>; the second call
	 * makes the second row <i>current</i>, and so on.
	 *
	 * @return true if the new current row is valid; false if there are no more rows
	 * @exception SQLException if a database access error occurs
	 */
	public synchronized boolean next() throws SQLException
	{
		// m_RowNum grows even when next returns false, so repeated calls keep moving it past the
		// end.
		m_RowNum++;
		return(m_RowNum < m_Rows.size());
	}

	/**
	 * Moves the cursor one row back.
	 *
	 * @return true if the new current row is valid
	 */
    public synchronized boolean previous() throws SQLException
	{
		boolean valid ;
		// A cursor moved past the end by next is first brought back to just after the last row.
		if (m_RowNum > m_Rows.size())
			m_RowNum = m_Rows.size();
		m_RowNum--;
		valid = (m_RowNum >= 0) ;
		return valid ;
	}

	/**
	 * Move the cursor back to the beginning position of the ResultSet.
	 * <p>
	 * @return true if the resultset has rows, false otherwise
	 */

	public boolean rewind()
	{
		// -1 is the before-first position. The next call to next moves to row 0.
		m_RowNum = -1;
		return (m_Rows.size() != 0);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean rowDeleted() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean rowInserted() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean rowUpdated() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Returns true if the last value read by one of the getXXX methods
	 * was null; otherwise it returns false.
	 *
	 * @return true if the last column read had a value of null
	 */
	public boolean wasNull() throws SQLException
	{
		return m_WasNull;
	}

	/**
	 * Was the population of the resultset to a temporary resultset completed.
	 */
	public boolean wasPopulateCompleted() throws SQLException
	{
		return m_WasPopulateCompleted;
	}

	/**
	 * Get the first character of a column in the current row as a Java byte
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; null or empty returns 0
	 */
	public byte getByte(int columnIndex) throws SQLException
	{
		// Reads the row under the cursor, so the cursor must be on a row. At -1 (before the first
		// next) or past the end, elementAt throws.
		String val =
			(String)((Object [])m_Rows.
				elementAt(m_RowNum))
					[columnIndex - 1];
		m_WasNull = (val == null) ? true : false;
		if (val == null)
		{
			m_WasNull = true;
			return (byte)0x0;
		}
		// An empty string also yields 0, but wasNull() stays false.
		if (val.equals(""))
			return 0x0;
		// The first character's code is returned, not a parsed number: "7" gives 55 and "A" gives
		// 65. Characters above 255 keep only their low 8 bits.
		return (byte)val.charAt(0);
	}

	/**
	 * Get the value of a column in the current row as a Java double
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; null returns 0
	 * @exception SQLException if the value is not a number
	 */
	public double getDouble(int columnIndex) throws SQLException
	{
		String val =
			(String)((Object [])m_Rows.
				elementAt(m_RowNum))
					[columnIndex - 1];
		m_WasNull = (val == null) ? true : false;
		if (val == null)
			return 0.0;
		try {
			// The inner catch turns the NumberFormatException into a dbexcpException, and the
			// outer one converts that into the SQLException this method declares.
			try {
				// Any text Double.valueOf accepts is allowed, including "NaN" and "Infinity".
				return Double.valueOf(val).doubleValue();
			}
			catch (NumberFormatException e) {
				throw new dbexcpException(
					86017, new Object[]{ e.toString() });
			}
		}
		catch(dbexcpException e) {
			throw e.getSQLException();
		}
	}

	/**
	 * Get the value of a column in the current row as a Java float
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; null returns 0
	 * @exception SQLException if the value is not a number
	 */
	public float getFloat(int columnIndex) throws SQLException
	{
		// Narrowing to float can lose precision, and doubles beyond the float range become
		// infinity.
		return (float)getDouble(columnIndex);
	}

	/**
	 * Get the value of a column in the current row as a Java int
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; null returns 0
	 * @exception SQLException if the value is not a number
	 */
	public int getInt(int columnIndex) throws SQLException
	{
		// The narrowing cast wraps values outside the int range: 4294967297 becomes 1.
		return (int)getLong(columnIndex);
	}

	/**
	 * Get the value of a column in the current row as a Java long.
	 * TRUE and FALSE are read as 1 and 0.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; null returns 0
	 * @exception SQLException if the value is not a number
	 */
	public long getLong(int columnIndex) throws SQLException
	{
        String tmpVal;

		String val = (String) ((Object[])m_Rows.elementAt(m_RowNum))[columnIndex - 1];
		m_WasNull = (val == null) ? true : false;
		// TRUE and FALSE are matched ignoring case. Any other text must be a plain whole number
		// for Long.valueOf, so "1.5" or " 1" raise 86017.
		if (val == null)
			return 0;
		else if (val.equalsIgnoreCase("TRUE"))
			tmpVal = "1";
		else if (val.equalsIgnoreCase("FALSE"))
			tmpVal = "0";
		else
			tmpVal = val;
		try {
			try {
				return Long.valueOf(tmpVal).longValue();
			}
			catch (NumberFormatException e) {
				throw new dbexcpException(
					86017, new Object[] { e.toString() });
			}
		}
		catch(dbexcpException e) {
			throw e.getSQLException();
		}
	}

	/**
	 * Get the value of a column in the current row as a Java short
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; null returns 0
	 * @exception SQLException if the value is not a number
	 */
	public short getShort(int columnIndex) throws SQLException
	{
		// The same wrapping applies for short: 70000 becomes 4464.
		return (short)getLong(columnIndex);
	}

	/**
	 * Delete a row from the cached rows.
	 *
	 * @param rowIndex a number from 0 to the number of rows
	 */
	public void deleteRow(int rowIndex)
	{
		// Later rows shift down by one. The cursor is not adjusted, so it may now point to the row
		// after the deleted one.
		m_Rows.removeElementAt(rowIndex);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void setFetchSize(int rows) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Set the maximum number of rows populate copies; 0 means no limit.
	 */
	public void setMaxRows(int maxRows) throws SQLException
	{
		// This only affects later populate calls. Rows already cached are kept.
		this.m_MaxRows = maxRows;
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateNull(int columnIndex) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean absolute(int rowNumber) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a Java boolean
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; null, "", "0" and FALSE return false
	 */
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		String val =
			(String)((Object [])m_Rows.
				elementAt(m_RowNum))
					[columnIndex - 1];
		m_WasNull = ((val == null) ? true : false);
		if (val == null)
			return false;
		// Only "", "0" and FALSE in any case read as false. Any other text, such as "no" or "0.0",
		// reads as true.
		if (val.equals("") || val.equals("0") ||
			val.equalsIgnoreCase("FALSE"))
			return false;
		return true;
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public boolean relative(int rows) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a byte array
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public byte [] getBytes(int columnIndex) throws SQLException
	{
		// The cell must hold a byte[]. A String cell fails the cast with ClassCastException.
		byte[] bytes = (byte[]) ((Object[]) m_Rows.elementAt(m_RowNum))[columnIndex - 1];
		m_WasNull = (bytes == null) ? true : false;
		if (bytes == null)
			return null;
		else
			return bytes;
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateInt(int columnIndex, int x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the byte array stored at the given row and column, without moving
	 * the cursor or setting wasNull.
	 *
	 * @param rowIndex the row the data lies in, starting at 0
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
 	public byte [] getBytesAtRow(int rowIndex, int columnIndex) throws SQLException
 	{
		return (byte []) ((Object [])m_Rows.elementAt(rowIndex))[columnIndex - 1];
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateLong(int columnIndex, long x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateShort(int columnIndex, short x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateBytes(int columnIndex, byte [] x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a stream; same as
	 * getBinaryStream.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return Stream of the column data
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		return getBinaryStream(columnIndex);
	}

	/**
	 * Get the value of a column in the current row as a stream of binary data.
	 * Byte arrays are streamed as they are, strings as their default
	 * encoding bytes; any other value returns null.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return Stream of binary data
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		m_WasNull = false;
		// instanceof is false for null, so a null cell falls through to the last branch and
		// returns null with wasNull() true.
		if (((Object[]) m_Rows.elementAt(m_RowNum)) [columnIndex - 1]
			instanceof byte[])
			return new
				ByteArrayInputStream(getBytes(columnIndex));
		else
		if (((Object[]) m_Rows.elementAt(m_RowNum)) [columnIndex - 1]
			instanceof String)
			return new
				ByteArrayInputStream(
					getString(columnIndex).getBytes());
		else
		{
			m_WasNull = true;
			return null;
		}
	}

	/**
	 * Get the value of a column in the current row as a stream; same as
	 * getBinaryStream.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return Stream of the column data
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		return getBinaryStream(columnIndex);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateAsciiStream(int columnIndex,
		InputStream x, int length) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateBinaryStream(int columnIndex, InputStream x,
		int length) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateCharacterStream(int columnIndex, java.io.Reader x,
    	int length) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a Java object.
	 *
	 * <p>The type of the Java object will be default Java type corresponding to the
	 * column's SQL type, following the mapping specified by the JDBC Specification.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return A java.lang.Object holding the column value.
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		// The type comes from m_rsmd, so after setMetaData the mapping follows the new meta data.
		int sqlType = getMetaData().getColumnType(columnIndex);
		return getObject(columnIndex, sqlType);
	}

	/**
	 * Get the value of a column in the current row as a Java object.
	 *
	 * <p>The type of the Java object will be default Java type corresponding to the
	 * specified SQL type, following the mapping specified by the JDBC Specification.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @param sqlType the SQL type to convert to.
	 * @return A java.lang.Object holding the column value.
	 */
	public Object getObject(int columnIndex, int sqlType) throws SQLException
	{
        return getObject(columnIndex, sqlType, 0);
	}

	/**
	 * Get the value of column in the current row as a java Object.
	 * <p>
	 * This does the mapping required to turn the value into a Java object
	 * of the given SQL type; unknown types return the stored value.
	 *
	 * @return the column value; null returns null
	 * @param columnIndex A position beginning with 1,
	 * @param sqlType SQL type to convert to
	 * @param scale Digits to the right of the decimal place
	 * @exception SQLException if a database error occurs
	 */
	public Object getObject(int columnIndex, int sqlType, int scale) throws SQLException
	{
		// Null is checked once here. The typed getters below are reached only for non-null cells,
		// and each sets wasNull false again.
		Object val = ((Object[]) m_Rows.elementAt(m_RowNum)) [columnIndex - 1];
		m_WasNull = false;
		if (val == null)
		{
			m_WasNull = true;
			return null;
		}
		switch (sqlType)
		{
			case Types.BIT 			: return new Boolean(getBoolean(columnIndex));
			case Types.TINYINT 		: return new Byte(getByte(columnIndex));
			// SMALLINT is returned as an Integer, not a Short.
			case Types.SMALLINT 	: return new Integer(getShort(columnIndex));
			case Types.INTEGER 		: return new Integer(getInt(columnIndex));
			case Types.BIGINT 		: return new Long(getLong(columnIndex));
			case Types.REAL 		: return new Float(getFloat(columnIndex));
			case Types.FLOAT 		: return new Float(getFloat(columnIndex));
			case Types.DOUBLE 		: return new Double(getDouble(columnIndex));
			// The scale is passed on, but getBigDecimal(int, int) does not use it.
			case Types.DECIMAL 		: return getBigDecimal(columnIndex, scale);
			case Types.NUMERIC 		: return getBigDecimal(columnIndex, scale);
			case Types.CHAR 		: return getString(columnIndex);
			case Types.VARCHAR 		: return getString(columnIndex);
			case Types.LONGVARCHAR 	: return getString(columnIndex);
			case Types.DATE 		: return getDate(columnIndex);
			case Types.TIME 		: return getTime(columnIndex);
			case Types.TIMESTAMP 	: return getTimestamp(columnIndex);
			case Types.BINARY 		: return getBytes(columnIndex);
			case Types.VARBINARY 	: return getBytes(columnIndex);
			case Types.LONGVARBINARY : return getBytes(columnIndex);
			// Types without a case, such as BLOB and CLOB, return the stored byte[] or String
			// unchanged.
			default 				: return val;
		}
	}

	/**
	 * Set the data in the current row; the rowIndex argument is not used.
	 *
	 * This is not a part of the JDBC API, but it is needed
	 *
	 * @param rowIndex index of row in question
	 * @param columnIndex index of column in question
	 * @param value the Object that will be stored
	 */
	void setCell(int rowIndex, int columnIndex, Object value)
	{
		// Writes into the array of the row under the cursor, so the cursor must be on a row.
		Object oval = m_Rows.elementAt(m_RowNum);
		Object[] val = (Object[])oval;

		if (val == null)
		val = new Object[columnIndex];
		val[columnIndex - 1] = value;
	}

    /**
     * This does a setCell(m_RowNum, columnIndex, value)
     */
	public void setColObject(int columnIndex, Object value)
	{
		setCell(m_RowNum, columnIndex, value);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateObject(int columnIndex, Object x, int scale)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * This will set the value at the position specified
	 *
	 * @param rowIndex the row index, starting at 0
	 * @param columnIndex the first column is 1, the second is 2, ...
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// The row must already exist. The value is written into that row's array in place.
		Object[] update = (Object[])m_Rows.elementAt(rowIndex);
		update[columnIndex - 1] = value;
	}

	/**
	 * This appends a row value to the back of the ResultSet
	 */
	public void appendRow(Object[] oval)
	{
		// The array itself is stored, not a copy, so later changes to it by the caller show in
		// this result set.
		m_Rows.addElement(oval);
	}

	/**
	 * Named cursors are not supported, so this is always empty.
	 *
	 * @return the cursor name
	 * @exception SQLException if a database access error occurs
	 */
	public String getCursorName() throws SQLException
	{
		return "";
	}

	/**
	 * Return a string image of this result set
	 *
	 * @return a string representation of this object
	 */
	public String toString()
	{
		try {
			StringBuffer buffer = new StringBuffer();

			for (int icol = 1; icol <= m_rsmd.getColumnCount(); icol++)
			{
				buffer.append("{ Column Name: " + m_rsmd.getColumnName(icol));
	 			buffer.append(", Display size: " + m_rsmd.getColumnDisplaySize(icol));
				buffer.append(", Label: " + m_rsmd.getColumnLabel(icol));
				buffer.append(", Type: " + m_rsmd.getColumnType(icol));
 				buffer.append(", Type Name: " + m_rsmd.getColumnTypeName(icol));
				buffer.append(", Precision: " + m_rsmd.getPrecision(icol));
				buffer.append(", Scale: " + m_rsmd.getScale(icol) +" }\n");
			}
			int i = 0;
			for (Enumeration e = m_Rows.elements(); e.hasMoreElements();)
			{
			Object[] ary = (Object[]) e.nextElement();
			buffer.append("row [" + i + "] ");
				for (int l = 0; l < ary.length; l++)
				{
				// byte[] cells print as array identities, not as their contents.
				buffer.append(ary[l]);
				if (l < ary.length - 1)
				buffer.append(", ");
				}
			buffer.append("\n");
			i++;
			}
			return buffer.toString();
		}
		catch (SQLException e) {
		// On a meta data error the stack trace is printed and null is returned instead of text.
		e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get the value of a column in the current row as a Java String
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public String getString(int columnIndex) throws SQLException
	{
		// The cell must hold a String. Binary columns are stored as byte[] and fail this cast.
		String val =
			(String)((Object [])m_Rows.
				elementAt(m_RowNum))
					[columnIndex - 1];
		m_WasNull = (val == null) ? true : false;
		return val;
	}

	/**
	 * Get the string stored at the given row and column, without moving
	 * the cursor or setting wasNull.
	 *
	 * @param rowIndex the row the data lies in, starting at 0
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
 	public String getStringAtRow(int rowIndex, int columnIndex) throws SQLException
 	{
		return (String)
			((Object [])m_Rows.elementAt(rowIndex))[columnIndex - 1];
	}

	/**
	 * Set the value of a column in the current row as a Java String
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @param x the new column value
	 */
    public void setColString(int columnIndex, String x)
    {
        setCell(m_RowNum, columnIndex, x);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateString(int columnIndex, String value) throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a Java byte
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; null returns 0
	 */
	public byte getByte(String columnName) throws SQLException
	{
		return getByte(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java double
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; null returns 0
	 */
	public double getDouble(String columnName) throws SQLException
	{
		return getDouble(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java float
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; null returns 0
	 */
	public float getFloat(String columnName) throws SQLException
	{
		return getFloat(findColumn(columnName));
	}

	/**
	 * Map a ResultSet column name to the ResultSet column index, ignoring case
	 *
	 * @param columnName the name of the column
	 * @return the column index
	 * @exception SQLException if there is no such column
	 */
	public int findColumn(String columnName) throws SQLException
	{
		try
		{
			int col;
			// Names are compared ignoring case and the first match wins, so with duplicate names
			// the lowest index is returned.
			for (col = 1; col <= m_rsmd.getColumnCount(); col ++)
			{
				if (m_rsmd.getColumnName(col).equalsIgnoreCase(columnName))
				{
					return col;
				}
			}
			throw new dbexcpException(
				86015, new Object[]{columnName});
		}
		catch (dbexcpException e) {
			throw e.getSQLException();
		}
	}

	/**
	 * Get the value of a column in the current row as a Java int
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; null returns 0
	 */
	public int getInt(String columnName) throws SQLException
	{
		return getInt(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java long
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; null returns 0
	 */
	public long getLong(String columnName) throws SQLException
	{
		return getLong(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java short
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; null returns 0
	 */
	public short getShort(String columnName) throws SQLException
	{
		return getShort(findColumn(columnName));
	}

	/**
	 * Calls updateNull(int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 */
	public void updateNull(String columnName) throws SQLException
	{
		updateNull(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java boolean
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; null returns false
	 */
	public boolean getBoolean(String columnName) throws SQLException
	{
		return getBoolean(findColumn(columnName));
	}

	/**
	 * Get the value of a column as a byte array
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public byte[] getBytes(String columnName) throws SQLException
	{
		return getBytes(findColumn(columnName));
	}

	/**
	 * Calls updateByte(int, byte) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateByte(String columnName, byte x) throws SQLException
	{
		updateByte(findColumn(columnName), x);
	}

	/**
	 * Calls updateDouble(int, double) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateDouble(String columnName, double x) throws SQLException
	{
		updateDouble(findColumn(columnName), x);
	}

	/**
	 * Calls updateFloat(int, float) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateFloat(String columnName, float x) throws SQLException
	{
		updateFloat(findColumn(columnName), x);
	}

	/**
	 * Calls updateInt(int, int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateInt(String columnName, int x) throws SQLException
	{
		updateInt(findColumn(columnName), x);
	}

	/**
	 * Calls updateLong(int, long) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateLong(String columnName, long x) throws SQLException
	{
		updateLong(findColumn(columnName), x);
	}

	/**
	 * Calls updateShort(int, short) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateShort(String columnName, short x) throws SQLException
	{
		updateShort(findColumn(columnName), x);
	}

	/**
	 * Calls updateBoolean(int, boolean) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateBoolean(String columnName, boolean x) throws SQLException
	{
		updateBoolean(findColumn(columnName), x);
	}

	/**
	 * Calls updateBytes(int, byte[]) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateBytes(String columnName, byte [] x) throws SQLException
	{
		updateBytes(findColumn(columnName), x);
	}

	/**
	 * Get the value of a column in the current row as a Java InputStream
	 *
	 * @param columnName is the SQL name of the column
	 */
	public InputStream getAsciiStream(String columnName) throws SQLException
	{
		return getAsciiStream(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java InputStream
	 *
	 * @param columnName is the SQL name of the column
	 * @exception SQLException if a database error occurs
	 */
	public InputStream getBinaryStream(String columnName) throws SQLException
	{
		return getBinaryStream(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java InputStream
	 *
	 * @param columnName is the SQL name of the column
	 */
	public InputStream getUnicodeStream(String columnName) throws SQLException
	{
		return getUnicodeStream(findColumn(columnName));
	}

	/**
	 * Calls updateAsciiStream(int, InputStream, int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 */
	public void updateAsciiStream(String columnName,
		InputStream x, int length) throws SQLException
	{
		updateAsciiStream(findColumn(columnName), x, length);
	}

	/**
	 * Calls updateBinaryStream(int, InputStream, int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 */
	public void updateBinaryStream(String columnName, InputStream x,
		int length) throws SQLException
		{
		updateBinaryStream(findColumn(columnName), x, length);
	}

	/**
	 * Calls getCharacterStream(int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 */
	public Reader getCharacterStream(String columnName) throws SQLException
	{
		return getCharacterStream(findColumn(columnName));
	}

	/**
	 * Calls updateCharacterStream(int, Reader, int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 */
	public void updateCharacterStream(String columnName, java.io.Reader x,
	   int length) throws SQLException
	{
		updateCharacterStream(findColumn(columnName), x, length);
	}

	/**
	 * Get the value of a column in the current row as a Java object.
	 *
	 * @param columnName is the SQL name of the column
	 * @return A java.lang.Object holding the column value.
	 */
	public Object getObject(String columnName) throws SQLException
	{
		return getObject(findColumn(columnName));
	}

	/**
	 * Get the value of a column in the current row as a Java object.
	 *
	 * @param columnName is the SQL name of the column
	 * @param sqlType the SQL type to convert to.
	 * @return A java.lang.Object holding the column value.
	 */
	public Object getObject(String columnName, int sqlType) throws SQLException
	{
		return getObject(findColumn(columnName), sqlType, 0);
	}

	/**
	 * Get the value of column in the current row as a java Object.
	 * <p>
	 * It operates using a column name,
	 * following the same rules outlined for its getXXX methods
	 * <p>
	 * The scale parameter specifies the number of digits the user wants
	 * to the right of the decimal in a BigDecimal object
	 *
	 * @param columnName the SQL name of the column
	 * @param sqlType SQL type to convert to
	 * @param scale Digits to the right of the decimal place
	 * @return the column value; null returns null
	 * @exception SQLException if a database error occurs
	 */
	public Object getObject(String columnName, int sqlType, int scale) throws SQLException
	{
		return getObject(findColumn(columnName), sqlType, scale);
	}

	/**
	 * Calls updateObject(int, Object) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateObject(String columnName, Object x) throws SQLException
	{
		updateObject(findColumn(columnName), x);
	}

	/**
	 * Calls updateObject(int, Object, int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 * @param scale digits after the decimal point
	 */
	public void updateObject(String columnName, Object x, int scale)
		throws SQLException
	{
		updateObject(findColumn(columnName), x, scale);
	}

    /** 
     * Read a column of the current row of rs in the form kept by the
     * temporary result set: byte arrays for binary and BLOB columns,
     * strings for everything else.
     */
	public static Object getTmpColumn(java.sql.ResultSet rs, int i) throws SQLException
    {
		Object x;
		java.math.BigDecimal tmpBigDec;
        java.sql.Blob aBlob;
        java.lang.reflect.Method meth;
        java.sql.Clob aClob;

		// Dates, times, timestamps and numbers are stored as their toString text so the getters
		// can parse them back. Date.toString yields the "yyyy-mm-dd" form that Date.valueOf
		// accepts, and Time and Timestamp pair up the same way.
		int sqlType = rs.getMetaData().getColumnType(i);
		switch (sqlType)
		{
			case java.sql.Types.LONGVARBINARY 	:
			case java.sql.Types.VARBINARY 		:
			case java.sql.Types.BINARY 		:
				// Binary columns keep the byte array as returned. getBytes, getBinaryStream and
				// getBytesAtRow expect a byte[] in these slots.
				x = rs.getBytes(i);
				break;
			case java.sql.Types.DATE			:
				java.sql.Date tmpDate = rs.getDate(i);
			  	x = (tmpDate != null) ? tmpDate.toString() : null;
			  	break;
			case java.sql.Types.TIME			:
				java.sql.Time tmpTime = rs.getTime(i);
			 	x = (tmpTime != null) ? tmpTime.toString() : null;
			  	break;
			case java.sql.Types.FLOAT		:
			case java.sql.Types.DOUBLE		:
				//we just need to check for null here
				double tmpDouble = rs.getDouble(i);
			  	// getDouble returns 0 for SQL NULL, so wasNull() is what tells a null apart from a
			  	// real zero.
			  	x = (rs.wasNull()) ? (String)null : Double.toString(tmpDouble);
			  	break;
			case java.sql.Types.REAL			:
				float tmpFloat = rs.getFloat(i);
				// As with doubles, only wasNull() separates a null from 0.
				x = (rs.wasNull()) ? (String)null : Float.toString(tmpFloat);
				break;
			case java.sql.Types.DECIMAL		:
			case java.sql.Types.NUMERIC		:
				// The scale comes from the source column's meta data, so the stored text keeps
				// that many digits after the decimal point.
				tmpBigDec = rs.getBigDecimal(
								i, rs.getMetaData().getScale(i));
				x = (tmpBigDec != null) ?
					tmpBigDec.toString() : null;
					break;
			case java.sql.Types.TIMESTAMP	:
				java.sql.Timestamp tmpTimestamp = rs.getTimestamp(i);
			  	x = (tmpTimestamp != null) ?
			  		tmpTimestamp.toString() : null;
			  	break;
			case java.sql.Types.BLOB:
	    		// getBlob is looked up by reflection; getBytes is the fallback
                try {
                    meth = utilReflection.findMethod(rs, "getBlob", 1, new Class[]{int.class} );
                    aBlob = (java.sql.Blob) meth.invoke(rs, new Object[]{ new Integer(i)});
                    // Blob positions start at 1, so getBytes(1, length) reads the whole value into
                    // the byte array kept in the row.
                    if (aBlob == null)
                        x = null;
                    else
                        x = aBlob.getBytes(1, (int)aBlob.length() );
                }
                catch (java.lang.NoSuchMethodException anEx) {
                    x = rs.getBytes(i);
                }
                catch (java.lang.IllegalAccessException anEx) {
                    x = rs.getBytes(i);
                }
                catch (java.lang.reflect.InvocationTargetException anEx) {
                      // An exception thrown by getBlob itself arrives wrapped in
                      // InvocationTargetException, and that case also falls back to getBytes.
                      x = rs.getBytes(i);
                }
        		break;
            case java.sql.Types.CLOB:
                // getClob is looked up by reflection; getString is the fallback
                try {
                    meth = utilReflection.findMethod(rs, "getClob", 1, new Class[]{int.class} );
                    aClob = (java.sql.Clob) meth.invoke(rs, new Object[]{ new Integer(i)});
                    // Clob positions start at 1, so getSubString(1, length) reads the whole text.
                    if (aClob == null)
                        x = null;
                    else
                        x = aClob.getSubString(1, (int)aClob.length() );
                }
                catch (java.lang.NoSuchMethodException anEx) {
                    x = rs.getString(i);
                }
                catch (java.lang.IllegalAccessException anEx) {
                    x = rs.getString(i);
                }
                catch (java.lang.reflect.InvocationTargetException anEx) {
                      x = rs.getString(i);
                }
                break;
    		default 				:
        		// Every other type, including CHAR, VARCHAR, the integer types and BIT, is stored
        		// as the source's getString text.
        		x = rs.getString(i);
        		break;
    	}
    	return x ;
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public Object getObject(int columnIndex, Map map) throws SQLException
 	{
  		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
 	}

	/**
	 * Get the value of a column in the current row as a Java String
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public String getString(String columnName) throws SQLException
	{
		return getString(findColumn(columnName));
	}

	/**
	 * Calls updateString(int, String) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateString(String columnName, String x) throws SQLException
	{
		updateString(findColumn(columnName), x);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public java.math.BigDecimal getBigDecimal(int columnIndex)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a java.math.BigDecimal.
	 * The scale argument is not used.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param scale the number of digits to the right of the decimal
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public java.math.BigDecimal getBigDecimal(int columnIndex, int scale)
		throws SQLException
	{
		String val =
			(String)((Object [])m_Rows.
				elementAt(m_RowNum))
					[columnIndex - 1];
		m_WasNull = (val == null) ? true : false;
		if (val == null)
			return null;
		// The conversion is chosen by the column type in m_rsmd, not by the stored text.
		switch (m_rsmd.getColumnType(columnIndex))
		{
			case Types.FLOAT 		:
			// Because the value goes through a double, the BigDecimal holds the exact binary
			// value. For example, "0.1" becomes 0.1000000000000000055511151231257827... rather
			// than 0.1.
			case Types.DOUBLE 		: return new BigDecimal(Double.valueOf(val).doubleValue());
			case Types.REAL 		: return new BigDecimal(Float.valueOf(val).floatValue());
			case Types.DECIMAL 		:
			// The String constructor keeps the stored digits exactly. Text that is not a number
			// throws NumberFormatException, which is not turned into an SQLException here.
			case Types.NUMERIC 		: return new BigDecimal(val);
			default 				: return new BigDecimal(val);
		}
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateBigDecimal(int columnIndex, BigDecimal x)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Calls getBigDecimal(int) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 */
	public java.math.BigDecimal getBigDecimal(String columnName)
		throws SQLException
	{
		return getBigDecimal(findColumn(columnName));
	}


	/**
	 * Get the value of a column in the current row as a java.math.BigDecimal
	 *
	 * @param columnName is the SQL name of the column
	 * @param scale the number of digits to the right of the decimal
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public java.math.BigDecimal getBigDecimal(String columnName, int scale)
		throws SQLException
	{
		return getBigDecimal(findColumn(columnName), scale);
	}


	/**
	 * Calls updateBigDecimal(int, BigDecimal) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateBigDecimal(String columnName, BigDecimal x)
		throws SQLException
	{
		updateBigDecimal(findColumn(columnName), x);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public URL getURL(int columnIndex)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"getURL(int)").
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public URL getURL(String columnName)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"getURL(String)").
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public Array getArray(int columnIndex)
		throws SQLException
	{
		try {
			throw new dbexcpException(
				86010, new Object[]{"2.0"});		}
		catch(dbexcpException e) {
			throw( e.getSQLException() );
		}
	}

	/**
	 * Calls getArray(int) for the named column.
	 */
	public Array getArray(String columnName)
		throws SQLException
	{
		return getArray(findColumn(columnName));
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateArray(int columnIndex, Array x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateArray(int, Array)").
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateArray(String columnName, Array x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateArray(String, Array)").
			getSQLException();
	}

	/**
	 *
	 * @return Blob
	 */
	public Blob getBlob(int columnIndex)
		throws SQLException
	{
		byte[] bytes = getBytes(columnIndex);
		return (bytes == null) ? null : new javax.sql.rowset.serial.SerialBlob(bytes);
	}

	/**
	 * Calls getBlob(int) for the named column.
	 */
	public Blob getBlob(String columnName)
		throws SQLException
	{
		return getBlob(findColumn(columnName));
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateBlob(int columnIndex, Blob x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateBlob(int, Blob)").
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateBlob(String columnName, Blob x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateBlob(String, Blob)").
			getSQLException();
	}

	/**
	 *
	 * @return Clob
	 */
	public Clob getClob(int columnIndex)
		throws SQLException
	{
		String val = getString(columnIndex);
		return (val == null) ? null : new javax.sql.rowset.serial.SerialClob(val.toCharArray());
	}

	/**
	 * Calls getClob(int) for the named column.
	 */
	public Clob getClob(String columnName)
		throws SQLException
	{
		return getClob(findColumn(columnName));
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateClob(int columnIndex, Clob x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateClob(int, Clob)").
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateClob(String columnName, Clob x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateClob(String, Clob)").
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a java.sql.Date object
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the result is null
	 * @exception SQLException if the value is not a valid date
	 */
	public Date getDate(int columnIndex) throws SQLException
	{
		Object val = null;

		val = getInternalDate(columnIndex, Types.DATE);
		m_WasNull = (val == null) ? true : false;
		if (val == null) return null;
		else return new Date(((java.util.Date)val).getTime());
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateDate(int columnIndex, Date x)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public Ref getRef(int columnIndex)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateRef(int columnIndex, Ref x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateRef(int, Ref)").
			getSQLException();
	}

	/**
	 * Builds a temporary result set holding all rows of the given result set
	 *
	 * @param rs the original result set
	 */
    public jdbcTmpResultSet(final java.sql.ResultSet rs) throws SQLException
    {
		// With Integer.MAX_VALUE as the limit, every row of rs is copied in practice.
		this(rs, Integer.MAX_VALUE);
	}

	/**
	 * Populate internal data from a resultset. Can be used to "refresh" internal state
	 */
	public void populate(final java.sql.ResultSet rs)
		throws java.sql.SQLException
	{
		// A fresh Vector replaces the old one rather than clearing it, so a Vector handed to the
		// (Vector, ResultSetMetaData) constructor is not changed by a later populate. The cursor,
		// flag and count are reset so a repopulated instance starts before its first row.
		m_Rows = new Vector();
		m_RowNum = -1;
		m_WasPopulateCompleted = false;
		m_NumberOfRowsPopulated = 0;

		// construct the meta data for the temporary resultset
		m_rsmd = new jdbcTmpResultSetMetaData(rs.getMetaData());

		// Row arrays are sized from the copied meta data, so every cached row has exactly one slot
		// per source column.
		int icol = m_rsmd.getColumnCount();

		// We use the max rows to control how many rows should be fetched
		// and added to a TMP resultset object; 0 means no limit.
		int cnt = 0;
		m_NumberOfRowsPopulated = 0;
		// Rows are copied until the source runs out or m_NumberOfRowsPopulated reaches m_MaxRows.
		// A limit of 0 means no limit. With m_MaxRows 3 and a five-row source, three rows are
		// copied and the loop ends on the count. With a two-row source, the third call to next()
		// returns false and ends it instead.
		while (m_MaxRows == 0 || m_NumberOfRowsPopulated < m_MaxRows)
		{
			if (rs.next())
			{
				++m_NumberOfRowsPopulated;
				Object[] oz = new Object[icol];
				for (cnt = 0; cnt < icol; cnt ++)
				{
					// Slots are 0-based while JDBC columns are 1-based, hence cnt + 1.
					oz[cnt] = jdbcTmpResultSet.getTmpColumn(rs, cnt + 1);
				}

				appendRow(oz);
			}
			else
			{
				// This is the only place that sets the flag, so it is true only when the source
				// was exhausted within the limit. If the source holds exactly m_MaxRows rows, the
				// loop ends on the count before next() is called again, and the flag stays false.
				m_WasPopulateCompleted = true;
				return;
			}
		}

		if (m_NumberOfRowsPopulated < m_MaxRows)
			m_WasPopulateCompleted = false;
	}
    
    /**
     * Builds a temporary result set holding rows of the given result set
     *
     * @param rs the original result set
     * @param maxRows The maximum number of rows to copy.
     */
    public jdbcTmpResultSet(final java.sql.ResultSet rs, final int maxRows) 
    	throws SQLException
    {
        this();

		// this() created empty rows and meta data, and populate replaces both. maxRows must be set
		// first because populate reads it.
		m_MaxRows = maxRows;

		populate(rs);
    }

	/**
	 *
	 * @return ResultSetMetaData
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		return m_rsmd;
	}

    public void setMetaData(ResultSetMetaData rsmd)
    {
        // Column lookup, getObject(int) and toString read this meta data. Nothing checks that it
        // matches the width of the cached rows.
        this.m_rsmd = rsmd;
    }

	/**
	 * No warnings are kept, so this always returns null
	 *
	 * @return SQLWarning
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		return null;
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public java.sql.Statement getStatement() throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a java.sql.Time object
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the result is null
	 * @exception SQLException if the value is not a valid time
	 */
	public Time getTime(int columnIndex) throws SQLException
	{
		Object val = null;

		val = getInternalDate(columnIndex, Types.TIME);
		m_WasNull = (val == null) ? true : false;
		if (val == null) return null;
		else return new Time(((java.util.Date)val).getTime());
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateTime(int columnIndex, Time x)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a java.sql.Timestamp object
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the column value; if the value is SQL NULL, the result is null
	 * @exception SQLException if the value is not a valid timestamp
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		Object val = null;

		val = getInternalDate(columnIndex, Types.TIMESTAMP);
		m_WasNull = (val == null) ? true : false;
		if (val == null) return null;
		else return new Timestamp(((java.util.Date) val).getTime());
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateTimestamp(int columnIndex, Timestamp x)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	private java.util.Date getInternalDate(int columnIndex, int type)
		throws SQLException
	{
		try
		{
			// The cell must hold a String. A byte[] slot fails the cast and is reported below with
			// code 86016.
			String cellVal =
			    ((String)
				     ((Object [])m_Rows.elementAt(m_RowNum))[columnIndex - 1]);

			if (cellVal == null)
				return null;

			// The expected forms are "2001-02-03" for DATE, "10:20:30" for TIME and "2001-02-03
			// 10:20:30.0" for TIMESTAMP, which are the same forms getTmpColumn stores.
			if (type == Types.DATE) {
				return Date.valueOf(cellVal);
			}
			else if (type == Types.TIME) {
				return Time.valueOf(cellVal);
			} else if (type == Types.TIMESTAMP) {
				return Timestamp.valueOf(cellVal);
			}
			else
			{
				// general purpose, should not happen
				throw new dbexcpException(25000,
					Integer.toString(type));
			}
		}
		catch (dbexcpException e) {
			// This catch comes before the general one so the error raised for an unknown type
			// keeps its own code rather than being rewrapped as 86016.
			throw e.getSQLException();
		}
		catch (Exception e) {
			// Parse failures from valueOf and failed casts all end up as an SQLException with code
			// 86016.
			try {
				throw new dbexcpException(86016,
					new Object[] { e.toString() });
			}
			catch (dbexcpException ee) {
				throw ee.getSQLException();
			}
		}
	}

	/**
	 * This appends a row value to the back of the ResultSet
	 */
	public void appendRow(Vector oval)
	{
		// The elements are copied into a new array, so later changes to the Vector do not affect
		// the stored row.
		Object[] newval = new Object[oval.size()];
		oval.copyInto(newval);
		appendRow(newval);
	}


	/**
	 * Get the value of a column in the current row as a Java Date
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public Date getDate(String columnName) throws SQLException
	{
		return getDate(findColumn(columnName));
	}

	/**
	 * Calls updateDate(int, Date) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateDate(String columnName, Date x) throws SQLException
	{
		updateDate(findColumn(columnName), x);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public Date getDate(int columnIndex, Calendar cal)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Calls getRef(int) for the named column.
	 */
	public Ref getRef(String colName)
		throws SQLException
	{
		return getRef(findColumn(colName));
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public void updateRef(String columnName, Ref x)
		throws SQLException
	{
		throw new dbexcpException(
			86009,
			"updateRef(String, Ref)").
			getSQLException();
	}
    
	public jdbcTmpResultSet (Vector rows, ResultSetMetaData rsmd) throws SQLException
	{
		// The caller's Vector is used directly, so rows added to it afterwards are visible here.
		// m_MaxRows is set to the current row count, and the populate flag stays false.
		m_Rows = rows ;
		m_MaxRows = rows.size() ;
		m_RowNum = -1 ;
		m_rsmd = rsmd ;
	}	

	/**
	 * Get the value of a column in the current row as a java.sql.Time object
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public Time getTime(String columnName) throws SQLException
	{
		return getTime(findColumn(columnName));
	}

	/**
	 * Calls updateTime(int, Time) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateTime(String columnName, Time x) throws SQLException
	{
		updateTime(findColumn(columnName), x);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public Time getTime(int columnIndex, Calendar cal)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 * Get the value of a column in the current row as a java.sql.Timestamp object
	 *
	 * @param columnName is the SQL name of the column
	 * @return the column value; if the value is SQL NULL, the result is null
	 */
	public Timestamp getTimestamp(String columnName) throws SQLException
	{
		return getTimestamp(findColumn(columnName));
	}


	/**
	 * Calls updateTimestamp(int, Timestamp) for the named column.
	 *
	 * @param columnName is the SQL name of the column
	 * @param x the new column value
	 */
	public void updateTimestamp(String columnName, Timestamp x)
		throws SQLException

	{
		updateTimestamp(findColumn(columnName), x);
	}

	/**
	 * Not supported; always throws an SQLException.
	 */
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
		throws SQLException
	{
		throw new dbexcpException(
			86010, new Object[]{"2.0"}).
			getSQLException();
	}

	/**
	 *
	 * @return Object
	 */
	public Object getObject(String columnName,
		Map map)
		throws SQLException
	{
		return getObject(findColumn(columnName), map);
	}

	/**
	 *
	 * @return Date
	 */
	public Date getDate(String columnName, Calendar cal)
		throws SQLException
	{
		return getDate(findColumn(columnName), cal);
	}

	/**
	 *
	 * @return Time
	 */
	public Time getTime(String columnName, Calendar cal)
		throws SQLException
	{
		return getTime(findColumn(columnName), cal);
	}

	/**
	 *
	 * @return Timestamp
	 */
	public Timestamp getTimestamp(String columnName, Calendar cal)
		throws SQLException
	{
		return getTimestamp(findColumn(columnName), cal);
	}
    


// JDBC 4 members

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
