package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

public class bexpLessThan extends bexpInequalityRelOp 
{

	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 3; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 4;
	}


	/**
	 * @see bexpInequalityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		// A negative compareTo result means the left operand is smaller.
		return (comparaisonResults < 0);
	}
		
	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the comparaison expression
		bexpGreaterThanOrEquals exp = new bexpGreaterThanOrEquals();
		// NOT of < is built on a new >= accumulator.
		return generateNot(exp);
	}
}
