package com.taldevex.revoke;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseGrantRevoke;

/**
 * Parses REVOKE [GRANT OPTION FOR] privileges ON object FROM grantee, ... [GRANTED BY grantor]
 * [CASCADE | RESTRICT] and REVOKE [ADMIN OPTION FOR] role, ... FROM grantee, ...
 */
public class revokeParser extends parseGrantRevoke
{
	public void parseCommand() throws dbexcpException
	{
		revokeCommand cmd = new revokeCommand();
		setCommand(cmd);

		if (parseOptionalTerm(89) || parseOptionalTerm(314))
		{
			parseMandatoryTerm(136);
			parseMandatoryTerm(82);
			cmd.setGrantOptionOnly(true);
		}

		int term = parseTerm();
		parseUnwind();
		if (term == 701)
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
			if (!getInvalidPrivType().equals(" "))
				throw new dbexcpException(15089, getInvalidPrivType());
		}

		parseMandatoryTerm(84);
		cmd.setGranteeList(parseGrantees());
		cmd.setGrantorName(parseGrantor());
		cmd.setDropBehavior(parseDropBehavior());
	}
}
