package com.taldevex.cuser;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;

/**
 * Parses CREATE USER user [ENCRYPTED] PASSWORD password [DEFAULT ROLE role]; with ENCRYPTED the
 * password is the stored digest (as an unload writes it) and is kept as given.
 */
public class cuserParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		cuserCommand cmd = new cuserCommand();
		setCommand(cmd);
		cmd.setUserName(parseUserName());
		if (!parseOptionalTerm(311))
		{
			parseToken word = parseNextToken();
			if (!word.getIdentifierFlag() || !word.getStringValue().equals("ENCRYPTED"))
				errorUnexpected("PASSWORD");
			cmd.setIsPasswordEncrypted(true);
			parseMandatoryTerm(311);
		}
		cmd.setPassword(parseUserPassword());
		if (parseOptionalTerm(56))
		{
			parseMandatoryTerm(310);
			cmd.setDefaultRoleName(parseUserName());
		}
	}
}
