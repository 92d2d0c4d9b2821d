package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

/**
TABLE Structure:
-----------------
FIELDS: schemaId, viewName, viewId, isUpdateable, checkOption, viewDefinition
KEYS: (schemaId, viewName)

*/

public class syscatViews extends syscatCatalog
{
	private bufferRange m_range;
	
	// Fields of Views:
	int m_schemaId;
	String m_viewName;
	int m_viewId;
	byte m_isUpdateable;
	String m_checkOption;
	String m_viewDefinition;
	
	/**
	 * Only schemaId and viewName form the key; the other four columns live in the data part
	 * written by constructData.
	 */
	public static final int KEYS = 2;			// total index fields
	public static final int FIELDS = 6;		// total fields including the ones that are both index and data
	
	public static final int schemaId_POS = 0;
	public static final int viewName_POS = 1;
	public static final int viewId_POS = 2;
	public static final int isUpdateable_POS = 3;
	public static final int checkOption_POS = 4;
	public static final int viewDefinition_POS = 5;
	
	public final byte getIsUpdateable() {return m_isUpdateable;}
	
	public int getInternalPageId() throws dbexcpException
	{
		return syscatHeaderPageStatic.getSystemCatalogInternalPageId(27);
	}//getInternalPageId().

	public final int getSchemaId() {return m_schemaId;}
	public final int getViewId() {return m_viewId;}
	public syscatViews() {}
	public final void putIsUpdateable(byte p_isUpdateable) {m_isUpdateable = p_isUpdateable;}
	public final void putSchemaId(int p_schemaId) {m_schemaId = p_schemaId;}
	public final void putViewId(int p_viewId) {m_viewId = p_viewId;}
	
	/**
	* Construct the full index key.
	*/
	
	public final btreeKey constructKey()
		 throws dbexcpException
	{
		btreeKey keyObj = new btreeKey();
		keyObj.addIntElement(m_schemaId);
		keyObj.addStringElement(m_viewName);
		return keyObj;
	}
	
	/* Construct the first n-fields of the index key 
	* where n is the number of columns in the key, for example 
	*  if colCnt == 1, it will construct the first field of 
	*  the key and so on...
	*/
	
	public final btreeKey constructKey(int colCnt)
		 throws dbexcpException
	{
		btreeKey keyObj = new btreeKey();
		if (colCnt <= 0)
		{
			// construct full-key
			return constructKey();
		}
		// After this decrement colCnt 0 yields schemaId alone. Any larger value yields the full
		// key, as does zero or a negative count.
		colCnt = colCnt - 1;
		keyObj.addIntElement(m_schemaId);
		if (colCnt == 0)
			return keyObj;
		
		keyObj.addStringElement(m_viewName);
		if (colCnt == 1)
			return keyObj;
		
		return keyObj;
	}
	
	/**
	* Extract key fields from the btree key.
	*/
	public final void extractKeyFlds(btreeKey keyObj)
		 throws dbexcpException
	{
		m_schemaId = keyObj.getIntElement(schemaId_POS);
		m_viewName = keyObj.getStringElement(viewName_POS);
	}
	
