/*
 * Maintains one B-tree index, named by its control page id, and routes every lookup, insert and
 * delete through that index's root page. The root page id and tree level are read lazily from the
 * control page the first time they are needed, then cached in the fields. Inserts and deletes
 * fetch the root page, pass it the index's unicode and descending flags, delegate the work to it,
 * and release it in a finally block. Lookups first adjust the search key using the control page's
 * locale and sort order, then hand the key to a btreeEnum.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;


public class btreeIndex implements cacheConstants
	{


    /**
     * Zero means the root page is not resolved yet; locateRootPage replaces it with the control
     * page's next page id and keeps that value from then on.
     */
    private int m_RootPageId = 0;
    private int m_ControlPageId = 0;
    private int m_TableControlPageId = 0;
    private tableRow m_Row;
    private int m_IndexType;
	private short m_NumPkeyColsInIndexKey = 1;
	/**
	 * Defaults to 2, and any non-positive level from the constructor or the control page is
	 * replaced by 2.
	 */
	private int m_IndexLevel = 2;
	/**
	 * Both flags default to true, so until the setters clear them, elements() reads the control
	 * page for every non-null key and insert and delete pass true to the root page.
	 */
	private boolean m_HasUnicodeFields = true;
	private boolean m_HasDescFields = true;


	public btreeIndex (int ControlPageId)
		{
		m_ControlPageId = ControlPageId;
		m_RootPageId = 0;
		}

	public btreeIndex (int ControlPageId, int TableControlPageId, int RootPageId, int indexLevel)
		{
		m_ControlPageId = ControlPageId;
		m_RootPageId = RootPageId;
		m_IndexLevel = indexLevel;
		if (m_IndexLevel <= 0)
			m_IndexLevel = 2;
		m_TableControlPageId = TableControlPageId;
		}


	public void setIndexType(int indexType)
		{
		m_IndexType = indexType;
		}


	public void setNumPkeyCols(short numCols)
		{
		m_NumPkeyColsInIndexKey = numCols;
		}
	
	public void setHasDescFields(boolean hasDescFields)
		{
		m_HasDescFields = hasDescFields;
		}

	public void setHasUnicodeFields(boolean hasUnicodeFields)
		{
		m_HasUnicodeFields = hasUnicodeFields;
		}

	
	public btreeIndex (int ControlPageId, int TableControlPageId, tableRow row, int RootPageId, int indexLevel)
		{
		this (ControlPageId, TableControlPageId, RootPageId, indexLevel);
		m_Row = row;
		}

	private transxnBase getCurrentTransaction()
		{
		return transxnManager.getTxnManager().getCurrentTransaction();
		}

	public String toString()
		{
		try
			{
			String retString ="";
			cacheCorePage ControlPage = btreeStatic.getControlPage(m_ControlPageId);
			retString += ControlPage;
			ControlPage.releasePage();
			btreeRootPage RootPage = locateRootPage(true);
			retString += RootPage;
			retString += RootPage.toStringSubTree();
			RootPage.releasePage();
			return retString;
			}
		catch(Exception e)
			{
			return "exception " + e;
			}
		}


	public btreeEnum elements(btreeKey key) throws dbexcpException
		{
		return elements(key, false, false, false);
		}

	public btreeEnum elements(btreeKey firstKey,
								boolean dups,
								boolean prefixFound,
								boolean exclusive) throws dbexcpException
		{

		// Only the root id is needed here because btreeEnum receives the id, not the page, so the
		// page itself is not fetched.
		if (m_RootPageId == 0)
			{
			locateRootPage(false);
			}

		btreeControlPage controlPage = null;
		// The key is changed in place: character columns get the locale's collator and descending
		// columns are marked complemented, so the enumeration compares it in the index's own
		// order. The control page is fetched only when at least one adjustment applies.
		if (firstKey != null && (m_HasUnicodeFields || m_HasDescFields))
			{
			controlPage = btreeStatic.getControlPage(m_ControlPageId);
			if (m_HasUnicodeFields)
				firstKey.localizeKey(controlPage);
			if (m_HasDescFields)
				firstKey.setDescending(controlPage);
			controlPage.releasePage();
			}

		return new btreeEnum(m_ControlPageId, m_RootPageId, firstKey,
							m_TableControlPageId, m_Row, m_NumPkeyColsInIndexKey,
							dups, prefixFound, exclusive, m_HasUnicodeFields, m_HasDescFields);
		}

	public void insertKey(btreeKey key) throws dbexcpException
		{
		insertKey(key, (btreeLog) null, getCurrentTransaction(), true);
		}


	/**
	 * Replaces an entry by deleting the key and inserting it again, so the new data buffer carried
	 * by the key ends up in the index.
	 */
	public void updateData(btreeKey key) throws dbexcpException
		{
		deleteKey(key);
		insertKey(key);
		}

	public boolean keyExists(btreeKey key) throws dbexcpException
		{
		boolean retValue;


		// Only the first key the enumeration yields is checked, and it counts as a match only if
		// compareTo with nullValListed true returns 0. That comparison clears null flags, so null
		// columns are compared by their stored bytes.
		collxnIEnumerator idx_enum = elements(key);
		if (idx_enum.hasMoreElements())
			{
			btreeKey ndxKey = (btreeKey)idx_enum.nextElement();
			retValue = (key.compareTo(ndxKey, true) == 0);
			}
		else
			retValue = false;
		idx_enum.releaseResources();

		return retValue;
		}

	public void deleteKey(btreeKey key, boolean checkRootPage) throws dbexcpException
		{
		deleteKey(key, (btreeLog) null, checkRootPage);
		}

	public void insertKey(btreeKey key, boolean checkRootPage) throws dbexcpException
		{
		insertKey(key, (btreeLog) null, getCurrentTransaction(), checkRootPage);
		}


	/**
	 * When checkNullKeys is false, the key is inserted without any lookup and true is returned.
	 * Otherwise an equal existing key makes the method return false and insert nothing.
	 */
	public boolean insertUniqueKey(btreeKey key, boolean checkNullKeys, boolean checkRootPage) throws dbexcpException
		{
		if (checkNullKeys == false || keyExists(key) == false)
			{
			insertKey(key, (btreeLog) null, getCurrentTransaction(), checkRootPage);
			return true;
			}
		else
			return false;
		}


	/**
	 * Walks forward from key and deletes each entry whose leading columns equal all of key's
	 * columns, stopping at the first entry that does not match. For example, with key (a), the
	 * entries (a,1) and (a,2) are deleted and the walk stops at (b,1).
	 */
	public void deleteSuperKeys(btreeKey key) throws dbexcpException
		{
		collxnIEnumerator e = elements(key);
		while (e.hasMoreElements())
			{
			btreeKey currkey = (btreeKey)e.nextElement();
			if (key.isSubkey(currkey))
				{
				deleteKey(currkey);
				}
			else
				{
				break;
				}
			}
		e.releaseResources();
		}


	public void deleteKey(btreeKey key) throws dbexcpException
		{
		deleteKey(key, (btreeLog) null, true);
		}

	/**
	 * Returns the data of the first entry the enumeration yields, without checking that its
	 * columns equal first, or null when nothing is returned.
	 */
	public bufferRange getDataByKey(btreeKey first) throws dbexcpException
		{
		collxnIEnumerator e = elements(first, false, false, false);
		if (e.hasMoreElements())
			{
			bufferRange tempData = ((btreeKey)e.nextElement()).getData();
			e.releaseResources();
			return tempData;
			}
		e.releaseResources();
		return null;
		}

	/**
	 * Only the first call with an unresolved root id reads the control page. With
	 * fetchIndexRootPage false the result is null; otherwise the caller owns the returned page and
	 * must release it.
	 */
	private btreeRootPage locateRootPage(boolean fetchIndexRootPage) throws dbexcpException
		{
		btreeControlPage cPage = null;
		if (m_RootPageId == 0)
			{
			cPage = btreeStatic.getControlPage(m_ControlPageId);
			m_RootPageId = cPage.getNextPageId();
			m_IndexLevel = cPage.getIndexLevel();
			if (m_IndexLevel <= 0)
				m_IndexLevel = 2;
			cPage.releasePage();
			}

		btreeRootPage rPage = null;
		if (fetchIndexRootPage)
			{
			rPage = btreeStatic.getRootPage(m_RootPageId);
			}

		return rPage;
		}

	/**
	 * firstSearchPage is ignored, and the root page is always checked.
	 */
	protected void recDeleteKey (btreeKey key, boolean firstSearchPage, btreeLog log) throws dbexcpException
		{
		deleteKey(key, log, true);
		}

	/**
	 * firstSearchPage is ignored, and the insert runs in the current transaction with root
	 * checking on.
	 */
	protected void recInsertKey (btreeKey key, boolean firstSearchPage, btreeLog log) throws dbexcpException
		{
		insertKey(key, log);
		}


	public void insertKey(btreeKey key, btreeLog log) throws dbexcpException
		{
		insertKey(key, log, getCurrentTransaction(), true);
		}

	public void insertKey(btreeKey key, transxnBase transaction) throws dbexcpException
		{
		insertKey(key, (btreeLog) null, transaction, true);
		}

	/**
	 * The releasePage call in finally runs even when validateKeySize or insert throws. The third
	 * argument to insert is true only for index types 1 and 2.
	 */
	private void insertKey(btreeKey key, btreeLog log, transxnBase transaction, boolean checkRootPage) throws dbexcpException
		{
		btreeRootPage RootPage = locateRootPage(true);
		try
			{
			RootPage.setHasUnicodeFields(m_HasUnicodeFields);
			RootPage.setHasDescFields(m_HasDescFields);
			RootPage.validateKeySize(key);
			RootPage.insert(key, m_TableControlPageId,
							(m_IndexType == 1 ||
							 m_IndexType == 2),
							log, transaction, m_NumPkeyColsInIndexKey, m_IndexLevel, checkRootPage);
			}
		finally
			{
			RootPage.releasePage();
			}
		}

	/**
	 * Mirrors insertKey but skips the key size check and takes no transaction.
	 */
	private void deleteKey(btreeKey key, btreeLog log, boolean checkRootPage) throws dbexcpException
		{
		btreeRootPage RootPage = locateRootPage(true);
		try
			{
			RootPage.setHasUnicodeFields(m_HasUnicodeFields);
			RootPage.setHasDescFields(m_HasDescFields);
			RootPage.delete(key, m_TableControlPageId,
							(m_IndexType == 1 ||
							 m_IndexType == 2),
							log, m_NumPkeyColsInIndexKey, m_IndexLevel, checkRootPage);
			}
		finally
			{
			RootPage.releasePage();
			}
		}

    }
