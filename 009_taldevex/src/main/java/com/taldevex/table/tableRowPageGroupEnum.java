package com.taldevex.table;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.lock.lockKey;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Enumerates the rows of one row page group into a single shared tableRow. Each row is row-locked
 * unless there is no transaction or the transaction is a dirty read. The lock on the previous row
 * is settled when the next hasMoreElements or releaseResources call is made.
 */
class tableRowPageGroupEnum implements collxnIEnumerator {
	private tableRowPageGroup m_RowGroup = null;

	private tableRow m_Row = null;
	private int m_RowNumber = 1;
	// -1 means no row lock is held
	private byte m_LockMode = -1;
	private int m_LockTxnId = 0;
	private lockKey m_LockKey = null;
	private tableRowPointer m_LockKeyRowPtrMin = null;
	private tableRowPointer m_LockKeyRowPtrMax = null;

	public void releaseResources() throws dbexcpException {
		releaseLockAndLatches(getCurrentTransaction());
	}

	public boolean hasMoreElements() throws dbexcpException {
		boolean hasMoreElements = false;
		int reorgSlots = 0;
		int lastSkipType = 0;
		int lastSkipRowNumber = 0;
		boolean flushCurrent = false;
		if (m_Row == null) {
			return hasMoreElements;
		}
		transxnBase txn = getCurrentTransaction();
		// The lock and latches from the previous row are settled before moving on. This is why
		// nextElement must not be the one to release them.
		releaseLockAndLatches(txn);
		while (!hasMoreElements && m_RowNumber <= m_RowGroup.getLastRowNumber()) {
			if (m_RowGroup.getSizeOfBitmap() < m_RowGroup.getLastRowNumber()) {
				// used to make sure we dont clear bit if we have to unlatch
				if (reorgSlots == 1) { // we finished skipping the skip entries
					if (flushCurrent == false) {
						if (lastSkipType == 1) {
							m_RowGroup.clearSkipBit(lastSkipRowNumber);
						} else {
							m_RowGroup.reorgBitmap(lastSkipRowNumber);
						}
					}
					reorgSlots = 0;
				}
				if (reorgSlots == 0) { // no skip entries to skip over
					int rowNumberNext = m_RowGroup.getRowNumberNext(m_RowNumber);
					if (rowNumberNext == -1) {
						break;
					}
					// the high 16 bits flag a skip entry, the low 16 bits hold the row number
					if ((rowNumberNext >> 16 & 0xffff) == 1) {
						// After a skip entry, the next 15 passes (30 for type 2) walk rows one by
						// one instead of asking for the next row number. For example, a type 1
						// skip entry at row 40 visits rows 40 to 54, and the skip bit is then
						// handled at the top of the following pass.
						reorgSlots = 15;
						rowNumberNext &= 0xffff;
						lastSkipRowNumber = rowNumberNext;
						lastSkipType = 1;
					} else if ((rowNumberNext >> 16 & 0xffff) == 2) {
						reorgSlots = 30;
						rowNumberNext &= 0xffff;
						lastSkipRowNumber = rowNumberNext;
						lastSkipType = 2;
					}
					m_RowNumber = rowNumberNext;

				} else {
					// skip over the dual entry like we do on user data rows
					reorgSlots--;
				}
			}
			int rc = 0;

			// BEGIN LOCK CODE
			// if a user transaction; 4 means no row lock is taken
			if (txn == null || txn.isDirtyRead()) {
				rc = 4;
			} else {
				tableRowPointer rowPtr = new tableRowPointer(m_RowGroup.getRowHeaderPageId(), m_RowNumber);
				m_LockKey = new lockKey(m_RowGroup.getControlPageId(), rowPtr);
			}

			
			if (rc != 4) {
				// Mode 4 is requested for rows being deleted or updated, and mode 3 otherwise. The
				// same choice is recorded below so the release uses the mode that was granted.
				rc = tableStatic.getRowLock(txn, m_LockKey, m_Row.getRowDelUpdFlag() ? (byte) 4 : (byte) 3,
						m_Row.getWaitFlag());
			}
			// if we successfully obtained the lock then set the lock mode and txnId
			// in the object so we can manage it later.
			if (rc == 1) {
				m_LockMode = m_Row.getRowDelUpdFlag() ? (byte) 4 : (byte) 3;
				m_LockTxnId = getCurrentTransaction().getTransactionId();
			} else if (rc == 5) {
				// A lock result of 5 ends the scan with error 84000.
				throw new dbexcpException(84000);
			}
			// END LOCK CODE

			hasMoreElements = m_RowGroup.getRow(m_RowNumber, m_Row);

			if (!hasMoreElements && rc == 1) {
				// lock was acquired and row is not in anyway of interest to the txn then FREE
				// it
				tableStatic.releaseRowLock(txn, m_LockKey, m_LockMode);
				m_LockMode = -1;
				m_LockTxnId = 0;
			}

			m_RowNumber++;

			// A row read without a lock, while locking is enabled, suppresses the skip bit cleanup
			// for the rest of this call.
			if (rc == 4 && !dbgaProperties.getPropertyLockDisable()) {
				flushCurrent = true;
			}

		}

		m_RowNumber--; // nextElement advances past the current row

		return hasMoreElements;
	}

