package com.taldevex.dview;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defISchemaObjectName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.dtable.dtableCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatViewTables;
import com.taldevex.syscat.syscatViews;

/**
 * DDL command for DROP VIEW. It removes the view's catalog rows and its dependent views and
 * privileges.
 */
public class dviewCommand extends commandDDL {

	private defISchemaObjectName m_ViewName;
	/**
	 * Drop behavior defaults to true, which cascades to dependent views and privileges.
	 */
	private boolean m_DropBehavior = true;

    /**
     * Gets the command identifier for this command.
     *
     * @return command id
     */
    public int getCommandId() {
        return 35;
    }

	/** 
	 * Executes DROP VIEW, rolling back the statement on failure.
	 *
	 */
	public void execute() throws dbexcpException {
		syscatTables table;
		String schemaName;
		String tableName;

		// The statement start is marked before any catalog change. On a dbexcpException,
		// rollbackStmt can then undo every delete this statement made.
		getCurrentTransaction().setStmtBeginLSN();

		try {
			
			schemaName = m_ViewName.getSchemaName().getStringValue();
			tableName = m_ViewName.getObjectName().getStringValue();

			// The view is looked up as a table row. A missing one raises 15009 with schema and
			// name.
			if ((table = syscatStatic.getTable(schemaName, tableName)) == null) {
				Object[] subs = {schemaName, tableName};
				throw new dbexcpException(15009, subs);
			}

			updtSysCatalogs(table);

		} catch (dbexcpException exception) {
			recoveryManager.getRecoveryManager().rollbackStmt();
			throw exception;
		}
	}

	/** 
	 * Drops the views that depend on the given table, or on the given
	 * column when columnNID is not -1. Without cascade a dependent view
	 * causes an exception.
	 *
	 * @param tabSchemaID table schema id dropped
	 * @param tableNID table name id dropped
	 * @param columnNID column resource id dropped
	 * @param nCascade the cascade option for dropping dependent objects
	 * @exception dbexcpException the exception thrown 
	 */
	public static void dropDependentViews(int tabSchemaID,
										                    int tableNID,
										                    int columnNID,
										                    boolean nCascade) throws dbexcpException {

		collxnIEnumerator iter;
		syscatViewTables vw_table;
		// With -1 in columnNID, a view that depends on any column of the table matches.
		int last_view_id = -1;
		int view_schema_id;
		int view_nid;

		collxnVector view_dependencies = new syscatViewTables().selectRowArray(0);
		iter = view_dependencies.elements();
		while (iter.hasMoreElements()) {
			vw_table = (syscatViewTables)iter.nextElement();
			view_schema_id = vw_table.getViewSchemaId();
			view_nid = vw_table.getViewId();
			// A row is skipped when its view id equals the last view already dropped. This way a
			// view with several adjacent matching rows is dropped only once.
			if ((view_nid != last_view_id) && (vw_table.getTableSchemaId() == tabSchemaID) 
						&& (vw_table.getTableId() == tableNID) && ((columnNID == -1) ||
						vw_table.getTableColumnId() == columnNID)) {
				last_view_id = view_nid;
				String view_schema_name = syscatStatic.getSchemaName(view_schema_id);
				String view_name = syscatStatic.getTableName(view_schema_id,view_nid);
				// Without cascade the first dependent view found raises 15070 and nothing is
				// dropped by this method.
				if (!nCascade) {
					Object[] subs = {view_schema_name, view_name};
					throw new dbexcpException(15070, subs);
				}
				else {
					parseToken schemaID = new parseToken(view_schema_name);
					parseToken viewNID = new parseToken(view_name);
					defSchemaObjectName viewName = new defSchemaObjectName(schemaID);
					viewName.setObjectName(viewNID);
					// Each dependent view is dropped by a fresh command, which in turn drops the
					// views that depend on it.
					dviewCommand dropview = new dviewCommand();
					dropview.setViewName(viewName);
					dropview.setDropBehavior(nCascade);
					dropview.execute();
					// The nested drop may have removed other dependent views, so the rows are read again.
					view_dependencies = new syscatViewTables().selectRowArray(0);
					iter = view_dependencies.elements();
				}
			}
		}			
	}

	/**
	 *
	 * Sets the drop behavior for the command
	 *
	 * @param dropBehavior
	 */
	public void setDropBehavior(boolean dropBehavior) {
		m_DropBehavior = dropBehavior;
	}

	/**
	 * Sets the name of the view to drop.
	 *
	 * @param viewName
	 */
	public void setViewName(defISchemaObjectName viewName) {
		m_ViewName = viewName;
	}

	/** 
	 * Get the schema name token.
	 *
	 * @return schema name object
	 */
	public parseToken getSchemaName () {
		return m_ViewName.getSchemaName();
	}

	/** 
	 * Get the view name token.
	 *
	 * @return view name object
	 */
	public parseToken getViewName() {
		return m_ViewName.getObjectName();
	}
	
	/** 
	 * Getter method for session manager.
	 *
	 * @return session manager object
	 */
	private sessionManager getSessionManager() {
		return sessionManager.getSessionManager();
	}

	// Removes the column rows of the view from the catalog.
	private void dropColumns(syscatTables table) throws dbexcpException {

        syscatColumns obj = new syscatColumns();
		obj.putTableId(table.getTableId());
		obj.deleteSuperRows(1);

	}

	private void updtSysCatalogs(syscatTables table) throws dbexcpException {

		syscatTablePrivileges privileges;
		syscatViews views;
		syscatViewTables views_tables;
		int schema_id;
		int table_nid;
		int view_owner_id;

		schema_id = table.getSchemaId();
		table_nid = table.getTableId();
    	// The owner id is read before any rows of this view are deleted.
    	view_owner_id = syscatStatic.getSchema(schema_id).getOwnerId();

		// Dependent views go first, so under RESTRICT the exception comes before any row of this
		// view changes.
		dropDependentViews(schema_id, table_nid, -1, m_DropBehavior);
		privileges = new syscatTablePrivileges();
		// The privilege row with grantor 2, the schema owner as grantee and type "S" is deleted by
		// key. The generic privilege drops follow.
		privileges.putGrantorId(2);
		privileges.putGranteeId(view_owner_id);
		privileges.putPrivilegeType("S");
		privileges.putSchemaId(schema_id);
		privileges.putTableId(table_nid);
		privileges.deleteRow(5);
		dtableCommand.dropDependentTablePrivs(schema_id, table_nid, m_DropBehavior);
		dtableCommand.dropDependentColumnPrivs(schema_id, table_nid, m_DropBehavior);

		// Column rows are deleted by table id before the table row itself.
		dropColumns(table);
        table.deleteRow(2);
		views = new syscatViews();
		views.putSchemaId(schema_id);
		views.putViewName(table.getTableName());
		views.deleteRow(2);
		views_tables = new syscatViewTables();
		views_tables.putViewSchemaId(schema_id);
		views_tables.putViewId(table_nid);
		views_tables.deleteSuperRows(2);

		// The cached definition is dropped last, after all catalog rows for the view are gone.
		defCache.removeFromDefTableCache(schema_id, table_nid);

	}
}
