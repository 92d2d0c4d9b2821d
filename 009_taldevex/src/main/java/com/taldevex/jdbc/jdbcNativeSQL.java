package com.taldevex.jdbc;

/**
 * Connection.nativeSQL: the escape-block rewriting of jdbcParser (substituteBlock).
 */
public class jdbcNativeSQL extends jdbcParser
{
}
