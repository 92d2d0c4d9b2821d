/*
 * Sorts keys while keeping only a bounded block of them in memory. Keys are appended to a vector;
 * whenever the vector grows past the limit given to sortOpen, the block is quicksorted and written
 * to a new temporary file through each key's writeSortable. sortGo either sorts the only block in
 * memory or spills the last block. The enumerator from sortKeysAscending then either walks the
 * vector or merges the files. Calls go in this order: sortOpen, the adds, sortGo,
 * sortKeysAscending, then sortClose, which deletes the files.
 */
package com.taldevex.sort;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

// quicksort that writes sorted blocks to temporary files once the
// in memory size is exceeded
public class sortQuickExternal implements sortISpecification
{
   /**
    * An empty block writes nothing, so every file holds at least one key. The key class name is
    * recorded from the first element ever written. Later elements are cast without the instanceof
    * test, and a failed cast is reported as 77002.
    */
   protected void sortBlockToDisk() throws dbexcpException
   {
     try
     {
      if ( m_v.size() > 0 )
      {
         sortQuickInternal.sortQuickInternalNow(m_v, 0, m_v.size()-1); // sort block
         File f = generateTmpFile();
         m_files.addElement(f);
         FileOutputStream fos = new FileOutputStream(f);
         try
         {
         DataOutputStream os = new DataOutputStream(new BufferedOutputStream(fos));
         for (collxnIEnumerator cve = m_v.elements(); cve.hasMoreElements();)
         {
            Object o = cve.nextElement();
            if (m_keyClass == null)
            {
               if (o instanceof sortIExternalSortable)
                  m_keyClass = o.getClass().getName();
               else
                  throw new dbexcpException(77002);
            }
            ((sortIExternalSortable)o).writeSortable(os);
         }
         os.flush(); fos.close(); // dump block to disk
         }
         finally
         {
            fos.close();
         }
         m_v.removeAllElements(); // make room for more stuff once block is sorted.
      }
     }
     catch ( ClassCastException cce )
     {
       throw new dbexcpException(77002);
     }
     catch ( IOException ioe )
     {
       sessionManager.getSessionManager();
       sessionManager.printDebugInfo("   IOEXCEPTION: "+ioe.getMessage());
       throw new dbexcpException(77003, ioe.toString());
     }
   }
   public void sortClose() throws dbexcpException
   {
      if ( m_iter != null )
         m_iter.releaseResources();
      // clear out temporary files
      for (collxnIEnumerator e = m_files.elements(); e.hasMoreElements();)
         ((File)e.nextElement()).delete();
   }
   /**
    * With no files yet, every key is still in memory and is sorted in place. Otherwise the final
    * block is spilled, so every key sits in a file before the merge.
    */
   public void sortGo() throws dbexcpException
   {
     try
     {
      if ( m_files.size() == 0 )
         // small number of elements - do quick in memory sort then
         sortQuickInternal.sortQuickInternalNow(m_v, 0, m_v.size()-1);
      else // external
         sortBlockToDisk();
     }
     catch (OutOfMemoryError oom)
     {
       throw new dbexcpException(77000);
     }
   }
   public void sortOpen(int capacity, int maxElements) throws dbexcpException
   {
      m_inMemorySize = maxElements;  // at first just work with max number of elements
      m_v = new collxnVector(capacity);
      m_files = new collxnVector();
      m_totalElements = 0;
      m_iter = null;
   }
   /**
    * The internal estimate is scaled by the square root of the number of sort-size blocks the data
    * fills. Data filling 16 blocks costs 4 times the internal estimate, and data under one block
    * costs exactly the internal estimate.
    */
   public static int computeCost(long elementSize, int bytes)
   {
     int cost=0;
       int numBlockBufs = (int)((elementSize * bytes)/(1024*dbgaProperties.getPropertiesSortSize()));
      if(numBlockBufs > 0)
      {
      cost = (int)(Math.sqrt(numBlockBufs) * (sortQuickInternal.computeCost(elementSize, bytes)));
      }
      else
      {
      cost = sortQuickInternal.computeCost(elementSize, bytes);
      }
      return cost;
   }
   public collxnIEnumerator sortKeysAscending() throws dbexcpException
   {
      m_iter = new sortQuickExternalAscendingEnumerator(m_files, m_v, m_totalElements, m_keyClass);
      return m_iter;
   }

   public void sortAddKey(sortISortable key) throws dbexcpException
   {
      Object o1;
      try
      {
        m_v.addElement(key); // append the element
        m_totalElements++;
        // A limit of -1 disables spilling. With a limit of 2, the third key makes the size 3, and
        // the whole block of three is sorted and written.
        if (m_inMemorySize > -1 && m_v.size() > m_inMemorySize)
        {
          sortBlockToDisk(); // flush out block to disk when we run out of elements in memory
        }
        o1 = null;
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

   /*
    * Generate a tmp filename
    */
   private File generateTmpFile()
   {
      String f;
      File tmp;
      // Each name combines the clock plus a random int, shifted right by 16 bits, and is retried
      // until no file of that name exists in the database home.
      String baseDir = dbgaProperties.getPropertiesDatabaseHome();
      do
      {
        f = null;
        long base = System.currentTimeMillis();
        Random r = new Random();
        int x = r.nextInt();
        base += x;
        base >>= 16;
        f = "srt" + Long.toString(base) + ".tmp";
        tmp = new File(baseDir, f);
      } while ( tmp.exists() );

      return tmp;
   }

   collxnVector m_v = null;
   collxnVector m_files = null;
   long m_totalElements;
   int m_inMemorySize; // size of the in memory sort before writing out to disk
   sortQuickExternalAscendingEnumerator m_iter; // save for close()
   String m_keyClass = null;
}
