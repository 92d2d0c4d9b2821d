/*
 * Registers the command with the parser first, then reads the database name into it.
 */
package com.taldevex.ddbase;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP DATABASE name.
 */
public class ddbaseParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		ddbaseCommand cmd = new ddbaseCommand();
		setCommand(cmd);
		cmd.setDatabaseName(parseDatabaseName());
	}
}
