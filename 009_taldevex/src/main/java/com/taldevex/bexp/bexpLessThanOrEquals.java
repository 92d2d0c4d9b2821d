package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

public class bexpLessThanOrEquals extends bexpInequalityRelOp 
{
	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 2; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 5;
	}

	/**
	 * @see bexpInequalityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		// Zero or a negative compareTo result counts as less than or equal.
		return (comparaisonResults <= 0);
	}


	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the comparaison expression
		bexpGreaterThan exp = new bexpGreaterThan();
		// NOT of <= is built on a new > accumulator.
		return generateNot(exp);
	}
}
