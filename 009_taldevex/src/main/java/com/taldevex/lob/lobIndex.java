/*
 * Keeps a btree, known by its page id, whose keys pair a byte offset with a lob page id, so a
 * reader can find a page by offset. Either create or the int constructor must run before getEntry
 * or addEntry, because the no-argument constructor leaves the btree handle null. drop clears both
 * the id and the handle.
 */
package com.taldevex.lob;

import com.taldevex.btree.btreeCreate;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class lobIndex
{
	private int	m_BtreePageId = 0;
	private btreeIndex m_BtreeIndex = null;
	private boolean m_NewlyCreated = false;

	public int getIndexPageId()
	{
		return m_BtreePageId;
	}

	public lobIndex()
	{
	}

	public void drop() throws dbexcpException
	{
		// drop the index page.
		btreeCreate	bCreate = new btreeCreate(m_BtreePageId);
		bCreate.drop();
		m_BtreePageId = 0;
		m_BtreeIndex = null;
	}

	public void releaseResources()
	{
	}

	public lobIndex(int indexid)
	{
		m_BtreePageId = indexid;
		this.m_BtreeIndex = new btreeIndex(m_BtreePageId);
	}

	public void create(int lobPageId) throws dbexcpException
	{
		// Make a new btree
		btreeCreate bCreate = new btreeCreate();
		bCreate.create(1, lobPageId);
		m_BtreePageId = bCreate.getPageId();
		m_NewlyCreated = true;


		// make a btreeIndex object for it
		this.m_BtreeIndex = new btreeIndex(m_BtreePageId);
	}

	/**
	 * Find the right lobPageId
	 */
	public lobIndexEntry getEntry(int offSet) throws dbexcpException
	{
		btreeKey foundKey;
		lobIndexEntry found = null;

		// The search key pairs the offset with page id 0. The method returns the first key the
		// enumeration yields from it, or null when there is none or the offset is negative.
		btreeKey bkey = new lobIndexEntry(offSet, 0).makeKey();

		if (offSet >= 0)
		{
			collxnIEnumerator iEnum = this.m_BtreeIndex.elements(bkey);
			try
			{

				if (iEnum.hasMoreElements())
				{
					foundKey = (btreeKey) iEnum.nextElement();
					found = new lobIndexEntry(foundKey);
				}
			}
			finally
			{
				iEnum.releaseResources();
			}

		}
		return found;
	}

	/**
	 * Add an entry to the index
	 */
	public void addEntry(lobIndexEntry entry)
		throws dbexcpException
	{
		btreeKey key = entry.makeKey();
		this.m_BtreeIndex.insertKey(key);
	}

}
