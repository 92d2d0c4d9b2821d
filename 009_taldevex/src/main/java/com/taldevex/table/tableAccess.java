package com.taldevex.table;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreeLog;
import com.taldevex.btree.btreeStatic;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.dt.dtNumber;
import com.taldevex.lob.lobPage;
import com.taldevex.lock.lockKey;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.sprel.sprelManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;

public class tableAccess implements cacheConstants {
	
	/**
		Holds the maximum field size for a given page size
	*/
	private static collxnHashtable m_MaxFieldSizeTable = new collxnHashtable();
	
	/** 
		Control page for the table
	*/
	private tableControlPage m_ControlPage = null;

	/** 
		Key sequence table control page for the table
	*/
	private btreeControlPage m_KeySeqTabControlPage = null;

	/** 
		Control page id for the table
	*/
	private int m_ControlPageId = 0;

	/** 
		Enumerator to scan the rows
	*/
	private tableIScanEnum m_Enumerator = null;

	/** 
		Index Map for the table
	*/
	private tableIndexMap m_IndexMap = null;

	/**
		Insert row page group
	*/
	private tableRowPageGroup m_InsertGroup = null;

	/** 
		The row
	*/
	private tableRow m_Row = null;

	/**
		Row deleted or update flag
	*/
	private boolean m_RowDelUpd = false;

	/**
		Wait flag to wait for locks
	*/
	private boolean m_WaitForLock = true;

	/** 
		Lock mode of the table, make sure the lock is the same 
		when the lock is release in releaseTableLock()
	*/
	private byte m_LockMode = -1;

	/**
		Lock transaction id of the table, make sure the lock is the same 
		when the lock is release in releaseTableLock()
	*/
	private int m_LockTxnId;

	/**
		Replication flag
	*/
	private boolean m_ReplicationFlag = false;

	/**
		Log off flag
	*/
	private boolean m_LogOff = false;

	/**
		Reference to refTable
	*/
	private refTable m_RefTable = null;

	/**
		Reference to tableTempTable
	*/
	private tableTempTable m_TempTable = null;

	/**
		Get the number of pages in the table.
		@return the number of pages in the table
	*/
	public int getNumberOfPages() throws dbexcpException {
		tableControlPage cp = getControlPage();
		return cp.getNumberOfPages();
	}

	/**
		Get the number of rows in the table.
		@return the number of rows in the table.
	*/
	public int getNumberOfRows() throws dbexcpException {
		tableControlPage cp = getControlPage();
		return cp.getNumberOfRows();
	}

	public int getPageId() {
		return m_ControlPageId;
	}

	/**
		Promote the lock on the current row.
		@return the result of the lock promotion
	*/
	public int promoteRowLock() throws dbexcpException {
		// If the row carries no lock key, one is built from this table's control page id and the
		// row's page and row number. m_Row must be set.
		lockKey rowLockKey = m_Row.getLockKey();
		if (rowLockKey == null) {
			rowLockKey = new lockKey(m_ControlPageId, 
				new tableRowPointer(
					m_Row.getPageId(), m_Row.getRowNumber()));
		}
		return tableStatic.promoteRowLock(rowLockKey, true);
	}

	/**
		Default constructor
	*/
	public tableAccess() {
	}

	/**
		Add a new row page to the table. 
	*/
	private void addNewPage() throws dbexcpException {
		tableRowExtentPage pageRow = null;
		getControlPage().addNewPage();
	}

	/**
		Delete the row.
	*/
	public void deleteRow() throws dbexcpException {
		if (m_IndexMap != null) {
			m_IndexMap.deleteRow(m_Row);
		}

		// For table organization type 2, the delete stops after the index map. No row page is
		// touched and no space release is queued.
		if ((m_RefTable != null) && 
			(m_RefTable.getTableDef().getTableOrgType() == 2)) { 
			return;
		}

		// A page group fetched by getRow() takes precedence over the scan's current group. One of
		// the two must exist.
		tableRowPageGroup pageGroup = m_InsertGroup;
		if (pageGroup == null) {
			pageGroup = m_Enumerator.getRowPageGroup();
		}

		walLSN lsn = pageGroup.deleteRow(m_Row);
		// A null LSN means the page delete logged nothing, so no space release entry is added.
		if (lsn != null) {
			addSpaceReleaseEntry(pageGroup.getPageId(), 0, 
				10, lsn);
		}
	}

