package com.taldevex.set;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.sort.sortISpecification;

/**
 *
 * implementation of <i>collxnIEnumerator</i> which enumerates rows fom a set.
 *
 */
public class setOrderByEnum implements collxnIEnumerator
{

    // This is the input enumerator.
    private collxnIEnumerator	m_Enum = null;

    // This is the orderby clause.
    private qexpOrderBy 	m_OrderBy = null;

    // This is the sort that we (may) need to use.
    private sortISpecification	m_Sorter = null;

    // This is the single key.
    private btreeKey  		m_CurrentKey = null;
    /**
     * Only used when no sort is needed; holds the last returned row's key for DISTINCT comparison.
     */
    private btreeKey  		m_PreviousKey = null;

    // This is set to TRUE when we are at EOF
    private boolean		m_AtEof = false;
    /**
     * The first row is never a duplicate; compareSortKeys clears this flag on the first call.
     */
    private boolean		m_FirstTime = true;

    // This is TRUE if sort is not needed.

    private boolean		m_SortNotNeeded = false;
    private boolean		m_Distinct = false;

    private collxnVector  	m_SortLocators = null;

    /**
     * Get the next set of sort keys from the stream.
     *
     */
    private final void getNextKey() throws dbexcpException
    {
	// If there is no currently another element then set EOF to true.

	if (m_Enum.hasMoreElements() == false)
	{
	    m_AtEof = true;
	    return;
	}

	// If no sort is needed then we need to walk through the orderby
	// list.  We can simply evaluate the exprs to get the orderby expr
	// values.
	if (m_OrderBy.sortNotNeeded() == true)
	{
	    // Move to the next select element.
	    m_Enum.nextElement();

	    btreeKey key = new btreeKey();

	    collxnIEnumerator elements = m_SortLocators.elements();
	    while (elements.hasMoreElements())
	    {
		// Each element number is the sort locator of an orderby expression.
		// we can just lookup the orderby expression and evaluate it to
		// get the value to add to the btreeKey.
		Object element = elements.nextElement();
		expInterface expr = m_OrderBy.getSortExpression(element);

		// Evaluate this expression.
		expr.setEvaluate(true);
		// Evaluation is enabled only for this call and then turned off again, so the value stays
		// fixed until the next row.
		expr.evaluate();
		expr.setEvaluate(false);

		// Set our key.
		bufferRange range = expr.getData().getBufferRange();
		if (range == null)
		    range = bufferRange.getNullBufferRange();
		key.addBufferElement(range);
	    }

	    // Set the currentKey to the sortKey.
	    m_CurrentKey = key;

	} // if
	else
	{

	    // Get the element from the input.
	    m_CurrentKey = null;
	    // In the sorted case each enumerated element is a complete btreeKey.
	    m_CurrentKey = (btreeKey) m_Enum.nextElement();
	}
    }

    /**
     * This method is used to release any resources that an enumerator may hold
     * on to so that there is no deadlock
     *
     */
    public final void releaseResources() throws dbexcpException
    {
	// Fields are nulled after release, so a second call does nothing.
	if (m_Enum != null)
	{
	    m_Enum.releaseResources();
	    m_Enum = null;
	} // if

	if (m_Sorter != null)
        {
	    m_Sorter.sortClose();
	    m_Sorter = null;
        }
    } // releaseResources()

    /**
     * This walks through all of the sort elements and sets the value in the
     * elements.
     *
     *
     */
    private void setValuesFromInput() throws dbexcpException
    {
        setOrderByEnumElementOperator op = new setOrderByEnumAssignOperator();
	processSortElements(op);
    }

    /**
     * This walks through all of the select elements and compares
     * them to see if they are the same.
     */
    private boolean comparePreviousToCurrentSelectList() throws dbexcpException
    {
	collxnIEnumerator previous = m_PreviousKey.elements();
	collxnIEnumerator current = m_CurrentKey.elements();
        // Assumes both keys have the same number of elements; only the previous key's count is
        // checked.
        while (previous.hasMoreElements())
	{
	    bufferRange a = (bufferRange) previous.nextElement();
	    bufferRange aOld = (bufferRange) current.nextElement();	

	    // Two nulls count as equal and a null never equals a non-null, so DISTINCT collapses rows
	    // that differ only by matching nulls.
	    if (a.isNull() != aOld.isNull())
		return (false); // Not equal!
	    else if (aOld.isNull() == false) // else not null!
	    {
	        if (a.compareTo(aOld) != 0)
		    return (false); // not equal!
	    } // else equal
	} // while
	return (true);
    }

    /**
     * Compare the previous sort key with the current one.  Returns TRUE if
     * these are equal, false otherwise.
     *
     * @return returns TRUE if equal (aka dup).
     */
    private boolean compareSortKeys() throws dbexcpException
    {
	// If we  do not need to eliminate duplicates then don't
	if (m_Distinct == false)
	    return (false);

	if (m_FirstTime == false)
	{

            // If we do not need a real sort we must perform a comparison on the
            // select list elements instead ot using the sort keys.
	    if (m_SortNotNeeded == true)
		return (comparePreviousToCurrentSelectList());

    	    // Use overloaded method implemented by the compare class.
	    setOrderByEnumCompareOperator compareOp = new setOrderByEnumCompareOperator();
	    // Returns true only when every element compares equal. The select list still holds the
	    // last returned row's values because they are assigned only for non-duplicates, so a match
	    // means a duplicate.
	    return (processSortElements(compareOp));
	}
	else
	    m_FirstTime = false;

	// Otherwise this is different.
	return (false);
    }

