/*
 * Stores objects by index in chunks of 8 slots held by a major array, allocating a chunk only when
 * a slot in it is set. size() reports the capacity, so it counts empty slots too.
 */
package com.taldevex.collxn;

public class collxnSparseVector
implements collxnICollection
{
    private static final int m_ChunkSize = 8;
    private Object m_MajorArray[] = null;

    public int capacity()
    {
        return m_MajorArray.length * m_ChunkSize;
    }

    public int size()
    {
        return capacity();
    }

    public collxnSparseVector()
    {
        m_MajorArray = new Object[1];
    }

    public void removeElementAt(int index)
    {
        // collapsing a a sparse vector is expensive!!

        int c = capacity();
        Object next = (index >= 0) ? elementAt(index) : null;
        Object current = null;
        int i;
        // Each slot takes the old value of the slot after it, and a write is skipped when both are
        // null, so runs of empty slots allocate no chunks. For example, removing index 0 from a,
        // b, c at 0 to 2 moves b and c to 0 and 1, and slot 2 is nulled at i=3.
        for (i = index+1; i < c; i++)
        {
            current = elementAt(i);

	    // logic should also remove the major array
	    // deep allocations here for minor arrays

            if ((current != null) || (next != null))
            {
                setElementAt(current, i-1);
            }
            next = current;
        }
        // clear the last slot, its element has moved down
        if (next != null)
        {
            setElementAt(null, c-1);
        }
    }

    public collxnIEnumerator elements()
    {
        return new collxnSparseVectorEnum(this);
    }

    public Object elementAt(int i)
    {
        // Index i lives in chunk i/8 at offset i%8; an index past the major array, or in a chunk
        // not yet allocated, reads as null.
        int major = i/m_ChunkSize;

        if (major >= m_MajorArray.length)
        {
            return null;
        }
        else
        {
            Object minor[] = (Object[]) m_MajorArray[major];
            if (minor == null)
            {
                return null;
            }
            else
            {
                return minor[i%m_ChunkSize];
            }
        }
    }

    public void setElementAt(Object elem, int i)
    {
        int major = i/m_ChunkSize;

        if (major >= m_MajorArray.length)
        {
            int size = m_MajorArray.length;
            // The major array doubles until it covers the chunk; for index 40, chunk 5 grows a
            // length of 1 to 2, then 4, then 8.
            while (major >= size)
            {
                size *= 2;
            }
            if (size != m_MajorArray.length)
            {
                Object newArray[] = new Object[size];
	        System.arraycopy(m_MajorArray, 0,
                    newArray, 0, m_MajorArray.length);
                m_MajorArray = newArray;
            }
        }
        Object minor[] = (Object[]) m_MajorArray[major];
        // Setting a slot, even to null, allocates its chunk if it is missing.
        while (minor == null)
        {
            m_MajorArray[major] = minor = new Object[m_ChunkSize];
        }
        minor[i%m_ChunkSize] = elem;
    }
}
