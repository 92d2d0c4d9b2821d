/*
 * Parses a VALUES command: the parsed values clause goes onto a new valuesCommand, and each of its
 * expressions is also copied into the command's expression list, which valuesDefiner reads when
 * binding routines.
 */
package com.taldevex.values;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDDL;
import com.taldevex.qexp.qexpInterface;

/**
 * Parses VALUES (expression [, expression]...).
 */
public class valuesParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		valuesCommand cmd = new valuesCommand();
		setCommand(cmd);
		setQexpParser(this);
		qexpInterface values = parseValuesClause(false);
		cmd.setValues(values);
		collxnIEnumerator e = values.expressions();
		while (e.hasMoreElements())
			cmd.addExpression((expInterface) e.nextElement());
	}
}