    /**
     * Get the next row from the table.  Place any needed values into the
     * tableData.
     *
     */
    private final boolean getNextElement() throws dbexcpException
    {
	// Call to prepare the next set of keys.
	getNextKey();

	// Traverse through all tuples or until a non-duplicate key is
	// reached.
	while (m_AtEof == false)
	{
	    if (compareSortKeys() == false)
	    {
    		// Set the variables in the select list.
		if (m_SortNotNeeded == true)
		{
		    m_PreviousKey = m_CurrentKey;
		    m_PreviousKey.extractKey();  // just make sure we copy it!
		}
		else
		    setValuesFromInput();
		return (true);
	    }

	    // Get the Next Key in the sorted input file.
	    getNextKey();
	} // while
	return (false);
    }

    /**
     * Check to see if another element is available.
     *
     * @return returns true if another element is available.
     * @exception throws dbexcpException if reading the next row fails
     */
    public final boolean hasMoreElements() throws dbexcpException
    {
	// Each call advances to the next non-duplicate row, so calling this twice without reading
	// skips a row.
	return (getNextElement());
    }

    // Direction 1 means ascending; locators beyond the orderby list count as ascending.
    private final boolean checkAscending(int locIndex, int sortListSize, collxnVector sortDirections)
    {
	return ((locIndex >= sortListSize) ||
		    (((Integer) sortDirections.elementAt(locIndex)).intValue() == 1));
    }

    /**
     * This walks through all of the select elements iterating over them.  For each
     * select element there is a general method which is invoked.  The value
     * of each select element is then changed if it is derived from the select list.
     *
     */
    private final boolean processSortElements(setOrderByEnumElementOperator op) throws dbexcpException
    {

	// Traverse each of the distinct select list expressions.
	collxnIEnumerator sortList = m_OrderBy.getSelectLocators().elements();

	// Traverse each of the select list expressions.
	collxnVector sortDirections = m_OrderBy.getSortDirection();
	// Locators at or beyond the ORDER BY count have no direction entry and are treated as
	// ascending.
	int numberOfSelectListElement =	(m_OrderBy.getOrderByExprs().size());

	collxnIEnumerator elements = m_OrderBy.getQExp().expressions();
	while (elements.hasMoreElements())
	{
            // Get the next expression.
	    expInterface expr = (expInterface) elements.nextElement();

	    // Assumes the select locator list is at least as long as the query expression list.
	    Integer loc = (Integer) sortList.nextElement();
	    int locIndex = loc.intValue();

	    // Now we need to do something different here for desc.  All sort keys
	    // are always ascending!  This is where we need to do check the direction
	    // if a sort is needed.

	    bufferRange localRange = m_CurrentKey.getBufferElement(locIndex);
            // Reverses the descending encoding from setOrderBy. Byte-complemented keys are
            // complemented again into a copy. Collated keys have the flag cleared on the key
            // element itself.
            if ((m_SortNotNeeded == false) && 
                (checkAscending(locIndex, numberOfSelectListElement, sortDirections) == false))
            {

		if (localRange.getCollator() == null)
		    localRange = localRange.makeCopyAndCompliment(0);
		else
		    localRange.setComplimented(false); // reset back!
	    }
        
	    if (op.doOperation(localRange, expr.getData()) == false)
		    return (false);
	} // for all orderby exprs
	return (true);
    }

    /**
     * The values of the current row are placed in the select list
     * expressions, so this method returns nothing.
     *
     * @return always null.
     */
    public final Object nextElement() throws dbexcpException
    {
        // Row values are placed into the select list expressions by hasMoreElements; this call
        // does not advance.
        return (null);
    }

    public setOrderByEnum(qexpOrderBy orderBy, setInterface inputSet) throws dbexcpException
    {
	m_OrderBy = orderBy;

	// This is the list of expressions that will be evaluated.
	m_SortLocators = m_OrderBy.getSortLocators();

	m_Enum = inputSet.rows();
	m_Sorter = null;

	// Rows are read straight from the input set, so DISTINCT only removes adjacent duplicates.
	m_SortNotNeeded = true;
	m_Distinct = m_OrderBy.getDistinct();
    } // setOrderByEnum

    public setOrderByEnum(qexpOrderBy orderBy, sortISpecification sort) throws dbexcpException
    {
	m_OrderBy = orderBy;

	// This is the list of expressions that will be evaluated.
	m_SortLocators = m_OrderBy.getSortLocators();
	// Keys always come back ascending; descending order is already encoded in the keys themselves.
	m_Enum = sort.sortKeysAscending();
	m_Sorter = sort;

	m_SortNotNeeded = false;
	m_Distinct = m_OrderBy.getDistinct();
    } // setOrderByEnum

}
