/*
 * Registers a drop-schema command, fills it from one parsed schema name, then reads the drop
 * behavior.
 */
package com.taldevex.dschema;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaName;
import com.taldevex.parse.parseDDL;

/**
 * Parses DROP SCHEMA [database.]schema [CASCADE | RESTRICT].
 */
public class dschemaParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		dschemaCommand cmd = new dschemaCommand();
		setCommand(cmd);
		defSchemaName name = parseSchemaName();
		cmd.setSchemaName(name);
		// The database qualifier comes from the same parsed name, so both fields describe one
		// name.
		cmd.setDatabaseName(name.getDatabaseName());
		cmd.setDropBehavior(parseDropBehavior());
	}
}