	/**
		Drop the table.
	*/
	public void dropTable() throws dbexcpException {
		getControlPage();

		// All three chains are freed while the control page is still pinned. Only then are the
		// control page released and the space release entries for this table deleted.
		m_ControlPage.freeExtentPageChain();
		m_ControlPage.freeLobPageChain();
		m_ControlPage.deferFreePageChain();

		releaseControlPage();
		sprelManager.getSprelManager().deleteEntry(m_ControlPageId);
	}

	/** 
		Call this function before any row delete or update.
		getRow() and elements() methods 
		will set the row delete/update flag on the tableRow
	*/
	public void prepareForDelete() throws dbexcpException {
		// The flag is never cleared here. It stays on for every later getRow() and elements() call
		// on this object.
		m_RowDelUpd = true;
	}

	/** 
		Call this function before any row update.
		getRow() and elements() methods 
		will set the tableRow flag to indicate
		row is to be updated 
	*/
	public void prepareForUpdate() throws dbexcpException {
		prepareForDelete();
	}

	/**
		Release the control page.
	*/
	private void releaseControlPage() throws dbexcpException {
		if (m_ControlPage != null) {
			m_ControlPage.releasePage();
			m_ControlPage = null;
		}
	}

	/**
		Release insert group row page.
	*/
	private void releaseInsertGroup() throws dbexcpException {
		if (m_InsertGroup != null) {
			m_InsertGroup.releaseResources();
			m_InsertGroup = null;
		}
	}

	/**
		Release the key sequence control page.
	*/
	private void releaseKeySeqTabControlPage() throws dbexcpException {
		if (m_KeySeqTabControlPage != null) {
			m_KeySeqTabControlPage.releasePage();
			m_KeySeqTabControlPage = null;
		}
	}

	/**
		Release all the control pages.
		This method must be called at the end as all control page will 
		have the pins and latch count and resources to be freed.
	*/
	public void releaseResources() throws dbexcpException {
		// The insert group and enumerator are released first, then the control page. A non-global
		// temp table is closed and its control page id is reset to 0.
		releaseInsertGroup();
		if (m_Enumerator != null) {
			m_Enumerator.releaseResources();
		}
		releaseControlPage();
		if ((m_TempTable != null) && (!isGlobalTempTable())) {
			m_TempTable.close();
			m_TempTable = null;
			m_ControlPageId = 0;
		}
	}

	/**
		Release table lock.
	*/
	public void releaseTableLock() {
		// do not release the table lock if it is never asked for
		if (m_LockMode == -1) {
			return;
		}

		transxnBase txn = sessionManager.getSessionManager().
			getCurrentSession().getCurrentTransaction();

		// The lock is freed only when the current transaction is the one that took it. Either way
		// the saved mode and id are cleared, so a second call does nothing.
		if ((txn != null) && (txn.getTransactionId() == m_LockTxnId)) {
			// release lock only inside the locking transaction.
			tableStatic.releaseTableLock(m_ControlPageId, m_LockMode);
		}
		m_LockMode = -1;
		m_LockTxnId = 0;
	}

	/**
		Set the top action
	*/
	private void setTopAction() throws dbexcpException {
		transxnManager.getTxnManager().setTopAction();
	}

	/**
		Get replication flag
	*/
	public final boolean getReplicationFlag() {
		return m_ReplicationFlag;
	}

	/**
		Get the row deleted or update flag
	*/
	public boolean getRowDelUpdFlag() {
		return m_RowDelUpd;
	}

	/**
		Return true if this table is global temporary table.
	*/
	public boolean isGlobalTempTable() {
		return (m_RefTable == null) ? false : m_RefTable.isGlobalTempTable();
	}

	/**
		Get the field max size for the page size
		@return the max field size
	*/
	public int getFieldSizeToFitPage(int pageSize) throws dbexcpException {
		tableField field = new tableField(32767);
		field.setRowNumber(32767);
		setTopAction();

		// A scratch page is allocated inside a top action only to measure free space. It is freed
		// before the action ends, then unpinned and force written.
		tableRowExtentPage pageRow = (tableRowExtentPage) spmgrStatic.allocatePage(
			new tableRowExtentPageFactory(), pageSize, false);
		pageRow.initialize();
		// A field built with 32767 gives the prefix size to subtract. If there are 4000 bytes free
		// and the prefix is 6, maxSize is 3992 and the method returns 3982.
		int maxSize = pageRow.getFreeSpaceAvailable() - field.getPrefixSize() - 2;

		// free the pages 
		pageRow.freePage();
		transxnManager.getTxnManager().endTopAction();
		pageRow.releasePage();
		// force write the page 
		getCacheManager().forceWrite(pageRow);
		// release control page 
		releaseControlPage();
		// return the max size
		return maxSize - 2 - 8;
	}

