/*
 * Holds a row address as a page id and row number, kept both in fields and in a buffer laid out as
 * a four-byte int at offset 0 followed by a variable-length short at offset 4. Getters read the
 * fields, and setters update both.
 */
package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;

/**
 * 
 * This class points to the address of a table row
 * 
 * 
 */

public class tableRowPointer implements dbgaIDefaults {
	
	private bufferRange m_Buffer = null;
	private int m_PageId = 0;
	private int m_RowNumber = 0;

	// Storage size for row pointer
	public final int getMinStorageSize() {
		return 5;
	}

	public final int getMaxStorageSize() {
		return 6;
	}

	public final int getPageId() {
		return m_PageId;
	}

	public final int getRowNumber() {
		return m_RowNumber;
	}

	public final int getStorageSize() {
		return 4 + bufferRange.sizeofVariableShort(getRowNumber());
	}

	public tableRowPointer() throws dbexcpException {
	}

	/**
	 * After the no-argument constructor m_Buffer is null, so setBuffer must be called before
	 * either setter.
	 */
	public void setPageId(int pageId) {
		m_PageId = pageId;
		m_Buffer.putInt(0, pageId);
	}

	public void setRowNumber(int rowNumber) {
		m_RowNumber = rowNumber;
		m_Buffer.putVariableShort(4, (short) rowNumber);
	}

	/**
	 * Constructor
	 */

	public tableRowPointer(int pageId, int rowNumber) throws dbexcpException {
		m_PageId = pageId;
		m_RowNumber = rowNumber;

		m_Buffer = new bufferRange(new byte[getStorageSize()]);

		m_Buffer.putInt(0, m_PageId);
		m_Buffer.putVariableShort(4, (short) m_RowNumber);
	}

	public final bufferRange getBuffer() {
		return m_Buffer;
	}

	/**
	 * Reads both fields from the given buffer and keeps that buffer, so later setters write into
	 * it.
	 */
	public tableRowPointer(bufferRange buffer) throws dbexcpException {
		m_PageId = buffer.getInt(0);
		m_RowNumber = buffer.getVariableShort(4);
		
		m_Buffer = buffer;

	}

	public void setBuffer(bufferRange rowPtrBuffer) {
		m_Buffer = rowPtrBuffer;
	}

	/**
	 * This overloads rather than overrides Object.equals, and compares only the cached fields.
	 */
	public boolean equals(tableRowPointer rowPointer) {
		return ( (m_PageId == rowPointer.getPageId()) && (m_RowNumber == rowPointer.getRowNumber()));
	}

	
	
}
