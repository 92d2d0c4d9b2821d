package com.taldevex.table;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeEnum;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreeStatic;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.dt.dtNumber;
import com.taldevex.session.sessionManager;
import com.taldevex.tcheck.tcheckAssignment;

import java.text.Collator;

/**
 * 
 * This class scans an index and returns row information back to the calling
 * layer.
 * 
 * Scan the index and get the row page group (id) from the index key.
 * 
 * <UL>
 * <LI> If this is an indexonly scan then simply fill the row with btreeKey
 * values.
 * <LI> If this is not an indexonly scan then get rowPageGroup for the id and
 * fill the row from there.
 * </UL>
 * 
 */

public class tableScanIndexEnum implements tableIScanEnum {
	
	private tableControlPage m_ControlPage = null;
	/** how we type the scan */
	private boolean m_IndexOnly = false;
	/** the current rowGroup the index is pointing to */
	private int m_GroupPageId = 0;
	/** the access to the index tree */
	private btreeEnum m_IndexEnum = null;
	/** the row of the fields */
	private tableRow m_Row = null;
	/** the current row group */
	private tableRowPageGroup m_RowGroup = null;
	/** the index defn for the scan */
	private defIndex m_IndexDef = null;
	/** elements mapping cache */
	private int[] m_ElementNumberCache = null;
	/** first time thru the loop */
	private boolean m_FirstTime = true;

	private boolean m_IsSystemTable = false;

	// Number of primary key columns at the end of the index key
	private short m_NumPkeyColsInIndexKey = 1;
	// Primary key enumerator
	tableScanIndexEnum m_PkeyEnum = null;
	// Primary key that will be set in the key from each index and used to
	// position the primary index. This key is reused for each index.
	btreeKey m_Pkey = null;
	// Table columns in the index data field
	collxnVector m_NonKeyDataVector = null;

	/**
	 * A single dtNumber is reused for every numeric conversion in this scan.
	 */
	dtNumber m_DtNumber = null;

	bufferInputStream m_Bis = null;

	public void releaseResources() throws dbexcpException {
		// release base resources
		releaseRowGroup();

		if (m_IndexEnum != null) {
			m_IndexEnum.releaseResources();
		}
	}

	/**
	 * Page id 0 means no row group is held.
	 */
	private void releaseRowGroup() throws dbexcpException {
		if (m_GroupPageId != 0) {
			m_GroupPageId = 0;
			m_RowGroup.releaseResources();
		}
	}

	public void setRowOfInterest() {
		m_Row.setRowOfInterest(true);
	}

	public boolean getRowOfInterest() {
		return m_Row.getRowOfInterest();
	}

	public boolean hasMoreElements() throws dbexcpException {
		return m_IndexEnum.hasMoreElements();
	}

	public void setRowOfInterest(boolean isRowOfInterest) {
		m_Row.setRowOfInterest(isRowOfInterest);
	}

	// Extract the table columns present in the index data field
	public void extractDataColumns(btreeKey key) throws dbexcpException {
		// Non-key columns are decoded in stored order until the data is exhausted and appended to
		// m_NonKeyDataVector, which the caller must empty first. The code -1 means
		// length-prefixed. Codes 4, 2 and 8 are read as int, short and long and converted to
		// dtNumber form. Any other code is read as a 1-byte buffer.
		bufferRange nonKeyColumns = key.getData();
		if (m_Bis == null) {
			m_Bis = new bufferInputStream(nonKeyColumns);
		}
		m_Bis.init(nonKeyColumns);
		short colCounter = 0;
		while (m_Bis.getRemaining() > 0) {
			int sqlDataType = m_IndexDef.getNonKeyColLen(colCounter++);

			if (sqlDataType == -1) {
				if (m_IsSystemTable) {
					m_NonKeyDataVector.addElement(m_Bis.getBufferWithLength());
				} else {
					m_NonKeyDataVector.addElement(m_Bis.getBtreeBufferWithLength());
				}
			} else if (sqlDataType == 4) {
				int v = m_Bis.getInt();
				m_DtNumber = ((m_DtNumber == null) ? m_DtNumber = new dtNumber() : m_DtNumber);
				m_DtNumber.fromInt(v, true);
				m_NonKeyDataVector.addElement(m_DtNumber.getBufferRange());
			} else if (sqlDataType == 2) {
				short v = m_Bis.getShort();
				m_DtNumber = ((m_DtNumber == null) ? m_DtNumber = new dtNumber() : m_DtNumber);
				m_DtNumber.fromInt(v, true);
				m_NonKeyDataVector.addElement(m_DtNumber.getBufferRange());

			} else if (sqlDataType == 8) {
				// the value is stored as a long
				String val = Long.toString(m_Bis.getLong());
				m_DtNumber = ((m_DtNumber == null) ? m_DtNumber = new dtNumber() : m_DtNumber);
				m_DtNumber.fromString(val, true);
				m_NonKeyDataVector.addElement(m_DtNumber.getBufferRange());
			} else {
				m_NonKeyDataVector.addElement(m_Bis.getBuffer(1));
			}
		}
	}

