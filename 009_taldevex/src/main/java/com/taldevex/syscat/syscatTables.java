/*
 * Represents one row of the c_tables system catalog table as a two-part B-tree key (schema id,
 * then table name) plus a byte-encoded data part holding the other twelve fields. constructKey and
 * extractKeyFlds convert the key part. constructData and extractDataFromBuffer write and read the
 * data part, and both must use one field order. The put and get methods fill the fields before
 * encoding and expose them after decoding. genValueVector renders all fourteen fields as strings
 * in position order, and genCSVString joins them into one line.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

import java.io.UnsupportedEncodingException;

/** 
 * The syscatTables class implements the access to c_tables table 
 * in system catalog.<br>
 *
 */
 
public 
class syscatTables extends syscatCatalog 
{
    private
    bufferRange		m_range;
    
    /**
     * Only m_range is marked private, so this and the following fields have package access; schema
     * id and table name are the key fields, and the rest go into the data buffer.
     */
    int		m_schemaId;

    String		m_tableName;
    int		m_tableId;
    int		m_tableType;
    /**
     * Creation and modification times must be non-null before constructData or genValueVector is
     * called, since both dereference them.
     */
    dtDateTime	m_crtTime;
    dtDateTime	m_modTime;
    // the first page id when heap access method is to be used
    int		m_firstPage;
    // the page size for tuples in this relation
    int		m_pageSizeInK;

    // the page size for blobs and clobs
    int		m_lobPageSizeInK;

    /**
     * genValueVector shows 0 as FALSE and any other value as TRUE.
     */
    byte        m_replicationStatus;

    /**
     * Country and language codes may be null here, but constructData replaces null with an empty
     * string on this object.
     */
    String		m_countryCode;
    String		m_languageCode;

    /**
     * When an encoded row lacks these two shorts, extractDataFromBuffer sets both to 1.
     */
    short               m_tableOrgType;
    short               m_commitBehavior;

    public final byte	getReplicationStatus()
    {
        return m_replicationStatus;
    }
    public final int	getFirstPage()
    {
        return m_firstPage;
    }


    public int  	getInternalPageId()
        throws dbexcpException
    {
        // Asks the header page for this catalog's internal page id using the fixed selector 2; the
        // other catalog classes pass their own selectors, such as 18, 21 or 32.
        return syscatHeaderPageStatic.
        getSystemCatalogInternalPageId(2);
    }
    public final int	getLobPageSizeInK()
    {
        return m_lobPageSizeInK;
    }
    public final int	getPageSizeInK()
    {
        return m_pageSizeInK;
    }
    public final int	getSchemaId()
    {
        return m_schemaId;
    }
    public final int	getTableId()
    {
        return m_tableId;
    }
    public final int	getTableType()
    {
        return m_tableType;
    }

    public final short	getCommitBehavior()
    {
        return m_commitBehavior;
    }
    public final short	getTableOrgType()
    {
        return m_tableOrgType;
    }

    public	syscatTables()
    {
    }
    public final void	putReplicationStatus(byte replStatus)
    {
        m_replicationStatus = replStatus;
    }
    public final void	putFirstPage(int pid)
    {
        m_firstPage = pid;
    }
    public final void	putLobPageSizeInK(int lobPageSizeInK)
    {
        m_lobPageSizeInK = lobPageSizeInK;
    }
    public final void	putPageSizeInK(int pageSizeInK)
    {
        m_pageSizeInK = pageSizeInK;
    }
    public final void	putSchemaId(int schemaId)
    {
        m_schemaId = schemaId;
    }
    public final void	putTableId(int tableId)
    {
        m_tableId = tableId;
    }
    public final void	putTableType(int tableType)
    {
        m_tableType = tableType;
    }

    public final void	putCommitBehavior(short commitBehavior)
    {
        m_commitBehavior = commitBehavior;
    }
    public final void	putTableOrgType(short tableOrgType)
    {
        m_tableOrgType = tableOrgType;
    }
    
    
    
    // number of key fields.
    public static final int	KEYS = 2;
    /**
     * Fourteen fields, matching the position constants 0 through 13 and the fourteen strings
     * genValueVector emits.
     */
    public static final int	FIELDS = 14;

