package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;

/**
 * Type checker of DEFAULT and of an identity value. A default value has the type of its value; an
 * identity value gets a data object of its column's type, filled at evaluation.
 */
public class expDefaultTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expBase exp = (expBase)object;

		if (exp.getData() != null)
			return;

		if (exp instanceof expIdentity)
			exp.setData(dtBase.generateDataForSQLDataType(exp.getDataType(), 0, 0));
	}
}
