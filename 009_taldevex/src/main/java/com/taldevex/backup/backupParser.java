/*
 * Builds a backupCommand from a sequence of string-valued clauses until a token starts neither
 * clause.
 */
package com.taldevex.backup;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;

/**
 * Parses BACKUP [TO 'parameter'] [USING 'class name'].
 */
public class backupParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		backupCommand cmd = new backupCommand();
		setCommand(cmd);
		// The clauses may come in either order and may repeat; each occurrence calls its setter
		// again.
		for (;;)
		{
			if (parseOptionalTerm(194))
				cmd.setUserParam(parseString());
			else if (parseOptionalTerm(209))
				cmd.setUserToolsBackupImpl(parseString());
			else
				break;
		}
	}

	private String parseString() throws dbexcpException
	{
		parseToken token = parseNextToken();
		// A token of any other type is reported as unexpected, expecting a string.
		if (token.getType() != 603)
			errorUnexpected("a string");
		return token.getStringValue();
	}
}
