package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

import java.util.NoSuchElementException;

/** collxnHashtableEnumerator  - used for enumerating values of the collxnIntToObjHashtable
 *
 */
class collxnHashtableEnumerator implements collxnIEnumerator
{

    // containers
    int				m_index;	// index into the table

    // used for iteration
    int[]			m_Keys;
    /**
     * These are the arrays passed at construction; they are not updated if the table later
     * rehashes.
     */
    Object[]		m_Values;

    // keep track of the current key
    int m_CurrentKey;
    /**
     * True means the element at m_index has already been handed out, or none has been found yet,
     * so hasMoreElements() must advance. False means a found element is waiting.
     */
    boolean m_NextElementSend;

    ////////////////////////////////////////////////////////////////////////////////////////////
    /** resources no-op */
    public void        releaseResources() throws dbexcpException {}
    /** hasMoreElements() - returns true if there are more elements to enumerate */
    public boolean hasMoreElements() throws dbexcpException
    {
        // Repeated calls do not advance while an element is still waiting.
        if( !m_NextElementSend )
            return true;

        // reset the next flag since the value was sent last time
        m_NextElementSend = false;

        // move to the currentindex to the next valid key
        do {
            // At the end the flag is left true, so every later call also returns false.
            if (++m_index >= m_Keys.length)
            {
                m_NextElementSend = true;
                return false;
            }

        } while((m_CurrentKey = m_Keys[m_index]) == collxnIntToObjHashtable.NOT_FOUND);

        m_NextElementSend = false;
        // found the next valid key
        return true;
    }

    /** nextElement() returns the current element in the enumeration
     throws NoSuchElementException
     */
    public Object nextElement() throws dbexcpException
    {
        // make sure there's another to send
        if(m_NextElementSend && !hasMoreElements())
        {
            throw new NoSuchElementException("collxnHashtableEnumerator");
        }

        // Calling nextElement() without hasMoreElements() still works: the check above advances
        // first.
        m_NextElementSend = true;
        // Values are read by the same index as the keys because the arrays are parallel.
        return m_Values[m_index];
    }

    /** collxnHashtableEnumerator Constructor, takes a reference to the keys Array
     */
    collxnHashtableEnumerator(collxnIntToObjHashtable s, int[] keys, Object[] values)
    {
        // initialize the enumerator to the start of the keys
        m_index = -1;
        m_CurrentKey = collxnIntToObjHashtable.NOT_FOUND;

        // send the first element in the list
        m_NextElementSend = true;

        // assign the keys vector and values vector
        m_Keys = keys;
        m_Values = values;
    }
}
