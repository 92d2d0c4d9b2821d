package com.taldevex.exp;

/**
 * Function table factory that creates a new expCurrentUser node for each use of the function.
 */
public class expCurrentUserFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCurrentUser();
	}
}
