package com.taldevex.jdbc;

/**
 * Row sets that hand out the change log of their rows (getLogResultSet).
 */
public interface jdbcILogReader
{
	public jdbcILogResultSet getLogResultSet();
}
