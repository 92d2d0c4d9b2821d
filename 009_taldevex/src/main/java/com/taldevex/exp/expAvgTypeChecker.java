package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of the AVG aggregate: the argument must be numeric; the result takes its type.
 */
public class expAvgTypeChecker extends expSQLFunctionTypeChecker
{
	public void typeCheck(Object expressionObject) throws dbexcpException
	{
		numericTypeCheck(expressionObject);
	}
}
