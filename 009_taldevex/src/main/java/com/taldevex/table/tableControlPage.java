package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.check.checkCheck;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dt.dtNumber;
import com.taldevex.lob.lobPage;
import com.taldevex.lob.lobPageFactory;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.transxn.transxnManager;

/**
 * The first page of a table is a control page.  The information stored
 * in the control page describe the table itself.  The control page is defined
 * as:
 *<br><PRE>
 *    control page:
 *       - data page header
 *    ====================
 *       - extent page chain
 *       - LOB page chain
 *       - number of pages
 *       - number of rows
 *       - update sequence number
 *       - autoincrement delta
 *       - autoincrement value
 *</PRE><br>
 *
 */
public class tableControlPage extends dpageDataPage implements dbgaIDefaults, tableLogConstants {
	/**
	 * Parsed view of the header at the start of the data page's usable range; every setter below
	 * calls prepareForModify before changing it.
	 */
	private tableControlPageHdr		m_Header = null;

	/**
	 * Stays null until a non-empty delta is read from the page or set through
	 * putAutoIncrementDelta, and getNextAutoIncrementValue needs it set.
	 */
	private dtNumber				m_AutoIncrementDelta = null;

	private static tableRowHeaderPageFactory m_TableRowHeaderPageFactory = new tableRowHeaderPageFactory();
	private static tableRowExtentPageFactory m_TableRowExtentPageFactory = new tableRowExtentPageFactory();
	private static lobPageFactory m_LobPageFactory = new lobPageFactory();

	/**
	  * Return the extent page id
	  */
	public int getFirstExtendPageId()
	{
		return (m_Header.getExtentPageChain());
	}
	/**
	  * Return the lob page id
	  */
	public int getFirstLobPageId()
	{
		return (m_Header.getLobPageChain());
	}
	/**
	  * Return the first free page on the page chain
	  */
	int getFirstPageId()
	{
		return (getNextPageId());
	}
	/**
	  * Return the last free page on the page chain
	  */
	int getLastPageId()
	{
		return (getPreviousPageId());
	}
	/**
	 *  Get the number of allocated pages
	 *
	 *  @return		The number of allocated pages
	 */
	public int getNumberOfPages()
	{
		return (m_Header.getNumberOfPages());
	}
	/**
	 *  Get the number of rows in the table.
	 *
	 *  @return		The number of rows
	 */
	public int getNumberOfRows()
	{
		return m_Header.getNumberOfRows();
	}
	/**
	 *  Get the upate sequence number for this page.
	 *
	 *  @return		The update sequence number
	 */
	int getUpdateSequenceNumber()
	{
		return (m_Header.getUpdateSequenceNumber());
	}
	/**
	 *  Add a page to the table's page chain
	 */
	void addNewPage()
		throws dbexcpException
	{
		// The last page is only tried, not waited for, so each failed attempt goes round the loop
		// again.
		while (true)
		{
			boolean controlPageIsLatched = false;
			boolean pageIsLatched = false;
			tableRowHeaderPage tableRowHeaderPage = null;
			try {
				getLatch((byte) 2);
				controlPageIsLatched = true;

				// The control page's previous page is the last row header page in the chain, the
				// same id getLastPageId returns.
				tableRowHeaderPage = (tableRowHeaderPage)getPreviousPage(m_TableRowHeaderPageFactory);

				// retry until the last page of the chain can be latched
				pageIsLatched = tableRowHeaderPage.tryGetLatch((byte) 2);
				// The continue runs the finally block first, so the control page latch and the
				// fetched page are released before the next try.
				if (!pageIsLatched)
					continue;

				// The new page is allocated after the current last page, which must still be
				// latched here.
				tableRowHeaderPage newPage = (tableRowHeaderPage)tableRowHeaderPage.allocatePage(m_TableRowHeaderPageFactory);
				newPage.initialize();
				newPage.releasePage();

				// The count and the log record are updated while the control page latch is still
				// held.
				adjustNumberOfPages(1);

				new tableLog().writeCPLog(this, (byte) 2, 1);
				return;
			} finally {
				if (pageIsLatched)
					tableRowHeaderPage.releaseLatch();
				if (tableRowHeaderPage != null)
					tableRowHeaderPage.releasePage();	
				if (controlPageIsLatched)
					releaseLatch();
			}
		}
	}
	/**
	 *  Free the row extent page chain
	 */
	void freeExtentPageChain()
		throws dbexcpException
	{
		// get the first extent page on the chain
		int pageId = m_Header.getExtentPageChain();
		// A chain id of 0 means no extent page was ever allocated, so there is nothing to free.
		if (0 != pageId)
		{
			tableRowExtentPage tableRowExtentPage = tableStatic.getRowExtentPage(pageId);
			tableRowExtentPage.deferFreePageChain();
			tableRowExtentPage.releasePage();
		}
	}
	/**
	 *  Free the LOB page chain
	 */
	void freeLobPageChain()
		throws dbexcpException
	{
		// get the first LOB page on the chain
		int pageId = m_Header.getLobPageChain();
		// A chain id of 0 means no LOB page was ever allocated, so there is nothing to free.
		if (0 != pageId)
		{
			lobPage lobPage = tableStatic.getLobPage(pageId);
			lobPage.deferFreePageChain();
			lobPage.releasePage();
		}
	}
	/**
	 *  Initialize the control page and allocate the first row header page.
	 */
	void initialize()
		throws dbexcpException
	{
		// The page is marked modified before the header is reset.
		prepareForModify();
		m_Header.initialize();
		tableRowHeaderPage rhp = (tableRowHeaderPage) allocatePage(m_TableRowHeaderPageFactory);
		rhp.initialize();
		rhp.releasePage();
	}

