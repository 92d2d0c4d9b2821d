package com.taldevex.cuser;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses CREATE USER user PASSWORD password [DEFAULT ROLE role].
 */
public class cuserParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		cuserCommand cmd = new cuserCommand();
		setCommand(cmd);
		cmd.setUserName(parseUserName());
		parseMandatoryTerm(311);
		cmd.setPassword(parseUserPassword());
		if (parseOptionalTerm(56))
		{
			parseMandatoryTerm(310);
			cmd.setDefaultRoleName(parseUserName());
		}
	}
}
