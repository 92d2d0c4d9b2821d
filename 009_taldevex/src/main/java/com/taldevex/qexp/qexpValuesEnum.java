/*
 * Walks the rows of a qexpValues, one row per nextElement call, by delegating to the enumerator
 * from its getSetEnum. Call releaseResources when done to free that underlying enumerator.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class qexpValuesEnum implements collxnIEnumerator {
   //~ Instance fields -----------------------------------------------------------------------------

   private qexpInterface m_Values;
   private collxnIEnumerator m_SetEnum;

   //~ Constructors --------------------------------------------------------------------------------

   public qexpValuesEnum(qexpInterface values) throws dbexcpException {
      m_Values = values;
      // The argument must be a qexpValues, because any other qexpInterface makes this cast throw
      // ClassCastException.
      m_SetEnum = ((qexpValues) values).getSetEnum();
   }

   //~ Methods -------------------------------------------------------------------------------------

   public void releaseResources() throws dbexcpException {
      // Only the wrapped row enumerator is freed, and the qexpValues is left untouched.
      m_SetEnum.releaseResources();
   }

   public boolean hasMoreElements() throws dbexcpException {
      // Reads directly from the wrapped enumerator, so callers should check it before each
      // nextElement.
      return m_SetEnum.hasMoreElements();
   }

   @Override
   public Object nextElement() throws dbexcpException {
      //advances past the next row; no value is produced
      collxnVector row = (collxnVector) m_SetEnum.nextElement();

      return null;
   }
}

//~ End of qexpValuesEnum.java -------------------------------------------------------------------
