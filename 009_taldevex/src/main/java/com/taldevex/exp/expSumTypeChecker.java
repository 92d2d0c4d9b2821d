package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of the SUM aggregate: the argument must be numeric; the result takes its type.
 */
public class expSumTypeChecker extends expSQLFunctionTypeChecker
{
	public void typeCheck(Object expressionObject) throws dbexcpException
	{
		numericTypeCheck(expressionObject);
	}
}
