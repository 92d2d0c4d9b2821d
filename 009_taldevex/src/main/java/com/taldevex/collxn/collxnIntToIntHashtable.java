package com.taldevex.collxn;

/**
 * Hash table from int keys to int values (open addressing, linear probing).
 * NOT_FOUND marks a free slot and is what get and remove return for a missing key, so neither a
 * key nor a value may equal it. A removed key leaves a marker in its slot, so keys never move
 * while the table does not grow: an enumeration of the keys sees the table as it changes and
 * passes over removed keys.
 */
public class collxnIntToIntHashtable
{
    public static final int NOT_FOUND = Integer.MAX_VALUE;

    /** Slot of a removed key. */
    private static final int REMOVED = Integer.MIN_VALUE;

    private int[] m_Keys;
    private int[] m_Values;
    private int m_Count = 0;
    /** Slots holding a key or a removed marker. */
    private int m_Used = 0;

    public collxnIntToIntHashtable()
    {
        this(11);
    }

    public collxnIntToIntHashtable(int capacity)
    {
        int size = capacity < 4 ? 8 : capacity * 2;
        m_Keys = new int[size];
        m_Values = new int[size];
        java.util.Arrays.fill(m_Keys, NOT_FOUND);
    }

    /** Number of keys the table holds before it grows. */
    public int capacity()
    {
        return m_Keys.length / 2;
    }

    public int size()
    {
        return m_Count;
    }

    /** Slot of the key, or -1. */
    private int find(int key)
    {
        int i = (key & 0x7FFFFFFF) % m_Keys.length;
        while (m_Keys[i] != NOT_FOUND)
        {
            if (m_Keys[i] == key)
            {
                return i;
            }
            i = (i + 1) % m_Keys.length;
        }
        return -1;
    }

    public int get(int key)
    {
        int i = find(key);
        return i < 0 ? NOT_FOUND : m_Values[i];
    }

    /** Stores the value; returns the value it replaces, or NOT_FOUND. */
    public int put(int key, int value)
    {
        int i = find(key);
        if (i >= 0)
        {
            int old = m_Values[i];
            m_Values[i] = value;
            return old;
        }
        if ((m_Used + 1) * 2 > m_Keys.length)
        {
            grow();
        }
        i = (key & 0x7FFFFFFF) % m_Keys.length;
        while (m_Keys[i] != NOT_FOUND && m_Keys[i] != REMOVED)
        {
            i = (i + 1) % m_Keys.length;
        }
        if (m_Keys[i] == NOT_FOUND)
        {
            m_Used++;
        }
        m_Keys[i] = key;
        m_Values[i] = value;
        m_Count++;
        return NOT_FOUND;
    }

    private void grow()
    {
        int[] keys = m_Keys;
        int[] values = m_Values;
        int size = m_Count * 4 > keys.length ? keys.length * 2 : keys.length;
        m_Keys = new int[size];
        m_Values = new int[size];
        java.util.Arrays.fill(m_Keys, NOT_FOUND);
        m_Used = m_Count;
        for (int i = 0; i < keys.length; i++)
        {
            if (keys[i] != NOT_FOUND && keys[i] != REMOVED)
            {
                int j = (keys[i] & 0x7FFFFFFF) % size;
                while (m_Keys[j] != NOT_FOUND)
                {
                    j = (j + 1) % size;
                }
                m_Keys[j] = keys[i];
                m_Values[j] = values[i];
            }
        }
    }

    /** Removes the key; returns its value, or NOT_FOUND. */
    public int remove(int key)
    {
        int i = find(key);
        if (i < 0)
        {
            return NOT_FOUND;
        }
        m_Keys[i] = REMOVED;
        m_Count--;
        return m_Values[i];
    }

    public void clear()
    {
        java.util.Arrays.fill(m_Keys, NOT_FOUND);
        m_Count = 0;
        m_Used = 0;
    }

    /** Enumerates the keys. */
    public collxnIntToIntHashtableEnum keys()
    {
        return new collxnIntToIntHashtableEnum(m_Keys);
    }

    static boolean isKey(int slot)
    {
        return slot != NOT_FOUND && slot != REMOVED;
    }
}
