package com.taldevex.exp;

/**
 * Function table factory that creates a new expCurrentTxnStartBookmark node for each use of the function.
 */
public class expCurrentTxnStartBookmarkFactory implements expISQLFunctionFactory
{
	public expSQLFunctionOperator getFunctionHandler()
	{
		return new expCurrentTxnStartBookmark();
	}
}
