/*
 * Drops a table: execute looks up the catalog entry by schema and table name, takes an exclusive
 * lock, reads the entry again, rejects views, removes triggers, checks and locks the tables whose
 * referential constraints point at this one, and then deletes the catalog rows through
 * updtSysCatalogs. m_DropBehavior decides how dependents are handled: false refuses the drop when
 * triggers, privileges or references from other tables exist, and true (the default) drops them
 * along with the table. setTableName must be called before execute, because every path reads
 * m_TableName. A dbexcpException raised anywhere in execute triggers a statement rollback and is
 * then rethrown to the caller.
 */
package com.taldevex.dtable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defCache;
import com.taldevex.def.defISchemaObjectName;
import com.taldevex.dindex.dindexCommand;
import com.taldevex.dtrigger.dtriggerCommand;
import com.taldevex.dview.dviewCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatCheckConstraints;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatKeyConstraintColumns;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.syscat.syscatTablePrivileges;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatTablesExtention;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableLog;
import com.taldevex.table.tableStatic;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnBase;

public class dtableCommand extends commandDDL
{

	/**
	* This method returns the command id for this command
	*/
	public int getCommandId()
	{
		return 21;
	}


	/**
	* This method executes this command object.
	*/
	public void execute() throws dbexcpException
	{
		transxnBase trans = getCurrentTransaction();

		// The statement's starting point is marked before any lock or catalog change, so that the
		// rollbackStmt call in the catch block covers everything this command does.
		trans.setStmtBeginLSN();

		try
		{

		String schema = m_TableName.getSchemaName().getStringValue();
		String table = m_TableName.getObjectName().getStringValue();

		syscatTables tablesEntry = null;
		// First lookup by name. A missing table fails with 15009, and the error parameters are the
		// schema and table names as the user wrote them.
		if ((tablesEntry = syscatStatic.getTable(schema, table)) == null)
		{
			Object parms[] = new Object[2];
			parms[0] = schema;
			parms[1] = table;
			throw new dbexcpException(15009, parms);
		}

		tableTempTable tempTableInstance = null;

		// For table type 5 (a global temporary table, per the comments below), the lock is
		// requested on the table id multiplied by -1 rather than through a tableAccess on the
		// first page. The drop is refused with 25034 while the session manager reports the table
		// as active.
		if (tablesEntry.getTableType() == 5)
		{
			// Lets get table level Exclusive Lock.
			tableStatic.getTableLock(tablesEntry.getTableId()*-1, null,
				(byte)5, true,
				trans);

			// check that the Global Temporary Table is not bound.
			if (getSessionManager().isTempTableActive(tablesEntry.getTableId()))
			{
				Object[] parms = new Object[2];
				parms[0] = schema;
				parms[1] = table;
				throw new dbexcpException(25034, parms);
			}

			// The temp table instance is fetched here but closed only after updtSysCatalogs
			// succeeds. If the drop fails, the instance is left open.
			tempTableInstance = tableTempTable.getTempTableInstance(tablesEntry.getTableId());
		}
		else
		{
			// Need to lock the table for drop.

			tableAccess tuple = new tableAccess(tablesEntry.getFirstPage());
			tuple.getTableLock((byte) 5,
				trans);
		}

		// The entry is looked up again once the lock is held. If the table disappeared while this
		// command waited for the lock, the drop fails here with 15009 instead of working from the
		// earlier record.
		if ((tablesEntry = syscatStatic.getTable(schema, table)) == null)
		{
			Object parms[] = new Object[2];
			parms[0] = schema;
			parms[1] = table;
			throw new dbexcpException(15009, parms);
		}

		// Don't allow the view tables to to be dropped using the DROP TABLE command. Use the DROP VIEW
		// to drop a view.
		if (tablesEntry.getTableType() == 3)
			throw new dbexcpException(15066);

		// Both ids are resolved again from the names. tableId feeds the trigger drop, while
		// updtSysCatalogs uses the ids stored in tablesEntry.
		int schemaId = syscatStatic.getSchemaId(schema);
		int tableId = syscatStatic.getTableId(schema, table);

		// Triggers are handled before the reference check. Under restrict, a single trigger on the
		// table raises 15094 before any reference is examined.
		dropRoutinesAndTriggers(schemaId, tableId);

		// If there are dependent referential constraints and the drop behavior
		// is restrict, refuse the drop.
		collxnVector vecRefConstraintsExisting = findConstraintsReferenced(tablesEntry);

		// Under restrict, the drop is allowed only if every constraint referencing this table is
		// self-referential. Example: with 3 referencing constraints, 2 of them self-references,
		// selfRefCount is 2, which is not 3, so 15002 is raised.
		if (!vecRefConstraintsExisting.isEmpty() && m_DropBehavior == false)
		{
			// check if there is only self referenced cascade relation
			int selfRefCount = 0;
			collxnIEnumerator enumConstraints = vecRefConstraintsExisting.elements();
			while (enumConstraints.hasMoreElements())
			{
				syscatReferentialConstraints refConstraintsEntry =
					(syscatReferentialConstraints) enumConstraints.nextElement();
				if (refConstraintsEntry.getReferenceTableId() == refConstraintsEntry.getConstraintTableId())
					++selfRefCount;
			}
			if (selfRefCount != vecRefConstraintsExisting.size())
			{
				Object parms[] = new Object[1];
				parms[0] = table;
				throw new dbexcpException(15002, parms);
			}
		}

		// Need to lock the referencing tables (where the dependent constraints are defined).
		collxnIEnumerator enumConstraints = vecRefConstraintsExisting.elements();
		// Each referencing table is locked exclusively before any catalog row is deleted. A
		// self-referencing constraint makes this table be locked a second time.
		while (enumConstraints.hasMoreElements())
		{
			syscatReferentialConstraints refConstraintsEntry =
				(syscatReferentialConstraints) enumConstraints.nextElement();

			// need to lock the dependent tables, but drop the tables later
			tableAccess tuple = new tableAccess(getTable(
				refConstraintsEntry.getConstraintSchemaId(),
				refConstraintsEntry.getConstraintTableId()).getFirstPage());

			tuple.getTableLock((byte) 5,
				trans);

			getTable(refConstraintsEntry.getConstraintSchemaId(),
				refConstraintsEntry.getConstraintTableId());
		}

		// Cascade deletion of the referencing constraints happens inside updtSysCatalogs, through
		// dropConstraints and dropRefConstraints. The loop above only locks.
		updtSysCatalogs(tablesEntry);

		// if this was a temp table clean up.
		if (tempTableInstance != null)
			tempTableInstance.close();

		}
		catch (dbexcpException dbe)
		{
			// The statement is rolled back for every dbexcpException from the try block, including
			// the early "not found" and view checks, and the same exception is rethrown.
			recoveryManager rManager = recoveryManager.getRecoveryManager();
			rManager.rollbackStmt();
			throw dbe;
		}
	}

