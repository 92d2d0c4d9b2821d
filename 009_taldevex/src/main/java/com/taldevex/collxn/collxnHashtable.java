package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Hash table of the engine. The entries are HashtableEntry objects, chained per bucket;
 * subclasses (the LRU table) keep their own entry objects through getEntry, putEntry and
 * removeEntry.
 */
public class collxnHashtable implements collxnICollection
{
    private HashtableEntry[] m_Table;
    private int m_Count = 0;

    public collxnHashtable()
    {
        this(11);
    }

    public collxnHashtable(int capacity)
    {
        m_Table = new HashtableEntry[capacity < 1 ? 1 : capacity];
    }

    private int index(int hash, int length)
    {
        return (hash & 0x7FFFFFFF) % length;
    }

    public synchronized int size()
    {
        return m_Count;
    }

    public synchronized boolean isEmpty()
    {
        return m_Count == 0;
    }

    public synchronized void clear()
    {
        for (int i = 0; i < m_Table.length; i++)
        {
            m_Table[i] = null;
        }
        m_Count = 0;
    }

    public synchronized boolean containsKey(Object key)
    {
        return getEntry(new HashtableEntry(key, null)) != null;
    }

    /** Returns the stored entry with the key of the given entry, or null. */
    public synchronized HashtableEntry getEntry(HashtableEntry entry)
    {
        for (HashtableEntry e = m_Table[index(entry.m_Hash, m_Table.length)]; e != null; e = e.m_Next)
        {
            if (e.m_Hash == entry.m_Hash && e.m_Key.equals(entry.m_Key))
            {
                return e;
            }
        }
        return null;
    }

    /** Stores the entry; returns the entry it replaces, or null. */
    public synchronized HashtableEntry putEntry(HashtableEntry entry)
    {
        HashtableEntry old = removeEntry(entry);
        if (m_Count >= m_Table.length * 3 / 4)
        {
            rehash();
        }
        int idx = index(entry.m_Hash, m_Table.length);
        entry.m_Next = m_Table[idx];
        m_Table[idx] = entry;
        m_Count++;
        return old;
    }

    /** Removes the stored entry with the key of the given entry; returns it, or null. */
    public synchronized HashtableEntry removeEntry(HashtableEntry entry)
    {
        int idx = index(entry.m_Hash, m_Table.length);
        HashtableEntry prev = null;
        for (HashtableEntry e = m_Table[idx]; e != null; prev = e, e = e.m_Next)
        {
            if (e.m_Hash == entry.m_Hash && e.m_Key.equals(entry.m_Key))
            {
                if (prev == null)
                {
                    m_Table[idx] = e.m_Next;
                }
                else
                {
                    prev.m_Next = e.m_Next;
                }
                e.m_Next = null;
                m_Count--;
                return e;
            }
        }
        return null;
    }

    private void rehash()
    {
        HashtableEntry[] old = m_Table;
        m_Table = new HashtableEntry[old.length * 2 + 1];
        for (int i = 0; i < old.length; i++)
        {
            HashtableEntry e = old[i];
            while (e != null)
            {
                HashtableEntry next = e.m_Next;
                int idx = index(e.m_Hash, m_Table.length);
                e.m_Next = m_Table[idx];
                m_Table[idx] = e;
                e = next;
            }
        }
    }

    public synchronized Object get(Object key)
    {
        HashtableEntry e = getEntry(new HashtableEntry(key, null));
        return e == null ? null : e.m_Value;
    }

    /** Stores the value under the key; returns the value it replaces, or null. */
    public synchronized Object put(Object key, Object value)
    {
        HashtableEntry old = putEntry(new HashtableEntry(key, value));
        return old == null ? null : old.m_Value;
    }

    /** Removes the key; returns its value, or null. */
    public synchronized Object remove(Object key)
    {
        HashtableEntry e = removeEntry(new HashtableEntry(key, null));
        return e == null ? null : e.m_Value;
    }

    public collxnIEnumerator elements()
    {
        return enumerate(false);
    }

    public collxnIEnumerator keys()
    {
        return enumerate(true);
    }

    /** Enumerates a snapshot, so the table may change while it is enumerated. */
    private synchronized collxnIEnumerator enumerate(boolean keys)
    {
        final Object[] items = new Object[m_Count];
        int n = 0;
        for (int i = 0; i < m_Table.length; i++)
        {
            for (HashtableEntry e = m_Table[i]; e != null; e = e.m_Next)
            {
                items[n++] = keys ? e.m_Key : e.m_Value;
            }
        }
        return new collxnIEnumerator()
        {
            private int m_Index = 0;

            public boolean hasMoreElements()
            {
                return m_Index < items.length;
            }

            public Object nextElement() throws dbexcpException
            {
                if (m_Index >= items.length)
                {
                    throw new java.util.NoSuchElementException();
                }
                return items[m_Index++];
            }

            public void releaseResources()
            {
            }
        };
    }
}
