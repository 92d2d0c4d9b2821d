package com.taldevex.exp;

/**
 * Function table factory that creates a new expCurrentSchema node for each use of the function.
 */
public class expCurrentSchemaFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCurrentSchema();
	}
}
