/*
 * Holds one block of query rows plus a parallel list of updated rows, and moves that block to and
 * from object streams in a typed binary layout. The constructor keeps the statement and builds one
 * metadata wrapper per header the statement reports; nextBlock then asks the statement to refill
 * both row lists, replacing the previous block. writeRowSetObject emits the row count, every row,
 * then a null flag or a row for each updated slot, and readRowSetObject consumes exactly that
 * layout. Each row is a column count followed by one type code and value per column, and
 * writeColumnValues and readColumnValues share that code table.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class jdbcNewRowSet extends jdbcResultSet implements jdbcINewRowSet, 
jdbcILogReader {
	/**
	 * One metadata wrapper per header returned by the statement at construction; m_MetaDataCount
	 * holds its length.
	 */
	private jdbcResultSetMetaData[] m_rsmdArray;
	private collxnVector m_Rows;
	private collxnVector m_UpdatedRows;
	private jdbcStatement m_Stmt;

	private int m_MetaDataCount = 0;
	private int m_RowCount = 0;
	private int m_TotalRows = 0;
	/**
	 * Initial capacity for each fetched block and the upper bound on capacities preallocated while
	 * reading a stream; it does not limit how many rows are read.
	 */
	private int m_FetchSize = 200;
	/**
	 * Shared between readRowSetObject and readColumnValues; it only has meaning during a read and
	 * keeps the last row's count afterwards.
	 */
	private int m_ColumnCount = 0;

	public int getFetchSize() {
		return m_FetchSize;
	}
	
	public int getMetaDataCount() {
		return m_MetaDataCount;
	}
	
	public int getTotalRows() {
		return m_TotalRows;
	}

	/**
	 * Leaves the statement and metadata unset, so nextBlock needs an instance built by the
	 * constructor that takes a statement.
	 */
	public jdbcNewRowSet() {
	}

	/**
	 * Replaces both lists with fresh ones sized to the fetch size, so the previous block is
	 * dropped rather than appended to; the statement fills them and reports whether more rows
	 * remain, and the total becomes the number of rows placed in m_Rows.
	 */
	public boolean nextBlock() throws SQLException {
		try {
			m_Rows = new collxnVector(m_FetchSize);
			m_UpdatedRows = new collxnVector(m_FetchSize);
			boolean hasMoreTuples = m_Stmt.fetchBlock(m_Rows, m_UpdatedRows);
			m_TotalRows = m_Rows.size();
			return hasMoreTuples;
		} catch (dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}
	
	public void setFetchSize(int fsize) {
		m_FetchSize = fsize;
	}
	
	public collxnVector getRows() {
		return m_Rows;
	}

	public collxnVector getUpdatedRows() {
		return m_UpdatedRows;
	}

	public jdbcILogResultSet getLogResultSet() {
		return new jdbcLogResultSet(this);
	}
	
	/**
	 * Precondition: m_UpdatedRows has at least m_TotalRows entries, since each index is read by
	 * position. For two rows where only the first has an update the stream holds int 2, row 0, row
	 * 1, false plus updated row 0, then true.
	 */
	public void writeRowSetObject(ObjectOutputStream objectOutputStream)
	throws IOException {
		objectOutputStream.writeInt(m_TotalRows);
		
		collxnVector rowVector;
		for (int rowsIndex = 0; rowsIndex < m_TotalRows; rowsIndex++) {
			rowVector = (collxnVector) m_Rows.elementAt(rowsIndex);			
			writeColumnValues(objectOutputStream, rowVector);
		}

		for (int updatedRowsIndex = 0; updatedRowsIndex < m_TotalRows; 
		updatedRowsIndex++) {
			rowVector = (collxnVector) m_UpdatedRows.elementAt(updatedRowsIndex);
			if (rowVector == null) {
				objectOutputStream.writeBoolean(true);
			} else {
				objectOutputStream.writeBoolean(false);
				writeColumnValues(objectOutputStream, rowVector);
			}
		}
	}
	
	public ResultSetMetaData[] getMetaDataArray() {
		return m_rsmdArray;
	}
	
	/**
	 * Returns null rather than throwing for an index outside the array, including any negative
	 * index.
	 */
	public ResultSetMetaData getMetaDataAt(int index) {
		if ((index < 0) || (index >= m_rsmdArray.length))
			return null;
		return m_rsmdArray[index];
	}

	// Type codes are the ones written by writeColumnValues
	private void readColumnValues(ObjectInputStream objectInputStream, collxnVector rowVector)
	throws SQLException, IOException, ClassNotFoundException {
		long lvalue;
		
		// Uses the column count that readRowSetObject read from the stream just before this call.
		int totalColumnsInRow = m_ColumnCount;
		for (int colIndex = 0; colIndex < totalColumnsInRow; colIndex++) {

			// A code outside the table ends the read with IOException, leaving rowVector holding
			// the columns read so far.
			int objType = objectInputStream.readInt();
			
			switch(objType) {
			case -10:
				rowVector.addElement(null);
				break;
				
			case 1:
				rowVector.addElement(objectInputStream.readUTF());
				break;

			// Text too long for writeUTF: its length in characters, then its pieces.
			case 2:
				int textLength = objectInputStream.readInt();
				StringBuilder text = new StringBuilder();
				// Loops on the decoded character count, not a piece count; a 50000-character text
				// arrives as pieces of 21845, 21845 and 8310 characters.
				while (text.length() < textLength) {
					text.append(objectInputStream.readUTF());
				}
				rowVector.addElement(text.toString());
				break;
	
			case 3:
				int intValue = objectInputStream.readInt();
				rowVector.addElement(new Integer(intValue));
				break;
				
			case 8:
				lvalue = objectInputStream.readLong(); 
				rowVector.addElement(new java.sql.Date(lvalue));
				break;
				
			case 9:
				lvalue = objectInputStream.readLong(); 
				rowVector.addElement(new java.sql.Time(lvalue));
				break;
				
			case 7:
				// The text form carries nanoseconds, which a millisecond value would drop.
				rowVector.addElement(java.sql.Timestamp.valueOf(objectInputStream.
				readUTF()));
				break;
				
			case 11:
				rowVector.addElement(new Float(objectInputStream.readFloat()));
				break;
				
			case 10:
				rowVector.addElement(new Double(objectInputStream.readDouble()));
				break;
				
			case 13:
				rowVector.addElement(new Long(objectInputStream.readLong()));
				break;
				
			case 14:
				rowVector.addElement(new Short(objectInputStream.readShort()));
				break;
				
			case 15:
				rowVector.addElement(new Byte(objectInputStream.readByte()));
				break;
				
			case 4:
				rowVector.addElement(new Boolean(objectInputStream.readBoolean()));
				break;
				
			case 5:
				int value = objectInputStream.readInt();
				// The length comes from the stream, so readByteArray checks it before reading any
				// bytes.
				byte[] byteArray = readByteArray(objectInputStream, value);
				rowVector.addElement(byteArray);
				break;
				
			case 12:
				rowVector.addElement(new BigDecimal(objectInputStream.readUTF()));
				break;
				
			default: 				 
				throw new IOException("jdbcNewRowSet.readObject(), Unrecognized object type: "
				+ objType);
			}
		}
		
	}

	/**
	 * Copies through a buffer of at most 8192 bytes, so memory grows with the bytes actually
	 * received rather than with the declared length; 20000 bytes arrive as chunks of 8192, 8192
	 * and 3616, and a length of zero yields an empty array without reading. A stream shorter than
	 * the length fails in readFully with EOFException.
	 */
	private static byte[] readByteArray(ObjectInputStream objectInputStream, int length)
	throws IOException {
		if (length < 0) {
			throw new IOException("jdbcNewRowSet.readObject(), Invalid byte array length: "
			+ length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buffer = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			int chunk = Math.min(remaining, buffer.length);
			objectInputStream.readFully(buffer, 0, chunk);
			out.write(buffer, 0, chunk);
			remaining -= chunk;
		}
		return out.toByteArray();
	}

	/**
	 * Without this check a negative count would skip the column loop and yield an empty row.
	 */
	private static int readRowSize(ObjectInputStream objectInputStream) throws IOException {
		int rowSize = objectInputStream.readInt();
		if (rowSize < 0) {
			throw new IOException("jdbcNewRowSet.readObject(), Invalid column count: "
			+ rowSize);
		}
		return rowSize;
	}

	private void writeColumnValues(ObjectOutputStream objectOutputStream, collxnVector rowVector) throws IOException {
		Object obj;
		// The count comes from the row itself, so rows in one block may differ in width and the
		// reader follows each row's own count.
		int noOfColumns = rowVector.size();
		objectOutputStream.writeInt(noOfColumns);

		for (int colIndex = 0; colIndex < noOfColumns; colIndex++) {
			obj = rowVector.elementAt(colIndex);				
			if (obj == null) {
				objectOutputStream.writeInt(-10);
			} else if (obj instanceof String) {
				String text = (String) obj;
				long utfLength = 0;
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					// Computes the modified UTF-8 length writeUTF would need: one byte for
					// characters 0x01 to 0x7F, two for 0x00 and up to 0x7FF, three above; the long
					// sum cannot overflow for any string length.
					utfLength += ((c >= 0x0001) && (c <= 0x007F)) ? 1 : ((c <= 0x07FF) ? 2 : 3);
				}
				if (utfLength <= 65535) {
					objectOutputStream.writeInt(1);
					objectOutputStream.writeUTF(text);
				} else {
					// Text too long for writeUTF goes as its length in characters, then pieces of
					// at most 21845 characters, which writeUTF always takes.
					objectOutputStream.writeInt(2);
					objectOutputStream.writeInt(text.length());
					// 21845 is 65535 divided by 3, the most bytes one character takes here, so no
					// piece can exceed writeUTF's limit.
					for (int i = 0; i < text.length(); i += 21845) {
						objectOutputStream.writeUTF(text.substring(i, Math.min(text.length(), i + 21845)));
					}
				}
			} else if (obj instanceof Integer) {
				objectOutputStream.writeInt(3);
				objectOutputStream.writeInt(((Integer) obj).intValue());
			} else if (obj instanceof Boolean) {
				objectOutputStream.writeInt(4);
				objectOutputStream.writeBoolean(((Boolean) obj).booleanValue());
			} else if (obj instanceof Double) {
				objectOutputStream.writeInt(10);
				objectOutputStream.writeDouble(((Double) obj).doubleValue());
			} else if (obj instanceof Float) {
				objectOutputStream.writeInt(11);
				objectOutputStream.writeFloat(((Float) obj).floatValue());
			} else if (obj instanceof BigDecimal) {
				objectOutputStream.writeInt(12);
				objectOutputStream.writeUTF(((BigDecimal) obj).toString());
			} else if (obj instanceof Long) {
				objectOutputStream.writeInt(13);
				objectOutputStream.writeLong(((Long) obj).longValue());
			} else if (obj instanceof Short) {
				objectOutputStream.writeInt(14);
				objectOutputStream.writeShort(((Short) obj).shortValue());
			} else if (obj instanceof Byte) {
				objectOutputStream.writeInt(15);
				objectOutputStream.writeByte(((Byte) obj).byteValue());
			} else if (obj instanceof java.sql.Timestamp) {
				objectOutputStream.writeInt(7);
				// Timestamps go as text, while Date and Time below carry only their getTime
				// milliseconds.
				objectOutputStream.writeUTF(((java.sql.Timestamp) obj).toString());
			} else if (obj instanceof java.sql.Date) {
				objectOutputStream.writeInt(8);
				objectOutputStream.writeLong(((java.sql.Date) obj).getTime());
			} else if (obj instanceof java.sql.Time) {
				objectOutputStream.writeInt(9);
				objectOutputStream.writeLong(((java.sql.Time) obj).getTime());
			} else if (obj instanceof byte[]) {
				// Code 5, then the byte length, then the raw bytes, which is the order
				// readByteArray expects.
				objectOutputStream.writeInt(5);
				objectOutputStream.writeInt(((byte[]) obj).length);
				objectOutputStream.write((byte[]) obj);
			} else {
				throw new IOException("jdbcNewRowSet.writeObject(), Unrecognized object type: "
				+ obj.getClass().getName());
			}
		}
		// Flushes after every row, so each row reaches the underlying stream before the next is
		// written.
		objectOutputStream.flush();
	}

	public jdbcINewRowSet readRowSetObject(ObjectInputStream objectInputStream)
	throws SQLException, IOException, ClassNotFoundException {
		m_TotalRows = objectInputStream.readInt();
		
		// A negative count returns null before either list is touched, so the previous block stays
		// in place while m_TotalRows keeps the negative value.
		if(m_TotalRows < 0 ) {
			return null;
		}
		
		// Capacity is clamped between 1 and the fetch size so a large count read from the stream
		// does not preallocate; the lists still grow to hold every row. For a count of 0 the
		// capacity is 1 and both lists end empty.
		int initialCapacity = Math.max(1, Math.min(m_TotalRows, m_FetchSize));
		m_Rows = new collxnVector(initialCapacity);
		m_UpdatedRows = new collxnVector(initialCapacity);

		for (int rowsIndex = 0; rowsIndex < m_TotalRows; rowsIndex++) {
			int rowSize = readRowSize(objectInputStream);
			// Must be set before readColumnValues, which takes its column count from this field.
			m_ColumnCount = rowSize;
			collxnVector rowVector = new collxnVector(Math.max(1, Math.min(rowSize, m_FetchSize)));
			readColumnValues(objectInputStream, rowVector);
			m_Rows.addElement(rowVector);
		}

		for (int updatedRowsIndex = 0; updatedRowsIndex < m_TotalRows; 
		updatedRowsIndex++) {
			// True stores null at that position, keeping m_UpdatedRows index-aligned with m_Rows.
			boolean isNull = objectInputStream.readBoolean();
			if (isNull) {
				m_UpdatedRows.addElement(null);
			} else {
				int rowSize = readRowSize(objectInputStream);
				m_ColumnCount = rowSize;
				collxnVector rowVector = new collxnVector(Math.max(1, Math.min(rowSize, m_FetchSize)));
				readColumnValues(objectInputStream, rowVector);
				m_UpdatedRows.addElement(rowVector);
			}
		}
		return this;
	}
	
	
	/**
	*Instantiates a jdbcNewRowSet object with the provided information
	*/
	public jdbcNewRowSet(apiResultHeader data, jdbcStatement stmt, int rsType) throws dbexcpException {
		super(data, stmt, rsType);
		m_Stmt = stmt;
		
		// Builds one wrapper per header in the statement's order, so getMetaDataAt indexes follow
		// that order.
		apiResultHeader[] metaDataArray = m_Stmt.fetchMetaDataArray();
		m_MetaDataCount = metaDataArray.length;
		m_rsmdArray = new jdbcResultSetMetaData[m_MetaDataCount];
		for(int i=0; i<m_MetaDataCount; i++) {
			m_rsmdArray[i] = new jdbcResultSetMetaData(metaDataArray[i]);
		}
	}
}
