/*
 * Implements CallableStatement on the client side of a stream-based connection. Each index-based
 * getter and each registerOutParameter overload boxes its arguments into a Serializable array and
 * sends it with a numeric request ID through sendMethodRequestByID. It then reads exactly one
 * reply with handlePrimitiveResponse and casts that reply to the JDBC return type. Every such
 * exchange holds the connection's monitor, so the request and reply on the shared m_dos and m_dis
 * streams stay paired for threads using that monitor. Index-based setters, batching and metadata
 * come from netJDBCPreparedStatement. Nearly every name-based method throws a SQLException built
 * from dbexcpException.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbc4CallableStatement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Parameter binding and execution come from the parent class; this class adds out-parameter
 * registration and retrieval, each of which waits for a reply before returning.
 */
public class netJDBCCallableStatement
	extends netJDBCPreparedStatement implements CallableStatement, jdbc4CallableStatement {
	private String m_Resource = "com.taldevex.resource.resourceNetJDBCConnection";
	/**
	 * Delegates unchanged to netJDBCPreparedStatement, so batching follows the parent's rules.
	 */
	public void addBatch() throws SQLException {
		super.addBatch();
	}
	/**
	 * As in JDBC, the answer concerns the most recent getter call, so call it right after a getter
	 * on this statement; the answer comes from the remote side, not from local state.
	 */
	public boolean wasNull() throws SQLException {
		// The request and its reply must both be handled inside this lock; otherwise another
		// caller sharing the monitor could read this reply or interleave its own request on the
		// same streams.
		synchronized (m_cnx.getMonitor()) {
			// Request 143 takes no arguments, so null is passed instead of an array.
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				143,
				null);

			// The reply must be a Boolean for the cast and unboxing to succeed.
			return ((Boolean) handlePrimitiveResponse(m_dis)).booleanValue();
		}
	}

	/**
	 * Sends request 160 with no arguments and returns the update-count array exactly as it comes
	 * back in the reply.
	 */
	public int[] executeBatch() throws SQLException, BatchUpdateException {
		synchronized (m_cnx.getMonitor()) {
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				160,
				null);
			return (int[]) handlePrimitiveResponse(m_dis);
		}

	}

	/**
	 * Every index-based getter below follows this shape: a one-element array holding the boxed
	 * index, one request, one reply, then a cast to the return type.
	 */
	public byte getByte(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			// The index is boxed because the argument array only holds Serializable objects; it is
			// sent as given, with no range check on this side.
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				146,
				objarr);
			// The reply must be a Byte; for example, getByte(2) sends request 146 with [2] and
			// unboxes whatever value is returned.
			return ((Byte) handlePrimitiveResponse(m_dis)).byteValue();
		}
	}
	/**
	 * Same exchange as getByte, using request 151; the reply must be a Double.
	 */
	public double getDouble(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				151,
				objarr);
			return ((Double) handlePrimitiveResponse(m_dis)).doubleValue();
		}
	}
	/**
	 * Same exchange, using request 150; the reply must be a Float.
	 */
	public float getFloat(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				150,
				objarr);
			return ((Float) handlePrimitiveResponse(m_dis)).floatValue();
		}

	}
	/**
	 * Same exchange, using request 148; the reply must be an Integer.
	 */
	public int getInt(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				148,
				objarr);
			return ((Integer) handlePrimitiveResponse(m_dis)).intValue();
		}
	}
	/**
	 * Same exchange, using request 149; the reply must be a Long.
	 */
	public long getLong(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				149,
				objarr);
			return ((Long) handlePrimitiveResponse(m_dis)).longValue();
		}
	}
	/**
	 * Same exchange, using request 147; the reply must be a Short.
	 */
	public short getShort(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				147,
				objarr);
			return ((Short) handlePrimitiveResponse(m_dis)).shortValue();
		}
	}

	/**
	 * Same exchange, using request 145; the reply must be a Boolean.
	 */
	public boolean getBoolean(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				145,
				objarr);
			return ((Boolean) handlePrimitiveResponse(m_dis)).booleanValue();
		}
	}
	/**
	 * Returns the byte array from the reply without copying or checking its length.
	 */
	public byte[] getBytes(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				154,
				objarr);
			return (byte[]) handlePrimitiveResponse(m_dis);
		}
	}

	/**
	 * Registers the parameter's SQL type on the remote side; call it before execution so that the
	 * getters have a value to read afterwards.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType)
		throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[2];
			objarr[0] = new Integer(parameterIndex);
			objarr[1] = new Integer(sqlType);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				141,
				objarr);
			// The reply is read even though nothing is returned, so that the next call on these
			// streams reads its own reply and not this one.
			handlePrimitiveResponse(m_dis);
		}
	}
	/**
	 * Sends the index, the type and the scale as a three-element array under request 142; the
	 * reply is read and discarded for the same reason as above.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
		throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[3];
			objarr[0] = new Integer(parameterIndex);
			objarr[1] = new Integer(sqlType);
			objarr[2] = new Integer(scale);

			sendMethodRequestByID(
				m_cnx,
				m_dos,
				142,
				objarr);
			handlePrimitiveResponse(m_dis);

		}
	}
	/**
	 * Index-based stream binding is inherited unchanged; only the name-based form below is
	 * overridden to throw.
	 */
	public void setCharacterStream(
		int parameterIndex,
		Reader reader,
		int length)
		throws SQLException {
		super.setCharacterStream(parameterIndex, reader, length);
	}
	/**
	 * Unlike the typed getters, the reply is returned without a cast, so the caller receives
	 * whatever object type the remote side sent.
	 */
	public Object getObject(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				158,
				objarr);
			return handlePrimitiveResponse(m_dis);
		}
	}
	/**
	 * The reply must be a String or null; a null reply passes through the cast unchanged.
	 */
	public String getString(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				144,
				objarr);
			return (String) handlePrimitiveResponse(m_dis);
		}
	}

	/**
	 * Sends the type name as the third element under request 159, in place of the scale used by
	 * the other three-argument overload.
	 */
	public void registerOutParameter(
		int parameterIndex,
		int sqlType,
		String typeName)
		throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[3];
			objarr[0] = new Integer(parameterIndex);
			objarr[1] = new Integer(sqlType);
			// String implements Serializable, so this cast succeeds for any value, including null.
			objarr[2] = (Serializable) typeName;

			sendMethodRequestByID(
				m_cnx,
				m_dos,
				159,
				objarr);
			handlePrimitiveResponse(m_dis);

		}
	}
	/**
	 * Delegates unchanged to the parent.
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName)
		throws SQLException {
		super.setNull(parameterIndex, sqlType, typeName);
	}

	/**
	 * Name-based getters and setters send no request at all; each one builds dbexcpException 86009
	 * with its own signature text and throws the resulting SQLException.
	 */
	public byte getByte(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getByte(String)").getSQLException();
	}
	public double getDouble(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getDouble(String)").getSQLException();

	}
	public float getFloat(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getFloat(String)").getSQLException();

	}
	public int getInt(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getInt(String)").getSQLException();

	}
	public long getLong(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getLong(String)").getSQLException();

	}
	public short getShort(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getShort(String)").getSQLException();

	}

	public boolean getBoolean(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getBoolean(String)").getSQLException();
	}
	public byte[] getBytes(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getBytes(String)").getSQLException();
	}

	public void setByte(String parameterName, byte x) throws SQLException {
		throw new dbexcpException(86009, "setByte(String, byte)").getSQLException();
	}
	public void setDouble(String parameterName, double x) throws SQLException {
		throw new dbexcpException(86009, "setDouble(String, double)").getSQLException();

	}
	public void setFloat(String parameterName, float x) throws SQLException {
		throw new dbexcpException(86009, "setFloat(String, float)").getSQLException();
	}
	/**
	 * Unlike the other name-based methods, this one calls the inherited functionUnsupported, so
	 * its outcome depends on that method.
	 */
	public void registerOutParameter(String parameterName, int sqlType)
		throws SQLException {
		functionUnsupported("registerOutParameter");
	}
	/**
	 * Uses code 86010 with the argument "3.0" instead of a signature string; several other
	 * name-based methods further down do the same.
	 */
	public void setInt(String parameterName, int x) throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}
	public void setNull(String parameterName, int sqlType)
		throws SQLException {
		throw new dbexcpException(86009, "setNull(String, int)").getSQLException();
	}

	public void registerOutParameter(
		String parameterName,
		int sqlType,
		int scale)
		throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}
	public void setLong(String parameterName, long x) throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}
	public void setShort(String parameterName, short x) throws SQLException {
		throw new dbexcpException(86009, "setShort(String, short)").getSQLException();
	}

	public void setBoolean(String parameterName, boolean x)
		throws SQLException {
		throw new dbexcpException(86009, "setBoolean(String, boolean)").getSQLException();
	}

	public void setBytes(String parameterName, byte[] x) throws SQLException {
		throw new dbexcpException(86009, "setBytes(String, byte[])").getSQLException();
	}

	/**
	 * Sends request 153 with the index alone; the reply must be a BigDecimal or null.
	 */
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				153,
				objarr);
			return (BigDecimal) handlePrimitiveResponse(m_dis);
		}
	}
	/**
	 * Adds the scale as a second element and uses request 152, so the remote side receives both
	 * values; for example, (3, 2) is sent as [3, 2].
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale)
		throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[2];
			objarr[0] = new Integer(parameterIndex);
			objarr[1] = new Integer(scale);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				152,
				objarr);
			return (BigDecimal) handlePrimitiveResponse(m_dis);
		}
	}

	/**
	 * Throws even though it takes an index, so URL parameters cannot be read or bound by index on
	 * this statement.
	 */
	public URL getURL(int parameterIndex) throws SQLException {
		throw new dbexcpException(86009, "getURL(int)").getSQLException();
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
		throw new dbexcpException(86009, "setURL(int, URL)").getSQLException();
	}
	/**
	 * Returns the reply cast to java.sql.Array under request 161; the object arrives through the
	 * stream like every other reply.
	 */
	public Array getArray(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				161,
				objarr);
			return (Array) handlePrimitiveResponse(m_dis);
		}
	}
	/**
	 * Delegates unchanged to the parent.
	 */
	public void setArray(int parameterIndex, Array x) throws SQLException {
		super.setArray(parameterIndex, x);
	}

	/**
	 * Request 162; the reply must be a Blob.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				162,
				objarr);
			return (Blob) handlePrimitiveResponse(m_dis);
		}
	}
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		super.setBlob(parameterIndex, x);
	}

	/**
	 * Request 163; the reply must be a Clob.
	 */
	public Clob getClob(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				163,
				objarr);
			return (Clob) handlePrimitiveResponse(m_dis);
		}
	}
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		super.setClob(parameterIndex, x);
	}

	/**
	 * Request 155; the reply must be a java.sql.Date. The overload that takes a Calendar uses a
	 * separate request.
	 */
	public Date getDate(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				155,
				objarr);
			return (Date) handlePrimitiveResponse(m_dis);
		}
	}

	/**
	 * Request 164; the reply must be a Ref.
	 */
	public Ref getRef(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				164,
				objarr);
			return (Ref) handlePrimitiveResponse(m_dis);
		}
	}
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		super.setRef(parameterIndex, x);
	}

	/**
	 * Returns the parent's metadata unchanged.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return super.getMetaData();
	}

	/**
	 * Request 156; the reply must be a Time.
	 */
	public Time getTime(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				156,
				objarr);
			return (Time) handlePrimitiveResponse(m_dis);
		}
	}
	/**
	 * Request 157; the reply must be a Timestamp.
	 */
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[1];
			objarr[0] = new Integer(parameterIndex);
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				157,
				objarr);
			return (Timestamp) handlePrimitiveResponse(m_dis);
		}
	}
	/**
	 * Name-based stream setters throw 86010 with "3.0" before they read the stream, so the stream
	 * is left as it was.
	 */
	public void setAsciiStream(
		String parameterName,
		InputStream x,
		int length)
		throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}
	public void setBinaryStream(
		String parameterName,
		InputStream x,
		int length)
		throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}
	public void setCharacterStream(
		String parameterName,
		Reader reader,
		int length)
		throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}
	public Object getObject(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getObject(String)").getSQLException();
	}
	public void setObject(String parameterName, Object x)
		throws SQLException {
		throw new dbexcpException(86009, "setObject(String, Object)").getSQLException();
	}

	public void setObject(String parameterName, Object x, int targetSqlType)
		throws SQLException {
		throw new dbexcpException(86009, "setNull(String, Object, int)").getSQLException();
	}

	public void setObject(
		String parameterName,
		Object x,
		int targetSqlType,
		int scale)
		throws SQLException {
		throw new dbexcpException(86009, "setNull(String, Object, int, int)").getSQLException();
	}
	/**
	 * Takes an index but still throws, here with the argument "2.0", so type maps are not applied
	 * to out parameters.
	 */
	public Object getObject(int parameterIndex, Map map) throws SQLException {
		throw new dbexcpException(86010, new Object[] {"2.0"}).getSQLException();
	}

	public String getString(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getString(String)").getSQLException();
	}
	public void registerOutParameter(
		String parameterName,
		int sqlType,
		String typeName)
		throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}

	public void setNull(String parameterName, int sqlType, String typeName)
		throws SQLException {
		throw new dbexcpException(86009, "setNull(String, int, String)").getSQLException();
	}
	public void setString(String parameterName, String x)
		throws SQLException {
		throw new dbexcpException(86009, "setString(String)").getSQLException();
	}

	public BigDecimal getBigDecimal(String parameterName)
		throws SQLException {
		throw new dbexcpException(86009, "getBigDecimal(String)").getSQLException();
	}
	public void setBigDecimal(String parameterName, BigDecimal x)
		throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}

	public URL getURL(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getURL(String)").getSQLException();
	}
	public void setURL(String parameterName, URL val) throws SQLException {
		throw new dbexcpException(86009, "setURL(String, URL)").getSQLException();
	}

	public Array getArray(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getArray(String)").getSQLException();
	}
	public Blob getBlob(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getBlob(String)").getSQLException();
	}

	public Clob getClob(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getClob(String)").getSQLException();
	}
	public Date getDate(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getDate(String)").getSQLException();
	}
	public void setDate(String parameterName, Date x) throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}

	/**
	 * Sends the Calendar along with the index under request 165, so the remote side receives the
	 * Calendar object itself rather than a value converted on this side.
	 */
	public Date getDate(int parameterIndex, Calendar cal)
		throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[2];
			objarr[0] = new Integer(parameterIndex);
			// Calendar implements Serializable, so this cast succeeds; a null Calendar is sent as
			// a null element.
			objarr[1] = (Serializable)cal;
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				165,
				objarr);
			return (Date) handlePrimitiveResponse(m_dis);
		}
	}

	public Ref getRef(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getRef(String)").getSQLException();
	}
	public Time getTime(String parameterName) throws SQLException {
		throw new dbexcpException(86009, "getTime(String)").getSQLException();
	}
	public void setTime(String parameterName, Time x) throws SQLException {
		throw new dbexcpException(86009, "setTIme(String,Time)").getSQLException();
	}
	/**
	 * Same exchange as getDate with a Calendar, using request 166; the reply must be a Time.
	 */
	public Time getTime(int parameterIndex, Calendar cal)
		throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[2];
			objarr[0] = new Integer(parameterIndex);
			objarr[1] = (Serializable)cal;
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				166,
				objarr);
			return (Time) handlePrimitiveResponse(m_dis);
		}
	}

	public Timestamp getTimestamp(String parameterName)
		throws SQLException {
		throw new dbexcpException(86009, "getTimeStamp(String)").getSQLException();
	}
	public void setTimestamp(String parameterName, Timestamp x)
		throws SQLException {
		throw new dbexcpException(86009, "setTIme(String,TImestamp)").getSQLException();
	}

	/**
	 * Same exchange, using request 167; the reply must be a Timestamp.
	 */
	public Timestamp getTimestamp(int parameterIndex, Calendar cal)
		throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] objarr = new Serializable[2];
			objarr[0] = new Integer(parameterIndex);
			objarr[1] = (Serializable)cal;
			sendMethodRequestByID(
				m_cnx,
				m_dos,
				167,
				objarr);
			return (Timestamp) handlePrimitiveResponse(m_dis);
		}
	}
	/**
	 * The Calendar-taking index setters below delegate to the parent, so binding with a Calendar
	 * behaves exactly as on a prepared statement.
	 */
	public void setDate(
		int parameterIndex,
		Date x,
		Calendar cal)
		throws SQLException {
		super.setDate(parameterIndex, x, cal);
	}
	public void setTime(
		int parameterIndex,
		Time x,
		Calendar cal)
		throws SQLException {
		super.setTime(parameterIndex, x, cal);
	}
	public void setTimestamp(
		int parameterIndex,
		Timestamp x,
		Calendar cal)
		throws SQLException {
		super.setTimestamp(parameterIndex, x, cal);
	}
	public Object getObject(String parameterName, Map map)
		throws SQLException {
		throw new dbexcpException(86009, "getObject(String, Map)").getSQLException();
	}
	public Date getDate(String parameterName, Calendar cal)
		throws SQLException {
		throw new dbexcpException(86009, "getDate(String, Calender)").getSQLException();
	}
	public Time getTime(String parameterName, Calendar cal)
		throws SQLException {
		throw new dbexcpException(86009, "getTime(String, Calender)").getSQLException();
	}

	public Timestamp getTimestamp(String parameterName, Calendar cal)
		throws SQLException {
		throw new dbexcpException(86009, "getTimeStamp(String, Calender)").getSQLException();
	}
	public void setDate(String parameterName, Date x, Calendar cal)
		throws SQLException {
		throw new dbexcpException(86010, new Object[] {"3.0"}).getSQLException();
	}
	public void setTime(String parameterName, Time x, Calendar cal)
		throws SQLException {
		throw new dbexcpException(86009, "setTIme(String,Time,Calendar)").getSQLException();
	}

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
		throws SQLException {
		throw new dbexcpException(86009, "setTIme(String,TImestamp, Calendar)").getSQLException();
	}

	/**
	 * Passes the connection, both streams, the statement ID and the SQL to the parent, which holds
	 * the m_cnx, m_dos and m_dis used by every remote call in this class.
	 */
	public netJDBCCallableStatement(
		netJDBCConnection conn,
		DataOutputStream dos,
		DataInputStream dis,
		int statementID,
		String sql)
		throws SQLException {
		super(conn, dos, dis, statementID, sql);
	}

}
