/*
 * Evaluates NOT LIKE on top of bexpLike's escape handling: getBooleanResults still reports a plain
 * pattern match and evaluateOperator inverts it, while a NULL subject or pattern still gives NULL.
 * not() builds a LIKE through generateNot.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.util.utilPatternMatching;

public class bexpNotLike extends bexpLike 
{

	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 7; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 8;
	}

	/**
	 * Java runs bexpLike's constructor implicitly here, so the default backslash escape is
	 * installed.
	 */
	public bexpNotLike() throws dbexcpException
	{
	}

	protected void evaluateOperator() throws dbexcpException
	{
		dtInterface dt0 = getOperand(0).getData();
		dtInterface dt1 = getOperand(1).getData();

		dtBoolean dtLike = (dtBoolean)getData();

		// Check the types
		// dt0 - subject string
		// dt1 - pattern string
		if ( dt0.getSQLType() != java.sql.Types.CHAR &&
			 dt1.getSQLType() != java.sql.Types.CHAR &&
			 dt0.getSQLType() != java.sql.Types.VARCHAR &&
			 dt1.getSQLType() != java.sql.Types.VARCHAR &&
			 dt0.getSQLType() != 40 &&
			 dt1.getSQLType() != 40 )
		{
			throw new dbexcpException(10015);
		}

		if (!dt0.isNull() && !dt1.isNull())
		{
			// The match is negated here, not in getBooleanResults; e.g. subject 'abc' with pattern
			// 'a%' matches, so the result is FALSE.
			dtLike.setBooleanValue(!getBooleanResults(-1));
		}
		else
		{

			dtLike.setNull(true);
		}
	}

	/**
	 * @see bexpLike#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisionResults)
	{
		dtInterface dt0 = getOperand(0).getData();
		dtInterface dt1 = getOperand(1).getData();
		return utilPatternMatching.patternMatch( 
								  dt0.toString(),
								  dt1.toString(),
								  '%',
								  '_',
								  getEscapeChar());
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the complementary expression
		bexpLike exp = new bexpLike();
		return generateNot(exp);

	}
}
