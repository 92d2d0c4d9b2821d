package com.taldevex.sprel;

import com.taldevex.collxn.collxnIntToIntHashtable;
import com.taldevex.collxn.collxnIntToIntHashtableEnum;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableAccess;
import com.taldevex.transxn.transxnManager;

/**
 * Since we try to acquire locks without waiting,
 * and any resources thus held have to be released
 * at the end of processing a page chain. Best
 * implement this as a class.
 */
class sprelTableLocks
{
    /**
     * Both tables are used as sets keyed by control page id; the stored value 0 is never read. A
     * failed table is not retried until releaseResources.
     */
    private collxnIntToIntHashtable m_LocksAcquired;
    private collxnIntToIntHashtable m_LocksNotAvailable;

    public sprelTableLocks()
    {
	// Create hashtables.
	m_LocksAcquired = new collxnIntToIntHashtable();
	m_LocksNotAvailable = new collxnIntToIntHashtable();
    }

    void releaseResources()
    {
	// Release all resources.
	cleanHashTable(m_LocksAcquired);
	cleanHashTable(m_LocksNotAvailable);
    }

    boolean getLock(int tableId) throws dbexcpException
    {
	// A lock already obtained in this pass is reused without asking again.
	if(m_LocksAcquired.get(tableId)!=collxnIntToIntHashtable.NOT_FOUND)
	    return true;
	
	if(m_LocksNotAvailable.get(tableId)!=collxnIntToIntHashtable.NOT_FOUND)
	    return false;
	
	// X-Lock table.
	tableAccess ta = new tableAccess(tableId);
	if(ta.getTableLock((byte) 5,
			   transxnManager.getTxnManager().getCurrentTransaction(),
			   false))
	{
	    m_LocksAcquired.put(tableId,0);
	    return true;
	}
	else
	{
	    m_LocksNotAvailable.put(tableId,0);
	    return false;
	}
    }

    /**
     * Only the map entries are removed. Nothing here releases a lock.
     */
    private void cleanHashTable(collxnIntToIntHashtable table)
    {
	collxnIntToIntHashtableEnum keys = table.keys();
	while(keys.hasMoreElements())
	{
	    table.remove(keys.nextElement());
	}
    }
}
