package com.taldevex.exp;

import com.taldevex.cast.castBase;
import com.taldevex.cast.castOperatorType;
import com.taldevex.collxn.collxnIntToObjHashtableEnum;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.parse.parseSavePoint;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpParser;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refParser;

/**
 * Abstract recursive-descent expression parser. Precedence rises from parseExpression (+, -) to
 * parseExpTerm to parseExpFactor, so 1 + 2 * 3 parses as 1 + (2 * 3).
 */
public abstract class expParser extends refParser {

	/**
	 * Static, so every parser instance shares one function table.
	 */
	static expSQLFunctionTable m_SQLFunctionTable = new expSQLFunctionTable();

	/**
	 * Counter determining the start for an expression.
	 * This is used so that it can be determined which
	 * 'RIGHT PAREN' terminates the begin active expression.
	 */
	private int m_BexpParensCount = 0;

	/**
	 * Counter determining the scope of an expression.
	 * This is used so that it can be determined which
	 * 'RIGHT PAREN' terminates the active expression.
	 */
	private int m_ExpParensCount = 0;

	/**
	 * Returns the current counter for BexpParensCount.
	 */
	protected int getBexpParensCount()
	{
		return m_BexpParensCount;
	}

	/**
	 * Returns the current counter for ExpParensCount.
	 */
	protected int getExpParensCount()
	{
		return m_ExpParensCount;
	}

	private void parseCheckAggregatesAllowed()
		throws dbexcpException
	{
        if (checkAggregatesEnabled() == false)
            errorUnexpected("scalar function or expression");
	}

	/**
	 * Closing tokens that end no open expression paren are consumed here, one per pending
	 * begin-expression paren, until none remain or the next token is not a close.
	 */
	private void processRightParen()
		throws dbexcpException
	{
		// if this right paren doesn't terminate expression
		// then it must terminate the begin expression
		if (getExpParensCount() == 0)
		{
			while (getBexpParensCount() > 0)
			{
				if (parseOptionalTerm(526))
					incDecBexpParensCount(-1);
				else
					break;
			}
		}
	}

	/**
	 * Increments/Decrement the BexpParensCount counter.
	 * 'n' determines the amount of increment/decrement.
	 */
	protected void incDecBexpParensCount(int n)
	{
		m_BexpParensCount+=n;
	}

	/**
	 * Increments/Decrement the ExpParensCount counter.
	 * This determines the scope of an expression for Aggregate functions.
	 * 'n' determines the amount of increment/decrement.
	 */
	protected void incDecExpParensCount(int n)
	{
		m_ExpParensCount+=n;
	}

	/**
	 * The caller consumes the closing token and undoes the +1 made here.
	 */
	private expInterface parseCastExpression()
		throws dbexcpException
	{
		parseMandatoryTerm(514);

		incDecExpParensCount(+1);

		expInterface e1 = parseExpression();

		parseMandatoryTerm(9);

		defDataType dt = parseDataType();

		expCast expCast;
		// A marker source gets its cast node from the cast-operator table for the target type. Any
		// other source gets a plain expCast. Both then receive the same source, type, length and
		// scale.
		if (e1 instanceof expMarker) {
			expCast = (expCast) castOperatorType.getCastOperator(120, dt.getType());
			((castBase) expCast).setSourceExpression(e1);
			((castBase) expCast).setResultDataType(dt);
		} else
			expCast = new expCast();
		expCast.setSourceTarget(e1, dt.getType());
		expCast.setTargetLength(dt.getLength());
		expCast.setTargetScale(dt.getScale());

		return (expInterface) expCast;
	}

