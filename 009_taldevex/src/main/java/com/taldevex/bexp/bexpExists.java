package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expSubQuery;

public class bexpExists extends bexpUnaryBoolOp 
{
	public int getComplimentOperator()
	{
		return -1;
	}

	public int getRelationalOperator()
	{
		return 13;
	}

	/**
	 * TRUE when the subquery produced any row, otherwise FALSE; EXISTS never yields NULL here.
	 */
	protected void evaluateOperator() throws dbexcpException
	{
		expInterface operand = getOperand(0);
		dtBoolean dtExists = (dtBoolean)getData();

		// Operand is an expSubQuery 
		expSubQuery subq = (expSubQuery)operand;
		dtInterface dtSubquery = ((expInterface) subq).getData();

		// Determine if the subquery returned any rows
		if (dtSubquery.getBufferRange() == null)
		{
			// Result doesn't set any rows 
			dtExists.setBooleanValue(false);
		}
		else
		{
			dtExists.setBooleanValue(true);
		}
		// Release the subquery resources

		subq.getSubquerySetEnum().releaseResources();
	}

	protected boolean getNullsAllowed()
	{
		return true;
	}

	/**
	 * @see bexpEqualityRelOp#getBooleanResults
	 */
	protected boolean getBooleanResults(int comparaisonResults)
	{

		return (comparaisonResults == 0);
	}

	public bexpInterface not() throws dbexcpException
	{
		// Curently using generic not() method.
		bexpNot exp = new bexpNot();
		// EXISTS has no complement operator, so its negation wraps this expression in a NOT.
		exp.addOperand(this);
		return exp;
	}

}
