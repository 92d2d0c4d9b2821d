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
 * Class to store entries in the triggers system catalog table
 * <p>
 * Fields:
 * <br>
 * 	0. tableId(i)
 * <br>
 * 	1. seqno(i)
 * <br>
 * 	2. triggerId(i)
 * <br>
 * 	3. tableSchemaId(i)
 * <br>
 * 	4. triggerSchemaId(i)
 * <br>
 * 	5. triggerName(s)
 * <br>
 * 	6. event(s)
 * <br>
 * 	7. time(s)
 * <br>
 * 	8. granularity(s)
 * <br>
 * 	9. isColumnListImplicit(b)
 * <br>
 * 	10. isAtomic(b)
 * <br>
 * 	11. oldRowValue(s)
 * <br>
 * 	12. newRowValue(s)
 * <br>
 * 	13. oldTableValue(s)
 * <br>
 * 	14. newTableValue(s)
 * <br>
 * 	15. creation(dt)
 * <br>
 * 	16. searchCondition(s)
 * <br>
 *
 */
public class syscatTriggers extends syscatCatalog {
    
    // Private members    
    private bufferRange             m_range;

    // Instance data

    /**
     * tableId field
     * @see #KEYS
     */
    int m_tableId;
    
    /**
     * seqno field
     * @see #KEYS
     */
    int m_seqno;
    
    /**
     * triggerId field
     * @see #KEYS
     */
    int m_triggerId;
    
    /**
     * tableSchemaId field
     */
    int m_tableSchemaId;
    
    /**
     * triggerSchemaId field
     */
    int m_triggerSchemaId;
    
    /**
     * triggerName field
     */
    String m_triggerName;
    
    /**
     * event field
     */
    String m_event;
    
    /**
     * time field
     */
    String m_time;
    
    /**
     * granularity field
     */
    String m_granularity;
    
    /**
     * isColumnListImplicit field
     */
    byte m_isColumnListImplicit;
    
    /**
     * isAtomic field
     */
    byte m_isAtomic;
    
    /**
     * oldRowValue field
     */
    String m_oldRowValue;
    
    /**
     * newRowValue field
     */
    String m_newRowValue;
    
    /**
     * oldTableValue field
     */
    String m_oldTableValue;
    
    /**
     * newTableValue field
     */
    String m_newTableValue;
    
    /**
     * creation field
     */
    dtDateTime          m_creation;
    
    /**
     * searchCondition field
     */
    String m_searchCondition;
    
    /**
     * Key count
     */
    public static final int KEYS = 3;
    
    /**
     * Field count
     */
    public static final int FIELDS = 17;
    
    /**
     * tableId field position
     */
    public static final int tableId_POS = 0;

    /**
     * seqno field position
     */
    public static final int seqno_POS = 1;

    /**
     * triggerId field position
     */
    public static final int triggerId_POS = 2;

    /**
     * tableSchemaId field position
     */
    public static final int tableSchemaId_POS = 3;

    /**
     * triggerSchemaId field position
     */
    public static final int triggerSchemaId_POS = 4;

    /**
     * triggerName field position
     */
    public static final int triggerName_POS = 5;

    /**
     * event field position
     */
    public static final int event_POS = 6;

    /**
     * time field position
     */
    public static final int time_POS = 7;

    /**
     * granularity field position
     */
    public static final int granularity_POS = 8;

    /**
     * isColumnListImplicit field position
     */
    public static final int isColumnListImplicit_POS = 9;

    /**
     * isAtomic field position
     */
    public static final int isAtomic_POS = 10;

    /**
     * oldRowValue field position
     */
    public static final int oldRowValue_POS = 11;

    /**
     * newRowValue field position
     */
    public static final int newRowValue_POS = 12;

    /**
     * oldTableValue field position
     */
    public static final int oldTableValue_POS = 13;

    /**
     * newTableValue field position
     */
    public static final int newTableValue_POS = 14;

