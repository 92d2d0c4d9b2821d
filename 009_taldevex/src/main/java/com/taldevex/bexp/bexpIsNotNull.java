/*
 * Implements IS NOT NULL: evaluation stores whether operand 0 holds a non-NULL value, so its own
 * result is never NULL, and not() builds an IS NULL through generateNot.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;

public class bexpIsNotNull extends bexpPredicate
{
	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		// Read from an IS NULL instance so the two classes' codes stay in step.
		return new bexpIsNull().getRelationalOperator();
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 10;
	}

	protected void evaluateOperator() throws dbexcpException
	{
		dtBoolean dt = (dtBoolean)getData();
		// The -1 is ignored; the result depends only on operand 0.
		dt.setBooleanValue(getBooleanResults(-1));
	}

	protected boolean getNullsAllowed()
	{
		return true;
	}

	/**
	 * @see bexpPredicate#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparisaionResults)
	{
		dtInterface dt0 = getOperand(0).getData();
		return !dt0.isNull();
	}	

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the "IS NULL" expression
		bexpIsNull exp = new bexpIsNull();
		return generateNot(exp);
	}
}
