/*
 * Implements CREATE INDEX, driven through setters that fill the command's fields before execute
 * runs. execute checks the table and the name, refuses a second primary index, and compares the
 * column list with the table's existing indexes. It then builds the B-tree and writes the catalog
 * rows, and loadKeys scans the rows already stored to insert their keys. Every change runs as one
 * statement: a failure rolls it back and evicts the table's cached definition.
 */
package com.taldevex.cindex;

import com.taldevex.btree.btreeCreate;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defCache;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtDateTime;
import com.taldevex.parse.parseToken;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refTable;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatIndexKeys;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatIxColList;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableIndexFieldMap;
import com.taldevex.table.tableIndexLoad;
import com.taldevex.table.tableIndexMap;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

/**
 * CREATE INDEX: creates the B-tree of the index, its SYSINDEXES and SYSINDEXKEYS rows, and enters
 * the keys of the rows the table already holds. Index types: 1 primary, 2 unique, 4 not unique.
 */
public class cindexCommand extends commandDDL {

	private parseToken m_IndexName = null;
	private refTable m_Table = null;
	private collxnVector m_Columns = new collxnVector();
	/**
	 * Stays 4 (not unique) unless setIndexType is called.
	 */
	private int m_IndexType = 4;
	/**
	 * Stays 0 unless set. It is passed unchanged to addPageSizeToCatalog, to the B-tree creation
	 * and to the SYSINDEXES row.
	 */
	private int m_IndexPageSize = 0;
	private boolean m_FromConstraint = false;

	public int getCommandId() {
		return 8;
	}

	public void setIndexName(parseToken name) {
		m_IndexName = name;
	}

	public void setTable(refTable table) {
		m_Table = table;
	}

	public void addColumn(cindexColumn column) {
		m_Columns.addElement(column);
	}

	public void setIndexType(int type) {
		m_IndexType = type;
	}

	public void setIndexPageSize(int pageSizeInK) {
		m_IndexPageSize = pageSizeInK;
	}

	/**
	 * The index serves a constraint of the table (internal statement of CREATE and ALTER TABLE).
	 */
	public void setFromConstraint(boolean fromConstraint) {
		m_FromConstraint = fromConstraint;
	}

	/**
	 * Returns the name of an index of the table with the same columns that the new index of the
	 * given type replaces, or null. Only an index that is not unique is replaced, by a unique or
	 * primary one.
	 */
	public static String isDuplicateCheck(int schemaId, int tableId,
		syscatIxColList columns, int indexType, boolean replace)
		throws dbexcpException {
		syscatIndexes existing = findSameColumns(tableId, columns);
		// Replacement needs all three conditions. For example, an existing type 4 index with a new
		// type 2 and replace true gives the old name; an existing type 2 index gives null.
		if (existing != null && replace && existing.getIndexType() == 4 && indexType != 4)
			return existing.getIndexName();
		return null;
	}

	private static syscatIndexes findSameColumns(int tableId, syscatIxColList columns)
		throws dbexcpException {
		syscatIndexes record = new syscatIndexes();
		record.putTableId(tableId);
		// Each index of the table is compared by its decoded column list, and the first one whose
		// list equals the new list is returned.
		collxnIEnumerator indexes = record.selectRowArray(1).elements();
		while (indexes.hasMoreElements()) {
			syscatIndexes index = (syscatIndexes) indexes.nextElement();
			syscatIxColList other = new syscatIxColList();
			other.extractData(index.getColListBuf());
			if (columns.equals(other))
				return index;
		}
		return null;
	}

