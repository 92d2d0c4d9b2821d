package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/** 
 * The syscatTriggerRoutineDepend class implements the access to c_triggerdepend table 
 * in system catalog which 
 * stores the routines a trigger depends on.
 * <br>
 *
 */
 
public 
class syscatTriggerRoutineDepend extends syscatCatalog 
{
    private
    bufferRange		m_range;
    
    
    /**
     * Both fields are key columns, routine id first, so the data portion is empty.
     */
    int	m_routineId;
    int	m_triggerId;

    
    public int  	getInternalPageId()
        throws dbexcpException
    {
        return syscatHeaderPageStatic.
        getSystemCatalogInternalPageId(21);
    }
    public final int	getRoutineId()
    {
        return m_routineId;
    }
    public final int	getTriggerId()
    {
        return m_triggerId;
    }

    public syscatTriggerRoutineDepend()
    {
    }
    public final void	putRoutineId(int routineid)
    {
        m_routineId = routineid;
    }
    public final void	putTriggerId(int triggerid)
    {
        m_triggerId = triggerid;
    }
    
    
    
    // number of key fields.
    public static final int	KEYS = 2;
    public static final int	FIELDS = 2;

    public static final int	routineId_POS = 0;
    public static final int	triggerId_POS = 1;

    public syscatTriggerRoutineDepend(int routineId, int triggerId)
    {        
        m_routineId = routineId;
        m_triggerId = triggerId;
    }

    /**
     * Routine id leads the key. A one-column key from constructKey(1) therefore covers every
     * trigger entry for that routine.
     */
    public final btreeKey	constructKey()
        throws dbexcpException
    {
        btreeKey	key = new btreeKey();

        key.addIntElement(m_routineId);
        key.addIntElement(m_triggerId);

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

        // 1 gives the routine id alone; 2 or more gives the full key. Zero or negative also
        // returns the full key.
        int n = fieldIndex-1;
        key.addIntElement(m_routineId);
        if (n == 0) return key;
        key.addIntElement(m_triggerId);
        if (n == 1) return key;
        // perhaps this should be changed to sysexcpException
        // or if it is only an assert type of message, can even skip that.
        return key;
    }

    // construct the key fields from the actual key.
    public final void	extractKeyFlds(btreeKey key)
        throws dbexcpException
    {
        // Positions must match constructKey: routine id at 0, trigger id at 1.
        m_routineId  = key.getIntElement(routineId_POS);
        m_triggerId = key.getIntElement(triggerId_POS);
    }

    // construct the data portion of the tuple ie the non-key fields
    public final bufferRange	constructData()
        throws dbexcpException
    {
        int 	size = 0, randLength = 0, len = 0;
        byte	bb[] = null;

        // There are no non-key fields, so the data portion has zero length.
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
        v.addElement(Integer.toString(m_routineId));
        v.addElement(Integer.toString(m_triggerId));
        return v;
    }
        

    // get all the values of c_triggerdepend in comma-separated string.
    public String	genCSVString()
        throws dbexcpException
    {
        return syscatStatic.genCSVString(genValueVector());
    }
}
