package com.taldevex.table;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.dt.dtNumber;
import com.taldevex.transxn.transxnBase;

import java.text.Collator;

/**
 * This is map class which contains all the information required to build
 * an actual btree index key and the data fields.
 */
public class tableIndexFieldMap {
	
	/**
	 * One column of the index: table field number, sort type (0 marks a descending column in
	 * buildBtreeKey), SQL type code and the collator used for character types.
	 */
	private class tableIndexField {
		int m_TableFieldNumber;
		int m_IndexSortType;
		int m_SQLDataType;
		Collator   m_Collator;
		
		public int getIndexSortType() {
			return m_IndexSortType;
		}

		public int getSQLDataType() {
			return m_SQLDataType;
		}

		public int getTableFieldNumber() {
			return m_TableFieldNumber;
		}

		/**
		 * Returns the collator.
		 * @return Collator
		 */
		public Collator getCollator() {
			return m_Collator;
		}

		/**
		 * @param tableFieldNumber
		 * @param indexSortType
		 * @param sqlDataType
		 * @param collator
		 */
		public tableIndexField(int tableFieldNumber, int indexSortType, int sqlDataType, Collator collator) {
			m_TableFieldNumber = tableFieldNumber;
			m_IndexSortType = indexSortType;
			m_SQLDataType = sqlDataType;
			m_Collator = collator;
		}
	}


	
	// Key fields of the index.
	private collxnVector m_KeyFieldVector = null;
	
	// The btree index instance.
	private btreeIndex m_BtreeIndex = null;
	
	// Control page ID of the table.
	private int m_ControlPageId;
	
	/**
	 * Non-key columns carried with the key. Stays null until the first addDataField call.
	 */
	private collxnVector m_DataFieldVector = null;
	
	private defIndex  m_IndexDef = null;
	

	private boolean m_IsSystemTable = false;
	
	// Reused scratch objects
	private btreeKey m_Key = null;
	private dtNumber m_DtNumber = null;
	private bufferOutputStream m_Bos = null;
	
	
	/**
	 * Constructor.
	 * 
	 * @param indexPageId
	 *            Control page ID of the table
	 * @param indexDef
	 *            Index definition.
	 * @throws dbexcpException
	 */
	public tableIndexFieldMap(
		int indexPageId,
		defIndex indexDef)
		throws dbexcpException {
		m_KeyFieldVector = new collxnVector();
		m_ControlPageId = indexPageId;
		m_IndexDef = indexDef;
		m_BtreeIndex = new btreeIndex(m_IndexDef.getControlPageId(), 
									m_ControlPageId, 
									m_IndexDef.getRootPageId(), 
									m_IndexDef.getDepth());
		// Table type 2 makes key encoding use typed int, short and long elements and plain length
		// prefixes.
		m_IsSystemTable = (m_IndexDef.getTableDef().getTableType() == 2);
		m_BtreeIndex.setIndexType(m_IndexDef.getIndexType());
		m_BtreeIndex.setNumPkeyCols(m_IndexDef.getNumPkeyColsInIndexKey());
		if (m_IndexDef.getLocale() == null) {
			// No locale, so the index has no unicode fields.
			m_BtreeIndex.setHasUnicodeFields(false);
		} 
		if(!m_IndexDef.hasDescIndexCols()){
			m_BtreeIndex.setHasDescFields(false);
		}
	}