    /**
     * Positions 0 and 1 index the B-tree key in extractKeyFlds; positions 2 to 13 follow the order
     * in which constructData writes the data buffer.
     */
    public static final int	schemaId_POS = 0;
    public static final int	tableName_POS = 1;
    public static final int	tableId_POS = 2;
    public static final int	tableType_POS = 3;
    public static final int	crtTime_POS = 4;
    public static final int	modTime_POS = 5;
    public static final int	firstPage_POS = 6;
    public static final int	pageSizeInK_POS = 7;
    public static final int	lobPageSizeInK_POS = 8;
    public static final int     replicationStatus_POS = 9;
    public static final int	countryCode_POS = 10;
    public static final int	languageCode_POS = 11;
    public static final int	tableOrgType_POS = 12;
    public static final int	commitBehavior_POS = 13;

    /**
     * Stores each argument as given with no checks; the two times must be non-null before the row
     * is encoded.
     */
    public syscatTables(
        int schemaId, String tableName, 
        int tableId, int tableType, dtDateTime crtTime,
        dtDateTime modTime, int firstPage, 
        int pageSizeInK, int lobPageSizeInK, byte replicationStatus,
        String countryCode, String languageCode,
        short tableOrgType, short commitBehavior
    )
    {
        m_schemaId = schemaId;
        m_tableName = tableName;
        m_tableId = tableId;
        m_tableType = tableType;
        m_crtTime = crtTime;
        m_modTime = modTime;
        m_firstPage = firstPage;
        m_pageSizeInK = pageSizeInK;
        m_lobPageSizeInK = lobPageSizeInK;
        m_replicationStatus = replicationStatus;
        m_countryCode = countryCode;
        m_languageCode = languageCode;
        m_tableOrgType = tableOrgType;
        m_commitBehavior = commitBehavior;
    }

    public final btreeKey	constructKey()
        throws dbexcpException
    {
        btreeKey	key = new btreeKey();

        // Schema id goes first and table name second, so extractKeyFlds can read them back at
        // schemaId_POS and tableName_POS.
        key.addIntElement(m_schemaId);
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

        if (fieldIndex <= 0)
            return constructKey();

        // Builds a key prefix of fieldIndex fields. For example, fieldIndex 1 gives n = 0 and a
        // schema-id-only key, and fieldIndex 2 gives both fields. Values of 3 or more fall through
        // and also return both fields, and values of 0 or less return the full key.
        int n = fieldIndex-1;
        key.addIntElement(m_schemaId);
        if (n == 0)
            return key;
        key.addStringElement(m_tableName);
        if (n == 1)
            return key;
        // perhaps this should be changed to sysexcpException
        // or if it is only an assert type of message, can even skip that.
        return key;
    }

    // construct the key fields from the actual key.
    public final void	extractKeyFlds(btreeKey key)
        throws dbexcpException
    {
        // These positions must match the order in which constructKey added the elements.
        m_schemaId  = key.getIntElement(schemaId_POS);
        m_tableName = key.getStringElement(tableName_POS);
    }

    // construct the data portion of the tuple ie the non-key fields
    public final bufferRange	constructData()
        throws dbexcpException
    {
        int 	size = 0, randLength = 0, len = 0;
        byte	bb[] = null;

        // table id, table type, first page, page size, lob page size,
        // replication status, table org type and commit behavior
        size = 4*5 + 1 + 2*2; 
        // Each datetime is written with putBufferWithLength, so its size is its byte length plus
        // the length prefix that sizeofVariableShort reports.
        len = m_crtTime.getBufferRange().getLength();
        size += len + bufferRange.sizeofVariableShort(len);
        len = m_modTime.getBufferRange().getLength();
        size += len + bufferRange.sizeofVariableShort(len);
        bb = null;
        // Substituting an empty string here keeps the length calculation and encoding from failing
        // on null, and it leaves the field permanently empty rather than null.
        if (m_countryCode == null)
            m_countryCode = "";
        String countryCode;
        try {
            // re-decode the string as UTF-8
            countryCode = new String(m_countryCode.getBytes("UTF8"), "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new dbexcpException(75001, 
                        new Object[] {"UTF8"});
        }

        // The size counts the characters of the re-decoded string; for example, "US" adds 2 plus
        // its length prefix, and the same string is turned into a buffer when it is written.
        len = countryCode.length();
        size += len + bufferRange.sizeofVariableShort(len);
        bb = null;
        if (m_languageCode == null)
            m_languageCode = "";
        String languageCode;
        try {
            // re-decode the string as UTF-8
            languageCode = new String(m_languageCode.getBytes("UTF8"), "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new dbexcpException(75001, 
                        new Object[] {"UTF8"});
        }
        len = languageCode.length();
        size += len + bufferRange.sizeofVariableShort(len);

        // exact length to create the buffer
        bb = new byte[size];
        // The buffer is exactly size bytes, so any field added to the writes below must also be
        // added to the size sum above.
        bufferRange range = new bufferRange(bb);
        bufferOutputStream os = new bufferOutputStream(range);

        // Write order: table id, table type, creation time, modification time, first page, page
        // size, lob page size, replication status, country code, language code, org type and
        // commit behavior. extractDataFromBuffer reads in exactly this order.
        os.putInt(m_tableId);
        os.putInt(m_tableType);
        os.putBufferWithLength(m_crtTime.getBufferRange());
        os.putBufferWithLength(m_modTime.getBufferRange());
        os.putInt(m_firstPage);
        os.putInt(m_pageSizeInK);
        os.putInt(m_lobPageSizeInK);
        os.putByte(m_replicationStatus);

        bufferRange brCC = new bufferRange(countryCode);
        os.putBufferWithLength(brCC);
        bufferRange brLC = new bufferRange(languageCode);
        os.putBufferWithLength(brLC);
        os.putShort(m_tableOrgType);
        os.putShort(m_commitBehavior);

        return range;
    }
    
