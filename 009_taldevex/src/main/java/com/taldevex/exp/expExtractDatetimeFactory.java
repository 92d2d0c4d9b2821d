package com.taldevex.exp;

/**
 * Function table factory that creates a new expExtractDatetime node for each use of the function.
 */
public class expExtractDatetimeFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expExtractDatetime();
	}
}
