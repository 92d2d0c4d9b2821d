package com.taldevex.delete;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

/**
 * Binds a DELETE: the target table and its condition, the subqueries of the condition, then the
 * triggers and referential constraints of the table.
 */
public class deleteDefiner extends commandDMLDQLDefiner {

	public void define(compileContext context) throws dbexcpException {
		super.define(context);
		defineSubqueries(context,
			(qexpQueryBlock) ((commandDML) context.getCommand()).getQueryExp());
		defineConstraints(context);
	}

	/**
	 * The subqueries of the statement's own query block, each with its def area.
	 */
	protected void defineSubqueries(compileContext context, qexpQueryBlock block)
		throws dbexcpException {
		collxnIEnumerator subqueries = block.getSubQueryElements();
		while (subqueries.hasMoreElements()) {
			qexpQueryTop top = (qexpQueryTop) subqueries.nextElement();
			if (top.getQueryBlockAt(0).getDefArea() != null) {
				defineQueryBlockUnion(context, top);
			}
		}
	}

	protected void defineCheckPrivileges(compileContext context)
		throws dbexcpException {
		defineDMLDQLCheckPrivileges("DELETE");
	}
}
