package com.taldevex.cursor;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreeTempBtree;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expBase;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.select.selectCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableRowPointer;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Keep a static snapshot version of result table
 * by storing rows in temp table
 *
 */
public class cursorInsensitive extends cursorBase
{
    // temporary btree index for temp table access
    private btreeIndex m_BtreeIndex = null;
    // This will hold the row position and pageid/ row offset mapping
    private btreeTempBtree m_RowIndex;
    // temp table holding snap shot of result
    private tableTempTable m_RowTable;
    // Row for sequential fetch
    private tableRow m_Row;
    // header format. 1 is minimal header to get data
    private int m_HeaderFormat = 1;
    // current position of row in client
    private int m_CurrPosInClient = -1;
    

    /**
     * 1 = entry holds only the temp row pointer (8 bytes); 2 = it also holds physical page id, row
     * number, timestamp and status (24 bytes).
     */
    int getHeaderFormat() 
    {
        return m_HeaderFormat;
    }
    
    /**
     * Nothing to clear; the snapshot lives until releaseResources.
     */
    public void clearTempTable() {}

    public void refreshRow() throws dbexcpException
    {
        throw new dbexcpException(25019);
    }

    // Release resources. base class will call this generic function
    // releaseResources() to release resources.
    public void releaseResources()
    {
        // Each handle is nulled after closing, so a second release does not close it again.
        if (m_RowIndex != null)
        {
            m_RowIndex.close();
            m_RowIndex = null;
        }
        if (m_RowTable != null)
        {
            m_RowTable.close();
            m_RowTable = null; 
        }
        super.releaseResources();
    }

    // appraoch to get correct updated value :
    // 1. get row by rowid from tab
    // 2. If it exists, get values of expression
    // 3. update the tab row value from current value from
    //    physical table
    // 4. If row doesnt exist, delete it from tab
    boolean updateTempTable() throws dbexcpException
    {
        // Uses the temp row pointer left in m_Row by the last getRowInfoFromIndex. It needs
        // m_PhysicalRowInfo, which exists only with header format 2.
        boolean isInTab = m_RowTable.getTableAccess().getRow(new tableRowPointer(m_Row.getPageId(), m_Row.getRowNumber()), m_Row);
        boolean isExists = m_PhysicalRefTable.getTableAccess().getRow(new tableRowPointer(m_PhysicalRowInfo[0], m_PhysicalRowInfo[1]), m_PhysicalRefTable.getRow());

        // Evaluated after the physical read, so the expressions hold the current physical values.
        m_Command.getQueryExp().evaluateExpressionVector();

        // copy expressions to row fields
        collxnIEnumerator expressions = m_Command.getQueryExp().expressions();
        // Field positions are 1-based in select list order, matching addRowToTempTable.
        int pos = 1;
        while (expressions.hasMoreElements())
        {
            expBase column = (expBase)expressions.nextElement();
            if (! isExists)
                column.getData().setBufferRange(null);
            else
            {
                bufferRange data = column.getData().getBufferRange();
                m_Row.setFieldUpdateValue(pos, data);
            }
            pos ++;
        }
        // update row in tab. This will mark row modified
        m_Row.setRowDelUpdFlag(true);
        // The physical row updates the snapshot; a vanished row is deleted from it if it was
        // there. Returning isExists lets the caller record ROW_DELETED.
        if (isExists)
        {
            transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
            // call table's row update call
            m_RowTable.getTableAccess().updateRow(txn);
        }
        else if (isInTab)
        {
            m_RowTable.getTableAccess().deleteRow();
        }
        m_Row.releaseResources();
        return isExists;
    }

    private void getRowInfoFromIndex(int recordNo) throws dbexcpException
    {
        // The key is the 1-based result row number. The data is read in the order
        // addRowToTempTable wrote it.
        btreeKey idxKey = new btreeKey();
        idxKey.addIntElement(recordNo);
        bufferRange idxData = m_BtreeIndex.getDataByKey(idxKey);
        bufferInputStream bis = new bufferInputStream(idxData);
        
        if (m_Row == null)
            m_Row = new tableRow();
        m_Row.setPageId(bis.getInt());
        m_Row.setRowNumber(bis.getInt());
        // Format 2 requires m_PhysicalRowInfo to be allocated already, which the constructors do.
        if (m_HeaderFormat == 2)
        {
            m_PhysicalRowInfo[0] = bis.getInt();
            m_PhysicalRowInfo[1] = bis.getInt();
            m_PhysicalRowInfo[2] = bis.getInt();
            m_PhysicalRowInfo[3] = bis.getInt();
        }
    }