    // extract the non-key fields from the data part of the tuple
    public final void	extractDataFromBuffer(bufferRange range)
        throws dbexcpException
    {
        // Reads fields in the same sequence constructData wrote them, so the two methods must
        // change together.
        bufferInputStream	is = new bufferInputStream(range);

        m_tableId = is.getInt();
        m_tableType = is.getInt();
        // New dtDateTime instances are created on each read, so any datetime object the row held
        // before is left untouched.
        m_crtTime = new dtDateTime();
        m_crtTime.setBufferRange(is.getBufferWithLength());
        m_modTime = new dtDateTime();
        m_modTime.setBufferRange(is.getBufferWithLength());
        m_firstPage = is.getInt();
        m_pageSizeInK = is.getInt();
        m_lobPageSizeInK = is.getInt();
        m_replicationStatus = is.getByte();

        // Both codes are read back as strings from their length-prefixed buffers, so a stored
        // empty code becomes an empty string, not null.
        m_countryCode = is.getBufferWithLength().convertToString();

        m_languageCode = is.getBufferWithLength().convertToString();

        // these values may be missing from the buffer,
        // so use the default value then.
        if(is.getRemaining() > 0)
        {
            m_tableOrgType = is.getShort();
        }
        else
        {
            m_tableOrgType = 1;
        }
        if(is.getRemaining() > 0)
        {
            m_commitBehavior = is.getShort();
        }
        else
        {
            m_commitBehavior = 1;
        }
    }

    public collxnVector	genValueVector()
    {
        // Values follow the position constants 0 to 13, so the vector index equals the field's
        // _POS value.
        collxnVector v = new collxnVector();

        // raw information as values in the vector
        v.addElement(Integer.toString(m_schemaId));
        v.addElement(m_tableName);
        v.addElement(Integer.toString(m_tableId));
        v.addElement(Integer.toString(m_tableType));
        v.addElement(m_crtTime.toString());
        v.addElement(m_modTime.toString());
        v.addElement(Integer.toString(m_firstPage));
        v.addElement(Integer.toString(m_pageSizeInK));
        v.addElement(Integer.toString(m_lobPageSizeInK));
        v.addElement((m_replicationStatus == 0)
            ? "FALSE" : "TRUE");
        v.addElement(m_countryCode);
        v.addElement(m_languageCode);
        v.addElement(Integer.toString(m_tableOrgType));
        v.addElement(Integer.toString(m_commitBehavior));
        return v;
    }
    
    public final dtDateTime  getCrtTime()
    {
        return m_crtTime;
    }
    public final dtDateTime	getModTime()
    {
        return m_modTime;
    }

    public final void	putCrtTime(dtDateTime crtTime)
    {
        m_crtTime = crtTime;
    }
    public final void	putModTime(dtDateTime modTime)
    {
        m_modTime = modTime;
    }

    public final String getCountryCode()
    {
        return m_countryCode;
    }
    public final String getLanguageCode()
    {
        return m_languageCode;
    }
    public final String getTableName()
    {
        return m_tableName;
    }

    public final void   putCountryCode(String countryCode)
    {
        m_countryCode = countryCode;
    }
    public final void	putLanguageCode(String languageCode)
    {
        m_languageCode = languageCode;
    }
    public final void	putTableName(String tableName)
    {
        m_tableName = tableName;
    }

    // get all the values of c_tables in comma-separated string.
    public String	genCSVString()
        throws dbexcpException
    {
        // Delegates the formatting of the value vector to syscatStatic.genCSVString.
        return syscatStatic.genCSVString(genValueVector());
    }
}