	public void reset(btreeKey key) throws dbexcpException {

		// we must set the flags before we call reset in the index enum.
		if (key != null && (m_IndexEnum.getHasUnicodeFields() || m_IndexEnum.getHasDescFields())) {
			btreeControlPage controlPage = btreeStatic.getControlPage(m_IndexDef.getControlPageId());

			if (m_IndexEnum.getHasUnicodeFields()) { // we have UC columns
				key.localizeKey(controlPage);
			}

			if (m_IndexEnum.getHasDescFields()) {
				key.setDescending(controlPage);
			}
			controlPage.releasePage();
		}

		m_IndexEnum.reset(key);
	}

	/**
	 * When you talk to index elements<br>
	 * The number is negative, but the first element is zero -- hence the minus 1
	 * 
	 * @param column      the buffer data to be localized
	 * @param columnIndex the position of the column in the element mapping cache
	 */
	private void localizeElement(bufferRange column, int columnIndex) throws dbexcpException {
		if (m_IndexDef.getLocale() != null) {
			Collator collator = Collator.getInstance(m_IndexDef.getLocale());

			if (collator != null) {
				// A cached value of -(n+1) names non-key element n. For example, -3 gives element
				// 2. Only SQL types 1, 12 and 40 get the collator.
				switch (m_IndexDef.getSQLDataTypeForNonKeyElement(-m_ElementNumberCache[columnIndex] - 1)) {
				case 1:
				case 12:
				case 40:
					column.setCollator(collator);
				break;

				default:
				break;
				}
			}
		}
	}

	private cacheManager getCacheManager() {
		return cacheManager.getCacheManager();
	}

	/**
	 * Get access to the row group that is being enumerated over.
	 * 
	 * @returns m_RowGroup
	 */
	public tableRowPageGroup getRowPageGroup() {
		return m_RowGroup;
	}

	/**
	 * Only one row group is held at a time. A different page id releases the current group first,
	 * and the same page id reuses it.
	 */
	tableRowPageGroup getRowPageGroup(int pageId) throws dbexcpException {
		if (m_GroupPageId != pageId) {
			releaseRowGroup();
			m_RowGroup = new tableRowPageGroup(m_ControlPage, pageId);
			m_GroupPageId = pageId;
		}

		return m_RowGroup;
	}

