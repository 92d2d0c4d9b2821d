package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class collxnVector implements Serializable, collxnICollection {
    /** The buffer where we store out elements. */
    protected Object[] elementData;
    /** How many elements we have in storage. */
    protected int elementCount;
    /** The amount by which the capacity is incremented when the
      vector overflows. */
    protected int capacityIncrement;

    protected collxnVectorEnumerator m_Enum = null;

    private static long serialVersionUID = -2767605614048989439L;

    /** Return a null so that it can be checked against. Provides some performance benefit over creating a new one each time. */
    public static final collxnVector m_nullVector = new collxnVector(0);
    /**
     * elements() hands back the cached m_Enum again whenever its inUse() is false, so later calls
     * on m_nullVector may return this same object.
     */
    public static final collxnIEnumerator m_nullEnum = m_nullVector.elements();

    /** public capacity() - the size of the array */
    public int capacity()
    {
        return elementData.length;
    }
    /** public size() returns the number of elements in collxnVector,. */
    public int size()
    {
        return elementCount;
    }

    public collxnVector()
    {
        // An increment of 0 makes ensureCapacity() double the capacity.
        this(10);
    }
    
    /** removeAllElements()  - removes all elements from the collxnVector,*/
    public void removeAllElements()
    {
        // Let gc do its work
        
        for (int i = 0; i < elementCount; i++)
        {
            // Only the used slots are nulled; the capacity is unchanged.
            elementData[i] = null;
        }
        elementCount = 0;
    }
    
    public void reset()
    {
        // Let gc do its work
    	for (int i = 0; i < elementData.length; i++)
        {
        	// Every slot is nulled, but elementCount is kept, so reads below the count return
        	// null.
        	elementData[i] = null;
        }
    }
    
    /** setSizeZero() - similar to removeAllElements(), but doesn't remove previous elements from elementData
     * if you wish to have the garbage collector to run, use removeAllElements() instead.
     * */
    public void setSizeZero()
    {
    	// Old references stay in the array, so those objects remain reachable until they are
    	// overwritten.
    	elementCount = 0;
    }
    
    /** trimToSize() - adjusts the size of the collxnVector, to match the number of elements being stored
     * this shrinks the storage when it is larger than the number of elements.
     */
    public void trimToSize()
    {
        int oldCapacity = elementData.length;
        if (elementCount < oldCapacity)
        {
            Object[] oldData = elementData;
            elementData = new Object[elementCount];
            System.arraycopy(oldData, 0, elementData, 0, elementCount);
        }
    }
    
    public boolean isEmpty()
    {
        return elementCount == 0;
    }

    /** Constructs an empty collxnVector,with the specified initial capacity.
     @param size the size of the collxnVector,
     */
    public collxnVector(int size)
    {
        this(size, 0);
    }
    /* Grow the collxnVector, enough to accomodate the new minimmum collxnVector, size, minimum required new collxnVector, size, (the Vector.ensureCapacity() method may actually increase the size by more than the amount required to 
     * avoid many sucessive calls to widen the Vector).
     */
    public void ensureCapacity(int minimum)
    {
        // Look to be sure we have enough spot for them...
        int oldCapacity = elementData.length;
        if (minimum > oldCapacity)
        {
            Object[] oldData = elementData;

            // A capacity of 10 needing 11 grows to 20, or to 15 with an increment of 5; a need of
            // 40 jumps straight to 40. A capacity of 0 doubles to 0, so it falls back to the
            // minimum.
            int newCapacity = (capacityIncrement > 0) ? (oldCapacity + capacityIncrement) : (oldCapacity * 2);
            if (newCapacity < minimum)
            {
                newCapacity = minimum;
            }

            elementData = new Object[newCapacity];
            // Only elementCount entries are copied; anything stored past the count is dropped.
            System.arraycopy(oldData, 0, elementData, 0, elementCount);
        }
    }
    /** Deletes the component at the position specified by the parm.
     * each component in the collxnVector, with an input index > than index-is shifted down, 1 (index).
     @param index the position to delete.
     @exception ArrayIndexOutOfBoundsException if index was invalid (negative or >= the number of elements).
     */
    public void removeElementAt(int index)
    {
        if (index >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
        }
        else if (index < 0)
        {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        // The number of elements after index: a count of 5 and an index of 1 shifts 3 elements
        // down.
        int j = elementCount - index - 1;
        if (j > 0)
        {
            System.arraycopy(elementData, index + 1, elementData, index,
                             j);
        }
        elementCount--;

        // release the reference to the former last element
        elementData[elementCount] = null;
    }

    /** setSize() - sets the size of the collxnVector to the size specified.
     * if increasing the size, the new slots are null,
     * if decreasing the size, the slots above the size specified are nulled.
     */
    public void setSize(int newSize)
    {
        // Shrinking nulls the dropped slots so they no longer hold references.
        if(newSize <= elementCount)
        {
            //setting values up about the new size to null
            for(int indx = newSize;indx <elementCount;indx++)
            {
                elementData[indx] = null;
            }
        }
        else
        {
            // presize it to hold at least the new size
            ensureCapacity(newSize);
        }
        // set the new element count
        elementCount = newSize;
    }

    public collxnVector(int initialCapacity,int capacityIncr)
    {
        // A negative initial capacity throws NegativeArraySizeException.
        elementData = new Object[initialCapacity];
        capacityIncrement = capacityIncr;
    }

    /** addElements()
     * Appends the elements of the specified collxnICollection to the end of this collxnVector,
     */
    public void addElements(collxnICollection a)
    {
        // A dbexcpException is printed and swallowed; elements added before the failure remain.
        try {
            collxnIEnumerator collxnVectorEnum = a.elements();
            while(collxnVectorEnum.hasMoreElements()) {
                addElement(collxnVectorEnum.nextElement());
            }
        }	catch (dbexcpException dbExcep)
        {
            System.out.println(dbExcep);
        }
    }

    /**
     * A single cached enumerator is reused when it is not in use; otherwise a new one replaces the
     * cache.
     */
    public synchronized collxnIEnumerator elements()
    {
        if(m_Enum != null && !m_Enum.inUse())
        {
            m_Enum.reset();
        }
        else
            m_Enum = new collxnVectorEnumerator(this);

        return m_Enum;
    }

    /** addElements()
     * Appends the elements of the specified collxnIEnumerator to the end of this collxnVector,
     */
    public void addElements(collxnIEnumerator a)
    {
        try {
            while(a.hasMoreElements()) {
                addElement(a.nextElement());
            }
        }	catch (dbexcpException dbExcep)
        {
            System.out.println(dbExcep);
        }
    }

    /** copy()
     * returns a copy of the collxnVector,by initializing a new collxnVector,
     * with the elements of this collxnVector,
     */
    public collxnVector copy()
    {
        // The copy's capacity equals the element count, and the elements themselves are shared,
        // not cloned.
        collxnVector copy = new collxnVector(elementCount);
        for (int i = 0; i < elementCount; i++)
        {
            copy.addElement(elementData[i]);
        }
        return copy;
    }
    
    public Object firstElement()
    {
        if (elementCount == 0)
        {
            throw new NoSuchElementException();
        }

        return elementData[0];
    }

    public Object lastElement()
    {
        if (elementCount == 0)
        {
            throw new NoSuchElementException();
        }

        return elementData[elementCount - 1];
    }

    /* Returns an array of the elements contained in this collxnICollection. */
    public Object[] toArray()
    {
        Object[] result = new Object[elementCount];
        System.arraycopy(elementData, 0, result, 0, elementCount);
        return result;
    }
    
    /** Returns the element at the index specified by the parm. 
     */
    public Object elementAt(int index)
    {
        // A negative index passes this check, and the array access failure is rethrown with a "<
        // 0" message.
        if (index >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException(index
                + " >= " + elementCount);
        }

        try {
            return elementData[index];
        } catch (ArrayIndexOutOfBoundsException indx)
        {
            // assune the index is < the number of elements in the collxnVector, (so must be < 0)
            throw new ArrayIndexOutOfBoundsException(index + " < 0");
        }

    }

    /** provide the index of the element parameter.  returns -1 if cannot find the element.
     */
    public int indexOf(Object elem)
    {
        return indexOf(elem, 0);
    }
    
    /** Returns the index of the last element in the collxnVector,that matches
     * the Object parameter. 
     */
    public int lastIndexOf(Object elem)
    {
        // An empty vector starts at -1, so the loop does not run and the result is -1.
        return lastIndexOf(elem, elementCount-1);
    }
    
    /** Add the specified component to the end of collxnVector,*/
    public void addElement(Object obj)
    {
        ensureCapacity(elementCount + 1);
        elementData[elementCount++] = obj;
    }
    
    /** contains() - tests if the specified element is contained within the collxnVector,
    Uses {@link Object#equals(java.lang.Object)} to determine equality. 
     */
    public boolean contains(Object elem)
    {
        return indexOf(elem, 0) >= 0;
    }
    
    /** removeElement() - returns true if the element parm was in the collxnVector,
     * the method removes the first occurence of the object in the collxnVector,
     */
    public boolean removeElement(Object obj)
    {
        int i = indexOf(obj);
        if (i >= 0)
        {
            removeElementAt(i);
            return true;
        }
        return false;
    }

    /** Searches the Vector starting at the 'index' position and returns the position of th matching object
     */
    public int indexOf(Object elem, int index)
    {
        for (int i = index ; i < elementCount ; i++)
        {
            // A null elem throws NullPointerException; null entries never match a non-null elem.
            if (elem.equals(elementData[i]))
            {
                return i;
            }
        }
        return -1;
    }

    public int lastIndexOf(Object elem, int index)
    {
        for (int i = index ; i >= 0 ; i--)
        {
            if (elem.equals(elementData[i]))
            {
                return i;
            }
        }
        return -1;
    }
    
    /** Inserts the specified segment into this collxnVector, The index parm must be a valid
     * index in the collxnVector,or equal to its size.
     * Any component which has index equal to or greater than the new index, is shifted upwards (thus to have to index+1 value).
     */
    public void insertElementAt(Object obj, int index)
    {
        // A negative index is not checked here; System.arraycopy then throws
        // IndexOutOfBoundsException.
        if (index >= elementCount + 1)
        {
            throw new ArrayIndexOutOfBoundsException(index + " > " + elementCount);
        }
        ensureCapacity(elementCount + 1);
        // The tail is shifted up before the write; System.arraycopy copies overlapping ranges
        // correctly.
        System.arraycopy(elementData, index, elementData, index + 1, elementCount - index);
        elementData[ index ] = obj;
        elementCount++;
    }

    /** Sets the element at the index specified by the index parm, with the 
     object (specified by the parm).
     It overwrites any data at that location. Does not allocate a new element space if overwriting the element count.
     */
    public void setElementAt(Object obj, int index)
    {
        // A negative index fails at the array access with ArrayIndexOutOfBoundsException.
        if (index >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
        }
        elementData[ index ] = obj;
    }

    public void copyInto(Object[] anArray)
    {
        int i  = elementCount;
        // Copies from the last element down; anArray needs at least elementCount slots.
        while (i-- > 0)
        {
            anArray[i] = elementData[i];
        }
    }

    public java.lang.String toString()
    {
        java.lang.StringBuffer temp = new java.lang.StringBuffer();
        try {
            int i, s;
            // For an empty vector s is -1, so the loop is skipped and the result is an empty
            // string.
            s = size()-1;
            collxnIEnumerator e = elements();
            for(i=0; i <= s; i++)
            {
                java.lang.String er;
                // A null element throws NullPointerException, which is not caught here. Two
                // elements a and b give "[a]\n[b]".
                er = e.nextElement().toString();
                temp.append("[");
                temp.append(er);
                if(i < s) temp.append("]\n");
                else temp.append("]");
            }
        } catch (dbexcpException dbExcep)
        {
            // ignored
        }
        return temp.toString();
    }
}
