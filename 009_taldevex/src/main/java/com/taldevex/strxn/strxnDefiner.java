package com.taldevex.strxn;

import com.taldevex.compile.compileContext;
import com.taldevex.def.defBase;

/**
 * Definer of the statements that run outside a transaction (SET TRANSACTION and the SET
 * options): they name nothing to bind, and binding must not start a transaction.
 */
public class strxnDefiner extends defBase {

	public void define(compileContext context) {
	}
}
