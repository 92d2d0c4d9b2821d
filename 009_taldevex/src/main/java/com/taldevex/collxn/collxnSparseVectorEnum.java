/*
 * Enumerates the non-null slots of a sparse vector in index order.
 */
package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

class collxnSparseVectorEnum
implements collxnIEnumerator
{
    private collxnSparseVector m_SparseVector = null;
    private int m_ScanIndex = 0;

    // implementation of collxnIEnumerator call
    public void releaseResources()
        throws dbexcpException
    {
        //nothing to release
    }

    public boolean hasMoreElements()
        throws dbexcpException
    {
        // Advances the scan index past null slots so it rests on the next element. nextElement
        // relies on this: it returns the slot at the scan index and then steps past it, so
        // hasMoreElements must be called first or nextElement may return null.
        while (m_ScanIndex < m_SparseVector.capacity())
        {
            if (m_SparseVector.elementAt(m_ScanIndex) != null)
            {
                return true;
            }
            m_ScanIndex++;
        }
        return false;
    }

    public collxnSparseVectorEnum(collxnSparseVector sv)
    {
        m_SparseVector = sv;
    }

    public Object nextElement()
        throws dbexcpException
    {
	return m_SparseVector.elementAt(m_ScanIndex++);
    }
}
