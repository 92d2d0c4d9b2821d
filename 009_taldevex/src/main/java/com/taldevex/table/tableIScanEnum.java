package com.taldevex.table;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Scan over the rows of a table.
 */
public interface tableIScanEnum extends collxnIEnumerator {
    tableRowPageGroup getRowPageGroup();

    void releaseResources() throws dbexcpException;
}
