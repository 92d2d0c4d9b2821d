/*
 * Holds result-set column metadata in memory as a Vector of jdbcTmpColumn entries. The Vector is
 * filled either by copying every column of another ResultSetMetaData in the constructor, or one
 * column at a time through addColumn and addBlankColumn. Per-column getters find the entry whose
 * ordinal matches the index through getColumn and return its stored value. Several flags
 * (auto-increment, case sensitivity, currency, read-only, searchable, writable) are fixed answers
 * that ignore the index.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An in-memory copy of ResultSetMetaData, kept as a list of column descriptions.
 */

public class jdbcTmpResultSetMetaData extends jdbcObject implements ResultSetMetaData, Serializable
{

	/**
	 * Entries are kept in insertion order and getColumn scans them linearly, so when two entries
	 * share an ordinal the one added first wins.
	 */
	protected Vector m_columns = new Vector();

	public int getColumnCount()
				throws SQLException
	{
	    // Counts entries, not the highest ordinal: columns added with ordinals 1 and 5 give a
	    // count of 2.
	    return m_columns.size();
	}

	public int getColumnDisplaySize(int columnIndex)
					throws SQLException
	{
		// Precondition for this and the other per-column getters: a column with this ordinal must
		// exist, because getColumn returns null otherwise and the getter is called on that result.
		return getColumn ( columnIndex ).getColumnDisplaySize();
	}

	public int getColumnType(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).getColumnType();
	}


	public int getPrecision(int columnIndex)
			throws SQLException
	{
		return getColumn ( columnIndex ).getPrecision();
	}

	public int getScale(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).getScale();
	}

	public int isNullable(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).isNullable();
	}

	public boolean isAutoIncrement(int columnIndex)
				throws SQLException
	{
		return false;
	}

	public boolean isCaseSensitive(int columnIndex)
				throws SQLException
	{
		return true;
	}

	public boolean isCurrency(int columnIndex)
				throws SQLException
	{
		return false;
	}

	public boolean isDefinitelyWritable(int columnIndex)
						throws SQLException
	{
		// Answers true for every index, since it delegates to isWritable.
		return isWritable ( columnIndex );
	}

	public boolean isReadOnly(int columnIndex)
				throws SQLException
	{
		return false;
	}

	public boolean isSearchable(int columnIndex)
				throws SQLException
	{
		return true;
	}

	public boolean isSigned(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).isSigned();
	}

	public boolean isWritable(int columnIndex)
				throws SQLException
	{
		return true;
	}

	public jdbcTmpColumn addBlankColumn ( int columnIndex )
	{
		// The new entry carries only the ordinal, and it is returned so the caller can work on it
		// directly.
		jdbcTmpColumn column = new jdbcTmpColumn ( columnIndex );
		m_columns.addElement ( column );
		return column;
	}

	// Returns the column with the given ordinal, or null if there is none.
	jdbcTmpColumn getColumn ( int columnIndex )
	{
		for ( Enumeration cols = m_columns.elements(); cols.hasMoreElements(); )
		{
			jdbcTmpColumn column = (jdbcTmpColumn)cols.nextElement();
			// Matches on the stored ordinal, not the Vector position, so index 3 finds the column
			// added with ordinal 3 even if that column was added first.
			if ( column.getOrdinal() == columnIndex )
				return column;
		}
		return null;
	}

	public String getCatalogName(int columnIndex) throws SQLException
	{
		return getColumn ( columnIndex ).getCatalogName ();
	}

	public String getColumnClassName(int columnIndex) throws SQLException
	{
		try {
		        // Always fails: it builds a dbexcpException with code 86010 and argument "2.0" and
		        // throws the SQLException that exception yields.
		        throw new dbexcpException ( 86010, new Object[] {"2.0"} );
		} catch ( dbexcpException dbe ) {
		        throw dbe.getSQLException ();
		}
	}

	public String getColumnLabel(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).getColumnLabel ();
	}

	public String getColumnName(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).getColumnName ();
	}

	public String getColumnTypeName(int columnIndex)
					throws SQLException
	{
		return getColumn ( columnIndex ).getColumnTypeName ();
	}

	public String getSchemaName(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).getSchemaName ();
	}

	public String getTableName(int columnIndex)
				throws SQLException
	{
		return getColumn ( columnIndex ).getTableName ();
	}

	public jdbcTmpResultSetMetaData()
	{
	}

	public jdbcTmpResultSetMetaData ( ResultSetMetaData existingMetaData )
			throws SQLException
	{
		// JDBC column indexes start at 1, and each copy keeps i as its ordinal, so lookups here
		// use the same numbering as the source.
		for ( int i = 1; i <= existingMetaData.getColumnCount (); i ++ )
		{
			int precision ;

			int columnType = existingMetaData.getColumnType( i );
			if ( (columnType != Types.BLOB) &&
				(columnType != Types.CLOB) )
			{
				precision = existingMetaData.getPrecision(i);
			}
			else
			{
				// precision of a LOB may not fit in an int
				try
				{
					// Same call as the branch above, but for BLOB and CLOB a NumberFormatException
					// is caught and the precision is recorded as Integer.MAX_VALUE.
					precision = existingMetaData.getPrecision ( i );
				}
				catch ( NumberFormatException nfe )
				{
					precision = Integer.MAX_VALUE;
				}
			}

			// Every value is read from the source now and passed into the column, so later getters
			// answer from these stored values.
			m_columns.addElement ( new jdbcTmpColumn (
					i,
					existingMetaData.isNullable(i),
					existingMetaData.isSigned(i),
					existingMetaData.getColumnDisplaySize(i),
					precision,
					existingMetaData.getScale(i),
					columnType,
					existingMetaData.getColumnLabel(i),
					existingMetaData.getColumnName(i),
					existingMetaData.getSchemaName(i),
					existingMetaData.getTableName(i),
					existingMetaData.getCatalogName(i),
					existingMetaData.getColumnTypeName(i)
			) );
		}
	}

	public void addColumn (
			int		columnIndex,
			int		nullable,
			boolean isSigned,
			int		displaySize,
			int		precision,
			int		scale,
			int		columnType,
			String	columnLabel,
			String	columnName,
			String	schemaName,
			String	tableName,
			String	catalogName,
			String	columnTypeName
	)
	{
		// There is no check for an existing ordinal, so adding the same ordinal twice leaves the
		// later entry unreachable through getColumn.
		m_columns.addElement ( new jdbcTmpColumn (
				columnIndex,
				nullable,
				isSigned,
				displaySize,
				precision,
				scale,
				columnType,
				columnLabel,
				columnName,
				schemaName,
				tableName,
				catalogName,
				columnTypeName
		) );
	}


// JDBC 4 members

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   // Only this object itself can be unwrapped; asking for any type it is not an instance of raises
   // SQLException.
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
