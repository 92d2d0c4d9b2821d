package com.taldevex.syscat;

import com.taldevex.btree.btreeCreate;
import com.taldevex.dbexcp.dbexcpException;

/** This class supports the removal of tuples from SYS_INDEXES.
 **/
public class syscatIndexesExtention {

    // Extended object
    syscatIndexes m_sysIx;

    /**
     * Constructs an object.
     * @param p_sysIx  The syscatIndexes object to be extended.
     */
    public syscatIndexesExtention(syscatIndexes p_sysIx) {
	m_sysIx=p_sysIx;
    }

    /**
    * Drops the index btree, if there is one, and deletes the index row.
    *
    *@exception dbexcpException Thrown if the drop or the delete fails.
    */
    public void drop() throws dbexcpException {
      // drop the index btree 
      if (m_sysIx.getFirstPage() != 0) {
        // A first page of 0 means there is no btree to drop, so only the catalog row is deleted.
        // The btree is dropped first; if that throws, the row is left in place.
        btreeCreate btCreate = new btreeCreate(m_sysIx.getFirstPage());
        btCreate.drop();
      }
	/* Delete the row from the table */
        m_sysIx.deleteRow( syscatIndexes.KEYS );
    }
}
