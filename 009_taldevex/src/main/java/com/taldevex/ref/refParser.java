package com.taldevex.ref;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parsePrimitives;
import com.taldevex.parse.parseToken;

/**
 * Parser layer for references to tables and their columns.
 */
public abstract class refParser extends parsePrimitives
{
	/**
	 * Parses a column list, either in parentheses or, when it starts with a plain identifier,
	 * without them: column [, column]... Returns a vector of expColumn, or null when no list
	 * follows.
	 */
	public collxnVector parseColumnList() throws dbexcpException
	{
		boolean paren = parseOptionalTerm(514);

		if (!paren)
		{
			parseToken next = parseNextToken();
			parseUnwind();
			if (next.getType() != 701)
				return null;
		}

		collxnVector list = new collxnVector();
		do
		{
			defColumnName name = new defColumnName();
			name.addColumnName(parseIdentifier());
			list.addElement(new expColumn(name));
		}
		while (parseOptionalTerm(505));

		if (paren)
			parseMandatoryTerm(526);

		return list;
	}
}
