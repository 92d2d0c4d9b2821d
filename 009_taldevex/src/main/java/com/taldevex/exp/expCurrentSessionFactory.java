package com.taldevex.exp;

/**
 * Function table factory that creates a new expCurrentSession node for each use of the function.
 */
public class expCurrentSessionFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCurrentSession();
	}
}
