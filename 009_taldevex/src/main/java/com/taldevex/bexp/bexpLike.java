/*
 * Evaluates SQL LIKE with operand 0 as the subject and operand 1 as the pattern, matched through
 * utilPatternMatching with '%' and '_' as wildcards. The escape character comes from an escape
 * expression: a literal is read once in setEscape, while any other expression is re-read in
 * getEscapeChar whenever its data object changes. The constructor installs a backslash literal, so
 * every instance starts with that escape.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.util.utilPatternMatching;

public class bexpLike extends bexpPredicate
{

	private expInterface	m_Escape;
	private char			m_EscapeChar;
	private boolean			m_EscapeIsMarker = false;
	/**
	 * Data object the escape was last read from; getEscapeChar compares it by reference to avoid
	 * re-extracting.
	 */
	private dtInterface			m_EscapeData;

	public char getEscapeChar()
	{
		if( m_EscapeIsMarker)
		{
			if( m_EscapeData != m_Escape.getData())
			{
				m_EscapeData =  m_Escape.getData();
				extractEscapeChar( m_EscapeData.toString());
			}
		}
		return m_EscapeChar;
	}

	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return 8; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 7;
	}

	public bexpLike() throws dbexcpException
	{
		super();
		setEscape( new expLiteral( new dtString( "\\")));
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
			// Thrown only when neither operand has any of the listed SQL types; one qualifying
			// operand is enough to pass.
			throw new dbexcpException(10015);
		}

		// A NULL subject or pattern yields NULL rather than TRUE or FALSE.
		if (!dt0.isNull() && !dt1.isNull())
		{
			dtLike.setBooleanValue(getBooleanResults(-1));
		}
		else
		{
			dtLike.setNull(true);
		}
	}

	/**
	 * @see bexpPredicate#getBooleanResults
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
		// Create a new accumulator for the LIKE expression
		bexpNotLike exp = new bexpNotLike();
		return generateNot(exp);
	}

	public expInterface getEscape()
	{
		return m_Escape;
	}

	public void setEscape( expInterface escapeExpI)
	{
		m_Escape = escapeExpI;
		if( m_Escape instanceof expLiteral)
			extractEscapeChar( m_Escape.getData().toString());
		else
			m_EscapeIsMarker = true;
	}

	private void extractEscapeChar( String str)
	{
		// Only the first character counts; e.g. 'ab' gives 'a', and an empty string falls back to
		// backslash.
		if( str.length() > 0)
			m_EscapeChar = str.charAt( 0);
		else
			m_EscapeChar = "\\".charAt( 0);
	}
}
