package com.taldevex.btree;

import com.taldevex.buffer.bufferField;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;

/**
 * btreeKeyField is used to represent the composite key.
 * The format is a variable-length short holding the field length,
 * followed by the elements, each written with its length.
 */
class btreeKeyField extends bufferField
  implements dbgaIDefaults
{
  /**
   * the stream the key elements are written through
   */
  private bufferOutputStream m_Output = null;

  /**
   * prepare for output
   */
  void prepareForOutput() throws dbexcpException
  {
    m_Output = new bufferOutputStream(this);
    // The field length goes first as a header, and the enumerator reads it before any element.
    // This must run before any putElement call, because m_Output stays null until then.
    m_Output.putVariableShort(getFieldLength());
    return;
  }

  /**
   * add an integer element
   */
  void putElementInt(int value)
  {
    // Each element carries a length prefix so the enumerator can step over it: on new media the
    // length plus one (5), on old media the length itself (4).
    m_Output.putVariableShort((short)(cacheManager.getCacheManager().isNewMedia() ? 5 : 4));
    m_Output.putInt(value);
    return;
  }

  /**
   * create a key field.
   */
  public btreeKeyField(
    byte[] buffer,
    int offset,
    int length) throws dbexcpException
  {
    super(buffer, offset, length);
  }

  /**
   * add a buffer element with length
   */
  void putElementBuffer(bufferRange range)
  {
    // The range is written with its own length prefix, matching the layout the enumerator reads.
    m_Output.putBtreeBufferWithLength(range);
  }

  /**
   * manufacture an enumerator for all the elements in 
   * btreeKeyField.
   */
  public collxnIEnumerator elements() throws dbexcpException
  {
    return new btreeKeyFieldEnum(this);
  }
}
