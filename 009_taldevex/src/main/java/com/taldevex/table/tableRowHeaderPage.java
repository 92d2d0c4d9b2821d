package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.transxn.transxnManager;

/**
 * A row header page; it manages the chain of extent pages (partitions).
 */

public class tableRowHeaderPage extends tableRowPage implements dbgaIDefaults, cacheConstants {

	tableRowHeaderPageHdr m_Header = null;

	int getEstimateOfFieldsPerRow() {
		return m_FieldArea.getEsitmateOfFieldsPerRow(getLastRowNumber());
	}

	int getFirstExtentPageId() {
		return m_Header.getFirstExtentPageId();
	}

	int getLastExtentPageId() {
		return m_Header.getLastExtentPageId();
	}

	int getLastRowNumber() {
		return m_Header.getLastRowNumber();
	}

	public int getNumberOfRows() {
		return m_Header.getNumberOfRows();
	}

	/**
	 * Returns the next row number and records it as the last. For example, if the last is 4, it
	 * returns 5 and the last becomes 5. At 0x7fff it returns that value unchanged, and callers
	 * treat it as full.
	 */
	short getNextRowNumber() {

		short next = m_Header.getLastRowNumber();
		if (next == 0x7fff)
			return next;
		m_Header.putLastRowNumber(++next);
		return next;
	}

	public void freePage() throws dbexcpException {

		int firstExtentPageId = m_Header.getFirstExtentPageId();
		// An id of 0 means no extent chain. Otherwise the whole chain from first to last is freed
		// before the page itself.
		if (firstExtentPageId != 0) {
			tableRowExtentPage firstPage = tableStatic.getRowExtentPage(firstExtentPageId);
			tableRowExtentPage lastPage = tableStatic.getRowExtentPage(getLastExtentPageId());
			firstPage.freePageChain(lastPage);
			firstPage.releasePage();
			lastPage.releasePage();
		}

		super.freePage();

	}

	public void initialize() throws dbexcpException {

		prepareForModify();
		m_Header.initialize();
		super.initialize();
	}

	/**
	 * Redo a table root page initialization.
	 */
	public void redoInitialize() throws dbexcpException {
		initialize();
	}

	private void setTopAction() throws dbexcpException {
		transxnManager.getTxnManager().setTopAction();
	}

	/**
	 * Decrement the Row Count by 1.
	 * 
	 * @return boolean true if this header page has a rowcount of 0.
	 */
	boolean deleteRow() throws dbexcpException {
		short value = (short) (m_Header.getNumberOfRows() - 1);
		m_Header.putNumberOfRows(value);
		return (m_Header.getNumberOfRows() == 0);
	}

	int getNumberOfFieldsStoredInRow(int rowNumber) throws dbexcpException {
		return m_FieldArea.getNumberOfFieldsStoredInRow(rowNumber);
	}

	/**
	 * Normal Constructor
	 */
	public tableRowHeaderPage(int pageNumber) throws dbexcpException {
		super(pageNumber);
		int sizeOfHeader = tableRowHeaderPageHdr.sizeOf();
		// The page header sits in front of the row areas.
		m_Header = new tableRowHeaderPageHdr(locateAreas(sizeOfHeader));
	}

	void addRow(int rowNumber) throws dbexcpException {
		prepareForModify();
		short nrows = m_Header.getNumberOfRows();
		m_Header.putNumberOfRows((short) (nrows + 1));
		// The last row number only ever moves up, so a reused lower number leaves it alone.
		if (rowNumber > m_Header.getLastRowNumber())
			m_Header.putLastRowNumber((short) rowNumber);
	}

	void putLastRowNumber(int rowNumber) {
		m_Header.putLastRowNumber((short) rowNumber);
	}

	/**
	 * Ask base class to perform synchronization with Page data block. Then add
	 * header's synchronization.
	 */
	public void synchronizeDataBlock(int opcode) throws dbexcpException {
		super.synchronizeDataBlock(opcode);
		m_Header.synchronizeDataBlock(opcode);
	}

	void updateNumberOfFieldsStoredInRow(int rowNumber, int delta, int rhUpdateSeqNum) throws dbexcpException {
		// The row header's stored field count and the field area's count are both shifted by delta
		// and must stay in step.
		prepareForModify();
		tableRowHeader trhb = getRowHeader(rowNumber);
		trhb.putNumberOfFields((short) (trhb.getNumberOfFields() + delta));
		trhb.putUpdateSequenceNumber(rhUpdateSeqNum);
		trhb.synchronizeDataBlock(1);
		m_FieldArea.updateNumberOfFieldsStoredInRow(rowNumber, delta);
	}

	/**
	 * The row header page has no usable range.
	 */
	protected bufferRange getUsableRange() {
		return null;
	}

