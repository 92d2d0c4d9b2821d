package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;

/**
 *
 * implementation of <i>collxnIEnumerator</i> which enumerates rows fom a set.
 *
 */
public class setWhereEnum implements collxnIEnumerator
{

    // This is the where clause we are using for eliminating rows.
    private commandWhere m_WhereClause;

    // Cleared once the single row has been returned.
    private boolean	m_FirstTime=true;

    /**
     * This method is used to release any resources that an enumerator may hold
     * on to so that there is no deadlock
     *
     */
    public void releaseResources()
    {
    }

    /**
     * Check to see if another element is available.
     *
     * @return returns true if another element is available.
     * @exception throws dbexcpException if the evaulation of the where clause
     * fails
     */
    public boolean hasMoreElements() throws dbexcpException
    {
	// Yields at most one row. Because of the short-circuit, the where clause is evaluated only
	// until nextElement has been called.
	return (m_FirstTime && m_WhereClause.isTrue());
    }

    /**
     * Marks the single row as returned.
     *
     * @return always null.
     */
    public Object nextElement()
    {
	// After this call hasMoreElements always returns false.
	m_FirstTime = false;
	return (null);
    }


    public setWhereEnum(commandWhere whereClause)
    {
	m_WhereClause = whereClause;
    }
}
