package com.taldevex.exp;

/**
 * Function table factory that creates a new expSum node for each use of the function.
 */
public class expSumFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expSum();
	}
}
