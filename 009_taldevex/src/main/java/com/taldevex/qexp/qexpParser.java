package com.taldevex.qexp;

import com.taldevex.bexp.bexpParser;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expPseudoColumn;
import com.taldevex.ref.refTable;

/**
 * Parses query expressions, VALUES blocks, query blocks, table reference lists with joins, GROUP
 * BY and HAVING.
 */
public abstract class qexpParser extends bexpParser
							     implements dbexcpConstants
{
	// remember the number of open parenthesis for "( t1 join t2)"
	int m_ParensCount = 0;

	/*
	 * parse open & close parenthesis
	 */
	private void parseParens() throws dbexcpException
	{
		// Consumes any run of opening parentheses and matched closing ones. A closing parenthesis
		// is consumed only while the count is positive, so an unmatched one is left for the
		// caller.
		for (;;)
		{
			// ignore left parenthesis
			if (parseOptionalTerm(514) == false)
			{
				if (m_ParensCount > 0
					&& parseOptionalTerm(526) == true)
				{
					m_ParensCount--;
					continue;
				}
				return;		// exit loop
			}

			// increment parenthesis counter
			m_ParensCount++;
		}
	}

    /**
     * Handler for Parse Where Clause.
     */
    protected commandWhere parseWhereClause() throws dbexcpException
    {
        return parsePredicate(215);
    }

    /** Parse a predicate such as WHERE or HAVING. */
    protected commandWhere parsePredicate(int aTerm) throws dbexcpException
    {
        commandWhere aCW = new commandWhere();

        if (parseOptionalTerm(aTerm) == true) {
            aCW.setBooleanExp(parseBoolExp());
        }
        return aCW;
    }

    /**
     * Parse a query expression such as VALUES clause or an union.
     */
    public qexpInterface parseQueryExpression() throws dbexcpException
	{
		qexpInterface qe;

		// A VALUES clause is tried first, then a union of query blocks. If neither matches, error
		// 10007 is raised.
		if ((qe = parseValuesClause(true)) == null) {
			if ((qe = parseQueryBlockUnion()) == null)
				error(10007);
		}
        return qe;
	}

	/*
	 * Parse a VALUES clause
	 */
	protected qexpInterface parseValuesClause(boolean aIsQueryExp)
		throws dbexcpException
	{
		// parse for any values (#) request
		if (parseOptionalTerm(56) == true)
		{
			// parse mandatory VALUES keyword
			parseMandatoryTerm(210);

			// create ANY (#) invocation VALUES block and return
			qexpValues aValues = new qexpValues();

			// add empty row to indicate to binding that a single any row is required
	        aValues.addRow(new collxnVector());
			// A block with a single empty row, added without any expressions.
			return aValues;
		}
		else if (parseOptionalTerm(210) == false && aIsQueryExp == true)
		{
			// not a VALUES clause within a query expression
			return null;
		}

		// count is the number of expressions in the current row. chkcount is taken from the first
		// completed row, and every later row must match it or error 1016 is raised. For example,
		// (1,2),(3) sets chkcount to 2 and then fails on the last row with count 1.
		int chkcount = 0;
		int count = 0;
			
		qexpValues aValues = new qexpValues();
		compileContext aCC = getCompileContext();
		// Subqueries parsed inside the rows find this block through the compile context and
		// register with it as their parent. It is reset to null once the rows are parsed.
		aCC.setValuesBlock(aValues);	// set block

		collxnVector row = new collxnVector();
		parseMandatoryTerm(514);
		for (;;)
		{
			expInterface e = parseValuesExpression();
	        count++;
			aValues.addExpression(e);

			row.addElement(e);

	        if (parseOptionalTerm(526))
			{
	            // A row not followed by a comma and another opening parenthesis ends the list.
	            // After the unwind, the closing parenthesis is required below.
	            if (!parseOptionalTerm(505))
				{
	                parseUnwind();
	                break;
				}
	            if (!parseOptionalTerm(514))
				{
	                parseUnwind(); 
	                break;
	            }

				// check the parenthesis count
				if (chkcount == 0)
					chkcount = count;
				else if (count != chkcount)
					error(1016);
				count = 0;

				// add a row to values set
				aValues.addRow(row);

				// create a new row
				row = null;
				row = new collxnVector();
	        }
			else if (parseOptionalTerm(505) == false)
			{
				// if not a comma we're done
				break;
			}
	    }

		parseMandatoryTerm(526);
		// A single-row clause leaves chkcount at 0, so no width check is done.
		if (chkcount != 0)
		{
			if (count != chkcount)
				error(1016);
		}

		// add the row to the values expression
		aValues.addRow(row);

		// insert complete table and reset block
		aCC.setValuesBlock(null);
	    return aValues;
	}

	/*
	 * query block
	 */
	protected qexpQueryBlock parseQueryBlock() throws dbexcpException
	{
		// create a new query block
		if (parseOptionalTerm(173) == false)
			return null;
		
		qexpQueryBlock qblock = new qexpQueryBlock(); 
		compileContext aCC = getCompileContext();

		// save the current def area
		defArea aDefArea = aCC.getDefArea();
		defArea newDefArea = new defArea();
		qblock.setDefArea(newDefArea);
		aCC.setDefArea(newDefArea);

		// update the new parent def area
		qexpQueryBlock aParentBlock = aCC.getCurrentQueryBlock();
		if (aParentBlock != null)
		{
			newDefArea.setParentDefArea(aParentBlock.getDefArea());
		}

		// set the current query block
		aCC.setCurrentQueryBlock(qblock);

		// parse distinct and create a order by vector
        if (parseOptionalTerm(63) || parseOptionalTerm(204)) {
			qblock.setDistinct();

			// always create an order by vector for a distinct query block
            qexpOrderBy anOB = new qexpOrderBy(qblock, true);
			qblock.setOrderBy(anOB);
        } else {
			parseOptionalTerm(5);
		}
		
        //Parse expressions
        if (parseOptionalTerm(502) == true) {
			defColumnName aColName = new defColumnName();
			//The asterisk token is kept on the column name so that messages
			//(e.g. the ambiguous column name error) can refer to it.
			aColName.addColumnName(setAsteriskToken());

            expPseudoColumn aStarCol = new expPseudoColumn(aColName);

			// add an expression and a null correlation name
			addColumnExpression(aStarCol);
			qblock.addExpression(aStarCol);
			// The star column gets a fabricated text so the expression and string vectors stay the
			// same length.
			qblock.addExpressionString("*");	// fabricate an expression col
        } else {

            // functions are enabled within a select .. from block
            enableAggregates(true);

            do {

                // The position is captured before the expression, so the consumed source text
                // becomes the expression string.
                int txsize = parseGetCurrentPosition();

				// parse and add expression to collection
				qblock.addExpression(parseExpression());

				// build a expression string
				String expStr = parseGetConsumedString(txsize);
				qblock.addExpressionString(expStr);

				com.taldevex.parse.parseToken aColOrAlias = null;

				// parse correlation name (alias)
                if (parseOptionalTerm(9) == true) {
	                aColOrAlias = parseIdentifier();
                }
				// A correlation name is added for every expression, null when there is no alias,
				// to keep positions aligned with the expressions.
				qblock.addCorrelationName(aColOrAlias);
   
            } while (parseOptionalTerm(505) == true);

			// fix the correlation names vector
			qblock.syncCorrelationNames();

            // turn off functions
            enableAggregates(false);
        }

		//Parse table expressions
		if (parseOptionalTerm(305) == true)
        {
			qblock.setForceJoinSequence(true);
		}
        else
		{
			parseMandatoryTerm(84);
		}

		parseTableReferenceList(qblock); //table expressions

        //Where clause
		qblock.setWhereClause(parseWhereClause());
			
        //Group by
		qexpGroupBy aGBExpr = parseGroupBy(qblock);

        enableAggregates(true); //functions are enabled within having
        commandWhere aHC;
        // A HAVING clause without GROUP BY creates an empty group-by to carry it.
        if((aHC = parsePredicate(92)).elements().hasMoreElements()) {
            if (aGBExpr == null) {
				aGBExpr = new qexpGroupBy(qblock);
				}
            aGBExpr.setHavingClause(aHC);
        }
        qblock.setGroupBy(aGBExpr);
        enableAggregates(false); //turn off functions
		
		//Order by placeholder for distinct is set above in parseQueryBlock

		aCC.setCurrentQueryBlock(aParentBlock);
		aCC.setDefArea(aDefArea);

		return qblock;
	}

	protected void parseTableReferenceList(qexpQueryBlock aQB)
										   throws dbexcpException
	{
		//Parse table expressions
        //Table expressions
        refTable aCurrTable = null;
		refTable bCurrTable = null;
        collxnVector aLeftExp = null;

		//Each of the table expression we parse is considered a
		//table expression. Join tree has nodes and paths as the nodes.
		bCurrTable = parseParensAndTableReference();
		for (;;) {
			aQB.addTable(bCurrTable);

			//Add the current table as a path to table tree
			aLeftExp = aQB.getTableVector().copy();
                    
			if (parseOptionalTerm(505))     //Cross join
			{
				aCurrTable = parseParensAndTableReference();
				qexpJoinCondition qJoinCond = new qexpJoinCondition(1, aLeftExp, aCurrTable);
                aQB.addJoinCondition(qJoinCond);
				bCurrTable = aCurrTable;
				continue;
			}
					
			if (parseOptionalTerm(99) || parseOptionalTerm(108)
				|| parseOptionalTerm(229) || parseOptionalTerm(230)
				|| parseOptionalTerm(85) || parseOptionalTerm(122)
				|| parseOptionalTerm(42))
			{
                // The keyword that matched is unwound and parsed again below to tell the join
                // kinds apart.
                parseUnwind();
                                        
                boolean aNatural = false;
                if (parseOptionalTerm(122) == true)
                    aNatural = true;    //Natural join
                                        
                //Qualified join types
                if (parseOptionalTerm(108) == true) {
                    aCurrTable = parseInnerJoinType(aQB, aLeftExp, aNatural);
				}
				else if (parseOptionalTerm(42) == true) {
					parseMandatoryTerm(108);
					aCurrTable = parseCrossJoinType(aQB, aLeftExp);
				}
				else if (parseOptionalTerm(99) == true) {
					parseMandatoryTerm(108);
                    aCurrTable = parseInnerJoinType(aQB, aLeftExp, aNatural);
                }
                else if (parseOptionalTerm(229) || parseOptionalTerm(230) ||
					parseOptionalTerm(85))
				{
					parseUnwind();
                    aCurrTable = parseOuterJoinType(aQB, aLeftExp, aNatural);
				}
				bCurrTable = aCurrTable;
				continue;
			}

			// pick up table reference strips right parenthesis and
			// unwinds parenthesis
			if (m_ParensCount > 0)
			{
				parseMandatoryTerm(526);
				m_ParensCount--;
			}

			// done with the parsing of table reference list
			break;
		}
    }
                

	public qexpQueryTop parseQueryBlockUnion() throws dbexcpException
    {
		boolean distMode = true;
		boolean prevDistMode = true;
		boolean first = true;
		
		qexpQueryTop qe = new qexpQueryTop();

		// set a parent, if possible, othewise let the parent know
		qexpQueryBlock qbParent = getCompileContext().getCurrentQueryBlock();
        if (qbParent != null)
		{
            qbParent.addSubQuery(qe);
			qe.setParent(qbParent);
		}
		else
		{
			qexpValues vParent = getCompileContext().getValuesBlock();
			if (vParent != null)
			{
				vParent.addSubQuery(qe);
				qe.setParent(vParent);
			}
		}
		
		// the query block is mandatory for a union block
		qexpQueryBlock qb = parseQueryBlock();
		if (qb == null)
			error(10007);

		// add the query block to query top
		qe.addQueryBlock(qb);

        // Each union step without term 5 is distinct. Mixing distinct and non-distinct steps in
        // one chain raises error 10049.
        while (parseOptionalTerm(203) == true) {

			// do a distinct sort (like union) by default
			if (parseOptionalTerm(5) == false)
			{
				distMode = true;
				parseOptionalTerm(63);
				qe.setDistinct();
			}
			else
			{
				distMode = false;
			}

			if (first == false)
			{
				if (distMode != prevDistMode)
					error (10049);
			}

			first = false;
			prevDistMode = distMode;

		    // the query block is mandatory for a union block
			qb = parseQueryBlock();
			if (qb == null)
				error(10007);

			//Add query block to collection
			qe.addQueryBlock(qb);
			
        }
        return qe;
    }

	private refTable parseParensAndTableReference() throws dbexcpException
	{
		// Parentheses are only parsed around ordinary table references, not around a temp view
		// reference.
		refTable aCurrTable = parseTempViewReference();
		if (aCurrTable == null)
		{
			parseParens();
			aCurrTable = parseTableReference();
			parseParens();
		}
		return aCurrTable;
    }

    //Handler for Parse Group By.
    protected qexpGroupBy parseGroupBy(qexpQueryBlock aQueryBlock)
    										throws dbexcpException
	{
        if (parseOptionalTerm(90) == false)
		{
            return null;
        }
        qexpGroupBy aGBExpr = new qexpGroupBy(aQueryBlock);
        parseMandatoryTerm(22);

        do { // Parse group by expressions
            expInterface e = parseExpression();
			// GROUP BY accepts only plain column expressions.
			if (!(e instanceof expColumn))
			{
		        errorUnexpected("a column");
			}

			aGBExpr.addElement(e);
        } while(parseOptionalTerm(505) == true);

		return aGBExpr;
    }

	private void parseJoinSpecification(qexpQueryBlock aQB,
									  qexpJoinCondition aJoinCond)
		throws dbexcpException
	{
		if (parseOptionalTerm(134))
		{
            aJoinCond.setBooleanExp(parseBoolExp());
			// Closing parentheses that follow the ON condition are consumed here.
			parseParens();
		}
		else if (parseOptionalTerm(209))
		{
			parseMandatoryTerm(514);
			// USING takes one or more comma-separated identifiers in parentheses.
			for (;;)
			{
				defColumnName colname = new defColumnName();
	            colname.addColumnName(parseIdentifier());
				aJoinCond.addUsingJoinColumn(new expColumn(colname));

	    		if (parseOptionalTerm(526) == true)
					break;

		        parseMandatoryTerm(505);
			}
		}
		else
		{
            errorUnexpected("ON or USING");
        }
    }

	private refTable parseCrossJoinType(qexpQueryBlock aQB,
										collxnVector aLeftExp)
										throws dbexcpException
	{								
		refTable aCurrTable = parseParensAndTableReference();
        aQB.addJoinCondition(new qexpJoinCondition(1,
												   aLeftExp, aCurrTable));
        return aCurrTable;
    }


    private refTable parseInnerJoinType(qexpQueryBlock aQB,
                                        collxnVector aLeftExp,
                                        boolean aNatural)
										throws dbexcpException
	{
        int aJoinType = 0;

		refTable aCurrTable = parseParensAndTableReference();
        
        qexpJoinCondition aJoinCondition =
            new qexpJoinCondition(2, aLeftExp, aCurrTable);
        aJoinCondition.setNaturalJoin(aNatural);
		aQB.addJoinCondition(aJoinCondition);

        if (!aNatural) {
            parseJoinSpecification(aQB, aJoinCondition);
		}
        return aCurrTable;
    }

        

    private refTable parseOuterJoinType(qexpQueryBlock aQB,
                                        collxnVector aLeftExp,
										boolean aNatural)
									   throws dbexcpException
	{
        int     aJoinType = 0;
            
        // Without term 229 or 230 the join type stays 0.
        if (parseOptionalTerm(229) == true) {
            aJoinType = 4;
        } else if (parseOptionalTerm(230) == true) {
            aJoinType = 5;
        }

        parseOptionalTerm(140);
        parseMandatoryTerm(108);
                
        refTable 	aCurrTable 		= parseParensAndTableReference();
        refTable	latestRightTable = aCurrTable;


        // a right outer join is turned into a left outer join
        // by swapping the left and right tables
        if (5 == aJoinType) {
            // The swap only works when the left side is a single table. For example, a RIGHT JOIN
            // b becomes a join of b with a as the right side. aLeftExp is the caller's copy, so
            // the query block's table vector is unaffected.
            if (aLeftExp.size() > 1) {
				error(10046);
            }
            latestRightTable = (refTable)aLeftExp.elementAt(0);
			aLeftExp.removeElementAt(0);
            aLeftExp.addElement(aCurrTable);

            aJoinType = 4;
        } 
        // The table on the right side of the resulting left join is the one marked as
        // null-instantiated.
        latestRightTable.setNullInstantiatedFlag(true);
        qexpJoinCondition aJoinCondition;
        aJoinCondition =
            new qexpJoinCondition(aJoinType, aLeftExp, latestRightTable);
        aJoinCondition.setNaturalJoin(aNatural);
        aQB.addJoinCondition(aJoinCondition);

        if (!aNatural) {
            parseJoinSpecification(aQB, aJoinCondition);      
        }
        // The parsed table is returned even after a swap, so the caller adds it to the table list
        // as usual.
        return aCurrTable;
    }

}
