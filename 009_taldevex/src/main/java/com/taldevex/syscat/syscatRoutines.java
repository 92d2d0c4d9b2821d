/*
 * Holds one routine catalog row: a three-part key of schema id, routine name and routine id, plus
 * twelve further fields packed into a variable-length record. constructData first computes the
 * exact record size from the fixed ints and bytes, each length-prefixed string and the creation
 * timestamp's buffer. It then writes the fields in a fixed order, which extractDataFromBuffer
 * reads back in the same order. The key fields go only through constructKey and extractKeyFlds.
 * genValueVector renders all fifteen fields as text in _POS order, showing the two flag bytes as
 * TRUE or FALSE, and genCSVString joins them.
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

public class syscatRoutines extends syscatCatalog
{

    private com.taldevex.buffer.bufferRange m_range;
    int m_schemaId;
    String m_routineName;
    int m_routineId;
    int m_routineType;
    int m_language;
    int m_specificSchemaId;
    String m_specificName;
    byte m_isDeterministic;
    int m_dataAccess;
    int m_externalSchemaId;
    String m_externalName;
    int m_parameterStyle;
    int m_returnType;
    com.taldevex.dt.dtDateTime m_routineCreation;
    byte m_reentrant;
    /**
     * KEYS counts schemaId, routineName and routineId. Positions 3 to 14 index the remaining
     * fields in the genValueVector result, in the same order in which constructData writes them.
     */
    public final static int KEYS = 3;
    public final static int FIELDS = 15;
    public final static int schemaId_POS = 0;
    public final static int routineName_POS = 1;
    public final static int routineId_POS = 2;
    public final static int routineType_POS = 3;
    public final static int language_POS = 4;
    public final static int specificSchemaId_POS = 5;
    public final static int specificName_POS = 6;
    public final static int isDeterministic_POS = 7;
    public final static int dataAccess_POS = 8;
    public final static int externalSchemaId_POS = 9;
    public final static int externalName_POS = 10;
    public final static int parameterStyle_POS = 11;
    public final static int returnType_POS = 12;
    public final static int routineCreation_POS = 13;
    public final static int reentrant_POS = 14;

    public final byte getIsDeterministic()
    {
        return m_isDeterministic;
    }

    public final byte getReentrant()
    {
        return m_reentrant;
    }

    public final int getDataAccess()
    {
        return m_dataAccess;
    }

    public final int getExternalSchemaId()
    {
        return m_externalSchemaId;
    }

    public int getInternalPageId()
        throws com.taldevex.dbexcp.dbexcpException
    {
        // Catalog number 14 selects this catalog's internal page through the header-page helper.
        return com.taldevex.syscat.syscatHeaderPageStatic.getSystemCatalogInternalPageId(14);
    }

    public final int getLanguage()
    {
        return m_language;
    }

    public final int getParameterStyle()
    {
        return m_parameterStyle;
    }

    public final int getReturnType()
    {
        return m_returnType;
    }

    public final int getRoutineId()
    {
        return m_routineId;
    }

    public final int getRoutineType()
    {
        return m_routineType;
    }

    public final int getSchemaId()
    {
        return m_schemaId;
    }

    public final int getSpecificSchemaId()
    {
        return m_specificSchemaId;
    }

    public syscatRoutines()
    {
    }

    public final void putIsDeterministic(byte isDeterministic)
    {
        m_isDeterministic = isDeterministic;
    }

    public final void putReentrant(byte reentrant)
    {
        m_reentrant = reentrant;
    }

    public final void putDataAccess(int dataAccess)
    {
        m_dataAccess = dataAccess;
    }

    public final void putExternalSchemaId(int externalSchemaId)
    {
        m_externalSchemaId = externalSchemaId;
    }

    public final void putLanguage(int language)
    {
        m_language = language;
    }

    public final void putParameterStyle(int parameterStyle)
    {
        m_parameterStyle = parameterStyle;
    }

    public final void putReturnType(int returnType)
    {
        m_returnType = returnType;
    }

    public final void putRoutineId(int routineId)
    {
        m_routineId = routineId;
    }

    public final void putRoutineType(int routineType)
    {
        m_routineType = routineType;
    }

    public final void putSchemaId(int schemaId)
    {
        m_schemaId = schemaId;
    }

    public final void putSpecificSchemaId(int specificSchemaId)
    {
        m_specificSchemaId = specificSchemaId;
    }

    /**
     * The routine name sits between two ints, so extractKeyFlds must read index 1 with
     * getStringElement.
     */
    public final com.taldevex.btree.btreeKey constructKey()
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.btree.btreeKey btreekey = new btreeKey();
        btreekey.addIntElement(m_schemaId);
        btreekey.addStringElement(m_routineName);
        btreekey.addIntElement(m_routineId);
        return btreekey;
    }

    /**
     * Returns a key of the leading i key fields; i of 0 or less, or 3 or more, gives the full key.
     * For i = 2, schemaId and then routineName are added and the method stops, leaving routineId
     * out.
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
            btreekey.addStringElement(m_routineName);
            if(i == 0)
                return btreekey;
        }
        if(--i >= 0)
        {
            btreekey.addIntElement(m_routineId);
            if(i == 0)
                return btreekey;
        }
        return btreekey;
    }

    public final void extractKeyFlds(com.taldevex.btree.btreeKey btreekey)
        throws com.taldevex.dbexcp.dbexcpException
    {
        m_schemaId = btreekey.getIntElement(schemaId_POS);
        m_routineName = btreekey.getStringElement(routineName_POS);
        m_routineId = btreekey.getIntElement(routineId_POS);
    }

    /**
     * Computes the record length first and allocates exactly that many bytes, so the size sum and
     * the write sequence below must always change together. m_routineCreation must already be set,
     * because its buffer length feeds the size.
     */
    public final com.taldevex.buffer.bufferRange constructData()
        throws com.taldevex.dbexcp.dbexcpException
    {
        int i = 0;
        int j = 0;
        int k = 0;
        // fixed-size part: seven ints and two bytes
        int l = 30;
        String specificName = null;
        // A null name is replaced by an empty string in the field itself, so after this call
        // getSpecificName returns an empty string rather than null.
        if(m_specificName == null)
            m_specificName = "";
        try
        {
            // Round-trips the name through UTF8 bytes to get the string that is written. If the
            // charset cannot be found, the failure becomes a dbexcpException with code 75001.
            specificName = new String(m_specificName.getBytes("UTF8"), "UTF8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            throw new dbexcpException(75001, new Object[] {"UTF8"});
        }
        // Each string costs its length plus the bytes that bufferRange.sizeofVariableShort reports
        // for that length, which covers the length prefix written by putBufferWithLength. For
        // example, a specific name "abc", an empty external name and an n-byte creation buffer
        // give 30 + 3 + sizeofVariableShort(3) + 0 + sizeofVariableShort(0) + n +
        // sizeofVariableShort(n).
        l += specificName.length();
        l += bufferRange.sizeofVariableShort(specificName.length());
        String externalName = null;
        // Uses the same null-to-empty handling as the specific name, also stored back into the
        // field.
        if(m_externalName == null)
            m_externalName = "";
        try
        {
            externalName = new String(m_externalName.getBytes("UTF8"), "UTF8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception1)
        {
            throw new dbexcpException(75001, new Object[] {"UTF8"});
        }
        l += externalName.length();
        l += bufferRange.sizeofVariableShort(externalName.length());
        // The timestamp is stored as its own buffer behind a length prefix and is sized the same
        // way as the strings.
        int creationLength = m_routineCreation.getBufferRange().getLength();
        l += creationLength;
        l += bufferRange.sizeofVariableShort(creationLength);
        byte data[] = new byte[l];
        com.taldevex.buffer.bufferRange bufferrange = new bufferRange(data);
        bufferOutputStream bufferoutputstream = new bufferOutputStream(bufferrange);
        // The write order must match extractDataFromBuffer exactly, since the fields carry no
        // tags. The three key fields are not written here.
        bufferoutputstream.putInt(m_routineType);
        bufferoutputstream.putInt(m_language);
        bufferoutputstream.putInt(m_specificSchemaId);
        bufferoutputstream.putBufferWithLength(new bufferRange(specificName));
        bufferoutputstream.putByte(m_isDeterministic);
        bufferoutputstream.putInt(m_dataAccess);
        bufferoutputstream.putInt(m_externalSchemaId);
        bufferoutputstream.putBufferWithLength(new bufferRange(externalName));
        bufferoutputstream.putInt(m_parameterStyle);
        bufferoutputstream.putInt(m_returnType);
        bufferoutputstream.putBufferWithLength(m_routineCreation.getBufferRange());
        bufferoutputstream.putByte(m_reentrant);
        return bufferrange;
    }

    /**
     * Expects bytes laid out by constructData and reads them in the same order. schemaId,
     * routineName and routineId are not touched here; extractKeyFlds fills them.
     */
    public final void extractDataFromBuffer(com.taldevex.buffer.bufferRange bufferrange)
        throws com.taldevex.dbexcp.dbexcpException
    {
        bufferInputStream bufferinputstream = new bufferInputStream(bufferrange);
        m_routineType = bufferinputstream.getInt();
        m_language = bufferinputstream.getInt();
        m_specificSchemaId = bufferinputstream.getInt();
        m_specificName = bufferinputstream.getBufferWithLength().convertToString();
        m_isDeterministic = bufferinputstream.getByte();
        m_dataAccess = bufferinputstream.getInt();
        m_externalSchemaId = bufferinputstream.getInt();
        m_externalName = bufferinputstream.getBufferWithLength().convertToString();
        m_parameterStyle = bufferinputstream.getInt();
        m_returnType = bufferinputstream.getInt();
        // A fresh dtDateTime is created, so any object passed earlier to putRoutineCreation is
        // replaced rather than changed.
        m_routineCreation = new dtDateTime();
        m_routineCreation.setBufferRange(bufferinputstream.getBufferWithLength());
        // The reentrant byte is optional on read. When the buffer ends right after the timestamp,
        // the flag is set to 0 instead of being read.
        if(bufferinputstream.getRemaining() > 0)
            m_reentrant = bufferinputstream.getByte();
        else
            m_reentrant = 0;
    }

    /**
     * Follows _POS order, so index 13 holds the timestamp's toString text. Indexes 7 and 14 hold
     * the flags as TRUE for any nonzero byte, or FALSE.
     */
    public com.taldevex.collxn.collxnVector genValueVector()
    {
        com.taldevex.collxn.collxnVector collxnvector = new collxnVector();
        collxnvector.addElement(Integer.toString(m_schemaId));
        collxnvector.addElement(m_routineName);
        collxnvector.addElement(Integer.toString(m_routineId));
        collxnvector.addElement(Integer.toString(m_routineType));
        collxnvector.addElement(Integer.toString(m_language));
        collxnvector.addElement(Integer.toString(m_specificSchemaId));
        collxnvector.addElement(m_specificName);
        if(m_isDeterministic == 0)
        {
            collxnvector.addElement("FALSE");
        } else
        {
            collxnvector.addElement("TRUE");
        }
        collxnvector.addElement(Integer.toString(m_dataAccess));
        collxnvector.addElement(Integer.toString(m_externalSchemaId));
        collxnvector.addElement(m_externalName);
        collxnvector.addElement(Integer.toString(m_parameterStyle));
        collxnvector.addElement(Integer.toString(m_returnType));
        collxnvector.addElement(m_routineCreation.toString());
        if(m_reentrant == 0)
        {
            collxnvector.addElement("FALSE");
        } else
        {
            collxnvector.addElement("TRUE");
        }
        return collxnvector;
    }

    public final com.taldevex.dt.dtDateTime getRoutineCreation()
    {
        return m_routineCreation;
    }

    public final void putRoutineCreation(com.taldevex.dt.dtDateTime routineCreation)
    {
        m_routineCreation = routineCreation;
    }

    public String genCSVString()
        throws com.taldevex.dbexcp.dbexcpException
    {
        com.taldevex.collxn.collxnVector collxnvector = genValueVector();
        // syscatStatic joins the fifteen strings from genValueVector into one CSV line.
        return com.taldevex.syscat.syscatStatic.genCSVString(collxnvector);
    }

    public final String getExternalName()
    {
        return m_externalName;
    }

    public final String getRoutineName()
    {
        return m_routineName;
    }

    public final String getSpecificName()
    {
        return m_specificName;
    }

    public final void putExternalName(String externalName)
    {
        m_externalName = externalName;
    }

    public final void putRoutineName(String routineName)
    {
        m_routineName = routineName;
    }

    public final void putSpecificName(String specificName)
    {
        m_specificName = specificName;
    }

    /**
     * Stores all fifteen values as given. Null names are replaced with empty strings only later,
     * when constructData runs.
     */
    public syscatRoutines(int schemaId, String routineName, int routineId, int routineType, int language, 
            int specificSchemaId, String specificName, byte isDeterministic, int dataAccess, int externalSchemaId, 
            String externalName, int parameterStyle, int returnType, com.taldevex.dt.dtDateTime routineCreation, byte reentrant)
    {
        m_schemaId = schemaId;
        m_routineName = routineName;
        m_routineId = routineId;
        m_routineType = routineType;
        m_language = language;
        m_specificSchemaId = specificSchemaId;
        m_specificName = specificName;
        m_isDeterministic = isDeterministic;
        m_dataAccess = dataAccess;
        m_externalSchemaId = externalSchemaId;
        m_externalName = externalName;
        m_parameterStyle = parameterStyle;
        m_returnType = returnType;
        m_routineCreation = routineCreation;
        m_reentrant = reentrant;
    }
}
