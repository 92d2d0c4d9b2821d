package com.taldevex.exp;

/**
 * Function table factory that creates a new expCount node for each use of the function.
 */
public class expCountFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCount();
	}
}
