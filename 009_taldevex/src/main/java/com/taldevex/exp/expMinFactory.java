package com.taldevex.exp;

/**
 * Function table factory that creates a new expMin node for each use of the function.
 */
public class expMinFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expMin();
	}
}
