package com.taldevex.exp;

/**
 * Base class of the operators with two operands (AND, OR, assignment and the arithmetic operators).
 */
public abstract class expBinaryOperator extends expOperator
{
	/**
	 * A binary operator always has exactly two operands.
	 * @return 2
	 */
	public int getNumberOfOperands()
	{
		return 2;
	}
}
