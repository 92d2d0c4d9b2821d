package com.taldevex.collxn;

/**
 * Node of a doubly linked list (the LRU chain of the cache pages).
 */
public class collxnDoubleLinkNode
{
    private collxnDoubleLinkNode m_Next = null;
    private collxnDoubleLinkNode m_Prev = null;

    public collxnDoubleLinkNode getNext()
    {
        return m_Next;
    }

    public collxnDoubleLinkNode getPrev()
    {
        return m_Prev;
    }

    public void setNext(Object next)
    {
        m_Next = (collxnDoubleLinkNode) next;
    }

    public void setPrev(Object prev)
    {
        m_Prev = (collxnDoubleLinkNode) prev;
    }
}
