package com.taldevex.jdbc;

/**
 * Writer side of a synchronising row set.
 */
public interface jdbc20IRowSetWriter
{
}