	private expInterface parseExpFactor()
		throws dbexcpException
	{
		expInterface e1;

		if (parseOptionalTerm(517))
		{
			// Recursion makes repeated signs nest, so - - x becomes two negations. A leading plus
			// adds no node.
			e1 = parseExpFactor();
			e1 = new expNegate(e1);
		}
		else if (parseOptionalTerm(521))
			e1 = parseExpFactor();
		else if (parseOptionalTerm(514))
		{
			// since a paren has been detected, we should
			// pass this info to expression operators that
			// need to process this info.
			incDecExpParensCount(+1);

			if (parseOptionalTerm(173))
			{
				// The peeked token is put back so the query parser sees the full query.
				parseUnwind();

				// disable parsing of aggregate functions here
				// to detect nesting and to avoid premature creation
				//
				boolean enabled = checkAggregatesEnabled();
				// Inside a subquery, aggregates belong to that query. The outer setting is saved
				// and restored afterwards, not forced on.
				enableAggregates(false);
				qexpParser qp = (qexpParser)getQexpParser();
				getCompileContext();
				qexpQueryTop q = (qexpQueryTop) qp.parseQueryExpression();
				e1 = new expSubQuery(q);
				q.setSubqueryExp((expSubQuery) e1);
				enableAggregates(enabled);
			}
			else
				e1 = parseExpression();
			parseMandatoryTerm(526);

			incDecExpParensCount(-1);
		}
		else if (parseOptionalTerm(26))
		{
			e1 = parseCastExpression();
			parseMandatoryTerm(526);
			incDecExpParensCount(-1);
		}
		else if ((e1 = parseSQLFunctions()) != null)
		{
			// built-in functions
		}
		else
		{
            // Literal comes first, then column. If neither matches, an error is raised.
            if (((e1 = parseExpLiteral()) == null) &&
                ((e1 = parseColumnExpression()) == null))
                errorUnexpected("a column or literal");
		    processRightParen();
		}

		return e1;
	}

	private expInterface parseExpLiteral()
		throws dbexcpException
	{
		dtBase dt;
		String s;

		// Only a literal flag or the null token is taken here. Any other token is put back and a
		// marker is tried, which may return null.
		parseToken token = parseNextToken();
		if (token.getLiteralFlag())
			 return new expLiteral(token.getData());
		else if (token.getType() == 127)
		{
			s = null;
			dt = new dtString(s);
			dt.setSQLType(12);
			return new expNull(dt);
		}

		parseUnwind();
		return parseMarker();
	}

	// parse rule for the '*', '/' and '||' operators
	private expInterface parseExpTerm()
		throws dbexcpException
	{
		expInterface e1 = parseExpFactor();
		expIOperator op;

		// The loop builds left-associative trees: a / b / c becomes (a / b) / c.
		for(;;)
		{
			op = null;
			if (parseOptionalTerm(502))
                op = new expMultiply();
			else if (parseOptionalTerm(528))
				op = new expDivide();
			else if (parseOptionalTerm(506))
				op = new expConcat();
			else
				break;
			op.addOperand(e1);
			op.addOperand(parseExpFactor());
			e1 = op;
		}

		processRightParen();

		return e1;
	}

	protected expInterface parseExpression()
		throws dbexcpException
	{
		expInterface e1 = parseExpTerm();
		expIOperator op;

		// Left-associative too: a - b - c becomes (a - b) - c.
		for(;;)
		{
			op = null;
			if (parseOptionalTerm(521))
				op = new expAdd();
			else if (parseOptionalTerm(517))
				op = new expSubtract();
			else
				break;
			op.addOperand(e1);
			op.addOperand(parseExpTerm());
			e1 = op;
		}

		processRightParen();

		return e1;
	}

	/**
		parse field
	*/
	public expInterface parseExtractField()
		throws dbexcpException
	{
		dtBase dt;

		parseToken token = parseNextToken();
		switch (token.getType())
		{
			case 52:
			case 94:
			case 119:
			case 121:
			case 172:
			case 219:
				// The literal holds the field's token type as a number. For example, case 52
				// yields the number 52.
				dt = new dtNumber(String.valueOf(token.getType()));
				dt.setSQLType(4);
				return new expLiteral(dt);
			default:
				return null;
		}
	}

	/**
		parse SQL markers ( ? )
	*/
	protected expInterface parseMarker()
		throws dbexcpException
	{
		expInterface e;
		if (parseOptionalTerm(522))
		{
			// markers are rejected for this command
			//
			if (getCompileContext().getCommand().getCommandId() == 34)
				error(10048);
			e = addMarker();
		}
		else
			e = null;
		return e;
	}