	/**
		Create table constructor  
	*/
	public tableAccess(int pageId) {
		m_ControlPageId = pageId;
	}

	/**
		Free lob pages chain 
	*/
	public void freeLobPageChain(int startFreePageId, int nextPageId)
	    throws dbexcpException {
	    cacheCorePage startFreePage = null;
	    cacheCorePage nextPage = null;
		try {
			startFreePage = tableStatic.getLobPage(startFreePageId);
			nextPage = tableStatic.getLobPage(nextPageId);
			// When there is no next lob page, 0 is recorded as the next start page. Both pages are
			// unpinned even if the entry fails.
			addSpaceReleaseEntry(startFreePage.getPageId(), 
				((nextPage == null) ? 0 : nextPage.getPageId()), 
				14, startFreePage.getLSN());
		} finally {
			// unpin the pages
			if (startFreePage != null) {
				startFreePage.releasePage();
			}
			if (nextPage != null) {
				nextPage.releasePage();
			}
		}
	}

	/**
		Set replication flag
	*/
	public final void setReplicationFlag(boolean flag) {
		m_ReplicationFlag = flag;
	}

	/**
		Set the wait flag for the row reads. The default is true. You may
		set to false if you do not wish to wait for locks.
	*/
	public void setWaitFlag(boolean flag) {
		m_WaitForLock = flag;
	}

	/**
		Get the key sequence table control page
	*/
	private btreeControlPage getKeySeqTabControlPage() 
		throws dbexcpException {
		if (m_KeySeqTabControlPage == null) {
			m_KeySeqTabControlPage = btreeStatic.getControlPage(
				m_ControlPageId);
		}
		return m_KeySeqTabControlPage;
	}

	/**
		Get the cache manager 
	*/
	private cacheManager getCacheManager() {
		return cacheManager.getCacheManager();
	}

	/**
		Gets next autoincrement value 
		@param delta the delta value
		@return the new value of autoincrement value
	*/
	public dtNumber getNextAutoIncrementValue(int delta) 
    	throws dbexcpException {		

		// Organization type 2 keeps its autoincrement state in the key sequence btree control
		// page, and other tables keep it in the table control page. m_RefTable must be set.
		if (m_RefTable.getTableDef().getTableOrgType() != 2) {
			// get the next autoincrement value from the table control page
			tableControlPage cp = getControlPage();
			try {
				// get the write latch
				cp.getLatch((byte) 2);
				// get the next autoincrement
				dtNumber value = cp.getNextAutoIncrementValue(delta);
				// write the log
				(new tableLog()).writeAutoIncrementLog(cp, (byte) 1, 
					(byte) 7, value.getBufferRange());
				return value;

			} finally {
				// release the write latch
				cp.releaseLatch();
				// release the control page
				releaseControlPage();
			}
		} else {
			// get the next autoincrement value from the key sequence 
			// table control page
			btreeControlPage cp = getKeySeqTabControlPage();
			try {
				// get the write latch
				cp.getLatch((byte) 2);
				// get the next autoincrement
				dtNumber value = cp.getNextAutoIncrementValue(delta);
				// write the log
				(new btreeLog()).writeAutoIncrementLog(cp, (byte) 1, 
					(byte) 7, value.getBufferRange());
				return value;

			} finally {
				// release the write latch
				cp.releaseLatch();
				// release the control page
				releaseKeySeqTabControlPage();
			}
		}
	}

