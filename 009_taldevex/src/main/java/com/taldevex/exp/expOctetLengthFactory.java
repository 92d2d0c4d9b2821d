package com.taldevex.exp;

/**
 * Function table factory that creates a new expOctetLength node for each use of the function.
 */
public class expOctetLengthFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expOctetLength();
	}
}
