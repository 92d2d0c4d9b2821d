/*
 * Wraps the one RETURN expression, which returnfParser only accepts as a function call, in a
 * one-element vector, because defineSQLRoutinesForExpressions takes an enumeration.
 */
package com.taldevex.returnf;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;

/**
 * Binds RETURN: the function whose result is returned.
 */
public class returnfDefiner extends defBase {

	protected void defineSQLRoutines(compileContext context) throws dbexcpException {
		collxnVector function = new collxnVector();
		function.addElement(((returnfCommand) context.getCommand()).getExpression());
		defineSQLRoutinesForExpressions(function.elements());
	}
}
