package com.taldevex.collxn;

/**
 * Enumerates the keys of a collxnIntToIntHashtable. It reads the table's slots as they are when
 * it reaches them: a key removed meanwhile is passed over.
 */
public class collxnIntToIntHashtableEnum
{
    private final int[] m_Keys;
    private int m_Index = -1;

    public collxnIntToIntHashtableEnum(int[] keys)
    {
        m_Keys = keys;
    }

    private void advance()
    {
        if (m_Index < m_Keys.length && (m_Index < 0 || !collxnIntToIntHashtable.isKey(m_Keys[m_Index])))
        {
            do
            {
                m_Index++;
            }
            while (m_Index < m_Keys.length && !collxnIntToIntHashtable.isKey(m_Keys[m_Index]));
        }
    }

    public boolean hasMoreElements()
    {
        advance();
        return m_Index < m_Keys.length;
    }

    public int nextElement()
    {
        advance();
        if (m_Index >= m_Keys.length)
        {
            throw new java.util.NoSuchElementException();
        }
        return m_Keys[m_Index++];
    }
}
