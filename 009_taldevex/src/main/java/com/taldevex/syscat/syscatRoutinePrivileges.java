/*
 * Holds one catalog row whose record data is a single grantable flag byte. Its key has five parts:
 * schema id, routine id, a privilege type string, grantee id and grantor id. The key fields travel
 * through constructKey and extractKeyFlds at the indexes given by the _POS constants, while only
 * the flag goes through constructData and extractDataFromBuffer. genValueVector renders all six
 * fields as text in the same order, and genCSVString joins them into one line.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;

public class syscatRoutinePrivileges extends syscatCatalog
{

    private com.taldevex.buffer.bufferRange m_range;
    int m_schemaId;
    int m_routineId;
    String m_privilegeType;
    int m_granteeId;
    int m_grantorId;
    byte m_isGrantable;
    /**
     * KEYS matches the five elements constructKey adds. isGrantable_POS indexes only the
     * genValueVector result, since the flag is not part of the key.
     */
    public final static int KEYS = 5;
    public final static int FIELDS = 6;
    public final static int schemaId_POS = 0;
    public final static int routineId_POS = 1;
    public final static int privilegeType_POS = 2;
    public final static int granteeId_POS = 3;
    public final static int grantorId_POS = 4;
    public final static int isGrantable_POS = 5;

    public final byte getIsGrantable()
    {
        return m_isGrantable;
    }

    public final int getGranteeId()
    {
        return m_granteeId;
    }

    public final int getGrantorId()
    {
        return m_grantorId;
    }

    public int getInternalPageId()
        throws com.taldevex.dbexcp.dbexcpException
    {
        // Passes the fixed catalog number 15 to the header-page helper to get this catalog's
        // internal page id.
        return com.taldevex.syscat.syscatHeaderPageStatic.getSystemCatalogInternalPageId(15);
    }

    public final int getRoutineId()
    {
        return m_routineId;
    }

    public final int getSchemaId()
    {
        return m_schemaId;
    }

    public syscatRoutinePrivileges()
    {
    }

    public final void putIsGrantable(byte isGrantable)
    {
        m_isGrantable = isGrantable;
    }

    public final void putGranteeId(int granteeId)
    {
        m_granteeId = granteeId;
    }

    public final void putGrantorId(int grantorId)
    {
        m_grantorId = grantorId;
    }

    public final void putRoutineId(int routineId)
    {
        m_routineId = routineId;
    }

    public final void putSchemaId(int schemaId)
    {
        m_schemaId = schemaId;
    }

    /**
     * The string sits in the middle of the key, so element types run int, int, string, int, int.
     * extractKeyFlds must use getStringElement at index 2 to match, and reordering these lines
     * would change how stored keys sort and decode.
     */
    public final com.taldevex.btree.btreeKey constructKey()
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.btree.btreeKey btreekey = new btreeKey();
        btreekey.addIntElement(m_schemaId);
        btreekey.addIntElement(m_routineId);
        btreekey.addStringElement(m_privilegeType);
        btreekey.addIntElement(m_granteeId);
        btreekey.addIntElement(m_grantorId);
        return btreekey;
    }

    /**
     * Builds a key from the leading i fields; i of 0 or less, or 5 or more, gives the full key.
     * For i = 3, the steps bring i to 2, 1 and 0, adding schemaId, routineId and privilegeType
     * before returning. Grantee and grantor are left out of that key.
     */
    public final com.taldevex.btree.btreeKey constructKey(int i)
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.btree.btreeKey btreekey = new btreeKey();
        if(i <= 0)
            return constructKey();
        if(--i >= 0)
        {
            btreekey.addIntElement(m_schemaId);
            if(i == 0)
                return btreekey;
        }
        if(--i >= 0)
        {
            btreekey.addIntElement(m_routineId);
            if(i == 0)
                return btreekey;
        }
        if(--i >= 0)
        {
            btreekey.addStringElement(m_privilegeType);
            if(i == 0)
                return btreekey;
        }
        if(--i >= 0)
        {
            btreekey.addIntElement(m_granteeId);
            if(i == 0)
                return btreekey;
        }
        if(--i >= 0)
        {
            btreekey.addIntElement(m_grantorId);
            if(i == 0)
                return btreekey;
        }
        return btreekey;
    }

    public final void extractKeyFlds(com.taldevex.btree.btreeKey btreekey)
        throws com.taldevex.dbexcp.dbexcpException
    {
        m_schemaId = btreekey.getIntElement(schemaId_POS);
        m_routineId = btreekey.getIntElement(routineId_POS);
        m_privilegeType = btreekey.getStringElement(privilegeType_POS);
        m_granteeId = btreekey.getIntElement(granteeId_POS);
        m_grantorId = btreekey.getIntElement(grantorId_POS);
    }

    public final com.taldevex.buffer.bufferRange constructData()
        throws com.taldevex.dbexcp.dbexcpException
    {
        int i = 0;
        int j = 0;
        int k = 0;
        // The record data is one byte because every field except the flag is already in the key.
        byte data[] = new byte[1];
        com.taldevex.buffer.bufferRange bufferrange = new bufferRange(data);
        bufferOutputStream bufferoutputstream = new bufferOutputStream(bufferrange);
        bufferoutputstream.putByte(m_isGrantable);
        return bufferrange;
    }

    public final void extractDataFromBuffer(com.taldevex.buffer.bufferRange bufferrange)
        throws com.taldevex.dbexcp.dbexcpException
    {
        bufferInputStream bufferinputstream = new bufferInputStream(bufferrange);
        // Only the flag is read; extractKeyFlds must also run to fill the other five fields.
        m_isGrantable = bufferinputstream.getByte();
    }

    public com.taldevex.collxn.collxnVector genValueVector()
    {
        com.taldevex.collxn.collxnVector collxnvector = new collxnVector();
        collxnvector.addElement(Integer.toString(m_schemaId));
        collxnvector.addElement(Integer.toString(m_routineId));
        collxnvector.addElement(m_privilegeType);
        collxnvector.addElement(Integer.toString(m_granteeId));
        collxnvector.addElement(Integer.toString(m_grantorId));
        // Zero prints FALSE and any other byte value prints TRUE.
        if(m_isGrantable == 0)
        {
            collxnvector.addElement("FALSE");
        } else
        {
            collxnvector.addElement("TRUE");
        }
        return collxnvector;
    }

    public String genCSVString()
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.collxn.collxnVector collxnvector = genValueVector();
        // syscatStatic joins the six strings from genValueVector into one CSV line.
        return com.taldevex.syscat.syscatStatic.genCSVString(collxnvector);
    }

    public final String getPrivilegeType()
    {
        return m_privilegeType;
    }

    public syscatRoutinePrivileges(int schemaId, int routineId, String privilegeType, int granteeId, int grantorId, 
            byte isGrantable)
    {
        m_schemaId = schemaId;
        m_routineId = routineId;
        m_privilegeType = privilegeType;
        m_granteeId = granteeId;
        m_grantorId = grantorId;
        m_isGrantable = isGrantable;
    }

    public final void putPrivilegeType(String privilegeType)
    {
        m_privilegeType = privilegeType;
    }
}
