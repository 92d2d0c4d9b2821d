/*
 * Registers a drop-user command, reads the user name, then the drop behavior, in the order they
 * appear in the statement.
 */
package com.taldevex.duser;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP USER user [CASCADE | RESTRICT].
 */
public class duserParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		duserCommand cmd = new duserCommand();
		setCommand(cmd);
		cmd.setUserName(parseUserName());
		cmd.setDropBehavior(parseDropBehavior());
	}
}
