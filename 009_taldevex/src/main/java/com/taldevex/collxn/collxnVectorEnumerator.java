package com.taldevex.collxn;

import java.util.NoSuchElementException;

/**
 * Enumerator of a collxnVector. The vector keeps one and hands it out again once it is no
 * longer in use: it is in use from creation or reset until the enumeration has ended or its
 * resources have been released.
 */
public class collxnVectorEnumerator implements collxnIEnumerator
{
    private final collxnVector m_Vector;
    private int m_Index = 0;
    private boolean m_InUse = true;

    public collxnVectorEnumerator(collxnVector vector)
    {
        m_Vector = vector;
    }

    public boolean inUse()
    {
        return m_InUse;
    }

    public void reset()
    {
        m_Index = 0;
        m_InUse = true;
    }

    public boolean hasMoreElements()
    {
        if (m_Index < m_Vector.elementCount)
        {
            return true;
        }
        m_InUse = false;
        return false;
    }

    public Object nextElement()
    {
        if (m_Index >= m_Vector.elementCount)
        {
            m_InUse = false;
            throw new NoSuchElementException();
        }
        return m_Vector.elementData[m_Index++];
    }

    public void releaseResources()
    {
        m_InUse = false;
    }
}
