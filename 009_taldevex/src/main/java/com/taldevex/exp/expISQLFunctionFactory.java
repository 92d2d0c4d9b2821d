package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes a new node of a built-in SQL function.
 */
public interface expISQLFunctionFactory {
    expSQLFunctionOperator getFunctionHandler() throws dbexcpException;
}
