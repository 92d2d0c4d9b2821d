package com.taldevex.bexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expInterface;

public class bexpOr extends bexpBoolOp
{
	/**
	 * Evaluates the expression by evaluating the operator directly.
	 */
	public void evaluateExpression() throws dbexcpException
	{
		evaluateOperator();
	}
	
	/**
	 * Three-valued OR: any TRUE gives TRUE, otherwise any NULL gives NULL, otherwise FALSE. For
	 * example FALSE, NULL gives NULL, and no operands gives FALSE.
	 */
	protected void evaluateOperator() throws dbexcpException
	{
		collxnIEnumerator enumerator = null;
		boolean nullFound = false;
		dtBoolean dtB = (dtBoolean)getData();
		
		enumerator = elements();
		while (enumerator.hasMoreElements())
		{
			expInterface exp = (expInterface)enumerator.nextElement();
			exp.evaluate();
			dtBoolean dtExpr = (dtBoolean)exp.getData();

			// If a NULL value, remember it for later evaluation
			if (dtExpr.isNull())
			{
				// If we return here, it violates the ANSI
				// specs for OR:
				//
				// TRUE OR UNKNOWN = TRUE (not UNKNOWN)
				//
				// So we just remember if we encountered NULL
				// and return it later (if no TRUE values are
				// encountered).
				nullFound = true;
			}
			else if (dtExpr.getBooleanValue())
			{
				// Short circuit if we find a TRUE value
				dtB.setBooleanValue(true);
				// Operands after the first TRUE are never evaluated.
				return;
			}
		}

		if (nullFound)
		{
			dtB.setNull(true);
		}
		else
		{
			dtB.setBooleanValue(false);
		}
	}

	protected boolean getNullsAllowed()
	{
		return true;
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Create a new accumulator for the NOT expression
		bexpAnd exp = new bexpAnd();
		// De Morgan: NOT (a OR b) becomes (NOT a) AND (NOT b).
		return generateNot(exp);
	}

	public String toString()
	{
		return "OR" + super.toString();
	}
}
