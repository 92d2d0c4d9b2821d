/*
 * Keeps one lock object per key in a hash table, through a lazily created single instance. Each
 * operation fetches the object with getLockObject, which adds a reference, calls it, and then
 * releases it with releaseLockObject; an entry is removed only when it has no holders and no
 * references, so it stays in the table while another thread is using it. Only the table lookups
 * are synchronized on the manager, so a thread waiting inside a lock holds only that lock's
 * monitor. Row requests first check the transaction's table lock and escalate to a table lock when
 * the transaction holds too many locks.
 */
package com.taldevex.lock;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.transxn.transxnBase;

public class lockManager implements lockConstants
{

	private static lockManager currentLM;

	private collxnHashtable m_LockHashTable = new collxnHashtable();
	/**
	 * Used for its mode helper methods and returned by getLockTable; it is never put in the hash
	 * table.
	 */
	private lockTable  m_TableLockDummy = new lockTable();

	public byte getHightestLockMode(lockKey lk)
	{
		lock l = (lock) getLockObject(lk, false);
		if (l == null)
			return  (byte) 0;
		else
		{
			byte highestMode = l.getMode();

			releaseLockObject(lk,l);

			return highestMode;
		}
	}

	public static synchronized lockManager getLockManager()
	{
		if (currentLM == null)
			currentLM = new lockManager();

		return currentLM;
	}
	public lockTable getLockTable()
	{
		return m_TableLockDummy;
	}

	private int getTxnLockCount(transxnBase txnInfo)
	{
		return txnInfo.getTxnLockCount();
	}

	/**
	 * Each key the transaction holds is released with -6, which drops every grant on that key.
	 */
	public void releaseTxnLocks(transxnBase txnInfo)
		throws dbexcpException
	{
		collxnIEnumerator alle = txnInfo.getLockGrantedEnum();

		while (alle.hasMoreElements())
		{
			lockKey key = (lockKey) alle.nextElement();

			releaseLock(txnInfo, key, (byte) -6);
		}
	}

	public String toString()
	{
		int modeCount[] = new int[6];
		int lockCount = 0;
		StringBuffer lockMgrInfo = new StringBuffer();

		try
		{
			collxnIEnumerator keys = m_LockHashTable.keys();
			while(keys.hasMoreElements())
			{
				lockKey lk = (lockKey) keys.nextElement();
				lock l = (lock) m_LockHashTable.get(lk);
				if (l == null)
					continue;

				lockMgrInfo.append("\n ");
				lockMgrInfo.append(lockCount++);
				lockMgrInfo.append(":");
				lockMgrInfo.append("\n      lockKey: ");
				lockMgrInfo.append(lk);

				lockMgrInfo.append("\n      lock   : ");
				lockMgrInfo.append(l);
				modeCount[l.getMode()]++;
			}
			lockMgrInfo.append("\n Total lock count: ");
			lockMgrInfo.append(lockCount);
			lockMgrInfo.append(" [ ");
			for (int mode = 0; mode < 6; mode++)
			{
				lockMgrInfo.append(modeCount[mode]);
				lockMgrInfo.append(" ");
			}
			lockMgrInfo.append("]");
		}
		catch (dbexcpException de)
		{
			lockMgrInfo.append("\n GOT exception: ");
			lockMgrInfo.append(de.getMessage());
		}

		return lockMgrInfo.toString();
	}//end of public String toString()

	/**
	 * Undoes the reference taken by getLockObject; every lookup in this class is paired with one
	 * such call on each return path.
	 */
	private synchronized void releaseLockObject(lockKey key, lockInterface l)
	{
		l.adjustRefCount(-1);

		if (l.getCount() == 0 && l.getRefCount() == 0)
			m_LockHashTable.remove(key);
	}

	/**
	 * With create set, a missing entry is made as a lockTable for table keys and as a lock for row
	 * keys.
	 */
	private synchronized lockInterface getLockObject(lockKey key, boolean create)
	{
		lockInterface l = (lockInterface) m_LockHashTable.get(key);
		if (create && l == null)
		{
			if (key.isTableKey())
				l = new lockTable();
			else
				l = new lock();

			m_LockHashTable.put(key, l);
		}

		if (l != null)
			l.adjustRefCount(1);

		return l;
	}

