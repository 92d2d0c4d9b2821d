package com.taldevex.def;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Builds the index maps of a compiled statement.
 */
public interface defIIndexMapper {
    void buildIndexMaps(compileContext context) throws dbexcpException;
}
