package com.taldevex.collxn;

/** collxnIntToObjHashtableEnum - enumerates the keys stored in a hash array.
 *
 */
public class collxnIntToObjHashtableEnum
{

    // values assigned from constructor
    private int m_CurrentElement = 0; // the current key
    private int m_Index = -1;         // the current index
    private boolean m_HasMoreElements = true;  // the next flag used by some functions
    private int m_NumberOfSlots = 0;        // number of elements in the hash table array
    private int[] m_HashArray = null; // reference to the hash array

    /** nextElement() - returns the current key and advances to the next one */
    public int nextElement()
    {
        // The enumerator looks one key ahead, so hasMoreElements() only reads a flag.
        int ret = m_CurrentElement;
        getNextElement();
        return ret;
    }

    /** getNextElement() - moves to the next used slot of the hash array */
    private void getNextElement()
    {
        // make the next call to hasMoreElements() return false
        m_HasMoreElements = false;

        // move to the next valid key
        do {
            // The scan stops at m_NumberOfSlots, not at the array length.
            if (m_Index >= m_NumberOfSlots - 1)
            {
                m_HasMoreElements = false;
                return;
            }
            // move to the next valid key slot
            m_Index++;

        } while(m_HashArray[m_Index] == collxnIntToIntHashtable.NOT_FOUND);

        // found the next key
        m_CurrentElement = m_HashArray[m_Index];
        m_HasMoreElements = true;
    }

    /** hasMoreElements() -  returns true if there are more elements to enumerate */
    public boolean hasMoreElements()
    {
        return m_HasMoreElements;
    }

    public collxnIntToObjHashtableEnum(int[] keyArray, int keyCount)
    {
        m_HashArray = keyArray;
        m_NumberOfSlots = keyCount;
        // Moves to the first used slot at once, so an empty table reports no elements before any
        // call.
        getNextElement();
    }
}
