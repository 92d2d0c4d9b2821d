package com.taldevex.exp;

/**
 * Function table factory that creates a new expUpperCase node for each use of the function.
 */
public class expUpperCaseFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expUpperCase();
	}
}
