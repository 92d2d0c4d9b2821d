/*
 * Implements IS NULL as a predicate whose result is never NULL: evaluation stores TRUE or FALSE
 * from operand 0's null state, and not() builds an IS NOT NULL through generateNot.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;

public class bexpIsNull extends bexpPredicate
{
	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		// Mirrors bexpIsNotNull: the complement code is read from that class.
		return new bexpIsNotNull().getRelationalOperator(); 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 9;
	}

	protected void evaluateOperator() throws dbexcpException
	{
		dtBoolean dt = (dtBoolean)getData();
		// The argument is a placeholder; no comparison is made.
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
		// TRUE only when operand 0 holds NULL.
		return dt0.isNull();
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		return generateNot(new bexpIsNotNull());
	}
}
