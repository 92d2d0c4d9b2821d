package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Function table factory that creates a new expCurrentTime node for each use of the function.
 */
public class expCurrentTimeFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler() throws dbexcpException
	{
		return new expCurrentTime();
	}
}
