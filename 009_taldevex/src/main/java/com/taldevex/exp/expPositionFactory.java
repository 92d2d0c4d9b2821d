package com.taldevex.exp;

/**
 * Function table factory that creates a new expPosition node for each use of the function.
 */
public class expPositionFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expPosition();
	}
}
