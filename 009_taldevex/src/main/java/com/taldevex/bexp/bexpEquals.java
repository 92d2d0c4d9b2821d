package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

public class bexpEquals extends bexpEqualityRelOp 
{
	
	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 6; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 1;
	}

	/**
	 * @see bexpEqualityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		// True only when compareTo reports equality, that is, a result of 0.
		return (comparaisonResults == 0);
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the NOT expression
		bexpNotEquals exp = new bexpNotEquals();
		// NOT of = is built on a new <> accumulator.
		return generateNot(exp);
	}
}
