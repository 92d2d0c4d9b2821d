package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

public class bexpGreaterThan extends bexpInequalityRelOp
{
	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 5; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 2;
	}

	/**
	 * @see bexpInequalityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		// A positive compareTo result means the left operand is greater.
		return (comparaisonResults > 0);
	}
	
	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the comparaison expression
		bexpLessThanOrEquals exp= new bexpLessThanOrEquals();
		// NOT of > is built on a new <= accumulator.
		return generateNot(exp);
	}
}
