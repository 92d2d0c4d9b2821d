package com.taldevex.exp;

/**
 * Function table factory that creates a new expConcat node for each use of the function.
 */
public class expConcatFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expConcat();
	}
}
