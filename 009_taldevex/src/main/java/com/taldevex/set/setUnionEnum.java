package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

/**
 *
 * implementation of <i>collxnIEnumerator</i> which enumerates rows fom a set.
 *
 */
public class setUnionEnum implements collxnIEnumerator
{

    // This is the entire query.  Used for getting the data locators.
    private qexpQueryTop m_QueryTop;

    // Maintain a list of enumerators one for each query block.  As they are exhausted
    // the conditionals unrole a union and move onto the next.

    private collxnVector m_QueryEnumerators = new collxnVector();

    // Used to keep track of which query block we are currently processing.
    private int m_CurrentQueryBlockIndex;

    // Used to keep a reference to the actual current enumerator.
    private collxnIEnumerator m_CurrentQueryBlockEnum;

    /**
     * This method is used to release any resources that an enumerator may hold
     * on to so that there is no deadlock
     *
     */
    public void releaseResources() throws dbexcpException
    {
	// Release all of the enumerators!

	int i = 0;
	// Releases every block's enumerator, including ones already exhausted.
	while (i < m_QueryEnumerators.size())
	{
            collxnIEnumerator query = (collxnIEnumerator) m_QueryEnumerators.elementAt(i);
	    query.releaseResources();
	    i++;
	} // for every query block
    }

    /**
     * Check to see if another element is available.
     *
     * @return returns true if another element is available.
     * @exception throws dbexcpException if reading from a query block fails
     */
    public boolean hasMoreElements() throws dbexcpException
    {
	// The recursion skips empty query blocks; its depth is bounded by the number of blocks.
	if (m_CurrentQueryBlockEnum.hasMoreElements() == false)
	{
	    // See if we have more queryblocks.
	    if (m_CurrentQueryBlockIndex < (m_QueryEnumerators.size() - 1))
	    {
		// we need to move onto the next query block.
		m_CurrentQueryBlockIndex++;
		// The query top is told the current block so that it reads from the block now being
		// enumerated.
		m_QueryTop.setCurrentQueryBlockIndex(m_CurrentQueryBlockIndex);
		m_CurrentQueryBlockEnum = (collxnIEnumerator) m_QueryEnumerators.elementAt(m_CurrentQueryBlockIndex);
    		return (hasMoreElements());
	    }
	    else
	    {
		// no more  query blocks
		m_CurrentQueryBlockIndex = 0;
		// When all blocks are exhausted the index returns to 0, but the current enumerator stays
		// on the last block.
		m_QueryTop.setCurrentQueryBlockIndex(m_CurrentQueryBlockIndex);
    		return (false);
	    }
	}
	return (true);
    }

    /**
     * Advances the enumerator of the current query block.
     *
     * @return always null.
     * @exception throws dbexcpException if reading from a query block fails
     */
    public Object nextElement() throws dbexcpException
    {
	//Obtain the next element from the appropriate enumerator.
	collxnIEnumerator query = (collxnIEnumerator) m_QueryEnumerators.elementAt(m_CurrentQueryBlockIndex);
	// Relies on hasMoreElements having already moved to a block that has rows.
	query.nextElement();
	return (null);
    }


    public setUnionEnum(qexpQueryTop queryTop) throws dbexcpException
    {
	m_QueryTop = queryTop;

	// Reset the current query block index.
	m_CurrentQueryBlockIndex = 0;
	m_QueryTop.setCurrentQueryBlockIndex(m_CurrentQueryBlockIndex);

	// Get all of the resources and walk through all of the enumeration elements.
	collxnIEnumerator enums = m_QueryTop.getQueryBlockEnum();
	while (enums.hasMoreElements())
	{
	    qexpQueryBlock queryBlock = (qexpQueryBlock) enums.nextElement();
	    // Rows of every query block are opened up front, before any row is read.
	    m_QueryEnumerators.addElement(queryBlock.rows());
	} // for every query block

	// Start with the enumerator of the first query block.
	m_CurrentQueryBlockEnum = (collxnIEnumerator) m_QueryEnumerators.elementAt(m_CurrentQueryBlockIndex);
    } // setUnionEnum
}
