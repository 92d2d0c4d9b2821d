package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableAccess;

/**
 * Contains the logic to drop a table.
 */

public class syscatTablesExtention {
    /** Stores the syscatTables object */
    syscatTables m_sysTable;

    /**
     * Constructs a syscatTablesExtention object with 
     * a given syscatTables object.
     * @param aTable The syscatTables object to initialize the new
     * syscatTablesExtention object with.
     */
    public syscatTablesExtention(syscatTables aTable) {
        m_sysTable = aTable;
    }

    /**
     * Drops a table
     * @exception com.taldevex.dbexcp.dbexcpException Thrown by
     * tableAccess.dropTable and syscatTables.deleteRow
     * @see syscatTables
     */
    public void drop() throws dbexcpException {
        // drop the table access
        if (m_sysTable.getFirstPage() != 0) {
            // With a first page of 0 no table storage is dropped; only the catalog row is removed.
            tableAccess tableAccess1 = new tableAccess(m_sysTable.getFirstPage());

            // This runs before the catalog row is deleted. If dropTable throws, the row stays in
            // place.
            tableAccess1.dropTable();
        }

        // remove from syscatTables
        m_sysTable.deleteRow(2);
    }
}
