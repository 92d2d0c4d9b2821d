package com.taldevex.btree;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 *
 * This object contains access to the header of a btree page.
 */
class btreePageHdr implements bufferIStructure, cacheConstants {

	// page header bit positions
	private final int m_EndPageFlagPos = 0;
	/**
	 * These bit positions fix the on-disk header layout. The read and write paths in
	 * synchronizeDataBlock use the same constants, so changing one changes the format of existing
	 * pages.
	 */
	private final int m_IncludeDataFlagPos = 1;
	private final int m_LeafPageFlagPos = 2;
	private final int m_RootPageFlagPos = 3;
	private final int m_TreeModFlagPos = 4;

	/**
	 * Size of the header in bytes: a 4-byte control page id, one byte holding the flag bits, then
	 * a 2-byte key count. That gives 4 + 1 + 2 = 7.
	 */
	private static final int m_sizeofStruct = 7;

	// memory representation of the object
	private bufferRange m_range;

	// header variables
	private int m_controlPageId;
	private boolean m_EndPageFlag;
	private boolean m_IncludeDataFlag;
	private boolean m_LeafPageFlag;
	private boolean m_RootPageFlag;
	private boolean m_TreeModFlag;
	private short m_NumberOfKeys;

	/**
	 * method to get associated control page id
	 */
	public int getControlPageId() {
		return m_controlPageId;
	}

	/**
	 * method to get size of the struct
	 */
	public static int sizeOf() {
		return m_sizeofStruct;
	}

	/**
	 * method to get number of keys in the page
	 */
	public short getNumberOfKeys() {
		return m_NumberOfKeys;
	}

	/**
	 * initialize the structure to an empty page
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void initialize() throws dbexcpException {
		// Resets only the in-memory fields. The buffer keeps its old bytes until
		// synchronizeDataBlock(1) writes these values out.
		m_controlPageId = 0;
		m_EndPageFlag = false;
		// A fresh header includes data by default, and every other flag starts cleared.
		m_IncludeDataFlag = true;
		m_LeafPageFlag = false;
		m_RootPageFlag = false;
		m_TreeModFlag = false;
		m_NumberOfKeys = 0;
	}

	/**
	 * method to get End page flag
	 *
	 * @return end page flag value
	 */
	public boolean getEndPageFlag() {
		return m_EndPageFlag;
	}

	/**
	 * method to get include data flag
	 *
	 * @return include data flag value
	 */
	public boolean getIncludeDataFlag() {
		return m_IncludeDataFlag;
	}

	/**
	 * method to get Leaf page flag
	 *
	 * @return leaf page flag value
	 */
	public boolean getLeafPageFlag() {
		return m_LeafPageFlag;
	}

	/**
	 * method to get root page flag
	 *
	 * @return root page flag value
	 */
	public boolean getRootPageFlag() {
		return m_RootPageFlag;
	}

	/**
	 * method to get tree modification flag
	 *
	 * @return tree modification flag value
	 */
	public boolean getTreeModFlag() {
		return m_TreeModFlag;
	}

	/**
	 * method to set control page for the page
	 *
	 * @param value value of the control page ID
	 */
	public void putControlPageId(int value) {
		m_controlPageId = value;
	}

	/**
	 * method to read/write data from/to physical memory
	 *
	 * @param direction indicate operation direction
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void synchronizeDataBlock(int direction) throws dbexcpException {
		// Direction 0 loads the fields from the buffer and 1 stores them into it. Direction 2
		// resets the fields without touching the buffer. Any other value does nothing.
		switch (direction) {
		case 0:
			bufferInputStream bis = new bufferInputStream(m_range);
			m_controlPageId = bis.getInt();
			m_EndPageFlag = bis.getBit(m_EndPageFlagPos);
			m_IncludeDataFlag = bis.getBit(m_IncludeDataFlagPos);
			m_LeafPageFlag = bis.getBit(m_LeafPageFlagPos);
			m_RootPageFlag = bis.getBit(m_RootPageFlagPos);
			m_TreeModFlag = bis.getBit(m_TreeModFlagPos);
			// The flags are read as bit positions, and the stream moves past their byte only here.
			// This puts the key count at byte offset 5. The write branch must keep exactly the
			// same order.
			bis.skipByte();
			m_NumberOfKeys = bis.getShort();
			break;
		case 1:
			bufferOutputStream bos = new bufferOutputStream(m_range);
			bos.putInt(m_controlPageId);
			bos.putBit(m_EndPageFlagPos, m_EndPageFlag);
			bos.putBit(m_IncludeDataFlagPos, m_IncludeDataFlag);
			bos.putBit(m_LeafPageFlagPos, m_LeafPageFlag);
			bos.putBit(m_RootPageFlagPos, m_RootPageFlag);
			bos.putBit(m_TreeModFlagPos, m_TreeModFlag);
			bos.skipByte();
			bos.putShort(m_NumberOfKeys);
			break;
		case 2:
			initialize();
			break;
		}
	}

	/**
	 * method to set the number of keys in the page
	 *
	 * @param number value of the number of keys for the page
	 */
	public void putNumberOfKeys(short number) {
		// The value is stored as given, with no range check.
		m_NumberOfKeys = number;
	}

	/**
	 * method to set the last page indicator
	 *
	 * @param value last page indicator
	 */
	public void putEndPageFlag(boolean value) {
		m_EndPageFlag = value;
	}

	/**
	 * method to set the include data indicator
	 *
	 * @param value include data indicator
	 */
	public void putIncludeDataFlag(boolean value) {
		m_IncludeDataFlag = value;
	}

	/**
	 * method to set the leaf page indicator
	 *
	 * @param value leaf page indicator
	 */
	public void putLeafPageFlag(boolean value) {
		m_LeafPageFlag = value;
	}

	/**
	 * method to set the root page indicator
	 *
	 * @param value root page indicator
	 */
	public void putRootPageFlag(boolean value) {
		m_RootPageFlag = value;
	}

	/**
	 * method to set the tree modification indicator
	 *
	 * @param value value of the tree modification indicator
	 */
	public void putTreeModFlag(boolean value) {
		m_TreeModFlag = value;
	}

	/**
	 * create and initialize an instance of the object over a byte buffer.
	 *
	 * @param buf page header buffer
	 * @param offset offset of the header in the buffer
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public btreePageHdr(byte[] buf, int offset) throws dbexcpException {
		// The header sees only the 7 bytes that start at offset in buf.
		m_range = new bufferRange(buf, offset, m_sizeofStruct);
	}

	/**
	 * create and initialize an instance of the object over a buffer range.
	 *
	 * @param range page header buffer range
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public btreePageHdr(bufferRange range) throws dbexcpException {
		// The length is set on the duplicate, not on the caller's range object, so the header
		// covers only the first sizeOf() bytes of the given range.
		m_range = range.duplicate();
		m_range.setLength(m_sizeofStruct);
	}

	/**
	 * method to get string representation of the object
	 */
	public String toString() {
		String result = "btreePageHdr(";
		result += "controlPageId=" + m_controlPageId;
		result += ", EndPageFlag=" + m_EndPageFlag;
		result += ", IncludeDataFlag=" + m_IncludeDataFlag;
		result += ", LeafPageFlag=" + m_LeafPageFlag;
		result += ", RootPageFlag=" + m_RootPageFlag;
		result += ", TreeModFlag=" + m_TreeModFlag;
		result += ", NumberOfKeys=" + m_NumberOfKeys;
		result += ")";
		return result;
	}
}
