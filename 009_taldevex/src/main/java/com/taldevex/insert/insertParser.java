/*
 * Parses an INSERT statement into a new insertCommand. It registers the command and this parser,
 * reads the target table and an optional column list, then parses the rest as the query expression
 * whose rows the command inserts.
 */
package com.taldevex.insert;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDDL;
import com.taldevex.ref.refTable;

/**
 * Parses INSERT INTO table [(column, ...)] {VALUES (...)[, (...)]... | query | DEFAULT VALUES}.
 */
public class insertParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		insertCommand cmd = new insertCommand();
		setCommand(cmd);
		setQexpParser(this);

		parseMandatoryTerm(105);
		refTable table = parseTableReference();
		cmd.setTable(table);

		// After term 514, a following term 173 marks a parenthesized query, and parseUnwind(2)
		// unwinds two terms before parseQueryExpression runs; otherwise column names are read
		// while term 505 follows, and term 526 must close the list.
		if (parseOptionalTerm(514))
		{
			if (parseOptionalTerm(173))
			{
				// a parenthesized query, not a column list
				parseUnwind(2);
			}
			else
			{
				collxnVector columns = new collxnVector();
				do
				{
					expInterface column = new expColumn(parseColumnName());
					addColumnExpression(column);
					columns.addElement(column);
				}
				while (parseOptionalTerm(505));
				parseMandatoryTerm(526);
				cmd.setColumnList(columns);
			}
		}

		cmd.setValues(parseQueryExpression());
	}
}
