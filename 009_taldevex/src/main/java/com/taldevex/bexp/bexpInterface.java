package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expIOperator;

/**
 * Boolean expression.
 */
public interface bexpInterface extends expIOperator {
    /** Returns the negated expression. */
    bexpInterface not() throws dbexcpException;
}
