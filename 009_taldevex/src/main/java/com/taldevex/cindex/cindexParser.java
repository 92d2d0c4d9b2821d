package com.taldevex.cindex;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDDL;

/**
 * Parses CREATE [UNIQUE | PRIMARY] INDEX [FROM CONSTRAINT] name ON [schema.]table
 * (column [ASC | DESC], ...) [INDEX PAGESIZE size].
 */
public class cindexParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		cindexCommand cmd = new cindexCommand();
		setCommand(cmd);

		// parseSQLType has read CREATE and the next keyword
		parseUnwind();
		int kind = parseTerm();
		if (kind == 204)
			cmd.setIndexType(2);
		else if (kind == 147)
			cmd.setIndexType(1);
		if (kind != 97)
			parseMandatoryTerm(97);

		if (parseOptionalTerm(84))
		{
			parseMandatoryTerm(39);
			cmd.setFromConstraint(true);
		}

		cmd.setIndexName(parseIdentifier());
		parseMandatoryTerm(134);
		cmd.setTable(parseTableReference());

		parseMandatoryTerm(514);
		do
		{
			defColumnName name = new defColumnName();
			name.addColumnName(parseIdentifier());
			expColumn column = new expColumn(name);
			addColumnExpression(column);
			cindexColumn indexColumn = new cindexColumn(column);
			indexColumn.setSortType(parseOptionalTerm(60) ? 0 : 1);
			if (indexColumn.getSortType() == 1)
				parseOptionalTerm(10);
			cmd.addColumn(indexColumn);
		}
		while (parseOptionalTerm(505));
		parseMandatoryTerm(526);

		if (parseOptionalTerm(97))
		{
			parseMandatoryTerm(259);
			// K, M or G give bytes; the plain number that CREATE and ALTER TABLE write is in K
			int size = parsePageSize();
			cmd.setIndexPageSize(size >= 1024 ? size / 1024 : size);
		}
	}
}
