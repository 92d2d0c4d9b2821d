/*
 * Vector that keeps sortISortable elements in ascending compareTo order by binary-searching the
 * insertion point for each add.
 */
package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortISortable;

public class collxnSortedVector extends collxnVector 
{
    public collxnSortedVector(int capacity)
    {
	super(capacity);
    }

    public collxnSortedVector(collxnICollection collxn)
    {
	this(collxn.size());
	try
	{
	    //create the enumerator
	    collxnIEnumerator enm = collxn.elements();

	    while (enm.hasMoreElements())
	    {                                         // walk through the collection
                // Each element must be a sortISortable or the cast throws. If compareTo throws
                // dbexcpException, the elements added so far stay and the error is only printed.
                addElement((sortISortable)enm.nextElement());
	    }
	}
	catch (dbexcpException dbe)
	{
	    System.out.println(dbe);
	}
    }
    
    // returns the index of the elem to add before
    protected int findSortIndex(sortISortable elem) throws dbexcpException
    {
        // Example, adding 25 to 10, 20, 30: 25 is not above 30; m=1 gives 20, so l=2; m=2 gives
        // 30, so u=1; the loop ends with c<0 and returns 2, which places 25 before 30.
        int l = 0;
        int u = size() - 1;
        int m = 0;
        if (u == -1)
        {
            return 0;
        }
        int c = 0;
        c = elem.compareTo(elementAt(u));
        // An element above the last one is appended without a search.
        if (c > 0)
        {
            return u+1;
        }
        while (l <= u)
        {
            m = (l + ((u - l) / 2));
            c = elem.compareTo(elementAt(m));
            if (c == 0)
            {
                // An equal element is inserted before the match that was found.
                return m;
            }
            if (c < 0)
            {
                u = m - 1;
            }
            else
            {
                l = m + 1;
            }
        }
        if (c < 0)
        {
            return m;
        }
        else
        {
            return m+1;
        } 
    }
    
    public void addElement(sortISortable elem) throws dbexcpException
    {
        insertElementAt(elem, findSortIndex(elem));
    }
}
