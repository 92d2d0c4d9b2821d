package com.taldevex.exp;

/**
 * Function table factory that creates a new expLength node for each use of the function.
 */
public class expLengthFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expLength();
	}
}
