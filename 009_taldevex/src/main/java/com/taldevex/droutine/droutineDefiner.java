package com.taldevex.droutine;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;

/**
 * Binds DROP PROCEDURE, FUNCTION and ROUTINE: the routine must exist (15025 otherwise).
 */
public class droutineDefiner extends defBase {

	protected void defineSQLRoutines(compileContext context) throws dbexcpException {
		collxnVector routine = new collxnVector();
		routine.addElement(((droutineCommand) context.getCommand()).getRoutine());
		defineSQLRoutinesForExpressions(routine.elements());
	}
}
