package com.taldevex.values;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;

/**
 * Binds a VALUES: the routines used in its expressions.
 */
public class valuesDefiner extends defBase {

	protected void defineSQLRoutines(compileContext context)
		throws dbexcpException {
		defineSQLRoutinesForExpressions(((valuesCommand) context.getCommand()).getExpressions().elements());
	}
}
