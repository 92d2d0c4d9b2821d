/*
 * Builds a commit command; the statement has no operands, so at most one optional term is read.
 */
package com.taldevex.commit;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses COMMIT [WORK].
 */
public class commitParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		setCommand(new commitCommand());
		parseOptionalTerm(217);
	}
}