	/**
	 * parse built-in SQL functions and stored function calls
	 */
	public expInterface parseSQLFunctions()
		throws dbexcpException
	{
		int token;
		collxnIntToObjHashtableEnum e1 = m_SQLFunctionTable.getTable().keys();
		boolean paren;

		while (e1.hasMoreElements())
		{
			token = e1.nextElement();
			// Negative keys are never matched as function tokens.
			if (token < 0)
				continue;

			if (parseOptionalTerm(token))
			{
				paren = false;
                expTableFunction func = m_SQLFunctionTable.lookup(token);
                // A zero-argument function may appear with or without parens.
                if (func.getNumberArguments() == 0)
                {
				if (parseOptionalTerm(514))
				{
					incDecExpParensCount(+1);
                    paren = true;
				}
                }
                else
                {
					if (parseOptionalTerm(514))
				{
					incDecExpParensCount(+1);
                    paren = true;
 				}
 				else
                {
                    // A function that takes arguments but has no paren is not a call. Returning
                    // null lets the caller try a literal or column instead.
                    parseUnwind(1);
 					return null;
                }
                }
				expSQLFunctionOperator op = func.getFactory().getFunctionHandler();

				switch (token)
				{
					case 14:
					case 117:
					case 118:
					case 186:
						op = parseAggFunction(op);
						break;
					case 40:
						op = parseCountFunction(op);
						break;
					case 76:
						parseExtractFunction(op);
						break;
					case 284:
						parseLocateFunction(op);
						break;
					case 120:
						parseModFunction(op);
						break;
					case 144:
						parsePositionFunction(op);
						break;
					case 185:
						parseSubstringFunction(op);
						break;
					case 198:
						parseTrimFunction(op);
						break;
					default:
                        // Default handling parses exactly getNumberArguments() expressions, back
                        // to back, with no separator token consumed between them.
                        for (int i = 0; i < func.getNumberArguments(); i++)
                        {
                            expInterface arg = parseExpression();
                            if (arg == null)
                                errorUnexpected("an expression");
                        op.addOperand(arg);
                        }
						break;
				}
				// If we started to parse parens then we have to get the close
				if (paren) {
					parseMandatoryTerm(526);
					incDecExpParensCount(-1);
				}

				return op;
			}
		}

		// Look for a stored function.
		// Save parse state for a possible unwind.
		//
		parseSavePoint parseSavePoint = parseGetSavePoint();
		// If no paren follows, the save point restores the name tokens so they can be parsed again
		// as a column.
		defSchemaObjectName name = parseRoutineName();

		if (parseOptionalTerm(514))
		{
			incDecExpParensCount(+1);

			expRoutine op = new expRoutine();
			int cmdId = 86;

			collxnVector v = parseSQLArguments(op);

			parseMandatoryTerm(526);
			incDecExpParensCount(-1);

			op.addRoutine(name.getSchemaName(), name.getObjectName(), cmdId, v);
			return op;
		}

		// No parens so unwind
		parseUnwind(parseSavePoint);
		return null;
	}


	protected expInterface parseValuesExpression()
		throws dbexcpException
	{
		parseToken token;
		parseGetSavePoint();
		expInterface e;

		e = null;
		token = parseNextToken();
		if (token.getType() == 127)
		{
            // Unlike parseExpLiteral, this null node is built without a data type.
            e = new expNull();
		}
		else
		{
            parseUnwind();
            if (parseOptionalTerm(56))
            {
				// This follow-up token after the default keyword is rejected with an error.
				if (parseOptionalTerm(210))
					error(10013);

				e = new expDefault();
			}
			else
			{
			e = parseExpression();
			}
		}
		return e;
	}

	/**
		parse extract specification
		<extract field> FROM <extract source>
	*/
	public void parseExtractFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
        expInterface e = null;
		if ((e = parseExtractField()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		parseMandatoryTerm(84);

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);
	}

	/**
		parse locate specification
		LOCATE( expression, expression [, expression ] )
	*/
	public void parseLocateFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
		expInterface e;
		dtBase dt;

