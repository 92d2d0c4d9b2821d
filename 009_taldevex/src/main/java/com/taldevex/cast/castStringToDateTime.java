package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;

/**
 * Base class of the casts from character strings to DATE, TIME and TIMESTAMP. The subclasses parse
 * the text; this class gives the null result for a null source.
 */
public abstract class castStringToDateTime extends castBase
{
	/**
	 * Sets a null date/time value of the result type.
	 */
	public void evaluateOperator() throws dbexcpException
	{
		dtBase newData = new dtDateTime();
		newData.setSQLType(getResultDataType());
		setData(newData);
		getData().setNullBufferRange();
	}
}
