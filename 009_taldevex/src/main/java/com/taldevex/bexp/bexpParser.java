package com.taldevex.bexp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expNull;
import com.taldevex.exp.expParser;
import com.taldevex.exp.expSubQuery;
import com.taldevex.parse.parseSavePoint;

/**
 * Parser of search conditions (WHERE, HAVING, ON, CHECK, trigger WHEN):
 * <pre>
 * condition  ::= term { OR term }
 * term       ::= factor { AND factor }
 * factor     ::= NOT factor | primary
 * primary    ::= EXISTS ( query ) | ( condition ) | predicate
 * predicate  ::= expression comparison expression
 *              | expression comparison { ANY | SOME | ALL } ( query )
 *              | expression [NOT] BETWEEN expression AND expression
 *              | expression [NOT] IN ( query ) | expression [NOT] IN ( expression, ... )
 *              | expression [NOT] LIKE expression [ ESCAPE expression ]
 *              | expression IS [NOT] NULL
 * </pre>
 * Whether a parenthesis opens a condition, as in "(a &gt; b OR c &lt; d)", or an expression, as in
 * "(a + b) &gt; c", is decided by looking ahead for a comparison or logical operator inside it.
 */
public abstract class bexpParser extends expParser
{
	// Token numbers of the keyword and symbol table (parseDefInitSymTab).
	private static final int AND = 7;
	private static final int ANY = 8;
	private static final int BETWEEN = 17;
	private static final int ESCAPE = 70;
	private static final int EXISTS = 74;
	private static final int IN = 96;
	private static final int IS = 106;
	private static final int LIKE = 114;
	private static final int NOT = 126;
	private static final int NULL = 127;
	private static final int OR = 137;
	private static final int SELECT = 173;
	private static final int SOME = 180;
	private static final int ALL = 5;
	private static final int COMMA = 505;
	private static final int EQUALS = 509;
	private static final int GREATER_THAN = 510;
	private static final int GREATER_THAN_OR_EQUALS = 511;
	private static final int LEFT_PAREN = 514;
	private static final int LESS_THAN = 515;
	private static final int LESS_THAN_OR_EQUALS = 516;
	private static final int NOT_EQUALS = 518;
	private static final int RIGHT_PAREN = 526;
	private static final int END_OF_STATEMENT = 508;

	/**
	 * Parses a search condition.
	 * @return The boolean expression.
	 * @exception dbexcpException Thrown on a syntax error.
	 */
	public bexpInterface parseBoolExp() throws dbexcpException
	{
		bexpInterface e1 = parseBoolTerm();

		while (parseOptionalTerm(OR))
		{
			bexpOr op = new bexpOr();
			op.addOperand(e1);
			op.addOperand(parseBoolTerm());
			e1 = op;
		}
		return e1;
	}

	private bexpInterface parseBoolTerm() throws dbexcpException
	{
		bexpInterface e1 = parseBoolFactor();

		while (parseOptionalTerm(AND))
		{
			bexpAnd op = new bexpAnd();
			op.addOperand(e1);
			op.addOperand(parseBoolFactor());
			e1 = op;
		}
		return e1;
	}

	private bexpInterface parseBoolFactor() throws dbexcpException
	{
		if (parseOptionalTerm(NOT))
			return parseBoolFactor().not();
		return parseBoolPrimary();
	}

	private bexpInterface parseBoolPrimary() throws dbexcpException
	{
		if (parseOptionalTerm(EXISTS))
		{
			bexpExists exists = new bexpExists();
			expSubQuery subquery = parseSubQuery();
			subquery.getQueryTop().setExistsSubqueryFlag(true);
			subquery.getQueryTop().setSingleRowOutputFlag(false);
			exists.addOperand(subquery);
			return exists;
		}

		if (parseOptionalTerm(LEFT_PAREN))
		{
			if (isConditionInParens())
			{
				bexpInterface e1 = parseBoolExp();
				parseMandatoryTerm(RIGHT_PAREN);
				return e1;
			}
			// The paren belongs to an operand, "( SELECT ..." or "(a + b) > c".
			parseUnwind();
		}

		return parsePredicate();
	}

	/**
	 * Looks ahead from just after an opening parenthesis to its closing one: true when a
	 * comparison or logical operator stands at its own level. The position is left unchanged.
	 */
	private boolean isConditionInParens() throws dbexcpException
	{
		parseSavePoint start = parseGetSavePoint();
		boolean condition = false;
		int depth = 0;

		for (;;)
		{
			int type = parseNextToken().getType();
			if (type == END_OF_STATEMENT || (type == RIGHT_PAREN && depth == 0) || (type == SELECT && depth == 0))
				break;
			if (type == LEFT_PAREN)
				depth++;
			else if (type == RIGHT_PAREN)
				depth--;
			else if (depth == 0 && isConditionToken(type))
			{
				condition = true;
				break;
			}
		}

		parseUnwind(start);
		return condition;
	}

	private static boolean isConditionToken(int type)
	{
		switch (type)
		{
			case AND:
			case OR:
			case NOT:
			case IS:
			case IN:
			case LIKE:
			case BETWEEN:
			case EXISTS:
			case EQUALS:
			case NOT_EQUALS:
			case LESS_THAN:
			case LESS_THAN_OR_EQUALS:
			case GREATER_THAN:
			case GREATER_THAN_OR_EQUALS:
				return true;
			default:
				return false;
		}
	}

