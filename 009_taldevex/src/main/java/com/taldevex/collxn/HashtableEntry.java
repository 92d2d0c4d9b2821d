package com.taldevex.collxn;

/**
 * Entry of collxnHashtable: the key, the value and the next entry of the same bucket.
 */
public class HashtableEntry
{
    Object m_Key;
    Object m_Value;
    int m_Hash;
    HashtableEntry m_Next;

    public HashtableEntry()
    {
    }

    public HashtableEntry(Object key, Object value)
    {
        m_Key = key;
        m_Value = value;
        m_Hash = key == null ? 0 : key.hashCode();
    }

    public Object getKey()
    {
        return m_Key;
    }

    public Object getValue()
    {
        return m_Value;
    }

    public void setValue(Object value)
    {
        m_Value = value;
    }
}
