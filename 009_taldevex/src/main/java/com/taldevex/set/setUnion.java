package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;

/**
 *
 * implementation of the <i>set</i> interface.
 *
 */
public class setUnion implements setInterface
{
    // This is the query which this is forming a set from.
    private qexpQueryTop m_QueryTop;

    public collxnIEnumerator rows() throws dbexcpException
    {
        // Each call opens a fresh enumerator for every query block.
        return (new setUnionEnum(m_QueryTop));
    }

    /**
     *
     * This constructor takes the query expression used to create this set.
     *
     * @param queryTop is the query the used to create this set.
     *
     */
    public setUnion(qexpQueryTop queryTop)
    {
	m_QueryTop = queryTop;
    } // constructor
} // setUnion class
