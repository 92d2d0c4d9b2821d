package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Type checker of the node that inserts a subquery's rows into its temporary table: the value has
 * the type of the subquery's column.
 */
public class expInsertTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expInsert insert = (expInsert)object;

		insert.setData(expDerivedData.copyType(insert.getQueryTop().getExpressionAt(0)));
	}
}
