package com.taldevex.update;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDDL;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;

/**
 * Parses UPDATE table SET column = value [, column = value]... [WHERE condition]. The assigned
 * columns become the column list and their values one row of a values block; the rows to change
 * are the rows of a query block over the table.
 */
public class updateParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		updateCommand cmd = new updateCommand();
		setCommand(cmd);
		setQexpParser(this);

		compileContext context = getCompileContext();
		qexpQueryBlock block = new qexpQueryBlock();
		block.setDefArea(context.getDefArea());
		new qexpQueryTop().addQueryBlock(block);

		refTable table = parseTableReference();
		block.addTable(table);
		cmd.setTable(table);

		context.setCurrentQueryBlock(block);
		parseMandatoryTerm(176);
		parseAssignments(cmd);
		block.setWhereClause(parseWhereClause());
		context.setCurrentQueryBlock(null);

		cmd.setQueryExp(block);
	}

	/**
	 * column = value [, column = value]...; the value may be NULL or DEFAULT.
	 */
	private void parseAssignments(updateCommand cmd) throws dbexcpException
	{
		collxnVector columns = new collxnVector();
		collxnVector row = new collxnVector();
		qexpValues values = new qexpValues();
		do
		{
			expInterface column = new expColumn(parseColumnName());
			addColumnExpression(column);
			columns.addElement(column);
			parseMandatoryTerm(509);
			expInterface value = parseValuesExpression();
			values.addExpression(value);
			row.addElement(value);
		}
		while (parseOptionalTerm(505));
		values.addRow(row);
		cmd.setColumnList(columns);
		cmd.setValues(values);
	}
}
