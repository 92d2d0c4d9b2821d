/*
 * Holds one catalog row that maps a page-size id to a page size and a max file id. It encodes the
 * id alone as the B-tree key and the other two ints as an 8-byte data buffer, then decodes them
 * again through extractKeyFlds and extractDataFromBuffer. All three fields are also rendered as
 * strings for CSV output.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class syscatPageSizeMap extends syscatCatalog {

	private bufferRange
		m_range;
	int
  		m_pageSizeId,
		m_PageSize,
		m_MaxFileId;

	/**
	 * Only pageSizeId, at index 0, is a key field. Positions 1 and 2 live in the data buffer.
	 */
	public static final int
		KEYS = 1,
		FIELDS = 3,
		pageSizeId_POS = 0,
		PageSize_POS = 1,
		MaxFileId_POS = 2;

	public int getInternalPageId() throws dbexcpException {
		return (syscatHeaderPageStatic.getSystemCatalogInternalPageId(26));
	}
	public final int getMaxFileId() {
		 return m_MaxFileId;
	}
	public final int getPageSize() {
		 return m_PageSize;
	}
	public final int getPageSizeId() {
		 return m_pageSizeId;
	}
	public syscatPageSizeMap() {

	}
	public final void putMaxFileId(int MaxFileId) {
		m_MaxFileId = MaxFileId;
	}
	public final void putPageSize(int PageSize) {
		m_PageSize = PageSize;
	}
	public final void putPageSizeId(int pageSizeId) {
		m_pageSizeId = pageSizeId;
	}
	public syscatPageSizeMap(
						int pageSizeId,
						int PageSize,
						int MaxFileId) {

		m_pageSizeId = pageSizeId;
		m_PageSize = PageSize;
		m_MaxFileId = MaxFileId;

	}
	public final btreeKey constructKey() throws dbexcpException {

		btreeKey	key;

		key = new btreeKey();

		// pageSizeId__POS
		key.addIntElement(m_pageSizeId);

		return key;
	}
	/**
	 * With one key field, every partialKeys value gives the same one-element key. Zero or less
	 * delegates to constructKey(), and 1 or more adds pageSizeId once before returning.
	 */
	public final btreeKey constructKey(int partialKeys) throws dbexcpException {
		btreeKey	key;

		key = new btreeKey();

		if(partialKeys <= 0) {
			return constructKey();
		}

		partialKeys--;

		// pageSizeId__POS
		key.addIntElement(m_pageSizeId);
		if(partialKeys == 0)
			return key;


		return key;
	}
	public final void extractKeyFlds(btreeKey key) throws dbexcpException {

		// pageSizeId__POS
		m_pageSizeId = key.getIntElement(pageSizeId_POS);


	}
	/**
	 * Eight bytes hold two 4-byte ints, written page size first. extractDataFromBuffer reads them
	 * back in that order.
	 */
	public final bufferRange constructData() throws dbexcpException {
		bufferRange	range;
		byte[] buffer;

		// two ints: page size and max file id
		buffer = new byte[8];

		range = new bufferRange(buffer);

		bufferOutputStream os = new bufferOutputStream(range);

		os.putInt(m_PageSize);

		os.putInt(m_MaxFileId);

		return range;
	}
	public final void extractDataFromBuffer(bufferRange range) throws dbexcpException {

		bufferInputStream is = new bufferInputStream(range);

		// The page size is read unconditionally, so the range must hold at least four bytes. The
		// second int is read only if bytes remain after the first.
		m_PageSize = is.getInt();
		// A row without a stored max file id reads it as 0
		if( is.getRemaining() > 0)
			m_MaxFileId = is.getInt();
		else
			m_MaxFileId = 0;

	}
	/**
	 * Renders all three ints as decimal strings in _POS order, e.g. 3, 8192, 12 gives "3", "8192",
	 * "12".
	 */
	public collxnVector genValueVector() {
		collxnVector valueVector = new collxnVector();

		// pageSizeId__POS
		valueVector.addElement(Integer.toString(m_pageSizeId));

		// PageSize_POS
		valueVector.addElement(Integer.toString(m_PageSize));

		// MaxFileId_POS
		valueVector.addElement(Integer.toString(m_MaxFileId));

		return valueVector;
	}

	public String genCSVString() throws dbexcpException {
		return (syscatStatic.genCSVString(genValueVector()));
	}
}
