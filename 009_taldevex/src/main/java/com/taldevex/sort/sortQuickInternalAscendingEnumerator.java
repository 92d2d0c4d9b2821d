/*
 * Returns the sorter's vector elements in index order, which is ascending once sortGo has run.
 * Past the end, nextElement throws 77001 rather than returning null.
 */
package com.taldevex.sort;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

class sortQuickInternalAscendingEnumerator implements collxnIEnumerator
{
   sortQuickInternalAscendingEnumerator(collxnVector v)
   {
      vector = v;
      count = 0;
   }
   public void releaseResources() throws dbexcpException
   {
   }
   public boolean hasMoreElements() throws dbexcpException
   {
      return count < vector.size();
   }
   public Object nextElement() throws dbexcpException
   {
      if (count < vector.size())
         return vector.elementAt(count++);
      else
         throw new dbexcpException(77001);
   }
   final collxnVector vector;
   int count;
}
