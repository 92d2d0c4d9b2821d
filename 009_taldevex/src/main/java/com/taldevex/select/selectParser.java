package com.taldevex.select;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

/**
 * Parses a query: SELECT ... [UNION ...] [ORDER BY sort [ASC|DESC], ...]
 * [FOR UPDATE [OF column, ...] | FOR READ ONLY] into a selectCommand.
 */
public class selectParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		selectCommand cmd = new selectCommand();
		setCommand(cmd);
		setQexpParser(this);

		// parseSQLType has consumed SELECT; the query block reads it again
		parseUnwind();

		cmd.setQueryTop(parseSelectExpression());
	}

	/**
	 * Parses the text of a view, which the caller has put into the context.
	 */
	public qexpQueryTop parseSelect(compileContext context) throws dbexcpException
	{
		setCompileContext(context);
		return parseSelectExpression();
	}

	protected qexpQueryTop parseSelectExpression() throws dbexcpException
	{
		qexpQueryTop top = parseQueryBlockUnion();

		if (parseOptionalTerm(138))
		{
			parseMandatoryTerm(22);
			parseOrderBy(top.getQueryBlockAt(0));
		}

		if (parseOptionalTerm(82))
		{
			if (parseOptionalTerm(206))
			{
				top.setForUpdateFlag(true);
				if (parseOptionalTerm(131))
				{
					do
					{
						top.addUpdateColumn(new expColumn(parseColumnName()));
					}
					while (parseOptionalTerm(505));
				}
			}
			else
			{
				parseMandatoryTerm(152);
				parseMandatoryTerm(135);
			}
		}
		return top;
	}

	/**
	 * The sort keys are bound in the first query block, so its def area receives their columns.
	 * Direction 1 is ascending, 0 descending.
	 */
	private void parseOrderBy(qexpQueryBlock block) throws dbexcpException
	{
		compileContext context = getCompileContext();
		qexpOrderBy orderBy = block.getOrderBy();
		if (orderBy == null)
		{
			orderBy = new qexpOrderBy(block, false);
			block.setOrderBy(orderBy);
		}

		defArea outer = context.getDefArea();
		qexpQueryBlock outerBlock = context.getCurrentQueryBlock();
		context.setDefArea(block.getDefArea());
		context.setCurrentQueryBlock(block);
		try
		{
			do
			{
				parseToken first = parseNextToken();
				parseUnwind();
				expInterface e = parseExpression();
				// a sort key may name a select item by its correlation name, so it may stay
				// unbound by the table columns
				if (e instanceof expColumn)
					((expColumn) e).setOrderByColumnExprFlag(true);
				orderBy.addOrderByExpr(e, first);
				if (parseOptionalTerm(60))
					orderBy.addSortDirection(0);
				else
				{
					parseOptionalTerm(10);
					orderBy.addSortDirection(1);
				}
			}
			while (parseOptionalTerm(505));
		}
		finally
		{
			context.setCurrentQueryBlock(outerBlock);
			context.setDefArea(outer);
		}
	}
}
