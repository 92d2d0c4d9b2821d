package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;

/**
 * Groups one row header page, always kept at index 0 of m_PageVector, with its chain of extent
 * pages, which are loaded on demand at indexes 1 and up. The control page latch is tracked
 * separately so that it is taken and released at most once.
 */
public class tableRowPageGroup implements cacheConstants {
	private tableControlPage m_ControlPage = null;
	private tablePageVector m_PageVector = new tablePageVector();
	private int m_RowHeaderPageId = 0;
	private boolean m_FreePage = false;
	private boolean m_ControlPageLatched = false;
	private int m_Index = 0;
	private boolean m_ReplicationFlag = false;
	private boolean m_LogOffFlag = false;

	int getControlPageId() {
		return (m_ControlPage.getPageId());
	}
	int getLastRowNumber() throws dbexcpException {
		return (getRowHeaderPage().getLastRowNumber());
	}
	int getNextPageId() throws dbexcpException {
		return (getRowHeaderPage().getNextPageId());
	}
	int getNumberOfRows() throws dbexcpException {
		return (getRowHeaderPage().getNumberOfRows());
	}	
	public int getPageId() throws dbexcpException {
		return (m_RowHeaderPageId);
	}

	/*
	 * getRowHeaderPageId
	 *
	 * This function returns the page id of the row header page.
	 */
	public int getRowHeaderPageId() {
		return (m_RowHeaderPageId);
	}
	int getSizeOfBitmap() throws dbexcpException {
		return (getRowHeaderPage().getSizeOfBitmap());
	}
	private void getExtentPageLatches() {
		m_PageVector.getExtentPageLatches((byte) 2);
	}
	void releaseAllLatches() {
		releaseControlPageLatch();
		releasePageLatches(true);
		releaseReorgLatches();
	}
	void releaseControlPageLatch() {
		// The flag makes a repeated release, and a repeated get, do nothing.
		if (m_ControlPageLatched) {
			m_ControlPage.releaseLatch();
			m_ControlPageLatched = false; 
		} 
	}
	private void releaseReorgLatches() {
		m_PageVector.releaseReorgLatches();
	}
	void releaseResources() throws dbexcpException {
		releaseControlPageLatch();
		m_PageVector.releaseResources();
	}
	private void setTopAction() throws dbexcpException {
		transxnManager.getTxnManager().setTopAction();
	}
	public final boolean getReplicationFlag() {
		return true;
	}
	boolean isHdrPageEmpty() throws dbexcpException {
		if (getRowHeaderPage().getNumberOfRows() == 0) {
			return true;
		} else {
			return false;
		} 
	}
	private void getControlPageLatch(byte latchMode) {
		if (!m_ControlPageLatched) {
			m_ControlPage.getLatch(latchMode);
			m_ControlPageLatched = true; 
		} 
	}
	private void getHeaderPageLatch(byte latchMode) {
		m_PageVector.getLatch(0, latchMode);
	}
	private int getNumberOfFieldsStoredInRow(int rowNumber) throws dbexcpException {
		return(getRowHeaderPage().getNumberOfFieldsStoredInRow(rowNumber));
	}
	int getRowNumberNext(int rowNumber) throws dbexcpException {
		tableRowPage rowPage = getRowHeaderPage();
		// Until the header page index is built, the given row number is returned unchanged.
		if (rowPage.isIndexDone()) {
			return (rowPage.getNextRN(rowNumber));
		} else {
			return (rowNumber);
		}
	}
	private int getRowPageIndex(int pageId) {
		int pageIndex;
		// Linear search over loaded pages only. Returns -1 when the page is not loaded in this
		// group.
		for (pageIndex = 0; pageIndex < m_PageVector.size(); pageIndex++) {
			if (pageId == m_PageVector.getPageAt(pageIndex).getPageId()) {
				return pageIndex;
			} 
		}
		return -1;
	}
	public tableRowPageGroup(int rowHeaderPageId) {
		this(null, rowHeaderPageId);
	}
	void clearSkipBit(int recid) throws dbexcpException {
		tableRowPage rowPage = getRowHeaderPage();
		rowPage.clearSkipBit(recid);
	}	

/*
 * reinitialize
 *
 * This function resets the members of this object so that it can be
 * reused for another row header page.
 */
	public void reinitialize(int rowHeaderPageId) throws dbexcpException {
		m_RowHeaderPageId = rowHeaderPageId;
		// Only the loaded pages and flags are cleared. m_ControlPage is kept for the next header
		// page.
		m_PageVector.setSize(0);
		m_FreePage = false;
		m_ControlPageLatched = false;
		m_ReplicationFlag = false;
		m_LogOffFlag = false;
	}
///////////////////////////////////////////////////////////////////////////
// These two function release a latch on the page. We need to do this at //
// different places and so, we need a latch/unlatch with page index only. //
///////////////////////////////////////////////////////////////////////////
	private void releasePageLatch(int pageIndex) {
		m_PageVector.releasePageLatch(pageIndex);
	}
	private void releaseReorgLatch(int pageIndex) {
		m_PageVector.releaseReorgLatch(pageIndex);
	}
/*
 * Reorganizes the bitmap of the row header page.
 */
	void reorgBitmap(int lockDuration) throws dbexcpException {
		tableRowPage rowPage = getRowHeaderPage();
		rowPage.reorgBitmap(lockDuration);
	}
/*
 * getLatch (Gets a latch on the row page at the given index.)
 */
	void getLatch(int pageIndex, byte latchMode) {
		m_PageVector.getLatch(pageIndex, latchMode);
	}
	void updateNumberOfFieldsStoredInRow(int rowNumber, int numberOfFields,
			int updateSequenceNumber) throws dbexcpException {
		tableRowHeaderPage rowHeaderPage = getRowHeaderPage();
		getHeaderPageLatch((byte) 2);
		rowHeaderPage.updateNumberOfFieldsStoredInRow(rowNumber, 
				numberOfFields, updateSequenceNumber);
	}
	private void releasePageLatches(boolean force) {
		m_PageVector.releasePageLatches(force);
	}
	public final void setLogOffFlag(boolean logOffFlag) {
		m_LogOffFlag = logOffFlag;
	}
	public final void setReplicationFlag(boolean replicationFlag) {
		m_ReplicationFlag = replicationFlag;
	}
	tableControlPage getControlPage() {
		return m_ControlPage;
	}