	/**
	 * Resets only the header; unlike initialize it allocates no row header page.
	 */
	public void redoInitialize() throws dbexcpException {
		prepareForModify();
		m_Header.initialize();
	}
/**
 * Allocate a new extent page after the last one on the chain and make it
 * the head of the extent page chain.
 */
public void upgradeFrom43To44() throws dbexcpException {

	// A table with no extent chain needs no change.
	if (this.getFirstExtendPageId() == 0)
		return;

	//find the last page on the table chain
	tableRowExtentPage extentPageFirst = tableStatic.getRowExtentPage(this.getFirstExtendPageId());
	// The previous page of the chain head is the last page of the chain.
	tableRowExtentPage extentPageLast = (tableRowExtentPage)extentPageFirst.getPreviousPage(new tableRowExtentPageFactory());
	extentPageFirst.releasePage();

	//allocate a new extent page
	tableRowExtentPage newExtentPage = (tableRowExtentPage)extentPageLast.allocatePage();

	//buffer the header
	this.prepareForModify();
	
	//put the link to the new extent page in the control page
	int newPageId = newExtentPage.getPageId();
	// The header now points at the new page as the chain head.
	m_Header.putExtentPageChain(newPageId);

	//write to the log
	new tableLog().writeCPLog(this, (byte) 3, newPageId);

	//release pages
	extentPageLast.releasePage();
	newExtentPage.releasePage();
	
}
	/**
	 * This function gets control page information from a pointbase
	 * table file.
	 *
	 * @param key		cacheCorePage number
	 */
	public tableControlPage(int key)
		throws dbexcpException
	{
		// The base class's usable range is used on purpose, because this class's own override
		// starts after the header.
		super(key);	

		/* The control page header starts at the beginning of the
		 * data page's usable range.
		 */
		bufferRange range = super.getUsableRange();

		m_Header = new tableControlPageHdr(range);
	}

