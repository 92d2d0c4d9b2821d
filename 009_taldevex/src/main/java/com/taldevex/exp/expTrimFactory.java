package com.taldevex.exp;

/**
 * Function table factory that creates a new expTrim node for each use of the function.
 */
public class expTrimFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expTrim();
	}
}
