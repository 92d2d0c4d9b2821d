package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

/*** This is a SYSTEM table whose tuples describe page ranges and the
  ** objects they belong to.<p>
  **Methods provided in this class provides an interface for
  ** a user of this class to construct a row that can be inserted in the Table.<p>
  ** The method <code>constructKey</code> gives the key data for this row.<p>
  ** The method <code>constructData</code> gives non-key
  ** data this object.<p>
  *
* @see syscatCatalog
 */
public class syscatIntSpaceRel extends syscatCatalog {

    ///////////////////fields////////////////////
    private bufferRange m_range;
    /**
     * The key fields are LsnFileNum, LsnBytesOffset and StartPage; the rest is data, written by
     * constructData.
     */
    int m_LsnFileNum;
    int m_LsnBytesOffset;
    int m_StartPage;
    int m_EndPage;
    int m_PageType;
    int m_ControlPageId;
    int m_ParentId ;
    int m_ObjectId;    
    String m_ObjectName;    
    int m_IsDeleted;
    int m_pageCanBeFreed;
    
    ///////////////////public constants////////////////////
    public static final int KEYS   = 3;
    /**
     * Three key columns plus eight data columns gives eleven. The _POS constants here are absolute
     * indexes, and from 3 on they follow the write order in constructData.
     */
    public static final int FIELDS = KEYS + 8;

    public static final int LsnFileNum_POS = 0;
    public static final int LsnBytesOffset_POS = 1;
    public static final int StartPage_POS = 2;
    public static final int EndPage_POS = 3;
    public static final int PageType_POS = 4;
    public static final int ControlPageId_POS = 5;
    public static final int ParentId_POS = 6;
    public static final int ObjectId_POS = 7;    
    public static final int ObjectName_POS = 8;    
    public static final int IsDeleted_POS = 9;      
    public static final int pageCanBeFreed_POS = 10;    

    //////////////////Accessors////////////////////

