package com.taldevex.bexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expInterface;

/**
 * IN over an explicit list: the first operand is the tested value and the rest form the list.
 */
public class bexpInExp extends bexpEqualityRelOp
{
	/** Number of the operands */
	private int m_count;
	
	public bexpInExp ()
	{
		// The default of two operands is the tested value plus one list item.
		m_count = 2;
	}

	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return -1;
	}

	/**
	 * Gets the number of operands.
	 */
	public int getNumberOfOperands ()
	{
		return m_count;
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 11;
	}

	/**
	 * A NULL tested value gives NULL. Otherwise a match gives TRUE, then any NULL item gives NULL,
	 * else FALSE. For example 3 IN (1, NULL) is NULL, and 3 IN (NULL, 3) is TRUE.
	 */
	protected void evaluateOperator() throws dbexcpException
	{
		dtInterface mainDt, currDt;
		expInterface exp;
		collxnIEnumerator enumerator;
		boolean nullFound;

		dtBoolean dtExists = (dtBoolean)getData();
		enumerator = elements();

		// Get the first dataType
		mainDt = ((expInterface)enumerator.nextElement()).getData();

		// Early return for NULL datatype
		if (mainDt.isNull())
		{
			dtExists.setNull(true);
			return;
		}

		nullFound = false;

		// Fetch the rest of the operands until they either are equal
		// to one of the operands (which one returns true immediately)
		// or until there are not more operands in the collexn.
		while (enumerator.hasMoreElements())
		{
			exp = (expInterface)enumerator.nextElement();

			// A null slot ends the list early, and later operands are ignored.
			if (exp == null)
			{
				break;
			}

			// Get datatype from expression
			currDt = exp.getData();
			if (currDt.isNull())
			{
				nullFound = true;
			}
			else if (getBooleanResults(mainDt.compareTo(currDt)))
			{
				dtExists.setBooleanValue(true);
				return;
			}
		}

		if (nullFound)
		{
			dtExists.setNull(true);
		}
		else
		{
			dtExists.setBooleanValue(false);
		}
	}

	public void setNumberOfOperands(int count)
	{
		m_count = count;
	}

	/**
	 * @see bexpEqualityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		return (comparaisonResults == 0);
	}

	/**
	 * Generate a NOT BEXP or retun the operand
	 */
	public bexpInterface not() throws dbexcpException
	{
		return addNot();
	}
}
