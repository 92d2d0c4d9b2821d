package com.taldevex.transxn;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.lock.lockGranted;
import com.taldevex.lock.lockKey;
import com.taldevex.table.tableLogSwitch;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;

public class transxnBase implements transxnInterface {

	public static final int TR_NEW = 0;
	public static final int TR_PREPARED = 1;
	public static final int TR_COMMITTED = 2;
	public static final int TR_ROLLBACKED = 3;

	private int m_TransactionId;
	private int m_IsolationLevel;
	private int m_AccessMode;
	private int m_DiagnosticsSize;
	private int m_DeferPageId;
	private collxnHashtable m_DeferPageTable = new collxnHashtable();

	private boolean m_FlushPages;

	/*
	*  LSN of the 1st record and of the last record emitted
	*  for this transaction.
	*/
	private walLSN m_FirstLSN;
	private walLSN m_LastLSN;
	/*
	  LSN for the next record to be undone.
	*/
	private walLSN m_NextUndoLSN;

	private transxnTopAction m_CurrentTopAction = null;
	private transxnTopAction m_FirstTopAction = null;

	private walLSN m_StmtBeginLSN;
	private walLogRecord m_DeferLog;

	/*	  lock table
	*/

	private collxnHashtable m_LockTable = new collxnHashtable();
	private collxnVector m_SavePoints = new collxnVector();

	/* flag to turn on/off logging
	*/
	private boolean m_LogFlag = true;

	/* list of tables for which logging is turned off for this transaction,
	 * created on first use
	 */
	private collxnVector m_LogOffForTables = null;

	/*
	* List of pages to be flushed during commit
	*/
	private collxnVector m_FlushPageVec = null;
	private bufferRange m_TransactionName = null;
	private boolean m_AlterFlag = false;
	private int m_State = TR_NEW;
	private transxnXABase m_XABase = null;
	private walLSN m_PrepareLSN;
	private collxnVector m_PreparedInfoVec;
	private int m_TriggerRecursionCount = 0;
	private boolean m_TriggerDisabled = false;

	public int getAccessMode() {
		return m_AccessMode;
	}

	public int getDeferPageId() {
		return m_DeferPageId;
	}

	public int getDiagnosticsSize() {
		return m_DiagnosticsSize;
	}

	public int getIsolationLevel() {
		return m_IsolationLevel;
	}

	public int getTRNState() {
		return m_State;
	}

	public int getTransactionId() {
		return m_TransactionId;
	}

	public int getTxnLockCount() {
		return m_LockTable.size();
	}

	public void decrementTriggerRecursionCount() {
		m_TriggerRecursionCount--;
	}

	public void disableTrigger() {
		m_TriggerDisabled = true;
	}

	public void enableTrigger() {
		m_TriggerDisabled = false;
	}

	public void endTopAction() throws dbexcpException {
		endTopAction(null);
	}

	public void incrementTriggerRecursionCount() throws dbexcpException {
		m_TriggerRecursionCount++;

		// Undo the increment before throwing, so the count stays equal to the nesting depth. With
		// a maximum of 16, the 17th nested call fails and the count stays 16.
		if (m_TriggerRecursionCount
			> dbgaProperties.getPropertiesTriggerMaxRecursionLevel()) {
			m_TriggerRecursionCount--;

			Object[] args =
				{
					new Integer(
						dbgaProperties.getPropertiesTriggerMaxRecursionLevel())};

			throw new dbexcpException(25703, args);
		}
	}

	public void removePreparedInfoVec() {
		m_PreparedInfoVec = null;
	}

	public void setTopAction() throws dbexcpException {
		setTopAction(null);
	}

	public boolean getAlterFlag() {
		return m_AlterFlag;
	}

	public boolean getFlushPages() {
		return m_FlushPages;
	}

	public boolean getLogFlag() {
		return m_LogFlag;
	}

	public boolean isDirtyRead() {
		// Level 3 is the level that the manager-sequenced constructor forces to access mode 1,
		// which isReadOnly reports.
		return (m_IsolationLevel == 3);
	}

