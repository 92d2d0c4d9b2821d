package com.taldevex.dschema;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.droutine.droutineCommand;
import com.taldevex.dtable.dtableCommand;
import com.taldevex.dtrigger.dtriggerCommand;
import com.taldevex.dview.dviewCommand;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.syscat.syscatUsers;

import java.util.StringTokenizer;

/**
 *	Command for body of DROP SCHEMA statement
 *
*/
public class dschemaCommand extends commandDDL
{

	/**
	 * Only the schema name part is replaced by setSchemaName; the database name is set separately.
	 */
	private defSchemaName 				m_SchemaName;
	private boolean								m_DropBehavior;
	

	public dschemaCommand ()
	{
		m_SchemaName = new defSchemaName();
		// Defaults to CASCADE (true); false means RESTRICT.
		m_DropBehavior = true;
	}
	

//-----------------------------------------------------------------
	
	
	/**
	 *	getCommandId
	 *
	 *	@return		command id
	*/		
	public int getCommandId()
	{
		return 20;
	}
	
//-----------------------------------------------------------------

	/**
	 *	execute command
	 *
	*/		
	public void execute() throws dbexcpException {

		session currentSession = getSessionManager().getCurrentSession();
		// The user name is read before anything is dropped; only this user's default path is
		// rewritten below.
		String userName = currentSession.getUserName();

		// look up the schema row and drop its dependent objects
		syscatSchemata schemaObj = syscatStatic.getSchema(getSchemaName());
		// Dependents are removed before the path edits and before the schema row itself.
		dropCascade(schemaObj.getSchemaId());

		// remove values in path as well		
    collxnIEnumerator elements = currentSession.getCurrentPath().elements();

		// building new path, removing current schema name
		collxnVector newSchemaList = new collxnVector();
		while(elements.hasMoreElements()){

			String elt = (String)elements.nextElement();	
			// Case-insensitive, so every spelling of the dropped schema is removed from the
			// session path.
			if(getSchemaName().equalsIgnoreCase(elt)){
				continue;
			}
				
			newSchemaList.addElement(elt);
		}

		currentSession.setCurrentPath(newSchemaList);
		updateDefaultPath(userName);
		// The schema row is deleted only after the dependent objects and the stored default path
		// are updated.
		schemaObj.deleteRow(2);

		//Now set current schema path(which is the first item of path by default)
		if(newSchemaList.size() == 0){
			// The fallback entries are added after setCurrentPath has already been called with the
			// filtered list.
			newSchemaList.addElement("PBPUBLIC");
			newSchemaList.addElement("POINTBASE");
		}

		//The first element in the path is current schema name
		currentSession.setSchemaName((String)newSchemaList.elementAt(0));
	}
	
//-----------------------------------------------------------------
	
	
	/**
	 * 	What happens to tables, procedures, etc when schema gets dropped?
	 *  Should you cascade the delete, or restrict the delete operation?
	 *
	 *	@param	schemaId			schemaId being dropped
	 *
	*/
	public void dropCascade (int schemaId) throws dbexcpException {


		// Triggers, then tables, then routines. Under RESTRICT each step either throws or deletes
		// nothing, so a dependency error leaves the schema unchanged.
		dropTriggerDependencies(schemaId);
		dropTablesDependencies(schemaId);
		dropRoutinesDependencies(schemaId);

	}


	/**
	 *	droppping functions and procedures due to action on schema level
	 *
	 *	@param	schemaId			schemaId being dropped
	 *
	 * restrict or cascade command is honored
	 *  
	 */
	private void dropRoutinesDependencies(int schemaId) throws dbexcpException {

		collxnIEnumerator routineEnum = syscatStatic.getRoutines(schemaId);
		if (routineEnum.hasMoreElements() && m_DropBehavior == false) {

			Object[] a0 = {getSchemaName()}; 
			throw new dbexcpException(15091, a0); 
		}

		// A single droutineCommand and expRoutine are reused for every routine. Drop behaviour is
		// never set on rs, so each routine is dropped with its CASCADE default.
		droutineCommand rs = new droutineCommand();
		expRoutine refRoutine = new expRoutine();
	
    while(routineEnum.hasMoreElements()){

      syscatRoutines routine = (syscatRoutines)routineEnum.nextElement();

			refRoutine.getSignature();

			defRoutine tmpRoutine = new defRoutine();
		
			// setting the routineName
			defSchemaObjectName routineName = new defSchemaObjectName();
			routineName.setSchemaName(m_SchemaName.getSchemaName());
        
			parseToken objectName = new parseToken();
			objectName.setStringValue(routine.getRoutineName());
			routineName.setObjectName(objectName);

			tmpRoutine.setRoutineName(routineName);
			    
			// setting the routineId 
			tmpRoutine.setRoutineId(routine.getRoutineId());
			    
			//setting the schemaId
			tmpRoutine.setSchemaId(schemaId);

			refRoutine.setRefRoutine(tmpRoutine);
			refRoutine.addRoutine(m_SchemaName.getSchemaName(), 
						objectName, 
			routine.getRoutineType(), null);

			rs.setRoutine(refRoutine);

			rs.execute();
		}

	}


//-----------------------------------------------------------------
	

