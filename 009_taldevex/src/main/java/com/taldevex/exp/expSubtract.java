/*
 * Subtracts the right operand number from the left into the node's result, whose precision, scale
 * and exactness come from dtNumber's subtraction rule.
 */
package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;

/**
 * The numeric - operator.
 */
public class expSubtract extends expBinaryNumericOperator
{
	protected void compute(dtNumber result, dtNumber operand1, dtNumber operand2)
		throws dbexcpException
	{
		result.subtract(operand1, operand2, true);
	}

	protected dtNumber generateResultMeta(dtNumber operand1, dtNumber operand2)
	{
		return dtNumber.genSubMeta(operand1, operand2);
	}
}
