/*
 * Holds the shared state of one lockable key: the group mode, the transactions holding it, the
 * queue of waiting requests, and a reference count that lockManager raises and lowers around each
 * use. Per-transaction grant counts live in lockGranted objects reached through the transaction.
 * getLock either tries once through tryGetLock or loops in waitAndGetLock, which queues a
 * lockRequest and waits on this object's monitor. releaseLock and downGradeLock recompute the
 * group mode and call wakeUpAll so that waiters retry; these three entry points are synchronized,
 * which wait and notifyAll require.
 */
package com.taldevex.lock;

import com.taldevex.backup.backupManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;

public class lock implements lockInterface, lockConstants

{

	private byte m_Mode;
	/**
	 * Number of distinct holder transactions; it rises only when a transaction first enters the
	 * holder table and falls when that transaction's last grant is removed.
	 */
	private int m_Count;
	private collxnVector m_HolderTable = new collxnVector();
	/**
	 * Starts as the shared empty vector and is replaced by a private vector on the first
	 * insertion, so the shared instance is never written; both insert paths check getWaitRequest
	 * first, so a transaction is queued at most once.
	 */
	private collxnVector m_Waiters = collxnVector.m_nullVector;
	/**
	 * Changed only by lockManager; it drops this object from its table once this count and m_Count
	 * are both zero.
	 */
	private int m_RefCount = 0;
	private int m_HighestLockHolder;

	public final byte getMode()
	{
		return m_Mode;
	}
	public final int getCount()
	{
		return m_Count;
	}
	protected int getNumberOfWaiters()
	{
		return m_Waiters.size();
	}
	public final int getRefCount()
	{
		return m_RefCount;
	}

	/**
	 * Runs only when debug log level 2 is on, and it swallows every exception so that the timeout
	 * path in waitAndGetLock still returns -1.
	 */
	private void dumpLocksInfo()
	{

		// no need to dump info if we are not
		// creating the debug log.
		if (sessionManager.isDebugLogOn (2) !=
			true)
			return;


		try
		{

			StringBuffer dumpInfo = new StringBuffer(2000);
			collxnIEnumerator sess_enum = sessionManager.
				getSessionManager().getSessions().elements();

			// Get info on open transactions, this information is
			// relavent in determining what open transactions have
			// locks and in identifying the hang.
			dumpInfo.append("DumpLockInfo: \n");
			for (; sess_enum.hasMoreElements(); )
			{
				session sess = (session)sess_enum.nextElement();
				dumpInfo.append("Sess: ");
				dumpInfo.append(sess.getSeqNum());
				dumpInfo.append("  ");
				dumpInfo.append(sess.getSessionId());
				dumpInfo.append("  Txn: ");
				transxnBase ti = sess.getCurrentTransaction();
				if (ti != null)
					dumpInfo.append(ti.getTransactionId());

				dumpInfo.append("\n");
			}

			// This manager contains the structures used for lock processing
			// dump it to the debug log.
			dumpInfo.append(lockManager.getLockManager());

			// write to the debug log.
			sessionManager.printDebugInfo (dumpInfo.toString());

		}
		catch(dbexcpException ignore)
		{
		}
		catch( Exception ignore )
		{
		}
	}//end of private void dumpLocksInfo()

	protected final void setMode(byte newMode)
	{
		m_Mode = newMode;
	}

	/**
	 * Wakes all waiters, and each of them reruns tryGetLock, only when a retry may succeed: no
	 * mode is left, the change was to mode 4, or a single holder remains in mode 3 or 4.
	 */
	protected void wakeUpAll(byte promoteMode)
	{
		if (m_Waiters.size() > 0)
		{
			if (m_Mode == 0 ||
				 promoteMode == 4 ||
				 (m_Count == 1 &&
				  (m_Mode == 3 || m_Mode == 4)))
			{
				notifyAll();
			}
		}
	}

