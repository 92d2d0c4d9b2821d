/*
 * Holds a table, a where clause and key values, and passes them to a new setDirectScanEnum on each
 * rows() call, so every enumeration starts a fresh scan over the same inputs.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

public class setDirectScan implements setInterface {

    private refTable m_Table = null;
    private commandWhere m_StartingWhere = null;
    private collxnVector m_KeyValues = null;

    public collxnIEnumerator rows() throws dbexcpException {
        return new setDirectScanEnum(m_Table, m_StartingWhere, m_KeyValues);
    }

    public setDirectScan(refTable aTable, commandWhere aStartingWhere, collxnVector aKeyValues) {
        m_Table = aTable;
        m_StartingWhere = aStartingWhere;
        m_KeyValues = aKeyValues;
    }

}
