package com.taldevex.table;

import com.taldevex.btree.btreeTempBtree;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.transxn.transxnBase;

/**
 * This map is used to insert and delete index entries against a row 
 * of a given table. 
 */
public class tableIndexMap {
	// Table control page id
	private int m_TableControlPageId;
	/**
	 * One tableIndexFieldMap per index, in the order addIndexFieldMap added them.
	 */
	private collxnVector m_IndexVec = null;
	
	public int getTablePageId() {
		return m_TableControlPageId;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param tablePageID
	 *            Table control page ID.
	 */
	public tableIndexMap(int tablePageID) {
		m_IndexVec = new collxnVector();
		m_TableControlPageId = tablePageID;
	}
	
	/**
	 *  Rebinds the index field maps to a new table control page.
	 */
	public void updateMap(int tablePageControlPageId, collxnVector vec) throws dbexcpException {
		m_TableControlPageId = tablePageControlPageId;
		// Matched by position: element i of vec must describe the same index as field map i, or
		// updateIndexField throws 35000. vec must not be longer than m_IndexVec.
		for (int i = 0; i < vec.size(); i++) {
			defIndex indexDef = ((btreeTempBtree)vec.elementAt(i)).getDefIndex();
			tableIndexFieldMap indexFieldMap = (tableIndexFieldMap)m_IndexVec.elementAt(i);
			indexFieldMap.updateIndexField(m_TableControlPageId, indexDef);
		}
	}

	/**
	 * Given a row, delete its associated index keys.
	 * @param row
	 *            Row whose keys needs to be deleted.
	 * @throws dbexcpException
	 *             If there is problem in deleting any of the keys.
	 */
	void deleteRow(tableRow row) throws dbexcpException {
		tableIndexFieldMap indexFieldMap;
		collxnIEnumerator indexEntries;
		indexEntries = m_IndexVec.elements();
		while (indexEntries.hasMoreElements()) {
			indexFieldMap = (tableIndexFieldMap) indexEntries.nextElement();
			indexFieldMap.deleteRow(row);
		}
	}

	/**
	 * Adds a field map for the given index and returns it.
	 * @param index
	 *            Index definition.
	 */
	public tableIndexFieldMap addIndexFieldMap(defIndex index) throws dbexcpException {
		// The new map binds to the current table control page; updateMap can rebind it later.
		tableIndexFieldMap newIndexMap = new tableIndexFieldMap(m_TableControlPageId, index);
		m_IndexVec.addElement(newIndexMap);
		return newIndexMap;
	}

	/**
	 * Given a row, insert its associated index keys.
	 * @param row
	 *            Row whose keys needs to be inserted.
	 * @throws dbexcpException
	 *             If there is problem in inserting any of the keys.
	 */
	void insertRow(tableRow row, transxnBase txnInstance) throws dbexcpException {
		tableIndexFieldMap indexFieldMap;
		collxnIEnumerator indexEntries;
		indexEntries = m_IndexVec.elements();
		// Indexes are updated in order. If one fails, keys already inserted into earlier indexes
		// are not removed here.
		while (indexEntries.hasMoreElements()) {
			indexFieldMap = (tableIndexFieldMap) indexEntries.nextElement();
			indexFieldMap.insertRow(row, txnInstance);
		}
	}
}