	/**
	 * True when some transaction holding the row lock also holds the table lock, comparing
	 * transaction objects by identity.
	 */
	public boolean isRowSerializableLocked(lockKey rowKey, lockKey tableKey)
		throws dbexcpException
	{
		lock l = (lock) getLockObject(rowKey, false);

		if (l == null)
			return false;

		lock tableLock = (lock) getLockObject(tableKey, false);
		if (tableLock == null)
		{
			releaseLockObject(rowKey, l);
			return false;
		}

		collxnVector rowHolders = l.getHolderTable();

		collxnIEnumerator rowLockHolders = rowHolders.elements();

		for(;rowLockHolders.hasMoreElements();)
		{
			Object o = rowLockHolders.nextElement();
			collxnVector tableLockHolders = tableLock.getHolderTable();

			collxnIEnumerator tableHoldersEnum =
				tableLockHolders.elements();

			for (; tableHoldersEnum.hasMoreElements();)
			{
				if( o == tableHoldersEnum.nextElement() )
				{
					//the same transaction holds both locks
					releaseLockObject(rowKey, l);
					releaseLockObject(tableKey, tableLock);
					return true;
				}
			}
		}

		releaseLockObject ( rowKey, l );
		releaseLockObject(tableKey, tableLock);
		return false;

	}//end of public boolean isRowSerializableLocked(lockKey rowKey,

	private byte getGrantedTableLockMode(transxnBase txnInfo,lockKey tableKey)
	{
		return txnInfo.getGrantedTableLockMode (tableKey.getTableId());
	}

	/**
	 * Maps -1 to 0 when the transaction has no lock on the table.
	 */
	public byte getTableLockMode(transxnBase txnInfo, lockKey tableKey)
	{
		byte lockMode = getGrantedTableLockMode(txnInfo,tableKey);

		if (lockMode != -1)
			return lockMode;

		return 0;
	}

	/**
	 * Releases every row lock that the transaction holds in the key's table; only the key's table
	 * id is used.
	 */
	private void releaseAllRowLocks(transxnBase txnInfo, lockKey tableKey)
		throws dbexcpException
	{
		collxnIEnumerator alle = txnInfo.getLockGrantedEnum();

		while (alle.hasMoreElements())
		{
			lockKey key = (lockKey) alle.nextElement();
			if (key.isTableKey() == true)
				continue;   //this is a table lock.. skip it

			if (tableKey.getTableId() == key.getTableId())
			{
				releaseLock(txnInfo, key, (byte) -6);
			}
		}

	}//end of private void releaseAllRowLocks(transxnBase txnInfo,

	public void downGradeLock(transxnBase txnInfo,
										lockKey key,
										byte newMode)
	{
		lock l = (lock) getLockObject(key, false);
		if (l == null)
			return;

		synchronized (l)
		{
			l.downGradeLock(txnInfo, key, newMode);

			releaseLockObject(key, l);
		}
	}

	public void releaseLock(transxnBase txnInfo, lockKey key,
									byte mode)
	{
		lockInterface l = getLockObject(key, false);
		if (l != null)
		{
			l.releaseLock(txnInfo, key, mode);
			releaseLockObject(key, l);
		}
	}

	/**
	 * Throws 84003 when the transaction holds no lock on the row's table. Returns false, so that
	 * callers return 4 without taking a row lock, when the table mode ranks above the row mode.
	 * Throws 84004 when it ranks below, and returns true on a tie.
	 */
	private boolean checkCorrespondingTableLock(transxnBase txnInfo,
															  lockKey rowKey,
															  byte lockMode)
		throws dbexcpException
	{
		byte tableMode = getGrantedTableLockMode(txnInfo,rowKey);

		if (tableMode == -1)
			throw new dbexcpException(84003);

		if (m_TableLockDummy.compareTableModeWithRow(tableMode,lockMode) > 0)
		{
			return false;
		}

		if (m_TableLockDummy.compareTableModeWithRow(tableMode,
																   lockMode) < 0)
		{
			throw new dbexcpException(84004);
		}

		return true;
	}

	/**
	 * Creates the lock object if needed; a -1 result from a timed-out wait becomes exception
	 * 84000.
	 */
	private int getLock(transxnBase txnInfo, lockKey key,
							  byte mode,   boolean isTimedWaiting )
		throws dbexcpException
	{
		int lockStatus;
		lockInterface l = getLockObject(key, true);

		lockStatus =  l.getLock(txnInfo , key , mode ,
										isTimedWaiting , false);

		releaseLockObject(key, l);

		if(lockStatus == -1)
			throw new dbexcpException(84000);

		return lockStatus;

	}//end of private int getLock(transxnBase txnInfo,

