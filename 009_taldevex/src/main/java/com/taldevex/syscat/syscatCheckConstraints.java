/*
 * Maps one row of the check-constraint catalog to and from a B-tree entry for the syscatCatalog
 * base class. The key is three ints (schema, table and constraint id), and the data part is the
 * check text with a length prefix. The base class builds keys with constructKey and appends
 * constructData when inserting or updating. On reads it calls extractKeyFlds and then
 * extractDataFromBuffer.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

/**
 Class definition for the CHECK_CONSTRAINTS system catalog table.
*/

public class syscatCheckConstraints extends syscatCatalog
{
public final int getConstraintId() {
	return m_constraintId;
}
/**
 * Catalog number 12 is resolved through the header page to the internal page id that every
 * base-class index operation uses.
 */
public int getInternalPageId() throws dbexcpException {
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(12);
}
public final int getSchemaId() {
	return m_schemaId;
}
public final int getTableId() {
	return m_tableId;
}
private bufferRange m_range;
// KEYS
int m_schemaId;
int m_tableId;
int m_constraintId;
// FIELDS
String m_checkText;
/**
 * The _POS values index the columns: the keys sit at 0, 1 and 2 and the check text at 3.
 */
public final static int KEYS = 3;
public final static int FIELDS = 4;

public final static int schemaId_POS = KEYS - 3;
public final static int tableId_POS = KEYS - 2;
public final static int constraintId_POS = KEYS - 1;
public final static int checkText_POS = FIELDS - 1;

public syscatCheckConstraints(){
}
public final void putConstraintId(int constraintId){
	m_constraintId=constraintId;
}
public final void putSchemaId(int schemaId){
	m_schemaId=schemaId;
}
public final void putTableId(int tableId){
	m_tableId=tableId;
}
public final btreeKey constructKey() throws dbexcpException {
	btreeKey tKey; 
	tKey = new btreeKey();
	tKey.addIntElement(m_schemaId);
	tKey.addIntElement(m_tableId);
	tKey.addIntElement(m_constraintId);

	return (tKey);
}
/**
 * 
 *@param i
 */
public final btreeKey constructKey(int i) throws dbexcpException {
	btreeKey tKey;
	tKey = new btreeKey();

	if (i <= 0) {
		return (constructKey());
	}

	// This builds a prefix key for partial lookups. After the decrement, 1 gives schemaId alone, 2
	// adds tableId, and 3 or more gives all three; zero or negative returns the full key.
	i--;
	tKey.addIntElement(m_schemaId);
	if ( i == 0) { return tKey; }

	tKey.addIntElement(m_tableId);
	if ( i == 1) { return tKey; }

	tKey.addIntElement(m_constraintId);
	if ( i == 2) { return tKey; }
	return (tKey);
}
/**
 * 
 *@param btkey
 */
public final void extractKeyFlds(btreeKey btkey) throws dbexcpException {
	m_schemaId=btkey.getIntElement(syscatCheckConstraints.schemaId_POS);
	m_tableId=btkey.getIntElement(syscatCheckConstraints.tableId_POS);
	m_constraintId=btkey.getIntElement(syscatCheckConstraints.constraintId_POS);
}
public final bufferRange constructData() throws dbexcpException {
	int tmpstatic = 0;
	int clen = 0;
	String checkText;
	bufferRange returnRange;
	// A null text is stored as an empty string, and the field itself keeps that empty string
	// afterwards.
	if (m_checkText == null) {
		m_checkText = "";
	}
	try {
		// Round-trips the text through UTF8 bytes. A missing UTF8 charset becomes error 75001.
		checkText = new String(m_checkText.getBytes("UTF8"), "UTF8");
	} catch(UnsupportedEncodingException e) {
		throw new dbexcpException(75001, new Object[] {"UTF8"});
	}
	
	clen = checkText.length();
	// The size is the text length plus room for the variable-length short prefix. For a
	// 3-character text that is 3 + sizeofVariableShort(3); tmpstatic adds nothing.
	byte myByte [] = new byte[ clen + 
		tmpstatic + 
		bufferRange.sizeofVariableShort(clen)
	];
	returnRange = new bufferRange(myByte);
	new bufferOutputStream(returnRange).putBufferWithLength(new bufferRange(checkText));
	return returnRange;
}
public final void extractDataFromBuffer(bufferRange bfrange ) throws dbexcpException {
	// Reads the length-prefixed buffer in the layout constructData writes.
	m_checkText = new bufferInputStream(bfrange).getBufferWithLength().convertToString();
}
public collxnVector genValueVector() {
	collxnVector csv = new collxnVector();

	// Do Not translate the IDs to names here.
	csv.addElement(Integer.toString(this.getSchemaId())); // 0) SchemaId
	csv.addElement(Integer.toString(this.getTableId()));	// 1) TableId
	csv.addElement(Integer.toString(this.getConstraintId()));	// 2) ConstraintId
	csv.addElement(this.getCheckText());	// 3) CheckText

	return (csv);
}
public String genCSVString() throws dbexcpException
{
	return(syscatStatic.genCSVString(genValueVector()));
}
public final String getCheckText(){
	return m_checkText;
}
public syscatCheckConstraints(int schemaId, int tableId, int constraintId, String checkText)
{
	m_schemaId=schemaId;
	m_tableId=tableId;
	m_constraintId=constraintId;
	m_checkText=checkText;
}
public final void putCheckText(String checkText){
	m_checkText=checkText;
}
}
