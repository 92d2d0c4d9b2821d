package com.taldevex.droutine;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.dtrigger.dtriggerCommand;
import com.taldevex.exp.expRoutine;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatParameters;
import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggers;

/**
 *	Command for body of droutine statement
 *
 *
*/
public class droutineCommand extends commandDDL
{

	/**
	 * Routine to drop; execute reads its referenced definition for the schema name, id and routine
	 * name.
	 */
	private expRoutine 	m_Routine;
	private boolean			m_DropBehavior;

//------------------------------------------------------------------------------
	 
	public droutineCommand() throws dbexcpException
	{	
		m_Routine 		= new expRoutine();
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
		return 19;
	}


//-----------------------------------------------------------------
	

	/**
	 *	execute command
	 *
	*/		
	public void execute() throws dbexcpException
	{

    // get the routine defn
		defRoutine routine = m_Routine.getRefRoutine().getRoutine();
		
		// get the schema Id
		int schemaId = syscatStatic.getSchemaId(
									routine.getRoutineSchemaName().getStringValue());
		// The routine id comes from the definition, while the schema id is resolved from the
		// schema name.
		int routineId = routine.getRoutineId();	
		
		// delete triggers associated with this routine
		dropTriggerDependencies(schemaId, routineId);
		
		// drop dependent object privileges
		dropDependentRoutinePrivs(schemaId, routineId, m_DropBehavior);		
		
		// deleting rows in parameters table
		deleteParameters(schemaId, routineId);
    
    // deleting  a row in the routine table
		syscatStatic.getRoutine(schemaId, 
                            routine.getRoutineName().getStringValue()).deleteRow(3);

	}	
	

//-----------------------------------------------------------------

	/**
	 *	getDropBehavior
	 *
	 *	@return		boolean
	*/		
	public boolean getDropBehavior()
	{
		return (m_DropBehavior);
	}


//	-----------------------------------------------------------------


	/**
	 *  delete procedure parameters
	 *
	 *	@param	schemaId	Schema Id
	 *  @param	funcId		Function Id
   *
   * @exception  dbexcpException
	 */
	private void deleteParameters (int schemaId, int funcId) throws dbexcpException {

		// delete parameters
		syscatParameters para;
		// Enumerates every parameter row of this routine; a routine without parameters deletes
		// nothing.
		for (collxnIEnumerator tables = syscatStatic.getParametersAll(schemaId, funcId);
						tables.hasMoreElements(); ) {
			para = (syscatParameters) tables.nextElement();
			para.deleteRow(5);
		}

	}

	
//-----------------------------------------------------------------

	
	/**
	 *	dropTriggerDependencies
	 *
	 * 	If function (procedure) is used in a trigger, then do
	 *  	... DROP (RESTRICT) ... 	give error, or
	 *
	 *  	... DROP (CASCADE) ... 		then drop the trigger.
	 *
	 *	@param	schemaId    	Schema Id
	 *  @param	routineId		Routine Id
	*/
	private void dropTriggerDependencies (int schemaId, int routineId) 
																										throws dbexcpException
	{

		// any triggers found?
		collxnIEnumerator triggers = 
				syscatStatic.getTriggersByRoutineId(routineId);

		// restrict clause, then quit
		if (triggers.hasMoreElements() && m_DropBehavior == false) {

			// The error argument is the routine name read from the catalog, not the name that was
			// parsed.
			Object[] a0 = {syscatStatic.getRoutineName(schemaId, routineId)}; 
			throw new dbexcpException(15094, a0);
		}

		// cascade, drop triggers
		dtriggerCommand triggerDrop = new dtriggerCommand();
		
		syscatTriggers t = null;
		while (triggers.hasMoreElements()) {

			t = (syscatTriggers) triggers.nextElement();
			triggerDrop.execute(t.getTableId(), t.getTriggerId());
		}
		
	}

//-----------------------------------------------------------------

	
	/**
	 *	dropDependentRoutinePrivs
	 *
	 *	@param	schemaId    Schema Id
	 *  @param	funcId		Function Id
	 *  @param	dropBehavior		cascade or restrict
	*/
	private void dropDependentRoutinePrivs(int schemaId, int funcId, 
																				boolean dropBehavior) 
																								throws dbexcpException {

		// any object privileges?
		syscatRoutinePrivileges table = new syscatRoutinePrivileges();
		// The select is keyed on both schema id and routine id, so only this routine's privilege
		// rows are counted.
		table.putSchemaId(schemaId);
		table.putRoutineId(funcId);
		
		// Privilege rows exist only when the size is non-zero; with none, RESTRICT also succeeds.
		if (table.selectRowArray(2).size() > 0) {


			// cascade with dependent object privileges?
			if (dropBehavior == false) {
				
				// any dependencies found, but restricting
				throw new dbexcpException(15084);	
			}
			
			// then delete all dependent object privileges
			table.deleteSuperRows(2);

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
	 *	get routine
	 *
	 *	@return		expression for current routine
	*/					
	public expRoutine getRoutine()
	{
		return (m_Routine);	
	}

	
//-----------------------------------------------------------------	

	
	/**
	 *	set routine
	 *
	 *	@param	expression for current routine
	*/					
	public void setRoutine(expRoutine routine)
	{
		 m_Routine = routine;	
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
	 *	get Path
	 *
   * @exception  dbexcpException
	*/		
	private String getPath() throws dbexcpException {

        // get an enumeration of the current path
        collxnIEnumerator ec = getSessionManager().getCurrentSession().getCurrentPath().elements();
        // Builds every entry followed by "; ", including the last. For example, [S1, S2] gives
        // "S1; S2; ", and an empty path gives "".
        String pathEC = new String();  
    while(ec.hasMoreElements()){
      pathEC += (String)ec.nextElement() + "; ";
        }
        return pathEC;	
	}


}
