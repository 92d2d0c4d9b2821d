package com.taldevex.atable;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defTable;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseSavePoint;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;

/**
 * Parses ALTER TABLE [schema.]table followed by one change:
 * ADD [COLUMN] column definition [constraint]..., ADD [CONSTRAINT name] table constraint,
 * DROP [COLUMN] column [CASCADE | RESTRICT], DROP CONSTRAINT name [CASCADE | RESTRICT].
 */
public class atableParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		atableCommand cmd = new atableCommand();
		setCommand(cmd);
		setQexpParser(this);

		refTable table = parseTableReference();
		cmd.setTable(table);
		defTable newTable = new defTable();
		newTable.addTableName(table.getDefTableName());
		cmd.setNewTable(newTable);

		if (parseOptionalTerm(3))
		{
			// system-named constraints carry the position the new column will have
			int position = columnCount(table);
			if (!parseOptionalTerm(33) && isTableConstraint())
			{
				newTable.addConstraintDefinition(parseConstraintDefinition(newTable, position));
				return;
			}
			defColumn column = parseColumnDefinition(position);
			cmd.addColumnDefinition(column);
			parseOptionalTerm(127);
			while (isTableConstraint() || isNotNull())
			{
				newTable.addConstraintDefinition(parseConstraintDefinition(newTable, position));
			}
			return;
		}

		parseMandatoryTerm(65);
		if (parseOptionalTerm(39))
		{
			cmd.setDropConstraintName(parseIdentifier());
		}
		else
		{
			parseOptionalTerm(33);
			defColumnName name = new defColumnName();
			name.addColumnName(parseIdentifier());
			cmd.setDropColumnName(name);
		}
		cmd.setDropBehavior(parseDropBehavior());
	}

	/**
	 * The number of columns the table has now, 0 if it does not exist.
	 */
	private int columnCount(refTable table) throws dbexcpException
	{
		parseToken schema = table.getSchemaName();
		String schemaName = (schema == null || schema.getStringValue() == null) ?
			sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName() :
			schema.getStringValue();
		syscatTables row = syscatStatic.getTable(schemaName, table.getTableName().getStringValue());
		return (row == null) ? 0 : syscatStatic.getColumnsByPos(row.getTableId()).size();
	}

	/**
	 * Looks ahead, without consuming, for CONSTRAINT, UNIQUE, PRIMARY, FOREIGN, REFERENCES or
	 * CHECK.
	 */
	private boolean isTableConstraint() throws dbexcpException
	{
		parseSavePoint save = parseGetSavePoint();
		int term = parseTerm();
		parseUnwind(save);
		return term == 39 || term == 204 || term == 147 || term == 83
			|| term == 156 || term == 31;
	}

	private boolean isNotNull() throws dbexcpException
	{
		parseSavePoint save = parseGetSavePoint();
		int term = parseTerm();
		parseUnwind(save);
		return term == 126;
	}
}
