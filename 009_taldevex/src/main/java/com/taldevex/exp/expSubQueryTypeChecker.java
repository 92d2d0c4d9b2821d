package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of a subquery used as a value: the value has the type of the subquery's single
 * column.
 */
public class expSubQueryTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expSubQuery subquery = (expSubQuery)object;

		subquery.setData(expDerivedData.copyType(subquery.getQueryTop().getExpressionAt(0)));
	}
}
