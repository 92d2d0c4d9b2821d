package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Base class of the ordering comparisons &lt;, &lt;=, &gt; and &gt;=.
 */
public abstract class bexpInequalityRelOp extends bexpPredicate
{
	/**
	 * Compares operand 0 with operand 1; a NULL operand gives NULL (unknown).
	 */
	protected void evaluateOperator() throws dbexcpException
	{
		bexpRelOpEvaluator.compareOperands(this);
	}
}
