/*
 * Implements the JDBC callable statement on top of the prepared statement. executeQuery runs the
 * routine call and keeps its result set, moved to its first row, as the source of every OUT value.
 * registerOutParameter checks an index against the called routine's parameter list and records the
 * requested SQL type and scale in a table keyed by index. The index-based getters read from that
 * row: they convert through the recorded type when an entry exists and use the plain result-set
 * getter when not. Registration must come before reads, and reads must follow executeQuery, or
 * validate raises an SQLException; parameter-name forms always fail, and any registration blocks
 * executeBatch.
 */
package com.taldevex.jdbc;

import com.taldevex.call.callCommand;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

public class jdbcCallableStatement extends jdbcPreparedStatement implements CallableStatement, jdbc4CallableStatement {
	/**
	 * Result set from the last executeQuery, already advanced to its first row; null until then,
	 * which validate rejects.
	 */
	private ResultSet m_rs = null;

	/**
	 * Constructor 
	 * 
	 * @param conn the owning jdbcConnection
	 * @param type type of the statement
	 * @param sql a java.lang.String
	 * @exception java.sql.SQLException if the statement cannot be prepared
	 */

	public jdbcCallableStatement(jdbcConnection conn, int type, String sql) throws java.sql.SQLException {
		// The superclass constructor prepares the statement. The table is built only after it
		// returns, because the field initializer of m_regOutParaTable runs at that point and would
		// overwrite any earlier value.
		super(conn, type, sql);
		m_regOutParaTable = new collxnHashtable(10);
	}

	/**
	 * Same setup as the three-argument constructor, with result-set type and concurrency passed
	 * through to the prepared statement.
	 */
	public jdbcCallableStatement(jdbcConnection conn, int type, String sql, int resultSetType, int resultSetConcurrency) throws java.sql.SQLException {
		super(conn, type, sql, resultSetType, resultSetConcurrency);
		m_regOutParaTable = new collxnHashtable(10);
	}

