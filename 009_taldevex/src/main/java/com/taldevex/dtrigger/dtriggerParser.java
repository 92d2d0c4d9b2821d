/*
 * Registers a drop-trigger command, takes the trigger name from the returning form of the
 * schema-object name parser, then reads the drop behavior.
 */
package com.taldevex.dtrigger;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP TRIGGER [schema.]trigger [CASCADE | RESTRICT].
 */
public class dtriggerParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		dtriggerCommand cmd = new dtriggerCommand();
		setCommand(cmd);
		cmd.setTriggerName(parseDDLSchemaObjectName());
		cmd.setDropBehavior(parseDropBehavior());
	}
}
