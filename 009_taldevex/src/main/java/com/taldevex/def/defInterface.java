package com.taldevex.def;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Definer: binds the names of a statement against the catalog.
 */
public interface defInterface {
    void define(compileContext context) throws dbexcpException;
}
