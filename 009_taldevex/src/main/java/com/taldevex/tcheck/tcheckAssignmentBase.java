package com.taldevex.tcheck;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Assigner of the statements that assign no values to columns: nothing to check.
 */
public class tcheckAssignmentBase implements tcheckAssignmentInterface
{
    public void assignment(compileContext context) throws dbexcpException
    {
    }
}
