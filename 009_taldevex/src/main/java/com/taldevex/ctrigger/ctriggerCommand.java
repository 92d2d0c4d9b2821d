/*
 * Stores a parsed trigger definition in the system catalog. execute first inserts the trigger row,
 * whose id comes from the catalog's next-id counter. It then adds one row for each listed column,
 * one row for each body statement in order, and one dependency row for each routine that a body
 * statement references. The column list must already hold catalog column objects, because execute
 * casts each element to syscatColumns.
 */
package com.taldevex.ctrigger;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTrigger;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exp.expRoutine;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatSQLStatements;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.syscat.syscatTriggerRoutineDepend;
import com.taldevex.syscat.syscatTriggers;

public class ctriggerCommand extends commandDDL {

	public int getCommandId() {
		return 14;
	}
	
	/**
	 * The definition filled in by the parser and definer; getDefinition returns this instance
	 * itself, so changes made through it are seen by execute.
	 */
	private defTrigger m_Trigger = new defTrigger();
	
	public ctriggerCommand()
	throws dbexcpException {
		
	}	

	public void execute()
	throws dbexcpException {		

		String triggerbody = "";
		String body_n_trigcond = "";

		if (m_Trigger.getGranularity().equalsIgnoreCase("R"))
 		{
			String oldrowval = m_Trigger.getOldRowValue();
			String newrowval = m_Trigger.getNewRowValue();
 		}
		else
		{
			String oldrowval = m_Trigger.getOldTableValue();
			String newrowval = m_Trigger.getNewTableValue();
		}
		

        // The trigger's schema id is looked up separately from the table's schema id, because the
        // trigger and its table may be in different schemas.
        String trig_schema = m_Trigger.getTriggerSchemaName().getStringValue();
 		int trig_schemaid = syscatStatic.getSchemaId(trig_schema);	

        // Takes a fresh catalog id that serves as the trigger's id in every row written below; the
        // counter advances even if the insert later fails.
        int trigtblid = syscatHeaderPageStatic.incrementNextSystemCatalogId();

        String tbl_schema = (m_Trigger.getTableSchemaName()).getStringValue();
    	String tab_name = (m_Trigger.getTableName()).getStringValue();

 		int tableid = syscatStatic.getTableId(tbl_schema, tab_name);
		int tblschemaid = syscatStatic.getSchemaId(tbl_schema);
			
		String trigname = (m_Trigger.getTriggerName()).getStringValue();
		String triggraltionlvl = m_Trigger.getGranularity();

		String trigtime = (m_Trigger.getTime()) ;
		// Boolean flags are stored as bytes: 1 for true, 0 for false.
		byte trigcolimp = m_Trigger.isColumnListImplicit()?(byte)1:(byte)0;

		String trigevent = m_Trigger.getEvent();
		String trigorigtext = m_Trigger.getSearchText();
		byte trigatomic = m_Trigger.isAtomic()?(byte)1:(byte)0;

		String oldrowref = m_Trigger.getOldRowValue();
		String newrowref = m_Trigger.getNewRowValue();
		String oldtbref  = m_Trigger.getOldTableValue();
		String newtbref  = m_Trigger.getNewTableValue();
			
		dtDateTime datetime = new dtDateTime();
		// The creation time stored in the trigger row is the current timestamp.
		datetime = dtDateTime.getCurrentTimestamp();

	 	syscatTriggers trigtab = new syscatTriggers(tableid, trigtblid, trigtblid, tblschemaid, trig_schemaid, trigname
        ,trigevent, trigtime, triggraltionlvl, trigcolimp, trigatomic, oldrowref, newrowref, oldtbref, newtbref, datetime, trigorigtext);
        // A false return, such as for a trigger that already exists, is reported as error 15027
        // with the trigger name and the qualified table name.
        boolean res = trigtab.insertRow();
		
		if (!res) 
		{
			Object args[] = {(m_Trigger.getTriggerName()).getStringValue(), 
						(m_Trigger.getTableSchemaName()).getStringValue() + "." +
						(m_Trigger.getTableName()).getStringValue(),
						};
			
			throw new dbexcpException(15027, args);
		}
			 
 		// One row for each column in the explicit list; the elements are catalog columns put there
 		// by ctriggerDefiner.defineAllColumns.
 		collxnIEnumerator enumidf = (m_Trigger.getColumnList()).elements();
		while (enumidf.hasMoreElements()) 
		{			 
			syscatColumns scol = (syscatColumns) enumidf.nextElement();
			// Each column id is looked up by the table id of the trigger row and the column name.
			int columnid =	syscatStatic.getColumnId(trigtab.getTableId(), scol.getColumnName());
			syscatTriggerColumns tcol = new syscatTriggerColumns(trigtab.getTableId(), trigtblid, columnid);
			res = tcol.insertRow();
		}
		
		defSQLBodyStatement trigbd;
		String statementstext;
		int stmtpos = 0;

 		collxnIEnumerator enumidf2 = (m_Trigger.getTriggerBody()).elements();
		while (enumidf2.hasMoreElements()) 
		{			 
			trigbd = (defSQLBodyStatement) enumidf2.nextElement();
			statementstext = trigbd.getStatementText();				
			
			// Statements are numbered 0, 1, 2 in body order, so a three-statement body gets rows
			// at positions 0 to 2, all of kind "T".
			syscatSQLStatements trigbdstmts = new syscatSQLStatements(trigtblid,stmtpos++,trigbd.getStatementType(),"T",statementstext);
			res = trigbdstmts.insertRow();
			
		}
		
 		// A second pass over the body records each routine referenced by a statement as a
 		// dependency of this trigger's id.
 		collxnIEnumerator enumidf3 = (m_Trigger.getTriggerBody()).elements();
		while (enumidf3.hasMoreElements()) 
		{			 
			trigbd = (defSQLBodyStatement) enumidf3.nextElement(); 
	 		collxnIEnumerator enumidf4 = (trigbd.getRoutines()).elements();
			while (enumidf4.hasMoreElements()) 
			{
				expRoutine exp = (expRoutine)enumidf4.nextElement();				
				syscatTriggerRoutineDepend trigroutedpend = new syscatTriggerRoutineDepend((exp.getRefRoutine().getRoutine()).getRoutineId(), trigtblid);
				res = trigroutedpend.insertRow();
			}
		}
        
	}
	
	
	public defTrigger getDefinition()
	{
		return m_Trigger;
	}	
	

	private sessionManager getSessionManager() {
		
		return sessionManager.getSessionManager();
	}
	
	private String getTriggerBodyText (collxnVector statements) 
	throws dbexcpException 
	{
			
		String bodytext = new String();
		
		collxnIEnumerator eitr = statements.elements();
		while(eitr.hasMoreElements()){
			defSQLBodyStatement statement=(defSQLBodyStatement)eitr.nextElement();
			bodytext += " "+statement.getStatementText();
		}
		
		return bodytext;
	}
	
}
