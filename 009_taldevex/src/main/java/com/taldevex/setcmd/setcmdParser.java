package com.taldevex.setcmd;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUserName;
import com.taldevex.parse.parseDDL;
import com.taldevex.syscat.syscatStatic;

/**
 * Parses the session options: SET SCHEMA schema, SET PATH schema [, schema]... (option 5),
 * SET ROLE role | NONE (option 9) and SET PLANONLY ON | OFF (option 1).
 */
public class setcmdParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		setcmdCommand cmd = new setcmdCommand();
		setCommand(cmd);

		// parseSQLType has read SET and the option keyword
		parseUnwind();
		int option = parseTerm();

		if (option == 316)
		{
			// the optimizer only shows its plan (option 1)
			cmd.setSetOption(1);
			if (parseOptionalTerm(134))
				cmd.setOptionValue(Boolean.TRUE);
			else
			{
				parseMandatoryTerm(132);
				cmd.setOptionValue(Boolean.FALSE);
			}
			return;
		}

		if (option == 310)
		{
			cmd.setSetOption(9);
			defUserName role = parseUserName();
			cmd.setRoleName(role);
			String roleName = role.getUserName().getStringValue();
			cmd.setRoleId(roleName.equals("NONE") ? -1 : syscatStatic.getRoleId(roleName));
			return;
		}

		// SCHEMA names one schema, PATH a list; the first schema becomes the current schema
		cmd.setSetOption(5);
		collxnVector path = new collxnVector();
		collxnIEnumerator names = (option == 170 ? single(parseSchemaName()) : parseSchemaPath()).elements();
		while (names.hasMoreElements())
		{
			path.addElement(((defSchemaName) names.nextElement()).getSchemaName().getStringValue());
		}
		cmd.setSchemaPath(path);
	}

	private collxnVector single(defSchemaName name)
	{
		collxnVector v = new collxnVector();
		v.addElement(name);
		return v;
	}
}
