package com.taldevex.cursor;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.lockKey;
import com.taldevex.lock.lockManager;
import com.taldevex.select.selectCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.table.tableRowPointer;
import com.taldevex.transxn.transxnManager;

/**
 * Implements a sensistive cursor. Before sending row to 
 * client, it always get correct row from physical table
 *
 */
public class cursorSensitive extends cursorInsensitive
{
    /**
     * True while a row lock taken by refreshRow is held; it is released before the next
     * positioning call.
     */
    private boolean m_LockGranted = false;

    public cursorSensitive(selectCommand command, int type) throws dbexcpException
    {
        super(command, type);
        // If the superclass already chose format 2, entries already carry physical pointers.
        int headerFormat = getHeaderFormat();
        if (headerFormat < 2)
        {
            // This must happen in the constructor, before any row is stored with the smaller
            // header.
            if (checkUpdateable() == true)
            {
                m_PhysicalRowInfo = new int[4];        
                setHeaderFormat(2);
            }
            else 
            {
                // make cursor insensitive and add SQLWarning
                m_Type &= 0xf0;
                // Keeps the high bits and sets the low bits to 2. The header format stays 1 and
                // m_PhysicalRowInfo stays null.
                m_Type |= 2;
                Object parms[] = new Object[] { "STMT_TYPE_SCROLL_INSENSITIVE" }; 
                sessionManager.getSessionManager().getCurrentSession().addSQLStatementWarning(new dbexcpException(1025, parms));
            }
        }
    }

    // refresh current row by getting fresh row and updating statuses
    public void refreshRow() throws dbexcpException
    {
        // get lock for current row unless isolation level is 3. It will be 
        // released on moving to next or prev row or
        // on closing cursor
        if (transxnManager.getTxnManager().getCurrentTransaction().getIsolationLevel() != 3)
        {
            // The lock is taken on the physical row pointer in m_PhysicalRowInfo before
            // updateTempTable reads that row.
            lockManager.getLockManager().getRowLock(transxnManager.getTxnManager().getCurrentTransaction(), 
                                    new lockKey(m_PhysicalRefTable.getTableAccess().getPageId(), 
                                    new tableRowPointer(m_PhysicalRowInfo[0], 
                                    m_PhysicalRowInfo[1])), (byte) 3, true);
            // Recorded so the next fetch releases the lock.
            m_LockGranted = true;
        }
        // update temp tab. If return value is false, it means 
        // row has been deleted. Otherwise updated successfully
        if (updateTempTable())
            updateStatus(0);
        else 
            updateStatus(ROW_DELETED);
    }

    // scan and move to nth row.
    public boolean fetchAbsoluteRow(int type, int fetchCount, int rowNum) throws dbexcpException
    {
        // lock for current row is held. Release it
        if (m_LockGranted)
        {
            // The lock must be released before the superclass fetch, which overwrites
            // m_PhysicalRowInfo. Afterwards the key would name a different row.
            lockManager.getLockManager().releaseLock(transxnManager.getTxnManager().getCurrentTransaction(), 
                                    new lockKey(m_PhysicalRefTable.getTableAccess().getPageId(), 
                                    new tableRowPointer(m_PhysicalRowInfo[0], 
                                    m_PhysicalRowInfo[1])), (byte) 3); 
            m_LockGranted = false;
        }
        return super.fetchAbsoluteRow(type, fetchCount, rowNum);
    }

    // fetch next row from temp tab
    // and provide values
    public boolean fetchRelativeRow(int type, int fetchCount, int relPos) throws dbexcpException
    {
        // lock for current row is held. Release it
        if (m_LockGranted)
        {
            lockManager.getLockManager().releaseLock(transxnManager.getTxnManager().getCurrentTransaction(), 
                                    new lockKey(m_PhysicalRefTable.getTableAccess().getPageId(), 
                                    new tableRowPointer(m_PhysicalRowInfo[0], 
                                    m_PhysicalRowInfo[1])), (byte) 3); 
            m_LockGranted = false;
        }
	// The superclass calls fetchAbsoluteRow, which dispatches to this class. The lock is already
	// released there, so the flag is false.
	return super.fetchRelativeRow(type, fetchCount, relPos);
    }
}
