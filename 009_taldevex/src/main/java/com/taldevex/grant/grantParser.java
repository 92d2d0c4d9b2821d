/*
 * Builds a grantCommand from the tokens: a role list or privileges on an object, then grantees, an
 * optional option clause and the grantor.
 */
package com.taldevex.grant;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseGrantRevoke;

/**
 * Parses GRANT privileges ON object TO grantee, ... [WITH GRANT OPTION] [GRANTED BY grantor]
 * and GRANT role, ... TO grantee, ... [WITH ADMIN OPTION].
 */
public class grantParser extends parseGrantRevoke
{
	public void parseCommand() throws dbexcpException
	{
		grantCommand cmd = new grantCommand();
		setCommand(cmd);

		int term = parseTerm();
		parseUnwind();
		boolean roles = (term == 701);
		if (roles)
		{
			cmd.setRoleCmd(true);
			collxnVector names = new collxnVector();
			do
			{
				names.addElement(parseUserName());
			}
			while (parseOptionalTerm(505));
			cmd.setRoleNames(names);
		}
		else
		{
			parsePrivileges(cmd);
			parseMandatoryTerm(134);
			parsePrivObject(cmd);
			// A privilege type not valid for the object is reported by name; a single space means
			// none was found.
			if (!getInvalidPrivType().equals(" "))
				throw new dbexcpException(15089, getInvalidPrivType());
		}

		parseMandatoryTerm(194);
		cmd.setGranteeList(parseGrantees());

		if (parseOptionalTerm(216))
		{
			// Either of two terms may follow, then term 136 is required; only this path sets the
			// grant option.
			if (!parseOptionalTerm(314))
				parseMandatoryTerm(89);
			parseMandatoryTerm(136);
			cmd.setGrantOption(true);
		}
		cmd.setGrantorName(parseGrantor());
	}
}
