/*
 * Yields the sorted keys either straight from the in-memory vector, when no files were written, or
 * by a k-way merge of the sorted temporary files. m_items keeps one head key per file. Each call
 * returns the smallest head and refills that slot from the same file, so the output stays
 * ascending. The total key count bounds the merge and drives hasMoreElements.
 */
package com.taldevex.sort;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class sortQuickExternalAscendingEnumerator implements collxnIEnumerator
{
   /**
    * Opens a buffered stream per file and reads each file's first key into a new instance of the
    * recorded key class, which therefore needs a no-argument constructor. Any failure closes the
    * streams opened so far and is reported as 77003.
    */
   sortQuickExternalAscendingEnumerator(collxnVector files, collxnVector v, long totalElements, String keyClass) throws dbexcpException
   {
      m_vector = v; m_keyClass = keyClass;
      m_count = 0; m_total = totalElements;
      try
      {
        m_readers = new DataInputStream[files.size()];
        for (int i = 0; i < files.size(); i++)
        {
          File f0 = null;
          FileInputStream fis = null;
          f0 = (File)files.elementAt(i);
          fis = new FileInputStream(f0);
          DataInputStream dis = new DataInputStream(new BufferedInputStream(fis));
          m_readers[i] = dis;
        }
        m_items = new sortISortable[m_readers.length];
        for (int i = 0; i < m_readers.length; i++)
        {
           m_items[i] = (sortIExternalSortable)Class.forName(m_keyClass).newInstance();
           ((sortIExternalSortable)m_items[i]).readSortable(m_readers[i]);
        }
      }
      catch ( Exception e )
      {
        for (int i = 0; m_readers != null && i < m_readers.length; i++)
        {
          try { if (m_readers[i] != null) m_readers[i].close(); } catch (IOException ce) { }
        }
        sessionManager.getSessionManager();
        sessionManager.printDebugInfo("   IOEXCEPTION: "+e.getMessage());
        throw new dbexcpException(77003, e.toString());
      }
   }
   public void releaseResources() throws dbexcpException
   {
    try
    {
      if (m_vector != null)
         m_vector = null;
      for (int i = 0; i < m_readers.length; i++)
      {
         if (m_readers[i] != null)
         {
            m_readers[i].close();
            m_readers[i] = null;
         }
      }
    }
    catch ( IOException ioe )
    {
      sessionManager.getSessionManager();
      sessionManager.printDebugInfo("   IOEXCEPTION: "+ioe.getMessage());
      throw new dbexcpException(77003, ioe.toString());
    }
   }
   /**
    * In merge mode the vector is not consulted. The number of keys returned is compared with the
    * total number of keys added.
    */
   public boolean hasMoreElements() throws dbexcpException
   {
      boolean b = false;
      if (m_readers.length == 0)
      {
       b = m_count < m_vector.size();
      }
      else
      {
       b = m_count < m_total;
      }
      return b;
   }

   // returns the index of the smallest non-null item, or -1 if all are null
   static int findAppropriate(sortISortable[] item) throws dbexcpException
   {
      // The outer loop stops at the first non-null slot, and the inner loop scans the rest. Ties
      // keep the lower index, because only a strictly smaller key replaces the minimum. For heads
      // [null, 5, 3, 3] the result is 2.
      int pos = -1;
      sortISortable min = null;
      for (int i = 0; i < item.length && pos == -1; i++)
      {
        min = item[i];
        if (min != null)
        {
          pos = i;
          for (int j = i+1; j < item.length; j++)
          {
            if ( item[j] != null )
            {
              if ( item[j].compareTo(min) < 0 )
              {
                pos = j;
                min = item[j];
              }
            }
          }
        }
      }
      min = null;
      return pos;
   }
   public Object nextElement() throws dbexcpException
   {
     Object ob;
     if (m_readers.length == 0)
     {
       if ( m_count < m_vector.size() )
          ob = m_vector.elementAt((int)(m_count++));
       else
         throw new dbexcpException(77001);
     }
     else
     {
       if ( m_count < m_total )
       {
         try
         {
           ob = null;
           // With files [1, 4] and [2, 3], heads 1 and 2 give 1 and the first file refills to 4.
           // Then 2 is returned and the second file refills to 3. Then 3 is returned and that file
           // hits end of file. Finally 4 is returned, and the count reaches the total of 4.
           int pos = findAppropriate(m_items);
           ob = m_items[pos];
           m_items[pos] = null;
           // End of file ends that file's part in the merge; any other failure is reported as 77003.
           try
           {
             m_items[pos] = (sortIExternalSortable)Class.forName(m_keyClass).newInstance();
             ((sortIExternalSortable)m_items[pos]).readSortable(m_readers[pos]);
           }
           catch (EOFException eof)
           {
             // this file is exhausted, so its slot takes no further part
             m_items[pos] = null;
             m_readers[pos].close();
           }
           catch (Exception e)
           {
             throw new dbexcpException(77003, e.toString());
           }
           m_count++;
         }
         catch ( IOException ioe )
         {
             sessionManager.getSessionManager();
             sessionManager.printDebugInfo("   IOEXCEPTION: "+ioe.getMessage());
             throw new dbexcpException(77003, ioe.toString());
         }
       }
       else
         throw new dbexcpException(77001);
     }
     return ob;
   }
   /**
    * Number of keys added to the sorter, counting both spilled and in-memory keys.
    */
   long m_total;
   sortISortable[] m_items = null;

   // external data
   DataInputStream[] m_readers = null;
   String m_keyClass;

   /**
    * Keys returned so far; in vector mode it is also the index of the next key.
    */
   long m_count;
   collxnVector m_vector;
}
