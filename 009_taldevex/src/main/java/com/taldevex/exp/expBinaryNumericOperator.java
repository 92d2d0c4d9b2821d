package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Base class of the arithmetic operators + - * /. Both operands must be numbers; the result is a
 * dtNumber whose precision and scale follow the operator's rule in dtNumber.
 */
public abstract class expBinaryNumericOperator extends expBinaryOperator
{
	/**
	 * Computes operand 0 (op) operand 1 into the result number.
	 * @param result The number that receives the result.
	 * @param operand1 The left operand.
	 * @param operand2 The right operand.
	 * @exception dbexcpException Thrown if the operation fails (for example division by zero).
	 */
	protected abstract void compute(dtNumber result, dtNumber operand1, dtNumber operand2)
		throws dbexcpException;

	/**
	 * Gives the precision and scale of the result for the two operand types.
	 * @param operand1 The left operand data.
	 * @param operand2 The right operand data.
	 * @return The result number without a value.
	 */
	protected abstract dtNumber generateResultMeta(dtNumber operand1, dtNumber operand2);

	protected void evaluateOperator() throws dbexcpException
	{
		compute((dtNumber)getData(),
			(dtNumber)getOperand(0).getData(),
			(dtNumber)getOperand(1).getData());
	}

	public tcheckChecker getTypeChecker()
	{
		return new expBinaryNumericTypeChecker(this);
	}

	/**
	 * Both operands must be of the numeric base type; markers take the type of the other operand.
	 */
	private static class expBinaryNumericTypeChecker extends expUniformBinaryTypeChecker
	{
		private expBinaryNumericOperator m_Operator;

		expBinaryNumericTypeChecker(expBinaryNumericOperator operator)
		{
			m_Operator = operator;
		}

		protected int getMandatoryType()
		{
			return 1;
		}

		protected dtInterface generateResultData(dtInterface data1, dtInterface data2)
			throws dbexcpException
		{
			dtNumber meta = m_Operator.generateResultMeta((dtNumber)data1, (dtNumber)data2);
			dtNumber result = new dtNumber();
			result.setPrecision(meta.getPrecision());
			result.setScale(meta.getScale());
			result.setExact(meta.isExact());
			return result;
		}
	}
}