	public boolean isEmpty() {
		// The first LSN stays null until setLastLSN sees the first record, even though the last
		// LSN starts at (0,0).
		return (m_FirstLSN == null);
	}

	public boolean isInTriggerContext() {
		return (m_TriggerRecursionCount > 0);
	}

	public boolean isReadOnly() {
		return (m_AccessMode == 1);
	}

	public boolean isRepeatableReadOrHigher() {
		// Level 1 counts here as well as in isSerializable.
		return (
			(m_IsolationLevel == 1)
				|| (m_IsolationLevel == 2));
	}

	public boolean isSerializable() {
		return (m_IsolationLevel == 1);
	}

	public boolean isTriggerDisabled() {
		return m_TriggerDisabled;
	}

	public boolean isXA() {
		if (m_XABase == null)
			return false;
		return true;
	}

	public byte getGrantedTableLockMode(int tableControlPageId) {
		lockKey key = new lockKey(tableControlPageId);
		lockGranted gr = (lockGranted) m_LockTable.get(key);
		// A return of -1 means this transaction holds no lock on the table.
		if (gr == null)
			return (byte) -1;
		return gr.getMode();
	}

	public int getDeferPageId(int filenumber) {
		Integer id =
			(Integer) m_DeferPageTable.get(new Integer(getFileNum(filenumber)));
		// Returns 0 when no defer page is recorded for that file.
		if (id == null)
			return 0;
		return id.intValue();
	}

	private int getFileNum(int pageid) {
		// The top 8 bits of a page id are the file number, so 0x01000005 gives file 1. The shift
		// is arithmetic, so negative ids give negative file numbers.
		return (pageid >> 24);
	}

	/**
	 * transxnBase constructor with an explicit transaction id and
	 * default isolation level, access mode and diagnostics size.
	 */
	public transxnBase(int trxnid) {
		// Defaults are isolation 1, access mode 2 and diagnostics size 1. Unlike the
		// manager-sequenced constructor, this one does not force level 3 to access mode 1.
		this(trxnid, 1, 2, 1);
	}

	/**
	 * Method add page to be flushed during commit
	 *
	 */
	public void addFlushPage(int id) {
		if (m_FlushPageVec == null)
			m_FlushPageVec = new collxnVector();
		m_FlushPageVec.addElement(new Integer(id));
	}

	public void removeDeferPageId(int id) {
		// This removes the entry for the whole file of id, not just the page id itself.
		// m_DeferPageId is left unchanged.
		m_DeferPageTable.remove(new Integer(getFileNum(id)));
	}

	public void setAccessMode(int accessmode) {
		m_AccessMode = accessmode;
	}

	public void setDeferPageId(int deferpageid) {
		// The single defer page id is only kept for pages in the first file
		if (getFileNum(deferpageid) == 0)
			m_DeferPageId = deferpageid;

		// One defer page is kept per file, so a later page in the same file replaces the earlier
		// one.
		m_DeferPageTable.put(
			new Integer(getFileNum(deferpageid)),
			new Integer(deferpageid));
	}

	public void setDiagnosticsSize(int diagsize) {
		m_DiagnosticsSize = diagsize;
	}

	public void setIsolationLevel(int mode) {
		m_IsolationLevel = mode;
	}

	public void setTRNState(int statevalue) {
		m_State = statevalue;
	}

	public void setTransactionId(int id) {
		m_TransactionId = id;
	}

	public void switchOffLogForTable(int tableControlPageId) {
		if (m_LogOffForTables == null)
			m_LogOffForTables = new collxnVector();
		m_LogOffForTables.addElement(new tableLogSwitch(tableControlPageId));
	}

	/**
	 * transxnBase constructor that retrieves a globally sequenced
	 * txnid from the transaction manager
	 */

	public transxnBase(
		int isolationlevel,
		int accessmode,
		int diagsize) {
		m_TransactionId = getTxnManager().getNextTxnIdSeq();
		m_IsolationLevel = isolationlevel;
		m_AccessMode = accessmode;
		if (m_IsolationLevel == 3)
			m_AccessMode = 1;
		m_DiagnosticsSize = diagsize;
		// Both LSNs start at (0,0), so modifyNextUndoLSN and setStmtBeginLSN have a value to work
		// from before the first record is written.
		m_LastLSN = new walLSN(0, 0);
		m_NextUndoLSN = new walLSN(0, 0);
	}

