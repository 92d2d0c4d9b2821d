package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/** 
 * The syscatTriggerColumns class implements the access to c_triggercolumn table 
 * in system catalog which 
 * stores information related to the columns of a trigger.
 * <br>
 *
 */
 
public 
class syscatTriggerColumns extends syscatCatalog 
{
    private
    bufferRange		m_range;
    
    
    /**
     * All three fields form the key, so the data portion is empty.
     */
    int	m_tableId;
    int	m_triggerId;
    int	m_columnId;

    
    public final int	getColumnId()
    {
        return m_columnId;
    }

    public int  	getInternalPageId()
        throws dbexcpException
    {
        return syscatHeaderPageStatic.
        getSystemCatalogInternalPageId(18);
    }
    public final int	getTableId()
    {
        return m_tableId;
    }
    public final int	getTriggerId()
    {
        return m_triggerId;
    }

    public syscatTriggerColumns()
    {
    }
    public final void	putColumnId(int columnid)
    {
        m_columnId = columnid;
    }
    public final void	putTableId(int tableid)
    {
        m_tableId = tableid;
    }
    public final void	putTriggerId(int triggerid)
    {
        m_triggerId = triggerid;
    }
    
    
    
    // number of key fields.
    public static final int	KEYS = 3;
    /**
     * KEYS equals FIELDS because there are no non-key columns.
     */
    public static final int	FIELDS = 3;

    public static final int	tableId_POS = 0;
    public static final int	triggerId_POS = 1;
    public static final int	columnId_POS = 2;

    public syscatTriggerColumns(int tableId, int triggerId, 
        int columnId)
    {        
        m_tableId = tableId;
        m_triggerId = triggerId;
        m_columnId = columnId;
    }

    /**
     * The key order is table id, trigger id, column id, and extractKeyFlds reads the same
     * positions. Entries sort by table first, so the rows for one table sit next to each other in
     * the B-tree.
     */
    public final btreeKey	constructKey()
        throws dbexcpException
    {
        btreeKey	key = new btreeKey();

        key.addIntElement(m_tableId);
        key.addIntElement(m_triggerId);
        key.addIntElement(m_columnId);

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

        if (fieldIndex <= 0) return constructKey();

        // fieldIndex is the number of leading key columns. 1 gives the table id, 2 adds the
        // trigger id, and 3 or more gives the full key.
        int n = fieldIndex-1;
        key.addIntElement(m_tableId);
        if (n == 0) return key;
        key.addIntElement(m_triggerId);
        if (n == 1) return key;
        key.addIntElement(m_columnId);
        if (n == 2) return key;
        // perhaps this should be changed to sysexcpException
        // or if it is only an assert type of message, can even skip that.
        return key;
    }

    // construct the key fields from the actual key.
    public final void	extractKeyFlds(btreeKey key)
        throws dbexcpException
    {
        m_tableId  = key.getIntElement(tableId_POS);
        m_triggerId = key.getIntElement(triggerId_POS);
        m_columnId = key.getIntElement(columnId_POS);
    }

    // construct the data portion of the tuple ie the non-key fields
    public final bufferRange	constructData()
        throws dbexcpException
    {
        int 	size = 0, randLength = 0, len = 0;
        byte	bb[] = null;

        // There are no non-key fields, so the data portion is a zero-length buffer.
        size = 0;

        // exact length to create the buffer
        bb = new byte[size];
        bufferRange range = new bufferRange(bb);
        bufferOutputStream os = new bufferOutputStream(range);

        return range;
    }
    
    // extract the non-key fields from the data part of the tuple
    public final void	extractDataFromBuffer(bufferRange range)
        throws dbexcpException
    {
        // Nothing is read, since constructData writes no bytes.
        bufferInputStream	is = new bufferInputStream(range);

    }

    public collxnVector	genValueVector()
    {
        collxnVector v = new collxnVector();

        // raw information as values in the vector
        v.addElement(Integer.toString(m_tableId));
        v.addElement(Integer.toString(m_triggerId));
        v.addElement(Integer.toString(m_columnId));
        return v;
    }
        

    // get all the values of c_triggercolumn in comma-separated string.
    public String	genCSVString()
        throws dbexcpException
    {
        return syscatStatic.genCSVString(genValueVector());
    }
}
