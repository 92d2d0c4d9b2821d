package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of the MAX aggregate: any comparable argument (no large objects); the result takes its type.
 */
public class expMaxTypeChecker extends expSQLFunctionTypeChecker
{
	public void typeCheck(Object expressionObject) throws dbexcpException
	{
		sameTypeCheck(expressionObject);
	}
}