	public int compareLockMode(byte lm1, byte lm2)
	{
		if (lm1 > lm2)
			return 1;
		if (lm1 < lm2)
			return -1;
		return 0;
	}
	private boolean lockCompatible(byte requestedMode, byte currentMode)
	{
		if (requestedMode >= currentMode)
		{
			return true;
		}

		return false;
	}
	public final void adjustRefCount(int delta)
	{
		m_RefCount += delta;
	}

	public collxnVector getHolderTable()
	{
		return m_HolderTable;
	}

	/**
	 * With no holders left the group mode becomes 0. If the released mode lm was at least the
	 * group mode, it becomes the transaction's remaining mode when lm is 4 or 5 and that mode is
	 * nonzero, and 3 otherwise. Example: the group mode is 5 and the holder downgrades its 5,
	 * leaving mode 3, so the group mode becomes 3.
	 */
	protected void adjustGroupLockMode(lockKey key, byte lm,
												  byte lgLockMode)
	{
		if (m_Count == 0)
		{
			m_Mode = 0;
		}
		else if (lm >= m_Mode)
		{
			if ((lm == 4 || lm == 5) &&
				 (lgLockMode != 0))
				m_Mode = lgLockMode;
			else
				m_Mode = 3;
		}
	}

	private void addFirstInWaitList(lockRequest lr)
	{
		if (m_Waiters == collxnVector.m_nullVector)
			m_Waiters = new collxnVector();
		m_Waiters.insertElementAt(lr, 0);
	}

	private void removeFromWait(lockRequest lr)
	{
		removeFromWait(lr.getTxn());
	}

	protected int getFromHolderTable(transxnBase txnInfo)
	{
		return m_HolderTable.indexOf(txnInfo);
	}

	protected int getWaitIndex(transxnBase txn)
	{
		for ( int i = 0; i < m_Waiters.size(); i++)
		{
			if (((lockRequest)
				  m_Waiters.elementAt(i)).getTxnId() == txn.getTransactionId())
				return i;
		}

		return -1;
	}

	private void removeFromHolderTable(transxnBase txn)
	{
		m_HolderTable.removeElement(txn);
	}

	private void removeFromWait(transxnBase txn)
	{
		int i = getWaitIndex(txn);
		if (i >= 0)
		{
			m_Waiters.removeElementAt(i);
		}
	}


	/**
	 * The first branch grants when nobody holds the key, or when the request is at most mode 4 and
	 * the group mode is at most 3, unless the head waiter wants mode 5 and is not this
	 * transaction. Otherwise it grants only with exactly one holder, and only if the third
	 * argument (the promotion flag from tryGetLock) is true or the caller is that holder. Example:
	 * group mode 3 with two holders; a mode 4 request passes and a mode 5 request fails.
	 */
	protected boolean lockGrantable(transxnBase txn,
												 byte requestMode,
												 boolean requestFromNewRequest)
	{
		byte waitMode = 0;

		if (m_Waiters.isEmpty() == false)
			waitMode = ((lockRequest) m_Waiters.elementAt(0)).getMode();

		boolean promotionWait = (waitMode == 5 ? true : false);

		if (( m_Count == 0 || (requestMode <= 4 &&
									  getMode() <= 3)) &&
			 (promotionWait == false ||
			  (promotionWait && getWaitIndex(txn) == 0)))
		{
			return true;

		}
		else if ( m_Count == 1 &&
					 (requestFromNewRequest || getFromHolderTable(txn) != -1))
		{
			return true;
		}

		return false;
	}
	public String toString()
	{
		String instanceString = null;
		try
		{

			instanceString = "Lock Mode " + m_Mode + "   Lock Count: " +
				m_Count + "   Ref Count: " + m_RefCount;

			instanceString += "\n      Holders(" + m_Count +"): ";

			collxnIEnumerator ie = m_HolderTable.elements();
			while (ie.hasMoreElements())
			{
				transxnBase tci = (transxnBase)ie.nextElement();
				instanceString = instanceString + " " + tci.getTransactionId();
			}

			instanceString = instanceString + "\n      Waiters(" +
				m_Waiters.size() + "): ";

			for (ie = m_Waiters.elements(); ie.hasMoreElements();)
			{
				lockRequest lr = (lockRequest)ie.nextElement();
				instanceString = instanceString + " " + lr.getTxnId();

				instanceString = instanceString + "(Lock Mode "
					+ lr.getMode() + ")";
			}

		}//try
		catch (dbexcpException de)
		{
			System.out.println("toString() encountered exception " + de);
		}
		return instanceString;
	}


