package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of a node.
 */
public interface tcheckChecker {
    void typeCheck(Object element) throws dbexcpException;
}
