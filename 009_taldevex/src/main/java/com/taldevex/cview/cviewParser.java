package com.taldevex.cview;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.def.defView;
import com.taldevex.parse.parseDDL;

/**
 * Parses CREATE VIEW [schema.]view [(column, ...)] AS query
 * [WITH [CASCADED | LOCAL] CHECK OPTION]. The view is kept as the text of its query.
 */
public class cviewParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		cviewCommand cmd = new cviewCommand();
		setCommand(cmd);
		setQexpParser(this);

		defTableName name = new defTableName();
		parseDDLSchemaObjectName(name);
		defTable table = new defTable();
		// table type 3 is a view
		table.addTableType(3);
		table.addTableName(name);
		cmd.setNewTable(table);

		cmd.setViewColumnList(parseColumnList());
		parseMandatoryTerm(9);

		int start = parseGetCurrentPosition();
		cmd.setViewQueryTop(parseQueryBlockUnion());

		defView view = new defView();
		view.setViewName(name);
		view.setViewText(parseGetConsumedString(start));
		view.setCheckOption("N");
		if (parseOptionalTerm(216))
		{
			view.setCheckOption("C");
			if (!parseOptionalTerm(25) && parseOptionalTerm(115))
				view.setCheckOption("L");
			parseMandatoryTerm(31);
			parseMandatoryTerm(136);
		}
		cmd.setNewView(view);
	}
}
