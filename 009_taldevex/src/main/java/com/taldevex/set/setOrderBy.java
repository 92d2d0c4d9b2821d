package com.taldevex.set;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.sort.sortISpecification;

import java.text.Collator;

/**
 *
 * implementation of the <i>set</i> interface.
 *
 */
public class setOrderBy implements setInterface
{

    // This is the input set
    private setInterface	m_InputSet = null;

    // This is the orderby clause.
    private qexpOrderBy		m_OrderBy = null;

    /**
     * Get an enumeration of rows fom this set.
     * @return an interface to collxnIEnumeration which enumerates rows from this set.
     */           
    public collxnIEnumerator rows() throws dbexcpException
    {

	// If we don't need to sort then we can simply wrap the input set
	// with another set that will preform a distinct if necessary.

	if (m_OrderBy.sortNotNeeded() == true)
	    return (new setOrderByEnum(m_OrderBy, m_InputSet));

	// First determine that size of the sorted vector.  In this case
	// we have 1 attribute for each sort key

	collxnVector sortLocators = m_OrderBy.getSortLocators();
	// There is one key element per sort locator, so length and scale below are indexed by the same
	// counter i used while walking the locators.
	int keySize = sortLocators.size();

	collxnVector sortDirection = m_OrderBy.getSortDirection();

	// Now get an orderby sorter of the appropriate size.
	sortISpecification sort = 
	    expOperator.setupExprListSorter(m_OrderBy.materializeSortVector(),
				  m_OrderBy.getNumInputRows());
	// now setup all of the max precision and max scale information.
	int length[] = new int[keySize];
	int scale[] = new int[keySize];

	Collator collator = null;
	// With no locale the collator stays null, so character keys get a null collator and descending
	// character keys take the byte-complement path.
	if (m_OrderBy.getLocale() != null)
	    collator = Collator.getInstance(m_OrderBy.getLocale()); 

	// Now add each row to the sorter.  
	collxnIEnumerator inputRows = m_InputSet.rows();
	try
	{
  	    while (inputRows.hasMoreElements())
	    {
	        // The return value is ignored; advancing positions the input so the sort expressions
	        // evaluate against the current row.
	        inputRows.nextElement();

	        // Get the keys of all the rows to sort on.

	        int i = 0;
	        // A new key per row, because the sorter keeps every key it is given.
	        btreeKey key = new btreeKey();
	        collxnIEnumerator sortEnum = sortDirection.elements();
	        collxnIEnumerator elements = sortLocators.elements();
	        while (elements.hasMoreElements())
	        {
		    // Each element number is the sort locator of an orderby expression.
		    // we can just lookup the orderby expression and evaluate it to
		    // get the value to add to the btreeKey that we will sort!
		    Object element = elements.nextElement();
		    expInterface expr = m_OrderBy.getSortExpression(element);

		    // Evaluate this expression.

		    expr.evaluate();

		    // Set our key.

		    boolean isNull = false;
		    // Column references and casts get their own copy below so the stored key does not
		    // share the range held by the expression's data. The shared null range is never
		    // copied.
		    boolean isColReference = false;
		    bufferRange range = expr.getData().getBufferRange();
		    if (range == null)
		    {
			// we will add a null value!
			range = bufferRange.getNullBufferRange();
			isNull = true;
		    }

		    // Make sure we set the correct collator of course ;-)
		    expColumn exprCol = null;
		    if (expr instanceof expColumn)
		    {
			isColReference = true;
			exprCol = (expColumn) expr;
		    }
		    else
			exprCol = expOperator.getFirstExpColumn(expr);

		    // If we have a expColumn then set the collator!
		    if (exprCol != null)
		    {
			// Character based SQL data types use the locale collator.
			switch (exprCol.getSQLDataType())
			{
			    case 1:
			    case 12:
			    // Types outside these cases keep whatever collator the range already has.
			    case 40:
				range.setCollator(collator);
		        }
		    }

		    // If this is a desc sort (direction 0) then we need to compliment.

		    if ((sortDirection.size() > i) &&
			(((Integer) sortEnum.nextElement()).intValue() == 0))
		    {
                        // Descending keys are stored so that an ascending sort returns them in
                        // descending order. Without a collator the key bytes are complemented.
                        // With a collator a copy is only flagged as complemented.
                        // setOrderByEnum.processSortElements undoes both forms before the values
                        // are used.
                        if (range.getCollator() == null)
		            range = range.makeCopyAndCompliment(0);
                        else	   
		        {
		            range = range.makeCopy();
		            range.setComplimented(true);
                        }
		    }
		    else
		    {
			// We need to make a copy if this is a column reference!
			if ((isNull == false) && 
			    ((isColReference == true) ||
			    (expr instanceof expCast)))
			    range = range.makeCopy();
		    }

		    key.addBufferElement(range);

		    // if we need to update the max we will do it here!

		    if (expr.getData().getPrecision() > length[i])
		    	length[i] = expr.getData().getPrecision();

		    // Precision and scale are running maximums over every input row, starting from 0. With
		    // no rows, 0 is written back.
		    if (expr.getData().getScale() > scale[i])
		    	scale[i] = expr.getData().getScale();
		    i++;
                }

	        // Add the key to our sort.
	        sort.sortAddKey(key);
	    }
	} finally {
	    // Runs even when evaluation or sortAddKey throws, so the input set is always released.
	    inputRows.releaseResources();
        }

	// Now go and sort the vector of rows.
	sort.sortGo();

	// Now let's set the maximum widths back on our orderby expressions.

	collxnIEnumerator elements = sortLocators.elements();
	// Walks the locators in the same order as key building, so length[i] and scale[i] match the
	// expression they were measured from.
	int i=0;
	while (elements.hasMoreElements())
	{
	    Object element = elements.nextElement();
	    expInterface expr = m_OrderBy.getSortExpression(element);
	    expr.getData().setPrecision(length[i]);
	    expr.getData().setScale(scale[i]);
	    // Evaluation is switched off because row values now come from the sorted keys that
	    // setOrderByEnum assigns.
	    expr.setEvaluate(false);
	    i++;
	}

	return (new setOrderByEnum(m_OrderBy, sort));
    }

    /**
     *
     * This constructor takes the output of the query and the clauses which describe
     * how the final result set will be modified or groomed.
     *
     * @param orderBy class which describes the modifications to the inital set.
     * @param inputSet is the inital result set.
     *
     */
    public setOrderBy(qexpOrderBy orderBy, setInterface inputSet)
    {
	m_OrderBy = orderBy;
	m_InputSet = inputSet;
    } // constructor
} // setOrderBy class
