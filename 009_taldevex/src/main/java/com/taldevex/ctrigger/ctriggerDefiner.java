/*
 * Checks a create-trigger command during compilation and prepares its definition for
 * ctriggerCommand.execute. define saves the compile context and then hands off to the base class.
 * The overridden steps check that the target table exists and the trigger name is free, and swap
 * named trigger columns for catalog columns. They also check privileges on the trigger schema, the
 * table and the routines called in the search condition, and compile each body statement to find
 * the routine it calls.
 */
package com.taldevex.ctrigger;

import com.taldevex.call.callCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expRoutine;
import com.taldevex.session.session;
import com.taldevex.syscat.syscatStatic;

public class ctriggerDefiner extends defBase {


	/**
	 * Set by define and read by defineTables, which, unlike the other overrides, gets no context
	 * argument.
	 */
	private compileContext m_CompileContext;

	

	protected void defineTables()
	throws dbexcpException 
	{
		// The base checks run first; the table and name checks below only run if they pass.
		super.defineTables();
		

  		defTrigger deftrigger = ((ctriggerCommand) m_CompileContext.getCommand()).getDefinition();

		String tab_schemaname 	= ((deftrigger.getTableSchemaName()).getStringValue());
		String tab_name 		=  ((deftrigger.getTableName()).getStringValue());
		String trig_schemaname 	= ((deftrigger.getTriggerSchemaName()).getStringValue());
		String trigname			= ((deftrigger.getTriggerName()).getStringValue());
		
   		// A missing target table gives error 10037 with the trigger name, schema and table name.
   		if (syscatStatic.getTable(tab_schemaname, tab_name) == null) 
			 {
			 	Object args[] = {trigname,
							tab_schemaname,
							tab_name};
				
			 	throw new dbexcpException(10037, args);
			 }

		// The duplicate check is done within the trigger's own schema, not the table's schema.
		if (syscatStatic.getTrigger(syscatStatic.getSchemaId(trig_schemaname), trigname) != null) 
		{
			Object args[] = {
			trig_schemaname + "." + trigname, tab_schemaname + "." + tab_name,};
       		throw new dbexcpException(15027, args);
		} 
		
	}
	
	public void define(compileContext context) 
	throws dbexcpException {
		
		// Stored before super.define runs, since defineTables reads the context from this field.
		m_CompileContext = context;
									
		super.define(context);

	}
						


