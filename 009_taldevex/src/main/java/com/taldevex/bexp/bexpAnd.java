package com.taldevex.bexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expInterface;

public class bexpAnd extends bexpBoolOp
{

	public void evaluateExpression() throws dbexcpException
	{
		evaluateOperator();
	}
	/**
	 * Three-valued AND: any FALSE gives FALSE, otherwise any NULL gives NULL, otherwise TRUE. For
	 * example TRUE, NULL, FALSE gives FALSE, and no operands gives TRUE.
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
				// specs for AND:
				//
				// FALSE AND UNKNOWN = FALSE (not UNKNOWN)
				//
				// So we just remember if we encountered NULL
				// and return it later (if no FALSE values are
				// encountered).
				nullFound = true;
			}
			else if (!dtExpr.getBooleanValue())
			{
				// Short circuit if we find a FALSE value
				dtB.setBooleanValue(false);
				// Operands after the first FALSE are never evaluated.
				return;
			}
		}

		if (nullFound)
		{
			dtB.setNull(true);
		}
		else
		{
			dtB.setBooleanValue(true);
		}
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// De Morgan: NOT (a AND b) becomes (NOT a) OR (NOT b).
		return generateNot(new bexpOr());
	}

	public String toString()
	{
		return "AND" + super.toString();
	}
}
