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
 * Class to store entries in the users system catalog table
 * <p>
 * Fields:
 * <br>
 * 	0. userName(s)
 * <br>
 * 	1. userId(i)
 * <br>
 * 	2. Password(s)
 * <br>
 * 	3. Creation(dt)
 * <br>
 * 	4. DefaultPath(s)
 * <br>
 * 	5. DefaultRoleName(s)
 * <br>
 *
 */
public class syscatUsers extends syscatCatalog {
    
    // Private members    
    private bufferRange             m_range;

    // Instance data

    /**
     * userName field
     * @see #KEYS
     */
    String m_userName;
    
    /**
     * userId field
     */
    int m_userId;
    
    /**
     * Password field
     */
    String m_Password;
    
    /**
     * Creation field
     */
    dtDateTime          m_Creation;
    
    /**
     * DefaultPath field
     */
    String m_DefaultPath;
    
    /**
     * DefaultRoleName field
     */
    String m_DefaultRoleName;
    
    /**
     * Key count
     */
    public static final int KEYS = 1;
    
    /**
     * Field count
     */
    public static final int FIELDS = 6;
    
    /**
     * userName field position
     */
    public static final int userName_POS = 0;

    /**
     * userId field position
     */
    public static final int userId_POS = 1;

    /**
     * Password field position
     */
    public static final int Password_POS = 2;

    /**
     * Creation field position
     */
    public static final int Creation_POS = 3;

    /**
     * DefaultPath field position
     */
    public static final int DefaultPath_POS = 4;

