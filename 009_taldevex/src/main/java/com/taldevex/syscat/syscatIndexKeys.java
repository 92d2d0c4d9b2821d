package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/*** This is the SYSTEM table: IndexKeys, one tuple per indexed column,
* holding the column's sort direction and its position in the index.
**/
public class syscatIndexKeys extends syscatCatalog {

    ///////////////////fields////////////////////
    private bufferRange m_range;
    /**
     * Key fields come first (tableId, indexId, columnId), then the data fields sort direction and
     * position, the same order as the _POS constants.
     */
    int m_tableId;

    int /** indexed column's indexname's Id* */
    m_indexId;

    int /** column's id. **/
    m_columnId;

    byte /** Direction of sort: Asc or Desc. **/
    m_sortDirection;

    int /** column position in the index. **/
    m_position;

    ///////////////////public constants////////////////////
    public static final int KEYS = 3;
    /**
     * Three key columns plus two data columns gives five; the data-column positions are numbered
     * after the keys, so sortDirection is 3 and position is 4.
     */
    public static final int FIELDS = KEYS + 2;
    public static final int tableId_POS = 0;
    public static final int indexId_POS = 1;
    public static final int columnId_POS = 2;
    public static final int sortDirection_POS = KEYS + 0;
    public static final int position_POS = KEYS + 1;

    //////////////////Accessors////////////////////

    public final byte getSortDirection() { 
        return m_sortDirection;
    }

    public final int getColumnId() { 
        return m_columnId;
    }

    public final int getIndexId() { 
        return m_indexId;
    }

    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.
                    getSystemCatalogInternalPageId(6);
    }

    public final int getPosition() { 
        return m_position;
    }

    public final int getTableId() { 
        return m_tableId;
    }

    /** Constructs an object for inserting data. */
    public syscatIndexKeys() {
    }

    public final void putSortDirection(byte pData) { 
        m_sortDirection = pData;
    }

    public final void putColumnId(int pData) { 
        m_columnId = pData;
    }

    public final void putIndexId(int pData) { 
        m_indexId = pData;
    }

    public final void putPosition(int pData) { 
        m_position = pData;
    }

    public final void putTableId(int pData) { 
        m_tableId = pData;
    }

    /** Constructs an object for inserting data. */
    public syscatIndexKeys(
        int pTableId,
        int pIndexId,
        int pColumnId,
        byte pSortDirection,
        int pPosition) {
        m_tableId = pTableId;
        m_indexId = pIndexId;
        m_columnId = pColumnId;
        m_sortDirection = pSortDirection;
        m_position = pPosition;
    }

    /////////////////////////////Constructors//////////////////////////////////
    /**
    * Constructs a <code>btreeKey</code> type object for the key portions
    * of the data.
    */
    public final btreeKey constructKey() throws dbexcpException {
        // The element order here must match extractKeyFlds, which reads the elements back by
        // position.
        btreeKey key = new btreeKey();
        key.addIntElement(m_tableId);
        key.addIntElement(m_indexId);
        key.addIntElement(m_columnId);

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
        // Builds a key from the leading columns only. keyNum <= 0 gives the full key, 1 gives
        // tableId, 2 adds indexId, and 3 or more gives all three.
        btreeKey key = new btreeKey();

        if (keyNum <= 0)
            return constructKey();

        // After the decrement keyNum counts the elements past the first, so 0 stops right after
        // tableId.
        --keyNum;

        key.addIntElement(m_tableId);
        if (keyNum == 0)
            return key;

        key.addIntElement(m_indexId);

        if (keyNum == 1)
            return key;

        key.addIntElement(m_columnId);

        if (keyNum == 2)
            return key;

        return key;
    }

    /*
     *Extracts the individual keys from a btreeKey that is passed in.
     *
     *@param pKey The key.
     */
    final public void extractKeyFlds(btreeKey pKey) throws dbexcpException {
        int element = 0;

        // Elements are read in the order constructKey adds them.
        m_tableId = pKey.getIntElement(element++);
        m_indexId = pKey.getIntElement(element++);
        m_columnId = pKey.getIntElement(element++);
    }

    /**
    * Constructs a <code>bufferRange</code> type object for
    * non-key portions of this object's data.
    */
    public final bufferRange constructData() throws dbexcpException {
        int numRows = 0;
        int leftPageId = 0;
        int rightPageId = 0;

        int tot_len = 0;

        // One byte for the sort direction plus four for the position makes 5 bytes, exactly what
        // the two writes below fill. Adding a data field means enlarging this total.
        tot_len += 1 + 4;

        byte[] ibuf = new byte[tot_len];

        bufferRange range = new bufferRange(ibuf);

        bufferOutputStream dos = new bufferOutputStream(range);

        // Write order must match extractDataFromBuffer: the byte first, then the int.
        dos.putByte(m_sortDirection);
        dos.putInt(m_position);

        return range;
    }

    /**
    * Extracts the data-field portions of the tuple, given the data
    * as a <code>bufferRange</code>.
    * This is the inverse operation of constructData.
    */
    final public void extractDataFromBuffer(bufferRange pBuffer)throws dbexcpException {

        bufferInputStream dis = new bufferInputStream(pBuffer);
        // Reads in the order constructData writes, so the two methods must change together.
        m_sortDirection = dis.getByte();
        m_position = dis.getInt();
    }

    public collxnVector genValueVector() {
        collxnVector v = new collxnVector();
        v.addElement(Integer.toString(m_tableId));
        v.addElement(Integer.toString(m_indexId));
        v.addElement(Integer.toString(m_columnId));
        // A sort direction of zero is shown as FALSE; any other value is shown as TRUE.
        v.addElement(m_sortDirection == 0 ? "FALSE" : "TRUE");
        v.addElement(Integer.toString(m_position));
        return v;
    }

    /*
    * Generates a CSV string of the tuple.
    * @see syscatStatic#genCSVString
    */
    public String genCSVString() throws dbexcpException {
        return syscatStatic.genCSVString(genValueVector());
    }

}
