package com.taldevex.exp;

/**
 * Function table factory that creates a new expCharLength node for each use of the function.
 */
public class expCharLengthFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCharLength();
	}
}