	/**
		Sets autoincrement delta
		@param delta the delta value
	*/
	public void setAutoIncrementDelta(dtNumber delta) 
    	throws dbexcpException {		

		if (m_RefTable.getTableDef().getTableOrgType() != 2) {
			// set the autoincrement delta value in table control page
			tableControlPage cp = getControlPage();
			try {
				// get write latch
				cp.getLatch((byte) 2);
				// set the table autoincrement delta
				cp.putAutoIncrementDelta(delta.getBufferRange());
				// add log
				(new tableLog()).writeAutoIncrementLog(cp, (byte) 3, 
					(byte) 6, delta.getBufferRange());

			} finally {
				// release latch
				cp.releaseLatch();
				// release control page
				releaseControlPage();
			}
		} else {
			// set the autoincrement delta value in key sequence 
			// table control page
			btreeControlPage cp = getKeySeqTabControlPage();
			try {
				// get write latch
				cp.getLatch((byte) 2);
				// set the autoincrement delta
				cp.putAutoIncrementDelta(delta.getBufferRange());
				// add autoincrement log
				(new btreeLog()).writeAutoIncrementLog(cp, (byte) 3, 
					(byte) 6, delta.getBufferRange());
			} finally {
				// release latch
				cp.releaseLatch();
				// release control page
				releaseKeySeqTabControlPage();
			}
		}
	}

	/**
		Sets autoincrementvalue
		@param value the actual autoincrement value
		@param set true to do a set otherwise get next value
		@return true if actual incremented value
	*/
	public boolean setAutoIncrementValue(dtNumber value, boolean set) 
    	throws dbexcpException {		

		if (m_RefTable.getTableDef().getTableOrgType() != 2) {
			// set the autoincrement value in table control page
			tableControlPage cp = getControlPage();
			try {
				// get the latch
				cp.getLatch((byte) 2);
				// set the autoincrement value
				boolean retVal = cp.setAutoIncrementValue(value, set);
				// A log record is written only when the value changed. The operation is 1 for a
				// set and 3 for a get-next.
				if (retVal == true) {
					// write log
					(new tableLog()).writeAutoIncrementLog(cp, 
						set ? (byte) 1 : (byte) 3, (byte) 7, 
						value.getBufferRange());
				}
				return retVal;
			} finally {
				// release the latch
				cp.releaseLatch(); 
				// release the control page
				releaseControlPage(); 
			}
		} else {
			// set the autoincrement value in key sequence 
			// table control page
			btreeControlPage cp = getKeySeqTabControlPage();
			try {
				// get the latch
				cp.getLatch((byte) 2);
				// set the autoincrement value
				boolean retVal = cp.setAutoIncrementValue(value, set);
				if (retVal == true) {
					// write log
					(new btreeLog()).writeAutoIncrementLog(cp, 
						set ? (byte) 1 : (byte) 3, (byte) 7, 
						value.getBufferRange());
				}
				return retVal;
			} finally {
				// release latch
				cp.releaseLatch(); 
				// release the control page
				releaseKeySeqTabControlPage();
			}
		}
	}

	/**
		Get the next free lob page
		@return the lob page
	*/
	public lobPage allocateLobPage() throws dbexcpException {
		getControlPage();
		try {
			// get the next free lob page
			return m_ControlPage.allocateLobPage();
		} finally {
			releaseControlPage();
		}
	}

	/**
		Get refTable
	*/
	public refTable getRefTable() {
		return m_RefTable;
	}

	/**
		Set refTable
	*/
	public void setRefTable(refTable refTable) 
		throws dbexcpException {
		m_RefTable = refTable;
		// A global temp table is instantiated as soon as its refTable is set.
		if (isGlobalTempTable()) {
			tableTempTable.instantiateGlobalTempTable(this);
		}
	}

	/**
		Get the control page
		@return the control page
	*/
	private tableControlPage getControlPage() throws dbexcpException {
		// The control page is pinned once and reused until releaseControlPage() clears it.
		if (m_ControlPage == null) {
			m_ControlPage = tableStatic.getControlPage(m_ControlPageId);
		}
		return m_ControlPage;
	}

	/**
		Get the index map for the table
		@return the index map
	*/
	public tableIndexMap getIndexMap() {
		return m_IndexMap;
	}

	/**
		Set the index map for the table
		@param indexMap index map for the table
	*/
	public void setIndexMap(tableIndexMap indexMap) {
		m_IndexMap = indexMap;
	}

	/**
		Returns the row read from the index
		@return the row 
	*/
	public tableRow getRow() {
		return m_Row;
	}

