package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expOperator;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Base class of the predicates (comparisons, IN, IS [NOT] NULL, [NOT] LIKE). A predicate has two
 * operands and a boolean result; the optimizer reads its relational operator code
 * (1 =, 2 &gt;, 3 &gt;=, 4 &lt;, 5 &lt;=, 6 &lt;&gt;, 7 LIKE, 8 NOT LIKE, 9 IS NULL, 10 IS NOT NULL,
 * 11 IN) and the code of its complement.
 */
public abstract class bexpPredicate extends expOperator implements bexpInterface
{
	/**
	 * @see bexpInterface#getRelationalOperator
	 */
	public abstract int getRelationalOperator();

	/**
	 * @see bexpInterface#getComplimentOperator
	 */
	public abstract int getComplimentOperator();

	/**
	 * Turns the result of comparing operand 0 with operand 1 into the predicate's value.
	 * @param comparisonResults The compareTo result.
	 * @return The value of the predicate.
	 */
	protected abstract boolean getBooleanResults(int comparisonResults);

	/**
	 * A predicate compares two operands.
	 */
	public int getNumberOfOperands()
	{
		return 2;
	}

	public tcheckChecker getTypeChecker()
	{
		return new bexpPredicateTypeChecker();
	}

	/**
	 * Fills the complementary predicate with this predicate's operands and returns it.
	 * @param complement The new complementary predicate, for example &lt;&gt; for =.
	 * @return The complementary predicate.
	 */
	protected bexpInterface generateNot(Object complement) throws dbexcpException
	{
		expOperator exp = (expOperator)complement;

		int count = getNumberOfOperands();
		for (int i = 0; i < count; i++)
			exp.addOperand(getOperand(i));

		if (this instanceof bexpLike)
			((bexpLike)exp).setEscape(((bexpLike)this).getEscape());

		copyBooleanData(exp);
		return (bexpInterface)exp;
	}

	/**
	 * Wraps this predicate in a NOT, for predicates without a complement.
	 * @return The NOT expression.
	 */
	protected bexpInterface addNot() throws dbexcpException
	{
		bexpNot exp = new bexpNot();
		exp.addOperand(this);
		copyBooleanData(exp);
		return exp;
	}

	/**
	 * A negation made after type checking (by the optimizer) gets its boolean result data here.
	 */
	private void copyBooleanData(expBase exp) throws dbexcpException
	{
		if (getData() != null)
		{
			exp.setData(new dtBoolean());
			exp.setDataType(16);
		}
	}
}
