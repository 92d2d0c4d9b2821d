package com.taldevex.delete;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;

/**
 * Parses DELETE FROM table [WHERE condition]. The rows to delete are the rows of a query block
 * over the table, kept in the def area of the statement.
 */
public class deleteParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		deleteCommand cmd = new deleteCommand();
		setCommand(cmd);
		setQexpParser(this);

		parseMandatoryTerm(84);

		compileContext context = getCompileContext();
		qexpQueryBlock block = new qexpQueryBlock();
		block.setDefArea(context.getDefArea());
		new qexpQueryTop().addQueryBlock(block);

		refTable table = parseTableReference();
		block.addTable(table);
		cmd.setTable(table);

		// subqueries of the condition belong to this block
		context.setCurrentQueryBlock(block);
		block.setWhereClause(parseWhereClause());
		context.setCurrentQueryBlock(null);

		cmd.setQueryExp(block);
	}
}
