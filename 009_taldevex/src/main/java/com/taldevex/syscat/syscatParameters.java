/*
 * Holds one catalog row of nine fields and converts it between objects, B-tree keys and byte
 * buffers. The first five fields form the key: three ints, a String name, then an int type, so the
 * key mixes int and string elements. Mode, code, length and scale are packed as four ints into a
 * 16-byte data buffer. extractKeyFlds and extractDataFromBuffer each restore only their own part,
 * so both are needed to rebuild a full row. genValueVector lists all nine fields in _POS order for
 * CSV output.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class syscatParameters extends syscatCatalog {

	private bufferRange
		m_range;
	int
  		m_schemaId,
		m_routineId,
		m_ordinalPosition;
	String
		m_parameterName;
	int
		m_parameterType,
		m_parameterMode,
		m_parameterCode,
		m_parameterLength,
		m_parameterScale;

	/**
	 * Positions 0 to 4 index the key elements, with index 3 the only string. Positions 5 to 8 are
	 * the data buffer fields, in the order they are written. All nine positions also index the
	 * genValueVector output.
	 */
	public static final int
		KEYS = 5,
		FIELDS = 9,
		schemaId_POS = 0,
		routineId_POS = 1,
		ordinalPosition_POS = 2,
		parameterName_POS = 3,
		parameterType_POS = 4,
		parameterMode_POS = 5,
		parameterCode_POS = 6,
		parameterLength_POS = 7,
		parameterScale_POS = 8;

	public int getInternalPageId() throws dbexcpException {
		return (syscatHeaderPageStatic.getSystemCatalogInternalPageId(16));
	}
	public final int getOrdinalPosition() {
		 return m_ordinalPosition;
	}
	public final int getParameterCode() {
		 return m_parameterCode;
	}
	public final int getParameterLength() {
		 return m_parameterLength;
	}
	public final int getParameterMode() {
		 return m_parameterMode;
	}
	public final int getParameterScale() {
		 return m_parameterScale;
	}
	public final int getParameterType() {
		 return m_parameterType;
	}
	public final int getRoutineId() {
		 return m_routineId;
	}
	public final int getSchemaId() {
		 return m_schemaId;
	}
	/**
	 * The int fields start at zero and m_parameterName starts null until they are assigned.
	 */
	public syscatParameters() {

	}
	public final void putOrdinalPosition(int ordinalPosition) {
		m_ordinalPosition = ordinalPosition;
	}
	public final void putParameterCode(int parameterCode) {
		m_parameterCode = parameterCode;
	}
	public final void putParameterLength(int parameterLength) {
		m_parameterLength = parameterLength;
	}
	public final void putParameterMode(int parameterMode) {
		m_parameterMode = parameterMode;
	}
	public final void putParameterScale(int parameterScale) {
		m_parameterScale = parameterScale;
	}
	public final void putParameterType(int parameterType) {
		m_parameterType = parameterType;
	}
	public final void putRoutineId(int routineId) {
		m_routineId = routineId;
	}
	public final void putSchemaId(int schemaId) {
		m_schemaId = schemaId;
	}
	/**
	 * Elements are appended in the order schema, routine, ordinal, name, type. That order must
	 * match the indexes extractKeyFlds reads, and the name is appended with addStringElement
	 * rather than addIntElement.
	 */
	public final btreeKey constructKey() throws dbexcpException {

		btreeKey	key;

		key = new btreeKey();

		// schemaId__POS
		key.addIntElement(m_schemaId);
		// routineId_POS
		key.addIntElement(m_routineId);
		// ordinalPosition_POS
		key.addIntElement(m_ordinalPosition);
		// parameterName_POS
		key.addStringElement(m_parameterName);
		// parameterType_POS
		key.addIntElement(m_parameterType);

		return key;
	}
	/**
	 * Returns the first n key elements for n from 1 to 4. Zero, a negative value, or 5 and up give
	 * the full key. Example: partialKeys 4 is decremented to 3, the three ints and the name are
	 * added, and the check against 3 returns before the type is added.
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
		// routineId_POS
		key.addIntElement(m_routineId);
		if(partialKeys == 1)
			return key;
		// ordinalPosition_POS
		key.addIntElement(m_ordinalPosition);
		if(partialKeys == 2)
			return key;
		// parameterName_POS
		key.addStringElement(m_parameterName);
		if(partialKeys == 3)
			return key;
		// parameterType_POS
		key.addIntElement(m_parameterType);
		if(partialKeys == 4)
			return key;


		return key;
	}
	/**
	 * Index 3 is read with getStringElement and every other index with getIntElement, mirroring
	 * how constructKey built the key.
	 */
	public final void extractKeyFlds(btreeKey key) throws dbexcpException {

		// schemaId__POS
		m_schemaId = key.getIntElement(schemaId_POS);
		// routineId_POS
		m_routineId = key.getIntElement(routineId_POS);
		// ordinalPosition_POS
		m_ordinalPosition = key.getIntElement(ordinalPosition_POS);
		// parameterName_POS
		m_parameterName = key.getStringElement(parameterName_POS);
		// parameterType_POS
		m_parameterType = key.getIntElement(parameterType_POS);


	}
	/**
	 * Sixteen bytes hold four 4-byte ints. The write order here (mode, code, length, scale) is the
	 * read order in extractDataFromBuffer.
	 */
	public final bufferRange constructData() throws dbexcpException {
		bufferRange	range;
		byte[] buffer;

		// four ints: mode, code, length, scale
		buffer = new byte[16];

		range = new bufferRange(buffer);

		bufferOutputStream os = new bufferOutputStream(range);

		os.putInt(m_parameterMode);

		os.putInt(m_parameterCode);

		os.putInt(m_parameterLength);

		os.putInt(m_parameterScale);

		return range;
	}
	/**
	 * Four sequential getInt calls fill the non-key fields. The key fields keep whatever values
	 * they already had.
	 */
	public final void extractDataFromBuffer(bufferRange range) throws dbexcpException {

		bufferInputStream is = new bufferInputStream(range);

		m_parameterMode = is.getInt();

		m_parameterCode = is.getInt();

		m_parameterLength = is.getInt();

		m_parameterScale = is.getInt();

	}
	/**
	 * All nine fields are listed in _POS order. m_parameterName is added as the String itself,
	 * while every int is converted with Integer.toString.
	 */
	public collxnVector genValueVector() {
		collxnVector valueVector = new collxnVector();

		// schemaId__POS
		valueVector.addElement(Integer.toString(m_schemaId));

		// routineId_POS
		valueVector.addElement(Integer.toString(m_routineId));

		// ordinalPosition_POS
		valueVector.addElement(Integer.toString(m_ordinalPosition));

		// parameterName_POS
		valueVector.addElement(m_parameterName);

		// parameterType_POS
		valueVector.addElement(Integer.toString(m_parameterType));

		// parameterMode_POS
		valueVector.addElement(Integer.toString(m_parameterMode));

		// parameterCode_POS
		valueVector.addElement(Integer.toString(m_parameterCode));

		// parameterLength_POS
		valueVector.addElement(Integer.toString(m_parameterLength));

		// parameterScale_POS
		valueVector.addElement(Integer.toString(m_parameterScale));

		return valueVector;
	}

	public String genCSVString() throws dbexcpException {
		return (syscatStatic.genCSVString(genValueVector()));
	}
	public final String getParameterName() {
		 return m_parameterName;
	}
	/**
	 * Parameters follow _POS order, so the first five are the key fields and the last four are the
	 * data fields.
	 */
	public syscatParameters(
						int schemaId,
						int routineId,
						int ordinalPosition,
						String parameterName,
						int parameterType,
						int parameterMode,
						int parameterCode,
						int parameterLength,
						int parameterScale) {

		m_schemaId = schemaId;
		m_routineId = routineId;
		m_ordinalPosition = ordinalPosition;
		m_parameterName = parameterName;
		m_parameterType = parameterType;
		m_parameterMode = parameterMode;
		m_parameterCode = parameterCode;
		m_parameterLength = parameterLength;
		m_parameterScale = parameterScale;

	}
	public final void putParameterName(String parameterName) {
		m_parameterName = parameterName;
	}
}
