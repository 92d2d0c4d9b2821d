package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;

/**
 * Helper of the type checkers whose node takes the type of another expression.
 */
final class expDerivedData
{
	private expDerivedData()
	{
	}

	/**
	 * Returns a new, null data object with the type, precision and scale of the expression's data;
	 * a VARCHAR(64) when the expression has no typed data.
	 */
	static dtInterface copyType(expInterface source) throws dbexcpException
	{
		dtInterface sourceData = source.getData();
		dtInterface data = null;

		if (sourceData != null)
			data = dtBase.generateDataForSQLDataType(sourceData.getSQLType());
		if (data == null)
			return dtBase.generateDataForSQLDataType(12, 64, 0);

		return dtBase.generateDataForSQLDataType(sourceData.getSQLType(),
			sourceData.getPrecision(), sourceData.getScale());
	}
}
