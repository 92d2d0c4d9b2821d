package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Enumerator of the project's collections and row sets.
 */
public interface collxnIEnumerator {
    boolean hasMoreElements() throws dbexcpException;

    Object nextElement() throws dbexcpException;

    /** Releases what the enumeration holds (latches, scans). */
    void releaseResources() throws dbexcpException;
}
