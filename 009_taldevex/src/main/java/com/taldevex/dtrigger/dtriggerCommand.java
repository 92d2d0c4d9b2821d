package com.taldevex.dtrigger;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatSQLStatements;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.syscat.syscatTriggerRoutineDepend;
import com.taldevex.syscat.syscatTriggers;

/**
 * DDL command for DROP TRIGGER. It removes the trigger's row from the catalog, then its column,
 * routine-dependency and body-statement rows.
 */
public class dtriggerCommand extends commandDDL {

	private defSchemaObjectName m_TriggerName;
	private boolean m_DropBehavior;
	
    /**
     * Gets the command identifier for this command.
     *
     * @return command id
     */
    public int getCommandId() {
        return 22;
    }


	public dtriggerCommand() throws dbexcpException {
		m_TriggerName = new defSchemaObjectName();
		// Drop behavior defaults to true, which getDropBehavior documents as CASCADE.
		m_DropBehavior = true;
	}

	/**
	 * Execute the DROP TRIGGER command first getting the trigger row from the 
	 * SysTriggers table.  If a trigger also exists by the name specified, 
	 * perform the drop logic.
	 *
	 * @exception dbexcpException Data Base exception
	 */	
    public void execute() throws dbexcpException {

		syscatTriggers trigger;
		
		trigger = syscatStatic.getTrigger(
								syscatStatic.getSchemaId(getSchemaName()),
								getTriggerName());
		
		// A failed lookup by schema and name is reported as error 15024 with both names, so
		// execute(trigger) is never reached with a missing trigger.
		if (trigger == null) {
			Object[] subs = {getSchemaName(), getTriggerName()};
			throw new dbexcpException(15024, subs);
		}

		execute(trigger);

		return;
	}

	/**
	 * Get the DROP Behavior.  Default is CASCADE.
	 *
	 * @return DROP behavior
	 */
	public boolean getDropBehavior() {
		return m_DropBehavior;	
	}

	/**
	 * Drops the trigger identified by the given ids.
	 *
	 * @param sid
	 * @param tid
	 * @exception dbexcpException Data Base exception
	 */
	public void execute(int sid, int tid) throws dbexcpException {

		syscatTriggers trigger;
		
		trigger = syscatStatic.getTrigger(sid, tid);

		execute(trigger);
	}

	/**
	 * Set the DROP Behavior.  Values can be CASCADE or RESTRICT.
	 *
	 * @param behavior
	 */
	public void setDropBehavior(boolean behavior) {
		m_DropBehavior = behavior;
	}

	/**
	 * Sets the name of the trigger to drop.
	 *
	 * @param name
	 */
	public void setTriggerName(defSchemaObjectName name) {
		m_TriggerName = name;
	}
	
	/** 
	 * Getter method for session manager.
	 *
	 * @return session manager object
	 */
	private sessionManager getSessionManager() {
		return sessionManager.getSessionManager();
	}

    /**
     * Removes the row from the SysTriggers table along with the trigger's
     * columns, routine dependencies and body statements.
     *
     * @param trigger
     * @exception dbexcpException Data Base exception
     */
    public void execute(syscatTriggers trigger) throws dbexcpException {

		collxnIEnumerator iteratorColumns;
		collxnIEnumerator iteratorStatements;
		collxnIEnumerator iteratorTriggerRoutineDepends;
		syscatTriggerColumns triggerColumns;
		syscatSQLStatements statement;
		syscatTriggerRoutineDepend triggerRoutineDepend;
		
		int tableId;
		int triggerId;
		int schemaId;

		// The ids are captured before the trigger row is deleted. All dependent-row lookups below
		// use these saved values.
		schemaId = trigger.getTriggerSchemaId();
		triggerId = trigger.getTriggerId();
		tableId = trigger.getTableId();

		trigger.deleteRow(2);

		// Column rows are looked up by table id and trigger id. Routine dependencies and body
		// statements are looked up by trigger id alone. An empty result deletes nothing.
		iteratorColumns = syscatStatic.getTriggerColumns(tableId, triggerId).elements();
			
		while (iteratorColumns.hasMoreElements()) {

			triggerColumns = (syscatTriggerColumns) iteratorColumns.nextElement();
			triggerColumns.deleteRow(3);		
		}

		iteratorTriggerRoutineDepends = syscatStatic.getTriggerRoutineDepends(triggerId);
			
		while (iteratorTriggerRoutineDepends.hasMoreElements()) {

			triggerRoutineDepend = (syscatTriggerRoutineDepend) iteratorTriggerRoutineDepends.nextElement();
			triggerRoutineDepend.deleteRow(2);		
		}

		iteratorStatements = syscatStatic.getTriggerBodyStatements(triggerId);
			
		while (iteratorStatements.hasMoreElements()) {

			statement = (syscatSQLStatements) iteratorStatements.nextElement();
			statement.deleteRow(2);
		}

		return;
	}

	/**
	 *
	 * Gets the trigger schema name as a string.
	 *
	 * @return the trigger schema name
	 */
	public String getSchemaName() {
		return m_TriggerName.getSchemaName().getStringValue();
	}

	/**
	 *
	 * Gets the trigger name as a string.
	 *
	 * @return the trigger name
	 */
	public String getTriggerName() {
		return m_TriggerName.getObjectName().getStringValue();
	}
}
