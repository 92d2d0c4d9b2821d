package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

public class bexpNotEquals extends bexpEqualityRelOp 
{
	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 1; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 6;
	}

	/**
	 * @see bexpEqualityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		// Any non-zero compareTo result means the operands differ.
		return (comparaisonResults != 0);
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the comparaison expression
		bexpEquals exp = new bexpEquals();
		// NOT of <> is built on a new = accumulator.
		return generateNot(exp);
	}
}
