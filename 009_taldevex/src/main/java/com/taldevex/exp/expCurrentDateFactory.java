package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Function table factory that creates a new expCurrentDate node for each use of the function.
 */
public class expCurrentDateFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler() throws dbexcpException
	{
		return new expCurrentDate();
	}
}
