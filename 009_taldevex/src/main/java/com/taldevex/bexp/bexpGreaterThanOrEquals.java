package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

public class bexpGreaterThanOrEquals extends bexpInequalityRelOp 
{
	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 4; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 3;
	}

	/**
	 * @see bexpInequalityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		// Zero or a positive compareTo result counts as greater than or equal.
		return (comparaisonResults >=0);
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the comparaison expression
		bexpLessThan exp = new bexpLessThan();
		// NOT of >= is built on a new < accumulator.
		return generateNot(exp);
	}

}