	/**
	 *  Rebinds this map to a new control page and index definition.
	 */
	void updateIndexField(int indexPageId, defIndex indexDef) 
				throws dbexcpException {
		// A rebind may change pages but not the index; a different index id raises error 35000
		// with both ids.
		if (indexDef.getIndexId() != m_IndexDef.getIndexId()) {
			Object[] args = {"tableIndexFieldMap",
				new Integer(m_IndexDef.getIndexId()),
				new Integer(indexDef.getIndexId())};
			throw new dbexcpException(35000, args);
		}
		m_ControlPageId = indexPageId;
		m_IndexDef = indexDef;
		// A new btreeIndex is built on the new pages, so the flags set on the old instance are
		// applied again below.
		m_BtreeIndex = new btreeIndex(m_IndexDef.getControlPageId(), 
									m_ControlPageId, 
									m_IndexDef.getRootPageId(), 
									m_IndexDef.getDepth());
		m_BtreeIndex.setIndexType(m_IndexDef.getIndexType());
		m_BtreeIndex.setNumPkeyCols(m_IndexDef.getNumPkeyColsInIndexKey());
		if (m_IndexDef.getLocale() == null) {
			// No locale, so the index has no unicode fields.
			m_BtreeIndex.setHasUnicodeFields(false);
		} 
	}

	/**
	 * Delete given row from the index.
	 * 
	 * @param row
	 *            Row to be deleted.
	 * @throws dbexcpException
	 */
	void deleteRow(tableRow row) throws dbexcpException {
		// Delete keys carry no data fields. Only the key columns and, for a non-clustered index,
		// the row pointer are built.
		m_BtreeIndex.deleteKey(buildBtreeKey(row, false));
	}

	/**
	 * Build a buffer holding the data fields and add it to the key.
	 */
	private void allocateDataBufferAndAddToKey(tableRow row, int numberOfDataElements, int sizeForDataElement) 
				throws dbexcpException {
		bufferRange range;
		// sizeForDataElement must equal the bytes written below, as summed in buildBtreeKey.
		// Fields are written in m_DataFieldVector order, which must match the getNonKeyColLen(i)
		// order.
		byte[] data = new byte[sizeForDataElement];
		range = new bufferRange(data);
		// The stream is reused across calls and pointed at each new buffer.
		if (m_Bos == null) m_Bos = new bufferOutputStream(range);
		else m_Bos.init(range); 

		for (int i = 0; i < numberOfDataElements; i++) {
			int fieldNumber = ((tableIndexField)(m_DataFieldVector.elementAt(i))).getTableFieldNumber();
			bufferRange fieldValue = row.getFieldValue(fieldNumber);
			int fixedLength = m_IndexDef.getNonKeyColLen(i);
			if (fixedLength != -1) {
				// Fixed lengths 8, 4 and 2 are converted through dtNumber with SQL types 9, 4 and
				// 5 and written as long, int and short. Any other fixed length copies the raw
				// bytes.
				if (fixedLength == 8) {
					// long
					if (m_DtNumber == null) m_DtNumber = new dtNumber();
					m_DtNumber.setBufferRange(fieldValue);
					m_DtNumber.setSQLType(9);
					m_DtNumber.setExact(true);
					long x = m_DtNumber.longValue();
					m_Bos.putLong(x);
				} else if (fixedLength == 4) {
					// int
					if (m_DtNumber == null) m_DtNumber = new dtNumber();
					m_DtNumber.setBufferRange(fieldValue);
					m_DtNumber.setSQLType(4);
					m_DtNumber.setExact(true);
					int x = m_DtNumber.intValue();
					m_Bos.putInt(x);
				} else if (fixedLength == 2) {
					// short
					if (m_DtNumber == null) m_DtNumber = new dtNumber();
					m_DtNumber.setBufferRange(fieldValue);
					m_DtNumber.setSQLType(5);
					m_DtNumber.setExact(true);
					short x = m_DtNumber.shortValue();
					m_Bos.putShort(x);
				} else {
					m_Bos.putBuffer(fieldValue);
				}
			}
			else {
				// varying length
				if(m_IsSystemTable) {
					// The buffer size for this prefix is computed from the value length for system
					// tables and from length + 1 otherwise.
					m_Bos.putBufferWithLength(fieldValue);
				}	
				else {
					m_Bos.putBtreeBufferWithLength(fieldValue);
				}
			}
		}
		// m_Key must already be initialized by buildBtreeKey.
		m_Key.addData(range);
	}
	/**
	 * Add an item to data list (which is not a key field).
	 * 
	 * @param tableFieldNumber
	 *            Table field number which needs to be added.
	 */
	public void addDataField(int tableFieldNumber, int indexSortType, int sqlDataType, Collator collator) {
		if (m_DataFieldVector == null)
			m_DataFieldVector = new collxnVector();
		m_DataFieldVector.addElement(new tableIndexField(tableFieldNumber, indexSortType, sqlDataType, collator));
	}

