/*
 * Registers a drop-role command, reads the role with the routine used for user names, then reads
 * the drop behavior.
 */
package com.taldevex.drole;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP ROLE role [CASCADE | RESTRICT].
 */
public class droleParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		droleCommand cmd = new droleCommand();
		setCommand(cmd);
		cmd.setRoleName(parseUserName());
		cmd.setDropBehavior(parseDropBehavior());
	}
}
