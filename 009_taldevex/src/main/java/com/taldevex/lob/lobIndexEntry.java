/*
 * One lob index record: the offset of the last lob byte on a page and that page's id, turned into
 * a btree key or rebuilt from one.
 */
package com.taldevex.lob;

import com.taldevex.btree.btreeKey;
import com.taldevex.dbexcp.dbexcpException;

public class lobIndexEntry
{
	private int m_OffsetOfLastByteInPage = 0;
	private int m_LobPageId = 0;

	// Getter for element
	public int getLobPageId()
	{
		return m_LobPageId;
	}

	// Getter for element
	public int getOffsetOfLastByteInPage()
	{
		return m_OffsetOfLastByteInPage;
	}

	public lobIndexEntry(int _offSet, int _LobPageId)
	{
		this.m_OffsetOfLastByteInPage = _offSet;
		this.m_LobPageId = _LobPageId;
	}

	// Make a btreeKey that is stored in the index
	btreeKey makeKey() throws dbexcpException
	{
		btreeKey	key = new btreeKey();
		// The offset is the first key element and the page id the second; lobIndex.getEntry
		// searches by the offset.
		key.addIntElement(this.m_OffsetOfLastByteInPage);
		key.addIntElement(this.m_LobPageId);
		return key;
	}

	lobIndexEntry(btreeKey key)
	{
		this.m_OffsetOfLastByteInPage = key.getIntElement(0);
		this.m_LobPageId = key.getData().getInt(0);
	}

}
