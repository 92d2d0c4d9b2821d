package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of a literal: the type is the one of the literal's value.
 */
public class expLiteralTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expLiteral literal = (expLiteral)object;

		// A placeholder literal without a value has no type.
		if (literal.getData() != null)
			literal.setDataType(literal.getData().getSQLType());
	}
}
