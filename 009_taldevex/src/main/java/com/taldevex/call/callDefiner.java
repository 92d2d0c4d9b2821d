package com.taldevex.call;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;

/**
 * Binds a CALL: the procedure and the routines used in its arguments.
 */
public class callDefiner extends defBase {

	protected void defineSQLRoutines(compileContext context)
		throws dbexcpException {
		collxnVector routine = new collxnVector();
		routine.addElement(((callCommand) context.getCommand()).getRoutine());
		defineSQLRoutinesForExpressions(routine.elements());
	}
}
