package com.taldevex.crole;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;

/**
 * Parses CREATE ROLE role; the current user is the grantor and gets the role with its admin option.
 */
public class croleParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		croleCommand cmd = new croleCommand();
		setCommand(cmd);
		cmd.setRoleName(parseUserName());
		defUserName grantor = new defUserName();
		grantor.addUserName(new parseToken("CURRENT_USER"));
		cmd.setGrantorName(grantor);
		cmd.setGrantorId(sessionManager.getSessionManager().getCurrentSession().getUserId());
	}
}
