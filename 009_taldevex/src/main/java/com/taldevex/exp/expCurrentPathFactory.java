package com.taldevex.exp;

/**
 * Function table factory that creates a new expCurrentPath node for each use of the function.
 */
public class expCurrentPathFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCurrentPath();
	}
}
