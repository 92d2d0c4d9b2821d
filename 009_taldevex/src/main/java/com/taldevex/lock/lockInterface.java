/*
 * Calls that lockManager makes on the per-key objects in its table: reference counting around each
 * use, holder count checks, and grant and release.
 */
package com.taldevex.lock;

import com.taldevex.transxn.transxnBase;

public interface lockInterface
{
	public int getCount();
	public int getRefCount();
	public int compareLockMode(byte mode1, byte mode2);
	public void adjustRefCount(int delta);
	public void releaseLock(transxnBase txnInfo, lockKey key,
									byte lm);
	public int getLock(transxnBase txnInfo, lockKey key,
							byte mode, boolean escalation,
							boolean promotion);
}
