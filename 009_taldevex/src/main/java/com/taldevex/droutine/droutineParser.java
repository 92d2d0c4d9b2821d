package com.taldevex.droutine;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseDDL;

/**
 *	
 *	DROP routine parser for body of statement
 *
 *
*/
public class droutineParser extends parseDDL
{

//-----------------------------------------------------------------


	/**
	 *  parse the routine kind keyword
   *
   * @exception  dbexcpException    
	 */
	private int parseRoutineType() throws dbexcpException {
		
		// Keyword 86 is tried first, then 150; anything else must be 166, otherwise
		// parseMandatoryTerm raises a parse error.
		if (parseOptionalTerm(86)) {
			return 86;
		} else if (parseOptionalTerm(150)) {
			return 150;
		} else {
			parseMandatoryTerm(166);
			return 166;
		} 
	}


//-----------------------------------------------------------------

  /**
	 * parseCommand
	 *
	 * @exception  dbexcpException
	 */
	public void parseCommand() throws dbexcpException {

		droutineCommand drop = new droutineCommand();
		// The command is registered before any token is parsed.
		setCommand(drop);
    		
		// parse unwound statement
		parseUnwind();		
		
		// parse the routine to drop
		parseRoutineDeclaration(drop);
		
		// DROP behavior: cascade or restrict
		drop.setDropBehavior(parseDropBehavior());
		
	}

//-----------------------------------------------------------------	


	/**
	 *  parse the routine name, kind and argument types
	 *
	 *  @exception  dbexcpException    
	 */
	private void parseRoutineDeclaration(droutineCommand drop) throws dbexcpException {

		expRoutine routine = new expRoutine();
		
		boolean specificOption = false;
		
		// Keyword 182, when present, precedes the routine kind keyword.
		if(parseOptionalTerm(182)) {
			specificOption = true;	
		}
			
		int routineType = parseRoutineType();
		
		if(specificOption) {
				
			defSchemaObjectName name = parseSchemaObjectName();
			// In this form no argument list is parsed. The routine is recorded with the parsed kind and
			// an empty argument vector, and the object name is passed twice.
			routine.addRoutine(name.getSchemaName(), name.getObjectName(), 
													name.getObjectName(),
													routineType, 
													new collxnVector());
		} else {
			
			defSchemaObjectName name = parseSchemaObjectName();

			// Without keyword 182 the parsed kind is used and argument data types are read from
			// the statement.
			routine.addRoutine(name.getSchemaName(), name.getObjectName(), 
												routineType, parseSQLArgumentsDataTypes(routine));
		}
		
		drop.setRoutine(routine);

	}

}
