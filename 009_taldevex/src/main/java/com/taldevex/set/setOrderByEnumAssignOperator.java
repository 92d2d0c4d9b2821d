package com.taldevex.set;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

/**
 * Puts a value of the sorted row into its select list expression.
 */
public class setOrderByEnumAssignOperator implements setOrderByEnumElementOperator
{
	/**
	 * @return always true, so every element is assigned.
	 */
	public boolean doOperation(bufferRange range, dtInterface data) throws dbexcpException
	{
		data.setBufferRange(range);
		return true;
	}
}
