package com.taldevex.collxn;

/**
 * Walks the chain from the least to the most recently used node.
 */
class collxnLRUHashtableEnumerator
implements collxnIEnumerator
{
    //is it OK to allow multiple enumerators to go on?

    private collxnLRUHashtable m_coll = null;
    private collxnDoubleLinkNode m_pos = null;

    // implementation of collxnIEnumerator call
    public void releaseResources()
    {
        //nothing to release
    }

    public final boolean hasMoreElements()
    {
        return (m_pos != null);
    }

    public collxnLRUHashtableEnumerator(collxnLRUHashtable coll)
    {
        m_coll = coll;
        m_pos = m_coll.getHead();
    }
    
    /**
     * Call this only after hasMoreElements returned true. At the end of the chain m_pos is null
     * and this throws.
     */
    public final Object nextElement()
    {
        Object cur_hash = m_pos;
        // The next link is read before the element is handed out, so moving that element to the
        // tail does not change this walk.
        m_pos = m_pos.getNext();
        return cur_hash;
    }
}
