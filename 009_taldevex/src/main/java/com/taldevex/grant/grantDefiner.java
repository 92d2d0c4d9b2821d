package com.taldevex.grant;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;

/**
 * Binds GRANT and REVOKE: the table of the privileges, or the routine named by them.
 */
public class grantDefiner extends defBase {

	protected void defineSQLRoutines(compileContext context) throws dbexcpException {
		commandGrantRevoke cmd = (commandGrantRevoke) context.getCommand();
		int type = cmd.getPrivObjectType();
		if (type == 86 || type == 150 || type == 166 || type == 182)
			defineSQLRoutinesForExpressions(
				((collxnVector) cmd.getPrivColumnList().firstElement()).elements());
	}
}