	/**
	 *	droppping tables and views due to action on schema level
	 *
	 *	@param	schemaId			schemaId being dropped
	 *
	*/
	private void dropTablesDependencies(int schemaId) throws dbexcpException {

		collxnIEnumerator tableEnum = syscatStatic.getTables(schemaId);
		if (tableEnum.hasMoreElements() && m_DropBehavior == false) {

			Object[] a0 = {getSchemaName()}; 
			throw new dbexcpException(15093, a0); 
		}

		// t and s are shared across iterations and refilled per table, so the same name object is
		// passed to each drop.
		parseToken t = new parseToken();
	  defSchemaObjectName s = new defSchemaObjectName();
		s.setSchemaName(m_SchemaName.getSchemaName());
	  dtableCommand dt = new dtableCommand();
	  dviewCommand dv = new dviewCommand();

	  while(tableEnum.hasMoreElements()){

      syscatTables table = (syscatTables)tableEnum.nextElement();
	
			t.setStringValue(table.getTableName());
			s.setObjectName(t);
	  
			switch (table.getTableType()) {

				// views are dropped only if still present
				case 3: {
						// The table list was enumerated before any drop in this loop, so each view
						// is looked up again before being dropped.
						if(syscatStatic.getTable(
															m_SchemaName.getSchemaName().getStringValue(), 
															table.getTableName()) != null){
								dv.setViewName(s);
								dv.execute();
						}
						break;
				} 

				// Every type other than 3 is dropped as a table.
				default: {
						dt.setTableName(s);
						dt.execute();
						break;
				} 

			}

		}

	}


//-----------------------------------------------------------------
	

	/**
	 *	droppping triggers due to action on schema level
	 *
	 *	@param	schemaId			schemaId being dropped
	 *
	*/
	private void dropTriggerDependencies(int schemaId) throws dbexcpException {

		collxnIEnumerator triggerEnum = syscatStatic.getTriggers(schemaId);
		if (triggerEnum.hasMoreElements() && m_DropBehavior == false) {

			Object[] a0 = {getSchemaName()}; 
			// Same error code as the routine-level trigger check, with the schema name as its
			// argument.
			throw new dbexcpException(15094, a0); 
		}

		parseToken t = new parseToken();
	  defSchemaObjectName s = new defSchemaObjectName();
		s.setSchemaName(m_SchemaName.getSchemaName());
	  dtriggerCommand dt = new dtriggerCommand();
		
	  while(triggerEnum.hasMoreElements()){

      syscatTriggers trigger = (syscatTriggers)triggerEnum.nextElement();
			dt.execute(trigger.getTableId(), trigger.getTriggerId());

		}

	}

//-----------------------------------------------------------------	
	
	
	/**
	 *	 set dropbehavior
	 *
	 *	 @param flag		dropBehavior true or false
	 *
	*/	
	public void setDropBehavior (boolean flag)
	{
		m_DropBehavior = flag;
	}

	
//-----------------------------------------------------------------	
	
	
	/**
	 *	 set schema name obj
	 *
	 *	 @param schemaObj to drop from db
	 *
	*/	
	public void setSchemaName (defSchemaName schemaObj)
	{
		// Copies only the schema name part into the existing object; its database name is kept.
		m_SchemaName.setSchemaName(schemaObj.getSchemaName());
	}	
	
//-----------------------------------------------------------------	
	
	
	/**
	 *	set databaseName
	 *
	 *	@param	token databaseName to assign to this schema
	 *
	*/
	public void setDatabaseName(parseToken token)
	{
		m_SchemaName.setDatabaseName(token);
	}

	
//-----------------------------------------------------------------
	
	
	/**
	 *	getSessionManager
	 *
	 *	@return sessionManager
	*/		
	private sessionManager getSessionManager()
	{
		return (sessionManager.getSessionManager()); 	
	}


//-----------------------------------------------------------------
		
	
	/**
	 *	getDatabaseName
	 *
	 *	@return databaseName string
	*/					
	private String getDatabaseName()
	{
		return (m_SchemaName.getDatabaseName().getStringValue());
	}


//-----------------------------------------------------------------
	

	/**
	 *	get schema
	 *
	 *	@return schemaName string
	*/					
	public String getSchemaName()
	{
		return (m_SchemaName.getSchemaName().getStringValue());
	}



//-----------------------------------------------------------------	


	/**
	 * Removes the dropped schema from the user's default path.
 	 *
	 * @param userName		user whose default path is updated
   * @exception  dbexcpException
	*/
	private void updateDefaultPath(String userName) throws dbexcpException {

		syscatUsers users = syscatStatic.getUser(userName);
		String oldPath = users.getDefaultPath();

		//Retrieve the new path by using StringTokenizer ','
		StringTokenizer strToken = new StringTokenizer(oldPath, ",");
		StringBuffer newPath = new StringBuffer();
		boolean firstValue = true;

		while(strToken.hasMoreTokens()) {
			String name = strToken.nextToken().trim();

			// Case-insensitive, matching the session path filter in execute.
			if( name.equalsIgnoreCase(getSchemaName())) {
				continue;
			}
			else {
				if(firstValue == true) {
					//No comma is added before the first entry
					firstValue = false;
				}
				else {
					// Append , followed by a space for all other entries
					newPath.append(", "); 
				}
				newPath.append( name );
			}
	

		}		
		users.putDefaultPath(newPath.toString());
		users.updateRow();
	}

}
