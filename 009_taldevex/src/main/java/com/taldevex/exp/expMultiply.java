/*
 * Multiplies the two operand numbers into the node's result, whose precision, scale and exactness
 * the type checker takes from dtNumber's multiplication rule.
 */
package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;

/**
 * The numeric * operator.
 */
public class expMultiply extends expBinaryNumericOperator
{
	protected void compute(dtNumber result, dtNumber operand1, dtNumber operand2)
		throws dbexcpException
	{
		result.multiply(operand1, operand2, true);
	}

	protected dtNumber generateResultMeta(dtNumber operand1, dtNumber operand2)
	{
		return dtNumber.genMulMeta(operand1, operand2);
	}
}
