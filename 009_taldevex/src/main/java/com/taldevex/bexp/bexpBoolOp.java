package com.taldevex.bexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expBinaryOperator;
import com.taldevex.exp.expInterface;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Base for operators whose operands and result are boolean; all instances share one type checker.
 */
public abstract class bexpBoolOp extends expBinaryOperator 
												implements bexpInterface
{

	private static tcheckChecker m_TypeChecker = 
												new bexpBoolOpTypeChecker();

	/**
	 * @see bexpInterface#not
	 */
	public abstract bexpInterface not() throws dbexcpException ;

	/**
	 * Gets the type checker for boolean OP expressions.
	 */
	public tcheckChecker getTypeChecker()
	{
		return m_TypeChecker;
	}

	/**
	 * Generates the NOT of a boolean OP expression
	 */
	protected bexpInterface generateNot(bexpInterface boolOp) 
											throws dbexcpException
	{
		// Fills the given operator with the negation of each operand, in order. Every operand must
		// implement bexpInterface or the cast fails.
		expInterface exp = null;
		collxnIEnumerator enumerator = elements();

		// While there are elements in this OP
		while (enumerator.hasMoreElements())
		{
			exp = (expInterface)enumerator.nextElement();

			// Add the NOT of the operand to the new OP
			boolOp.addOperand(((bexpInterface)exp).not());
		}

		// Return the new OP
		return boolOp;
	}
}
