/*
 * Builds an auserCommand: a mandatory user name, then an optional password clause and an optional
 * default-role clause, checked only in that order.
 */
package com.taldevex.auser;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses ALTER USER user [PASSWORD password] [DEFAULT ROLE role].
 */
public class auserParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		auserCommand cmd = new auserCommand();
		setCommand(cmd);
		cmd.setUserName(parseUserName());
		if (parseOptionalTerm(311))
			cmd.setPassword(parseUserPassword());
		if (parseOptionalTerm(56))
		{
			// Once the clause's first term is seen, this second term is required before the role
			// name.
			parseMandatoryTerm(310);
			cmd.setDefaultRoleName(parseUserName());
		}
	}
}
