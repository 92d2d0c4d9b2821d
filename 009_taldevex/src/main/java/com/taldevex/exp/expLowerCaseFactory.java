package com.taldevex.exp;

/**
 * Function table factory that creates a new expLowerCase node for each use of the function.
 */
public class expLowerCaseFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expLowerCase();
	}
}
