/*
 * Yields at most one row, found directly through a row pointer parsed from the first key value.
 * hasMoreElements builds the pointer, tries a row lock and reads the row into the table's row
 * buffer. The following nextElement call re-enters hasMoreElements, which sees m_HaveRow, releases
 * the lock and returns false; nextElement then ends the scan. The lock mode and owning transaction
 * are kept in fields so that releaseLock undoes only a lock this enumerator took.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableRowPointer;
import com.taldevex.table.tableStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

public class setDirectScanEnum implements  collxnIEnumerator {

    private refTable m_Table;
    private collxnVector m_KeyValues;
    private commandWhere m_StartingWhere ;
    private boolean m_HaveRow = false;

    private tableRowPointer m_RowPointer;
    private boolean m_EndFound = false;

    // -1 means no row lock is held
    private byte  m_LockMode = -1;
    /**
     * Transaction that took the lock; releaseLock compares it with the current transaction.
     */
    private int m_LockTxnId;

    /**
     * Releases the lock only when it is held, belongs to the current transaction, the row's
     * getRowDelUpdFlag is false and the transaction is below repeatable read. In every case the
     * fields are reset to the no-lock state.
     */
    private void releaseLock() throws dbexcpException {
        if(m_LockMode != -1) {
            if(m_LockTxnId == getCurrentTransaction().getTransactionId()) {
                if(!m_Table.getRow().getRowDelUpdFlag()) {
                    if(!getCurrentTransaction().isRepeatableReadOrHigher()){
                        tableStatic.releaseRowLock(m_Table.getTableAccess().getPageId(),
                                                   m_RowPointer.getBuffer(),
                                                   m_LockMode);
                    }
                }
            }
        }
        m_LockMode = -1;
        m_LockTxnId = 0;
    }
    public void releaseResources() throws dbexcpException {
        if (m_Table != null)
            m_Table.releaseResources();


    }

    public boolean hasMoreElements() throws dbexcpException {

        if(m_EndFound || m_HaveRow) {
            releaseLock();
            return false;
        }
        
        m_RowPointer = generateRP();

        // The requested mode is 4 when the table access reports getRowDelUpdFlag and 3 otherwise;
        // only a status of 1 records the lock as held.
        int status = tableStatic.getRowLock(m_Table.getTableAccess().getPageId(),
                                            m_RowPointer,
                                            m_Table.getTableAccess().getRowDelUpdFlag() ?
                                            (byte) 4 : (byte) 3,
                                            true);
        if(status == 1) {
            m_LockMode = m_Table.getTableAccess().getRowDelUpdFlag() ?
                         (byte) 4 : (byte) 3;
            m_LockTxnId = getCurrentTransaction().getTransactionId();
        }

        // If the pointer leads to no row, any lock just taken is released and false is returned,
        // with m_HaveRow left unset.
        if(!(m_Table.getTableAccess().getRow(m_RowPointer, m_Table.getRow()))) {
            if(m_LockMode != -1)
                tableStatic.releaseRowLock(m_Table.getTableAccess().getPageId(),
                                           m_RowPointer.getBuffer(),
                                           m_LockMode);
            m_LockMode = -1;
            m_LockTxnId = 0;
            return false;
        }

        m_HaveRow = true;
        return true;
    }

    public refTable getTable() {
        return m_Table;
    }

    public Object nextElement() throws dbexcpException {
        // Re-enters hasMoreElements only for its side effect: with m_HaveRow set, it releases the
        // lock and returns false, and the two flags then end the scan.
        hasMoreElements();
        m_EndFound = true;
        m_HaveRow = false;
        return null;
    }

    public setDirectScanEnum(refTable aTable, commandWhere aStartingWhere, collxnVector aKeyValues)
   throws dbexcpException {

        m_StartingWhere = aStartingWhere;
        m_Table = aTable;
        m_KeyValues = aKeyValues;

    }

    // Parses a "page:slot" key value into a row pointer; invalid input gives (0, 0).
    private tableRowPointer generateRP() throws dbexcpException {

        // Only the first key value is used. For example, "12:5" splits at the colon into "12" and
        // "5", giving pointer (12, 5). "125" has no colon, so indexOf gives -1, substring throws
        // and the pointer becomes (0, 0).
        expInterface expInt = (expInterface) m_KeyValues.elementAt(0);
        expInt.evaluate();
        dtInterface keyVal = expInt.getData();
        String rpString = keyVal.toString();
        int rpStart;
        int rpEnd;
        tableRowPointer rp;
        try{
            int colon = rpString.indexOf(":");
            rpStart = new Integer(rpString.substring(0, colon));
            rpEnd = new Integer(rpString.substring(colon + 1, rpString.length()));
            rp = new tableRowPointer(rpStart, rpEnd);
        }catch(Exception e){
            rp = new tableRowPointer(0, 0);
        }
    return rp;

    }//end generateRP()

    private transxnBase getCurrentTransaction(){
        return transxnManager.getTxnManager().getCurrentTransaction();
    }

}
