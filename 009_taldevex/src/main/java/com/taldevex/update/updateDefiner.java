package com.taldevex.update;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.delete.deleteDefiner;

/**
 * Binds an UPDATE like a DELETE, with the UPDATE privilege on the assigned columns.
 */
public class updateDefiner extends deleteDefiner {

	public void define(compileContext context) throws dbexcpException {
		super.define(context);
	}

	protected void defineCheckPrivileges(compileContext context)
		throws dbexcpException {
		defineDMLDQLCheckPrivileges("UPDATE");
	}
}
