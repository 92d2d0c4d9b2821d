package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/** 
 * The syscatTempTables class implements the access to c_tabletemp table 
 * in system catalog.<br>
 *
 */
 
public 
class syscatTempTables extends syscatCatalog 
{
    private
    bufferRange		m_range;

    /**
     * m_tableName alone is the key, and m_controlPageId is the only data field.
     */
    String	m_tableName;
    int	m_controlPageId;
    
    public final int	getControlPageId()
    {
        return m_controlPageId;
    }

    public int  	getInternalPageId()
        throws dbexcpException
    {
        return syscatHeaderPageStatic.
        getSystemCatalogInternalPageId(32);
    }
    
    public syscatTempTables()
    {
    }
    
    public final void	putControlPageId(int pageId)
    {
        m_controlPageId = pageId;
    }
    
    
    // number of key fields.
    public static final int	KEYS = 1;
    /**
     * FIELDS includes the key column. tableName_POS and controlPageId_POS give the element order
     * of genValueVector.
     */
    public static final int	FIELDS = 2;

    // position of each of the fields of c_tabletemp.
    public static final int	tableName_POS = 0;
    public static final int	controlPageId_POS = 1;
    
    public final btreeKey	constructKey()
        throws dbexcpException
    {
        btreeKey	key = new btreeKey();

        key.addStringElement(m_tableName);
        return key;
    }

    // construct the key with n-out of m fields
    // n = fieldIndex
    // m = FIELDS
    // an alternate design is to keep this subset tuple in the header
    // and read it out very quickly instead of building it for every
    // comparison - will the cost of building key for every key
    // comparison be really high?
    public final btreeKey	constructKey(int fieldIndex)
        throws dbexcpException
    {
        btreeKey	key = new btreeKey();

        // Zero or negative gives the full key. Any positive index also yields just the table name,
        // because the key has one column.
        if (fieldIndex <= 0) return constructKey();

        int n = fieldIndex-1;
        key.addStringElement(m_tableName);
        if (n == 0) return key;
        // perhaps this should be changed to sysexcpException
        // or if it is only an assert type of message, can even skip that.
        return key;
    }

    // construct the key fields from the actual key.
    public final void	extractKeyFlds(btreeKey key)
        throws dbexcpException
    {
        // Element 0 must be a string, as constructKey writes it.
        m_tableName = key.getStringElement(tableName_POS);
    }

    /**
     * The data portion is exactly 4 bytes, holding the control page id as an int.
     */
    public final bufferRange	constructData()
        throws dbexcpException
    {
        int 	size = 0, randLength = 0, len = 0;
        byte	bb[] = null;

        size = 0;
        size += 4; // control page id

        // exact length to create the buffer
        bb = new byte[size];
        bufferRange range = new bufferRange(bb);
        bufferOutputStream os = new bufferOutputStream(range);

        os.putInt(m_controlPageId);

        return range;
    }
    
    // extract the non-key fields from the data part of the key
    // entry of the syscattable
    public final void	extractDataFromBuffer(bufferRange range)
        throws dbexcpException
    {
        bufferInputStream	is = new bufferInputStream(range);

        // Reads the single int written by constructData; any further bytes are ignored.
        m_controlPageId = is.getInt();

        
    }

    public collxnVector	genValueVector()
    {
        collxnVector v = new collxnVector();

        // raw information as values in the vector
        v.addElement(m_tableName);
        v.addElement(Integer.toString(m_controlPageId));

        return v;
    }

    // get values in comma separated string.
    public String	genCSVString()
        throws dbexcpException
    {
        return syscatStatic.genCSVString(genValueVector());
    }
    
    public final String getTableName()
    {
        return m_tableName;
    }

    public final void	putTableName(String tableName)
    {
        m_tableName = tableName;
    }

    public syscatTempTables(String tableName, int controlPageId)
    {        
        m_tableName = tableName;
        m_controlPageId = controlPageId;
    }
}