	public void execute() throws dbexcpException {
		executeDDL();

		transxnBase txn = getCurrentTransaction();
		// Marks where the statement starts, so rollbackStmt in the catch block can undo everything
		// written after this point.
		txn.setStmtBeginLSN();
		try {
			defTable table = m_Table.getTableDef();
			int schemaId = table.getSchemaId();
			int tableId = table.getTableId();
			String name = m_IndexName.getStringValue();

			// views (table type 3) have no indexes
			if (table.getTableType() == 3)
				throw new dbexcpException(15066);
			// Only a table with a first page is locked, and the same test later decides whether
			// existing rows are loaded.
			if (table.getFirstPage() != 0)
				new tableAccess(table.getFirstPage()).getTableLock((byte) 5, txn);

			if (syscatStatic.getIndex(tableId, name) != null)
				throw new dbexcpException(15012, new Object[] {name});
			// A table keeps at most one primary index.
			if (m_IndexType == 1 && table.getPrimaryIndex() != null)
				throw new dbexcpException(15015);

			syscatIxColList columns = new syscatIxColList();
			for (short i = 0; i < m_Columns.size(); i++) {
				cindexColumn column = (cindexColumn) m_Columns.elementAt(i);
				// The loop counter becomes each column's position in the list, so the order of
				// addColumn calls is the key order.
				columns.addIxCol((short) column.getIndexColExp().getColumnId(),
					(byte) column.getSortType(), i);
			}

			syscatIndexes same = findSameColumns(tableId, columns);
			// A lower type number is at least as strict. An existing primary index (1) blocks a
			// new unique one (2), but an existing not-unique index (4) does not block a unique
			// one, since 4 <= 2 is false.
			if (same != null && same.getIndexType() <= m_IndexType) {
				// a key constraint may share the index that already covers its columns
				if (m_FromConstraint)
					return;
				throw new dbexcpException(15012, new Object[] {name});
			}

			addPageSizeToCatalog(m_IndexPageSize, txn);
			// A table of organization type 2 gets a clustered tree and index organization 12; any
			// other table gets 11.
			boolean clustered = table.getTableOrgType() == 2;
			btreeCreate tree = new btreeCreate(clustered);
			tree.create(m_Columns.size(), m_IndexPageSize);

			// The new index id comes from the catalog-wide id counter in the header page.
			int indexId = syscatHeaderPageStatic.incrementNextSystemCatalogId();
			syscatIndexes index = new syscatIndexes();
			index.putIndexSchemaId(schemaId);
			index.putTableId(tableId);
			index.putIndexId(indexId);
			index.putIndexName(name);
			index.putIndexType(m_IndexType);
			index.putIndexOrgType(clustered ? 12 : 11);
			index.putIndexPageSize(m_IndexPageSize);
			index.putFirstPage(tree.getPageId());
			index.putColListBuf(columns.constructBuf());
			index.putCrtTime(dtDateTime.getCurrentTimestamp());
			index.insertRow();

			for (int i = 0; i < m_Columns.size(); i++) {
				cindexColumn column = (cindexColumn) m_Columns.elementAt(i);
				syscatIndexKeys key = new syscatIndexKeys();
				key.putTableId(tableId);
				key.putIndexId(indexId);
				key.putColumnId(column.getIndexColExp().getColumnId());
				key.putPosition(i);
				key.putSortDirection((byte) column.getSortType());
				key.insertRow();
			}

			// The definition is evicted before the load so that loadKeys, which builds the
			// definition anew, finds the new index.
			defCache.removeFromDefTableCache(schemaId, tableId);
			if (table.getFirstPage() != 0)
				loadKeys(schemaId, tableId, indexId, txn);
			// Evicted again after the load, so later readers rebuild the definition from the
			// catalog.
			defCache.removeFromDefTableCache(schemaId, tableId);

			txn.setAlterFlag(true);
		}
		catch (dbexcpException e) {
			// Undoes the B-tree, the catalog rows and any keys inserted since the statement began.
			recoveryManager.getRecoveryManager().rollbackStmt();
			// the definition read while loading the keys names the index the rollback removed
			defTable table = m_Table.getTableDef();
			defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());
			throw e;
		}
	}

	/**
	 * Enters the keys of every row of the table into the new index.
	 */
	private void loadKeys(int schemaId, int tableId, int indexId, transxnBase txn)
		throws dbexcpException {
		refTable ref = defBase.constructRefTable(schemaId, tableId);
		defTable table = ref.getTableDef();
		defIndex index = null;
		collxnIEnumerator indexes = table.indexes();
		while (indexes.hasMoreElements()) {
			defIndex candidate = (defIndex) indexes.nextElement();
			// The loop does not stop at a match; if no index carries the id, loadKeys returns
			// without loading anything.
			if (candidate.getCatalogDef().getIndexId() == indexId)
				index = candidate;
		}
		if (index == null)
			return;

		tableRow row = new tableRow();
		tableIndexMap map = new tableIndexMap(table.getFirstPage());
		tableIndexFieldMap fields = map.addIndexFieldMap(index);
		for (int i = 0; i < index.getNumberOfKeyColumns(); i++) {
			int columnId = index.getKeyColumnId(i);
			// Each key column goes into the field map with its sort type, SQL type and collator,
			// and into the row, so the scan fills exactly the fields the keys need.
			fields.addKeyField(columnId, index.getSortType(i),
				index.getSQLDataTypeForElement(i), index.getCollator());
			row.addField(columnId);
		}

		tableAccess access = new tableAccess(table.getFirstPage());
		access.setRefTable(ref);
		collxnIEnumerator rows = access.elements(row, 0, null, true, null, false, false, false);
		try {
			while (rows.hasMoreElements()) {
				rows.nextElement();
				tableIndexLoad.insertKeys(map, row, txn);
			}
		}
		finally {
			rows.releaseResources();
			access.releaseResources();
		}
	}

}