	public Object nextElement() throws dbexcpException {
		// CALL THROUGH TO THE INDEX TREE
		btreeKey key = (btreeKey) m_IndexEnum.nextElement();

		int nonKeyColsCount = 0;
		// A missing session property 6 counts as false.
		Boolean directFieldAccessFlag = (Boolean) sessionManager.getSessionManager().getCurrentSession()
				.getProperty(6);

		// For clustered indexes, the non-key count becomes the number of columns actually decoded
		// from this key.
		if (m_IndexDef.isClustered()) {
			nonKeyColsCount = m_IndexDef.getNumNonKeyCols();
			if (nonKeyColsCount > 0) {
				if (m_NonKeyDataVector == null) {
					m_NonKeyDataVector = new collxnVector(nonKeyColsCount);
				} else {
					m_NonKeyDataVector.setSize(0);
				}
				extractDataColumns(key);
				nonKeyColsCount = m_NonKeyDataVector.size();
			}
		}

		// && binds tighter than ||. Clustered primary indexes always fill the row straight from
		// the key, and other indexes do so only for index-only reads of rows that are not UC and
		// not being deleted or updated, with direct field access on.
		if (!m_Row.getUC() && !m_Row.getRowDelUpdFlag() && m_IndexOnly && directFieldAccessFlag != null
				&& directFieldAccessFlag == true || m_IndexDef.isClustered() && m_IndexDef.isPrimary()) {
			int mappingIdx = 0;
			for (collxnIEnumerator enum1 = m_Row.elements(); enum1.hasMoreElements();) {
				tableField field = (tableField) enum1.nextElement();
				if (field == null) {
					continue;
				}

				// The mapping is built on the first row and reused afterwards, so every row must
				// have the same field layout. Null fields do not advance mappingIdx. Key elements
				// are stored as their number, and non-key element n as -(n+1).
				if (m_FirstTime) {
					// get the elements an POPULATE mapping but we do not forget you have
					// to account for non key columns
					// relative column on disk in index
					int columnNumber = field.getColumnNumber();

					// if we have got a non-key clustered index then get element number
					if (m_IndexDef.isClustered() && !m_IndexDef.isIndexKeyColumn(columnNumber)) {
						m_ElementNumberCache[mappingIdx] = -(m_IndexDef.getNonKeyElementNumber(columnNumber) + 1);
					} else {
						m_ElementNumberCache[mappingIdx] = m_IndexDef.getKeyElementNumber(columnNumber);
					}
				}

				bufferRange column = null;
				if (m_ElementNumberCache[mappingIdx] >= 0) {
					column = key.getBufferElement(m_ElementNumberCache[mappingIdx]);
					if (m_IsSystemTable) {
						// system tables store numbers in raw form; convert them to dtNumber form
						if (m_IndexDef.getSQLDataTypeForElement(m_ElementNumberCache[mappingIdx]) == 4) {
							int v = column.getInt(0);
							m_DtNumber = ((m_DtNumber == null) ? m_DtNumber = new dtNumber() : m_DtNumber);
							m_DtNumber.fromInt(v, true);
							column = m_DtNumber.getBufferRange();
						} else if (m_IndexDef.getSQLDataTypeForElement(m_ElementNumberCache[mappingIdx]) == 5) {
							short v = column.getShort(0);
							m_DtNumber = ((m_DtNumber == null) ? m_DtNumber = new dtNumber() : m_DtNumber);
							m_DtNumber.fromInt(v, true);
							column = m_DtNumber.getBufferRange();

						} else if (m_IndexDef.getSQLDataTypeForElement(m_ElementNumberCache[mappingIdx]) == 9) {
							// the value is stored as a long
							String val = Long.toString(column.getLong(0));
							m_DtNumber = ((m_DtNumber == null) ? m_DtNumber = new dtNumber() : m_DtNumber);
							m_DtNumber.fromString(val, true);
							column = m_DtNumber.getBufferRange();
						}
					} else {
						// A zero-length column is marked null only when the cache is not on new
						// media.
						if (column.getLength() == 0) {
							if (!getCacheManager().isNewMedia()) {
								column.setNull(true);
							}
						}
						// flip it here instead of formating functions to get it so we get it
						// once here by don't have to worry about fixing the format functions
						if (m_IndexDef.isDescIndexCol(m_ElementNumberCache[mappingIdx])) {
							// Columns with a collator only have the complemented flag cleared.
							// Other descending columns are complemented back here.
							if (column.getCollator() == null) {
								if (m_IndexDef.getVersionNumber() == 43
										&& m_IndexDef.getSQLDataTypeForElement(m_ElementNumberCache[mappingIdx]) == 12) {
									column = column.makeCopyAndCompliment(2);
								} else {
									column = column.makeCopyAndCompliment(0);
								}
							} else {
								column.setComplimented(false);
							}
						}
					}

					field.setValue(column);
				} else { // index does not have the data so its an index only scan OR
					// its a clustered partial index where this column is in the index
					// vector rather than index key
					if (-m_ElementNumberCache[mappingIdx] <= nonKeyColsCount) {
						// the column value comes from a non-key column in a clustered index
						column = (bufferRange) m_NonKeyDataVector.elementAt(-m_ElementNumberCache[mappingIdx] - 1);
					} else {
						// we are here because its an index only scan and the column is not in
						// the index
						int columnNumber = field.getColumnNumber();

						// build a null value for the column that is not in the index
						column = tcheckAssignment.addTCheckExpression(null,
								m_IndexDef.getTableDef().getColDefOf(columnNumber), null).getData().getBufferRange();
					}

					// set the collator when the index is localized
					localizeElement(column, mappingIdx);
					field.setValue(column);
				}
				mappingIdx++;
			}
			m_FirstTime = false;
		} else if (m_IndexDef.isClustered()) {
			// INDEX BASE SCAN
			// if non unique and unique and allows Nulls then the primary key is appended.
			if (m_IndexDef.isNonUnique() || m_IndexDef.isUniqueAndAllowsNulls()) {
				// Alternate index over KS table
				if (m_Pkey == null) {
					m_Pkey = new btreeKey();
				} else {
					m_Pkey.reinitialize();
				}

				// construct the primary key from the very end of the non-unique index key
				// for composite keys, m_NumPkeyColsInIndexKey > 1
				for (int pkeyItr = key.size() - m_NumPkeyColsInIndexKey; pkeyItr < key.size(); pkeyItr++) {
					m_Pkey.addBufferElement(key.getBufferElement(pkeyItr));
				}
			} else {
				if (m_Pkey == null) {
					m_Pkey = new btreeKey();
				}
				// For unique indexes without nulls, the decoded non-key columns form the primary
				// key.
				m_Pkey.setKeyVector(m_NonKeyDataVector);

			}
			if (m_PkeyEnum == null) {
				// Base table scan over KS table ( thru primary key)
				defIndex primaryIndex = m_IndexDef.getTableDef().getPrimaryIndex();
				// An index-only scan over the primary index that fills the same row. It is built
				// once and then reset for each key.
				m_PkeyEnum = new tableScanIndexEnum(m_Row, null, primaryIndex.getControlPageId(), m_Pkey, true,
						primaryIndex, true, false, false, false);
			} else {
				m_PkeyEnum.reset(m_Pkey);
			}

			// Access the main row data
			if (m_PkeyEnum.hasMoreElements()) {
				m_PkeyEnum.nextElement();
				// The primary index enum is released after each lookup, so no row group stays held
				// between rows.
				m_PkeyEnum.releaseResources();
			} else {
				Object[] args = new Object[1];
				args[0] = "Alternate index scan of a key sequenced table failed to find "
						+ "a primary key value in the base table";
				// Every alternate index entry must have a matching base row. A miss raises error
				// 25033.
				throw new dbexcpException(25033, args);
			}
		} else { // the last element of the index key holds the page id and the row number
			bufferRange elementLast = key.getBufferElement(key.size() - 1); // getLast
			int pageId = elementLast.getInt(0);
			// Same layout as tableRowPointer: an int page id at offset 0 and a variable short row
			// number at offset 4.
			short rowNumber = elementLast.getVariableShort(4);

			tableRowPageGroup rowPageGroup = getRowPageGroup(pageId);
			rowPageGroup.getRow(rowNumber, m_Row);
		}

		// return the row or the key
		return m_Row;
	}

