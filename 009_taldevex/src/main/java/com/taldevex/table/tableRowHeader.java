/*
 * Maps a 6-byte row header inside a buffer range: a 4-byte update sequence number followed by a
 * 2-byte field count. The setters change only the in-memory values, so synchronizeDataBlock(1)
 * must be called to write them into the range, and synchronizeDataBlock(0) loads them back from
 * it.
 */
package com.taldevex.table;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

class tableRowHeader implements bufferIStructure, cacheConstants {

	/**
	 * 4 bytes for the int sequence number plus 2 for the short field count; sizeOf exposes this so
	 * callers such as tableRow can allocate a header buffer of the right size.
	 */
	private static final int m_sizeofStruct = 2 + 4;

	private bufferRange m_range;
	private int m_UpdateSequenceNumber;
	private short m_NumberOfFields;

	public int getUpdateSequenceNumber() {
		return m_UpdateSequenceNumber;
	}

	public static int sizeOf() {
		return m_sizeofStruct;
	}

	public short getNumberOfFields() {
		return m_NumberOfFields;
	}

	public void initialize() throws dbexcpException {
		m_UpdateSequenceNumber = 0;
		m_NumberOfFields = 0;
	}

	public void putUpdateSequenceNumber(int n) {
		m_UpdateSequenceNumber = n;
	}

	// read and write to data block
	public void synchronizeDataBlock(int opcode) throws dbexcpException {
		bufferInputStream is;
		bufferOutputStream os;

		switch (opcode) {
			case 0 : // read
				is = new bufferInputStream(m_range);
				m_UpdateSequenceNumber = is.getInt();
				m_NumberOfFields = is.getShort();
				break;
			case 1 : // write
				os = new bufferOutputStream(m_range);
				os.putInt(m_UpdateSequenceNumber);
				os.putShort(m_NumberOfFields);
				break;
			// Resets only the in-memory values; the range keeps its old bytes until a later write.
			// An opcode other than 0, 1 or 2 does nothing.
			case 2 : // initialize
				initialize();
				break;
		}
	}

	public void putNumberOfFields(short n) {
		m_NumberOfFields = n;
	}

	public tableRowHeader(byte[] b, int offset) throws dbexcpException {
		m_range = new bufferRange(b, offset, m_sizeofStruct);
	}

	/**
	 * The range's length is set to the 6-byte header size, whatever the length of the range passed
	 * in.
	 */
	public tableRowHeader(bufferRange range) throws dbexcpException {
		m_range = range.duplicate();
		m_range.setLength(m_sizeofStruct);
	}

	public String toString() {
		String result = "tableRowHeader(";
		result += "UpdateSequenceNumber=" + m_UpdateSequenceNumber;
		result += ", NumberOfFields=" + m_NumberOfFields;
		result += ")";
		return result;
	}
}
