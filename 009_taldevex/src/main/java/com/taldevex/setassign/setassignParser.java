/*
 * Turns a trigger body's SET list into a setassignCommand. Each column and its value are parsed as
 * a pair. The columns go into a column list, and the values go into a single row of one
 * qexpValues. The compile context holds that values block while the pairs are parsed.
 */
package com.taldevex.setassign;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDDL;
import com.taldevex.qexp.qexpValues;

/**
 * Parses the assignment of a trigger body: SET column = value [, column = value]...
 */
public class setassignParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		setassignCommand cmd = new setassignCommand();
		setCommand(cmd);
		setQexpParser(this);

		// parseSQLType has read the first column token as well
		parseUnwind();

		collxnVector columns = new collxnVector();
		collxnVector row = new collxnVector();
		qexpValues values = new qexpValues();
		// Value expressions parsed from here to the end of the loop see this block through the
		// context. It is reset to null afterwards.
		getCompileContext().setValuesBlock(values);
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
		getCompileContext().setValuesBlock(null);
		// All pairs make up one row, so the row is added only after the loop. Column i of the list
		// matches value i of the row.
		values.addRow(row);
		cmd.setColumnList(columns);
		cmd.setValues(values);
	}
}
