package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

/**
 * Type checker of the unary minus: the operand must be numeric (a marker is cast to DECIMAL); the
 * result takes the operand's precision and scale.
 */
public class expNegateTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expNegate negate = (expNegate)object;
		expInterface operand = negate.getOperand(0);

		if (operand instanceof expMarker)
		{
			operand = getCastOperator(operand, 120, 3);
			negate.setOperand(0, operand);
		}

		dtInterface operandData = operand.getData();

		// Function expects a numeric argument
		if (operandData == null || operandData.getBaseType() != 1)
			throw new dbexcpException(78002);

		negate.getData().setPrecision(operandData.getPrecision());
		negate.getData().setScale(operandData.getScale());
		negate.setDataType(operandData.getSQLType());
	}
}