	/**
	* Construct the btree data (which is stored in a bufferRange 
	* instance object).
	*/
	public final bufferRange constructData()
		 throws dbexcpException
	{
		// vpos accumulates the byte size of the data record: 5 for viewId and isUpdateable, then
		// each string's length plus its length prefix. For checkOption "CASCADED" (8 chars) and a
		// 40-char definition the buffer is 5 + 8 + sizeofVariableShort(8) + 40 +
		// sizeofVariableShort(40).
		int vpos = 0;
		int stringSize, stringSizeLength;
		stringSizeLength = stringSizeLength = 0;
		
		// int viewId and byte isUpdateable
		vpos = 5;
		
		// Variable length columns are stored with a length prefix.
		if (m_checkOption == null)
			m_checkOption = "";
		// The null check above replaces null in the field itself, so after this call
		// getCheckOption returns "" rather than null. The same holds for the view definition.
		String checkOption;
		try
		{
			// The text is encoded with the platform default charset and decoded as UTF8; the char
			// length of the result is what sizes the buffer.
			checkOption = new String(m_checkOption.getBytes("UTF8"), "UTF8");
		}
		catch (UnsupportedEncodingException e)
		{
			// An unsupported charset surfaces as a dbexcpException carrying the charset name.
			throw new dbexcpException(75001, new Object[]{"UTF8"});
		}
		stringSize = checkOption.length();
		vpos = vpos + (stringSize + bufferRange.sizeofVariableShort(stringSize));
		
		if (m_viewDefinition == null)
			m_viewDefinition = "";
		String viewDefinition;
		try
		{
			viewDefinition = new String(m_viewDefinition.getBytes("UTF8"), "UTF8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new dbexcpException(75001, new Object[]{"UTF8"});
		}
		stringSize = viewDefinition.length();
		
		// vpos already holds the fixed part and checkOption; the size of viewDefinition is added
		// only here.
		byte[] s0 = new byte[vpos + (stringSize + bufferRange.sizeofVariableShort(stringSize))];
		bufferRange rcdHdrRng = new bufferRange(s0);
		bufferOutputStream bufOutStrm = new bufferOutputStream(rcdHdrRng);
		
		// The write order viewId, isUpdateable, checkOption, viewDefinition must match the read
		// order in extractDataFromBuffer and the sizing above.
		bufOutStrm.putInt(m_viewId);
		bufOutStrm.putByte(m_isUpdateable);
		
		bufOutStrm.putBufferWithLength(new bufferRange(checkOption));
		bufOutStrm.putBufferWithLength(new bufferRange(viewDefinition));
		return rcdHdrRng;
		
	}
	
	public final void extractDataFromBuffer(bufferRange inpBuffer) 
		 throws dbexcpException
   	{
		
		// Only the data columns are read back; schemaId and viewName come from the key through
		// extractKeyFlds.
		bufferInputStream bufInStrm = new bufferInputStream(inpBuffer);
		m_viewId = bufInStrm.getInt();
		m_isUpdateable = bufInStrm.getByte();
		m_checkOption = bufInStrm.getBufferWithLength().convertToString();
		m_viewDefinition = bufInStrm.getBufferWithLength().convertToString();
		return ;
	}
	
	/**
	* Generate a vector of strings, one per column.
	*/
	public collxnVector genValueVector()
	{
		collxnVector cVector = new collxnVector();
		
		cVector.addElement(Integer.toString(m_schemaId));
		
		cVector.addElement(m_viewName);
		cVector.addElement(Integer.toString(m_viewId));
		
		// Zero shows as FALSE; any non-zero byte shows as TRUE.
		cVector.addElement(m_isUpdateable == 0? "FALSE":"TRUE" );
		cVector.addElement(m_checkOption);
		cVector.addElement(m_viewDefinition);
		return cVector;
	}
	
	public String genCSVString()
		 throws dbexcpException
	{
		return syscatStatic.genCSVString(genValueVector());
	}
	
	public final String getCheckOption() 	{return m_checkOption;}
	public final String getViewDefinition() {return m_viewDefinition;}
	public final String getViewName() {return m_viewName;}
	public final void putCheckOption(String p_checkOption) {m_checkOption = p_checkOption;}
	public final void putViewDefinition(String p_viewDefinition) {m_viewDefinition = p_viewDefinition;}
	public final void putViewName(String p_viewName) {m_viewName = p_viewName;}
	
	
	// Constructor
	public syscatViews( int p_schemaId, String p_viewName, int p_viewId, byte p_isUpdateable,
		String p_checkOption, String p_viewDefinition)
	{
		m_schemaId = p_schemaId;
		m_viewName = p_viewName;
		m_viewId = p_viewId;
		m_isUpdateable = p_isUpdateable;
		m_checkOption = p_checkOption;
		m_viewDefinition = p_viewDefinition;
	}
	
}
