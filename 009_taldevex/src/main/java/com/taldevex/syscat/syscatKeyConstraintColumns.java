/*
 * Holds one catalog row of five fields and converts it between objects, B-tree keys and byte
 * buffers. The first four int fields become the B-tree key in _POS order, and the short ordinal
 * position alone becomes the stored data. Callers rebuild a row by calling extractKeyFlds on the
 * key and extractDataFromBuffer on the data, because each method fills only its own fields.
 * genValueVector and genCSVString render all five fields as text, in the same _POS order.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class syscatKeyConstraintColumns extends syscatCatalog {

	private bufferRange
		m_range;
	int
  		m_schemaId,
		m_tableId,
		m_constraintId,
		m_columnId;
	short
		m_ordinalPosition;

	/**
	 * KEYS is the number of leading fields that go into the key: schema, table, constraint and
	 * column. FIELDS counts all five. Each _POS value is a field's index both in the key and in
	 * the genValueVector output.
	 */
	public static final int
		KEYS = 4,
		FIELDS = 5,
		schemaId_POS = 0,
		tableId_POS = 1,
		constraintId_POS = 2,
		columnId_POS = 3,
		ordinalPosition_POS = 4;

	public final int getColumnId() {
		 return m_columnId;
	}
	public final int getConstraintId() {
		 return m_constraintId;
	}
	/**
	 * The page id comes from the header-page lookup, called with this class's constant argument.
	 * No instance state is read.
	 */
	public int getInternalPageId() throws dbexcpException {
		return (syscatHeaderPageStatic.getSystemCatalogInternalPageId(10));
	}
	public final int getSchemaId() {
		 return m_schemaId;
	}
	public final int getTableId() {
		 return m_tableId;
	}
	public final short getOrdinalPosition() {
		 return m_ordinalPosition;
	}
	/**
	 * Every field stays zero until the put methods, the extract methods or the full constructor
	 * set it.
	 */
	public syscatKeyConstraintColumns() {

	}
	public final void putColumnId(int columnId) {
		m_columnId = columnId;
	}
	public final void putConstraintId(int constraintId) {
		m_constraintId = constraintId;
	}
	public final void putSchemaId(int schemaId) {
		m_schemaId = schemaId;
	}
	public final void putTableId(int tableId) {
		m_tableId = tableId;
	}
	public syscatKeyConstraintColumns(
						int schemaId,
						int tableId,
						int constraintId,
						int columnId,
						short ordinalPosition) {

		m_schemaId = schemaId;
		m_tableId = tableId;
		m_constraintId = constraintId;
		m_columnId = columnId;
		m_ordinalPosition = ordinalPosition;

	}
	public final void putOrdinalPosition(short ordinalPosition) {
		m_ordinalPosition = ordinalPosition;
	}
	public final btreeKey constructKey() throws dbexcpException {

		btreeKey	key;

		key = new btreeKey();

		// schemaId__POS
		key.addIntElement(m_schemaId);
		// tableId_POS
		key.addIntElement(m_tableId);
		// constraintId__POS
		key.addIntElement(m_constraintId);
		// columnId__POS
		key.addIntElement(m_columnId);

		return key;
	}
	/**
	 * Builds a key prefix of the first n ints, for n from 1 to 3. Zero, a negative value, or 4 and
	 * up all give the full four-element key. Example: partialKeys 2 is decremented to 1, schemaId
	 * and tableId are added, and the check against 1 returns.
	 */
	public final btreeKey constructKey(int partialKeys) throws dbexcpException {
		btreeKey	key;

		key = new btreeKey();

		if(partialKeys <= 0) {
			return constructKey();
		}

		partialKeys--;

		// schemaId__POS
		key.addIntElement(m_schemaId);
		if(partialKeys == 0)
			return key;
		// tableId_POS
		key.addIntElement(m_tableId);
		if(partialKeys == 1)
			return key;
		// constraintId__POS
		key.addIntElement(m_constraintId);
		if(partialKeys == 2)
			return key;
		// columnId__POS
		key.addIntElement(m_columnId);
		if(partialKeys == 3)
			return key;


		return key;
	}
	/**
	 * Reads indexes 0 to 3, so the key must hold at least four int elements in constructKey order.
	 * The ordinal position is untouched here and comes only from extractDataFromBuffer.
	 */
	public final void extractKeyFlds(btreeKey key) throws dbexcpException {

		// schemaId__POS
		m_schemaId = key.getIntElement(schemaId_POS);
		// tableId_POS
		m_tableId = key.getIntElement(tableId_POS);
		// constraintId__POS
		m_constraintId = key.getIntElement(constraintId_POS);
		// columnId__POS
		m_columnId = key.getIntElement(columnId_POS);


	}
	/**
	 * Two bytes fit exactly one short. Adding a data field needs a larger buffer and a matching
	 * read in extractDataFromBuffer.
	 */
	public final bufferRange constructData() throws dbexcpException {
		bufferRange	range;
		byte[] buffer;

		// one short: the ordinal position
		buffer = new byte[2];

		range = new bufferRange(buffer);

		bufferOutputStream os = new bufferOutputStream(range);

		os.putShort(m_ordinalPosition);

		return range;
	}
	/**
	 * Reads back the single short that constructData wrote. Any change to the write order or
	 * widths must be mirrored here.
	 */
	public final void extractDataFromBuffer(bufferRange range) throws dbexcpException {

		bufferInputStream is = new bufferInputStream(range);

		m_ordinalPosition = is.getShort();

	}
	/**
	 * The short ordinal is widened to int for Integer.toString, so 7 renders as "7".
	 */
	public collxnVector genValueVector() {
		collxnVector valueVector = new collxnVector();

		// schemaId__POS
		valueVector.addElement(Integer.toString(m_schemaId));

		// tableId_POS
		valueVector.addElement(Integer.toString(m_tableId));

		// constraintId__POS
		valueVector.addElement(Integer.toString(m_constraintId));

		// columnId__POS
		valueVector.addElement(Integer.toString(m_columnId));

		// ordinalPosition_POS
		valueVector.addElement(Integer.toString(m_ordinalPosition));

		return valueVector;
	}

	public String genCSVString() throws dbexcpException {
		return (syscatStatic.genCSVString(genValueVector()));
	}
}