	public synchronized void downGradeLock(transxnBase txnInfo,
														lockKey key,
														byte newMode)
	{

		lockGranted lgLocks = getLockGranted(txnInfo, key);

		if (lgLocks == null)
			return;

		if (lgLocks.downGradeLock(newMode) == false)
			return;

		adjustGroupLockMode(key, newMode, lgLocks.getMode());

		// wake up the waiters if the downgrade may let them proceed.
		wakeUpAll(newMode);

	}


	public synchronized void releaseLock(transxnBase txnInfo,
													 lockKey key,
													 byte lm)
	{

		lockGranted lgLocks = getLockGranted(txnInfo, key);
		if (lgLocks == null)
			return;

		// The mode is captured before removeLock, because a -6 release zeroes the transaction's
		// counts, after which lgLocks.getMode() returns 0.
		byte newMode = lm;
		if (lm == -6)
			newMode = lgLocks.getMode();

		if (removeLock(txnInfo, key, lm, lgLocks) == false)
			return;

		adjustGroupLockMode(key, newMode, lgLocks.getMode());

		// wake up the waiters if the release may let them proceed.
		wakeUpAll(newMode);

	}//end of public synchronized void releaseLock(..)


	/**
	 * Returns 4 without any change when the transaction holds mode 5 and asks for 3. Otherwise it
	 * returns 1 on a grant, 5 when a try without waiting fails, and -1 on a timeout.
	 */
	public synchronized int getLock(transxnBase txnInfo,lockKey key,
                              byte mode,boolean isTimedWaiting,
                              boolean promotion)
	{

		lockGranted lgLocks = getLockGranted(txnInfo, key);


		if (lgLocks != null &&
			 lgLocks.getMode() == 5 &&
			 mode == 3)
		{
			return 4;
		}

		// without waiting, only try to grant the lock right away
		if(!isTimedWaiting)
		{
			if (tryGetLock(txnInfo, key, mode, promotion, lgLocks))
				return 1;

			return 5;

		}

		return waitAndGetLock(txnInfo, key, mode, promotion, lgLocks);

	}//end of public synchronized int getLock( transxnBase...)

	protected lockRequest getWaitRequest(transxnBase txnInfo)
	{

		for (int i = 0; i < m_Waiters.size(); i++)
		{

			lockRequest lr = (lockRequest)m_Waiters.elementAt(i);

			if (lr.getTxnId() == txnInfo.getTransactionId())
				return lr;

		}

		return null;

	}//end of protected lockRequest getWaitRequest()

	/**
	 * Promotion requests go to the front of the queue and the others to the back. A request that
	 * is already queued is reused, so its starting time, and with it the timeout, carries over.
	 */
	private lockRequest addToWaitList(transxnBase txnInfo, byte mode,
                                    boolean promotionWait)
	{
		if (m_Waiters == collxnVector.m_nullVector)
			m_Waiters = new collxnVector();

		lockRequest lr = getWaitRequest(txnInfo);
		if (lr == null)
		{
			lr = new lockRequest(txnInfo, mode, promotionWait);
			if (promotionWait)
				addFirstInWaitList(lr);
			else
				m_Waiters.addElement(lr);
		}//if (lr == null)

		return lr;

	}//end of private lockRequest addToWaitList(transxnBase txnInfo, byte mode,

	private lockGranted getLockGranted(transxnBase txnInfo, lockKey key)
	{
		if (txnInfo == null)
			return null;

		return txnInfo.getLockGranted(key);
	}

