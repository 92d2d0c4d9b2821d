package com.taldevex.exp;

/**
 * Function table factory that creates a new expMod node for each use of the function.
 */
public class expModFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expMod();
	}
}
