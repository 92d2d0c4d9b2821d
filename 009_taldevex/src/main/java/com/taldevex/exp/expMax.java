/*
 * Maximum aggregate: agg_InitAgg creates an empty holder of the result type with the data's
 * precision and scale, agg_DoAgg keeps the largest value seen, and agg_GenerateResult returns that
 * holder.
 */
package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;

/**
 * The expMax class implements the behavior of the
 * maximum aggregate function.
 */

public class expMax extends expAggFunction
{
	private dtInterface m_CurrVal = null;
    
	public expMax()
	{
	}

	public int getFunctionID()
	{
		return 117;
	}

	protected final void agg_FinalizeAgg() throws dbexcpException
	{
	}

	protected final void agg_InitAgg() throws dbexcpException
	{
		this.m_CurrVal = dtBase.generateDataForSQLDataType(
			getResultDataType(),
			getData().getPrecision(),
			getData().getScale());
	}

	protected final dtInterface agg_GenerateResult() throws dbexcpException
	{
		return m_CurrVal;
	}

	/**
	 * Compares against getData(), not the value parameter; when m_count is zero the data is taken
	 * without comparing, otherwise it replaces the holder only when larger, so 5 then 8 keeps 8.
	 */
	protected final void agg_DoAgg(dtInterface value) throws dbexcpException
	{
		//copies the current value onto m_CurrVal
		if(m_count == 0 || m_CurrVal.compareTo(getData()) < 0)
			m_CurrVal.setBufferRange(getData().getBufferRange().makeCopy());
	}

	public tcheckChecker getTypeChecker()
	{
		return new expMaxTypeChecker();
	}
}
