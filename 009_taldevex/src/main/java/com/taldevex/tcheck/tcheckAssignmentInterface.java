package com.taldevex.tcheck;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Assignment step of the compiler (checks values assigned to columns).
 */
public interface tcheckAssignmentInterface {
    void assignment(compileContext context) throws dbexcpException;
}