    // scan all rows procedure to move to last row
    // or get total row count. This is needed since the
    // jdbc rowcount function can be issue when client is on
    // any row and this function should not modify current row position
    private void scanAllRows(int type) throws dbexcpException
    {
        // The scan runs at most once; afterwards m_TotalRows is final.
        if (m_ScanDone)
            return;
        collxnIEnumerator selectValue;
        // Rows are fetched one at a time so each gets its own row number in the snapshot.
        while ( (selectValue = m_Command.fetch(type, 1)) != null)
        {
            m_TotalRows ++;
            // add rows to temp table
            if (m_RowTable != null)
                addRowToTempTable(selectValue, m_TotalRows);
        }
        m_ScanDone = true;
        // Leaves the position after the last row; for example, 5 rows gives m_CurrPos 6.
        m_CurrPos = m_TotalRows + 1;
    }

    /**
    * Set the header format of the index entries
    */
    void setHeaderFormat(int format) 
    {
        m_HeaderFormat = format;
    }

    public void setToRow(int rowPos) throws dbexcpException
    {
        m_IgnoreRowPositionChecking = true;
        getRowInfoFromIndex(rowPos);
        // Makes updateStatus key the index entry by this row instead of m_CurrPos.
        m_CurrPosInClient = rowPos;
    }

   /**
    * Update statues in temp table
    */
    void updateStatus(int status) throws dbexcpException
    {
        // Takes the timestamp of the physical row most recently read into the reference table's
        // row buffer.
        m_PhysicalRowInfo[2] = m_PhysicalRefTable.getRow().getRowTS();
        m_PhysicalRowInfo[3] = status;
        btreeKey idxKey = new btreeKey();
        // -1 means setToRow has never been called.
        idxKey.addIntElement((m_CurrPosInClient == -1) ? m_CurrPos : m_CurrPosInClient);
        bufferRange idxData = m_BtreeIndex.getDataByKey(idxKey);
        bufferOutputStream bos = new bufferOutputStream(idxData);
        // Skips temp page id, temp row number, physical page id and row number (16 bytes), then
        // rewrites timestamp and status. This needs a format 2 entry.
        bos.skipInt();
        bos.skipInt();
        bos.skipInt();
        bos.skipInt();
        bos.putInt(m_PhysicalRowInfo[2]); 
        bos.putInt(m_PhysicalRowInfo[3]);
        // The entry is replaced by deleting the key and inserting it again with the rewritten
        // data.
        m_BtreeIndex.deleteKey(idxKey, false);
        idxKey.addData(idxData);
        m_BtreeIndex.insertKey(idxKey, false);
    }

    /**
    * Fetch respective row based on previous values
    */
    private boolean getRowFromTempTable(int rowNum) throws dbexcpException
    {
        // get row pointer
        getRowInfoFromIndex(rowNum);
        // get row 
        m_RowTable.getTableAccess().getRow(new tableRowPointer(m_Row.getPageId(), m_Row.getRowNumber()), m_Row);
        // copy result to parse tree expressions
        collxnIEnumerator expressions = m_Command.getQueryExp().expressions();
        int pos = 1;
        bufferRange data = null;
        while (expressions.hasMoreElements())
        {
            expBase column = (expBase)expressions.nextElement();
            // For a row marked ROW_DELETED, data stays null and pos does not advance, so every
            // column is returned as null.
            if (m_PhysicalRowInfo == null || 
                m_PhysicalRowInfo[3] != ROW_DELETED)
                data = m_Row.getFieldValue(pos ++);
            column.setBufferRange(data);
        }
        return true;
    }

    /**
     * Fetch respective row based on previous values
     */
    public boolean fetchAbsoluteRow(int type, int fetchCount, int rowNum) throws dbexcpException
    {
        // check for before first JDBC flag
        if (rowNum == -2147483647)
        {
            // -2147483647 is Integer.MIN_VALUE + 1. The whole result is scanned, the position is
            // left after the last row, and no row is returned.
            scanAllRows(type);
            if (m_CurrPos <= m_TotalRows)
                m_CurrPos = m_TotalRows + 1;
            // nothing to return
            return false;
        }
        // scrollabs() uses Integer.Max_Value for last row
        // for temp table, there is no such distinction. Hence call function to 
        // scan till the end of the table
        if (rowNum == Integer.MAX_VALUE)
        {
            scanAllRows(type);
            rowNum = m_TotalRows;
        }
        // jdbc absolute row by specifying negative value
        if (rowNum < 0)
        {
            scanAllRows(type);
            // Counts from the end; with 10 rows, -1 gives 10, -10 gives 1, and -11 gives 0, which
            // the next check rejects.
            rowNum = (m_TotalRows + 1 + rowNum);
        }
        if (rowNum <= 0)
        {
            // A row number of 0 or less positions the cursor before the first row.
            m_CurrPos = 0;
            return false;
        }
        if (rowNum > m_TotalRows)
        {
            if (m_ScanDone == false)
            {
                // scan and move to the rant row.
                while (m_TotalRows < rowNum)
                {
                    // For example, with 3 rows seen and rowNum 5, rows 4 and 5 are fetched and
                    // stored. The select expressions then hold row 5 straight from the fetch.
                    collxnIEnumerator val = m_Command.fetch(type, fetchCount);
                    // no more rows in result table based on predicate
                    if (val == null)
                    {
                        // The result ended before the requested row, so the position goes after
                        // the last row.
                        m_ScanDone = true;
                        m_CurrPos = m_TotalRows + 1;
                        return false;
                    }
                    m_TotalRows ++;
                    if (m_RowTable != null)
                        addRowToTempTable(val, m_TotalRows);
                    m_CurrPos = m_TotalRows;
                }
                return true;
            }
            m_CurrPos = m_TotalRows + 1;
            return false;
        }
        // get row info from temp table
        getRowFromTempTable(rowNum);
        m_CurrPos = rowNum;
        return true;
    }

