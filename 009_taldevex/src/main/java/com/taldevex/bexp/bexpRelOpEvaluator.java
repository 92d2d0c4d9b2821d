/*
 * Evaluates a two-operand predicate by comparing its operands' values and writing the result into
 * the predicate's boolean data.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;

/**
 * The comparison shared by the equality and the inequality operators.
 */
final class bexpRelOpEvaluator
{
	private bexpRelOpEvaluator()
	{
	}

	static void compareOperands(bexpPredicate predicate) throws dbexcpException
	{
		dtBoolean result = (dtBoolean)predicate.getData();
		dtInterface left = predicate.getOperand(0).getData();
		dtInterface right = predicate.getOperand(1).getData();

		// A NULL on either side makes the result NULL without calling compareTo; otherwise the
		// predicate turns the compareTo result into true or false.
		if (left.isNull() || right.isNull())
			result.setNull(true);
		else
			result.setBooleanValue(predicate.getBooleanResults(left.compareTo(right)));
	}
}