    /**
     * creation field position
     */
    public static final int creation_POS = 15;

    /**
     * searchCondition field position
     */
    public static final int searchCondition_POS = 16;

    /**
     * Returns the isAtomic field
     *
     * @return  value of type byte
     */
    public final byte getIsAtomic() {
       return m_isAtomic;
    }
    /**
     * Returns the isColumnListImplicit field
     *
     * @return  value of type byte
     */
    public final byte getIsColumnListImplicit() {
       return m_isColumnListImplicit;
    }
    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(17);
    }
    /**
     * Returns the seqno field
     *
     * @return  value of type int
     */
    public final int getSeqno() {
       return m_seqno;
    }
    /**
     * Returns the tableId field
     *
     * @return  value of type int
     */
    public final int getTableId() {
       return m_tableId;
    }
    /**
     * Returns the tableSchemaId field
     *
     * @return  value of type int
     */
    public final int getTableSchemaId() {
       return m_tableSchemaId;
    }
    /**
     * Returns the triggerId field
     *
     * @return  value of type int
     */
    public final int getTriggerId() {
       return m_triggerId;
    }
    /**
     * Returns the triggerSchemaId field
     *
     * @return  value of type int
     */
    public final int getTriggerSchemaId() {
       return m_triggerSchemaId;
    }
    /**
	 * No argument construtor.
	 */
	public syscatTriggers() {
    }
    /**
     * Sets the value of the isAtomic field
     *
     * @param  in_val	value of type byte
     */
    public final void putIsAtomic(byte in_val) {
        m_isAtomic = in_val;
    } 
    /**
     * Sets the value of the isColumnListImplicit field
     *
     * @param  in_val	value of type byte
     */
    public final void putIsColumnListImplicit(byte in_val) {
        m_isColumnListImplicit = in_val;
    } 
    /**
     * Sets the value of the seqno field
     *
     * @param  in_val	value of type int
     */
    public final void putSeqno(int in_val) {
        m_seqno = in_val;
    } 
    /**
     * Sets the value of the tableId field
     *
     * @param  in_val	value of type int
     */
    public final void putTableId(int in_val) {
        m_tableId = in_val;
    } 
    /**
     * Sets the value of the tableSchemaId field
     *
     * @param  in_val	value of type int
     */
    public final void putTableSchemaId(int in_val) {
        m_tableSchemaId = in_val;
    } 
    /**
     * Sets the value of the triggerId field
     *
     * @param  in_val	value of type int
     */
    public final void putTriggerId(int in_val) {
        m_triggerId = in_val;
    } 
    /**
     * Sets the value of the triggerSchemaId field
     *
     * @param  in_val	value of type int
     */
    public final void putTriggerSchemaId(int in_val) {
        m_triggerSchemaId = in_val;
    } 
    /**
	 * Construct a key from the object's current data
     * @return	key
     * @exception	dbexcpException	
     */
	public final btreeKey constructKey() throws dbexcpException {
		btreeKey	key = new btreeKey();
        
        // Key field 0:
        key.addIntElement(m_tableId);		

        // Key field 1:
        key.addIntElement(m_seqno);		

        // Key field 2:
        key.addIntElement(m_triggerId);		

		return key;
	}
    
    /**
	 * Construct a key from the object's data
     * @param numParts          number of key parts
     * @return	key
     * @exception	dbexcpException	
     */
	public final btreeKey constructKey(int numParts) throws dbexcpException {
		btreeKey	key = new btreeKey();
        
        if (numParts <= 0) {
            return constructKey();
        }
        
        // new count will refer to key field position
        numParts--;
        
        // track the key field position and keep adding
        // key fields until the requested count is reached
        
        // Key field 0:
        key.addIntElement(m_tableId);		
        if (numParts == 0) {
            return key;
        }


        // Key field 1:
        key.addIntElement(m_seqno);		
        if (numParts == 1) {
            return key;
        }


        // Key field 2:
        key.addIntElement(m_triggerId);		
        if (numParts == 2) {
            return key;
        }


		return key;
	}
    
    /**
	 * Extract key fields from btree object
     * @param key	Constructed key
     * @exception	dbexcpException	
     */
	public final void extractKeyFlds(btreeKey key) throws dbexcpException {

        // key 0: tableId

        m_tableId = key.getIntElement(tableId_POS);

        // key 1: seqno

        m_seqno = key.getIntElement(seqno_POS);

        // key 2: triggerId

        m_triggerId = key.getIntElement(triggerId_POS);
    }
    
    /**
     * Construct a data range from the data array
     * @return		data range
     * @exception	dbexcpException	
     */
    public final bufferRange constructData() throws dbexcpException {

        String temp_triggerName = null;
        String temp_event = null;
        String temp_time = null;
        String temp_granularity = null;
        String temp_oldRowValue = null;
        String temp_newRowValue = null;
        String temp_oldTableValue = null;
        String temp_newTableValue = null;
        String temp_searchCondition = null;
        
        // calculate the size of data

        // size of tableSchemaId
        
        int size = 4;
        
        // size of triggerSchemaId
        
        size += 4;
        
        // size of triggerName
        
        if (m_triggerName == null) {
            // substitute an empty string for null
            m_triggerName = "";
        }

        // normalize the string to UTF8
        try {
            temp_triggerName = new String(
                m_triggerName.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_triggerName_length = temp_triggerName.length();
        
        // string length plus its length prefix
        size += (
            temp_triggerName_length + 
            bufferRange.sizeofVariableShort(temp_triggerName_length) 
        );
        
        // size of event
        
        if (m_event == null) {
            // substitute an empty string for null
            m_event = "";
        }

        // normalize the string to UTF8
        try {
            temp_event = new String(
                m_event.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_event_length = temp_event.length();
        
        // string length plus its length prefix
        size += (
            temp_event_length + 
            bufferRange.sizeofVariableShort(temp_event_length) 
        );
        
        // size of time
        
        if (m_time == null) {
            // substitute an empty string for null
            m_time = "";
        }

        // normalize the string to UTF8
        try {
            temp_time = new String(
                m_time.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_time_length = temp_time.length();
        
        // string length plus its length prefix
        size += (
            temp_time_length + 
            bufferRange.sizeofVariableShort(temp_time_length) 
        );
        
        // size of granularity
        
        if (m_granularity == null) {
            // substitute an empty string for null
            m_granularity = "";
        }

        // normalize the string to UTF8
        try {
            temp_granularity = new String(
                m_granularity.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_granularity_length = temp_granularity.length();
        
        // string length plus its length prefix
        size += (
            temp_granularity_length + 
            bufferRange.sizeofVariableShort(temp_granularity_length) 
        );
        
        // size of isColumnListImplicit
        
        size += 1;
        
        // size of isAtomic
        
        size += 1;
        
        // size of oldRowValue
        
        if (m_oldRowValue == null) {
            // substitute an empty string for null
            m_oldRowValue = "";
        }

        // normalize the string to UTF8
        try {
            temp_oldRowValue = new String(
                m_oldRowValue.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_oldRowValue_length = temp_oldRowValue.length();
        
        // string length plus its length prefix
        size += (
            temp_oldRowValue_length + 
            bufferRange.sizeofVariableShort(temp_oldRowValue_length) 
        );
        
        // size of newRowValue
        
        if (m_newRowValue == null) {
            // substitute an empty string for null
            m_newRowValue = "";
        }

        // normalize the string to UTF8
        try {
            temp_newRowValue = new String(
                m_newRowValue.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_newRowValue_length = temp_newRowValue.length();
        
        // string length plus its length prefix
        size += (
            temp_newRowValue_length + 
            bufferRange.sizeofVariableShort(temp_newRowValue_length) 
        );
        
        // size of oldTableValue
        
        if (m_oldTableValue == null) {
            // substitute an empty string for null
            m_oldTableValue = "";
        }

        // normalize the string to UTF8
        try {
            temp_oldTableValue = new String(
                m_oldTableValue.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_oldTableValue_length = temp_oldTableValue.length();
        
        // string length plus its length prefix
        size += (
            temp_oldTableValue_length + 
            bufferRange.sizeofVariableShort(temp_oldTableValue_length) 
        );
        
        // size of newTableValue
        
        if (m_newTableValue == null) {
            // substitute an empty string for null
            m_newTableValue = "";
        }

        // normalize the string to UTF8
        try {
            temp_newTableValue = new String(
                m_newTableValue.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_newTableValue_length = temp_newTableValue.length();
        
        // string length plus its length prefix
        size += (
            temp_newTableValue_length + 
            bufferRange.sizeofVariableShort(temp_newTableValue_length) 
        );
        
        // size of creation
        
        
        int temp_creation_length = m_creation.getBufferRange().getLength();
        
        
        size += (
            temp_creation_length + 
            bufferRange.sizeofVariableShort(temp_creation_length)
        );
        
        // size of searchCondition
        
        if (m_searchCondition == null) {
            // substitute an empty string for null
            m_searchCondition = "";
        }

        // normalize the string to UTF8
        try {
            temp_searchCondition = new String(
                m_searchCondition.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_searchCondition_length = temp_searchCondition.length();
        
        // string length plus its length prefix
        size += (
            temp_searchCondition_length + 
            bufferRange.sizeofVariableShort(temp_searchCondition_length) 
        );
        
        // allocate the data array
        
        byte [] data = new byte[size];
        
        // instantiate bufferRange,
        // which will point to the allocated byte array
        bufferRange	data_br = new bufferRange(data);
        
        // now use outputStream to store the fields from local data
        
        // use bufferOutputStream to store fields
        bufferOutputStream	bos = new bufferOutputStream(data_br);

        // store tableSchemaId
        bos.putInt(m_tableSchemaId);
        
        // store triggerSchemaId
        bos.putInt(m_triggerSchemaId);
        
        // store triggerName
        
        bos.putBufferWithLength(
            new bufferRange (temp_triggerName)
        );
        
        // store event
        
        bos.putBufferWithLength(
            new bufferRange (temp_event)
        );
        
        // store time
        
        bos.putBufferWithLength(
            new bufferRange (temp_time)
        );
        
        // store granularity
        
        bos.putBufferWithLength(
            new bufferRange (temp_granularity)
        );
        
        // store isColumnListImplicit
        bos.putByte(m_isColumnListImplicit);
        
        // store isAtomic
        bos.putByte(m_isAtomic);
        
        // store oldRowValue
        
        bos.putBufferWithLength(
            new bufferRange (temp_oldRowValue)
        );
        
        // store newRowValue
        
        bos.putBufferWithLength(
            new bufferRange (temp_newRowValue)
        );
        
        // store oldTableValue
        
        bos.putBufferWithLength(
            new bufferRange (temp_oldTableValue)
        );
        
        // store newTableValue
        
        bos.putBufferWithLength(
            new bufferRange (temp_newTableValue)
        );
        
        // store creation
        
        bos.putBufferWithLength(m_creation.getBufferRange());
        

        // store searchCondition
        
        bos.putBufferWithLength(
            new bufferRange (temp_searchCondition)
        );
        

        return data_br;

    }
    
    /**
     * Extract data fields from the given range of data.
     * @param	data		Data which contains the field's values
     * @exception	dbexcpException
     */
    public final void extractDataFromBuffer(bufferRange data) throws dbexcpException {
        
        // Extract data fields from the range of bytes
        
        // use inputStream to extract fields
        
        bufferInputStream bis = new bufferInputStream(data);
        
        // field 3: tableSchemaId
        m_tableSchemaId = bis.getInt();
        
        // field 4: triggerSchemaId
        m_triggerSchemaId = bis.getInt();
        
        // field 5: triggerName

        m_triggerName = 
            bis.getBufferWithLength().convertToString();
        
        // field 6: event

        m_event = 
            bis.getBufferWithLength().convertToString();
        
        // field 7: time

        m_time = 
            bis.getBufferWithLength().convertToString();
        
        // field 8: granularity

        m_granularity = 
            bis.getBufferWithLength().convertToString();
        
        // field 9: isColumnListImplicit
        m_isColumnListImplicit = bis.getByte();
        
        // field 10: isAtomic
        m_isAtomic = bis.getByte();
        
        // field 11: oldRowValue

        m_oldRowValue = 
            bis.getBufferWithLength().convertToString();
        
        // field 12: newRowValue

        m_newRowValue = 
            bis.getBufferWithLength().convertToString();
        
        // field 13: oldTableValue

        m_oldTableValue = 
            bis.getBufferWithLength().convertToString();
        
        // field 14: newTableValue

        m_newTableValue = 
            bis.getBufferWithLength().convertToString();
        
        // field 15: creation

        m_creation = new dtDateTime();

        m_creation.setBufferRange(bis.getBufferWithLength());
        
        
        // field 16: searchCondition

        m_searchCondition = 
            bis.getBufferWithLength().convertToString();
        
    }

    /**
     * Generate the collxnVector of value string representations
     */
    public collxnVector genValueVector() {
        collxnVector temp_vector = new collxnVector();
        
        // tableId

        temp_vector.addElement(
            Integer.toString(m_tableId)
        );

        // seqno

        temp_vector.addElement(
            Integer.toString(m_seqno)
        );

        // triggerId

        temp_vector.addElement(
            Integer.toString(m_triggerId)
        );

        // tableSchemaId

        temp_vector.addElement(
            Integer.toString(m_tableSchemaId)
        );

        // triggerSchemaId

        temp_vector.addElement(
            Integer.toString(m_triggerSchemaId)
        );

        // triggerName

        temp_vector.addElement(m_triggerName);

        // event

        temp_vector.addElement(m_event);

        // time

        temp_vector.addElement(m_time);

        // granularity

        temp_vector.addElement(m_granularity);

        // isColumnListImplicit

        temp_vector.addElement(
            (m_isColumnListImplicit == 0) ? // check to see if false
                "FALSE" : "TRUE" // any non-zero value
        );

        // isAtomic

        temp_vector.addElement(
            (m_isAtomic == 0) ? // check to see if false
                "FALSE" : "TRUE" // any non-zero value
        );

        // oldRowValue

        temp_vector.addElement(m_oldRowValue);

        // newRowValue

        temp_vector.addElement(m_newRowValue);

        // oldTableValue

        temp_vector.addElement(m_oldTableValue);

        // newTableValue

        temp_vector.addElement(m_newTableValue);

        // creation

        temp_vector.addElement(m_creation.toString());

        // searchCondition

        temp_vector.addElement(m_searchCondition);

        return temp_vector;        
    }    

    
    /**
     * Returns the creation field
     *
     * @return  value of type dtDateTime
     */
    public final dtDateTime getCreation() {
       return m_creation;
    }
    /**
     * Sets the value of the creation field
     *
     * @param  in_val	value of type dtDateTime
     */
    public final void putCreation(dtDateTime in_val) {
        m_creation = in_val;
    } 
    /**
     * Generate csv string of value string representations
     * @exception dbexcpException   
     */
    public String genCSVString() throws dbexcpException {
        return syscatStatic.genCSVString(genValueVector());
    }
    
    /**
     * Returns the event field
     *
     * @return  value of type String
     */
    public final String getEvent() {
       return m_event;
    }
    /**
     * Returns the granularity field
     *
     * @return  value of type String
     */
    public final String getGranularity() {
       return m_granularity;
    }
    /**
     * Returns the newRowValue field
     *
     * @return  value of type String
     */
    public final String getNewRowValue() {
       return m_newRowValue;
    }
    /**
     * Returns the newTableValue field
     *
     * @return  value of type String
     */
    public final String getNewTableValue() {
       return m_newTableValue;
    }
    /**
     * Returns the oldRowValue field
     *
     * @return  value of type String
     */
    public final String getOldRowValue() {
       return m_oldRowValue;
    }
    /**
     * Returns the oldTableValue field
     *
     * @return  value of type String
     */
    public final String getOldTableValue() {
       return m_oldTableValue;
    }
    /**
     * Returns the searchCondition field
     *
     * @return  value of type String
     */
    public final String getSearchCondition() {
       return m_searchCondition;
    }
    /**
     * Returns the time field
     *
     * @return  value of type String
     */
    public final String getTime() {
       return m_time;
    }
    /**
     * Returns the triggerName field
     *
     * @return  value of type String
     */
    public final String getTriggerName() {
       return m_triggerName;
    }
    /**
     * Sets the value of the event field
     *
     * @param  in_val	value of type String
     */
    public final void putEvent(String in_val) {
        m_event = in_val;
    } 
    /**
     * Sets the value of the granularity field
     *
     * @param  in_val	value of type String
     */
    public final void putGranularity(String in_val) {
        m_granularity = in_val;
    } 
    /**
     * Sets the value of the newRowValue field
     *
     * @param  in_val	value of type String
     */
    public final void putNewRowValue(String in_val) {
        m_newRowValue = in_val;
    } 
    /**
     * Sets the value of the newTableValue field
     *
     * @param  in_val	value of type String
     */
    public final void putNewTableValue(String in_val) {
        m_newTableValue = in_val;
    } 
    /**
     * Sets the value of the oldRowValue field
     *
     * @param  in_val	value of type String
     */
    public final void putOldRowValue(String in_val) {
        m_oldRowValue = in_val;
    } 
    /**
     * Sets the value of the oldTableValue field
     *
     * @param  in_val	value of type String
     */
    public final void putOldTableValue(String in_val) {
        m_oldTableValue = in_val;
    } 
    /**
     * Sets the value of the searchCondition field
     *
     * @param  in_val	value of type String
     */
    public final void putSearchCondition(String in_val) {
        m_searchCondition = in_val;
    } 
    /**
     * Sets the value of the time field
     *
     * @param  in_val	value of type String
     */
    public final void putTime(String in_val) {
        m_time = in_val;
    } 
    /**
     * Sets the value of the triggerName field
     *
     * @param  in_val	value of type String
     */
    public final void putTriggerName(String in_val) {
        m_triggerName = in_val;
    } 
    /**
	 * Full arguments constructor.
	 */
	public syscatTriggers(int in_tableId, int in_seqno, int in_triggerId, 
    int in_tableSchemaId, int in_triggerSchemaId, 
    String in_triggerName, 
    String in_event, 
    String in_time, 
    String in_granularity, 
    byte in_isColumnListImplicit, 
    byte in_isAtomic, 
    String in_oldRowValue, 
    String in_newRowValue, 
    String in_oldTableValue, 
    String in_newTableValue, 
    dtDateTime in_creation, 
    String in_searchCondition) {
		        m_tableId = in_tableId;
        m_seqno = in_seqno;
        m_triggerId = in_triggerId;
        m_tableSchemaId = in_tableSchemaId;
        m_triggerSchemaId = in_triggerSchemaId;
        m_triggerName = in_triggerName;
        m_event = in_event;
        m_time = in_time;
        m_granularity = in_granularity;
        m_isColumnListImplicit = in_isColumnListImplicit;
        m_isAtomic = in_isAtomic;
        m_oldRowValue = in_oldRowValue;
        m_newRowValue = in_newRowValue;
        m_oldTableValue = in_oldTableValue;
        m_newTableValue = in_newTableValue;
        m_creation = in_creation;
        m_searchCondition = in_searchCondition;
    }
}