	/**
	 * Add an item to key list.
	 * 
	 * @param tableFieldNumber
	 *            Table field number which needs to be added.
	 */
	public void addKeyField(int tableFieldNumber, int indexSortType, int sqlDataType, Collator collator) {
		m_KeyFieldVector.addElement(new tableIndexField(tableFieldNumber, indexSortType, sqlDataType, collator));
	}

	/**
	 * Build Btree key out of the given row.
	 * 
	 * @param row
	 *            Table row from where key and data items need to inserted into key.
	 * @return New key.
	 * @throws dbexcpException
	 */
	private btreeKey buildBtreeKey(tableRow row, boolean insert_stage) throws dbexcpException {
		bufferRange range;
		tableIndexField indexField;
		btreeKey key;
		int fieldNumber;
		int totalDataSize;
		int i;
		int fixedLength;
		int v_len_sizeof_value;
		collxnIEnumerator keyEntries;
		int x = -1;
		// Every call returns this same key instance, so a caller must finish with one key before
		// building the next.
		if (m_Key == null) m_Key = new btreeKey(); 
		else m_Key.reinitialize();

        key = m_Key;

		int value;
		short shortValue;
		long longValue;

		keyEntries = m_KeyFieldVector.elements();
		while (keyEntries.hasMoreElements()) {
			indexField = (tableIndexField) keyEntries.nextElement();
			fieldNumber = indexField.getTableFieldNumber();
			range = row.getFieldValue(fieldNumber);
			// For system tables, int, short and long columns (SQL types 4, 5 and 9) become typed
			// elements and skip collation and descending handling. Other types fall through.
			if (m_IsSystemTable) {
				// add the value directly to the key.
                x++;
				if (indexField.getSQLDataType() == 4) {
					if (m_DtNumber == null) m_DtNumber = new dtNumber();
					m_DtNumber.setBufferRange(range);
					m_DtNumber.setSQLType(4);
					m_DtNumber.setExact(true);
					value = m_DtNumber.intValue();				
					key.addIntElement(value);
					continue;
				} else if (indexField.getSQLDataType() == 5) {
					if (m_DtNumber == null) m_DtNumber = new dtNumber();
					m_DtNumber.setBufferRange(range);
					m_DtNumber.setSQLType(5);
					m_DtNumber.setExact(true);
					shortValue = m_DtNumber.shortValue();
					key.addShortElement(shortValue);
					continue;
				} else if (indexField.getSQLDataType() == 9) {
					if (m_DtNumber == null) m_DtNumber = new dtNumber();
					m_DtNumber.setBufferRange(range);
					m_DtNumber.setSQLType(9);
					m_DtNumber.setExact(true);
					longValue = m_DtNumber.longValue();
					key.addLongElement(longValue);
					continue;
				}
			}
			
			// Character columns get their collator before being complemented or added.
			localizeBuffer(indexField, range);
			// For descending columns, range is replaced by the buffer returned below. Without a
			// collator its bytes are complemented, with mode 1 only for version-43 index
			// definitions on SQL type 12. With a collator it is only flagged as complemented.
			if (indexField.getIndexSortType() == 0) { //desc field
				if (range.getCollator() == null) {
					// compliment a copy of the range.
					if (m_IndexDef.getVersionNumber() == 43 && indexField.getSQLDataType() == 12) {
						range = range.makeCopyAndCompliment(1); 
					}
					else {
						range = range.makeCopyAndCompliment(0); 
					}
				}
				else { 
					// copy the range and flag it as complimented.
					range = range.makeCopy();
					range.setComplimented(true); 
				}
			}
			key.addBufferElement(range);
		}
		// A non-clustered key ends with the row pointer.
		if (!m_IndexDef.isClustered()) {
			range = row.getRowPointer();
			key.addBufferElement(range);
		}
		
		// We do not require the data values to be added to key during delete phase.
		if (m_IndexDef.isClustered() && insert_stage) {
			// Make an array of data elements.
			
			if (m_DataFieldVector != null) {
				// Sums fixed lengths plus, for each varying field, its length and prefix size.
				// Example for a non-system table: a fixed 4-byte column plus a 10-byte value gives
				// 4 + 10 + sizeofVariableShort(11).
				totalDataSize = 0;
				
				int numberOfFields = m_DataFieldVector.size();
				for (i = 0; i < numberOfFields; i++) {
					fixedLength = m_IndexDef.getNonKeyColLen(i);
					if(fixedLength != -1){
						totalDataSize += fixedLength;
					} 
					else{
						fieldNumber = ((tableIndexField)(m_DataFieldVector.elementAt(i))).getTableFieldNumber();
						range = row.getFieldValue(fieldNumber);
						v_len_sizeof_value = range.getLength();
						if(m_IsSystemTable)
							totalDataSize += (v_len_sizeof_value + bufferRange.sizeofVariableShort(v_len_sizeof_value));
						else
							totalDataSize += (v_len_sizeof_value + bufferRange.sizeofVariableShort(v_len_sizeof_value + 1));
					}
				}
				allocateDataBufferAndAddToKey(row, numberOfFields, totalDataSize);
			}
			// For a primary key index without data fields, add an empty data buffer.
			else if(m_IndexDef.isPrimary()) {
    			// A clustered primary index with no data fields still gets a zero-length data
    			// buffer.
    			byte[] emptyData = new byte[0];
    			range = new bufferRange(emptyData);
    			key.addData(range);
			}
		}
		return key;
		
	}

