package com.taldevex.grant;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.exp.expRoutine;

/**
 * Binds GRANT and REVOKE: the table of the privileges, or the routine named by them.
 */
public class grantDefiner extends defBase {

	protected void defineSQLRoutines(compileContext context) throws dbexcpException {
		commandGrantRevoke cmd = (commandGrantRevoke) context.getCommand();
		int type = cmd.getPrivObjectType();
		if (type == 86 || type == 150 || type == 166 || type == 182) {
			collxnVector routine = (collxnVector) cmd.getPrivColumnList().firstElement();
			defineSQLRoutinesForExpressions(routine.elements());
			// an unqualified routine takes the schema the path found it in, as for CALL
			cmd.setSchemaName(((expRoutine) routine.firstElement()).getRefRoutine().getRoutine()
				.getRoutineSchemaName());
		}
	}
}
