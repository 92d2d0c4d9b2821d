/*
 * Registers a drop-table command, fills a fresh table name from the schema-object name parser,
 * then reads the drop behavior.
 */
package com.taldevex.dtable;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP TABLE [schema.]table [CASCADE | RESTRICT].
 */
public class dtableParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		dtableCommand cmd = new dtableCommand();
		setCommand(cmd);
		defTableName name = new defTableName();
		// Fills the name in place instead of returning it, unlike the trigger and view parsers.
		parseDDLSchemaObjectName(name);
		cmd.setTableName(name);
		cmd.setDropBehavior(parseDropBehavior());
	}
}