	protected void grantLock(transxnBase txnInfo,
									 lockKey key,
									 byte mode,
									 lockGranted lgLocks)
	{

		if (compareLockMode(m_Mode, mode) < 0)
			setMode(mode);

		removeFromWait(txnInfo);

		putLock(txnInfo, key, mode, lgLocks);

	}//end of protected void grantLock( transxnBase ...)

	private void putLock(transxnBase txnInfo, lockKey key,
								byte mode,	lockGranted lgLocks)
	{

		// The holder table and m_Count change together, so a repeat grant to the same transaction
		// is recorded but not counted as a second holder.
		txnInfo.putLockGranted(key, lgLocks, mode);

		if (m_HolderTable.indexOf(txnInfo) == -1)
		{
			m_HolderTable.addElement(txnInfo);
			m_Count++;
		}

	}//end of private void putLock(

	private boolean removeLock(transxnBase txnInfo, lockKey key,
                              byte lm, lockGranted lgLocks)
	{
		if (lgLocks.ungrantLock(lm) == false)
			return false;

		// The transaction stops being a holder only after its last grant on this key is gone; the
		// guard keeps m_Count from going below 0.
		if (lgLocks.getCount() == 0)
		{
			txnInfo.removeLockGranted(key);
			removeFromHolderTable(txnInfo);
			if (m_Count >= 1)
				m_Count--;
			else
				System.out.println("Lock Manager Error: release lock mc: "
										 + m_Count);
		}

		return true;

	}//end of private boolean removeLock(transxnBase txnInfo,

	private int waitAndGetLock(transxnBase txnInfo, lockKey key,
										byte mode,	boolean promotion,
										lockGranted lgLocks)
	{
		lockRequest lr = null;

		while (tryGetLock(txnInfo, key, mode, promotion, lgLocks) == false)
		{
			//lock grant failed
			try
			{
				if (lr == null)
					lr = addToWaitList(txnInfo, mode, promotion);

				// Remaining wait is the timeout in seconds times 1000, minus the time since the
				// request was queued. Example: a 30-second timeout with a request queued 12000 ms
				// ago gives a wait of 18000 ms.
				long waitTime = (1000 *
									  dbgaProperties.getPropertyLockTimeout()
									  - (System.currentTimeMillis()
										  - lr.getStartingTime()));


				if( waitTime > 0 )   //still more time to wait before timeout
				{
					wait(waitTime);
				}
				else
				{
					// keep waiting while a backup is running
					if (backupManager.
						 getBackupManager().backupInProgress() == true)
					{
						waitTime = (1000 *
										dbgaProperties.
										getPropertyLockTimeout());

						wait(waitTime);
					}
					else
					{
						dumpLocksInfo();
						removeFromWait(lr);
						return -1;
					}
				}

			}
			catch (InterruptedException ie)
			{
				// Clearing lr makes the next failed try queue a fresh request, so the timeout
				// restarts after an interrupt.
				removeFromWait(lr);
				lr = null;
				System.out.println("Lock Wait interrrupted "
										 + Thread.currentThread().getName());
			}
		}//while (tryGetLock(txnInfo, key, mode...))

		return 1;

	}//end of private int waitAndGetLock( transxnBase ...)


	protected boolean tryGetLock(transxnBase txnInfo, lockKey key,
                                byte mode,
                                boolean promotionWait,
                                lockGranted lgLocks)
	{
		if(lgLocks != null &&
				compareLockMode(lgLocks.getMode(), mode) >= 0)
		{
			//grant same lock mode as previously obtained
			grantLock(txnInfo, key, mode, lgLocks);
			return true;
		}

		//if a promotion request heads the wait list
		//only a promotion request may try to grab the lock
		if(((getNumberOfWaiters() != 0 &&
				((lockRequest)
				 m_Waiters.elementAt(0)).getPromotionFlag() == true)
				? promotionWait : true) &&
			 lockGrantable(txnInfo, mode, promotionWait))
		{
			grantLock(txnInfo, key, mode, lgLocks);
			return true;
		}

		return false;

	}//end of protected boolean trygetLock(

}