	/**
	 * Same setup again, with holdability also passed through.
	 */
	public jdbcCallableStatement(jdbcConnection conn, int type, String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws java.sql.SQLException {
		super(conn, type, sql, resultSetType, resultSetConcurrency, resultSetHoldability);
		m_regOutParaTable = new collxnHashtable(10);
	}

	// Closes the call Statement 
	public void close() throws SQLException {
		// Bound parameter values are cleared while the statement is still open, and only then does
		// the superclass close it; m_rs is left as it was.
		clearParameters();
		super.close();
	}

	/**
	 * Guard used by most index-based getters: they read from m_rs, so a call before executeQuery
	 * gets this SQLException instead of a null dereference.
	 */
	private void validate() throws SQLException {
		if (m_rs == null) {
			throw new SQLException("Invalid ResultSet State");
		}
	}

	// Check if OUT value was NULL
	public boolean wasNull() throws SQLException {
		// Delegates straight to m_rs without validate, so it reports on whatever column the result
		// set read last.
		return m_rs.wasNull();
	}
	
	public int[] executeBatch() throws BatchUpdateException {
		// Any successful index-based registerOutParameter call sets this flag, and batching is
		// then refused with an empty update-count array. Without registrations the batch runs as
		// an ordinary prepared-statement batch.
		if(m_regiserOutParams) {
			throw new BatchUpdateException("OUT/INOUT Parameters are not allowed for executeBatch()",new int[0]);
		}
		return super.executeBatch();
	}

	// Getters
	public byte getByte(int idx) throws SQLException {
		validate();
		return m_rs.getByte(idx);
	}

	// Get Double value from ResultSet
	public double getDouble(int idx) throws SQLException {
		// Shared getter shape: validate, then look for a registration at idx. A registered
		// parameter is read through jdbcResultSet.getObject with its recorded type and scale and
		// cast to Double; the registered type must make getObject yield a Double, or the cast
		// throws ClassCastException. Otherwise the plain getDouble is used.
		validate();
		double d = 0;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(idx)) != null) {
			Double dvalue = (Double) ((jdbcResultSet) m_rs).getObject(idx, out.getType(), out.getScale());
			// A null from a registered parameter is returned as 0, as a primitive return must
			// carry some number.
			if(dvalue == null) {
				return 0;
			} else {
				d = dvalue.doubleValue();
			}
		} else {
			d = m_rs.getDouble(idx);
		}
		return d;
	}

	// Get Float value from ResultSet
	public float getFloat(int columnIndex) throws SQLException {
		validate();
		float f = 0;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			// Same pattern as getDouble; the registered type must yield a Float.
			Float fvalue = (Float) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
			if(fvalue == null) {
				return 0;
			} else {
				f = fvalue.floatValue();
			}

		} else {
			f = m_rs.getFloat(columnIndex);
		}
		return f;
	}

	// Get Int value from ResultSet
	public int getInt(int columnIndex) throws SQLException {
		validate();
		int i = 0;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			// The registered type must yield an Integer here, and a null value becomes 0.
			Integer ivalue = (Integer) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
			if(ivalue == null) {
				return 0;
			} else {
				i = ivalue.intValue();
			}
		} else {
			i = m_rs.getInt(columnIndex);
		}
		return i;
	}

	// Get LONG value from ResultSet
	public long getLong(int columnIndex) throws SQLException {
		validate();
		long l = 0;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			// The registered type must yield a Long for this cast to succeed.
			Long lvalue = (Long) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
			if(lvalue == null) {
				return 0;
			} else {
			l = lvalue.longValue();
			}

		} else {
			// This branch returns at once, which gives the same result as assigning l and falling
			// through.
			return m_rs.getLong(columnIndex);
		}
		return l;
	}

	// Get Short Int from ResultSet
	public short getShort(int columnIndex) throws SQLException {
		validate();
		short s = 0;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			// The registered type must yield a Short, and a null value becomes 0.
			Short svalue = (Short) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
			if(svalue == null) {
				return 0;
			} else {
				s = svalue.shortValue();
			}
		} else {
			s = m_rs.getShort(columnIndex);
		}
		return s;
	}

	// Get Boolean from ResultSet
	public boolean getBoolean(int columnIndex) throws SQLException {
		validate();
		boolean b = false;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			Boolean bvalue = (Boolean) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
			// A null from a registered parameter is returned as false.
			if(bvalue == null) {
				return false;
			} else {
				b = bvalue.booleanValue();
			}
		} else {
			b = m_rs.getBoolean(columnIndex);
		}
		return b;
	}

	// Return bytes array from ResultSet
	public byte[] getBytes(int columnIndex) throws SQLException {
		validate();
		byte[] b = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			// No null mapping is needed for an array: a null from either branch is returned as is.
			b = (byte[]) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
		} else {
			b = m_rs.getBytes(columnIndex);
		}
		return b;
	}

	// Set OUT/INOUT parameter for the seleceted dataType of the PB Data Type
	public void registerOutParameter(int idx, int sqlType) throws SQLException {
		try {
			// The statement's command must be a callCommand; for any other command type this cast
			// throws ClassCastException.
			callCommand callTref = ((callCommand)m_apiStatement.getCommandType());
			boolean m_OutParameter = callTref.getRoutine().getRefRoutine().isOutParameter(idx);
			if (!m_OutParameter) {
				throw new dbexcpException(15060, new Object[] { new Integer(idx)});
			}
			// The entry keyed by the boxed index is what getRegisterOutParameter later finds; this
			// form records no scale.
			m_regOutParaTable.put(new Integer(idx), new RegisterOutParameter(idx, sqlType));
			// executeBatch reads this flag and refuses to batch once it is set.
			m_regiserOutParams = true;
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	// Set OUT/INOUT param together with its scale.
	public void registerOutParameter(int idx, int sqlType, int scale) throws SQLException {
		// Same check as the two-argument form, but the entry also carries a scale. For example,
		// registering index 3 as Types.DECIMAL with scale 2 makes getBigDecimal(3) call
		// getObject(3, Types.DECIMAL, 2).
		try {
			callCommand callTref = ((callCommand)m_apiStatement.getCommandType());
			boolean m_OutParameter = callTref.getRoutine().getRefRoutine().isOutParameter(idx);
			if (!m_OutParameter) {
				throw new dbexcpException(15060, new Object[] { new Integer(idx)});
			}
			m_regOutParaTable.put(new Integer(idx), new RegisterOutParameter(idx, sqlType, scale));
			m_regiserOutParams = true;
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	/**
	 * Returns the registration for idx, or null when there is none. Any exception from the table
	 * lookup also counts as no registration, so the caller falls back to the plain result-set
	 * getter.
	 */
	private RegisterOutParameter getRegisterOutParameter(int idx) {
		RegisterOutParameter out = null;
		try {
			out = (RegisterOutParameter) m_regOutParaTable.get(new Integer(idx));
		} catch (Exception e) {
			out = null;
		}
		return out;
	}

	/**
	 * Registered parameters come back already converted through their registered type and scale;
	 * unregistered ones come back as the result set's default object.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		validate();
		Object o = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			o = ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
		} else {
			o = m_rs.getObject(columnIndex);
		}
		return o;
	}

	// Return value
	public String getString(int idx) throws SQLException {
		validate();
		String value = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(idx)) != null) {
			// The registered type must yield a String, or the cast fails.
			value = (String) ((jdbcResultSet) m_rs).getObject(idx, out.getType(), out.getScale());
		} else {
			value = m_rs.getString(idx);
		}
		return value;
	}

	/**
	 * Registering with a type name is not supported: this always fails with error 86010 and
	 * argument "2.0".
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
		try {
			throw new dbexcpException(86010,new Object[]{"2.0"});
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	// Access by parameter name is not supported
		public byte getByte(String parameterName) throws SQLException {
				// Every parameter-name method in this class fails, either with error 86009 naming
				// the method or with 86010 and a version argument. getSQLException turns each into
				// an SQLException.
				try {
					throw new dbexcpException(86009, "getByte(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public double getDouble(String parameterName) throws SQLException {
				try {
					throw new dbexcpException(86009, "getDouble(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public float getFloat(String parameterName) throws SQLException {
				try {
					throw new dbexcpException(86009, "getFloat(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public int getInt(String parameterName) throws SQLException {
				try {
					throw new dbexcpException(86009, "getInt(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public long getLong(String parameterName) throws SQLException {
				try {
					throw new dbexcpException(86009, "getLong(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public short getShort(String parameterName) throws SQLException {
				try {
					throw new dbexcpException(86009, "getShort(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public boolean getBoolean(String parameterName) throws SQLException {
				try {
					throw new dbexcpException(86009, "getBoolean(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public byte[] getBytes(String parameterName) throws SQLException {
				try {
					throw new dbexcpException(86009, "getBytes(String)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public void setByte(String parameterName, byte x) throws SQLException {
				try {
					throw new dbexcpException(86009, "setByte(String, byte)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public void setDouble(String parameterName, double x) throws SQLException {
				try {
					throw new dbexcpException(86009, "setDouble(String, double)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}

		public void setFloat(String parameterName, float x) throws SQLException {
				try {
					throw new dbexcpException(86009, "setFloat(String, float)");
				} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
				}
		}
		/**
		 * Name-based registration fails with 86010 and "3.0" rather than 86009.
		 */
		public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
	 		try {
				 	throw new dbexcpException(86010,new Object[]{"3.0"});
	 		} catch (dbexcpException dbe) {
		 			throw dbe.getSQLException();
	 		}
 		}

 		public void setInt(String parameterName, int x) throws SQLException {
	 		try {
			 		throw new dbexcpException(86010,new Object[]{"3.0"});
	 		} catch (dbexcpException dbe) {
		 			throw dbe.getSQLException();
	 		}
 		}

 		public void setNull(String parameterName, int sqlType) throws SQLException {
 				try{
	 					throw new dbexcpException(86009, "setNull(String, int)");
            } catch (dbexcpException dbe) {
	 					throw dbe.getSQLException();
	 			}
 		}

 		public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
 			try{
		 			throw new dbexcpException(86010,new Object[]{"3.0"});
            } catch (dbexcpException dbe) {
			 			throw dbe.getSQLException();
		 	}
 		}

 		public void setLong(String parameterName, long x) throws SQLException {
	 		try{
	 					throw new dbexcpException(86010,new Object[]{"3.0"});
	 		} catch (dbexcpException dbe) {
		 				throw dbe.getSQLException();
	 		}
 		}

 		public void setShort(String parameterName, short x) throws SQLException {
			 	try{
			 			throw new dbexcpException(86009, "setShort(String, short)");
			 	} catch (dbexcpException dbe) {
					 	throw dbe.getSQLException();
			 	}
		}

		public void setBoolean(String parameterName, boolean x) throws SQLException {
 				try{
		 			throw new dbexcpException(86009, "setBoolean(String, boolean)");
 				} catch (dbexcpException dbe) {
	 		throw dbe.getSQLException();
 			}
 		}

 		public void setBytes(String parameterName, byte[] x) throws SQLException {
	 		try{
			 		throw new dbexcpException(86009, "setBytes(String, byte[])");
	 		} catch (dbexcpException dbe) {
		 			throw dbe.getSQLException();
	 		}
 		}

	/**
	 * A registered entry decides type and scale, and the value must come back as a BigDecimal for
	 * the cast.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		validate();
		BigDecimal b = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			b = (BigDecimal) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
		} else {
			b = m_rs.getBigDecimal(columnIndex);
		}
		return b;
	}

	/**
	 * The scale argument is used only for unregistered parameters. A parameter registered at scale
	 * 2 and read with getBigDecimal(i, 5) still passes 2, not 5, to getObject.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		validate();
		BigDecimal d = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			d = (BigDecimal) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
		} else {
			d = m_rs.getBigDecimal(columnIndex, scale);
		}
		return d;
	}
	
	// URL values are not supported
	public java.net.URL getURL(int columnIndex) throws SQLException {
		try {
			throw new dbexcpException(86009, "getURL(int)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	// URL values are not supported
	public void setURL(int parameterIndex, java.net.URL x) throws SQLException {
		try {
			throw new dbexcpException(86009, "setURL(int, URL)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	/**
	 * Array and Ref by index fail with 86010 and "2.0", unlike URL by index, which fails with
	 * 86009.
	 */
	public Array getArray(int i) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[] { "2.0" });
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	/**
	 * Blob and Clob ignore the registration table and read m_rs directly.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException {
		validate();
		return (m_rs.getBlob(parameterIndex));
	}

	public Clob getClob(int i) throws SQLException {
		validate();
		return (m_rs.getClob(i));
	}

	/**
	 * The unregistered branch returns the result-set Date at once. The registered branch needs
	 * getObject to yield a java.sql.Date.
	 */
	public Date getDate(int columnIndex) throws SQLException {
		validate();
		Date d = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			d = (Date) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
		} else {
			return m_rs.getDate(columnIndex);
		}
		return d;
	}

	public Ref getRef(int i) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[] { "2.0" });
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	/**
	 * Command ids 6 and 25 run directly here. For id 6 the routine's parameters are walked first,
	 * so each one with mode 236 has a value bound before execution. The result set is then kept in
	 * m_rs and advanced once, so the getters read its first row.
	 */
	public ResultSet executeQuery() throws SQLException {
		/*
		 * Commands other than the two handled here go through executeQuery() of the
		 * prepared statement, which rejects them.
		 */
		if (m_apiStatement.getCommandType().getCommandId() != 25
				&& m_apiStatement.getCommandType().getCommandId() != 6) {
			super.executeQuery();
		}

		try {
			if (m_apiStatement.getCommandType().getCommandId() == 6) {
				// The parameters come in the order the routine's list gives them, and the running
				// count gives each one's 1-based bind index.
				collxnIEnumerator enumParams = ((callCommand)m_apiStatement.getCommandType()).getRoutine().getRefRoutine().getParameterList();
				int iCnt = 0;
				while (enumParams.hasMoreElements()) {
					// The count rises before the mode test, so every parameter moves the index
					// forward, bound or not; the third parameter in the list binds at index 3.
					iCnt++;
					defParameter params = (defParameter) enumParams.nextElement();
					// bind a placeholder value of the parameter's type to each OUT parameter
					if (params.getParameterMode() == 236) {
						switch (params.getParameterDataType().getType()) {
						case 2:
						case 3:
							// Placeholders are typed zeros chosen by the data type code. Codes 2
							// and 3 share a BigDecimal zero, and codes 6 and 8 share a Double
							// zero.
							setObject(iCnt, new java.math.BigDecimal(0.0));
							break;
						case 4:
							setObject(iCnt, new Integer(0));
							break;
						case 5:
							setObject(iCnt, new Short((short) 0));
							break;
						case 6:
						case 8:
							setObject(iCnt, new Double(0.0));
							break;
						case 7:
							setObject(iCnt, new Float(0.0F));
							break;
						case 9:
							setObject(iCnt, new Long(0));
							break;
						case 91:
							// The date, time and timestamp cases bind the current time with an
							// explicit java.sql.Types target.
							setObject(iCnt, new java.sql.Date(System.currentTimeMillis()), Types.DATE);
							break;
						case 92:
							setObject(iCnt, new java.sql.Time(System.currentTimeMillis()), Types.TIME);
							break;
						case 93:
							setObject(iCnt, new java.sql.Timestamp(System.currentTimeMillis()), Types.TIMESTAMP);
							break;
						default:
							// Any other data type code is bound as SQL NULL, using the SQL type
							// that jdbcDatabaseMetaData.getSQLType returns for that code.
							setNull(iCnt, jdbcDatabaseMetaData.getSQLType(params.getParameterDataType().getType()));
						}
					}

				}
			}
			// The cast needs the superclass to return a jdbcResultSet. The getters depend on the
			// same type when they call its three-argument getObject.
			m_rs = (jdbcResultSet) super.executeQuery();
			// The boolean from next() is ignored, so an empty result still leaves m_rs set and
			// validate passes.
			m_rs.next();
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
		// Callers receive the same result set that the OUT getters read, already on its first row.
		return m_rs;
	}

	/**
	 * Same registered-or-plain lookup as the other getters; the cast needs a java.sql.Time.
	 */
	public Time getTime(int idx) throws SQLException {
		validate();
		Time t = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(idx)) != null) {
			t = (Time) ((jdbcResultSet) m_rs).getObject(idx, out.getType(), out.getScale());
		} else {
			t = m_rs.getTime(idx);
		}
		return t;
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		validate();
		Timestamp ts = null;
		RegisterOutParameter out = null;
		if ((out = getRegisterOutParameter(columnIndex)) != null) {
			// The registered type must yield a java.sql.Timestamp for this cast.
			ts = (Timestamp) ((jdbcResultSet) m_rs).getObject(columnIndex, out.getType(), out.getScale());
		} else {
			ts = m_rs.getTimestamp(columnIndex);
		}
		return ts;
	}

	/**
	 * Stream setters by name fail with 86010 and "3.0".
	 */
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[] { "3.0" });
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[] { "3.0" });
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}

	}

	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[] { "3.0" });
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public Object getObject(String parameterName) throws SQLException {
		try {
			throw new dbexcpException(86009, "getObject(String)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public void setObject(String parameterName, Object x) throws SQLException {
		try {
			throw new dbexcpException(86009, "setObject(String, Object)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		try {
			throw new dbexcpException(86009, "setNull(String, Object, int)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public void setObject(String parameterName, Object x, int target, int scale) throws SQLException {
		try {
			throw new dbexcpException(86009, "setNull(String, Object, int, int)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	/**
	 * The type-map form ignores any registration and reads m_rs directly.
	 */
	public Object getObject(int i, java.util.Map map) throws SQLException {
		validate();
		return m_rs.getObject(i, map);
	}

	/**
	 * Turns each brace into a space and trims the ends. For example, "{call p(?)}" becomes " call
	 * p(?) " and then "call p(?)". Braces inside the text also become spaces, and a null sql
	 * throws NullPointerException.
	 */
	public static String parse(String sql) {
		sql = sql.replace('{',  ' ');
		sql = sql.replace('}',  ' ');
		sql = sql.trim();
		return sql;
	}

	public String getString(String parameterName) throws SQLException {
		try {
			throw new dbexcpException(86009, "getString(String)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
 			try{
 					throw new dbexcpException(86010,new Object[]{"3.0"});
 			} catch (dbexcpException dbe) {
	 				throw dbe.getSQLException();
 			}
	}

	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
			try{
	 				throw new dbexcpException(86009, "setNull(String, int, String)");
	 		} catch (dbexcpException dbe) {
 					throw dbe.getSQLException();
 			}
	}

	public void setString(String parameterName, String x) throws SQLException {
			try{
	 				throw new dbexcpException(86009, "setString(String)");
	 		} catch (dbexcpException dbe) {
 					throw dbe.getSQLException();
 			}
	}

		public BigDecimal getBigDecimal(String parameterName) throws SQLException {
				try{
	 					throw new dbexcpException(86009, "getBigDecimal(String)");
	 			} catch (dbexcpException dbe) {
 						throw dbe.getSQLException();
 			}
		}

		public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
				try{
	 					throw new dbexcpException(86010,new Object[]{"3.0"});
	 			} catch (dbexcpException dbe) {
 						throw dbe.getSQLException();
 			}
		}

	public java.net.URL getURL(String parameterName) throws SQLException {
			try{
					throw new dbexcpException(86009, "getURL(String)");
			} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
			}
	}

	public void setURL(String parameterName, java.net.URL x) throws SQLException {
		try{
			throw new dbexcpException(86009, "setURL(String, URL)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public Array getArray(String parameterName) throws SQLException {
		try{
			throw new dbexcpException(86009, "getArray(String)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public Blob getBlob(String parameterName) throws SQLException {
		try{
			throw new dbexcpException(86009, "getBlob(String)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public Clob getClob(String parameterName) throws SQLException {
		try{
			throw new dbexcpException(86009, "getClob(String)");
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	public Date getDate(String parameterName) throws SQLException {
		try {
				throw new dbexcpException(86009, "getDate(String)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public void setDate(String parameterName, java.sql.Date x) throws SQLException {
		try {
				throw new dbexcpException(86010,new Object[]{"3.0"});
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	/**
	 * The Calendar forms for date, time and timestamp bypass the registration table and pass the
	 * calendar straight to m_rs.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		validate();
		return m_rs.getDate(columnIndex, cal);
	}

	public Ref getRef(String parameterName) throws SQLException {
		try {
				throw new dbexcpException(86009, "getRef(String)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public Time getTime(String parameterName) throws SQLException {
		try {
				throw new dbexcpException(86009, "getTime(String)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public void setTime(String parameterName, java.sql.Time x) throws SQLException {
		try {
				throw new dbexcpException(86009, "setTIme(String,Time)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		validate();
		return m_rs.getTime(columnIndex, cal);
	}

	public Timestamp getTimestamp(String parameterName) throws SQLException {
			try {
					throw new dbexcpException(86009, "getTimeStamp(String)");
			} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
			}
	}

	public void setTimestamp(String parameterName, java.sql.Timestamp x) throws SQLException {
			try {
					throw new dbexcpException(86009, "setTIme(String,TImestamp)");
			} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
			}
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		validate();
		return m_rs.getTimestamp(columnIndex, cal);
	}

	public Object getObject(String parameterName, java.util.Map map) throws SQLException {
		try {
				throw new dbexcpException(86009, "getObject(String, Map)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public java.sql.Date getDate(String parameterName, Calendar cal) throws SQLException {
			try {
					throw new dbexcpException(86009, "getDate(String, Calender)");
			} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
			}
	}

	public java.sql.Time getTime(String parameterName, Calendar cal) throws SQLException {
			try {
					throw new dbexcpException(86009, "getTime(String, Calender)");
			} catch (dbexcpException dbe) {
					throw dbe.getSQLException();
			}
	}

	public java.sql.Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		try {
				throw new dbexcpException(86009, "getTimeStamp(String, Calender)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public void setDate(String parameterName, java.sql.Date x, Calendar cal) throws SQLException {
		try {
				throw new dbexcpException(86010,new Object[]{"3.0"});
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public void setTime(String parameterName, java.sql.Time x, Calendar cal) throws SQLException {
		try {
				throw new dbexcpException(86009, "setTIme(String,Time,Calendar)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	public void setTimestamp(String parameterName, java.sql.Timestamp x, Calendar cal) throws SQLException {
		try {
				throw new dbexcpException(86009, "setTIme(String,TImestamp, Calendar)");
		} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
		}
	}

	/**
	 * OUT registrations keyed by boxed parameter index. Each constructor assigns the table, and
	 * getRegisterOutParameter reads it.
	 */
	private collxnHashtable m_regOutParaTable = null;
	/**
	 * Set by either index-based registerOutParameter; while it is true, executeBatch refuses to
	 * run.
	 */
	private boolean m_regiserOutParams = false;

}
