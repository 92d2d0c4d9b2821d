package com.taldevex.unisynccmds;

import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defColumnName;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.exp.expPseudoColumn;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

/**
 * Parses, after UNISYNC:
 *   NEWSNAPSHOT table [, table]...
 *   JOINSNAPSHOT table [, table]... FROM start
 *   NEWUPDATE table [, table]... FROM start, skip, current [EXCEPT TRANSACTION name]
 * A log point (file:offset) and the name are ? or a string. Each table becomes a query block
 * SELECT * FROM table of one union, in the order named.
 */
public class unisynccmdsParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		boolean update = parseOptionalTerm(331);
		boolean join = !update && parseOptionalTerm(333);
		if (!update && !join)
			parseMandatoryTerm(332);

		unisynccmdsCommand cmd = new unisynccmdsCommand(update);
		setCommand(cmd);
		setQexpParser(this);

		qexpQueryTop top = new qexpQueryTop();
		do
			top.addQueryBlock(parseTableBlock());
		while (parseOptionalTerm(505));
		cmd.setQueryTop(top);

		if (update || join)
		{
			parseMandatoryTerm(84);
			expInterface[] points = new expInterface[update ? 3 : 1];
			points[0] = parseValue();
			for (int i = 1; i < points.length; i++)
			{
				parseMandatoryTerm(505);
				points[i] = parseValue();
			}
			cmd.setLogPoints(points);

			if (update && parseOptionalTerm(334))
			{
				parseMandatoryTerm(196);
				cmd.setTransactionName(parseValue());
			}
		}
	}

	/**
	 * SELECT * FROM table, built as parseQueryBlock builds it.
	 */
	private qexpQueryBlock parseTableBlock() throws dbexcpException
	{
		compileContext context = getCompileContext();
		defArea outer = context.getDefArea();
		qexpQueryBlock block = new qexpQueryBlock();
		block.setDefArea(new defArea());
		context.setDefArea(block.getDefArea());
		context.setCurrentQueryBlock(block);

		defColumnName name = new defColumnName();
		name.addColumnName(setAsteriskToken());
		expPseudoColumn star = new expPseudoColumn(name);
		addColumnExpression(star);
		block.addExpression(star);
		block.addExpressionString("*");
		block.addTable(parseTableReference());
		block.setWhereClause(new commandWhere());

		context.setCurrentQueryBlock(null);
		context.setDefArea(outer);
		return block;
	}

	private expInterface parseValue() throws dbexcpException
	{
		expInterface e = parseMarker();
		if (e == null)
		{
			parseToken token = parseNextToken();
			if (token.getType() != 603)
				errorUnexpected("? or a string");
			e = new expLiteral(new dtString(token.getStringValue()));
		}
		return e;
	}
}
