package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

/** This is the SYSTEM table: Indexes, in it you can find the indexes
  ** related to all the tables. <p>
  **Methods provided in this class provides an interface for
  ** a user of this class to construct a row that can be inserted in the Table.<p>
  ** The method <code>constructKey</code> gives the key data for this row.<p>
  ** The method <code>constructData</code> gives non-key
  ** data this object.<p>
  *
* @see syscatCatalog
 */
public class syscatIndexes extends syscatCatalog {

    ///////////////////fields////////////////////
    private bufferRange m_range;
    int m_tableId;

    String /* Name of the index. */
    m_indexName;

    int /* Id of the index. */
    m_indexId;

    int /* Id of the schema under which the index is created. */
    m_indexSchemaId;

    int /* First page of the index. */
    m_firstPage;

    int /* Type of this index. */
    m_indexType;

    int /* The index organization type */
    m_indexOrgType;

    int /* index page size */
    m_indexPageSize;

    bufferRange /* columns of the index listed. */
    m_colListBuf;

    dtDateTime /* Time at which index is created. */
    m_crtTime;

    ///////////////////public constants////////////////////
    public static final int KEYS = 2;
    /**
     * The key is tableId and index name; the other eight columns are data, numbered from KEYS, so
     * indexId is 2 and crtTime is 9.
     */
    public static final int FIELDS = KEYS + 8;
    public static final int tableId_POS = 0;
    public static final int indexName_POS = 1;
    public static final int indexId_POS = KEYS + 0;
    public static final int indexSchemaId_POS = KEYS + 1;
    public static final int firstPage_POS = KEYS + 2;
    public static final int indexType_POS = KEYS + 3;
    public static final int indexOrgType_POS = KEYS + 4;
    public static final int indexPageSize_POS = KEYS + 5;
    public static final int colListBuf_POS = KEYS + 6;
    public static final int crtTime_POS = KEYS + 7;
    //////////////////Accessors////////////////////

