package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Raised inside the B-tree when the tree changed under a latch-free step; the caller retries.
 */
public class btreeException extends dbexcpException
{
    public btreeException()
    {
        super(60002);
    }
}
