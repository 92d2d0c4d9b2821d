/*
 * Maps int keys to doubly linked nodes and threads those nodes into a recency list, with the head
 * least and the tail most recently used. put appends the new node at the tail after unlinking any
 * node already stored under that key, getPage moves a hit to the tail, and remove unlinks the
 * removed node. Each of these skips list changes while isRehashing() is true, so only calls made
 * outside a rehash reorder the list. elements() and getLeastRecentlyUsed() read the list from the
 * head.
 */
package com.taldevex.collxn;

import com.taldevex.cache.cacheCorePage;

public class collxnLRUHashtable extends collxnIntToObjHashtable
{
    private collxnDoubleLinkNode m_NodeHead;
    private collxnDoubleLinkNode m_NodeTail;
    private int m_table_capacity = 0;

    /**
    * reset the table, set all entries to <code>null</code> without reconstructing the underlying
    * data structure.
    */
    public void clear()
    {
        super.clear();
	m_NodeHead = m_NodeTail = null; 
    }

    /**
    * constructor with pre-defined hash key table 
    * entries.
    */
    public collxnLRUHashtable(int capacity)
    {
	super(capacity);
        m_table_capacity = capacity;
	m_NodeHead = m_NodeTail = null;
    }

    public cacheCorePage getPage(int key)
    {
	// The stored value is cast to cacheCorePage, so every value reached through getPage must be
	// one; the unlink and append below treat it as a linked node.
	cacheCorePage node = (cacheCorePage)super.get(key);
	if (node != null)
	{

            /* move the node to the tail unless it is already there
            * or the table is rehashing
            */
	    if ((node != m_NodeTail) &&
                !isRehashing())
	    {
                // Unlinking and then appending makes the node the most recent; a node already at
                // the tail is left alone because relinking it would change nothing.
                unChainLink(node);
                chainToTail(node);
	    }
	    return node;
	}
	return null;
    }
    
    public final collxnDoubleLinkNode getHead()
    {
        return m_NodeHead;
    }

    public final collxnDoubleLinkNode getTail()
    {
        return m_NodeTail;
    }
    
    private final void chainToTail(collxnDoubleLinkNode node)
    {
        if (node != null)
        {
            node.setPrev(m_NodeTail);
            node.setNext(null);
            if (m_NodeTail != null)
            {
                m_NodeTail.setNext(node);
            }
            else
            {
                m_NodeHead = node;
            }
            m_NodeTail = node;
        }
    }
    
    /**
     * Expects the node to be linked in this list, because the middle branch follows both
     * neighbours and only the head and tail may lack one. The head and tail fields are patched
     * first, then the node's own links are cleared so it can be appended again.
     */
    private final void unChainLink(collxnDoubleLinkNode node)
    {
        if (node != null)
        {
            if (node == m_NodeHead)
            {
                m_NodeHead = node.getNext();

                if (m_NodeHead != null)
                {
                    m_NodeHead.setPrev(null);
                }
                else
                {
                    m_NodeTail = null;
                }
            }
            else if (node == m_NodeTail)
            {
                m_NodeTail = node.getPrev();

                if (m_NodeTail != null)
                {
                    m_NodeTail.setNext(node.getNext());
                }
            }
            else
            {
                node.getNext().setPrev(node.getPrev());
                node.getPrev().setNext(node.getNext());
            }
            node.setPrev(null);
            node.setNext(null);
        }
    }
    
    /**
     * The enumerator starts at the head and follows getNext, so elements come out from least to
     * most recently used.
     */
    public collxnIEnumerator elements()
    {
        return new collxnLRUHashtableEnumerator(this);
    }
    
    public Object getLeastRecentlyUsed()
    {
        return m_NodeHead; 
    }

    public Object remove(int key)
    {
        collxnDoubleLinkNode node = (collxnDoubleLinkNode) super.remove(key);
        if (node != null)
        {
            if (!isRehashing())
            {
                unChainLink(node);
            }
            return node;
        }
        return null; 
    }
    public Object put(int key,collxnDoubleLinkNode node)
    {
        if (!isRehashing())
        {
            // A node already stored under the same key must leave the list before the new one is
            // appended, or the replaced node would stay reachable from the head or tail.
            collxnDoubleLinkNode old = (collxnDoubleLinkNode) super.get(key);
            if (old != null)
            {
                unChainLink(old);
            }
            chainToTail(node);
        }
        return super.put(key, node);
    }
}
