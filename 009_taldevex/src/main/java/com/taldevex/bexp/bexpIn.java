package com.taldevex.bexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expSubQuery;
import com.taldevex.qexp.qexpQueryTop;

public class bexpIn extends bexpPredicate
{
	// Quantified comparison "op ANY|SOME|ALL (query)": the comparison used, null for IN (=).
	private bexpPredicate m_Comparison;
	private boolean m_All;

	public void setQuantifier(bexpPredicate comparison, boolean all)
	{
		m_Comparison = comparison;
		m_All = all;
	}

	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public int getComplimentOperator()
	{
		return -1; 
	}

	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public int getRelationalOperator()
	{
		return 11;
	}

	 /**  
     * Evaluates whether operand(0) compares true with a value of any (or, for ALL,
     * every) row returned by the subquery in operand(1).
     */
	protected void evaluateOperator() throws dbexcpException
	{
		dtInterface dtOperand0, dtOperand1;
		boolean hasMoreElements = true;

		// Operand[0] is always be an expression (leftHandExpr)

		dtOperand0 = getOperand(0).getData();
		dtBoolean dtIn = (dtBoolean)getData();

		expInterface exp = getOperand(1);
		dtOperand1 = exp.getData();

		boolean nullFound = false;

		boolean firstTime = true;

		expSubQuery subq = (expSubQuery)exp;
		collxnIEnumerator enumerator = subq.getSubquerySetEnum();

		qexpQueryTop top = subq.getQueryTop();

		// Determine if query result returns any rows
		if (dtOperand1.getBufferRange() == null)
		{
			dtIn.setBooleanValue(m_All);
			enumerator.releaseResources();
			return;
		}

		if (dtOperand0.isNull()) 
		{
			dtIn.setNull(true);
			enumerator.releaseResources();
			return;
		}

		while (hasMoreElements)
		{
			// The first row's value is already in dtOperand1, so it is compared before the
			// enumerator advances.
			if (firstTime)
			{
				firstTime = false;
			}
			else if (enumerator.hasMoreElements())
			{
				// Get the next row from the subquery 
				enumerator.nextElement();

				// Get the first expression from the SQElement.
				exp = top.getExpressionAt(0);

				// Evaluate the expression
				exp.evaluate();

				// Get the datatype from the expression.
				dtOperand1 = exp.getData();
			}	
			else
			{
				hasMoreElements = false;
			}

			if (hasMoreElements)
			{	
				// Compare immediate for early opt.
				if (dtOperand1.isNull())
				{
					nullFound = true;
				}
				else if (getBooleanResults(dtOperand0.compareTo(dtOperand1)) != m_All)
				{
					dtIn.setBooleanValue(!m_All);
					// Released on the early exit too, because the remaining rows are never
					// fetched.
					enumerator.releaseResources();
					return;
				}
			}
		}

		if (nullFound)
			dtIn.setNull(true);
		else
			dtIn.setBooleanValue(m_All);
		
		// Release resources from the enumerator
		enumerator.releaseResources();
	}

	protected boolean getNullsAllowed()
	{
		return true;
	}

	/**
	 * @see bexpPredicate#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparisaionResults)
	{

		return m_Comparison == null ? comparisaionResults == 0 : m_Comparison.getBooleanResults(comparisaionResults);
	}

	public bexpInterface not() throws dbexcpException
	{
		
		return addNot();
	}
}
