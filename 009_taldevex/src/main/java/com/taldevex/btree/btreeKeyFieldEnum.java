package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * enumerates the elements stored in a btreeKeyField,
 * each returned as a bufferRange.
 */
class btreeKeyFieldEnum implements collxnIEnumerator
{
  /**
   * the range holding the elements we enumerate
   */
  private bufferRange m_range;

  /**
   * the position
   */
  private int m_position = 0;

  /**
   * release resources that we hold on to
   */
  public void releaseResources()
  {
  }

  /**
   * return true if more elements are left.
   */
  public boolean hasMoreElements()
  {
    return m_range.getLength() > m_position;
  }

  /**
   * populate all the elements in btreeKeyFieldEnum
   */
  public btreeKeyFieldEnum(
    btreeKeyField field) throws dbexcpException
  {
    // The header gives the length of the element data that follows it.
    short length = field.getVariableShort(m_position);
    m_position += bufferRange.sizeofVariableShort(length);
    // m_range covers only the elements, without the header, so positions restart at 0.
    m_range = field.getBuffer(m_position, length);
    m_position = 0;
  }

  /**
   * return the next element of the composite key
   * @return bufferRange
   */
  public Object nextElement() throws dbexcpException
  {
    // get the length
    if (!cacheManager.getCacheManager().isNewMedia())
    {
      // On old media each element is a variable short length followed by that many bytes.
      short length = m_range.getVariableShort(m_position);
      m_position += bufferRange.sizeofVariableShort(length);

      // next buffer
      bufferRange range = m_range.getBuffer(m_position, length);
      m_position += length;
      return range;
    }

    // get the buffer with the length
    bufferRange range = m_range.getBufferWithLength(m_position);
    int lenstoragesize = range.getVarLenStorageSize();
    // On new media the position advances by the range's whole stored size, as the range reports
    // it.
    m_position += lenstoragesize;
    return range;
  }

  /**
   * dump out the elements
   */
  public String toString()
  {
    String str = "";
    String delim = "";
    try
    {
      // move along
      while(hasMoreElements())
      {
        // get the range
        bufferRange range = (bufferRange)nextElement();
        // Building the string uses up the enumerator, so hasMoreElements is false afterwards.
        str = str + delim + "<" + range.getLength() + ">" +
          range;
        delim = " ";
      }
    }
    catch(dbexcpException e)
    {
      // On an exception the elements read so far are still returned.
      e.printStackTrace();
    }
    return str;
  }
}
