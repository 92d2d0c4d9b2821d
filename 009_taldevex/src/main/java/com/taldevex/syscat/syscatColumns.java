/*
 * Holds one column-description record of the system catalog and converts it between object fields,
 * a B-tree key and a packed data buffer. The table id and column name form the key. constructKey
 * builds that key and extractKeyFlds reads it back. The other seven fields are packed by
 * constructData and unpacked by extractDataFromBuffer in the same fixed order. genValueVector
 * lists all nine fields as strings in *_POS order, and genCSVString joins them through
 * syscatStatic. The B-tree that stores these records is found through slot 3 of the system catalog
 * header page.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

public class syscatColumns extends syscatCatalog {
    private bufferRange m_range;

    int  m_tableId ;
    String     m_columnName ;
    int        m_columnId   ;  
    int  m_position  ;     
    int  m_columnType  ;   
    int        m_columnLength  ; 
    int  m_columnScale ;   

    /**
     * genValueVector renders zero as FALSE and any other value as TRUE.
     */
    byte m_nullType  ;
    String     m_DefValue ;

    // Static definitions:
    public static final int KEYS= 2;
    /**
     * The *_POS constants give each field's place in both the key and the value vector. Positions
     * 0 and 1 are the two key fields counted by KEYS.
     */
    public static final int FIELDS= 9;
    public static final int tableId_POS = 0;
    public static final int columnName_POS = 1;
    public static final int columnId_POS = 2;
    public static final int position_POS = 3;
    public static final int columnType_POS = 4;
    public static final int columnLength_POS = 5;
    public static final int columnScale_POS = 6;
    public static final int nullType_POS = 7;
    public static final int DefValue_POS = 8;

    public final byte getNullType(){  

        return m_nullType ;
    }

    public final int getColumnId(){  

        return m_columnId ;
    }

    public final int getColumnLength(){  

        return m_columnLength ;
    }

    public final int getColumnScale(){  

        return m_columnScale ;
    }

    public final int getColumnType(){  

        return m_columnType ;
    }

    public int getInternalPageId() throws dbexcpException {
        // Each call fetches the header page, reads slot 3 and releases the page.
        // syscatHeaderPage.toString labels that slot as the Sys_Columns page id.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(3)
        ;
    }                        
    public final int getPosition(){  

        return m_position ;
    }

    public final int getTableId(){  

        return m_tableId ;
    }

    public syscatColumns() {

        super();

    }

    public final void putNullType(byte val){  

        m_nullType = val ;
    }

    public final void putColumnId(int val){  

        m_columnId = val ;
    }

    public final void putColumnLength(int val){  

        m_columnLength = val ;
    }

    public final void putColumnScale(int val){  

        m_columnScale = val ;
    }

    public final void putColumnType(int val){  

        m_columnType = val ;
    }

    public final void putPosition(int val){  

        m_position = val ;
    }

    public final void putTableId(int val){  

        m_tableId = val ;
    }

    public final btreeKey constructKey() throws dbexcpException{ 

        btreeKey rval = new btreeKey();

        rval.addIntElement(m_tableId);
        rval.addStringElement(m_columnName);

        return rval;
    }       

    /**
     * Builds a key from at most nKeys leading key fields. A count of 1 yields only the table id,
     * and 2 or more yields the table id and the column name. A count of 0 or less falls back to
     * the full key. For nKeys = 1 the count drops to 0 after the table id, and the method returns
     * there.
     */
    public final btreeKey constructKey(int nKeys) throws dbexcpException{
        btreeKey rval = new btreeKey();

        if (nKeys <= 0)
            return constructKey();
        nKeys--;

        rval.addIntElement(m_tableId);

        if (nKeys == 0)
            return rval;
        rval.addStringElement(m_columnName);
        nKeys--;

        if (nKeys == 0)
            return rval;
        return rval;
    }

    /**
     * Fills only the two key fields; the rest come from extractDataFromBuffer.
     */
    public final void extractKeyFlds(btreeKey key) throws dbexcpException{

        m_tableId = key.getIntElement(tableId_POS) ;
        m_columnName = key.getStringElement(columnName_POS) ;
    }

    /**
     * Packs the seven non-key fields into a buffer whose size is summed first. The write order
     * below must match both that sum and the read order in extractDataFromBuffer.
     */
    public final bufferRange constructData() throws dbexcpException{
        String tempString;
        // This must be set to the actual length
        int totalLen = 0;
        // This must be set to keep track of the offset into the buffer
        int off = 0;
        // Temporary length to work with before it is added to the total
        int elemLen = 0;

        byte[] buf;
        bufferRange rval;
        bufferOutputStream outStream;

        //**********************************************************
        //*   4 --> length of column Id 
        //*   4 --> length of position
        //*   4 -->length of int type
        //*   4 -->length of columnLength 
        //*   4 -->length of columnScale
        //*   1 -->length of bytetype
        //*
        //* length of String types plus encoding
        //**********************************************************
        totalLen += 21;

        // set a null String to ""
        if (m_DefValue == null)
            m_DefValue = "";

        // Check to see if this string is UTF8 characters - results will be very weird if its not. 
        //
        try {
            // A null default value has already been replaced by an empty string in the field
            // itself, so this call changes the object. The UTF8 round trip fails only if the
            // encoding is unsupported, and that failure is reported as dbexcpException 75001 with
            // the encoding name.
            tempString = new String ( m_DefValue.getBytes("UTF8"), "UTF8");
        }
        catch (UnsupportedEncodingException e2) {
            throw new dbexcpException(75001, new Object[]{ "UTF8"});
        }


        elemLen  = tempString.length();
        // Example: a default value of "0" gives elemLen 1, so totalLen becomes 21 + 1 +
        // sizeofVariableShort(1).
        totalLen += elemLen + bufferRange.sizeofVariableShort(elemLen);

        // Create a buffer to store this
        buf = new byte[totalLen];

        // Create a buffer to work with the buffer
        rval = new bufferRange(buf);

        // Create an output stream to store values into the buffer
        outStream = new bufferOutputStream(rval);

        // Five 4-byte ints and one byte fill the 21 fixed bytes, followed by the length-prefixed
        // default value.
        outStream.putInt(m_columnId);

        outStream.putInt(m_position) ;

        outStream.putInt(m_columnType);

        outStream.putInt(m_columnLength);

        outStream.putInt(m_columnScale);


        outStream.putByte(m_nullType) ;

        bufferRange temp_bufferRange  = new bufferRange(tempString);

        outStream.putBufferWithLength(temp_bufferRange);

        return rval;
    }

    public final void extractDataFromBuffer(bufferRange bufferRange) throws dbexcpException {
        bufferInputStream inStream;

        inStream = new bufferInputStream(bufferRange);

        // Reads in the exact order constructData writes. tableId and columnName are not in this
        // buffer and must come from extractKeyFlds.
        m_columnId = inStream.getInt() ;
        m_position = inStream.getInt() ;
        m_columnType = inStream.getInt() ;
        m_columnLength = inStream.getInt() ;
        m_columnScale = inStream.getInt() ;
        m_nullType = inStream.getByte() ;
        bufferRange temp_bufferRange;

        temp_bufferRange = inStream.getBufferWithLength();
        m_DefValue = temp_bufferRange.convertToString();

    }

    /**
     * Returns the nine fields as strings in *_POS order, with ints in decimal. For example,
     * nullType 0 becomes FALSE.
     */
    public collxnVector genValueVector(){
        collxnVector rval = new collxnVector();

        rval.addElement(Integer.toString(m_tableId));

        rval.addElement(m_columnName);

        rval.addElement(Integer.toString(m_columnId));

        rval.addElement(Integer.toString(m_position));

        rval.addElement(Integer.toString(m_columnType));

        rval.addElement(Integer.toString(m_columnLength));

        rval.addElement(Integer.toString(m_columnScale));

        rval.addElement((m_nullType == 0 ? "FALSE" : "TRUE"));

        rval.addElement(m_DefValue);

        return rval;
    }

    public String genCSVString() throws dbexcpException{
        collxnVector v = genValueVector();
        return syscatStatic.genCSVString(v);
    }

    public final String getColumnName(){  

        return m_columnName ;
    }

    public final String getDefValue(){  

        return m_DefValue ;
    }

    public final void putColumnName(String val){  

        m_columnName = val ;
    }

    public final void putDefValue(String val){  

        m_DefValue = val ;
    }

    /**
     * Stores each argument as given. A null DefValue becomes an empty string only when
     * constructData runs.
     */
    public syscatColumns(int tableId,String columnName,int columnId,int position,int columnType,int columnLength,int columnScale,byte nullType,String DefValue){  

        m_tableId = tableId ;
        m_columnName = columnName ;
        m_columnId = columnId ;
        m_position = position ;
        m_columnType = columnType ;
        m_columnLength = columnLength ;
        m_columnScale = columnScale ;
        m_nullType = nullType ;
        m_DefValue = DefValue ;
    }

}
