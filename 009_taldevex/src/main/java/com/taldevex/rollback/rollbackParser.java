/*
 * Registers a new rollbackCommand as the parsed command, then accepts one optional trailing term.
 */
package com.taldevex.rollback;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses ROLLBACK [WORK].
 */
public class rollbackParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		setCommand(new rollbackCommand());
		// The result is ignored, so the statement is valid with or without the term.
		parseOptionalTerm(217);
	}
}
