/*
 * Holds one catalog row of eleven fields that link a constraint to a referenced schema, table and
 * index. Three ints (constraint schema, table and id) form the B-tree key. The other eight fields,
 * of mixed int, short and byte widths, are packed into a 23-byte data buffer. extractKeyFlds and
 * extractDataFromBuffer each restore only their own part. genValueVector renders every field as
 * text in _POS order for genCSVString.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class syscatReferentialConstraints extends syscatCatalog {

	private bufferRange
		m_range;
	int
  		m_constraintSchemaId,
		m_constraintTableId,
		m_constraintId,
		m_constraintIndexId,
		m_referenceSchemaId,
		m_referenceTableId,
		m_referenceIndexId;
	short
		m_referenceColumnCount;
	byte
		m_matchOption;
	short
		m_updateRule,
		m_deleteRule;

	/**
	 * Positions 0 to 2 are the key. Positions 3 to 10 are written to and read from the data buffer
	 * in exactly this order, so reordering the constants without changing the streams would
	 * misalign the CSV output against the stored data.
	 */
	public static final int
		KEYS = 3,
		FIELDS = 11,
		constraintSchemaId_POS = 0,
		constraintTableId_POS = 1,
		constraintId_POS = 2,
		constraintIndexId_POS = 3,
		referenceSchemaId_POS = 4,
		referenceTableId_POS = 5,
		referenceIndexId_POS = 6,
		referenceColumnCount_POS = 7,
		matchOption_POS = 8,
		updateRule_POS = 9,
		deleteRule_POS = 10;

	/**
	 * The match option is stored as a single byte. genValueVector shows it as "FALSE" when it is 0
	 * and "TRUE" for any other value.
	 */
	public final byte getMatchOption() {
		 return m_matchOption;
	}
	public final int getConstraintId() {
		 return m_constraintId;
	}
	public final int getConstraintIndexId() {
		 return m_constraintIndexId;
	}
	public final int getConstraintSchemaId() {
		 return m_constraintSchemaId;
	}
	public final int getConstraintTableId() {
		 return m_constraintTableId;
	}
	public int getInternalPageId() throws dbexcpException {
		return (syscatHeaderPageStatic.getSystemCatalogInternalPageId(11));
	}
	public final int getReferenceIndexId() {
		 return m_referenceIndexId;
	}
	public final int getReferenceSchemaId() {
		 return m_referenceSchemaId;
	}
	public final int getReferenceTableId() {
		 return m_referenceTableId;
	}
	public final short getDeleteRule() {
		 return m_deleteRule;
	}
	public final short getReferenceColumnCount() {
		 return m_referenceColumnCount;
	}
	public final short getUpdateRule() {
		 return m_updateRule;
	}
	/**
	 * Every field stays zero until it is set.
	 */
	public syscatReferentialConstraints() {

	}
	public final void putMatchOption(byte matchOption) {
		m_matchOption = matchOption;
	}
	public final void putConstraintId(int constraintId) {
		m_constraintId = constraintId;
	}
	public final void putConstraintIndexId(int constraintIndexId) {
		m_constraintIndexId = constraintIndexId;
	}
	public final void putConstraintSchemaId(int constraintSchemaId) {
		m_constraintSchemaId = constraintSchemaId;
	}
	public final void putConstraintTableId(int constraintTableId) {
		m_constraintTableId = constraintTableId;
	}
	public final void putReferenceIndexId(int referenceIndexId) {
		m_referenceIndexId = referenceIndexId;
	}
	public final void putReferenceSchemaId(int referenceSchemaId) {
		m_referenceSchemaId = referenceSchemaId;
	}
	public final void putReferenceTableId(int referenceTableId) {
		m_referenceTableId = referenceTableId;
	}
	/**
	 * Parameters follow _POS order, and their widths (int, short, byte) match what constructData
	 * writes.
	 */
	public syscatReferentialConstraints(
						int constraintSchemaId,
						int constraintTableId,
						int constraintId,
						int constraintIndexId,
						int referenceSchemaId,
						int referenceTableId,
						int referenceIndexId,
						short referenceColumnCount,
						byte matchOption,
						short updateRule,
						short deleteRule) {

		m_constraintSchemaId = constraintSchemaId;
		m_constraintTableId = constraintTableId;
		m_constraintId = constraintId;
		m_constraintIndexId = constraintIndexId;
		m_referenceSchemaId = referenceSchemaId;
		m_referenceTableId = referenceTableId;
		m_referenceIndexId = referenceIndexId;
		m_referenceColumnCount = referenceColumnCount;
		m_matchOption = matchOption;
		m_updateRule = updateRule;
		m_deleteRule = deleteRule;

	}
	public final void putDeleteRule(short deleteRule) {
		m_deleteRule = deleteRule;
	}
	public final void putReferenceColumnCount(short referenceColumnCount) {
		m_referenceColumnCount = referenceColumnCount;
	}
	public final void putUpdateRule(short updateRule) {
		m_updateRule = updateRule;
	}
	public final btreeKey constructKey() throws dbexcpException {

		btreeKey	key;

		key = new btreeKey();

		// constraintSchemaId_POS
		key.addIntElement(m_constraintSchemaId);
		// constraintTableId_POS
		key.addIntElement(m_constraintTableId);
		// constraintId_POS
		key.addIntElement(m_constraintId);

		return key;
	}
	/**
	 * Returns a prefix of the three-int key. 1 gives the schema only and 2 gives schema and table,
	 * while zero, a negative value, or 3 and up give the full key. Example: partialKeys 1 is
	 * decremented to 0 and returns right after the schema id.
	 */
	public final btreeKey constructKey(int partialKeys) throws dbexcpException {
		btreeKey	key;

		key = new btreeKey();

		if(partialKeys <= 0) {
			return constructKey();
		}

		partialKeys--;

		// constraintSchemaId_POS
		key.addIntElement(m_constraintSchemaId);
		if(partialKeys == 0)
			return key;
		// constraintTableId_POS
		key.addIntElement(m_constraintTableId);
		if(partialKeys == 1)
			return key;
		// constraintId_POS
		key.addIntElement(m_constraintId);
		if(partialKeys == 2)
			return key;


		return key;
	}
	/**
	 * Reads indexes 0 to 2 as ints. The eight data fields are left for extractDataFromBuffer.
	 */
	public final void extractKeyFlds(btreeKey key) throws dbexcpException {

		// constraintSchemaId_POS
		m_constraintSchemaId = key.getIntElement(constraintSchemaId_POS);
		// constraintTableId_POS
		m_constraintTableId = key.getIntElement(constraintTableId_POS);
		// constraintId_POS
		m_constraintId = key.getIntElement(constraintId_POS);


	}
	/**
	 * The 23 bytes are 4 ints × 4 = 16, plus a 2-byte short, a 1-byte option, and two 2-byte
	 * shorts. Changing any field's width means resizing this buffer and changing the matching
	 * read.
	 */
	public final bufferRange constructData() throws dbexcpException {
		bufferRange	range;
		byte[] buffer;

		// four ints, a short, a byte and two shorts
		buffer = new byte[23];

		range = new bufferRange(buffer);

		bufferOutputStream os = new bufferOutputStream(range);

		os.putInt(m_constraintIndexId);

		os.putInt(m_referenceSchemaId);

		os.putInt(m_referenceTableId);

		os.putInt(m_referenceIndexId);

		os.putShort(m_referenceColumnCount);

		os.putByte(m_matchOption);

		os.putShort(m_updateRule);

		os.putShort(m_deleteRule);

		return range;
	}
	/**
	 * Reads follow the same sequence and widths as constructData. Reading one field at the wrong
	 * width would shift every later field.
	 */
	public final void extractDataFromBuffer(bufferRange range) throws dbexcpException {

		bufferInputStream is = new bufferInputStream(range);

		m_constraintIndexId = is.getInt();

		m_referenceSchemaId = is.getInt();

		m_referenceTableId = is.getInt();

		m_referenceIndexId = is.getInt();

		m_referenceColumnCount = is.getShort();

		// This single-byte read sits between the column-count short and the update-rule short,
		// matching where putByte wrote it.
		m_matchOption = is.getByte();

		m_updateRule = is.getShort();

		m_deleteRule = is.getShort();

	}
	/**
	 * Every field becomes a decimal string except matchOption, which becomes "FALSE" or "TRUE".
	 * For example, a byte of 1 gives "TRUE".
	 */
	public collxnVector genValueVector() {
		collxnVector valueVector = new collxnVector();

		// constraintSchemaId_POS
		valueVector.addElement(Integer.toString(m_constraintSchemaId));

		// constraintTableId_POS
		valueVector.addElement(Integer.toString(m_constraintTableId));

		// constraintId_POS
		valueVector.addElement(Integer.toString(m_constraintId));

		// constraintIndexId_POS
		valueVector.addElement(Integer.toString(m_constraintIndexId));

		// referenceSchemaId_POS
		valueVector.addElement(Integer.toString(m_referenceSchemaId));

		// referenceTableId_POS
		valueVector.addElement(Integer.toString(m_referenceTableId));

		// referenceIndexId_POS
		valueVector.addElement(Integer.toString(m_referenceIndexId));

		// referenceColumnCount_POS
		valueVector.addElement(Integer.toString(m_referenceColumnCount));

		// matchOption_POS
		valueVector.addElement((m_matchOption == 0 ? "FALSE" : "TRUE"));

		// updateRule_POS
		valueVector.addElement(Integer.toString(m_updateRule));

		// deleteRule_POS
		valueVector.addElement(Integer.toString(m_deleteRule));

		return valueVector;
	}

	public String genCSVString() throws dbexcpException {
		return (syscatStatic.genCSVString(genValueVector()));
	}

}
