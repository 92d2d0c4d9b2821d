/*
 * Builds a connect command from the database name, the user name and the password, read in that
 * order, each after its fixed term.
 */
package com.taldevex.connect;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses CONNECT TO database USER user [PASSWORD|USING] password.
 */
public class connectParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		connectCommand cmd = new connectCommand();
		setCommand(cmd);
		parseMandatoryTerm(194);
		cmd.setDatabaseName(parseDatabaseName());
		parseMandatoryTerm(208);
		cmd.setUserName(parseUserName());
		// Either of two terms may introduce the password, and neither is required; when the first
		// one matches, the second is not tried.
		if (!parseOptionalTerm(311))
			parseOptionalTerm(209);
		cmd.setPassword(parseUserPassword());
	}
}
