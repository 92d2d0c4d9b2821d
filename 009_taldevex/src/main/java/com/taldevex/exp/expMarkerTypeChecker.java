package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of a parameter marker. A marker has no type of its own: the operator around it
 * replaces it by a cast (castMarkerToAny) to the type of the other operand, and the bound value
 * gives the data at execution.
 */
public class expMarkerTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
	}
}
