/*
 * Holds one catalog row keyed by a role name string alone, with the role id stored as the record
 * data. constructKey and extractKeyFlds handle only the name, while constructData and
 * extractDataFromBuffer write and read the id as a 4-byte int. Both halves must therefore be
 * decoded to fill the object. genValueVector lists the name and then the id as text, and
 * genCSVString joins them.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;

public class syscatRoles extends syscatCatalog
{

    private com.taldevex.buffer.bufferRange m_range;
    String m_RoleName;
    int m_RoleId;
    public final static int KEYS = 1;
    public final static int FIELDS = 2;
    public final static int RoleName_POS = 0;
    public final static int RoleId_POS = 1;

    public int getInternalPageId()
        throws com.taldevex.dbexcp.dbexcpException
    {
        // Uses the fixed catalog number 30 for the header-page lookup of this catalog's internal
        // page.
        return com.taldevex.syscat.syscatHeaderPageStatic.getSystemCatalogInternalPageId(30);
    }

    public final int getRoleId()
    {
        return m_RoleId;
    }

    public syscatRoles()
    {
    }

    public final void putRoleId(int roleId)
    {
        m_RoleId = roleId;
    }

    public final com.taldevex.btree.btreeKey constructKey()
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.btree.btreeKey btreekey = new btreeKey();
        btreekey.addStringElement(m_RoleName);
        return btreekey;
    }

    /**
     * With a single key field, every i gives the same one-element key. An i of 0 or less goes
     * through constructKey, and any positive i adds the name on its first step. For i = 5, i drops
     * to 4, the name is added, and the method falls through and returns that key.
     */
    public final com.taldevex.btree.btreeKey constructKey(int i)
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.btree.btreeKey btreekey = new btreeKey();
        if(i <= 0)
            return constructKey();
        if(--i >= 0)
        {
            btreekey.addStringElement(m_RoleName);
            if(i == 0)
                return btreekey;
        }
        return btreekey;
    }

    public final void extractKeyFlds(com.taldevex.btree.btreeKey btreekey)
        throws com.taldevex.dbexcp.dbexcpException
    {
        m_RoleName = btreekey.getStringElement(RoleName_POS);
    }

    public final com.taldevex.buffer.bufferRange constructData()
        throws com.taldevex.dbexcp.dbexcpException
    {
        int i = 0;
        int j = 0;
        int k = 0;
        // Four bytes hold exactly the one int written below; the role name lives only in the key.
        byte data[] = new byte[4];
        com.taldevex.buffer.bufferRange bufferrange = new bufferRange(data);
        bufferOutputStream bufferoutputstream = new bufferOutputStream(bufferrange);
        bufferoutputstream.putInt(m_RoleId);
        return bufferrange;
    }

    public final void extractDataFromBuffer(com.taldevex.buffer.bufferRange bufferrange)
        throws com.taldevex.dbexcp.dbexcpException
    {
        bufferInputStream bufferinputstream = new bufferInputStream(bufferrange);
        // Reads the int from the same position where constructData put it.
        m_RoleId = bufferinputstream.getInt();
    }

    public com.taldevex.collxn.collxnVector genValueVector()
    {
        com.taldevex.collxn.collxnVector collxnvector = new collxnVector();
        // The name is added as is, so it reflects whatever extractKeyFlds, putRoleName or the
        // constructor last set.
        collxnvector.addElement(m_RoleName);
        collxnvector.addElement(Integer.toString(m_RoleId));
        return collxnvector;
    }

    public String genCSVString()
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.collxn.collxnVector collxnvector = genValueVector();
        return com.taldevex.syscat.syscatStatic.genCSVString(collxnvector);
    }

    public final String getRoleName()
    {
        return m_RoleName;
    }

    public final void putRoleName(String roleName)
    {
        m_RoleName = roleName;
    }

    public syscatRoles(String roleName, int roleId)
    {
        m_RoleName = roleName;
        m_RoleId = roleId;
    }
}
