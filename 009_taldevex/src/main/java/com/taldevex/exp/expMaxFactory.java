package com.taldevex.exp;

/**
 * Function table factory that creates a new expMax node for each use of the function.
 */
public class expMaxFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expMax();
	}
}
