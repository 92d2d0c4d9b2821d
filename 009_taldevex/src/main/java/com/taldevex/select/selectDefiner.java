package com.taldevex.select;

import com.taldevex.command.commandDMLDQL;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;

/**
 * Binds a query: every query block of the union, its subqueries and its sort keys.
 */
public class selectDefiner extends commandDMLDQLDefiner {

	public void define(compileContext context) throws dbexcpException {
		qexpQueryTop top =
			(qexpQueryTop) ((commandDMLDQL) context.getCommand()).getQueryExp();
		defineQueryBlockUnion(context, top);
	}

	/**
	 * A top level query block gets its asterisks expanded into the columns of its tables.
	 */
	protected void defineAllColumns(compileContext context)
		throws dbexcpException {
		expandAsterisks(context.getCurrentQueryBlock());
	}

	protected void defineCheckPrivileges(compileContext context)
		throws dbexcpException {
		defineDMLDQLCheckPrivileges("SELECT");
	}
}