	/**
		Get row page group for a given pageId
	*/
	private tableRowPageGroup getRowPageGroup(int pageId) 
	    throws dbexcpException {
		boolean readLock = false;
		tableControlPage cp = null;
		try {
			// get the read latch when a new page group is created
			if ((m_InsertGroup == null) || 
				(m_InsertGroup != null && 
				m_InsertGroup.getPageId() != pageId)) {
				if (m_InsertGroup != null) {
					releaseInsertGroup();
				}
				cp = getControlPage();
				cp.getLatch((byte) 1);
				readLock = true;
				m_InsertGroup = new tableRowPageGroup(cp, pageId);
			}
			return m_InsertGroup;
		} finally {
			// The latch covers only the group's construction. The group itself stays held in
			// m_InsertGroup after return.
			if (readLock == true) {
				cp.releaseLatch();
			}
		}
	}

	/**
		Get the insert row page group
		@param logOff flag to turn logging off
	*/
	private tableRowPageGroup getInsertGroup(boolean logOff) 
	    throws dbexcpException {

		boolean readLock = false;
		tableControlPage cp = null;
		try {
			// The group is built on the last page. logOff applies only when a group is built here,
			// and an existing group keeps its flag.
			if (m_InsertGroup == null) {
				// obtain the insert read latch on the table control page
				cp = getControlPage();
				cp.getLatch((byte) 1);
				readLock = true;
				m_InsertGroup = new tableRowPageGroup(cp, 
					cp.getLastPageId());
				m_InsertGroup.setLogOffFlag(logOff);
			}
			return m_InsertGroup;
		} finally {
			if (readLock == true) {
				cp.releaseLatch();
			}
		}
	}

	/**
		Get the temporary table
	*/
	public tableTempTable getTempTable() {
		return m_TempTable;
	}

	/**
		Set the temporary table
		@param table the temporary table
	*/
	public void setTempTable(tableTempTable table) {
		m_TempTable = table;
		if (table != null) {
			// The control page id always follows the temp table, and it is 0 when there is none.
			m_ControlPageId = table.getControlPageId();
		} else {
			m_ControlPageId = 0;
		}
	}

	/**
		Get the table lock
		@param lockMode the lock mode
		@param txn the transaction
		@return true if the lock was obtained
	*/
	public boolean getTableLock(byte lockMode, transxnBase txn) 
		throws dbexcpException {
		return getTableLock(lockMode, txn, true);
	}

	/**
		Get the table lock.
		@param lockMode the lock mode
		@param txn the transaction
		@param wait true if we are to wait for the lock
		@return true if the lock was obtained
	*/
	public boolean getTableLock(byte lockMode, transxnBase txn, 
		boolean wait) throws dbexcpException {
		// A global temp table always takes lock mode 5. It first locks its definition under the
		// negated table id, with mode 1 and the same wait flag.
		if ((m_TempTable != null) && (isGlobalTempTable())) {
			// force the lock mode for a global temp table
			lockMode = 5;
			// lock the global temp table definition
			tableStatic.getTableLock(getRefTable().getTableId() * -1, null,
				(byte) 1, wait, txn);
			// re-instantiate the temp table if it has been closed
			if (m_TempTable.isClosed()) {
				m_TempTable = null;
				m_ControlPageId = 0;
				tableTempTable.instantiateGlobalTempTable(this);
				if (m_IndexMap != null) {
					m_IndexMap.updateMap(
						m_TempTable.getControlPageId(), 
						m_TempTable.getIndexVector());
				}
				m_RefTable.resetIndexDef(m_TempTable.getIndexVector());
			}
		}
		// A return of 1 means the lock was granted. The mode and transaction id are kept so that
		// releaseTableLock() can free exactly this lock, and txn must be non-null on this path.
		if (tableStatic.getTableLock(m_ControlPageId, null, lockMode, wait, txn)
			== 1) {
			m_LockMode = lockMode;
			m_LockTxnId = txn.getTransactionId();
			return true;
		}
		m_LockMode = -1; 
		m_LockTxnId = 0;
		return false;
	}

	/**
		Get table lock 
	*/
	public byte getTableLockMode(transxnBase txn) 
		throws dbexcpException {
		return tableStatic.getTableLockMode(m_ControlPageId, txn);	
	}

