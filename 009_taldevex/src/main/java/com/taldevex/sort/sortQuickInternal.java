/*
 * Sorts keys fully in memory. Keys are appended to a vector, sortGo quicksorts it in place around
 * a middle pivot, and the enumerator walks the vector in order. The static sort routine is also
 * applied by the external sorter to each block before it is written.
 */
package com.taldevex.sort;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

// variation of Hoare's QuickSort algorithm
public class sortQuickInternal implements sortISpecification
{
   public void sortClose() throws dbexcpException
   {
   }
   // hook up the parameters and call the recursive Q-sort version
   public void sortGo() throws dbexcpException
   {
     try
     {
      sortQuickInternalNow(m_v, 0, m_v.size()-1);
     }
     catch (OutOfMemoryError oom)
     {
       throw new dbexcpException(77000);
     }
   }
   public void sortOpen(int capacity, int maxElements) throws dbexcpException
   {
     m_v = new collxnVector(capacity);
     m_maxElements = maxElements;
   }
   public static int computeCost(long elementSize, int bytes)
   {
   long c = 0;
    // Cost is elementSize times its natural log, divided by the page size property. An elementSize
    // of 1 or 0 yields 0.
    c = (int)(elementSize * Math.log(elementSize)) / dbgaProperties.getPropertiesPageSize();
    return (int)c;
   }
   // enumerates the sorted elements
   public collxnIEnumerator sortKeysAscending() throws dbexcpException
   {
      return new sortQuickInternalAscendingEnumerator(m_v);
   }

   public void sortAddKey(sortISortable key) throws dbexcpException
   {
     try
     {
      m_v.addElement(key);
      // Exceeding the limit raises 77000 instead of spilling to disk; a limit of -1 disables the
      // check.
      if ( m_maxElements > -1 && m_v.size() > m_maxElements )
        throw new dbexcpException(77000);
     }
     catch (OutOfMemoryError oom)
     {
       throw new dbexcpException(77000);
     }
   }
   public void sortAddKeys(sortISortable[] keys) throws dbexcpException
   {
     for (int i = 0; i < keys.length; i++)
     {
       sortAddKey(keys[i]);
     }
   }
   // Quick sorting
   static int performComparison(
     sortISortable keyX,
     sortISortable keyY) throws dbexcpException
   {
     return keyX.compareTo(keyY);
   }
   static void swap(collxnVector v, int iX, int iY)
   {
      Object el = v.elementAt(iX);
      v.setElementAt(v.elementAt(iY), iX);
      v.setElementAt(el, iY);
   }
   static void sortQuickInternalNow(collxnVector v, int iLeft, int iRight)
      throws dbexcpException
   {
     try
     {
      int i = iLeft, j = iRight;
      // On [3, 1, 2] the pivot is 1 at index 1. The first swap gives [1, 3, 2] with i=1 and j=0,
      // so only the right part [3, 2] recurses. There the pivot is 3, and the swap gives [1, 2,
      // 3].
      if (iRight > iLeft)
      {
         sortISortable pivotElement = (sortISortable)v.elementAt((iLeft + iRight)/2);
         while (i <= j)
         {
            // The bounds i < iRight and j > iLeft keep the scans inside the range. Keys equal to
            // the pivot stop both scans, so equal keys are swapped.
            while (i < iRight && (performComparison((sortISortable)v.elementAt(i), pivotElement) < 0))
               i++;
            while (j > iLeft && (performComparison((sortISortable)v.elementAt(j), pivotElement) > 0))
               j--;
            if (i <= j)
            {
               swap(v, i, j); i++; j--;
            }
         }
         if (iLeft < j)
            sortQuickInternalNow(v, iLeft,  j);
         if (i < iRight)
            sortQuickInternalNow(v, i, iRight);
      }
     }
     catch (OutOfMemoryError oom)
     {
       throw new dbexcpException(77000);
     }
   }
   int m_maxElements;
   collxnVector m_v;
}
