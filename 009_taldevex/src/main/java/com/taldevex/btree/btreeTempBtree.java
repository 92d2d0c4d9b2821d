package com.taldevex.btree;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTempTables;
import com.taldevex.table.tableITempTable;
import com.taldevex.transxn.transxnBase;

import java.util.Locale;

/**
 *
 *
 * Class to implement temporary B-Tree.
 */

public class btreeTempBtree implements tableITempTable {

    /**
     * A value of -1 means no tree exists yet or the tree has already been dropped.
     */
    int  m_ControlPageId = -1;
    boolean m_Closed = false;
    int m_TxnId = 0;
    defIndex m_DefIndex;

    public int getControlPageId() {
        return m_ControlPageId;
    }

    public int getTableType() {
        return 2;
    }

    public int getTxnId() {
        return m_TxnId;
    }

    public btreeTempBtree() throws dbexcpException {
        createBtree(1, 0, true);
    }

	/**
	 * Method to close temporary table
	 */
    public void close() {

        if (m_Closed) {
            return;
        }

        session currSession = sessionManager.getSessionManager().getCurrentSession();
        if (currSession != null) {
            currSession.closeTempTable(this);
            // The object is marked closed only when a session exists. Without one, a later close()
            // call tries again.
            m_Closed = true;
        }
    }

	/**
	 * Method to drop all btrees
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
    public static void dropAllBtrees() throws dbexcpException {

        syscatTempTables tt = null;
        collxnIEnumerator en = null;

        // If the temp table catalog cannot be read, nothing is dropped and no exception reaches
        // the caller.
        try {
            en = syscatStatic.getTempTables();
        } catch (dbexcpException e) {
            return;
        }

        while (en.hasMoreElements()) {
            tt = (syscatTempTables)en.nextElement();
            // Only entries named with the "BTREE" prefix are handled, which matches the names that
            // createBtree registers.
            if (tt.getTableName().startsWith("BTREE")) {
                btreeCreate btc = new btreeCreate(tt.getControlPageId());
                btc.drop();
                tt.deleteRow(1, false /*dropnow*/);
            }
        }
    }

	/**
	 * Method to drop the btree
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
    public void dropTable() throws dbexcpException  {

        // A second drop, or a drop after a failed create, returns without doing anything.
        if (m_ControlPageId == -1) {
            return;
        }

        //drop the table
        btreeCreate btc = new btreeCreate(m_ControlPageId);
        btc.drop();

        //remove from syscat table
        syscatTempTables tt = new syscatTempTables("BTREE" +
            Integer.toString(m_ControlPageId), 0);
        tt.deleteRow(1, false /*dropnow*/);
        // The id is cleared last, so a failed drop leaves the id in place for a retry.
        m_ControlPageId = -1;
    }

	/**
	 * Set type for the btree
	 * @param table_type_temp table type
	 * @param table_subtype_temp table sub type
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
    public void setType(int table_type_temp, int table_subtype_temp) throws dbexcpException {
        btreeControlPage cp = btreeStatic.getControlPage(m_ControlPageId);
        cp.prepareForModify();
        cp.setType(table_type_temp, table_subtype_temp);
        cp.releasePage();
    }

    public btreeTempBtree(int pageSize, int keySize,
        boolean unique) throws dbexcpException {
        createBtree(pageSize, keySize, unique);
    }


    public void createBtree(int pageSize, int keySize,
        boolean unique) throws dbexcpException {

        btreeCreate btc = new btreeCreate(unique);
        btc.create(pageSize, keySize);
        m_ControlPageId = btc.getPageId();
        // A current session with an open transaction must exist, and its transaction id is
        // recorded as this table's owner.
        m_TxnId = sessionManager.getSessionManager().getCurrentSession().
                getCurrentTransaction().getTransactionId();
        sessionManager.getSessionManager().getCurrentSession().
                addTempTable(this);

        syscatTempTables tt = new syscatTempTables("BTREE" +
            Integer.toString(m_ControlPageId),  //temptable id
            m_ControlPageId
        );
        // The catalog row is keyed by "BTREE" plus the control page id, which lets dropAllBtrees
        // find this tree later.
        tt.insertRow(false /* not dup_check */, false /* not dropnow */);
    }

    public defIndex getDefIndex() {
        return m_DefIndex;
    }

    public void setDefIndex(defIndex defIndex) {
        m_DefIndex = defIndex;
    }

	/**
	 * method to lock table
	 *
	 * @return indicate that table was successfully locked
	 */
    public boolean lockTable(transxnBase txn, byte lockmode) {
        // No locking is done. The call always reports success.
        return true;
    }

	/**
	 * method to set locale
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
    public void setLocale(Locale theNewLocale)
      throws dbexcpException {
        btreeControlPage cp = btreeStatic.getControlPage(m_ControlPageId);
        cp.setLocale(theNewLocale);
        cp.releasePage();
    }
}
