/*
 * Constant leaf for a null literal: it holds the given data and takes its SQL type from it, and
 * evaluation does no work.
 */
package com.taldevex.exp;

import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * The expNull class handles null type 
 * expressions.
 */

public class expNull extends expBase implements tcheckElement
{
	
	public expNull() 
	{
	}
	
	public expNull(dtInterface data) 
	{
		setData(data);
		setDataType(data.getSQLType());
	}
	
	public void evaluateExpression()
	{
		return;
	}
	
	public boolean isConstant()
	{
		return true;
	}
	
	public tcheckChecker getTypeChecker()
	{
		return new expNullTypeChecker();
	}
}
