/*
 * Client-side row set that pulls a server-held result set in blocks over the connection's data
 * streams and copies those blocks to and from object streams. The server-bound constructor
 * registers the instance with the connection, fetches all column metadata at once and starts with
 * empty row vectors. Each nextBlock call then replaces m_Rows and m_UpdatedRows with the next
 * block, and a slot in the updated rows may be null. writeRowSetObject and readRowSetObject share
 * one format: the row count, each row's value count and tagged values, then one null flag per row,
 * each followed by the updated values when present. Each server exchange here holds the
 * connection's monitor, so a request and its reply are not interleaved with other exchanges on
 * that monitor.
 */
package com.taldevex.net;

import com.taldevex.collxn.collxnVector;
import com.taldevex.jdbc.jdbcILogReader;
import com.taldevex.jdbc.jdbcILogResultSet;
import com.taldevex.jdbc.jdbcINewRowSet;
import com.taldevex.jdbc.jdbcLogResultSet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
* A JDBCNewRowSet instance transmits a set of results from the server
* to the client in blocks.  The nextBlock() method retrieves the next
* block of rows from the server.
*/
public class netJDBCNewRowSet extends netJDBCResultSet
	implements jdbcINewRowSet
			   ,jdbcILogReader 
{	
	/**
	 * Filled by getAllMetaData from the server's reply, not from the rows.
	 */
	private int						m_MetaDataCount = 0;
	private int						m_RowCount = 0;
	/**
	 * Row count of the current block; the write loops also use it, so it must match the sizes of
	 * both row vectors.
	 */
	private int						m_TotalRows = 0;
	/**
	 * nextBlock sends no fetch size; here the value only sizes the vectors the server-bound
	 * constructor creates.
	 */
	private int						m_FetchSize = 200;
	private collxnVector			m_Rows;
	/**
	 * Indexed like m_Rows; a null entry marks a row with no updated values.
	 */
	private collxnVector			m_UpdatedRows;
	/**
	 * Null on instances made by the no-argument constructor and after close, which uses it as its
	 * open flag.
	 */
	private DataOutputStream		m_dos = null;
	private DataInputStream			m_dis = null;
	private netJDBCConnection		m_cnx = null;
	private netJDBCStatement		m_Stmt;		// currently not used
	/**
	 * Cache filled by getAllMetaData; null until then.
	 */
	private netJDBCResultSetMetaData[]	m_rsmdArray;

	public int getFetchSize()
	{
		return m_FetchSize;
	}

	public int getMetaDataCount()
	{
		return m_MetaDataCount;
	}

	public int getTotalRows()
	{
		return m_TotalRows;
	}


	// used for deserialization
	public netJDBCNewRowSet() throws SQLException
	{
	}

	/**
	 * Needs a server-bound instance. The reply is the row count, then that many row entries, then
	 * that many updated-row entries, read in this order.
	 */
	public boolean nextBlock() throws SQLException
	{
		synchronized (m_cnx.getMonitor())
		{
			sendMethodRequest(m_cnx, m_dos, "nextBlock()", null);

			m_TotalRows = ((Integer)handlePrimitiveResponse(m_dis)).intValue();
			// New vectors replace the old ones, so a vector returned earlier by getRows keeps the
			// previous block.
			m_Rows = new collxnVector(m_TotalRows);
			m_UpdatedRows = new collxnVector(m_TotalRows);
			for(int i = 0; i < m_TotalRows; ++i)
			{
				m_Rows.addElement(handlePrimitiveResponse(m_dis));
			}
			for(int i = 0; i < m_TotalRows; ++i)
			{
				m_UpdatedRows.addElement(handlePrimitiveResponse(m_dis));
			}
		}

		return m_TotalRows > 0;
	}

	/**
	 * Closes the row set on the server, which ends the statement (an autocommit transaction
	 * commits there). The row set keeps its connection in fields of its own, so the result set's
	 * close would not reach the server.
	 */
	public void close() throws SQLException
	{
		// After close m_dos is null, so a second call sends nothing to the server.
		if (m_dos != null)
		{
			synchronized (m_cnx.getMonitor())
			{
				sendMethodRequest(m_cnx, m_dos, "close()", null);
				handlePrimitiveResponse(m_dis);
			}
			// The row set leaves the connection's list only after the server has answered.
			m_cnx.removeRSObject(this);
			m_cnx.condCommit();
			m_dos = null;
		}
	}

	public void setFetchSize(int aSize)
	{
		m_FetchSize = aSize;
	}

	public collxnVector getRows()
	{
		return m_Rows;
	}

	public collxnVector getUpdatedRows()
	{
		return m_UpdatedRows;
	}

	public jdbcILogResultSet getLogResultSet()
	{
		return (jdbcILogResultSet)new jdbcLogResultSet((jdbcINewRowSet)this);
	}

	public void writeRowSetObject(ObjectOutputStream oos) throws IOException
	{
		// write the rows out
		oos.writeInt(m_TotalRows);
		// Example: two rows whose updated entries are null and V are written as 2, row 0, row 1,
		// true, then false followed by V's values.
		for(int i = 0; i < m_TotalRows; ++i)
		{
			writeColumnValues(oos, (collxnVector)m_Rows.elementAt(i));
		}

		collxnVector		vecObjs;

		for(int i = 0; i < m_TotalRows; ++i)
		{
			vecObjs = (collxnVector)m_UpdatedRows.elementAt(i);
			if (vecObjs == null)
			{
				oos.writeBoolean(true);
			}
			else
			{
				oos.writeBoolean(false);
				writeColumnValues(oos, vecObjs);
			}
		}
	}

	/**
	* Retrieve the ResultSetMetaData for ALL columns.  This method only
	* needs to be called on the FIRST result set being retrieved for
	* one statement.  The result set returned is based on the columns
	* of the underlying DB connection.
	* 
	* @returns An array of ResultSetMetaData instances.
	* @exception java.sql.SQLException
	*/
	public ResultSetMetaData[] getAllMetaData() throws SQLException
	{
		//this assumes a valid connection
		if (m_rsmdArray == null)
		{
			// Costs one request for the count plus one per entry, so a count of 3 takes four round
			// trips, and later calls return the cache with no traffic.
			synchronized (m_cnx.getMonitor())
			{
				// get the number of metadata to retrieve
				sendMethodRequest(m_cnx, m_dos, "getMetaDataCount()", null);
				m_MetaDataCount = ((Integer)handlePrimitiveResponse(m_dis)).intValue();

				//get each metadata in the array
				m_rsmdArray = new netJDBCResultSetMetaData[m_MetaDataCount];
				Serializable[]	params;

				for (int i=0;i<m_MetaDataCount;i++)
				{
					params = new Serializable[]
							{
								new Integer(i)
							};
					sendMethodRequest(m_cnx, m_dos, "getMetaDataAt( $int )", params);
					int nId = handleJDBCObjectResponse(m_dis);
					// Each entry keeps the server object id and shares this row set's connection
					// and streams.
					m_rsmdArray[i] = new netJDBCResultSetMetaData(m_cnx, m_dos, m_dis, nId);
				}
			}
		}

		return m_rsmdArray;
	}

	public ResultSetMetaData[] getMetaDataArray()
	{
		return m_rsmdArray;
	}

	private void readColumnValues(ObjectInputStream ois, collxnVector v) throws SQLException, IOException, ClassNotFoundException
	{
		// The value count is v's capacity, so the caller must create v with the count it read from
		// the stream.
		int			columns = v.capacity();
		int			j;
		byte[]		byteArray;
		short		sValue;
		float		fValue;
		double		dValue;
		long		lValue;
		byte		bValue;
		Time		time;
		Date		date;
		Timestamp	timestamp;
		String		strValue;

		for(int col = 0; col < columns; ++col)
		{
			// The tags match those written by writeColumnValues; an unknown tag throws rather than
			// misreading the bytes that follow.
			int nType = ois.readInt();
			switch(nType)
			{
				case -10:	// null
					v.addElement(null);
					break;
				case 1:		// String
					v.addElement(ois.readUTF());
					break;
				case 2:		// String too long for writeUTF: its length in characters, then its pieces
					{
						j = ois.readInt();
						StringBuilder	text = new StringBuilder();
						// Pieces are appended until the character count is reached, e.g. 50,000
						// characters arrive as 21,845, 21,845 and 6,310.
						while (text.length() < j)
						{
							text.append(ois.readUTF());
						}
						v.addElement(text.toString());
					}
					break;
				case 4:		// Boolean
					v.addElement(new Boolean(ois.readBoolean()));
					break;
				case 5:		// byte[]
					{
						j = ois.readInt();
						// Read through readByteArray so a corrupt length cannot force one huge
						// allocation up front.
						byteArray = readByteArray(ois, j);
						v.addElement(byteArray);
					}
					break;
				case 3:		// Integer
					j = ois.readInt();
					v.addElement(new Integer(j));
					break;
				case 10:	// Double
					dValue = ois.readDouble();
					v.addElement(new Double(dValue));
					break;
				case 11:	// Float
					fValue = ois.readFloat();
					v.addElement(new Float(fValue));
					break;
				case 12:	// BigDecimal
					strValue = ois.readUTF();
					v.addElement(new BigDecimal(strValue));
					break;
				case 13:	// Long
					lValue = ois.readLong();
					v.addElement(new Long(lValue));
					break;
				case 14:	// Short
					sValue = ois.readShort();
					v.addElement(new Short(sValue));
					break;
				case 15:	// Byte
					bValue = ois.readByte();
					v.addElement(new Byte(bValue));
					break;
				case 7:		// Timestamp
					strValue = ois.readUTF();
					// The text form from Timestamp.toString keeps nanoseconds, which the
					// millisecond longs used for Date and Time would lose.
					timestamp = Timestamp.valueOf(strValue);
					v.addElement(timestamp);
					break;
				case 8:		// Date
					lValue = ois.readLong();
					date = new Date(lValue);
					v.addElement(date);
					break;
				case 9:		// Time
					lValue = ois.readLong();
					time = new Time(lValue);
					v.addElement(time);
					break;
				default:
					throw new IOException("jdbcNewRowSet.readObject(), Unrecognized object type: " + nType);
			}
		}
	}

	/**
	 * Reads in chunks of at most 8192 bytes, e.g. 20,000 bytes as 8192, 8192 and 3616; a length of
	 * 0 returns an empty array, and a stream that ends early makes readFully throw EOFException.
	 */
	private static byte[] readByteArray(ObjectInputStream ois, int length) throws IOException
	{
		if (length < 0)
		{
			throw new IOException("jdbcNewRowSet.readObject(), Invalid byte array length: " + length);
		}

		byte[]					chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream	bos = new ByteArrayOutputStream(chunk.length);
		int						remaining = length;

		while (remaining > 0)
		{
			int		n = Math.min(remaining, chunk.length);
			ois.readFully(chunk, 0, n);
			bos.write(chunk, 0, n);
			remaining -= n;
		}

		return bos.toByteArray();
	}

	/**
	 * Writes the value count, then for each value an int tag and its data, in the layout
	 * readColumnValues expects; a value of any other class throws IOException.
	 */
	private void writeColumnValues(ObjectOutputStream oos, collxnVector vecObjs) throws IOException
	{
		int			valueCount = vecObjs.size();
		Object		obj;
		String		strValue;

		oos.writeInt(valueCount);
		for (int j=0; j<valueCount; ++j)
		{
			obj = vecObjs.elementAt(j);
	
			// send each object individually or deserialization will occur
			// on the other side when the Object get transmitted
			if (obj == null)
			{
				oos.writeInt(-10);
			}
			else if (obj instanceof String)
			{
				strValue = (String)obj;
				long		utfLength = 0;
				// Counts the bytes writeUTF would use: characters 0x0001 to 0x007F take one,
				// 0x0000 and up to 0x07FF two, the rest three, kept in a long so long strings
				// cannot overflow the sum.
				for (int i = 0; i < strValue.length(); ++i)
				{
					char	c = strValue.charAt(i);
					utfLength += ((c >= 0x0001) && (c <= 0x007F)) ? 1 : ((c <= 0x07FF) ? 2 : 3);
				}
				// E.g. 30,000 characters of 0x00E9 need 60,000 bytes and go as tag 1, while 30,000
				// characters above 0x07FF need 90,000 and go as tag 2.
				if (utfLength <= 65535)
				{
					oos.writeInt(1);
					oos.writeUTF(strValue);
				}
				else
				{
					// Text too long for writeUTF goes as its length in characters, then pieces of
					// at most 21845 characters, which writeUTF always takes.
					oos.writeInt(2);
					oos.writeInt(strValue.length());
					for (int i = 0; i < strValue.length(); i += 21845)
					{
						oos.writeUTF(strValue.substring(i, Math.min(strValue.length(), i + 21845)));
					}
				}
			}
			else if (obj instanceof Integer)
			{
				oos.writeInt(3);
				oos.writeInt(((Integer)obj).intValue());
			}
			else if (obj instanceof Boolean)
			{
				oos.writeInt(4);
				oos.writeBoolean(((Boolean)obj).booleanValue());
			}
			else if (obj instanceof Double)
			{
				oos.writeInt(10);
				oos.writeDouble(((Double)obj).doubleValue());
			}
			else if (obj instanceof Float)
			{
				oos.writeInt(11);
				oos.writeFloat(((Float)obj).floatValue());
			}
			else if (obj instanceof BigDecimal)
			{
				oos.writeInt(12);
				oos.writeUTF(((BigDecimal)obj).toString());
			}
			else if (obj instanceof Long)
			{
				oos.writeInt(13);
				oos.writeLong(((Long)obj).longValue());
			}
			else if (obj instanceof Short)
			{
				oos.writeInt(14);
				oos.writeShort(((Short)obj).shortValue());
			}
			else if (obj instanceof Byte)
			{
				oos.writeInt(15);
				oos.writeByte(((Byte)obj).byteValue());
			}
			else if (obj instanceof Timestamp)
			{
				oos.writeInt(7);
				oos.writeUTF(((Timestamp)obj).toString());
			}
			else if (obj instanceof Date)
			{
				oos.writeInt(8);
				oos.writeLong(((Date)obj).getTime());
			}
			else if (obj instanceof Time)
			{
				oos.writeInt(9);
				oos.writeLong(((Time)obj).getTime());
			}
			else if (obj instanceof byte[])
			{
				// Raw bytes follow their length, matching tag 5 in readColumnValues.
				oos.writeInt(5);
				oos.writeInt(((byte[])obj).length);
				oos.write((byte[])obj);
			}
			else
			{
				throw new IOException("netJDBCNewRowSet.writeObject(), Unrecognized object type: " + obj.getClass().getName());
			}
		}

		// Flushing after each row pushes buffered bytes to the underlying stream.
		oos.flush();
	}

	public jdbcINewRowSet readRowSetObject(ObjectInputStream ois) throws SQLException, IOException, ClassNotFoundException
	{
		// A negative count returns null and leaves the old row vectors in place while m_TotalRows
		// keeps the negative value.
		m_TotalRows = ois.readInt();
		if (m_TotalRows < 0)
		{
			return null;
		}

		int		columns;
		m_Rows = new collxnVector(m_TotalRows);
		m_UpdatedRows = new collxnVector(m_TotalRows);
		collxnVector	v, vecCols;

		for(int i = 0; i < m_TotalRows; ++i)
		{
			columns = ois.readInt();
			// Negative counts are rejected before a vector is created with them.
			if (columns < 0)
			{
				throw new IOException("jdbcNewRowSet.readObject(), Invalid column count: " + columns);
			}
			v = new collxnVector(columns);
			readColumnValues(ois, v);
			m_Rows.addElement(v);
		}
		for(int i = 0; i < m_TotalRows; ++i)
		{
			boolean		isNull = ois.readBoolean();
			if (isNull)
			{
				m_UpdatedRows.addElement(null);
			}
			else
			{
				columns = ois.readInt();
				if (columns < 0)
				{
					throw new IOException("jdbcNewRowSet.readObject(), Invalid column count: " + columns);
				}
				vecCols = new collxnVector(columns);
				readColumnValues(ois, vecCols);
				m_UpdatedRows.addElement(vecCols);
			}
		}

		// Returns this instance, now holding the rows just read.
		return this;
	}

	// used to construct an instance for a row set held on the server
	public netJDBCNewRowSet(netJDBCConnection aCnx, netJDBCStatement aStmt, DataOutputStream dos, DataInputStream dis, int nId) throws SQLException
	{
		m_cnx = aCnx;
		m_Stmt = aStmt;
		m_dos = dos;
		m_dis = dis;
		setObjectId(nId);
		// The instance is registered with the connection before the metadata requests, and close
		// removes it again.
		m_cnx.putRSObject(this);

		getAllMetaData();

		// getRows returns an empty vector until nextBlock fills one.
		m_Rows = new collxnVector(m_FetchSize);
		m_UpdatedRows = new collxnVector(m_FetchSize);
	}
}