    public final int getControlPageId(){ 
        return m_ControlPageId;
    }
    public final int getEndPage(){ 
        return m_EndPage;
    }
    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.
                    getSystemCatalogInternalPageId(29);
    }
    public final int getIsDeleted(){
        return m_IsDeleted;
    }
    public final int getLsnBytesOffset(){ 
        return m_LsnBytesOffset;
    }
    public final int getLsnFileNum(){ 
        return m_LsnFileNum;
    }
    public final int getObjectId(){ 
        return m_ObjectId;
    }
    public final int getPageCanBeFreed(){
        return m_pageCanBeFreed;
    }
    public final int getPageType(){ 
        return m_PageType;
    }
    public final int getParentId(){ 
        return m_ParentId;
    }
    public final int getStartPage(){ 
        return m_StartPage;
    }
    
    /** Constructs an object for inserting data. */
    public syscatIntSpaceRel() {
    }

    public final void putControlPageId(int pData) { m_ControlPageId = pData; }
    public final void putEndPage(int pData) { m_EndPage = pData; }
    public final void putIsDeleted(int pData) { m_IsDeleted = pData; }    
    public final void putLsnBytesOffset(int pData) { m_LsnBytesOffset = pData; }
    public final void putLsnFileNum(int pData) { m_LsnFileNum= pData; }
    public final void putObjectId(int pData) { m_ObjectId = pData; }
    public final void putPageCanBeFreed(int pData){ m_pageCanBeFreed = pData; }
    public final void putPageType(int pData) { m_PageType = pData; }
    public final void putParentId(int pData) { m_ParentId = pData; }
    public final void putStartPage(int pData) { m_StartPage = pData; }
    
    /////////////////////////////Constructors//////////////////////////////////
    /**
    * Constructs a <code>btreeKey</code> type object for the key portions
    * of the data.
    */
    public final btreeKey constructKey() throws dbexcpException {
        // Element order must match extractKeyFlds.
        btreeKey key = new btreeKey();
	
	key.addIntElement(m_LsnFileNum);
    	key.addIntElement(m_LsnBytesOffset);
	key.addIntElement(m_StartPage);	

        return key;
    }
    /**
    * Constructs a <code>btreeKey</code> type object for the key portions
    * of the data upto the indicated column.
    *
    * @param keyNum	Key column number to set.
    *
    * @return The con structed <code>btreeKey</code> object.
    * 
    */
    public final btreeKey constructKey(int keyNum) throws dbexcpException {
        // keyNum <= 0 gives the full key, 1 gives LsnFileNum, 2 adds LsnBytesOffset, and 3 or more
        // adds StartPage.
        btreeKey key = new btreeKey();

        if (keyNum <= 0) return constructKey();

        --keyNum;

        key.addIntElement(m_LsnFileNum);
        if (keyNum == 0) return key;

        key.addIntElement(m_LsnBytesOffset);
        if (keyNum == 1) return key;

        key.addIntElement(m_StartPage);
        if (keyNum == 2) return key;

        return key;
    }
    /*
    *Extracts the individual keys from a btreeKey that is passed in.
    *
    *@param pKey The key.
    */
    final public void extractKeyFlds( btreeKey pKey) throws dbexcpException {
        int element = 0;

        m_LsnFileNum = pKey.getIntElement(element++);
        
        m_LsnBytesOffset = pKey.getIntElement(element++);
        
        m_StartPage = pKey.getIntElement(element++);
    }
    
    /**
    * Constructs a <code>bufferRange</code> type object for
    * non-key portions of this object's data.
    */
    public final bufferRange constructData()throws dbexcpException {
        int numRows = 0;
        int leftPageId = 0;
        int rightPageId = 0;

        int tot_len = 0,size;

        // Seven 4-byte ints make 28 bytes: EndPage, PageType, ControlPageId, ParentId, ObjectId,
        // IsDeleted and pageCanBeFreed. The name is added separately below.
        tot_len += 4+4+4+4+4+4+4;

        String objectNameUTF8= null;
        // A null name is stored as an empty name. The field itself is replaced, so afterwards
        // getObjectName returns "" rather than null.
        if ( m_ObjectName == null ) m_ObjectName = "";
        try {
            objectNameUTF8 = new String(m_ObjectName.getBytes("UTF8"), "UTF8");
        } catch( UnsupportedEncodingException e ) {
            // The UnsupportedEncodingException is rethrown as a dbexcpException carrying the
            // encoding name.
            throw new dbexcpException(75001, new Object[] { "UTF8" });
        }
        size =objectNameUTF8.length();
        // The same size gives both the payload length and the width of its variable-short length
        // prefix.
        tot_len += size + bufferRange.sizeofVariableShort(size);

        byte[] ibuf = new byte[tot_len];

        bufferRange range = new bufferRange(ibuf);

        bufferOutputStream dos = new bufferOutputStream(range);

	// The name sits between the ints, so IsDeleted and pageCanBeFreed can only be read after its
	// length prefix is consumed. extractDataFromBuffer must keep this exact order.
	dos.putInt(m_EndPage);
	dos.putInt(m_PageType);
	dos.putInt(m_ControlPageId);	
	dos.putInt(m_ParentId);
	dos.putInt(m_ObjectId);
	dos.putBufferWithLength(new bufferRange(objectNameUTF8));
	dos.putInt(m_IsDeleted);
	dos.putInt(m_pageCanBeFreed);
        return range;
    }

    /**
    * Extracts the data-field portions of the tuple, given the data
    * as a <code>bufferRange</code>.
    * This is the inverse operation of constructData.
    */
    final public void extractDataFromBuffer(bufferRange pBuffer) throws dbexcpException {
        bufferInputStream dis = new bufferInputStream(pBuffer);

        // Reads in constructData's write order: five ints, the length-prefixed name, then two
        // ints.
        m_EndPage = dis.getInt();
        m_PageType = dis.getInt();
        m_ControlPageId = dis.getInt();
        m_ParentId = dis.getInt();
        m_ObjectId = dis.getInt();
        bufferRange objNameBuf = dis.getBufferWithLength();
        m_ObjectName = objNameBuf.convertToString();
        
        m_IsDeleted = dis.getInt();
        m_pageCanBeFreed = dis.getInt();
    }

    public collxnVector genValueVector() {
        collxnVector v = new collxnVector();
	v.addElement(Integer.toString(m_LsnFileNum));
        v.addElement(Integer.toString(m_LsnBytesOffset));
        v.addElement(Integer.toString(m_StartPage));

	v.addElement(Integer.toString(m_EndPage));
	v.addElement(Integer.toString(m_PageType));
	v.addElement(Integer.toString(m_ControlPageId));		
	v.addElement(Integer.toString(m_ParentId));
	v.addElement(Integer.toString(m_ObjectId));	
	v.addElement(m_ObjectName);
	v.addElement(Integer.toString(m_IsDeleted));	
	v.addElement(Integer.toString(m_pageCanBeFreed));	
        return v;
    }
    /*
    * Generates a CSV string of the tuple.
    * @see syscatStatic#genCSVString
    */
    public String genCSVString() throws dbexcpException {
    	return syscatStatic.genCSVString(genValueVector());
    }

    public final String getObjectName() { 
    	return m_ObjectName;
    }

    public syscatIntSpaceRel(
             int pLsnFileNum,
             int pLsnBytesOffset,
             int pStartPage,
             int pEndPage,
             int pPageType,
             int pControlPageId,
             int pParentId,
             int pObjectId,
             String pObjectName,
             int pIsDeleted,    
             int pPageCanBeFreed ){
    m_LsnFileNum = pLsnFileNum;
    m_LsnBytesOffset = pLsnBytesOffset;
    m_StartPage = pStartPage;
    m_EndPage = pEndPage;
    m_PageType = pPageType;
    m_ControlPageId = pControlPageId;
    m_ParentId = pParentId;
    m_ObjectId = pObjectId;
    m_ObjectName = pObjectName;
    m_IsDeleted = pIsDeleted;
    m_pageCanBeFreed = pPageCanBeFreed;
    }

    public final void putObjectName(String pData) { 
    	m_ObjectName = pData;
    }        
        
}