	public int getRowLock(transxnBase txnInfo, lockKey rowKey,
								  byte lockMode,   boolean isTimedWaiting)
		throws dbexcpException
	{
		if (dbgaProperties.getPropertyLockDisable() == true)
			return  4;

		if (checkCorrespondingTableLock(txnInfo, rowKey, lockMode) == false)
			return 4;

		// Past MAX_TXN_LOCKS the row is not locked at all. A successful escalation returns 4; a
		// failed one returns 5 without waiting, and throws 84002 otherwise.
		if (getTxnLockCount(txnInfo) > MAX_TXN_LOCKS)
		{
			//try escalation to avoid
			//preferred lock limit for the txn

			if (escalateLock(txnInfo,rowKey,isTimedWaiting) == true)
				return 4;

			//escalation failed
			if (!isTimedWaiting)
				return 5;

			throw new dbexcpException(84002);
		}

		return getLock(txnInfo, rowKey, lockMode, isTimedWaiting);

	}//end of public int getRowLock( transxnBase txnInfo )


	public int getTableLock(transxnBase txnInfo, lockKey tableKey,
									byte lockMode, boolean isTimedWaiting)
		throws dbexcpException
	{
		if (dbgaProperties.getPropertyLockDisable() == true)
			return  4;

		byte targetLockMode = lockMode;

		boolean needPromotion = false;

		// Only modes above 1 check for an existing table lock. Holding a mode at least as strong
		// returns 4; a weaker one is promoted to the mode from findComparablePromotionMode.
		if(lockMode > 1)
		{
			//check to see if this
			//session already holds lock on this table
			byte grantedLockMode =
				getGrantedTableLockMode(txnInfo, tableKey);

			if (grantedLockMode > 0)
			{
				//session holds lock
				if (m_TableLockDummy.compareLockMode(grantedLockMode, lockMode) >= 0)
				{
					return 4;
				}

				//need lock promotion
				//find new lock mode for promotion
				targetLockMode = m_TableLockDummy.
					findComparablePromotionMode(grantedLockMode, lockMode);

				//need to perform lock promotion
				needPromotion = true;
			}
		}


		int lockStatus = getLock(txnInfo, tableKey,
										 targetLockMode, isTimedWaiting);


		//if lock is successful
		//and if lock promotion flag is ON
		//then release all row locks of this table
		//when the promoted mode differs from the requested one
		if (needPromotion == true && lockStatus == 1)
		{
			lockStatus = 6;

			if (targetLockMode != lockMode &&
				 (targetLockMode == 3 || targetLockMode == 5))
			{
				releaseAllRowLocks(txnInfo, tableKey);
			}
		}

		return lockStatus;

	}//end of public int getTableLock(transxnBase txnInfo,

	/**
	 * Without an existing object this is a plain getLock; otherwise the promotion flag queues the
	 * request at the front. A timeout throws 84001.
	 */
	private int promoteLock(transxnBase txnInfo, lockKey lockKey,
                           byte lockMode, boolean isTimedWaiting)
		throws dbexcpException
	{
		int lockStatus;
		lockInterface l = getLockObject(lockKey, false);
		if (l == null)
			return getLock(txnInfo, lockKey, lockMode, isTimedWaiting);

		lockStatus =  l.getLock(txnInfo , lockKey , lockMode ,
										isTimedWaiting , true);

		releaseLockObject(lockKey, l);

		if(lockStatus == -1)
			throw new dbexcpException(84001);

		return lockStatus;

	}

	public int promoteRowLock(transxnBase txnInfo, lockKey rowKey,
                             byte lockMode, boolean isTimedWaiting)
		throws dbexcpException
	{
		if (dbgaProperties.getPropertyLockDisable() == true)
			return 4;

		if (checkCorrespondingTableLock(txnInfo, rowKey,lockMode) == false)
			return 4;

		return promoteLock(txnInfo, rowKey, lockMode, isTimedWaiting);

	}

	/**
	 * The new table mode is derived from the transaction's current mode on the row's table; the
	 * row locks are released only after the table lock is granted.
	 */
	private boolean escalateLock (transxnBase txnInfo, lockKey rowKey,
											boolean isTimedWaiting)
		throws dbexcpException
	{
		byte newLockMode;
		byte grantedRowLockMode =
			getGrantedTableLockMode(txnInfo,rowKey);

		newLockMode =
			m_TableLockDummy.findHigherTableLockMode(grantedRowLockMode);

		//lock the whole table
		lockKey tableKey = rowKey.getTableKey();

		int lockStatus =
			getLock(txnInfo, tableKey, newLockMode, isTimedWaiting);

		if (lockStatus != 1)
			return false;

		releaseAllRowLocks(txnInfo, rowKey);

		return true;
	}
}
