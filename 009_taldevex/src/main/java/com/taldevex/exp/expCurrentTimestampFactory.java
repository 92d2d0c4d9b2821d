package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Function table factory that creates a new expCurrentTimestamp node for each use of the function.
 */
public class expCurrentTimestampFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler() throws dbexcpException
	{
		return new expCurrentTimestamp();
	}
}