	/**
	 * Delete this Page from the Database.
	 */
	public boolean deletePage(tableControlPage controlPage) throws dbexcpException {

		boolean result = false;
		tableRowExtentPage firstPage = null;
		tableRowExtentPage lastPage = null;
		cacheCorePage upsteamPage = null;
		cacheCorePage downsteamPage = null;
		boolean upstreamLatch = false;
		boolean downstreamLatch = false;

		try {

			// Returns false without freeing anything if either neighbour of the extent chain
			// cannot be latched at once. The finally block releases only the latches that were
			// obtained.
			int firstExtentPageId = getFirstExtentPageId();
			// bypass partition code if necessary
			if (firstExtentPageId != 0) {
				int lastExtentPageId = getLastExtentPageId();

				// get and latch a partition chain
				firstPage = tableStatic.getRowExtentPage(firstExtentPageId);
				lastPage = tableStatic.getRowExtentPage(lastExtentPageId);
				upsteamPage = tableStatic.getRowExtentPage(firstPage.getPreviousPageId());
				downsteamPage = tableStatic.getRowExtentPage(lastPage.getNextPageId());

				upstreamLatch = upsteamPage.tryGetLatch((byte) 2);
				if (!upstreamLatch)
					return false;
				downstreamLatch = downsteamPage.tryGetLatch((byte) 2);
				if (!downstreamLatch)
					return false;
			}

			// delete this page
			freePage();
			controlPage.adjustNumberOfPages(-1);

			result = true;

		} finally { // release latches and pages

			if (upstreamLatch)
				upsteamPage.releaseLatchAndPage();
			else if (upsteamPage != null)
				upsteamPage.releasePage();
			if (downstreamLatch)
				downsteamPage.releaseLatchAndPage();
			else if (downsteamPage != null)
				downsteamPage.releasePage();
			if (firstPage != null)
				firstPage.releasePage();
			if (lastPage != null)
				lastPage.releasePage();
		}

		return result;
	}

	/**
	 * Add a partition page to the end of the list of partition pages.
	 */
	void addExtentPage(tableControlPage controlPage, boolean inDdl) throws dbexcpException {

		tableRowExtentPage newPage;
		tableRowExtentPage oldPage = null;
		cacheCorePage afterOldPage = null;

		try {

			int lastExtentPageId = m_Header.getLastExtentPageId();

			// start the top action
			if (!inDdl) // already started?
				setTopAction();

			// First partition page?
			if (lastExtentPageId == 0) {
				// allocate a new table partition page
				newPage = controlPage.allocateExtentPage();
				// prepare row header page and record the extent pointers
				prepareForModify();
				int newPageId = newPage.getPageId();
				m_Header.putFirstExtentPageId(newPageId);
				m_Header.putLastExtentPageId(newPageId);
				// log partition modification (extent pointers)
				tableLog logger = new tableLog();
				// The first extent becomes both the first and last pointer, and both are logged.
				logger.writeHdrPageLog(this, (byte) 1, newPageId, newPageId);
			}

			// Already one or more partition pages
			else {
				// grab the partition page and latch it.
				oldPage = tableStatic.getRowExtentPage(lastExtentPageId);
				// The last extent and its successor are latched before allocation so the chain can
				// be relinked.
				oldPage.getLatch((byte) 2);
				// grab the following partition page and latch it.
				if (oldPage.getNextPageId() != lastExtentPageId) {
					afterOldPage = tableStatic.getRowExtentPage(oldPage.getNextPageId());
					afterOldPage.getLatch((byte) 2);
				}
				// allocate a new table partition page
				newPage = (tableRowExtentPage) oldPage.allocatePage();

				// log partition chaining
				prepareForModify();
				int nPage = newPage.getPageId();
				m_Header.putLastExtentPageId(nPage);
				tableLog logger = new tableLog();
				// -1 logs the first extent pointer as unchanged.
				logger.writeHdrPageLog(this, (byte) 1, -1, newPage.getPageId());
			}

			// prep new page
			newPage.prepareForModify();
			newPage.initialize();
			newPage.releasePage(); // release new page

			// end top action
			if (!inDdl) // top action started?
				transxnManager.getTxnManager().endTopAction();

		} finally {
			if (oldPage != null)
				oldPage.releaseLatchAndPage();
			if (afterOldPage != null)
				afterOldPage.releaseLatchAndPage();
		}
	}

	tableRowHeader getRowHeader(int rowNumber) throws dbexcpException {
		return m_FieldArea.getRowHeader(rowNumber);
	}

	public String toString() {
		return "\tTABLE ROW HEADER PAGE:\n\t\t" + m_Header + "\n" + super.toString();
	}
}