	/**
	 * Repositions on another group at row 1. The row and any lock key are not touched.
	 */
	public void reset(tableRowPageGroup bufferPage) throws dbexcpException {
		m_RowGroup = bufferPage;
		m_RowNumber = 1;
		m_LockMode = -1;
		m_LockTxnId = 0;
	}

	private transxnBase getCurrentTransaction() {
		// Find the current transaction context
		transxnManager txnManager = transxnManager.getTxnManager();

		return txnManager.getCurrentTransaction();
	}

	/**
	 * When no lock is held, only the latches are released.
	 */
	private void releaseLockAndLatches(transxnBase txn) throws dbexcpException {

		if (m_LockMode == -1) {
			m_RowGroup.releaseAllLatches();
			return;
		}

		// The lock is kept when the row is of interest and either the transaction is repeatable
		// read but not serializable, or the row is being deleted or updated. In that case only UC
		// rows being deleted or updated are downgraded or released. A transaction that has ended
		// (released after a rollback) holds no locks any more.
		if (txn == null) {
		} else if ((txn.isRepeatableReadOrHigher() && !txn.isSerializable() && m_Row.getRowOfInterest())

				|| (m_Row.getRowOfInterest() && m_Row.getRowDelUpdFlag())) {

			if (m_Row.getUC() && m_Row.getRowDelUpdFlag()) {
				if (txn.isSerializable()
						|| (txn.isRepeatableReadOrHigher() && !txn.isSerializable() && m_Row.getRowOfInterest())) {
					tableStatic.downGradeLock(txn, m_LockKey, m_LockMode);
				} else {
					tableStatic.releaseRowLock(txn, m_LockKey, m_LockMode);
				}
			}

		} else { // for read committed we release the lock after moving off the row.
			tableStatic.releaseRowLock(txn, m_LockKey, m_LockMode);
		}
		// The lock state is cleared even when the lock was kept or downgraded, so this enumerator
		// never releases it again.
		m_LockMode = -1;
		m_LockTxnId = 0;
		if (m_Row != null) {
			m_Row.setRowOfInterest(false);
		}
		m_RowGroup.releaseAllLatches();
	}

	/**
	 * The row was already filled by hasMoreElements, which must be called first.
	 */
	public Object nextElement() throws dbexcpException {
		m_RowNumber++;
		return m_Row;
	}

	/**
	 * Constructor
	 * 
	 * @param rowGroup the row group to enumerate
	 * @param row      the row to fill
	 */

	public tableRowPageGroupEnum(tableRowPageGroup rowGroup, tableRow row) throws dbexcpException {
		m_RowGroup = rowGroup;
		m_Row = row;
	}
}