    /**
     * DefaultRoleName field position
     */
    public static final int DefaultRoleName_POS = 5;

    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(7);
    }
    /**
     * Returns the userId field
     *
     * @return  value of type int
     */
    public final int getUserId() {
       return m_userId;
    }
    /**
	 * No argument construtor.
	 */
	public syscatUsers() {
    }
    /**
     * Sets the value of the userId field
     *
     * @param  in_val	value of type int
     */
    public final void putUserId(int in_val) {
        m_userId = in_val;
    } 
    /**
	 * Construct a key from the object's current data
     * @return	key
     * @exception	dbexcpException	
     */
	public final btreeKey constructKey() throws dbexcpException {
		btreeKey	key = new btreeKey();
        
        // Key field 0:
        key.addStringElement(m_userName);		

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
        key.addStringElement(m_userName);		
        if (numParts == 0) {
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

        // key 0: userName

        m_userName = key.getStringElement(userName_POS);
    }
    
    /**
     * Construct a data range from the data array
     * @return		data range
     * @exception	dbexcpException	
     */
    public final bufferRange constructData() throws dbexcpException {

        String temp_Password = null;
        String temp_DefaultPath = null;
        String temp_DefaultRoleName = null;
        
        // calculate the size of data

        // size of userId
        
        int size = 4;
        
        // size of Password
        
        if (m_Password == null) {
            // substitute an empty string for null
            m_Password = "";
        }

        // normalize the string to UTF8
        try {
            temp_Password = new String(
                m_Password.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_Password_length = temp_Password.length();
        
        // string length plus its length prefix
        size += (
            temp_Password_length + 
            bufferRange.sizeofVariableShort(temp_Password_length) 
        );
        
        // size of Creation
        
        
        int temp_Creation_length = m_Creation.getBufferRange().getLength();
        
        
        size += (
            temp_Creation_length + 
            bufferRange.sizeofVariableShort(temp_Creation_length)
        );
        
        // size of DefaultPath
        
        if (m_DefaultPath == null) {
            // substitute an empty string for null
            m_DefaultPath = "";
        }

        // normalize the string to UTF8
        try {
            temp_DefaultPath = new String(
                m_DefaultPath.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_DefaultPath_length = temp_DefaultPath.length();
        
        // string length plus its length prefix
        size += (
            temp_DefaultPath_length + 
            bufferRange.sizeofVariableShort(temp_DefaultPath_length) 
        );
        
        // size of DefaultRoleName
        
        if (m_DefaultRoleName == null) {
            // substitute an empty string for null
            m_DefaultRoleName = "";
        }

        // normalize the string to UTF8
        try {
            temp_DefaultRoleName = new String(
                m_DefaultRoleName.getBytes("UTF8"), 
                "UTF8"
            );
            
        } catch(UnsupportedEncodingException e) {
            // Cannot use the UTF8 encoding
            throw new dbexcpException(
                75001, 
                new Object[] { "UTF8" }
            );
        }

        int temp_DefaultRoleName_length = temp_DefaultRoleName.length();
        
        // string length plus its length prefix
        size += (
            temp_DefaultRoleName_length + 
            bufferRange.sizeofVariableShort(temp_DefaultRoleName_length) 
        );
        
        // allocate the data array
        
        byte [] data = new byte[size];
        
        // instantiate bufferRange,
        // which will point to the allocated byte array
        bufferRange	data_br = new bufferRange(data);
        
        // now use outputStream to store the fields from local data
        
        // use bufferOutputStream to store fields
        bufferOutputStream	bos = new bufferOutputStream(data_br);

        // store userId
        bos.putInt(m_userId);
        
        // store Password
        
        bos.putBufferWithLength(
            new bufferRange (temp_Password)
        );
        
        // store Creation
        
        bos.putBufferWithLength(m_Creation.getBufferRange());
        

        // store DefaultPath
        
        bos.putBufferWithLength(
            new bufferRange (temp_DefaultPath)
        );
        
        // store DefaultRoleName
        
        bos.putBufferWithLength(
            new bufferRange (temp_DefaultRoleName)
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
        
        // field 1: userId
        m_userId = bis.getInt();
        
        // field 2: Password

        m_Password = 
            bis.getBufferWithLength().convertToString();
        
        // field 3: Creation

        m_Creation = new dtDateTime();

        m_Creation.setBufferRange(bis.getBufferWithLength());
        
        
        // field 4: DefaultPath

        m_DefaultPath = 
            bis.getBufferWithLength().convertToString();
        
        // field 5: DefaultRoleName

        m_DefaultRoleName = 
            bis.getBufferWithLength().convertToString();
        
    }

    /**
     * Generate the collxnVector of value string representations
     */
    public collxnVector genValueVector() {
        collxnVector temp_vector = new collxnVector();
        
        // userName

        temp_vector.addElement(m_userName);

        // userId

        temp_vector.addElement(
            Integer.toString(m_userId)
        );

        // Password

        temp_vector.addElement(m_Password);

        // Creation

        temp_vector.addElement(m_Creation.toString());

        // DefaultPath

        temp_vector.addElement(m_DefaultPath);

        // DefaultRoleName

        temp_vector.addElement(m_DefaultRoleName);

        return temp_vector;        
    }    

    
    /**
     * Returns the Creation field
     *
     * @return  value of type dtDateTime
     */
    public final dtDateTime getCreation() {
       return m_Creation;
    }
    /**
     * Sets the value of the Creation field
     *
     * @param  in_val	value of type dtDateTime
     */
    public final void putCreation(dtDateTime in_val) {
        m_Creation = in_val;
    } 
    /**
     * Generate csv string of value string representations
     * @exception dbexcpException   
     */
    public String genCSVString() throws dbexcpException {
        return syscatStatic.genCSVString(genValueVector());
    }
    
    /**
     * Returns the DefaultPath field
     *
     * @return  value of type String
     */
    public final String getDefaultPath() {
       return m_DefaultPath;
    }
    /**
     * Returns the DefaultRoleName field
     *
     * @return  value of type String
     */
    public final String getDefaultRoleName() {
       return m_DefaultRoleName;
    }
    /**
     * Returns the Password field
     *
     * @return  value of type String
     */
    public final String getPassword() {
       return m_Password;
    }
    /**
     * Returns the userName field
     *
     * @return  value of type String
     */
    public final String getUserName() {
       return m_userName;
    }
    /**
     * Sets the value of the DefaultPath field
     *
     * @param  in_val	value of type String
     */
    public final void putDefaultPath(String in_val) {
        m_DefaultPath = in_val;
    } 
    /**
     * Sets the value of the DefaultRoleName field
     *
     * @param  in_val	value of type String
     */
    public final void putDefaultRoleName(String in_val) {
        m_DefaultRoleName = in_val;
    } 
    /**
     * Sets the value of the Password field
     *
     * @param  in_val	value of type String
     */
    public final void putPassword(String in_val) {
        m_Password = in_val;
    } 
    /**
     * Sets the value of the userName field
     *
     * @param  in_val	value of type String
     */
    public final void putUserName(String in_val) {
        m_userName = in_val;
    } 
    /**
	 * Full arguments constructor.
	 */
	public syscatUsers(String in_userName, 
    int in_userId, 
    String in_Password, 
    dtDateTime in_Creation, 
    String in_DefaultPath, 
    String in_DefaultRoleName) {
		        m_userName = in_userName;
        m_userId = in_userId;
        m_Password = in_Password;
        m_Creation = in_Creation;
        m_DefaultPath = in_DefaultPath;
        m_DefaultRoleName = in_DefaultRoleName;
    }
}
