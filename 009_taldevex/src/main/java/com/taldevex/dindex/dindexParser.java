/*
 * Registers a drop-index command, then stores the qualified index name, which is parsed in one
 * call.
 */
package com.taldevex.dindex;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP INDEX [schema.]table.index.
 */
public class dindexParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		dindexCommand cmd = new dindexCommand();
		setCommand(cmd);
		cmd.setIndexName(parseIndexName());
	}
}
