package com.taldevex.exp;

/**
 * Function table factory that creates a new expAbs node for each use of the function.
 */
public class expAbsFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expAbs();
	}
}
