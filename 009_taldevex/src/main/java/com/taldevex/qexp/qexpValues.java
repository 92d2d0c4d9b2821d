/*
 * Holds a literal row set as a vector of row vectors, together with the subquery tops found among
 * those rows. Rows are appended with addRow and read through rows(), which wraps the row
 * enumerator in a qexpValuesEnum. Subqueries are collected with addSubQuery so that
 * lockTablesInSubqueries can lock their tables in one pass under the caller's transaction.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.transxn.transxnBase;

public class qexpValues extends qexpBase implements tcheckContainerArray {
   //~ Instance fields -----------------------------------------------------------------------------

   private collxnVector m_Rows;
   /**
    * Holds qexpQueryTop objects, because lockTablesInSubqueries casts every element to that type.
    */
   private collxnVector m_SubQueryVec;

   //~ Constructors --------------------------------------------------------------------------------

   public qexpValues() {
      m_Rows = new collxnVector();
      m_SubQueryVec = new collxnVector();
   }

   //~ Methods -------------------------------------------------------------------------------------

   public int getNumberOfRows() throws dbexcpException {
      return m_Rows.size();
   }

   @Override
   public void releaseResources() {
   }

   public collxnIEnumerator getSetEnum() throws dbexcpException {
      return m_Rows.elements();
   }

   public collxnIEnumerator getSubQueryElements() {
      return m_SubQueryVec.elements();
   }

   @Override
   public collxnIEnumerator rows() throws dbexcpException {
      // Each call builds a fresh enumerator that starts before the first row, so separate walks do
      // not share a cursor.
      return new qexpValuesEnum(this);
   }

   public collxnVector getRows() throws dbexcpException {
      // Returns the live vector rather than a copy, so changes the caller makes alter this
      // object's rows.
      return m_Rows;
   }

   public collxnVector getSubQueryVector() {
      return m_SubQueryVec;
   }

   public void addRow(collxnVector row) throws dbexcpException {
      m_Rows.addElement(row);
   }

   public void typeCheck(compileContext c) {
   }

   @Override
   public qexpQueryTop getQueryTop() {
      return null;
   }

   public void addSubQuery(qexpQueryTop query) {
      m_SubQueryVec.addElement(query);
   }

   public void lockTablesInSubqueries(transxnBase transaction, boolean sBitReq, boolean xBitReq) throws dbexcpException {
      collxnIEnumerator enumr = m_SubQueryVec.elements();

      while (enumr.hasMoreElements()) {
         qexpQueryTop subqueryTop = (qexpQueryTop) enumr.nextElement();

         // Every subquery gets the same shared and exclusive request flags, in the order the
         // subqueries were added.
         subqueryTop.lockTables(transaction, sBitReq, xBitReq);
      }
   }

   @Override
   public Object[] getTypeCheckArray() {
      // Three entries in this order: the inherited expressions, the referential integrity vector
      // and the check constraints.
      Object[] ret = { super.expressions(), getRefIntegrityVec(), getCheckConstraints() };

      return ret;
   }
}

//~ End of qexpValues.java -----------------------------------------------------------------------
