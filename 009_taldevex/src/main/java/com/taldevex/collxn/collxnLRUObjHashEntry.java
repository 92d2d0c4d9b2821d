/*
 * Hash table entry that also carries previous and next links, so it can sit in a doubly linked
 * recency list.
 */
package com.taldevex.collxn;

public class collxnLRUObjHashEntry extends HashtableEntry 
{
    private collxnLRUObjHashEntry m_linkPrev = null;
    private collxnLRUObjHashEntry m_linkNext = null;

    public collxnLRUObjHashEntry()
    {
    }
    
    /**
     * Joins this entry's neighbours to each other, or clears the one neighbour link that points
     * here when the entry is at an end. This entry's own link fields keep their values, and an
     * entry with no links is left as it is.
     */
    public void remove()
    {
        if(m_linkPrev == null)
        {
            if(m_linkNext == null)
                return;
            m_linkNext.setPrev(null);
        }
        else if(m_linkNext == null)
        {
            if(m_linkPrev == null)
                return;
            m_linkPrev.setNext(null);
        }
        else
        {
            m_linkPrev.setNext(m_linkNext);
            m_linkNext.setPrev(m_linkPrev);
        }
    }

    public collxnLRUObjHashEntry getNext()
    {
        return m_linkNext;
    }
    
    public collxnLRUObjHashEntry getPrev()
    {
        return m_linkPrev; 
    }
    
    public void setNext(collxnLRUObjHashEntry next)
    {
        m_linkNext = next;
    }
    
    public void setPrev(collxnLRUObjHashEntry prev)
    {
        m_linkPrev = prev;
    }

    public collxnLRUObjHashEntry(Object key, Object value)
    {
        super(key, value);
   }
}
