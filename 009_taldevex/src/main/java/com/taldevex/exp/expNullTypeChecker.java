package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

/**
 * Type checker of the NULL literal: a NULL without data becomes a null VARCHAR; the operator around
 * it gives it the type of the other operand (castResultType).
 */
public class expNullTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expNull nullExp = (expNull)object;

		if (nullExp.getData() == null)
		{
			String value = null;
			dtInterface data = new dtString(value);
			data.setSQLType(12);
			nullExp.setData(data);
		}
	}
}
