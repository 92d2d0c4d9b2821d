package com.taldevex.returnf;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseDDL;

/**
 * Parses RETURN function(arguments): the result of a function call.
 */
public class returnfParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		returnfCommand cmd = new returnfCommand();
		setCommand(cmd);
		setQexpParser(this);
		// the returned value is the result of a function call
		expInterface value = parseExpression();
		if (!(value instanceof expRoutine))
			errorUnexpected("a function");
		cmd.setExpression(value);
	}
}
