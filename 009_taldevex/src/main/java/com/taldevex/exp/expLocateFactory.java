package com.taldevex.exp;

/**
 * Function table factory that creates a new expLocate node for each use of the function.
 */
public class expLocateFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expLocate();
	}
}