    public final int getFirstPage(){ 
        return m_firstPage;
    }
    public final int getIndexId() { 
        return m_indexId;
    }
    public final int getIndexOrgType() { 
        return m_indexOrgType;
    }
    public final int getIndexPageSize() { 
        return m_indexPageSize;
    }
    public final int getIndexSchemaId() { 
        return m_indexSchemaId;
    }
    public final int getIndexType() { 
        return m_indexType;
    }
    
    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.
                    getSystemCatalogInternalPageId(4);
    }
    public final int getTableId(){
        return m_tableId;
    }
    
    /** Constructs an object for inserting data. */
    public syscatIndexes() {
    }

    public final void putFirstPage(int pData) { m_firstPage = pData; }
    public final void putIndexId(int pData) { m_indexId = pData; }
    public final void putIndexOrgType(int pData) { m_indexOrgType = pData; }
    public final void putIndexPageSize(int pData) { m_indexPageSize = pData; }
    public final void putIndexSchemaId(int pData) { m_indexSchemaId = pData; }
    public final void putIndexType(int pData) { m_indexType = pData; }
    public final void putTableId(int pData) { m_tableId = pData; }

    /////////////////////////////Constructors//////////////////////////////////
    /**
    * Constructs a <code>btreeKey</code> type object for the key portions
    * of the data.
    */
    public final btreeKey constructKey() throws dbexcpException {
        // The key holds the name, not the index id. extractKeyFlds reads the elements back in this
        // order.
        btreeKey key = new btreeKey();
        key.addIntElement(m_tableId);
        key.addStringElement(m_indexName);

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
        // keyNum <= 0 gives the full key, 1 gives tableId only, and 2 or more gives tableId and
        // name.
        btreeKey key = new btreeKey();

        if (keyNum <= 0)
            return constructKey();

        --keyNum;
        key.addIntElement(m_tableId);
        if (keyNum == 0) return key;
        key.addStringElement(m_indexName);
        if (keyNum == 1) return key;
        return key;
    }
    /*
    *Extracts the individual keys from a btreeKey that is passed in.
    *
    *@param pKey The key.
    */
    final public void extractKeyFlds( btreeKey pKey) throws dbexcpException {
        int element = 0;

        m_tableId = pKey.getIntElement(element++);
        m_indexName = pKey.getStringElement(element++);
    }
    
    /**
    * Constructs a <code>bufferRange</code> type object for
    * non-key portions of this object's data.
    */
    public final bufferRange constructData()throws dbexcpException {
        int numRows = 0;
        int leftPageId = 0;
        int rightPageId = 0;
        int tot_len = 0, fi_size;

        // Six 4-byte ints make 24 bytes. Each variable-length buffer below then adds its own
        // length plus the size of its length prefix.
        tot_len += 4 + 4 + 4 + 4  + 4 + 4;
        // m_colListBuf and m_crtTime must be set before this call; with either one null this line
        // or the next one throws.
        fi_size = m_colListBuf.getLength();
        tot_len += fi_size + bufferRange.sizeofVariableShort(fi_size);
        fi_size = m_crtTime.getBufferRange().getLength();
        tot_len += fi_size + bufferRange.sizeofVariableShort(fi_size);
        
        // The buffer is sized exactly, so the writes below must match the terms summed above.
        byte[] ibuf = new byte[tot_len];
        bufferRange range = new bufferRange(ibuf);
        bufferOutputStream dos = new bufferOutputStream(range);

        // Write order must match extractDataFromBuffer: six ints, then the column list, then the
        // creation time.
        dos.putInt(m_indexId);
        dos.putInt(m_indexSchemaId);
        dos.putInt(m_firstPage);
        dos.putInt(m_indexType);
        dos.putInt(m_indexOrgType);
        dos.putInt(m_indexPageSize);
        dos.putBufferWithLength(m_colListBuf);
        dos.putBufferWithLength(m_crtTime.getBufferRange());

        return range;
    }

    public final bufferRange getColListBuf(){ 
        return m_colListBuf;
    }
    
    /**
    * Extracts the data-field portions of the tuple, given the data
    * as a <code>bufferRange</code>.
    * This is the inverse operation of constructData.
    */
    final public void extractDataFromBuffer(bufferRange pBuffer)throws dbexcpException {
        bufferInputStream dis = new bufferInputStream(pBuffer);

        // Reads the fields back in the order constructData writes them.
        m_indexId = dis.getInt();
        m_indexSchemaId = dis.getInt();
        m_firstPage = dis.getInt();
        m_indexType = dis.getInt();
        m_indexOrgType = dis.getInt();
        m_indexPageSize = dis.getInt();
        m_colListBuf = dis.getBufferWithLength();
        // A new dtDateTime is made on every extract, so an object returned earlier by getCrtTime
        // is not changed.
        m_crtTime = new dtDateTime();
        m_crtTime.setBufferRange(dis.getBufferWithLength());
    }

    public final void putColListBuf(bufferRange pData){ 
        m_colListBuf = pData;
    }

    public collxnVector genValueVector() {
        collxnVector v = new collxnVector();

        v.addElement(Integer.toString(m_tableId));
        v.addElement(m_indexName);
        v.addElement(Integer.toString(m_indexId));
        v.addElement(Integer.toString(m_indexSchemaId));
        v.addElement(Integer.toString(m_firstPage));
        v.addElement(Integer.toString(m_indexType));
        v.addElement(Integer.toString(m_indexOrgType));
        v.addElement(Integer.toString(m_indexPageSize));
        // Both the column list and the creation time must be non-null here.
        v.addElement(m_colListBuf.toString());
        v.addElement(m_crtTime.toString());
        return v;
    }
    public final dtDateTime getCrtTime () { 
        return m_crtTime;
    }
    public final void putCrtTime(dtDateTime pData) { 
        m_crtTime = pData;
    }

    /*
    * Generates a CSV string of the tuple.
    * @see syscatStatic#genCSVString
    */
    public String genCSVString() throws dbexcpException {
    	return syscatStatic.genCSVString(genValueVector());
    }

    public final String getIndexName() { 
        return m_indexName;
    }
    public final void putIndexName(String pData) { 
        m_indexName = pData;
    }

    /** Constructs an object for inserting data. */
    public syscatIndexes(
			 int pTableId,
			 String pIndexName,
			 int pIndexId,
			 int pIndexSchemaId,
			 int pFirstPage,
			 int pIndexType,
			 int pIndexOrgType,
			 int pIndexPageSize,
			 bufferRange pColListBuf,
			 dtDateTime pCrtTime) {
	m_tableId=pTableId;
        m_indexName=pIndexName;
	m_indexId=pIndexId;
	m_indexSchemaId=pIndexSchemaId;
	m_firstPage=pFirstPage;
	m_indexType=pIndexType;
	m_indexOrgType=pIndexOrgType;
	m_indexPageSize=pIndexPageSize;
	m_colListBuf=pColListBuf;
	m_crtTime=pCrtTime;
	}

}
