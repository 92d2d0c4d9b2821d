/*
 * Registers a disconnect command that holds nothing; a trailing keyword is consumed but not
 * stored.
 */
package com.taldevex.dconnect;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses DISCONNECT [CURRENT | ALL].
 */
public class dconnectParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		setCommand(new dconnectCommand());
		// The second keyword is tried only when the first is absent.
		if (!parseOptionalTerm(43))
			parseOptionalTerm(5);
	}
}
