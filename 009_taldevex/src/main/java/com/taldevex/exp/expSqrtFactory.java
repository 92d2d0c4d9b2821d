package com.taldevex.exp;

/**
 * Function table factory that creates a new expSqrt node for each use of the function.
 */
public class expSqrtFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expSqrt();
	}
}
