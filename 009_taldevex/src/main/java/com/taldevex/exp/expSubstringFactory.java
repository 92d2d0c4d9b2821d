package com.taldevex.exp;

/**
 * Function table factory that creates a new expSubstring node for each use of the function.
 */
public class expSubstringFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expSubstring();
	}
}
