package com.taldevex.jdbc;

/**
 * Reader side of a synchronising row set.
 */
public interface jdbc20IRowSetReader
{
}
