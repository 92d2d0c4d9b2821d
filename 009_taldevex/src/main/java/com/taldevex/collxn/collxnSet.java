package com.taldevex.collxn;

/**
* treating this class as an adapter for the
* hash table class that we provide
*/
public class collxnSet implements collxnICollection
{
    /**
     * The object is both the key and the value, so adding an equal object again keeps a single
     * entry.
     */
    private collxnHashtable m_HashTable = new collxnHashtable(11);

    public int size()
    {
        return m_HashTable.size();
    }

    public collxnIEnumerator elements()
    {
        // The hashtable's own enumerator is returned, so iteration order is whatever that table
        // gives.
        return m_HashTable.elements();
    }

    public void addElement(Object obj)
    {
        m_HashTable.put(obj, obj);
    }

    public void removeElement(Object obj)
    {
        m_HashTable.remove(obj);
    }
}