	/**
		Update the row
	*/
	public void updateRow(transxnBase txn) throws dbexcpException {
		// Old index entries are removed before the row changes, and the new entries are inserted
		// after it changes.
		if (m_IndexMap != null) {
			m_IndexMap.deleteRow(m_Row);
		}

		// For organization type 2 each changed field swaps its value with its update value.
		// Afterwards the field holds the new value and the update value holds the old one.
		if ((m_RefTable != null) && 
			(m_RefTable.getTableDef().getTableOrgType() == 2)) { 
			collxnIEnumerator e = m_Row.elements();
			while (e.hasMoreElements()) {
				tableField f = (tableField) e.nextElement();
				if (f == null || f.getUpdateValue() == null) {
					continue;
				}
				bufferRange value = f.getValue();
				f.setValue(f.getUpdateValue());
				f.setUpdateValue(value);
			}
		} else {
			tableRowPageGroup pageGroup = m_InsertGroup;
			if (pageGroup == null) {
				pageGroup = m_Enumerator.getRowPageGroup();
			}

			pageGroup.setReplicationFlag(getReplicationFlag());
			pageGroup.setLogOffFlag(m_LogOff);
			pageGroup.updateRow(m_Row);
		}

		if (m_IndexMap != null) {
			m_IndexMap.insertRow(m_Row, txn);
		}
	}

	/**
		Create a relation and return the control page pageid.
		@param txn the transaction
		@param pageSize the page size in bytes
		@param lobPageSize the lob page size in bytes
		@return controlPageId the control page id of the created table
	*/
	public int createTable(transxnBase txn, int pageSize, 
		int lobPageSize) throws dbexcpException {
		// Allocation, locking, initialization and the optional first lob page all run in one top
		// action. The creation log record ends it.
		txn.setTopAction();
	
		// create the table control page
		tableControlPage cp = (tableControlPage) spmgrStatic.allocatePage(
			tableStatic.m_TableControlPageFactory, pageSize, false);
		m_ControlPageId = cp.getPageId();
		// get the table lock
		getTableLock((byte) 5, txn);
		// initialize the tableControlPage
		cp.initialize();

		// A lob page size of 0 or less creates the table with no lob page.
		if (lobPageSize > 0) {
			cp.allocateFirstLobPage(lobPageSize);
		}

		// log the table creation
		tableLog log = new tableLog();
		log.writeTableCreateInEndTopActionLog(txn, cp);
		// unpin the page
		cp.releasePage();

		return m_ControlPageId;
	}

	/**
		Create a relation and return the control page pageid.
		@param txn the transaction
		@param pageSize the page size in bytes
		@param lobPageSize the lob page size in bytes
		@param logOff flag to indicate if log is turned off
		@return controlPageId the control page id of the created table
	*/
	public int createTable(transxnBase txn, int pageSize, 
		int lobPageSize, boolean logOff) 
		throws dbexcpException {
		// set the log off flag
		m_LogOff = logOff;
		// call the original createTable() method
		return createTable(txn, pageSize, lobPageSize);
	}

	/**
		Add a space release entry 
	*/
	private void addSpaceReleaseEntry(int startPageId, 
		int nextStartPageId, int type, walLSN lsn) throws
		dbexcpException {
		int newTxn = 1;
		// For row page releases (type 10), the first and last table pages are never queued. Other
		// releases are flagged as a new transaction (newTxn 1).
		if (type == 10) {
			// check if we are releasing first or last table page 
			// we do not do it for the first and last table pages
			tableControlPage cp = getControlPage();
			if ((startPageId == cp.getFirstPageId()) ||
				(startPageId == cp.getLastPageId())) {
				return;
			}
			newTxn = 0;
		}
		// The last argument is false only for lob chain releases (type 14).
		sprelManager.getSprelManager().addEntry(lsn.getFileNumber(), 
			lsn.getBytesOffset(), startPageId, 
			nextStartPageId, type, m_ControlPageId, 
			syscatStatic.getSchemaId(getRefTable().getSchemaName().
				getStringValue()),
			getRefTable().getTableDef().getTableId(), 
			getRefTable().getTableName().getStringValue(), 
			newTxn, (type != 14));
	}

	/**
		Dump the table
	*/
	public String toString() {
		String buffer = "\nTABLE ROWS:";
		try {
			tableControlPage cp = getControlPage();
			buffer += cp;
			// get the next page id after the control page
			int nextPageId = cp.getNextPageId();
			// Row pages form a ring that starts and ends at the control page. An exception is
			// appended to the text instead of being thrown.
			while (nextPageId !=  m_ControlPageId) {
				tableRowPageGroup rows = new tableRowPageGroup(cp, 
					nextPageId);
				buffer += rows;
				nextPageId = rows.getNextPageId();
				rows.releaseResources();
			}
		} catch (dbexcpException e) {
			buffer += e;
		}
		return buffer;
	}

