package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The syscatICatalog interface defines compulsory methods
 * which every System Catalog needs to implement
 */

public interface syscatICatalog {

    // This is used to get the internal page id where the table will be stored
    public int getInternalPageId() throws dbexcpException;

    // This is used to construct the primary key that will be used
    // to locate a record from the table.
    public com.taldevex.btree.btreeKey constructKey() throws dbexcpException;

    /**
     * Builds a key from the leading numKeyCols key columns. The implementations shown fall back to
     * the full key when numKeyCols is zero or less.
     */
    public com.taldevex.btree.btreeKey constructKey(int numKeyCols) throws dbexcpException;
    // This is used to pull out the key fields of a btree key into the object
    public void extractKeyFlds(btreeKey b) throws dbexcpException;

    // This is used to pull out data into the object
    // from a database page associated with a record
    public void extractDataFromBuffer(bufferRange br) throws dbexcpException ;

    // This is used to construct data that will be used into a database page
    // along with a key to create a record 
    public bufferRange constructData() throws dbexcpException;
}
