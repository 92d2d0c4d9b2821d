package com.taldevex.bexp;

import com.taldevex.exp.expUnaryOperator;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Base class of the boolean operators with one operand (NOT and EXISTS).
 */
public abstract class bexpUnaryBoolOp extends expUnaryOperator implements bexpInterface
{
	public tcheckChecker getTypeChecker()
	{
		return new bexpBoolOpTypeChecker();
	}
}
