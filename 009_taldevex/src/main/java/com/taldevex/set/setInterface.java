/*
 * Contract of the plan sets, which hand out their rows through rows().
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A set of rows.
 */
public interface setInterface {
    /**
     * setEnd and setWhere each build a new enumerator on every call.
     */
    collxnIEnumerator rows() throws dbexcpException;
}
