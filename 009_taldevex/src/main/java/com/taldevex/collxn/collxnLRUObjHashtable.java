/*
 * Keeps hash entries in a doubly linked list beside the table, from least recently used at the
 * head to most recent at the tail. getEntry moves a found entry to the tail, putEntry appends the
 * new entry and unlinks whatever entry the base table hands back, and removeEntry unlinks the
 * removed one. The table's head and tail fields are patched here, while the entries' remove()
 * fixes the neighbour links, so both must run together to keep the list whole.
 */
package com.taldevex.collxn;

/**
* Hash table that keeps its entries in a doubly linked
* list ordered from least to most recently used.
*
* Not all the methods in this class are
* synchronized.
*/
public class collxnLRUObjHashtable extends collxnHashtable 
{
    /*
    * hack to use link .. to be moved to page?
    */
    private collxnLRUObjHashEntry m_NodeHead;
    /**
     * The tail is the most recently used entry; head and tail are null together when the list is
     * empty.
     */
    private collxnLRUObjHashEntry m_NodeTail = null;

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
    public collxnLRUObjHashtable(int capacity)
    {
	super(capacity);
	m_NodeHead = null;
    }

    public collxnLRUObjHashEntry getLeastRecentlyUsed()
    {
	return m_NodeHead;
    }

    /**
     * Appending makes the node the most recent, and the first node added to an empty list becomes
     * the head as well.
     */
    private final void chainToTail(collxnLRUObjHashEntry node)
    {
        if (node != null)
        {
            if (m_NodeTail != null)
            {
                m_NodeTail.setNext(node);
            }
            else
            {
                m_NodeHead = node;
            }
            node.setPrev(m_NodeTail);
            node.setNext(null);

            m_NodeTail = node;
        }
    }

    public synchronized void putLink(collxnLRUObjHashEntry node)
    {
        chainToTail(node);
    }
    

    /**
     * The head and tail fields are moved before node.remove() joins the neighbours, since remove()
     * only touches the entries. For example, unlinking B from A, B, C leaves head and tail alone,
     * and remove() joins A to C.
     */
    private final void unChainLink(collxnLRUObjHashEntry node)
    {
        if (node != null)
        {
            if (node == m_NodeHead)
            {
                m_NodeHead = node.getNext();

                if (m_NodeHead == null)
                {
                    m_NodeTail = null;
                }
            }
            else if(node == m_NodeTail)
            {
                m_NodeTail = node.getPrev();
                if (m_NodeTail == null)
                {
                    m_NodeHead = null;  
                }
            }
            node.remove();
        }
    }
    
    public collxnLRUObjHashEntry getEntry(collxnLRUObjHashEntry entry)
    {
	// The lookup uses the probe entry's key. On a miss, node is null and both list calls do
	// nothing, so null is returned.
	collxnLRUObjHashEntry node = 
            (collxnLRUObjHashEntry) super.getEntry(entry);
        unChainLink(node);
        chainToTail(node);
        return node;
    }
    
     public collxnLRUObjHashEntry putEntry(collxnLRUObjHashEntry entry)
     {
         // The new entry is appended before the base put, and the entry returned by
         // super.putEntry, if any, is unlinked and returned.
         chainToTail(entry);
         collxnLRUObjHashEntry node = (collxnLRUObjHashEntry)super.putEntry(entry);
         unChainLink(node);
         return node;
     }

   public collxnLRUObjHashEntry removeEntry(collxnLRUObjHashEntry entry)
    {
        collxnLRUObjHashEntry node = (collxnLRUObjHashEntry)
              super.removeEntry(entry);
        removeLink(node);
        return node;
    }
    
    public synchronized collxnLRUObjHashEntry removeLink(collxnLRUObjHashEntry entry)
    {
        if(entry != null)
        {
            unChainLink(entry);
            return entry;
        }
        return null;
    }
    
    /**
     * A probe entry with a null value carries the key into getEntry, so a lookup also counts as a
     * use.
     */
    public Object get(Object key)
    {
        return getEntry(new collxnLRUObjHashEntry(key, null));
    }

    public synchronized Object remove(Object key)
    {
        // Uses the same probe pattern as get; only the value of a removed entry is returned.
        HashtableEntry e = removeEntry(new collxnLRUObjHashEntry(key, null));

        if (e != null)
        {
            return e.getValue();
        }
        return null;
    }

    public synchronized Object put(Object key, Object value)
    {
        return put(key, new collxnLRUObjHashEntry(key, value));
    }
}
