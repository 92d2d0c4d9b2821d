package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
TABLE Structure:
-----------------
FIELDS: viewSchemaId, viewId, tableSchemaId, tableId, tableColumnId
KEYS: (viewSchemaId, viewId, tableSchemaId, tableId, tableColumnId)

*/

public class syscatViewTables extends syscatCatalog
{
	private bufferRange m_range;
	
	// Fields of ViewTables:
	int m_viewSchemaId;
	int m_viewId;
	int m_tableSchemaId;
	int m_tableId;
	int m_tableColumnId;
	
	/**
	 * KEYS equals FIELDS: every column belongs to the key and none is stored as data.
	 */
	public static final int KEYS = 5;			// total index fields
	public static final int FIELDS = 5;		// total fields including the ones that are both index and data
	
	public static final int viewSchemaId_POS = 0;
	public static final int viewId_POS = 1;
	public static final int tableSchemaId_POS = 2;
	public static final int tableId_POS = 3;
	public static final int tableColumnId_POS = 4;
	
	public int getInternalPageId() throws dbexcpException
	{
		return syscatHeaderPageStatic.getSystemCatalogInternalPageId(28);
	}

	public final int getTableColumnId() {return m_tableColumnId;}
	public final int getTableId() {return m_tableId;}
	public final int getTableSchemaId() {return m_tableSchemaId;}
	public final int getViewId() {return m_viewId;}
	public final int getViewSchemaId() {return m_viewSchemaId;}
	public syscatViewTables() {}
	public final void putTableColumnId(int p_tableColumnId) {m_tableColumnId = p_tableColumnId;}
	public final void putTableId(int p_tableId) {m_tableId = p_tableId;}
	public final void putTableSchemaId(int p_tableSchemaId) {m_tableSchemaId = p_tableSchemaId;}
	public final void putViewId(int p_viewId) {m_viewId = p_viewId;}
	public final void putViewSchemaId(int p_viewSchemaId) {m_viewSchemaId = p_viewSchemaId;}

	// Constructor
	public syscatViewTables( int p_viewSchemaId, int p_viewId, int p_tableSchemaId,
		int p_tableId, int p_tableColumnId)
	{
		m_viewSchemaId = p_viewSchemaId;
		m_viewId = p_viewId;
		m_tableSchemaId = p_tableSchemaId;
		m_tableId = p_tableId;
		m_tableColumnId = p_tableColumnId;
	}

	/**
	* Construct the full index key.
	*/
	
	public final btreeKey constructKey()
		 throws dbexcpException
	{
		// Elements are added in the same order as the _POS constants, so extractKeyFlds reads each
		// one back into the field it came from.
		btreeKey keyObj = new btreeKey();
		keyObj.addIntElement(m_viewSchemaId);
		keyObj.addIntElement(m_viewId);
		keyObj.addIntElement(m_tableSchemaId);
		keyObj.addIntElement(m_tableId);
		keyObj.addIntElement(m_tableColumnId);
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
		// Zero or negative asks for the full key.
		if (colCnt <= 0)
		{
			// construct full-key
			return constructKey();
		}
		// After this decrement colCnt is the index of the last element to include: colCnt 3 gives
		// viewSchemaId, viewId and tableSchemaId. Values above 5 pass every check below and also
		// yield the full five-element key.
		colCnt = colCnt - 1;
		keyObj.addIntElement(m_viewSchemaId);
		if (colCnt == 0)
			return keyObj;
		
		keyObj.addIntElement(m_viewId);
		if (colCnt == 1)
			return keyObj;
		
		keyObj.addIntElement(m_tableSchemaId);
		if (colCnt == 2)
			return keyObj;
		
		keyObj.addIntElement(m_tableId);
		if (colCnt == 3)
			return keyObj;
		
		keyObj.addIntElement(m_tableColumnId);
		if (colCnt == 4)
			return keyObj;
		
		return keyObj;
	}
	
	/**
	* Extract key fields from the btree key.
	*/
	public final void extractKeyFlds(btreeKey keyObj)
		 throws dbexcpException
	{
		m_viewSchemaId = keyObj.getIntElement(viewSchemaId_POS);
		m_viewId = keyObj.getIntElement(viewId_POS);
		m_tableSchemaId = keyObj.getIntElement(tableSchemaId_POS);
		m_tableId = keyObj.getIntElement(tableId_POS);
		m_tableColumnId = keyObj.getIntElement(tableColumnId_POS);
	}
	
	/**
	* Construct the btree data (which is stored in a bufferRange 
	* instance object). All fields are key fields, so the data is empty.
	*/
	public final bufferRange constructData()
		 throws dbexcpException
	{
		int vpos = 0;
		int stringSize, stringSizeLength;
		int lengthSize;
		stringSizeLength = stringSizeLength = 0;
		
		// Every column is part of the key, so the data part is a zero-length buffer and the stream
		// over it is never written to.
		byte[] s0 = new byte[0];
		bufferRange rcdHdrRng = new bufferRange(s0);
		bufferOutputStream bufOutStrm = new bufferOutputStream(rcdHdrRng);
		
		return rcdHdrRng;
		
	}
	
	public final void extractDataFromBuffer(bufferRange inpBuffer) 
		 throws dbexcpException
   	{
		
		// Nothing is read here: the data part is always empty and all values arrive through
		// extractKeyFlds.
		bufferInputStream bufInStrm = new bufferInputStream(inpBuffer);
		return ;
	}
	
	/**
	* Generate a vector of strings, one per column.
	*/
	public collxnVector genValueVector()
	{
		// One string per column, in the order of the _POS positions.
		collxnVector cVector = new collxnVector();
		
		cVector.addElement(Integer.toString(m_viewSchemaId));
		cVector.addElement(Integer.toString(m_viewId));
		cVector.addElement(Integer.toString(m_tableSchemaId));
		cVector.addElement(Integer.toString(m_tableId));
		cVector.addElement(Integer.toString(m_tableColumnId));
		return cVector;
	}
	
	
	public String genCSVString()
		 throws dbexcpException
	{
		return syscatStatic.genCSVString(genValueVector());
	}
	
	
}
