package com.taldevex.exp;

/**
 * Function table factory that creates a new expAvg node for each use of the function.
 */
public class expAvgFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expAvg();
	}
}