	/**	
		Get the row corresponding to the passed row pointer.
		@param rowPtr pointer to the row
		@param row the row
		@return true if row was aqcuireed
	*/
	public boolean getRow(tableRowPointer rowPtr, 
		tableRow row) throws dbexcpException {
		m_Row = row;
		// The flags set by prepareForDelete() and setWaitFlag() are copied onto the row before it
		// is read. The row may be null.
		if (m_Row != null) {
			m_Row.setRowDelUpdFlag(m_RowDelUpd);
			m_Row.setWaitFlag(m_WaitForLock);
		}
		// get the pagegroup
		getRowPageGroup(rowPtr.getPageId());
		return m_InsertGroup.getRow(rowPtr.getRowNumber(), m_Row);
	}

	/**
		Insert a row into the table
	*/
	public void insertRow(tableRow row, transxnBase txn) 
		throws dbexcpException {
		// With no refTable the row goes onto row pages. Organization type 2 stores it only through
		// the index map.
		if ((m_RefTable == null) || 
			(m_RefTable.getTableDef().getTableOrgType() != 2)) {
			// get table log switch
			tableLogSwitch logSwitch = txn.getTableLogSwitch(
				m_ControlPageId);
			if (logSwitch != null) {
				// On the first insert under a table log switch, the row goes onto a fresh page.
				// Pages are flushed and a data log-off record is written, and this happens once
				// per switch.
				if (logSwitch.getFirstInsert()) {
					// release the insert group first
					releaseInsertGroup();
					// start a new page
					addNewPage();
					logSwitch.setFirstInsert(false);
					// set the flush pages
					txn.setFlushPages(true);
					// add the table log off insert log record
					tableLog log = new tableLog();	
					log.setControlPageId(m_ControlPageId);
					log.writeDataLogOffLog(txn);
				}
			}
			// logging is off if requested or switched off for the table
			boolean setLogOffFlag = ((m_LogOff == true) || 
				(logSwitch != null) ? 
				true : false);
			// A false return means the last page has no room. The group is dropped so that the
			// next getInsertGroup() builds it on the newly added last page.
			while (getInsertGroup(setLogOffFlag).insertRow(row) == false) {
				// now we don't have room so give up the latch 
				// on the last page
				releaseInsertGroup();
				// add a new page within a nested top action
				if (logSwitch == null) {
					// With logging on, the page add runs in its own nested top action. Under a log
					// switch it runs without one.
					setTopAction();
					addNewPage();
					transxnManager.getTxnManager().endTopAction();
				} else {
					addNewPage();
				}
			}
		}

		// insert that row in the index map
		if (m_IndexMap != null) {
			m_IndexMap.insertRow(row, txn);
		}
		m_Row = row;
	}
	
	/** 
		Get the enumerator for the table
	*/
	public collxnIEnumerator elements(tableRow row, int iNo, 
		btreeKey key, boolean ascending, defIndex index, 
		boolean unique, boolean autoId, boolean txnSyncTable)
		throws dbexcpException {

		// init the row
		m_Row = row;
		if (m_Row != null) {
			m_Row.setRowDelUpdFlag(m_RowDelUpd);
			m_Row.setWaitFlag(m_WaitForLock);
		}
		// initialize the enumerator
		if ((m_Enumerator == null) || (isGlobalTempTable())) {
			m_Enumerator = (iNo == 0) ? 
				// if index is 0 scan pages
				new tableScanPagesEnum(m_Row, 
					getControlPage()) :
				// else use the index leaf pages
				new tableScanIndexEnum(m_Row, 
					getRefTable().getTableDef().getTableOrgType() == 2 ? 
					null : getControlPage(), iNo, key, ascending, 
					index, unique, autoId, txnSyncTable, true);
		} else {
			if (iNo == 0) {
				((tableScanPagesEnum) m_Enumerator).reset();
			} else {
				((tableScanIndexEnum) m_Enumerator).reset(key);
			}
		}
		return m_Enumerator;
	}
}
