package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;

public class jdbcResultSetMetaData extends jdbcObject implements ResultSetMetaData {
    
    /**
     * Null once releaseResources has run; validate treats null as the released state.
     */
    private apiResultHeader m_header;

    /**
     * Column count.
     *
     * @return The column count.
     */
    public int getColumnCount() throws SQLException {
        try {
            validate();
            return m_header.getResultSetMetaDataColumnCount();
        } catch(dbexcpException e) {
            // ResultSetMetaData methods may only throw SQLException, so the internal exception is
            // converted with its own message and code.
            throw e.getSQLException();
        }
    }
    
    /* (non-Javadoc)
     * @see com.taldevex.jdbc.jdbcObject#releaseResources()
     */
    void releaseResources() {
        // Dropping the header makes every later validating call fail instead of reading stale
        // metadata.
        m_header = null;
    }

    /**
     * Verify the result header has not been released.
     */
    private void validate() throws dbexcpException {
        // Every accessor that checks state calls this first, so use after release fails with this
        // code rather than a NullPointerException.
        if(m_header == null) throw new dbexcpException(86018);
    }

    /**
     * Column Display size.
     *
     * @param column The column number.
     *
     * @return The column display size.
     */
    public int getColumnDisplaySize(int column) throws SQLException {
        try {
            validate();
            // JDBC column numbers start at 1 and the header indexes from 0, so column 1 reads
            // entry 0 and column 3 reads entry 2.
            return m_header.getResultMetaData(column - 1).getColumnDisplaySize();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Column type.
     *
     * @param column The column number.
     *
     * @return The column type.
     */
    public int getColumnType(int column) throws SQLException {
        try {
            validate();
            // The header holds an internal type code; it is translated here to a java.sql.Types
            // value, while getColumnClassName keys on the untranslated code.
            return jdbcDatabaseMetaData.getSQLType(m_header.getResultMetaData(column - 1).getColumnType());
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Column precision.
     *
     * @param column The column number.
     *
     * @return The column precision.
     */
    public int getPrecision(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getColumnPrecision();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Column scale.
     *
     * @param column The column number.
     *
     * @return The column scale.
     */
    public int getScale(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getColumnScale();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Column Nullable.
     *
     * @param column The column number.
     *
     * @return The column nullable.
     */
    public int isNullable(int column) throws SQLException {
        try {
            validate();
            // Only the stored value 1 reports columnNullable; every other value, including any
            // unknown one, reports columnNoNulls.
            if(m_header.getResultMetaData(column - 1).getColumnNullable() == 1) {
                return columnNullable;
            }
            return columnNoNulls;
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Column Auto Increment.
     *
     * @param column The column number.
     *
     * @return Column is auto increment.
     */
    public boolean isAutoIncrement(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getColumnAutoIncrement();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Column Case Sensitive.
     *
     * @param column The column number.
     *
     * @return Column is case sensitive.
     */
    public boolean isCaseSensitive(int column) throws SQLException {
        // The answer is fixed for every column, but validate still runs so a released object
        // throws like the other accessors. The column number is not checked here.
        try {
            validate();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
        return true;
    }

    /**
     * Column Currency Type.
     *
     * @param column The column number.
     *
     * @return Column Currency Type.
     */
    public boolean isCurrency(int column) throws SQLException {
        try {
            validate();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
        return false;
    }

    /**
     * Tells whether a write on the designated column will definitely succeed.
     *
     * @param column The column number.
     *
     * @return True if a write will definitely succeed.
     */
    public boolean isDefinitelyWritable(int column) throws SQLException {
        // Shares isWritable's check and answer, so the two always agree.
        return isWritable(column);
    }

    /**
     * Determines whether a column is a read only column.
     *
     * @param column The column number.
     *
     * @return True if a read only column otherwise false.
     */
    public boolean isReadOnly(int column) throws SQLException {
        try {
            validate();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
        return false;
    }

    /**
     * Column Searchable.
     *
     * @param column The column number.
     *
     * @return Column Searchable.
     */
    public boolean isSearchable(int column) throws SQLException {
        try {
            validate();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
        return true;
    }

    /**
     * Column Signed.
     *
     * @param column The column number.
     *
     * @return Column Signed.
     */
    public boolean isSigned(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getColumnSigned();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Column Writable.
     *
     * @param column The column number.
     *
     * @return Column Writable.
     */
    public boolean isWritable(int column) throws SQLException {
        try {
            validate();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
        return true;
    }
    
    /**
     * Validates first so package callers never receive a null header.
     */
    apiResultHeader getHeader() throws dbexcpException {
        validate();
        return m_header;
    }
    
    public jdbcResultSetMetaData(apiResultHeader header) {
        this.m_header = header;
    }
    
    public String getCatalogName(int column) throws SQLException {
        // Does not call validate, so it answers even after release.
        return "";
    }
   
	/**
	 * Filled once when the class loads; this class only reads it afterwards, so all instances
	 * share it.
	 */
	private static Hashtable m_ColumnClassNameMapping = new Hashtable();
 
	// Keyed by the internal column type codes of the result header.
	static {
		// Several internal codes map to the same class name, for example 2 and 3 both give
		// java.math.BigDecimal, and 6 and 8 both give java.lang.Double.
		m_ColumnClassNameMapping.put(new Integer(1), "java.lang.String");
		m_ColumnClassNameMapping.put(new Integer(2), "java.math.BigDecimal");
		m_ColumnClassNameMapping.put(new Integer(3), "java.math.BigDecimal");
		m_ColumnClassNameMapping.put(new Integer(4), "java.lang.Integer");
		m_ColumnClassNameMapping.put(new Integer(9), "java.lang.Long");
		m_ColumnClassNameMapping.put(new Integer(5), "java.lang.Short");
		m_ColumnClassNameMapping.put(new Integer(6), "java.lang.Double");
		m_ColumnClassNameMapping.put(new Integer(7), "java.lang.Float");
		m_ColumnClassNameMapping.put(new Integer(8), "java.lang.Double");
		m_ColumnClassNameMapping.put(new Integer(91), "java.sql.Date");
		m_ColumnClassNameMapping.put(new Integer(92), "java.sql.Time");
		m_ColumnClassNameMapping.put(new Integer(93), "java.sql.Timestamp");
		m_ColumnClassNameMapping.put(new Integer(12), "java.lang.String");
		m_ColumnClassNameMapping.put(new Integer(16), "java.lang.Boolean");
		m_ColumnClassNameMapping.put(new Integer(30), "byte[]");
		m_ColumnClassNameMapping.put(new Integer(40), "java.lang.String");
		m_ColumnClassNameMapping.put(new Integer(121), "byte[]");
	}
 
	public String getColumnClassName(int column) throws SQLException {
		try {
		    validate();
            		int columnType = m_header.getResultMetaData(column - 1).getColumnType();
            		// Hashtable.get returns null for any internal type code that has no entry
            		// above.
            		return (String) m_ColumnClassNameMapping.get(new Integer(columnType));
        	} catch(dbexcpException e) {
            		throw e.getSQLException();
        	}
	}
 
    public String getColumnLabel(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getColumnLabel();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }
    
    public String getColumnName(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getColumnName();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public String getColumnTypeName(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getColumnTypeName();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }
    
    public String getSchemaName(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getSchemaName();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }
    
    public String getTableName(int column) throws SQLException {
        try {
            validate();
            return m_header.getResultMetaData(column - 1).getTableName();
        } catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    // Looks up the column number for the given column name.
    int columnNumber(String columnName) throws dbexcpException {
        validate();
        // Resolves a column name to its number through the header; validate runs first so a
        // released object throws.
        return m_header.getResultMetaData(columnName);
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