	private bexpInterface parsePredicate() throws dbexcpException
	{
		expInterface left = parseExpression();
		if (left == null)
			errorUnexpected("an expression");

		bexpPredicate comparison = parseComparisonOperator();
		if (comparison != null)
			return parseComparison(comparison, left);

		if (parseOptionalTerm(IS))
		{
			boolean not = parseOptionalTerm(NOT);
			parseMandatoryTerm(NULL);
			bexpPredicate op = not ? (bexpPredicate)new bexpIsNotNull() : new bexpIsNull();
			String nullValue = null;
			dtString data = new dtString(nullValue);
			data.setSQLType(12);
			op.addOperand(left);
			op.addOperand(new expNull(data));
			return op;
		}

		boolean not = parseOptionalTerm(NOT);
		bexpInterface e1;

		if (parseOptionalTerm(BETWEEN))
			e1 = parseBetween(left);
		else if (parseOptionalTerm(IN))
			e1 = parseIn(left);
		else if (parseOptionalTerm(LIKE))
			e1 = parseLike(left);
		else
		{
			errorUnexpected("a comparison operator");
			return null;
		}

		return not ? e1.not() : e1;
	}

	/**
	 * Returns a new comparison for the next token, or null when it is no comparison operator.
	 */
	private bexpPredicate parseComparisonOperator() throws dbexcpException
	{
		if (parseOptionalTerm(EQUALS))
			return new bexpEquals();
		if (parseOptionalTerm(NOT_EQUALS))
			return new bexpNotEquals();
		if (parseOptionalTerm(LESS_THAN))
			return new bexpLessThan();
		if (parseOptionalTerm(LESS_THAN_OR_EQUALS))
			return new bexpLessThanOrEquals();
		if (parseOptionalTerm(GREATER_THAN))
			return new bexpGreaterThan();
		if (parseOptionalTerm(GREATER_THAN_OR_EQUALS))
			return new bexpGreaterThanOrEquals();
		return null;
	}

	private bexpInterface parseComparison(bexpPredicate comparison, expInterface left)
		throws dbexcpException
	{
		// Quantified comparison: true when the comparison holds for any / all rows of the query.
		boolean any = parseOptionalTerm(ANY) || parseOptionalTerm(SOME);
		if (any || parseOptionalTerm(ALL))
		{
			bexpIn in = new bexpIn();
			in.setQuantifier(comparison, !any);
			in.addOperand(left);
			in.addOperand(parseRowsSubQuery());
			return in;
		}

		expInterface right = parseExpression();
		if (right == null)
			errorUnexpected("an expression");

		comparison.addOperand(left);
		comparison.addOperand(right);
		return comparison;
	}

	private bexpInterface parseBetween(expInterface left) throws dbexcpException
	{
		expInterface low = parseExpression();
		parseMandatoryTerm(AND);
		expInterface high = parseExpression();

		bexpAnd range = new bexpAnd();
		range.addOperand(newComparison(new bexpGreaterThanOrEquals(), left, low));
		range.addOperand(newComparison(new bexpLessThanOrEquals(), left, high));
		return range;
	}

	private bexpInterface parseIn(expInterface left) throws dbexcpException
	{
		parseMandatoryTerm(LEFT_PAREN);

		if (parseOptionalTerm(SELECT))
		{
			parseUnwind(2);
			bexpIn in = new bexpIn();
			in.addOperand(left);
			in.addOperand(parseRowsSubQuery());
			return in;
		}

		collxnVector values = new collxnVector();
		do
		{
			expInterface value = parseExpression();
			if (value == null)
				errorUnexpected("an expression");
			values.addElement(value);
		}
		while (parseOptionalTerm(COMMA));
		parseMandatoryTerm(RIGHT_PAREN);

		int count = values.size() + 1;
		bexpInExp in = new bexpInExp();
		in.setNumberOfOperands(count);
		in.setOperandArray(new expInterface[count]);
		in.addOperand(left);
		for (int i = 0; i < values.size(); i++)
			in.addOperand((expInterface)values.elementAt(i));
		return in;
	}

	private bexpInterface parseLike(expInterface left) throws dbexcpException
	{
		bexpLike like = new bexpLike();
		like.addOperand(left);
		like.addOperand(parseExpression());

		if (parseOptionalTerm(ESCAPE))
			like.setEscape(parseExpression());
		return like;
	}

	/**
	 * Parses "( query )" into a subquery expression.
	 */
	private expSubQuery parseSubQuery() throws dbexcpException
	{
		expInterface e1 = parseExpression();
		if (!(e1 instanceof expSubQuery))
			errorUnexpected("a subquery");
		return (expSubQuery)e1;
	}

	/**
	 * Parses "( query )" whose rows are all read again for each row tested (IN, ANY, ALL); a
	 * subquery used as a value must give a single row, which is the default.
	 */
	private expSubQuery parseRowsSubQuery() throws dbexcpException
	{
		expSubQuery subquery = parseSubQuery();
		subquery.getQueryTop().setSingleRowOutputFlag(false);
		subquery.setEvalAlways(true);
		return subquery;
	}

	private static bexpInterface newComparison(bexpPredicate comparison,
		expInterface left, expInterface right)
	{
		comparison.addOperand(left);
		comparison.addOperand(right);
		return comparison;
	}
}
