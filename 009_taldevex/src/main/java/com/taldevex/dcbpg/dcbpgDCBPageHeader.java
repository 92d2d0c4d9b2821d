package com.taldevex.dcbpg;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Inner datastructure that resides in the usable range of the DCB
 * page. This class is not exposed above the <code>dcbpgDCBPage</code> object.
 *
 * It holds the FLH and SCB page ids, the transaction id and the
 * check point related information, ie. ck point file number
 * and checkpoint offset.
 *
 */
class dcbpgDCBPageHeader implements bufferIStructure, cacheConstants
{
    /** Buffer range of the page. */
    private bufferRange m_range;

   /** Cached object vars.
     */
    private int m_FLHPageId;
    private int m_SCBPageId;
    private int m_TID;
    private int m_CkPointFileNumber;
    private int m_CkPointBytesOffset;
    
  /**
   * Accessor method for ckPointOffset.
   */
  public int getCkPointBytesOffset() { return m_CkPointBytesOffset; }

  /**
   * Accessor method for ckPointFileNumber.
   */
  public int getCkPointFileNumber() { return m_CkPointFileNumber; }
  
  /**
   * Accessor method for FLHPageId.
   */
  public int getFLHPageId() { return m_FLHPageId; }
  
    /**
    * Accessor method for SCBPageId.
    */
  public int getSCBPageId() { return m_SCBPageId; }
  
  /**
   * Accessor method for TID.
   */
  public int getTID() { return m_TID; }
  
    /**
     * Size in bytes of the five int fields of this object.
     */
    private static final int m_sizeofStruct = 20;

    /**
     * Returns the size of the header.
     */
    public static int sizeOf() {
        return m_sizeofStruct;
    }

    /**
     * Init contents of object to it's null equivalent.
     */
    public void initialize() throws dbexcpException {
        m_FLHPageId = 0;
        m_SCBPageId = 0;
        m_TID = 0;
        m_CkPointFileNumber = 0;
        m_CkPointBytesOffset = 0;
    }
    
    // Put Methods
    public void putCkPointBytesOffset(int offset) { m_CkPointBytesOffset = offset; }
    public void putCkPointFileNumber(int fileno) { m_CkPointFileNumber = fileno; }
    public void putFLHPageId(int pageId) { m_FLHPageId = pageId; }
    public void putSCBPageId(int pageId) { m_SCBPageId = pageId; }
    public void putTID(int tid) { m_TID = tid; }

    /**
     * Synchronizes content between this object and it's underlying buffer
     * range: 0 reads, 1 writes, 2 initializes.
     */
  public void synchronizeDataBlock(int operation) throws dbexcpException {
    bufferInputStream bistream;
    bufferOutputStream bostream;

    switch (operation) {
      case 0:
        bistream = new bufferInputStream(m_range);
        m_FLHPageId = bistream.getInt();
        m_SCBPageId = bistream.getInt();
        m_TID = bistream.getInt();
        m_CkPointFileNumber = bistream.getInt();
        m_CkPointBytesOffset = bistream.getInt();
        break;

      case 1:
        bostream = new bufferOutputStream(m_range);
        bostream.putInt(m_FLHPageId);
        bostream.putInt(m_SCBPageId);
        bostream.putInt(m_TID);
        bostream.putInt(m_CkPointFileNumber);
        bostream.putInt(m_CkPointBytesOffset);
        break;

      case 2:
        initialize();
        break;
    }
        
  }

    /**
     * Constructs object with backstore range a byte[].
     */
    public dcbpgDCBPageHeader(byte[] buf, int offset) throws dbexcpException
    {
        // Set up buffer range.
        m_range = new bufferRange(buf, offset, m_sizeofStruct);
    }

    /**
     * Constructs object with backstore range a bufferRange.
     */
    public dcbpgDCBPageHeader(bufferRange range) throws dbexcpException
    {
        // Copy range specifications.
        m_range = range.duplicate();
        m_range.setLength(m_sizeofStruct);
    }

    /**
     * Returns a string representation of the dcbpgDCBPageHeader.
     */
    public String toString() {
        String str = "dcbpgDCBPageHeader(";

        str += "FLHPageId=" + m_FLHPageId;
        str += ", SCBPageId=" + m_SCBPageId;
        str += ", TID=" + m_TID;
        str += ", CkPointFileNumber=" + m_CkPointFileNumber;
        str += ", CkPointBytesOffset=" + m_CkPointBytesOffset;

        return str + ")";
    }
}
