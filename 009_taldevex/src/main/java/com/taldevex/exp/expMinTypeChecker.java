package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of the MIN aggregate: any comparable argument (no large objects); the result takes its type.
 */
public class expMinTypeChecker extends expSQLFunctionTypeChecker
{
	public void typeCheck(Object expressionObject) throws dbexcpException
	{
		sameTypeCheck(expressionObject);
	}
}