	public tableRowPageGroup(tableControlPage controlPage, int rowHeaderPageId) {
		m_ControlPage = controlPage;
		m_RowHeaderPageId = rowHeaderPageId;
	}
	private int insertField(tableField FieldForTry) throws dbexcpException {
		int i = 0;
		// Tries each page from index 0 in order. It returns only on success, because getRowPage
		// with autoExtend true adds an extent page whenever the index runs past the chain.
		while (true) {
	/*
	 * The following method returns the row page at index i of this group,
	 * adding a new extent page when there is none at that index.
	 */
			tableRowPage rowPage = getRowPage(i, true);
			getLatch(i, (byte) 2);
			if (rowPage.insertField(FieldForTry)) {
				return i; // Inserted into this page. break.
			} else {
				i += 1; // Try next row extent page of the same tableRow.
			} 
		}
	} 
	/*
	 * The following inserts the field starting at the given page index and
	 * loads the control page by its id if it is not set yet.
	 */
	int insertField(tableField FieldForTry, int startLoop, 
					int controlPageId) throws dbexcpException {
		int i = startLoop;
		while (true) {
			/*
			 * The following method returns the row page at index i of this group,
			 * adding a new extent page when there is none at that index.
			 */
			tableRowPage rowPage = getRowPage(i, true);
			getLatch(i, (byte) 2);
			if (rowPage.insertField(FieldForTry)) {
				return i; // Inserted into this page. break.
			}else {
				// The control page is looked up only once a page has no room, because extending
				// the chain passes m_ControlPage to addExtentPage.
				if (m_ControlPage == null) 
					m_ControlPage = tableStatic.getControlPage(controlPageId);				
				i++; 
			} 
		}	
	} 
	public boolean getRow(int rowNum, tableRow Row) throws dbexcpException {
		try {
			tableRowHeaderPage rowHeaderPage = getRowHeaderPage();
			getHeaderPageLatch((byte) 1);
			tableRowHeader rowHeader = rowHeaderPage.getRowHeader(rowNum);
			if (rowHeader == null) {
				return false; // Row is already deleted.
			}
			int numberOfFields = rowHeader.getNumberOfFields();
			if (numberOfFields == 0) {
				return false; // Row is already deleted.
			} 
			Row.setRowNumber(rowNum);
			Row.setPageId(this.getPageId());
			Row.setRowTS(rowHeader.getUpdateSequenceNumber());
			tableField Field;
			collxnIEnumerator fieldEnum = Row.elements();
			while (fieldEnum.hasMoreElements()) {
				Field = (tableField)fieldEnum.nextElement();
				if (Field == null) continue;
				int i = 0;
				while (true) {
					// Only the page currently being searched stays latched. Earlier pages are
					// released as the loop moves on.
					if (i > 0) { // Release the latch on the previous page.
						releasePageLatch(i-1); 
					} 
					tableRowPage rowPage = getRowPage(i, false);
					// The field was not found on any page of the chain, so it is returned as a
					// null buffer range.
					if (rowPage == null) {
						Field.setValue(bufferRange.getNullBufferRange());
						Field.setRowNumber(rowNum);
						break;
					}
					getLatch(i, (byte) 1);
					if (rowPage.getField(rowNum, Field)) {
						break;
					}
					i += 1; // Move to the next row page in this group.
				} 
			}
			return true;
		}
		finally {
			// Runs on every exit, including the early returns for deleted rows.
			releasePageLatches(true);
		}
	}
	void updateRow(tableRow Row) throws dbexcpException {
		transxnBase Trans;
		tableLog tblLog;
		collxnIEnumerator rowEnum; 
		tableField Field;
		try {
			Trans = getCurrentTransaction();
			if (getReplicationFlag() && m_LogOffFlag == false) {
				tableLog repLog = new tableLog(Row, this);
				getAllFields(Row, repLog);
				repLog.writeRepTblLog(Trans);
			}
			tblLog = new tableLog(Row, this);
			int numberOfFields = 0;
			rowEnum = Row.elements();
			while (rowEnum.hasMoreElements()) {
				Field = (tableField)rowEnum.nextElement();
				if (Field == null || Field.getUpdateValue() == null 
						|| Field.fieldIsNull()) continue;
				tableRowPage rowPage = Field.getRowPage();
				m_Index = getRowPageIndex(rowPage.getPageId());
				tblLog.addFieldToPage(m_Index, Field);
				getLatch(m_Index, (byte) 2);
				rowPage.deleteField(Field);
				// Starts at 0 and counts down once per deleted field, so a negative value means a
				// delete log is needed. For example, two updated fields leave -2.
				numberOfFields -= 1;
				// Make a copy of the value before overwriting it with new value 
				// because after the latch is obtained and the field is deleted,
				// we can set a new value in the field.
				Field.makeValueCopy();
			}
			if (numberOfFields < 0 && m_LogOffFlag == false) {
				tblLog.setControlPageId(m_ControlPage.getPageId());
				tblLog.writeDelTblLog(false, Trans);
			} 
			// Keeps the count after deletes. A different count after reinsertion means at least
			// one field was written again, so an insert log follows.
			int numberOfFieldsOld = numberOfFields;
			tblLog = new tableLog(Row, this); 
			rowEnum = Row.elements();
			while (rowEnum.hasMoreElements()) {
				Field = (tableField)rowEnum.nextElement();
				if (Field == null || Field.getUpdateValue() == null) continue;
				// Swaps value and update value, so the new value is stored while the previous one
				// stays reachable through the update value.
				bufferRange fieldValue = Field.getValue();
				Field.setValue(Field.getUpdateValue());
				Field.setUpdateValue(fieldValue);
				// A field whose new value is null is left deleted and not reinserted.
				if (!Field.fieldIsNull()) {
					int index = insertField(Field);
					numberOfFields += 1;
					tblLog.addFieldToPage(index, Field);
				}
			}
			// Read before updateNumberOfFieldsStoredInRow changes the header. A sequence number of
			// 7 becomes 8.
			int updateSequenceNumber = 
				getRowHeaderPage().getRowHeader(Row.getRowNumber())
					.getUpdateSequenceNumber() + 1;
			updateNumberOfFieldsStoredInRow(Row.getRowNumber(), 
								numberOfFields, updateSequenceNumber);
			if (m_LogOffFlag == false) {
				tblLog.writeHdrLog(numberOfFields, updateSequenceNumber, Trans);
			}
			if (numberOfFieldsOld != numberOfFields && m_LogOffFlag == false) {
				tblLog.setControlPageId(m_ControlPage.getPageId());	
				tblLog.writeInsTblLog(false, Trans);
			}
		}
		finally {
			releasePageLatches(true);
		}
	} 
	boolean insertRow(tableRow Row) throws dbexcpException {
		try {
			transxnBase Trans = getCurrentTransaction();
			tableRowHeaderPage rowHeaderPage = getRowHeaderPage();
			getLatch(0, (byte) 2);
			/*
			 * The row cannot be inserted here if it cannot be prepared for this
			 * header page, or if the header page has at least one row and the
			 * space available is less than that required by the row + the
			 * page_reserve space.
			 */
			if (!Row.prepareForInsert(rowHeaderPage) || 
					rowHeaderPage.getNumberOfRows() != 0 && 
					!(rowHeaderPage.isSpaceAvailable(Row.getStorageSize() +
						(rowHeaderPage.getPageSize() * dbgaProperties.
							getPropertiesTablePageReserve())/100))) {
				releaseAllLatches();
				return false;
			}
			/*
			 * Take a row lock on the row number. If it is not granted at once,
			 * wait for it and check the space again.
			 */
			tableRowPointer rowpPtr = new tableRowPointer(
					this.getRowHeaderPageId(), Row.getRowNumber());
			int stat = tableStatic.getRowLock(m_ControlPage.getPageId(), rowpPtr,
							(byte) 5, false);
			// Any status other than 1 or 4 takes the waiting path. Page latches are released
			// before the blocking lock call, and space is checked again after relatching, since
			// the page may have changed meanwhile.
			if (stat != 1 && stat != 4) {
				releasePageLatches(true);
				/* 
				 * wait for row lock on this row.
				 */
				tableStatic.getRowLock(m_ControlPage.getPageId(), rowpPtr, (byte) 5, true);
				getLatch(0, (byte) 2);
				if (rowHeaderPage.getNumberOfRows() != 0 && 
						!(rowHeaderPage.isSpaceAvailable(Row.getStorageSize() + 
			    				(rowHeaderPage.getPageSize() * dbgaProperties.
			    					getPropertiesTablePageReserve())/100))) {
					releaseAllLatches();
					// Release the row lock that you are waiting for in this case and return false.
					tableStatic.releaseRowLock(m_ControlPage.getPageId(), rowpPtr, (byte) 5);
					return false;	
				}
			}
			tableField Field;
			tableLog tblLog = null;
			if (m_LogOffFlag == false) {
				tblLog = new tableLog(Row, this);
			}
			if (rowHeaderPage.getPageId() == 171 && Row.getRowNumber() == 93) {
				int dummyPageId = 0;
			}
			collxnIEnumerator rowEnum = Row.elements();
			while (rowEnum.hasMoreElements()) {
				Field = (tableField)rowEnum.nextElement();
				if (Field == null || Field.fieldIsNull()) continue;
				int index = insertField(Field);
				if (tblLog != null)	{
					tblLog.addFieldToPage(index, Field);
				} 
			}
			// Get the latch on the control page and add rows and write logs.
			getControlPageLatch((byte) 2);
			rowHeaderPage.addRow(Row.getRowNumber());
			m_ControlPage.adjustNumberOfRows(1);
			if (m_LogOffFlag == false) {
				tblLog.setControlPageId(m_ControlPage.getPageId());
				tblLog.writeInsTblLog(true, Trans);
				tableLog pageLog = new tableLog();
				pageLog.writeCPLog(m_ControlPage, (byte) 1, 1, Trans);
			}
		}
		finally {
			releaseControlPageLatch();
			releasePageLatches(true);
		}
		return true;
	}
	private tableRowHeaderPage getRowHeaderPage() throws dbexcpException {
		// Lazily loads the header page. A size of 0, for example after reinitialize, forces a
		// reload.
		if (m_PageVector.size() == 0) {
			m_PageVector.addPage(0, 
					tableStatic.getRowHeaderPage(m_RowHeaderPageId)); 
		} 
		return (tableRowHeaderPage)m_PageVector.getPageAt(0);
	}
	void addPage(int pageIndex, tableRowPage rowPage) {
		m_PageVector.addPage(pageIndex, rowPage);
	}
	tableRowPage getRowPage(int pageIndex, boolean autoExtend) 
			throws dbexcpException {
		tableRowHeaderPage rowHeaderPage = getRowHeaderPage();
		// Appends one page per pass until pageIndex exists. A last extent id of 0, or a last
		// loaded page that is already that extent, means the chain is exhausted.
		while (pageIndex >= m_PageVector.size()) {
			tableRowPage lastRowPage = 
				m_PageVector.getPageAt(m_PageVector.size()-1);
			int lastExtentPageId = rowHeaderPage.getLastExtentPageId();
			if (lastExtentPageId == 0 || lastRowPage.getPageId() 
							== lastExtentPageId) {
				if (autoExtend) {
					// Page latches are dropped before the chain grows and extent latches are taken
					// afterwards. The new extent is then placed at pageIndex, which at this point
					// equals the vector size.
					releasePageLatches(false);
					rowHeaderPage.addExtentPage(m_ControlPage, m_LogOffFlag);
					getExtentPageLatches();
					m_PageVector.addPage(pageIndex, tableStatic.getRowExtentPage(
									rowHeaderPage.getLastExtentPageId()));
				} else {
					// Readers pass autoExtend false, so asking past the end of the chain returns
					// null instead of allocating a page.
					return null;
				} 
			} else {
				// Index 1 is the first extent after the header, so its id comes from the header.
				// Later pages follow the previous page's next pointer.
				int nextPageId = m_PageVector.size() == 1 ? 
							rowHeaderPage.getFirstExtentPageId() :
							lastRowPage.getNextPageId();
				m_PageVector.addPage(m_PageVector.size(),
						tableStatic.getRowExtentPage(nextPageId));
			} 
		}
		return m_PageVector.getPageAt(pageIndex);
	}
	private transxnBase getCurrentTransaction() {
		return(transxnManager.getTxnManager().getCurrentTransaction());
	}  
	public String toString() {
		String groupString = "";
		try {
			tableRowPage rowPage;
			collxnIEnumerator rowPageEnum = m_PageVector.elements();
			while (rowPageEnum.hasMoreElements()) {
				rowPage = (tableRowPage)rowPageEnum.nextElement();
				groupString = groupString + rowPage.toString();
			} 
		}
		catch(dbexcpException e) {
			groupString = groupString + e;
		}
		return groupString;
	}
	collxnIEnumerator elements(tableRow Row) throws dbexcpException {
		return new tableRowPageGroupEnum(this, Row);
	}
	private void getAllFields(tableRow Row, tableLog tblLog) 
			throws dbexcpException {
		int rowNumber = Row.getRowNumber();
		getRowHeaderPage();
		getHeaderPageLatch((byte) 2);
		int numberOfFields = getNumberOfFieldsStoredInRow(rowNumber);
		m_Index = 0;
		// Counts down the fields the header says are stored and stops early if the chain ends.
		// Index 0 is already latched through the header latch, so only later pages are latched
		// here.
		while (numberOfFields > 0) {
			tableRowPage rowPage = getRowPage(m_Index, false);
			if (rowPage == null) {
				break; 
			} 
			if (m_Index > 0) {
				getLatch(m_Index, (byte) 2);
			} 
			collxnIEnumerator fieldsInRowEnum = rowPage.fieldsInRow(rowNumber); 
			while (fieldsInRowEnum.hasMoreElements()) {
				tableField Field = (tableField)fieldsInRowEnum.nextElement();
				tblLog.addFieldToPage(m_Index, Field);
				numberOfFields -= 1;
			}
			m_Index += 1; 
		}
		// Resets the shared index so later callers start from the header page.
		m_Index = 0;
	} 
	walLSN deleteRow(tableRow Row) throws dbexcpException {
		transxnBase Trans;
		walLSN hdrRowLSN = null;
		try {
			Trans = getCurrentTransaction();
			tableLog tblLog = new tableLog(Row, this); 
			tableField Field;
			collxnIEnumerator rowEnum = Row.elements();
			while (rowEnum.hasMoreElements()) {
				Field = (tableField)rowEnum.nextElement();
				if (Field == null) continue;
				/* 
				 * Before actually deleting this row, we back up the values of
				 * all the fields of this row. This is done in this separate
				 * loop, rather than clubbed with the next loop.
				 */
				Field.makeValueCopy();
			}
			int rowNumber = Row.getRowNumber();
			getRowHeaderPage();
			getHeaderPageLatch((byte) 2);
			/*
			 * The following while loop deletes the fields of this row page by
			 * page until no stored field of the row is left.
			 */
			int numberOfFields = getNumberOfFieldsStoredInRow(rowNumber);
			m_Index = 0;
			while (numberOfFields > 0) {
				tableRowPage rowPage = getRowPage(m_Index, false);
				if (m_Index > 0) {
					getLatch(m_Index, (byte) 2);
				} 
				collxnIEnumerator fieldsInRowEnum = rowPage.fieldsInRow(rowNumber);
				while (fieldsInRowEnum.hasMoreElements()) {
					Field = (tableField)fieldsInRowEnum.nextElement();
					tblLog.addFieldToPage(m_Index, Field);
					rowPage.deleteField(Field);
					numberOfFields -= 1;
				}
				m_Index += 1; 
			}
			// The control page id is set even when logging is off.
			tblLog.setControlPageId(m_ControlPage.getPageId());
			if (m_LogOffFlag == false) {
				tblLog.writeDelTblLog(true, Trans);
			}
			/*
			 * Delete the row from the header page. If the header page becomes
			 * free, remember its LSN.
			 */
			getHeaderPageLatch((byte) 2);
			tableRowHeaderPage rowHeaderPage = getRowHeaderPage();
			// A true result means the header page now has no rows. Its LSN is returned, and null
			// is returned otherwise.
			if (rowHeaderPage.deleteRow()) {
				m_FreePage = true;
				hdrRowLSN = (getRowHeaderPage()).getLSN();
			}
			getControlPageLatch((byte) 2);
			m_ControlPage.adjustNumberOfRows(-1);
			if (m_LogOffFlag == false) {
				tableLog pageLog = new tableLog();
				pageLog.writeCPLog(m_ControlPage, (byte) 1, -1, Trans);
			}
		}
		finally {
			releaseControlPageLatch();
			releasePageLatches(true);
		}
		return(hdrRowLSN);
	}
}
