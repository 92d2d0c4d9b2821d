package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Base class of the equality comparisons (=, &lt;&gt; and IN over a list).
 */
public abstract class bexpEqualityRelOp extends bexpPredicate
{
	/**
	 * Compares operand 0 with operand 1; a NULL operand gives NULL (unknown).
	 */
	protected void evaluateOperator() throws dbexcpException
	{
		bexpRelOpEvaluator.compareOperands(this);
	}
}
