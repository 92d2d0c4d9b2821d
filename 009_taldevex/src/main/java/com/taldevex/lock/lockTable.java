package com.taldevex.lock;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

/**
*  This class encapsulates a lock on a table.  It provides functionality
*  to check for table lock compatibility and handle promotion and demotion of
*  the lock.
*/

public class lockTable extends lock 
	implements lockConstants
{


	// find next higher mode for input mode
	byte findHigherTableLockMode(byte mode)
	{
		byte newMode;
		// Mode 2 steps up to 5; any other mode maps to 3.
		switch(mode) {
			case 2:
				newMode = 5;
				break;
			default:
				newMode = 3;
				break;
		}  // end of switch case
		return newMode;
	}

	protected void wakeUpAll(byte granted)
	{
        if (getNumberOfWaiters() > 0) {
            this.notifyAll();
        }
    }

    // Combines a held mode and a requested mode into the mode to promote to
    byte findComparablePromotionMode(byte heldMode, byte requestedMode)
    {
     	// Holding 2 and requesting 3, or the reverse, merges into 5.
     	if ((requestedMode == 3 && heldMode == 2) ||
        	(requestedMode == 2 && heldMode == 3)) {
	    	return 5;
    	} else {
	    	return requestedMode;
     	}
    }

    // Returns 0 if the modes are the same, 1 if a is higher than b, otherwise -1
	public int compareLockMode(byte a, byte b)
	{
		if (a == b)     // same mode
			return 0;
        // Modes 2 and 3 are unordered: comparing them either way gives -1.
        if ((a == 2 && b == 1) ||
			(a == 5 && (b == 1 || b == 3 || b == 2)) ||
			(a == 3 && b == 1))
			return 1;

		return -1;
	}

    int compareTableModeWithRow(byte tableMode, byte rowLockMode)
    {
        if (rowLockMode == 3 &&
                (tableMode == 3 || tableMode == 5)) {
            return 1;
        }

        if (rowLockMode == 4 || rowLockMode == 5) {
            if (tableMode == 5) {
				return 1;
			}
            if (tableMode == 1 || tableMode == 3) {
                return -1;
            }
        }

		return 0;
	}

	// find the highest mode granted on this table among the holders
	private byte findHighestMode(lockKey key)
	{
		byte maxMode = 0;
		try {
	    	collxnIEnumerator iEnum = getHolderTable().elements();
	   		while(iEnum.hasMoreElements()) {
       			transxnBase transxn = (transxnBase) iEnum.nextElement();
				byte newMode = transxn.getGrantedTableLockMode(key.getTableId());
				// This takes the numeric maximum, so 3 outranks 2 here. With no holders the result
				// is 0.
				if (newMode > maxMode) {
					maxMode = newMode;
				}
        	}
		} catch (dbexcpException ex) {
			// On failure, the highest mode seen so far is kept.
			System.out.println(" Lock Manager - findHighestMode "+ex);
		}
		return maxMode;
	}

	/**
	 *  Adjusts the highest granted mode for the lock.
	 */
	protected void adjustGroupLockMode(lockKey key, byte requested, byte granted)
	{
		if (getCount() == 0) {
			setMode((byte) 0);
		} else {
			setMode(findHighestMode(key));
		}


	}

	/**
	 *  Determines the grantablility of this lock for the give state.
	 *  @return  true  lock can be acquired
	 */
	protected boolean lockGrantable(transxnBase transxn,
								   byte requested,
								   boolean retryOption)
	{
	    	// A lock with no holders is always grantable. Otherwise the request must fit the group
	    	// mode, and 3 is refused while that mode is 2.
	    	if (getCount() == 0 ||
			   	(requested == 1 && getMode() <= 3) ||
			   	(requested == 2 && getMode() <= 2) ||
			   	(requested == 3 &&
                    (getMode() <= 1 || getMode() == 3))) {
				return true;
			}
			// A sole holder may still be granted when retrying or when it is the requester.
			if (getCount() == 1 && (retryOption || getFromHolderTable(transxn) != -1)) {
				return true;
			}

			return false;
	}

}
