package com.taldevex.shutdown;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses SHUTDOWN [FORCE]: a plain shutdown needs this to be the only session, FORCE ends all sessions.
 */
public class shutdownParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		shutdownCommand cmd = new shutdownCommand();
		setCommand(cmd);
		cmd.setCount(parseOptionalTerm(315) ? -1001 : -1000);
	}
}