	protected void defineAllColumns(compileContext context)
	throws dbexcpException {
  		defTrigger deftrigger = ((ctriggerCommand) context.getCommand()).getDefinition();
  		String tab_schemaname 	= ((deftrigger.getTableSchemaName()).getStringValue());
		String tab_name 		=  ((deftrigger.getTableName()).getStringValue());

		int tableid = syscatStatic.getTableId(tab_schemaname, tab_name);
		
		// With an implicit column list nothing is replaced, so the list stays as the parser left
		// it.
		if (!deftrigger.isColumnListImplicit()) 
		{
			collxnVector vector = new collxnVector();
			collxnIEnumerator enumidf = deftrigger.getColumnList().elements();
			
			while (enumidf.hasMoreElements()) 
			{
				expColumn exps = (expColumn) enumidf.nextElement();
				String name = exps.getColumnName().getStringValue();
				// Looks columns up by the target table's id and keeps the written order; execute
				// relies on these elements being catalog column objects.
				vector.addElement(syscatStatic.getColumn(tableid, name));
			}

			deftrigger.setColumnList(vector);
		}

	}
	
		
	protected void defineCheckPrivileges(compileContext context)
	throws dbexcpException
	{
		session currentSession = getSessionManager().getCurrentSession();
		int curSessionUserId = currentSession.getUserId();
		int curSessionRoleId = currentSession.getCurrentRoleId();
		String curSessionUserName = currentSession.getUserName();
  		defTrigger deftrigger = ((ctriggerCommand) context.getCommand()).getDefinition();
		String schemaname = (deftrigger.getTriggerSchemaName()).getStringValue();
		String trignamee = (deftrigger.getTriggerName()).getStringValue();

  		String tab_schemaname 	= ((deftrigger.getTableSchemaName()).getStringValue());

		int table_schemaid = syscatStatic.getSchemaId(tab_schemaname);

		String tab_name 		= ((deftrigger.getTableName()).getStringValue());
		int tablee_id = syscatStatic.getTableId(tab_schemaname, tab_name);

		// The create right for the trigger name in its schema is checked before any table check.
		syscatStatic.checkForCreateOrDropPriv(schemaname, trignamee, true);

		// Only the system user may create triggers on system tables
		if (tab_schemaname.equals("POINTBASE"))
		{
			if (curSessionUserId != 2)
			{  
				Object args[] = {curSessionUserName, "TRIGGER",
						tab_schemaname + "." + tab_name};

				throw new dbexcpException(15001, args);
			} 
		}
		
		// A DBA session returns here and skips both the table-privilege check and the
		// routine-privilege check.
		if (syscatStatic.checkForDBA(curSessionUserId, curSessionRoleId))
		{
			return;
		} 

		// Owning the table's schema is enough; other users need privilege "T" on the target table.
		boolean isOwner = syscatStatic.checkIfSchemaOwner(tab_schemaname, curSessionUserId, curSessionRoleId, false);
		if (isOwner == false)
		{
				syscatStatic.checkForTablePriv(table_schemaid, tablee_id, "T", 
											   curSessionUserId, curSessionRoleId, false, true);
		}
            
        // Every routine called in the search condition needs execute privilege "E", unless the
        // user owns that routine's schema.
        collxnIEnumerator enumidf = (deftrigger.getSearchCondition()).elements();
        while (enumidf.hasMoreElements()) 
        {
            expInterface eint = (expInterface) enumidf.nextElement();
            if (eint instanceof expRoutine)
            {
                defRoutine routine = ((expRoutine) eint).getRefRoutine().getRoutine();
                String  routineschemaname = routine.getRoutineSchemaName().getStringValue();
				int  routineschemaid =  routine.getSchemaId();
				int  routineid = routine.getRoutineId();

                boolean isOwner2 = syscatStatic.checkIfSchemaOwner(routineschemaname, curSessionUserId, curSessionRoleId, false);
                if (isOwner2 == false)
                    syscatStatic.checkForRoutinePriv(routineschemaid,
                        routineid, "E", curSessionUserId, curSessionRoleId, false, true);
            }
        }
	}

		
	protected void defineSQLRoutines(compileContext context)
	throws dbexcpException {

		ctriggerCommand command = (ctriggerCommand) context.getCommand();	  		
		defTrigger deftrigger = command.getDefinition();    
		collxnIEnumerator enumidf = deftrigger.getTriggerBody().elements(); 	

		// Routines in the search condition are resolved before any body statement is compiled.
		defineSQLRoutinesForExpressions(
				deftrigger.getSearchCondition().elements());

		while (enumidf.hasMoreElements()) 
		{
			defSQLBodyStatement trigbd = (defSQLBodyStatement) enumidf.nextElement(); 

			String statementstext =	trigbd.getStatementText();

			// Each body statement is compiled on its own against this definer's definition area;
			// any failure is raised again as error 10056, with the statement text and the original
			// message.
			compileMain compileMain = new compileMain(statementstext);
			commandInterface comminter = null;

			try 
			{
				comminter= compileMain.compile(this.getCompileContext().getDefArea(),false);
			}    
			catch (dbexcpException e) 
			{
				Object[] args = new Object[]{statementstext,e.getSQLMessage()};
				throw new dbexcpException(10056,args);
			}    

			// Only a compiled call statement attaches a routine to its body statement; other
			// statement kinds are left as they are.
			if (comminter instanceof callCommand)  
			{
				trigbd.setRoutine(((callCommand) comminter).getRoutine());   
			}

		}
	}
}
