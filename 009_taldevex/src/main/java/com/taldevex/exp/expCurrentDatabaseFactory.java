package com.taldevex.exp;

/**
 * Function table factory that creates a new expCurrentDatabase node for each use of the function.
 */
public class expCurrentDatabaseFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCurrentDatabase();
	}
}
