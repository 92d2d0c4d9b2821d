package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defColumn;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.sort.sortISpecification;
import com.taldevex.sort.sortQuickExternal;
import com.taldevex.tcheck.tcheckContainerCollection;

import java.util.Locale;

/**
 * The expOperator class is the base class for
 * operator expressions such as  OR, AND, =, &lt;, &lt;&gt;.
 */
public abstract class expOperator extends expBase 
	implements tcheckContainerCollection, expIOperator
{
	
	private boolean m_NullsAllowed;
	private int m_CurrentIndex;
	private expInterface[] m_OperandArray;
	
	public expOperator()
	{
		// This runs in the superclass constructor, before subclass fields are set.
		// getNumberOfOperands and getNullsAllowed must therefore return constants that do not
		// depend on instance fields.
		m_OperandArray = new expInterface[getNumberOfOperands()];
		m_NullsAllowed = getNullsAllowed();		
	}			
	
	/**
	 * Returns the number of operands required by the operator.
	 * This depends on the individual operator.
	 * @return The number of operands required.
	 */
	public abstract int getNumberOfOperands();	
	
	/**
	 * Returns true if nulls are allowed.  Derived objects should
	 * override this to return true if the specific operand is 
	 * operable with null operands.
	 * @return TRUE if the derived object deals with nulls.
	 */
	protected boolean getNullsAllowed() 
	{ 
		return false; 
	}
	
	/**
	 * Evaluate this expression by first evaulating each operand
	 * and then performing the actual operation.
	 * @exception dbexcpException Thrown if an error occurs.
	 */
	public void evaluateExpression() throws dbexcpException
	{
		// Operands are evaluated left to right before evaluateOperator runs, so the operator can
		// read their data.
		int nops = m_OperandArray.length;
		for (int i = 0; i < nops; i++)			
			m_OperandArray[i].evaluate();		
		evaluateOperator();		
	}

	
	/**
	 * This method must be implemented to perform the actual operation.
	 * When this method is called all operands have already been evaluated
	 * and it is thus safe to assume that each operand has set its
	 * data type to something.  The actual operation of the operator
	 * is thus performed in this method and the result stored
	 * in the 'this.data' object which must already have been created
	 * either by derived classes or via the 'data' property.
	 * @exception dbexcpException Thrown if an error occurs.
	 */
	protected abstract void evaluateOperator() throws dbexcpException; 
	
	
	/**
	 * The expOpertor class returns true if all it's
	 * operands are constant.
	 */	
	public boolean isConstant()
		throws dbexcpException
	{
		// An operator with no operands counts as constant.
		collxnIEnumerator operands = this.elements();
		while(operands.hasMoreElements())
		{
			expInterface exp = (expInterface) operands.nextElement();
			if(!exp.isConstant())
				return false;
		}
		return true;
	}
	
	/**
	 * Returns an enumerator that can be used to iterate all operands.
	 * @return The enumerator.
	 */
	public collxnIEnumerator elements()
	{
		return new expOperandEnum(m_OperandArray);
	}	
	
	/**
	 * Returns an enumerator that can be used to iterate all elements for type checking purposes.
	 * @see tcheckContainerCollection
	 * @return The enumerator.
	 */	
	public collxnIEnumerator getTypeCheckElements()
	{
		return elements();
	}
	
	/**
	 * Returns the given operand by unit position.  Note, the
	 * units are zero based.
	 * @see tcheckContainerCollection
	 * @param unit The zero based unit position.
	 * @return The expression.
	 */
	public expInterface getOperand(int unit)
	{
		return m_OperandArray[unit];
	}
	
	/**
	 * Sets the operand at a specific unit position.
	 * @param unit The unit position.
	 * @param element The expression.
	 */
	public void setOperand(int unit, expInterface element)
		
	{
		m_OperandArray[unit]=element;
	}	
	
	/**
	 * Adds an operand to the current vector.
	 * @param element The expression.
	 */
	public void addOperand(expInterface element)
	{
		m_OperandArray[m_CurrentIndex++] = element;		
	}
	
	
	/**
	 * Compares the given operator's properties  for equality with the this operator.
	 * Derived classes must override this if they have
	 * properties that must be compared.
	 * @param exp The operator to compare properties with.
	 * @return True if the properties are the same.
	 */
	public boolean compareOperatorProperties(expInterface exp)
	{
		return true;
	}
	
	/**
	 * Sets the entire array of operands.
	 * @param params An array of operands.
	 */
	public void setOperandArray(expInterface[] params)
	{
		m_OperandArray = params;
	}		
	
	/**
	 * Gives the operands comma-separated inside parentheses, for example "(a,b)". Any exception
	 * while listing them is ignored, so whatever was built so far is still closed and returned.
	 */
	public String toString()
	{
		String str = "(";
		boolean first = true;

		try
		{
			collxnIEnumerator operands = this.elements();
			while(operands.hasMoreElements())
			{
				expInterface op = (expInterface)operands.nextElement();
				if(first)
				{
					first = false;
					str = str + op.toString();
				}
				else 
					str = str + "," + op.toString();
			}
		}
		catch(dbexcpException dbe){};

		str = str + ")";
		return str;
	}

	/**
	* Searches the operands of the expression 
	* for the first expColumn reference.
	* @param exp The expressions to search.
	* @return The found expression column reference.
	*/
	public static expColumn getFirstExpColumn(expInterface exp)
	{
		//the column ref (first found) is returned
		expColumn col = null;

		if(exp instanceof expColumn)
		{
			//return the first found column for table
			col = (expColumn)exp;
		}
		else if(exp instanceof expOperator)
		{
			expOperator op = (expOperator)exp;
			int numOperands = op.getNumberOfOperands();
			for(int i = 0; i < numOperands; i++)
			{
				col = getFirstExpColumn(op.getOperand(i));
				// found the first column
				if(col != null)
					break;
			}
		}

		return col;
	}

	/**
	 * Returns true if expressions are equal.
	 * @param leftExp the expression to compared
	 * @param rightExp the expression to compared
	 * @return TRUE if equal
	 */
	public static final boolean compareExpressions(expInterface leftExp, 
		expInterface rightExp)
		throws dbexcpException
	{
		// The same object is always equal to itself, and different classes are never equal.
		if(leftExp == rightExp)
			return true;

		if(leftExp.getClass() != rightExp.getClass())
			return false;

		// Any two markers, nulls or defaults of the same class count as equal, whatever their
		// data.
		if(leftExp instanceof expMarker ||
			leftExp instanceof expNull ||
			leftExp instanceof expDefault)
			return true;
				
		if(leftExp instanceof expColumn)
		{
			return ((expColumn)leftExp).equals(rightExp);
		}

		if(leftExp instanceof expLiteral)
		{
			// Literals are equal when their data compares as 0.
			if(((expBase)leftExp).getData().compareTo(((expBase)rightExp).getData()) == 0)
				return true;
			else
				return false;
		}

		if(leftExp instanceof expRoutine)
			return expRoutine.compareRoutines((expRoutine)leftExp, (expRoutine)rightExp);

		//
		// check for the number of operands for both left and right expressions
		//
		int leftOps = ((expOperator)leftExp).getNumberOfOperands();

		if((((expOperator)rightExp).getNumberOfOperands() != leftOps))
			return false;

		//
		// check if the particular expressions have specific 
		// properites that must be compared
		//
		if(!((expOperator)leftExp).compareOperatorProperties((expOperator)rightExp))
			return false;
		
		//
		// iterate thru the operands and compare
		//
		for(int i = 0; i < leftOps; i++)
		{
			if(!compareExpressions(((expOperator)leftExp).getOperand(i), 
				((expOperator)rightExp).getOperand(i)))
				return false; 
		}

		return true;
	}

	/**
	* Sets up the sort specification for the 
	* given expression list.  Used in group by,
	* distinct and order by cases.
	* @param pExprList The expression list.
	* @param hintRows The number of rows to expect.  
	* @return The sort specification.
	*/
	public static final sortISpecification setupExprListSorter(collxnVector pExprList,
		long hintRows)
		throws dbexcpException
	{
		int rowLength = 0;
		int colSize = 0;
		
		collxnIEnumerator exprs = pExprList.elements();
		while(exprs.hasMoreElements())
		{
			expInterface exp = (expInterface)exprs.nextElement();
			// Each column is estimated at 75% of its declared length. For types 30 and 40 at or
			// above the page size, the estimate is 75% of half a page: a 4096 page gives 1536.
			if(exp instanceof expColumn)
			{
				defColumn cd = ((expColumn)exp).getColumnRef().getRefDefColumn();
				int dbPageSz = dbgaProperties.getPropertiesPageSize();
				if((cd.getColumnType() == 30 || 
					cd.getColumnType() == 40) &&
					cd.getColumnLength() >= dbPageSz)
				{
					colSize = (int)((dbPageSz/2) *  0.75);
					
				}
				else
					colSize = (int)(cd.getColumnLength() * 0.75);
			}
			else if(exp instanceof expLiteral)
			{
				// A literal is estimated at 75% of its buffer length, and any other expression at
				// 10.
				colSize = (int)(0.75 * ((expLiteral)exp).getData().getBufferRange().getLength());
			}
			else
				colSize = 10;

			// Each column adds one to its estimate. Every expression is also marked for evaluation
			// so the sort has values to read.
			rowLength += (colSize+1);
			exp.setEvaluate(true);
		}
			
		//number of rows that fit into the configured sort size
		int numRows = 1024 * dbgaProperties.getPropertiesSortSize() / rowLength;
					
		sortISpecification savedSpec = new sortQuickExternal();
		int hint = numRows;

		// The expected-row hint is capped at the number of rows that fit in memory.
		if(hintRows < numRows)
			hint = (int)hintRows;

		savedSpec.sortOpen(hint, numRows);
		return savedSpec;
	}

	/**
	* Returns the table locale from the table associated
	* with the given expression.
	* @param exp The expression that has an associated table.
	* @return The locale of the table.
	*/
	public static Locale getTableLocale(expInterface exp)
	{
		Locale locale = null;
		expColumn col = getFirstExpColumn(exp);

		// Returns null when the expression contains no column.
		if(col != null)
			locale = col.getColumnRef().getTableRef().getTableDef().getLocale();
		return locale;
	}


	/**
	* Checks to see if the given expression matches any of the 
	* given grouping expressions.
	* @param filterExpr The expression.
	* @param groupingExprList The grouping expressions.
	* @return The matching grouping expression, or null if none matches.
	*/
	public static final expInterface checkIfGroupingExpr(expInterface filterExpr,
		collxnVector groupingExprList)
		throws dbexcpException
	{
		collxnIEnumerator groupExprs = groupingExprList.elements();
		while(groupExprs.hasMoreElements())
		{
			expInterface groupExpr = (expInterface)groupExprs.nextElement();
			// The first match in list order is returned, compared structurally through
			// compareExpressions.
			if(compareExpressions(filterExpr, groupExpr) == true)
				return groupExpr;
		}

		return null;
	}

	/**
	* Scans the given expression and returns the expressions
	* into scalars and aggregate expression lists.
	* @param expr The expression to scan.
	* @param out_ScalarList The resulting scalar list.
	* @param out_AggregateList The resulting aggregate list.
	* @param out_AggSrcScalarList The resulting aggregate scalar argument list.
	* @param aggregateFlag Set to true indicates that the expressions
	* are scalar that reside within an aggregate such as max(ColToMax), 
	* i.e. ColToMax is a scalar argument to max.
	* @param groupByExpressionList The list of group by expressions for reference only.
	* @param out_SubqueryCorrRefs The set of subquery expressions with correlated
	* references.
	*/
	public static final void scanExprScalarsAndAggs(expInterface expr,
		collxnVector out_ScalarList,
		collxnVector out_AggregateList,
		collxnVector out_AggSrcScalarList,
		boolean aggregateFlag,
		collxnVector groupByExpressionList,
		collxnVector out_SubqueryCorrRefs)
		throws dbexcpException
	{

		// A whole expression that matches a GROUP BY expression is kept as one scalar, and its
		// parts are not scanned. This check is skipped inside aggregates.
		if(aggregateFlag == false && 
			expOperator.checkIfGroupingExpr(expr, groupByExpressionList) != null)
		{
			out_ScalarList.addElement(expr);
			return;
		}

		//a column reference expression goes into the correct vector
		if(expr instanceof expColumn)
		{
			//correlated references are lifted from the filters
			//and passed as arguments to the derived subquery
			if(!((expColumn)expr).getCorrelatedRefFlag())
			{
				// Columns inside an aggregate's argument go to out_AggSrcScalarList; all other
				// columns go to out_ScalarList.
				if(aggregateFlag)
					out_AggSrcScalarList.addElement(expr);
				else
					out_ScalarList.addElement(expr);
			}

			return;
		}

		//check if it is an aggregate is some way
		if(expr instanceof expOperator)
		{
			if(expr instanceof expAggFunction)
			{
				// out_AggregateList may be null, in which case aggregates are not collected. Their
				// operands are still scanned with aggregateFlag set.
				if(out_AggregateList != null)
					out_AggregateList.addElement(expr);
									
				aggregateFlag = true;
			}
			else if(expr instanceof expSubQuery)
			{
				qexpQueryTop subqueryTop = ((expSubQuery)expr).getQueryTop();

				//scan only correlated subqueries
				if(subqueryTop.getCorrSubqueryFlag())
				{
					expSubQuery.scanSubqueryCorrRefs(subqueryTop,
						out_ScalarList,
						groupByExpressionList,
						out_SubqueryCorrRefs);
				}
			}

			expOperator op = (expOperator)expr;
			int numOperands = op.getNumberOfOperands();
			for(int i = 0; i < numOperands; i++)
			{
				scanExprScalarsAndAggs(op.getOperand(i),
					out_ScalarList, 
					out_AggregateList, 
					out_AggSrcScalarList,
					aggregateFlag,
					groupByExpressionList,
					out_SubqueryCorrRefs);
			}
		}
		else if(expr instanceof expRoutine)
		{
			expRoutine op = (expRoutine)expr;
			int numOperands = op.getNumberOfOperands();
			
			for(int i = 0; i < numOperands; i++)
			{
				scanExprScalarsAndAggs(op.getOperand(i),
					out_ScalarList, 
					out_AggregateList, 
					out_AggSrcScalarList,
					aggregateFlag,
					groupByExpressionList,
					out_SubqueryCorrRefs);
			}
		}
	}
}