    /**
     * Fetch respective row based on previous values
     */
    public boolean fetchRelativeRow(int type, int fetchCount, int relPos) throws dbexcpException
    {
        // For example, current 4 and relPos -2 gives row 2. A negative target returns false
        // without moving; 0 moves before the first row.
        int actRowNum = relPos + m_CurrPos;
        if (actRowNum < 0)
            return false;
        return fetchAbsoluteRow(type, fetchCount, actRowNum);
    }

    private void addRowToIndexTable(int rowCount, bufferRange indexData) throws dbexcpException
    {
        btreeKey idxKey = new btreeKey();
        idxKey.addIntElement(rowCount);
        idxKey.addData(indexData);
        m_BtreeIndex.insertKey(idxKey);
    }
            
    // add row to temp table for use in later
    // fetch requests
    private void addRowToTempTable(collxnIEnumerator selectList, int rowCount) throws dbexcpException
    {
        // copy select row to temp table
        if (m_Row == null)
            m_Row = new tableRow();
        int pos = 1;
        while (selectList.hasMoreElements())
        {
            expBase exp = (expBase) selectList.nextElement(); 
            bufferRange data = exp.getData().getBufferRange();
            m_Row.addField(pos++, data);
        }
        // transxn for inserting rows to temp tab
        // table
        transxnBase transxn = transxnManager.getTxnManager().getCurrentTransaction();
        // inset row using table's insert row interface
        m_RowTable.getTableAccess().insertRow(m_Row, transxn);
        // maintain mapping from row pos to pageid and row offset

        // header info in index table is
        // 1. page-id and row-offset (always)
        // 2. physical page-id, row-offset, timestamp and row status
        int headerSize = 8;
        // Grows the header from 8 to 24 bytes for the physical pointer, timestamp and status.
        if (m_HeaderFormat == 2)
            headerSize += 16;
        bufferOutputStream bos = new bufferOutputStream(new bufferRange(new byte[headerSize]));
        // write page and pos information
        bos.putInt(m_Row.getPageId());
        bos.putInt(m_Row.getRowNumber());
        if (m_HeaderFormat == 2)
        {
            tableRow phyRow = m_PhysicalRefTable.getRow();
            // write physical row mapping to temp table row
            bos.putInt(phyRow.getPageId());
            bos.putInt(phyRow.getRowNumber());
            bos.putInt(phyRow.getRowTS());
            // Status 0 marks a newly stored row.
            bos.putInt(0);
            // Keeps the current physical row in m_PhysicalRowInfo so updateStatus and refreshRow
            // can reach it.
            m_PhysicalRowInfo[0] = phyRow.getPageId();
            m_PhysicalRowInfo[1] = phyRow.getRowNumber();
            m_PhysicalRowInfo[2] = phyRow.getRowTS();
            m_PhysicalRowInfo[3] = 0;
        }
        // add row info to btree index .
        addRowToIndexTable(rowCount, bos.getBufferRange());
    }

    /** 
     * Create a insensitive cursor object
     */
    public cursorInsensitive(selectCommand command, int type) throws dbexcpException
    {
        // save reference
        m_Command = command;
        m_Type = type;
        m_RowTable = null;

        // create a btree table
        m_RowIndex = new btreeTempBtree();
        int pageId = m_RowIndex.getControlPageId();
        m_BtreeIndex = new btreeIndex(pageId);
        
        // get current transaction
        transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
        // create a temp tab table
        int pageSize = fileIdMapManager.getFileIdMapManager().getMaxPageSize();
        
        // create temp tab
        m_RowTable = new tableTempTable(txn, pageSize, 0);
        // Updateability is checked only for this concurrency value. The read-only path returns
        // with format 1 and no m_PhysicalRowInfo.
        if ((m_Type & 0xf0) == 32) { 
            // check if we need to make cursor read-only based on query type
            if (checkUpdateable() == false) {
                // make cursor read only and add SQLWarning
                m_Type &= 0xf;
                m_Type |= 0x10;
                Object parms[] = new Object[] { "STMT_CONCUR_READ_ONLY" }; 
                sessionManager.getSessionManager().getCurrentSession().addSQLStatementWarning(new dbexcpException(1025, parms));
                return;
            }
            // Format 2 stores each row's physical pointer so the row can later be re-read from the
            // base table.
            m_PhysicalRowInfo = new int[4];
            m_HeaderFormat = 2;
        }
    }
}
