/*
 * Registers a drop-view command with its name, taken from the returning schema-object name parser,
 * and the drop behavior that follows.
 */
package com.taldevex.dview;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP VIEW [schema.]view [CASCADE | RESTRICT].
 */
public class dviewParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		dviewCommand cmd = new dviewCommand();
		setCommand(cmd);
		cmd.setViewName(parseDDLSchemaObjectName());
		cmd.setDropBehavior(parseDropBehavior());
	}
}
