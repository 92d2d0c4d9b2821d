package com.taldevex.cursor;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.selectCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableRowPointer;

/**
 * Forward only cursor implementation.
 *
 */
public class cursorForwardOnly extends cursorBase
{
    // Physical row positions of the fetched rows
    private collxnVector m_TempTable;
    // Flag to indicate whether to cache row or not (embedded client-server)
    private boolean m_CacheRow;
    // updates temp table data from physical tabble
    boolean updateTempTable() throws dbexcpException
    {
	// Always reports the row as present; nothing is copied back, so callers never see a deletion
	// through this method.
	return true;
    }

    // re-reads the physical row and updates its timestamp and status
    void updateStatus(int status) throws dbexcpException
    {
        // Re-reads the physical row at the page id and row number in m_PhysicalRowInfo[0] and [1].
        // This must run before the expressions are evaluated and the timestamp is taken, so both
        // reflect the fresh row.
        m_PhysicalRefTable.getTableAccess().getRow(new tableRowPointer(m_PhysicalRowInfo[0], m_PhysicalRowInfo[1]), m_PhysicalRefTable.getRow());
        m_Command.getQueryExp().evaluateExpressionVector();
        m_PhysicalRowInfo[2] = m_PhysicalRefTable.getRow().getRowTS();
        m_PhysicalRowInfo[3] = status;
    }

    // absolute positioning is not supported
    public boolean fetchAbsoluteRow(int type, int fetchCount, int rowNum) throws dbexcpException
    {
        // Always returns false and leaves the position unchanged.
        return false;
    }

    // fetch next row from full table
    // and provide values
    public boolean fetchRelativeRow(int type, int fetchCount, int relPos) throws dbexcpException
    {
	// relPos is ignored; each call moves exactly one row forward.
	collxnIEnumerator rowVector = m_Command.fetch(type, fetchCount);
        // The position advances even when no row comes back, so after the end it sits one past the
        // last row.
        m_CurrPos ++;
	if (rowVector == null)
	    return false;
	// Only rows actually returned are counted.
	m_TotalRows ++;
	addRowToTempTable();
	return true;
    }

    public void setToRow(int rowNum) throws dbexcpException
    {
        // rowNum indexes the cache vector directly. Only rows fetched while m_CacheRow was true
        // are in it.
        m_PhysicalRowInfo = (int[]) m_TempTable.elementAt(rowNum);
        m_IgnoreRowPositionChecking = true;
    }
	
    public void refreshRow() throws dbexcpException
    {
        // Refreshing a row is not offered on a forward-only cursor; this always throws.
        throw new dbexcpException(25019);
    }

    public void clearTempTable()
    {
        // The read-only constructor path returns before m_TempTable is created, so it can be null
        // here.
        if (m_TempTable != null)    
            m_TempTable.removeAllElements();
    }

    // record the physical position, timestamp and status
    // of the current row
    private void addRowToTempTable() throws dbexcpException
    {
        tableRow row = m_PhysicalRefTable.getRow();
        // A new array is needed per row because the cache stores the array reference. Reusing one
        // array would make every cached entry show the last row.
        m_PhysicalRowInfo = new int[4];
        m_PhysicalRowInfo[0] = row.getPageId();
        m_PhysicalRowInfo[1] = row.getRowNumber();
        m_PhysicalRowInfo[2] = row.getRowTS();
        // Status 0 marks a freshly fetched row; updateStatus overwrites it.
        m_PhysicalRowInfo[3] = 0;
        // m_PhysicalRowInfo is kept current even when the row is not cached.
        if (m_CacheRow) 
            m_TempTable.addElement(m_PhysicalRowInfo);
    }

   /**
    * Release any resources held by cursor
    */
    public void releaseResources()
    {
        // call base class
        super.releaseResources();
    }
    /**
    * Constructor
    */
    public cursorForwardOnly(selectCommand command, int type) throws dbexcpException 
    {
        // save reference
        m_Command = command;
        m_Type = type;
        // check if we need to make cursor read-only based on query type
        if (checkUpdateable() == false) 
        {
            // make cursor read only and add SQLWarning
            m_Type &= 0xf;
            // This path returns early, leaving m_TempTable null and m_CacheRow false, so no row
            // positions are ever recorded.
            m_Type |= 0x10;
            Object parms[] = new Object[] { "STMT_CONCUR_READ_ONLY" }; 
            sessionManager.getSessionManager().getCurrentSession().addSQLStatementWarning(new dbexcpException(1025, parms));
            return;
        }
        m_TempTable = new collxnVector(100);
        // Rows are cached only when the session's new embedded flag is off.
        m_CacheRow = ! sessionManager.getSessionManager().getNewEmbeddedFlag();
    }
    
}