	/**
	 *  Adjust the number of pages by the given amount.
	 *
	 *  @param		count	The count to be added to the total number of pages
	 */
	void adjustNumberOfPages(int count)
		throws dbexcpException
	{
		// A negative count lowers the total; the sum is not range checked.
		prepareForModify();
		m_Header.putNumberOfPages(m_Header.getNumberOfPages() + count);
	}
	/**
	 *  Adjust the number of rows for the table.
	 *
	 *  @param		count	The count to be added to the total number of rows
	 */
	void adjustNumberOfRows(int count)
		throws dbexcpException
	{
		prepareForModify();
		m_Header.putNumberOfRows(m_Header.getNumberOfRows() + count);
	}
	/**
	 *  Allocate the first LOB page.
	 */
	public void allocateFirstLobPage(int firstLobPage)
		throws dbexcpException
	{
		lobPage lobPage = (lobPage) spmgrStatic.allocatePage(m_LobPageFactory, firstLobPage, false);
		prepareForModify();
		m_Header.putLobPageChain(lobPage.getPageId());
		new tableLog().writeCPLog(this, (byte) 4, lobPage.getPageId());
		lobPage.releasePage();
	}
	/**
	 *  Method to set the row extent chain
	 */
	void putExtentPageChain(int pageChain)
		throws dbexcpException
	{
		prepareForModify();
		m_Header.putExtentPageChain(pageChain);
	}
	/**
	 *  Method to set the LOB chain
	 */
	void putLobPageChain(int pageChain)
		throws dbexcpException
	{
		prepareForModify();
		m_Header.putLobPageChain(pageChain);
	}
	/**
	 *  Method called when the buffer needs to be synchronized with the
	 *  data portion of the page.
	 *
	 *  @param		command		Synchronization command
	 */
	public void synchronizeDataBlock(int command)
		throws dbexcpException
	{
		// The base page syncs first, then the header over its own range.
		super.synchronizeDataBlock(command);

		m_Header.synchronizeDataBlock(command);

		// Init the autoincrement delta value from buffer
		//
		if (command == 0 && !m_Header.getAutoIncrementDelta().isNull())
			if (m_Header.getAutoIncrementDelta().getLength() != 0)
				InitAutoIncrementDelta(m_Header.getAutoIncrementDelta());
		
	}
	/**
	 *  Retrieve the usable portion of the buffer.
	 *
	 *  @return		The usable buffer range portion of the array
	 */
	protected bufferRange getUsableRange()
		throws dbexcpException
	{
		// getUsableRange is overridden so that row data never overlaps the control page header.
		checkCheck.check();

		/* Call the super class to get its range.  Shift the new range over by
		 * the size of the tableControlPageHdr
		 */
		bufferRange range = super.getUsableRange();
		// Callers get the range starting sizeOf() bytes further in; for example, a base range
		// starting at offset 40 is returned starting at 60.
		range.seekRelative(tableControlPageHdr.sizeOf());
		return (range);
	}
	/**
	 * Init the aoutoincrement delta value.
	 */
	private void InitAutoIncrementDelta(bufferRange range)
		throws dbexcpException
	{
		m_AutoIncrementDelta = new dtNumber();
		m_AutoIncrementDelta.setBufferRange(range);
		m_AutoIncrementDelta.setExact(true);
	}
	/**
	 * Set the aoutoincrement delta value.
	 */
	void putAutoIncrementDelta(bufferRange range)
		throws dbexcpException
	{
		prepareForModify();
		m_Header.putAutoIncrementDelta(range);

		// Init the autoincrement delta value
		//
		InitAutoIncrementDelta(range);
	}
	/**
	 * Set the aoutoincrement value.
	 */
	void putAutoIncrementValue(bufferRange range)
		throws dbexcpException
	{
		prepareForModify();
		m_Header.putAutoIncrementValue(range);
	}
	/**
	 * Get the cache manager
	 */
	private cacheManager getCacheManager()
	{
		return (cacheManager.getCacheManager());
	}
	/**
	 * Get the aoutoincrement value.
	 */
	private dtNumber getAutoIncrementValue()
		throws dbexcpException
	{
		dtNumber nextAutoIncrementValue = new dtNumber();
		nextAutoIncrementValue.setBufferRange(m_Header.getAutoIncrementValue());
		nextAutoIncrementValue.setExact(true);

		return (nextAutoIncrementValue);
	}
	/**
	 *  Get the next value for an autoincrement field.
	 */
	dtNumber getNextAutoIncrementValue(int SQLType)
		throws dbexcpException
	{
		// Throws NullPointerException if no delta has been loaded or set.
		m_AutoIncrementDelta.setSQLType(SQLType);
		dtNumber autoIncrementValue = getAutoIncrementValue();

		autoIncrementValue.setSQLType(SQLType);
		
		dtNumber result = new dtNumber();
		result.setExact(true);						// fix the number
		// The result is the stored value plus the delta; with value 10 and delta 5 it is 15.
		result.add(autoIncrementValue, m_AutoIncrementDelta); 

		// The sum is stored, so the caller receives the new value and the next call starts from
		// it.
		putAutoIncrementValue(result.getBufferRange());

		return (result);
	}
	/**
	 *  Set the autoincrement field value
	 *  Only replace an existing value if the new value is greater
	 *  than the existing value
	 */
	boolean setAutoIncrementValue(dtNumber nextAutoIncrementValue, boolean isGreater)
		throws dbexcpException
	{
		// With isGreater, a stored value larger than the new one is kept and false is returned; an
		// equal value is still written.
		if ((true == isGreater) && (getAutoIncrementValue().compareTo(nextAutoIncrementValue) > 0))
			return (false);

		putAutoIncrementValue(nextAutoIncrementValue.getBufferRange());
		return (true);
	}
	/**
	 * Allocate a LOB page.  This also allocates the first lob page
	 * if one does not exist for the table.
	 *
	 * @return		The lob page
	 */
	public synchronized lobPage allocateLobPage()
		throws dbexcpException
	{
		lobPage lobPage = null;

		// get the first LOB page on the chain
		int pageId = m_Header.getLobPageChain();
		boolean pageIsLatched = false;
		try 
		{
			// Only when the table has no LOB chain yet is the control page latched to create the
			// first page.
			if (0 == pageId)
			{
				getLatch((byte) 2);
				pageIsLatched = true;
				// allocate an initial LOB page
				transxnManager.getTxnManager().setTopAction();
				lobPage firstLobPage = (lobPage) spmgrStatic.allocatePage(m_LobPageFactory, 0, false);
				prepareForModify();
				m_Header.putLobPageChain(firstLobPage.getPageId());
				new tableLog().writeCPLog(this, (byte) 4, firstLobPage.getPageId());
				transxnManager.getTxnManager().endTopAction();
				pageId = firstLobPage.getPageId();
				firstLobPage.releasePage();
			}
			lobPage = tableStatic.getLobPage(pageId);
			lobPage.getLatch((byte) 2);
			// New LOB pages are always allocated from the chain head, which stays latched until
			// the finally block.
			return ((lobPage) lobPage.allocatePage());
		} 
		finally
		{
			if (pageIsLatched)
				releaseLatch();
			if (lobPage != null)
				lobPage.releaseLatchAndPage();
		}
	}
	/**
	 * Allocate a row extent page
	 */
	synchronized tableRowExtentPage allocateExtentPage()
		throws dbexcpException
	{
		tableRowExtentPage tableRowExtentPage = null;
		try 
		{
			// get the first extent page on the chain
			int pageId = m_Header.getExtentPageChain();
			// The first extent page is created only when the header holds no chain.
			if (0 == pageId)
			{
				// allocate an initial extent page
				transxnManager.getTxnManager().setTopAction();
				tableRowExtentPage firstExtentPage = (tableRowExtentPage) spmgrStatic.allocatePage(m_TableRowExtentPageFactory, this.getPageId(), true);
				prepareForModify();
				m_Header.putExtentPageChain(firstExtentPage.getPageId());
				new tableLog().writeCPLog(this, (byte) 3, firstExtentPage.getPageId());
				transxnManager.getTxnManager().endTopAction();
				pageId = firstExtentPage.getPageId();
				firstExtentPage.releasePage();
			}
			tableRowExtentPage = tableStatic.getRowExtentPage(pageId);
			tableRowExtentPage.getLatch((byte) 2);
			return ((tableRowExtentPage) tableRowExtentPage.allocatePage());
		}
		finally
		{
			if (tableRowExtentPage != null)
			{
				tableRowExtentPage.releaseLatchAndPage();
			}
		}
	}
	/**
	 * Return a string describing this page.  Generally intended
	 * for testing purposes.
	 */
	public String toString()
	{
		String pageString = "\n\tTABLE CONTROL PAGE:" +
							" PageId="+getPageId() +
							"\n\t\t" +
							m_Header;

		return (pageString);
	}
}
