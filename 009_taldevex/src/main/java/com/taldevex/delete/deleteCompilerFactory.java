/*
 * Supplies the DELETE-specific definer and parser to the shared insert/delete compile factory,
 * together with a generic assignment type checker.
 */
package com.taldevex.delete;

import com.taldevex.compile.compileInsDelFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;
import com.taldevex.tcheck.tcheckAssignment;
import com.taldevex.tcheck.tcheckAssignmentInterface;

public class deleteCompilerFactory extends compileInsDelFactory {

	public defInterface getDefiner() {
		return new deleteDefiner();
	}

	public parseInterface getParser() {
		return new deleteParser();
	}

	/**
	 * @return type checker for assignments
	 */
	public tcheckAssignmentInterface getAssigner() {
		// The checker is not DELETE-specific, and a new instance is returned on every call.
		return new tcheckAssignment();
	}

}
