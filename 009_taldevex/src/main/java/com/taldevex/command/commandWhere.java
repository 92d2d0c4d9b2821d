package com.taldevex.command;

import com.taldevex.bexp.bexpAnd;
import com.taldevex.bexp.bexpEquals;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpOr;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expIOperator;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.tcheck.tcheckContainerCollection;

/**
 * Contains definition of the where clause for use by the 
 * scanner after processing where clause. 
 */
public class commandWhere implements tcheckContainerCollection
{
	// The vector containing the bexpInterfaces
    private collxnVector m_Expressions;
	
	/**
     * WhereClause constructor
     */
    public commandWhere()
    {
		m_Expressions = new collxnVector(); 
    }
	
    /** 
     * Gets the number of top-level expressions in this where clause.
     * @return the number of expressions
     */
    public int getExpressionCount() 
    { 
		return m_Expressions.size(); 
    }

    /**
     * Every top-level expression must be a bexpEquals, or the cast fails. Returns true as soon as
     * one right-hand operand evaluates to null.
     */
    public boolean isAnyNullSourceOperand()
    throws dbexcpException
    {
		bexpEquals expression;
		collxnIEnumerator e = m_Expressions.elements();
    	while(e.hasMoreElements())
    	{
    		expression = (bexpEquals)e.nextElement();
    		expression.getOperand(1).evaluate();
    		if(expression.getOperand(1).getData().isNull())
    			return true;
    	}
    	return false;
    }

    /**
     * Evaluates all expressions of the where clause.
     *
     * @return true if every expression evaluates to a non-null true value
     * @exception dbexcpException - if a fatal error occurs
     */
    public final boolean isTrue()
    throws dbexcpException
    {
    	expInterface expression;
    	dtBoolean data;
		collxnIEnumerator e = m_Expressions.elements();
    	while(e.hasMoreElements())
    	{
    		expression = (expInterface)e.nextElement();
    		expression.evaluate();
    		data = (dtBoolean)expression.getData();
    		// A null result counts as false, so an unknown predicate rejects the row.
    		if(data.isNull() || data.getBooleanValue() == false)
    			return false;
    	}
    	return true;
   }

    /**
     * @return true if some expression evaluates to a non-null false value
     */
    public final boolean isFalse()
    throws dbexcpException
    {
		collxnIEnumerator e = m_Expressions.elements();
    	while(e.hasMoreElements())
    	{
    		expInterface expression = (expInterface)e.nextElement();
    		expression.evaluate();
    		dtBoolean data = (dtBoolean)expression.getData();
    		if(!data.isNull() && data.getBooleanValue() == false)
    			return true;
    	}
    	return false;
   }

    /**
     * Adds the given expression and splits AND nodes into
     * separate top-level expressions.
     *
     * @param expression The Boolean expression to be used in the processed query
     */
    public void setBooleanExp(bexpInterface expression)
    throws dbexcpException
    {
    	boolean moveAgain;
    	// After each split the scan restarts, because the vector has changed. For example, (A AND
    	// B) AND C becomes [C, A, B]. ANDs nested inside an OR stay whole.
    	m_Expressions.addElement(expression);
    	do 
    	{    		
    		Object o;
    		moveAgain = false;
    		collxnIEnumerator e = m_Expressions.elements();
    		while(e.hasMoreElements())
    		{
    			o = e.nextElement();
    			if(o instanceof bexpAnd)
    			{
    				moveAgain = true;
    				m_Expressions.addElement(((bexpAnd)o).getOperand(0));
    				m_Expressions.addElement(((bexpAnd)o).getOperand(1));
    				// The break is needed: after elements are added and removed, the enumeration
    				// cannot be continued.
    				m_Expressions.removeElement(o);
    				break;
    			}
			}
		} 
		while(moveAgain);
	}
	
	public collxnIEnumerator elements()
	{
		return m_Expressions.elements();
	}
	
	public collxnIEnumerator getTypeCheckElements()
	{
		return elements();
	}
	
	
	/**
	 * @return data member
	 */
	public collxnVector getExpressionVector()
	{
		return m_Expressions;
	}
	
	/**
	 * @return data member
	 */
	private collxnVector getExpressions()
	{
		return m_Expressions;
	}
	
	/**
     * Select the source columns from this where expression.
     *
     * @return The source columns for this where expression.
     */
    public collxnVector getSourceColumns()
	throws dbexcpException
    {
		// To hold the source columns
		collxnVector sourceColumns = new collxnVector();

		// One vector collects the columns through every recursion level.
		sourceColumns = checkSourceColumns(m_Expressions.elements(), sourceColumns);
	
		return sourceColumns;	        
    }
	
	/**
     * Use the given expression and add it to the search condition.
     * @param expression The search condition
     */
    public void addBooleanExpression(expInterface expression)
    {
		m_Expressions.addElement(expression);
    }
	