	/**
	 * transxnBase constructor with explicit transactionID.
	 */

	public transxnBase(
		int trxnid,
		int isolationlevel,
		int accessmode,
		int diagsize) {
		m_TransactionId = trxnid;
		m_IsolationLevel = isolationlevel;
		m_AccessMode = accessmode;
		m_DiagnosticsSize = diagsize;
		m_LastLSN = new walLSN(0, 0);
		m_NextUndoLSN = new walLSN(0, 0);
	}
	public void setAlterFlag(boolean flag) {
		m_AlterFlag = flag;
	}
	public void setFlushPages(boolean flag) {
		m_FlushPages = flag;
	}
	public void setLogFlag(boolean flag) {
		m_LogFlag = flag;
	}
	public bufferRange getTransactionName() {
		return m_TransactionName;
	}
	public void addToPreparedInfoVec(bufferRange vec) {
		// Null buffers are ignored, and the vector is created on first use.
		if (vec == null)
			return;
		if (m_PreparedInfoVec == null)
			m_PreparedInfoVec = new collxnVector(2);
		m_PreparedInfoVec.addElement(vec);
	}
	public void setTransactionName(bufferRange name) {
		m_TransactionName = name;
	}
	public collxnIEnumerator deferPageElements() {
		return m_DeferPageTable.elements();
	}
	public collxnIEnumerator getLockGrantedEnum() {
		return m_LockTable.keys();
	}
	collxnVector getFlushPageVec() {
		return m_FlushPageVec;
	}
	/**
	 * Method getLogsOffForTables returns the tables with logging turned off
	 *
	 */
	public collxnVector getLogsOffForTables() {
		return m_LogOffForTables;
	}
	public collxnVector getPreparedInfoVec() {
		return m_PreparedInfoVec;
	}
	public void setFlushPageVec(collxnVector vec) {
		m_FlushPageVec = vec;
	}
	public void removeLockGranted(lockKey key) {
		m_LockTable.remove(key);
	}
	/**
	 * Method getTableLogSwitch returns the table log switch for passed table id
	 *
	 */
	public tableLogSwitch getTableLogSwitch(int tableControlPageId)
		throws dbexcpException {
		// This is a linear scan that returns the first match. It returns null when nothing matches
		// or when no table has been switched off.
		if (m_LogOffForTables != null) {
			tableLogSwitch tableSwitch;
			for (collxnIEnumerator enumr = m_LogOffForTables.elements();
				enumr.hasMoreElements();
				) {
				tableSwitch = (tableLogSwitch) (enumr.nextElement());
				if (tableSwitch.getTableControlPageId() == tableControlPageId)
					return tableSwitch;
			}
		}
		return null;
	}
	public void addToLogOffTables(tableLogSwitch tableSwitch) {
		if (m_LogOffForTables == null)
			m_LogOffForTables = new collxnVector();
		m_LogOffForTables.addElement(tableSwitch);
	}
	private transxnManager getTxnManager() {
		return transxnManager.getTxnManager();
	}
	public transxnXABase getXABase() {
		return m_XABase;
	}
	public void setXA(transxnXid id) {
		// Only the first Xid takes effect; later calls keep the existing XA state.
		if (m_XABase != null)
			return;
		m_XABase = new transxnXABase(id, 1, null);
	}
	public walLSN getFirstLSN() {
		return m_FirstLSN;
	}
	public walLSN getLastLSN() {
		return m_LastLSN;
	}
	public walLSN getNextUndoLSN() {
		return m_NextUndoLSN;
	}
	public walLSN getPrepareLSN() {
		return m_PrepareLSN;
	}
	public walLSN getStmtBeginLSN() {
		return m_StmtBeginLSN;
	}
	public walLSN getTopActionLSN() {
		return (
			m_CurrentTopAction == null
				? null
				: m_CurrentTopAction.getTopActionLSN());
	}
	public walLSN setStmtBeginLSN() {
		// Before any record is written, this captures (0,0).
		m_StmtBeginLSN = getLastLSN();
		return m_StmtBeginLSN;
	}
	/**
	 * Method endTopAction. Writes the top action end record when no
	 * LSN is given and steps back to the enclosing top action
	 *
	 */
	public void endTopAction(walLSN topactionlsn) throws dbexcpException {
		if (topactionlsn == null) {
			walLogRecord dummy = new walLogRecord();
			dummy.writeTopActionEnd();
		}
		// A top action must be open here. When the outermost one ends, current becomes null, and
		// the next begin reuses m_FirstTopAction.
		m_CurrentTopAction = m_CurrentTopAction.getPrevTopAction();
	}
	public void modifyNextUndoLSN(walLSN newundolsn) {
		// only move the next undo lsn forward
		if (newundolsn.compareTo(m_NextUndoLSN) > 0)
			m_NextUndoLSN = newundolsn;
	}
	public void setFirstLSN(walLSN firstlsn) {
		m_FirstLSN = firstlsn;
	}
	public void setLastAndUndoLSN(walLSN lastlsn) {
		setLastLSN(lastlsn);
		setNextUndoLSN(lastlsn);
	}
	/**
	 * Method setLastLSN. We set the first lsn if this is
	 * the first logrecord being written out for that transaction
	 *
	 */
	public void setLastLSN(walLSN lastlsn) {
		// Only the first call fixes m_FirstLSN, which isEmpty and getMinimumLSN rely on.
		if (getFirstLSN() == null)
			setFirstLSN(lastlsn);
		m_LastLSN = lastlsn;
	}
	public void setNextUndoLSN(walLSN undolsn) {
		m_NextUndoLSN = undolsn;
	}
	public void setPrepareLSN(walLSN preparelsn) {
		m_PrepareLSN = preparelsn;
	}
	/**
	 * Method setTopAction. This begins a toplevel action, writing the
	 * begin record when no LSN is given. Top actions may be nested.
	 */
	public void setTopAction(walLSN topactionlsn) throws dbexcpException {
		walLSN topActionBeginLSN = null;
		// When the caller supplies an LSN, no begin record is written and that LSN is used as the
		// begin.
		if (topactionlsn == null) {
			walLogRecord dummy = new walLogRecord();
			topActionBeginLSN = dummy.writeTopActionBegin();
		} else {
			topActionBeginLSN = topactionlsn;
		}
		if (m_CurrentTopAction == null) { //No top action is open
			if (m_FirstTopAction == null) { //Hierarchy is empty, create a new TopAction
				m_CurrentTopAction =
					m_FirstTopAction = new transxnTopAction(topActionBeginLSN, null);
			} else { //Reuse the first top action with the new LSN
				// Reuse avoids allocating a new object each time an outermost top action begins.
				// Only nested levels create new objects.
				m_CurrentTopAction = m_FirstTopAction;
				m_CurrentTopAction.setTopActionLSN(topActionBeginLSN);
			}
		} else { //Nest a new top action under the current one
			m_CurrentTopAction =
				new transxnTopAction(topActionBeginLSN, m_CurrentTopAction);
		}
	}
	public walLogRecord getDeferLog() {
		return m_DeferLog;
	}
	public void setDeferLog(walLogRecord deferlog) {
		m_DeferLog = deferlog;
	}
	/**
	 * Method setTopActionClr. Begins a top action for CLR logging.
	 *
	 */
	public void setTopActionClr(walLogRecord clrlog) throws dbexcpException {
		// This always writes a begin record, unlike setTopAction. The nesting rules are the same.
		walLSN topActionBeginLSN =
			new walLogRecord().writeTopActionBeginClr(clrlog);
		if (m_CurrentTopAction == null) { //No top action is open
			if (m_FirstTopAction == null) { //Hierarchy is empty, create a new TopAction
				m_CurrentTopAction =
					m_FirstTopAction = new transxnTopAction(topActionBeginLSN, null);
			} else { //Reuse the first top action with the new LSN
				m_CurrentTopAction = m_FirstTopAction;
				m_CurrentTopAction.setTopActionLSN(topActionBeginLSN);
			}
		} else { //Nest a new top action under the current one
			m_CurrentTopAction =
				new transxnTopAction(topActionBeginLSN, m_CurrentTopAction);
		}
	}
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("TrId: " + m_TransactionId + "\n");
		buf.append("        m_FirstLSN: " + m_FirstLSN);
		buf.append("    m_LastLSN: " + m_LastLSN);
		buf.append("    m_NextUndoLSN: " + m_NextUndoLSN);
		buf.append("    m_StmtBeginLSN: " + m_StmtBeginLSN + "\n");
		if (getXABase() != null)
			buf.append("       XaInfo: " + getXABase());
		return buf.toString();
	}

	/**
	 * Method destroySavePointsFrom.
	 * This method removes the savepoint saveptname and all savepoints below it
	 * Returns true if the save point was found and destroyed, else false
	 *
	 */

	public boolean destroySavePointsFrom(String saveptname) {
		boolean saveptfound = false;
		int spno;
		// Names are stored upper-cased, so the lookup upper-cases too. With duplicate names, the
		// earliest one wins, and a null name throws.
		for (spno = 0; spno < m_SavePoints.size(); spno++) {
			localSavePoint lsvpt = (localSavePoint) m_SavePoints.elementAt(spno);
			if (lsvpt
				.getSavePointName()
				.equals(saveptname.toUpperCase())) {
				saveptfound = true;
				break;
			}
		}
		if (saveptfound) {
			//Remove the savepoint and all points below it
			for (int i = m_SavePoints.size() - 1; i >= spno; i--)
				m_SavePoints.removeElementAt(i);
		}
		return saveptfound;
	}

	/**
	 * Method endTopAction. Writes the top action end record through the
	 * given log record and makes the enclosing top action current.
	 *
	 */
	public void endTopAction(
		walLogRecord logrec,
		cacheCorePage pagetolook,
		byte mode)
		throws dbexcpException {
		logrec.writeTopActionEnd(pagetolook, mode);
		// Same precondition as the other endTopAction: a top action must be open.
		m_CurrentTopAction = m_CurrentTopAction.getPrevTopAction();
	}

	public lockGranted getLockGranted(lockKey key) {
		return (lockGranted) m_LockTable.get(key);
	}

	public void putLockGranted(
		lockKey key,
		lockGranted value,
		byte requestedmode) {
		lockGranted granted = value;
		// A non-null value is only updated, not stored, so it is expected to be the entry already
		// held under key.
		if (granted == null) {
			granted = new lockGranted();
			m_LockTable.put(key, granted);
		}
		granted.grantLock(requestedmode);
	}

	/**
	 * Method getMinimumLSN. Returns the smaller of the checkpoint lsn
	 * and the first lsn of the transaction, ignoring a null one
	 */
	public walLSN getMinimumLSN(walLSN chkpointlsn) {
		// With first LSN (3,10) and checkpoint (2,5), this returns (2,5). If one of them is null,
		// the other is returned. If both are null, it returns null.
		if (chkpointlsn == null)
			return m_FirstLSN;
		else if (m_FirstLSN == null)
			return chkpointlsn;
		else if (m_FirstLSN.compareTo(chkpointlsn) < 0)
			return m_FirstLSN;
		else
			return chkpointlsn;
	}

	/**
	 * Find the savepoint and return the savepoint LSN
	 *
	 */
	public walLSN findSavePointByName(String saveptname)
		throws dbexcpException {
		for (collxnIEnumerator enumr = m_SavePoints.elements();
			enumr.hasMoreElements();
			) {
			localSavePoint lsvpt = (localSavePoint) (enumr.nextElement());
			// With duplicate names, the earliest savepoint added is returned.
			if (lsvpt.getSavePointName().equals(saveptname.toUpperCase()))
				return lsvpt.getSavePointLSN();
		}
		// The passed Savepoint does not exist in this Transaction
		return null;
	}

	public void addSavePointLSN(String saveptname, walLSN saveptlsn) {
		// Upper-casing here is what the case-insensitive lookups depend on.
		m_SavePoints.addElement(
			new localSavePoint(saveptname.toUpperCase(), saveptlsn));
	}

}