	private void localizeBuffer(tableIndexField indexField, bufferRange range) {
		// Only SQL types 1, 12 and 40 get a collator. It replaces any collator already on the
		// range, even when the column's collator is null.
		switch (indexField.getSQLDataType()) {
		case 1:
		case 12:
		case 40:		
			// force the new value of collator on the range.
			range.setCollator(indexField.getCollator());
			break;			
		}
	}


	/**
	 * Insert Btree corresponding to the given row into the index.
	 * 
	 * @param row
	 *            Row whose index entries needs to be added.
	 * @param txnInstance
	 *            Current txn instance.
	 * @throws dbexcpException
	 */
	void insertRow(tableRow row, transxnBase txnInstance) 
				throws dbexcpException {
		try {
			btreeKey key = buildBtreeKey(row, true);
			m_BtreeIndex.insertKey(key, txnInstance);
		}
		catch (dbexcpException dbe) {
			// Errors 25222 and 10059 are rethrown with the index, table and schema names as
			// arguments. All other errors pass through unchanged.
			if (dbe.getErrorCode() == 25222) {
				Object [] args = new Object[2];
				args[0] = m_IndexDef.getCatalogDef().getIndexName();
				args[1] = m_IndexDef.getTableDef().getTableName().getTableName().getStringValue();
				throw new dbexcpException(25222, args);
			}
			else if (dbe.getErrorCode() == 10059) {
				Object [] args = new Object[3];
				args[0] = m_IndexDef.getTableDef().getTableName().getSchemaName().getStringValue();
				args[1] = m_IndexDef.getTableDef().getTableName().getTableName().getStringValue();
				args[2] = m_IndexDef.getCatalogDef().getIndexName();
				throw new dbexcpException(10059, args);
			}
			else {
				throw dbe;
			}
		}
	}
}
