package com.taldevex.cview;

import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defTableName;
import com.taldevex.syscat.syscatStatic;

/**
 * Binds CREATE VIEW: the right to create in the schema, the query of the view with the rights
 * of the view's schema, and the columns of the view from the query's result.
 */
public class cviewDefiner extends commandDMLDQLDefiner {

	public void define(compileContext context) throws dbexcpException {
		cviewCommand cmd = (cviewCommand) context.getCommand();
		defTableName name = cmd.getNewTable().getTableName();
		String schemaName = name.getSchemaName().getStringValue();

		if (dbgaProperties.getPropertiesSecurityEnabled())
			syscatStatic.checkForCreateOrDropPriv(schemaName,
				name.getTableName().getStringValue(), true);

		setCreatingViewSchemaName(schemaName);
		setHasGrantOption(true);
		defineQueryBlockUnion(context, cmd.getViewQueryTop());

		cmd.prepareColumnList(null);
		cmd.setHasSelectGrantOption(getHasGrantOption());
	}

	protected void defineAllColumns(compileContext context)
		throws dbexcpException {
		expandAsterisks(context.getCurrentQueryBlock());
	}

	protected void defineCheckPrivileges(compileContext context)
		throws dbexcpException {
		defineDMLDQLCheckPrivileges("SELECT");
	}
}
