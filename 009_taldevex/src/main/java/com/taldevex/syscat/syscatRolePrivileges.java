/*
 * Holds one catalog row made of three int key fields and a one-byte flag, and converts it between
 * object fields, a B-tree key and a record data buffer. constructKey builds the key from the
 * grantee, role and grantor ids in that order, and extractKeyFlds reads them back from the same
 * positions. constructData and extractDataFromBuffer write and read only the flag, so filling the
 * whole object from storage needs both extractKeyFlds and extractDataFromBuffer. genValueVector
 * and genCSVString render all four fields as text in position order.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;

public class syscatRolePrivileges extends syscatCatalog
{

    private com.taldevex.buffer.bufferRange m_range;
    int m_GranteeId;
    int m_RoleId;
    int m_GrantorId;
    byte m_HasAdminOption;
    /**
     * KEYS counts the fields that go into the B-tree key and FIELDS counts all fields. Each _POS
     * value gives a key field's index in the key and every field's index in the vector built by
     * genValueVector.
     */
    public final static int KEYS = 3;
    public final static int FIELDS = 4;
    public final static int GranteeId_POS = 0;
    public final static int RoleId_POS = 1;
    public final static int GrantorId_POS = 2;
    public final static int HasAdminOption_POS = 3;

    public final byte getHasAdminOption()
    {
        return m_HasAdminOption;
    }

    public final int getGranteeId()
    {
        return m_GranteeId;
    }

    public final int getGrantorId()
    {
        return m_GrantorId;
    }

    public int getInternalPageId()
        throws com.taldevex.dbexcp.dbexcpException
    {
        // Asks the header-page helper for this catalog's internal page id using the fixed number
        // 31. syscatRoles and the routine catalog classes pass their own numbers.
        return com.taldevex.syscat.syscatHeaderPageStatic.getSystemCatalogInternalPageId(31);
    }

    public final int getRoleId()
    {
        return m_RoleId;
    }

    public syscatRolePrivileges()
    {
    }

    public final void putHasAdminOption(byte hasAdminOption)
    {
        m_HasAdminOption = hasAdminOption;
    }

    public final void putGranteeId(int granteeId)
    {
        m_GranteeId = granteeId;
    }

    public final void putGrantorId(int grantorId)
    {
        m_GrantorId = grantorId;
    }

    public final void putRoleId(int roleId)
    {
        m_RoleId = roleId;
    }

    public syscatRolePrivileges(int granteeId, int roleId, int grantorId, byte hasAdminOption)
    {
        m_GranteeId = granteeId;
        m_RoleId = roleId;
        m_GrantorId = grantorId;
        m_HasAdminOption = hasAdminOption;
    }

    public final com.taldevex.btree.btreeKey constructKey()
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.btree.btreeKey btreekey = new btreeKey();
        btreekey.addIntElement(m_GranteeId);
        btreekey.addIntElement(m_RoleId);
        btreekey.addIntElement(m_GrantorId);
        return btreekey;
    }

    /**
     * Builds a key from only the first i key fields; i of 0 or less, or 3 or more, yields the full
     * key. Each block decrements i and returns once it reaches zero. For i = 2, GranteeId is added
     * (i becomes 1), then RoleId is added (i becomes 0) and the method returns without GrantorId.
     */
    public final com.taldevex.btree.btreeKey constructKey(int i)
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.btree.btreeKey btreekey = new btreeKey();
        if(i <= 0)
            return constructKey();
        if(--i >= 0)
        {
            btreekey.addIntElement(m_GranteeId);
            if(i == 0)
                return btreekey;
        }
        if(--i >= 0)
        {
            btreekey.addIntElement(m_RoleId);
            if(i == 0)
                return btreekey;
        }
        if(--i >= 0)
        {
            btreekey.addIntElement(m_GrantorId);
            if(i == 0)
                return btreekey;
        }
        return btreekey;
    }

    /**
     * Expects a key laid out as constructKey writes it. Only the three key fields are set;
     * m_HasAdminOption keeps whatever value it had.
     */
    public final void extractKeyFlds(com.taldevex.btree.btreeKey btreekey)
        throws com.taldevex.dbexcp.dbexcpException
    {
        m_GranteeId = btreekey.getIntElement(GranteeId_POS);
        m_RoleId = btreekey.getIntElement(RoleId_POS);
        m_GrantorId = btreekey.getIntElement(GrantorId_POS);
    }

    public final com.taldevex.buffer.bufferRange constructData()
        throws com.taldevex.dbexcp.dbexcpException
    {
        int i = 0;
        int j = 0;
        int k = 0;
        // The data part holds just the flag, so the record is a single byte.
        byte data[] = new byte[1];
        com.taldevex.buffer.bufferRange bufferrange = new bufferRange(data);
        bufferOutputStream bufferoutputstream = new bufferOutputStream(bufferrange);
        bufferoutputstream.putByte(m_HasAdminOption);
        return bufferrange;
    }

    public final void extractDataFromBuffer(com.taldevex.buffer.bufferRange bufferrange)
        throws com.taldevex.dbexcp.dbexcpException
    {
        bufferInputStream bufferinputstream = new bufferInputStream(bufferrange);
        // Reads back the one byte constructData wrote; the key fields are left untouched.
        m_HasAdminOption = bufferinputstream.getByte();
    }

    public com.taldevex.collxn.collxnVector genValueVector()
    {
        com.taldevex.collxn.collxnVector collxnvector = new collxnVector();
        collxnvector.addElement(Integer.toString(m_GranteeId));
        collxnvector.addElement(Integer.toString(m_RoleId));
        collxnvector.addElement(Integer.toString(m_GrantorId));
        // Any nonzero flag, not only 1, prints as TRUE.
        if(m_HasAdminOption == 0)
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
        // Hands the four strings from genValueVector to syscatStatic, which turns them into one
        // CSV line.
        return com.taldevex.syscat.syscatStatic.genCSVString(collxnvector);
    }
}
