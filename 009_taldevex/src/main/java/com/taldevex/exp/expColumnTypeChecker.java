package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.dt.dtBase;

/**
 * Type checker of a column reference: the column gets a data object of the type, length and scale
 * of its column definition, into which each row's value is placed at evaluation.
 */
public class expColumnTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expColumn column = (expColumn)object;

		// Data set directly (or by an earlier check) is kept.
		if (column.getData() != null || column.getColumnRef() == null)
			return;

		defColumn definition = column.getColumnRef().getRefDefColumn();
		column.setData(dtBase.generateDataForSQLDataType(
			definition.getColumnType(),
			definition.getColumnLength(),
			definition.getColumnScale()));
	}
}