        e = null;
		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		parseMandatoryTerm(505);

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		if (parseOptionalTerm(505))
		{
			if ((e = parseExpression()) == null)
				errorUnexpected("an expression");
			op.addOperand(e);
		}
		else
		{
			// With no third argument, a start of 1 is supplied, so the operator always has three
			// operands.
			dt = new dtNumber("1");
			dt.setSQLType(4);
			e = new expLiteral(dt);
			op.addOperand(e);
		}
	}

	/**
		parse mod specification
		MOD( expression, expression )
	*/
	public void parseModFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
		expInterface e;
        e = null;

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		parseMandatoryTerm(505);

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);
	}

	/**
		parse position specification
		position(<expression> IN <expression>)
	*/
	public void parsePositionFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
		expInterface e = null;

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		parseMandatoryTerm(96);

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);
	}

	/**
		parse substring specification
		substring(<expression> FROM <expression> [FOR <expression>])
	*/
	public void parseSubstringFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
		dtBase dt;
        expInterface e = null;

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		parseMandatoryTerm(84);

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		if (parseOptionalTerm(82))
		{
			if ((e = parseExpression()) == null)
				errorUnexpected("an expression");
			op.addOperand(e);
		}
		else
		{
			// With no FOR clause, a length of 32767 is supplied, so the operator always has three
			// operands.
			dt = new dtNumber(32767);
			dt.setSQLType(4);
			e = new expLiteral(dt);
			op.addOperand(e);
		}
	}

	/**
		parse trim specification
		TRIM(LEADING|TRAILING|BOTH <expression> FROM <expression>)
	*/
	public void parseTrimFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
		expInterface e = null;

		// A mode keyword is required, and the mode stores that keyword's token value. The operator
		// must be an expTrim.
		if (parseOptionalTerm(21))
			((expTrim)op).setMode(21);
		else if (parseOptionalTerm(112))
			((expTrim)op).setMode(112);
		else if (parseOptionalTerm(195))
			((expTrim)op).setMode(195);
		else
			errorUnexpected("BOTH/LEADING/TRAILING");

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);

		parseMandatoryTerm(84);

		if ((e = parseExpression()) == null)
			errorUnexpected("an expression");
		op.addOperand(e);
	}

	public static expSQLFunctionTable getSQLFunctionTable()
	{
		return m_SQLFunctionTable;
	}

	private collxnVector parseSQLArguments(expRoutine exp)
		throws dbexcpException
	{
		collxnVector v = new collxnVector();
		int columnJustificationPosition = 0;
		expInterface e1;
        defParameter defParm;

		for (;;)
		{
			// closing paren: unwind it so the caller can consume it
			if (parseOptionalTerm(526))
			{
				// The close is put back for the caller's parseMandatoryTerm. An empty argument
				// list returns an empty vector.
				parseUnwind();
				return v;
			}

			// skip argument separators
			if (parseOptionalTerm(505))
				continue;

			e1 = parseExpression();
			exp.addOperand(e1);

			// Create the defParameter node and set
			defParm = new defParameter();
			defParm.setParameterExpression(e1);

			// store data type information
			defDataType dt = new defDataType();
			// Only literals, SQL functions and casts carry a concrete type. Every other argument
			// gets type 120.
			if (e1 instanceof expLiteral)
				dt.setType(e1.getData().getSQLType());
			else if (e1 instanceof defColumn)
				dt.setType(120);
			else if (e1 instanceof defParameter)
				dt.setType(120);
			else if (e1 instanceof expMarker)
				dt.setType(120);
			else if (e1 instanceof expSQLFunction)
				dt.setType(e1.getData().getSQLType());
			else if (e1 instanceof expColumn)
				dt.setType(120);
			else if (e1 instanceof expCast)
				dt.setType(((expCast) e1).getTargetType());
			else
				dt.setType(120);
			defParm.setParameterDataType(dt);

			// Add the node to the v
			v.addElement(defParm);

			columnJustificationPosition++;
		}
	}
	private expSQLFunctionOperator parseAggFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
		// verify that aggregate functions allowed
		parseCheckAggregatesAllowed();

		// disable parsing of aggregate functions here (allow for nesting)
		enableAggregates(false);

		// Either distinct token marks the aggregate distinct. Otherwise the optional token is
		// consumed and changes nothing.
		if (parseOptionalTerm(63) ||
			parseOptionalTerm(204))
			((expAggFunction)op).setDistinct();
		else
			parseOptionalTerm(5);

		// Do not allow nested aggregates
		expInterface e1 = parseExpression();
		if (e1 == null)
			errorUnexpected("an expression");
		op.addOperand(e1);

		// re-enable parsing of aggregate functions here
		enableAggregates(true);

		return op;
	}

	private expSQLFunctionOperator parseCountFunction(expSQLFunctionOperator op)
		throws dbexcpException
	{
		// check << COUNT ( * ) >>
		if (parseOptionalTerm(502))
		{
			// verify that aggregate functions allowed
			parseCheckAggregatesAllowed();

			((expCount)op).setAll();
			// The star form has a "*" string literal as its single operand and is flagged with
			// setAll.
			expInterface e = new expLiteral(new dtString("*"));
			op.addOperand(e);
			return op;
		}
		else
			return parseAggFunction(op);
	}
}
