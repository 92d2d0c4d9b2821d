package com.taldevex.set;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

/**
 * Compares a value of the sorted row with the value its select list expression holds from the
 * previous row (duplicate detection for DISTINCT). Two nulls count as equal.
 */
public class setOrderByEnumCompareOperator implements setOrderByEnumElementOperator
{
	/**
	 * @return true when the values are equal.
	 */
	public boolean doOperation(bufferRange range, dtInterface data) throws dbexcpException
	{
		bufferRange previous = data.getBufferRange();
		boolean rangeNull = range == null || range.isNull();
		boolean previousNull = previous == null || data.isNull();

		if (rangeNull || previousNull)
			return rangeNull == previousNull;
		return range.compareTo(previous) == 0;
	}
}