	/**
	 * Delegates to dropTriggerDependencies. execute calls it after the view check and before
	 * referential constraints are examined.
	 */
	public void dropRoutinesAndTriggers(int schemaId, int tableId) throws dbexcpException
	{
		dropTriggerDependencies(schemaId, tableId);
	}

	private void dropTriggerDependencies(int schemaId, int tableId) throws dbexcpException
	{
		// Under restrict, the enumerator is only tested, never consumed, before the exception is
		// raised. Under cascade, one dtriggerCommand is reused to drop each trigger by table id
		// and trigger id.
		collxnIEnumerator e = syscatStatic.getTableTriggers(tableId);
		if (e.hasMoreElements() && m_DropBehavior == false)
		{
			Object[] parms = new Object[1];
			parms[0] = syscatStatic.getTableName(schemaId, tableId);
			throw new dbexcpException(15094, parms);
		}

		dtriggerCommand cmd = new dtriggerCommand();
		while (e.hasMoreElements())
		{
			syscatTriggers rec = (syscatTriggers)e.nextElement();
			cmd.execute(rec.getTableId(), rec.getTriggerId());
		}
	}

	/**
	 * Decides whether an index must survive when a foreign-key constraint goes. It does if its
	 * catalog record has index type 1 or 2, or if any other foreign-key constraint of the same
	 * table (the one with constraintId is skipped) uses the same index id. A missing index record
	 * falls through to the constraint scan.
	 */
	private boolean isIndexReferred(int schemaId, int tableId, int indexId, int constraintId) throws dbexcpException
	{
		syscatIndexes indexRecord = syscatStatic.getIndex(tableId, indexId);
		if (indexRecord != null)
		{
			int type = indexRecord.getIndexType();
			if (type == 1 || type == 2)
			{
				return true;
			}
		}

		collxnIEnumerator columnIter =
			syscatStatic.getTableFKeysConstraints(schemaId, tableId);
		while (columnIter.hasMoreElements())
		{
			syscatTableConstraints tableConstraintsEntry =
				(syscatTableConstraints)columnIter.nextElement();
			if (tableConstraintsEntry.getConstraintId() == constraintId)
				continue;

			syscatReferentialConstraints refConstraint =
				syscatStatic.getReferentialConstraint(schemaId, tableId,
				tableConstraintsEntry.getConstraintId());
			if (refConstraint != null
				&& refConstraint.getConstraintIndexId() == indexId)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds column-privilege rows by schema id and table id through selectRowArray(2). If any
	 * exist, restrict raises 15083 and cascade deletes them with deleteSuperRows(2).
	 */
	public static void dropDependentColumnPrivs(int schemaId, int tableId,
		boolean bDropBehavior) throws dbexcpException
	{
		syscatColumnPrivileges columnPrivsRecord = new syscatColumnPrivileges();
		columnPrivsRecord.putSchemaId(schemaId);
		columnPrivsRecord.putTableId(tableId);
		if (columnPrivsRecord.selectRowArray(2).size() > 0)
		{
			if (bDropBehavior == false)
				 throw new dbexcpException(15083);
			columnPrivsRecord.deleteSuperRows(2);
		}
	}

	/**
	 * Same pattern as the column privileges, for table-privilege rows. Restrict raises 15082 when
	 * rows exist, and cascade deletes them.
	 */
	public static void dropDependentTablePrivs(int schemaId, int tableId,
		boolean bDropBehavior) throws dbexcpException
	{
		syscatTablePrivileges tablePrivsRecord = new syscatTablePrivileges();
		tablePrivsRecord.putSchemaId(schemaId);
		tablePrivsRecord.putTableId(tableId);
		if (tablePrivsRecord.selectRowArray(2).size() > 0)
		{
			if (bDropBehavior == false)
				throw new dbexcpException(15082);
			tablePrivsRecord.deleteSuperRows(2);
		}
	}


	/**
	* This method sets the drop behavior for this command
	*/
	public void setDropBehavior(boolean dropBehavior)
	{
		m_DropBehavior = dropBehavior;
	}

	/**
	* This method sets the table name for this command
	*/
	public void setTableName(defISchemaObjectName tableName)
	{
		m_TableName = tableName;
	}

	public parseToken getSchemaName()
	{
		return m_TableName.getSchemaName();
	}

	public parseToken getTableName()
	{
		return m_TableName.getObjectName();
	}

	private sessionManager getSessionManager()
	{
		return sessionManager.getSessionManager();
	}

	/**
	 * Resolves a table by numeric ids. Unlike execute, a missing table reports 15009 with the ids
	 * converted to strings, not with names.
	 */
	private syscatTables getTable(int schema, int table) throws dbexcpException
	{
		syscatTables tableRecord = new syscatTables();
		tableRecord.putSchemaId(schema);
		tableRecord.putTableId(table);

		syscatTables tableEntry = syscatStatic.getTable(schema, table);

		if (tableEntry == null)
		{
			String Parm1 = Integer.toString(schema);
			String Parm2 = Integer.toString(table);
			String parms[] = new String[2];
			parms[0] = Parm1;
			parms[1] = Parm2;
			throw new dbexcpException(15009, parms);
		}
		return tableEntry;
	}

	/**
	 * Removes every column row keyed only by the table id. updtSysCatalogs calls it after
	 * constraints, indexes and privileges are gone.
	 */
	private void dropColumns(syscatTables tableEntry) throws dbexcpException
	{
		// delete the columns record(s)
		syscatColumns columnRecord = new syscatColumns();
		columnRecord.putTableId(tableEntry.getTableId());
		columnRecord.deleteSuperRows(1);
	}

	/**
	 * Order matters here. Constraints go first, so primary/unique indexes and referencing foreign
	 * keys are dropped with their constraint records. The remaining indexes go next, then views
	 * and privileges, then columns and the table row. The definition cache entry is removed last.
	 */
	private void updtSysCatalogs(syscatTables tableEntry) throws dbexcpException
	{
		int schemaId = tableEntry.getSchemaId();
		int tableId = tableEntry.getTableId();

		// Drop table constraints and all related indices and check constraints.
		collxnVector selectedRowArray = syscatStatic.getTableConstraints(schemaId,
			tableId);
		collxnIEnumerator it = selectedRowArray.elements();
		syscatTableConstraints tableConstraintsEntry;
		while (it.hasMoreElements())
		{
			tableConstraintsEntry =(syscatTableConstraints)it.nextElement();
			dropConstraints(tableEntry, tableConstraintsEntry.getConstraintName(),
				tableConstraintsEntry.getConstraintId(),
				tableConstraintsEntry.getType(), m_DropBehavior);
		}

		// Drop all indexes in the table
		syscatIndexes indexRecord = new syscatIndexes();
		indexRecord.putTableId(tableId);

		// Indexes left after constraint removal are selected by table id through
		// selectRowArray(1). The enumerator's resources are released once the loop finishes.
		collxnIEnumerator indexVector =
			indexRecord.selectRowArray(1).elements();

		while (indexVector.hasMoreElements())
		{
			syscatIndexes rec1 = (syscatIndexes)indexVector.nextElement();
			dindexCommand.dropIndex(tableId, rec1.getIndexId());
		}
		indexVector.releaseResources();

		// Drop dependent views
		if (dbgaMain.getBootPass() == 0)
		{
			// Dependent views and privileges are processed only when dbgaMain.getBootPass()
			// returns 0. In any other boot pass these steps are skipped entirely.
			dviewCommand.dropDependentViews(schemaId, tableId, -1, m_DropBehavior);

			// Drop dependent tables TABLE_ and COLUMN_PRIVILEGES
			dropDependentTablePrivs(schemaId, tableId, m_DropBehavior);
			dropDependentColumnPrivs(schemaId, tableId, m_DropBehavior);
		}

		// delete all columns entries
		dropColumns(tableEntry);

		// delete the table entry
		if (tableEntry.getTableOrgType() == 2 ||
			tableEntry.getTableOrgType() == 5)
		{
			// no table extenstions
			tableEntry.deleteRow(2);
		}
		else
		{
			// take care of TABLES_EXT table
			syscatTablesExtention tableExtentionEntry = new syscatTablesExtention(tableEntry);
			// Table organisation types other than 2 and 5 delete the table row through a
			// syscatTablesExtention built from the entry, rather than by calling deleteRow
			// directly.
			tableExtentionEntry.drop();
		}

		// log drop table to unisync log bitmap
		tableLog lg = new tableLog();
		lg.writeDropTableLogForUnisync(m_TableName.getSchemaName().getStringValue(),
			m_TableName.getObjectName().getStringValue(), tableId);

		// The cached definition is dropped only after all catalog rows are deleted and the drop is
		// logged.
		defCache.removeFromDefTableCache(schemaId, tableId);
	}

	private collxnVector findConstraintsReferenced(syscatTables tableEntry)
			throws dbexcpException
	{
		// Loads every referential constraint in the catalog through selectRowArray(0), then keeps
		// those whose reference table id equals this table's id.
		collxnVector vec = new syscatReferentialConstraints().selectRowArray(0);
		return findConstraintsReferenced(tableEntry, vec);
	}

	public void dropColumns(syscatTables tableEntry, String columnName) throws dbexcpException
	{
		syscatColumns colRecField = new syscatColumns();
		colRecField.putTableId(tableEntry.getTableId());
		colRecField.putColumnName(columnName);
		colRecField.deleteRow(2);
	}

	/**
	 * Called for primary-key and unique constraints. It collects the cross-table foreign keys that
	 * depend on the constraint named constraintTableName. Under restrict, any match raises 15002
	 * with the table name. Under cascade, each foreign key loses its index unless isIndexReferred
	 * keeps it, then loses its reference row, its table-constraint row and its key-column rows.
	 */
	private void dropRefConstraints(syscatTables tableEntry,
		String constraintTableName, boolean dropBehavior) throws dbexcpException
	{
		// check for referential constraints.
		collxnVector vecRefConstraints = findConstraintsReferenced(
			tableEntry, constraintTableName);
		if (vecRefConstraints.isEmpty() == false && dropBehavior == false)
		{
			Object parms[] = new Object[1];
			parms[0] = tableEntry.getTableName();
			throw new dbexcpException(15002, parms);
		}

		if (vecRefConstraints.isEmpty() == false)
		{
			collxnIEnumerator enumRefConstraints = vecRefConstraints.elements();
			while(enumRefConstraints.hasMoreElements())
			{
				// remove index if not used in any other relation
				syscatReferentialConstraints refConstraintsEntry = (syscatReferentialConstraints)
					enumRefConstraints.nextElement();
				if (!isIndexReferred(refConstraintsEntry.getConstraintSchemaId(),
					refConstraintsEntry.getConstraintTableId(),
					refConstraintsEntry.getConstraintIndexId(),
					refConstraintsEntry.getConstraintId()))
				{
					dindexCommand.dropIndex(refConstraintsEntry.getConstraintTableId(),
						refConstraintsEntry.getConstraintIndexId());
				}
				// delete entry from references table
				refConstraintsEntry.deleteRow(3);

				// delete the constraintName from the table constraints table
				collxnIEnumerator enumIter = syscatStatic.getTableConstraints(
						refConstraintsEntry.getConstraintSchemaId(),
						refConstraintsEntry.getConstraintTableId()).elements();
				// The matching table-constraint row of the child table is found by constraint id.
				// The loop stops after the first match, once that row and its key columns are
				// deleted.
				while (enumIter.hasMoreElements())
				{
					syscatTableConstraints TBCEntry = (syscatTableConstraints)
						enumIter.nextElement();
					if ( TBCEntry.getConstraintId() ==
						refConstraintsEntry.getConstraintId())
					{
						TBCEntry.deleteSuperRows(4);
						syscatKeyConstraintColumns colRecord = new syscatKeyConstraintColumns();
						colRecord.putSchemaId(TBCEntry.getSchemaId());
						colRecord.putTableId(TBCEntry.getTableId());
						colRecord.putConstraintId(TBCEntry.getConstraintId());
						colRecord.deleteSuperRows(3);
						break;
					}
				}
			}
		}
	}

	/**
	 * Filters the given constraints down to those whose reference table is tableEntry. An empty
	 * input yields an empty vector, and execute then skips both the restrict check and the locking
	 * loop.
	 */
	private collxnVector findConstraintsReferenced(syscatTables tableEntry,
		collxnVector vecRefConstraints) throws dbexcpException
	{
		collxnVector vecRefConstraintsExisting = new collxnVector();

		collxnIEnumerator enumRefConstraints = vecRefConstraints.elements();
		while (enumRefConstraints.hasMoreElements())
		{
			syscatReferentialConstraints refConstraintsEntry = (syscatReferentialConstraints)enumRefConstraints.nextElement();
			if (refConstraintsEntry.getReferenceTableId() == tableEntry.getTableId())
				vecRefConstraintsExisting.addElement(refConstraintsEntry);
		}

		return vecRefConstraintsExisting;
	}

	/**
	 * Self-references are skipped because their rows are removed when this table's own foreign
	 * keys are dropped. A constraint is matched when its referenced index's name equals the given
	 * name, the same name dropConstraints uses to look up the primary or unique index.
	 */
	private collxnVector findConstraintsReferenced(syscatTables tableEntry, String constraintTableName) throws dbexcpException
	{
		collxnVector vecRefConstraintsExisting =
			findConstraintsReferenced(tableEntry);

		collxnVector vec = new collxnVector();
		collxnIEnumerator enumRefConstraints = vecRefConstraintsExisting.elements();
		while (enumRefConstraints.hasMoreElements())
		{
			syscatReferentialConstraints refConstraintsEntry =
				(syscatReferentialConstraints)enumRefConstraints.nextElement();
			// consider only the cross-referencing tables
			// omit if any self-ref constraint is dependent on the constraint table 'constraintTableName'
			if (refConstraintsEntry.getConstraintTableId()
				== refConstraintsEntry.getReferenceTableId())
			{
				continue;
			}
			syscatIndexes refRecord = syscatStatic.getIndex(
				refConstraintsEntry.getReferenceTableId(),
				refConstraintsEntry.getReferenceIndexId());

			if (constraintTableName != null &&
				constraintTableName.equals(refRecord.getIndexName()))
			{
				vec.addElement(refConstraintsEntry);
			}
		}
		return vec;
	}

	/**
	* This method drops the constraints on a table.
	* Cleansup all related indicies as well.
	* This method take care of checkconstraints, fkeys constraints, pkey
	* constraints, unique constraints.
	*/
	public void dropConstraints(syscatTables tableEntry,
		String constraintName, int constraintId, String constraintType, boolean dropBehavior)
			throws dbexcpException
	{
		// This will handle all unique constraints.
		if (constraintType.equalsIgnoreCase("P") ||
			constraintType.equalsIgnoreCase("U"))
		{
			// primary key or unique constaints.
			dropRefConstraints(tableEntry, constraintName, dropBehavior);
		}

		collxnVector pValues = new collxnVector();
		pValues.addElement(new Integer(tableEntry.getSchemaId()).toString());
		pValues.addElement(new Integer(tableEntry.getTableId()).toString());
		pValues.addElement(new Integer(constraintId).toString());
		// For a foreign key, its index is dropped only when no other constraint still needs it.
		// Its row in the references table is then deleted. A missing reference record skips both
		// steps.
		if (constraintType.equalsIgnoreCase("F"))
		{
			// get the fkey constraint.
			syscatReferentialConstraints refRecord =
				syscatStatic.getReferentialConstraint(
				tableEntry.getSchemaId(), tableEntry.getTableId(), constraintId);

			if (refRecord != null)
			{
				if (!isIndexReferred(refRecord.getConstraintSchemaId(),
					refRecord.getConstraintTableId(),
					refRecord.getConstraintIndexId(),
					refRecord.getConstraintId()))
				{
					dindexCommand.dropIndex(refRecord.getConstraintTableId(),
						refRecord.getConstraintIndexId());
				}
				// remove the constraint record from references system table.
				refRecord.deleteRow(3);
			}
		}
		syscatTableConstraints rec = new syscatTableConstraints();
		rec.putSchemaId(tableEntry.getSchemaId());
		rec.putTableId(tableEntry.getTableId());
		rec.putConstraintName(constraintName);
		rec.putConstraintId(constraintId);
		// The table-constraint row and its key-column rows are deleted for every constraint type,
		// keyed by schema id, table id and constraint id.
		rec.deleteSuperRows(4);

		syscatKeyConstraintColumns colRecord =
			new syscatKeyConstraintColumns();
		colRecord.putSchemaId(tableEntry.getSchemaId());
		colRecord.putTableId(tableEntry.getTableId());
		colRecord.putConstraintId(constraintId);
		colRecord.deleteSuperRows(3);

		// Only check constraints ("C") have a row in the check-constraints catalog that must also
		// be deleted.
		if (constraintType.equalsIgnoreCase("C"))
		{
			// only check constraint.
			syscatCheckConstraints checkRecord = new syscatCheckConstraints();
			checkRecord.putSchemaId(tableEntry.getSchemaId());
			checkRecord.putTableId(tableEntry.getTableId());
			checkRecord.putConstraintId(constraintId);
			checkRecord.deleteRow(3);
		}

		if (constraintType.equalsIgnoreCase("P") ||
			constraintType.equalsIgnoreCase("U"))
		{
			// The index of a primary or unique constraint is looked up by the constraint's name.
			// For table type 2 with a primary key, only the index catalog row is deleted. Every
			// other case goes through dindexCommand.dropIndex.
			syscatIndexes rec1 = syscatStatic.getIndex(tableEntry.getTableId(), constraintName);
			if (rec1 != null)
			{
				if (tableEntry.getTableType() == 2 &&
					constraintType.equalsIgnoreCase("P"))
				{
					rec1.deleteRow(2);
				}
				else
					dindexCommand.dropIndex(tableEntry.getTableId(), rec1.getIndexId());
			}
		}
	}

	private defISchemaObjectName m_TableName;
	/**
	 * Defaults to true, so a command created without calling setDropBehavior cascades. false makes
	 * every dependent check throw instead of deleting.
	 */
	private boolean m_DropBehavior = true;
}
