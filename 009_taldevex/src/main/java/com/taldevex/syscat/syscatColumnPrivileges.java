/*
 * Maps one row of the column-privilege catalog to and from a B-tree entry for the syscatCatalog
 * base class. The key has six parts: the schema, table and column ids, the privilege type string,
 * and the grantee and grantor ids. The data part is a single grantable byte. The base class builds
 * keys with constructKey (or a prefix from constructKey(n) for lookups and deletes) and appends
 * constructData on inserts and updates. Rows it reads are filled by extractKeyFlds and then
 * extractDataFromBuffer.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 Class definition for the COLUMN_PRIVILEGES system catalog table.
*/

public class syscatColumnPrivileges extends syscatCatalog
{
public final byte getIsGrantable() {
	return m_isGrantable;
}
public final int getColumnId() {
	return m_columnId;
}
public final int getGranteeId() {
	return m_granteeId;
}
public final int getGrantorId() {
	return m_grantorId;
}
/**
 * Catalog number 13 is resolved through the header page to the internal page id used by every
 * index operation in the base class.
 */
public int getInternalPageId() throws dbexcpException {
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(13);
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
int m_columnId;
String m_privilegeType;
int m_granteeId;
int m_grantorId;
// FIELDS
byte m_isGrantable;
/**
 * The _POS values index the columns in key order: schemaId 0, tableId 1, columnId 2, privilegeType
 * 3, granteeId 4, grantorId 5, with isGrantable at 6 as the only data field.
 */
public final static int KEYS = 6;
public final static int FIELDS = 7;

public final static int schemaId_POS = KEYS - 6;
public final static int tableId_POS = KEYS - 5;
public final static int columnId_POS = KEYS - 4;
public final static int privilegeType_POS = KEYS - 3;
public final static int granteeId_POS = KEYS - 2;
public final static int grantorId_POS = KEYS - 1;
public final static int isGrantable_POS = FIELDS - 1;

public syscatColumnPrivileges(){
}
public final void putIsGrantable(byte isGrantable){
	m_isGrantable=isGrantable;
}
public final void putColumnId(int columnId){
	m_columnId=columnId;
}
public final void putGranteeId(int granteeId){
	m_granteeId=granteeId;
}
public final void putGrantorId(int grantorId){
	m_grantorId=grantorId;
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
	tKey.addIntElement(m_columnId);
	tKey.addStringElement(m_privilegeType);
	tKey.addIntElement(m_granteeId);
	tKey.addIntElement(m_grantorId);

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

	// After the decrement, i counts the parts added beyond schemaId. For example, constructKey(4)
	// returns schema, table, column and privilege type, so selectRowArray collects every grantee
	// and grantor row for that privilege. A value of 6 or more yields the full six-part key.
	i--;
	tKey.addIntElement(m_schemaId);
	if ( i == 0) { return tKey; }

	tKey.addIntElement(m_tableId);
	if ( i == 1) { return tKey; }

	tKey.addIntElement(m_columnId);
	if ( i == 2) { return tKey; }

	tKey.addStringElement(m_privilegeType);
	if ( i == 3) { return tKey; }

	tKey.addIntElement(m_granteeId);
	if ( i == 4) { return tKey; }

	tKey.addIntElement(m_grantorId);
	if ( i == 5) { return tKey; }
	return (tKey);
}
/**
 * 
 *@param btkey
 */
public final void extractKeyFlds(btreeKey btkey) throws dbexcpException {
	m_schemaId=btkey.getIntElement(syscatColumnPrivileges.schemaId_POS);
	m_tableId=btkey.getIntElement(syscatColumnPrivileges.tableId_POS);
	m_columnId=btkey.getIntElement(syscatColumnPrivileges.columnId_POS);
	// The privilege type is read as a string element at position 3, matching addStringElement in
	// both key builders. The other five key parts are ints.
	m_privilegeType=btkey.getStringElement(syscatColumnPrivileges.privilegeType_POS);
	m_granteeId=btkey.getIntElement(syscatColumnPrivileges.granteeId_POS);
	m_grantorId=btkey.getIntElement(syscatColumnPrivileges.grantorId_POS);
}
public final bufferRange constructData() throws dbexcpException {
	bufferRange returnRange;
	// a single byte holds the grantable flag
	byte myByte [] = new byte[1];
	returnRange = new bufferRange(myByte);
	// The flag is written raw. extractDataFromBuffer reads back exactly this one byte, so both
	// methods must change together if the data layout grows.
	new bufferOutputStream(returnRange).putByte(m_isGrantable);
	return returnRange;
}
public final void extractDataFromBuffer(bufferRange bfrange ) throws dbexcpException {
	m_isGrantable = new bufferInputStream(bfrange).getByte();
}
/**
 * Values come out in _POS order, with ids as decimal strings for genCSVString.
 */
public collxnVector genValueVector() {
	collxnVector csv = new collxnVector();

	// Do Not translate the IDs to names here.
	csv.addElement(Integer.toString(this.getSchemaId())); // 0) SchemaId
	csv.addElement(Integer.toString(this.getTableId()));	// 1) TableId
	csv.addElement(Integer.toString(this.getColumnId()));	// 2) ColumnId
	csv.addElement(this.getPrivilegeType());	// 3) PrivilegeType
	csv.addElement(Integer.toString(this.getGranteeId()));	// 4) GranteeId
	csv.addElement(Integer.toString(this.getGrantorId()));	// 5) GrantorId
	// Any nonzero byte reads as TRUE and only 0 as FALSE, so a stored 2 also reports TRUE.
	csv.addElement(((this.getIsGrantable() == 0)
		? "FALSE" : "TRUE"));	// 6) IsGrantable

	return (csv);
}
public String genCSVString() throws dbexcpException
{
	return(syscatStatic.genCSVString(genValueVector()));
}
public final String getPrivilegeType(){
	return m_privilegeType;
}
/**
 * Sets every key part and the flag. Rows built this way are complete for constructKey() and
 * insertRow.
 */
public syscatColumnPrivileges(int schemaId, int tableId, int columnId, String privilegeType, int granteeId, int grantorId, byte isGrantable)
{
	m_schemaId=schemaId;
	m_tableId=tableId;
	m_columnId=columnId;
	m_privilegeType=privilegeType;
	m_granteeId=granteeId;
	m_grantorId=grantorId;
	m_isGrantable=isGrantable;
}
public final void putPrivilegeType(String privilegeType){
	m_privilegeType=privilegeType;
}
}
