package com.taldevex.exp;

/**
 * Base class of the operators with a single operand (CAST, unary minus, NOT, EXISTS).
 */
public abstract class expUnaryOperator extends expOperator
{
	/**
	 * A unary operator always has exactly one operand.
	 * @return 1
	 */
	public int getNumberOfOperands()
	{
		return 1;
	}
}
