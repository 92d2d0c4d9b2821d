/*
 * Parses SNAPSHOT by handing the query text to a separate selectParser that shares this parser's
 * compile context, then stores the query top on a snapshotCommand.
 */
package com.taldevex.snapshot;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.select.selectParser;

/**
 * Parses SNAPSHOT query: a query that reads every row.
 */
public class snapshotParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		snapshotCommand cmd = new snapshotCommand();
		setCommand(cmd);
		selectParser query = new selectParser();
		// The nested parser must be its own expression parser before parseSelect runs.
		query.setQexpParser(query);
		cmd.setQueryTop(query.parseSelect(getCompileContext()));
	}
}
