package com.taldevex.signal;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses SIGNAL message [, message]...; the messages are joined into the error text.
 */
public class signalParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		signalCommand cmd = new signalCommand();
		setCommand(cmd);
		setQexpParser(this);
		do
		{
			cmd.addMessage(parseExpression());
		}
		while (parseOptionalTerm(505));
	}
}