	public tableScanIndexEnum(tableRow row, tableControlPage tableCPage, int indexPageId, btreeKey startKey,
			boolean isIndexOnly, defIndex indexDef, boolean startInclusive, boolean stopInclusive, boolean direction,
			boolean reorgFlag) throws dbexcpException {

		m_Row = row;
		m_ControlPage = tableCPage;
		m_IndexOnly = isIndexOnly;
		m_IndexDef = indexDef;
		// One mapping slot per row field.
		m_ElementNumberCache = new int[m_Row.getNumberOfFields()];

		// used when we enumerator the index for the whole table in order in a
		// one pass fashion
		int endableIndexPageId = 0;
		// Only a reorganizing scan gets an end page, taken from the control page or from the
		// table's first page when no control page is given.
		if (reorgFlag) {
			endableIndexPageId = (m_ControlPage == null) ? m_IndexDef.getTableDef().getFirstPage() : m_ControlPage
					.getPageId();
		}

		btreeIndex index = new btreeIndex(indexPageId, endableIndexPageId, m_Row,
				m_IndexDef.getRootPageId(), m_IndexDef.getDepth());

		// For alternate indexes as well as indexes suffixed with the primary key
		// for primary index of key sequenced table, this field should be set
		// in order for the btree package to to detect duplicates correctly
		m_NumPkeyColsInIndexKey = m_IndexDef.getNumPkeyColsInIndexKey();
		index.setNumPkeyCols(m_NumPkeyColsInIndexKey);

		// some index attributes are set at runtime
		index.setIndexType(m_IndexDef.getIndexType());
		// These flags are only ever cleared here, never set.
		if (m_IndexDef.getLocale() == null) {
			index.setHasUnicodeFields(false);
		}

		if (!m_IndexDef.hasDescIndexCols()) {
			index.setHasDescFields(false);
		}

		m_IndexEnum = index.elements(startKey, startInclusive, stopInclusive, direction);

		// isSystemTable set for system tables
		m_IsSystemTable = (m_IndexDef.getTableDef().getTableType() == 2);
	}
}
