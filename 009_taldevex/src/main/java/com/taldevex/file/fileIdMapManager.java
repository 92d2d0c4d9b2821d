package com.taldevex.file;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatPageSizeMap;
import com.taldevex.util.utilUpgrade;

public class fileIdMapManager {
	private static int MAX_PAGESIZES = 16;
	private static fileIdMapManager m_CurrentFileIdMapManager = null;

	public boolean m_RecoveryInProgress = false;

	//This table is initialized to 0
	//0 means that this entry is empty
	private int m_PageSizeTable[] = null;
	private int m_TableMaxPageSize;
	/**
	 * m_TableMaxPageSize only tracks sizes up to this value.
	 */
	private final int TBL_MAX_PAGESIZE = 32; //maximum pagesize the table supports

	private synchronized int getFreeEntry()
	{
		for (int i = 0; i < MAX_PAGESIZES; i++)
		{
			if (m_PageSizeTable[i] == 0)
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the max pagesize present in the directory
	 */
	public final int getMaxPageSize()
	{
		return m_TableMaxPageSize;
	}

	public fileIdMapManager()
	{
		reset();
	}
	
	public final synchronized void addDefaultPageSizeToCatalog() throws dbexcpException
	{
		insertIntoCatalog(0, m_PageSizeTable[0], 0);
	}

	public void close()
	{
		// Only the table is cleared; m_TableMaxPageSize and the recovery flag keep their values.
		reset();
	}

	//During recovery, initialize is called only when needed
	public synchronized void initialize() throws dbexcpException
	{
		collxnIEnumerator pageSizesInDir = (new syscatPageSizeMap()).selectRowArray(0).elements();
		while (pageSizesInDir.hasMoreElements())
		{
			syscatPageSizeMap row = (syscatPageSizeMap) pageSizesInDir.nextElement();
			int pageSize = row.getPageSize();
			int pageSizeId = row.getPageSizeId();
			// A catalog page size id of MAX_PAGESIZES or more falls outside the table and throws.
			m_PageSizeTable[pageSizeId] = pageSize;
			if ( (pageSize > m_TableMaxPageSize) && (pageSize <= TBL_MAX_PAGESIZE))
				m_TableMaxPageSize = pageSize;
		}
	}

	private void reset()
	{
		m_PageSizeTable = new int[MAX_PAGESIZES];
		for (int i = 0; i < MAX_PAGESIZES; i++)
			m_PageSizeTable[i] = 0;
	}

	public final boolean getRecovery()
	{
		return m_RecoveryInProgress;
	}

	/**
	 * Add a new file.
	 * @param	pageId a page id of the last file of the page size group.
	 * @return int the page id of page zero of the newly added file.
	 */
	public final synchronized int addNewFileToPageSize(int pageId) throws dbexcpException
	{
		fileIdMap newFileMap = new fileIdMap(pageId);
		int pageSizeId = newFileMap.getPageSizeId();
		//during recovery, load the table here so that a load failure is thrown
		//instead of returning a page size of 0
		if (m_RecoveryInProgress && m_PageSizeTable[pageSizeId] == 0)
		{
			initialize();
		}
		int pageSizeK = getPageSizeInK(pageSizeId);
		// The new file takes the next relative id after the file holding pageId. The catalog row
		// is updated before the new page id is built.
		int relativeFileId = newFileMap.getRelativeFileId()+1;
		updateCatalog(pageSizeId, pageSizeK, relativeFileId);
		newFileMap = new fileIdMap(pageSizeId, relativeFileId);
		// 0 offset for PageZeroPage
		return newFileMap.constructPSGroupPageIdFor(0);
	}

	private synchronized int getPageSizeId(int pageSize)
	{
		// A page size of 0 maps to id 0.
		if (pageSize == 0) return 0;
		for (int i = 0; i < MAX_PAGESIZES; i++)
		{
			if (m_PageSizeTable[i] == pageSize)
			{
				return i;
			}
		}
		return -1;
	}
	/**
	 * Returns the page size in K for the given page size id.
	 * During recovery the table is loaded on demand; if that fails, 0 is returned.
	 */ 

	public final int getPageSizeInK(int pageSizeId)
	{
		try
		{
			// During recovery the table is loaded only when the entry is empty. A load failure
			// returns 0 instead of throwing.
			if (m_RecoveryInProgress && m_PageSizeTable[pageSizeId] == 0)
			{
				initialize();
			}
		}catch (dbexcpException excp)
		{
			System.out.println(" Exception during recovery " + excp);
			return 0;
		}
		return m_PageSizeTable[pageSizeId];
	}

	public final void addDefaultPageSize(int pageSize)
	{
		m_PageSizeTable[0] = pageSize;
		m_TableMaxPageSize = pageSize;
	}
	
	public final synchronized void addPageSizeToCatalog(int pageSizeInK) throws dbexcpException
	{
		if (pageSizeInK == 0) return;
		int pageSizeId = getPageSizeId(pageSizeInK);
		// A size already in the table returns here, so repeated calls insert no second catalog
		// row.
		if (pageSizeId >= 0) return;
		//page size not yet in the table, so take a free entry
		if (pageSizeId != 0)
		{
			// The first empty slot becomes the id. Slot 0 is taken only when no default page size
			// was set.
			pageSizeId = getFreeEntry();
		}
		if (pageSizeId < 0)
		{
			String[] parms = new String[2];
			parms[0] = Integer.toString(pageSizeInK);
			parms[1] = Integer.toString(MAX_PAGESIZES);
			throw new dbexcpException(10029, parms);
		}
		// The catalog row is inserted before the table changes, so a failed insert leaves the
		// table as it was.
		insertIntoCatalog(pageSizeId, pageSizeInK, 0);
		m_PageSizeTable[pageSizeId] = pageSizeInK;
		if ((pageSizeInK > m_TableMaxPageSize) && (pageSizeInK <= TBL_MAX_PAGESIZE))
			m_TableMaxPageSize = pageSizeInK;
	}

	public int constructPSGroupPageIdFor(int pageSize, int offset)
	{
		// A page size not in the table yields id -1.
		return (new fileIdMap(getPageSizeId(pageSize), 0)).constructPSGroupPageIdFor(offset);
	}

	private synchronized void insertIntoCatalog(int pageSizeId, int pageSizeInK, int relativeFileId) throws dbexcpException
	{
		syscatPageSizeMap pageSizeMap = new syscatPageSizeMap();
		pageSizeMap.putPageSizeId(pageSizeId);
		pageSizeMap.putPageSize(pageSizeInK);
		pageSizeMap.putMaxFileId(relativeFileId); //Max file id starts with relative id 0;
		pageSizeMap.insertRow();
	}

	private synchronized void updateCatalog(int pageSizeId, int pageSizeInK, int relativeFileId) throws dbexcpException
	{
		syscatPageSizeMap pageSizeMap = new syscatPageSizeMap();
		pageSizeMap.putPageSizeId(pageSizeId);
		pageSizeMap.putPageSize(pageSizeInK);
		pageSizeMap.putMaxFileId(relativeFileId);
		pageSizeMap.updateRow();
	}
	
	public final void setRecovery(boolean aState)
	{
		m_RecoveryInProgress = aState;
	}

	public collxnIEnumerator getAllFileIdMaps()
		throws dbexcpException
	{
		collxnVector vector = new collxnVector();

		collxnIEnumerator pageSizesInDir = (new syscatPageSizeMap()).selectRowArray(0).elements();
		while (pageSizesInDir.hasMoreElements()) {
			syscatPageSizeMap row = (syscatPageSizeMap) pageSizesInDir.nextElement();
			int pageSizeId = row.getPageSizeId();
			int maxFileId = row.getMaxFileId();
			// Relative ids run from 0 through maxFileId inclusive.
			for (int j = 0; j <= maxFileId; j++)
			{
				vector.addElement(new fileIdMap(pageSizeId, j));
			}
		}
		return vector.elements();
	}

	public static synchronized fileIdMapManager getFileIdMapManager()
	{
		// Created on the first call and shared by every later caller.
		if (m_CurrentFileIdMapManager == null)
		{
			m_CurrentFileIdMapManager = new fileIdMapManager();
		}
		return m_CurrentFileIdMapManager;
	}

	public void upgradeTo4_1(String dirname) throws dbexcpException
	{
		utilUpgrade upgrade = new utilUpgrade(dirname);
		upgrade.start();
		syscatColumns col =  new syscatColumns();
		// Registers column MAXFILEID for table id 26 with default "0", between upgrade start and
		// end.
		col.putTableId(26);
		col.putColumnName("MAXFILEID");
		col.putColumnId(2);
		col.putPosition(2);
		col.putColumnType(4);
		col.putColumnLength(10);
		col.putColumnScale(0);
		col.putNullType((byte) 1);
		col.putDefValue("0");
		col.insertRow();
		upgrade.end();
	}
}