	/**
     * Process the top level BOOLEAN expressions decomposing
     * where possible by accumulating the predicate of each
     * BOOLEAN expression into a list of predicates associated
     * with a given table.
     */
    public boolean associatePredicateTable(collxnIEnumerator e, qexpQueryBlock qb)
    throws dbexcpException
    {
		// Works only with the first table of qb. Each expression whose column operands name that
		// table moves into qb's where clause, and its columns go to qb's def area. An unqualified
		// column raises 15003. Returns true if any expression was associated.
		boolean foundTable  = false;
		
		// Get the table name from the query block.
		String tableName = ((refTable)qb.tables().nextElement()).getTableName().getStringValue();

		commandWhere whereClause = qb.getWhereClause();
		bexpInterface explicitExpression;
		expColumn column;

		// Loop through the BOOLEAN expressions 
		while(e.hasMoreElements())
		{
	    		// Assume the expression is not associable
	    		boolean isAssociable = false;
	    		boolean isOtherTable = false;
				explicitExpression = (bexpInterface)e.nextElement();

            // Found Column Expression?
	   		 for(int index = 0; index < explicitExpression.getNumberOfOperands(); ++index)
	    		{
	       		if(explicitExpression.getOperand(index) instanceof expColumn)
	      	 	{	  
	      			column = (expColumn)explicitExpression.getOperand(index);
					      		
		   			parseToken columnName = column.getTableName();

				   	if(columnName == null)       
					{
						columnName = column.getColumnName();
						String[] args = new String[2];
						args[0] = columnName.getStringValue();
						args[1] = "" + columnName.getPosition();
						throw new dbexcpException(15003, args);
					}
					else
		   			{
		   				// Current BOOLEAN expression is associable
	       			if(tableName.equalsIgnoreCase(columnName.getStringValue()))
	      				{
	      					// Expression already refers to another table and also to this one
	      					if(isOtherTable)
	      					{
	      						String[] args = new String[2];
								args[0] = columnName.getStringValue();
								args[1] = "" + columnName.getPosition();
    							throw new dbexcpException(15006,args);
	      					}
	      					isAssociable = true;
							foundTable = true;
						
	     					// Add the column expression to the query block.
	     					qb.getDefArea().addColumnExpression(column);
	     				}
	           		else
	       			{
	      					isOtherTable = true;
	      					// Expression already refers to this table and also to another one
	      					if(isAssociable)
	       				{
	      						String[] args = new String[2];
								args[0] = columnName.getStringValue();
								args[1] = "" + columnName.getPosition();
    							throw new dbexcpException(15006,args);
    						}
   					} 
		       	}
			} 
		}
		
			// If remaining top-level expression is an OR expression,  
			// make an attempt to associate its operands.

			if( !isAssociable && explicitExpression instanceof bexpOr) 
			{
				collxnVector orOperands = new collxnVector();
				orOperands.addElement(explicitExpression.getOperand(0));
				orOperands.addElement(explicitExpression.getOperand(1));
				// Recurses into both OR operands. If that succeeds, the operands it added to qb's
				// where clause are removed again, so only the whole OR is kept, at the next step.
				isAssociable = associatePredicateTable(orOperands.elements(), qb);
				if(isAssociable)
				{
					foundTable = true;
					whereClause.getExpressions().removeElement(orOperands.elementAt(1));
					whereClause.getExpressions().removeElement(orOperands.elementAt(0));
				}
			}
				
            // If the current Boolean expression is associable,
			// save it in the query block's where clause 
	   		if(isAssociable)
			{
				whereClause.setBooleanExp(explicitExpression);
			}		
		}
		return foundTable;
	}

    /**
     * Takes operand 0 if it is a column, otherwise operand 1, so at most one column per
     * expression. Every expression is read for operand 1. Expressions with no direct column are
     * searched only when they are ORs, recursing into both sides.
     */
    private collxnVector checkSourceColumns(collxnIEnumerator e, collxnVector sourceColumns)
    throws dbexcpException
    {
		// See if any of the BOOLEAN expressions are "selectable"
		while(e.hasMoreElements())
	    {
	    	expIOperator expression = (bexpInterface)e.nextElement();
			if(expression.getOperand(0) instanceof expColumn)
			{
				sourceColumns.addElement(expression.getOperand(0));
			}
			else if(expression.getOperand(1) instanceof expColumn)
			{
				sourceColumns.addElement(expression.getOperand(1));
			}
			else
			{
				if(expression instanceof bexpOr)
				{
					collxnVector superVisitedColumns = new collxnVector();
	
					superVisitedColumns.addElement(expression.getOperand(0));
					superVisitedColumns.addElement(expression.getOperand(1));

					sourceColumns = checkSourceColumns(superVisitedColumns.elements(), sourceColumns);
				}
			}
	    }
	    return sourceColumns;
	}
}
