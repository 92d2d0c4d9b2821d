package com.taldevex.jdbc;

import java.sql.ResultSet;

/**
 * Result set type of the client-side result sets and row sets.
 */
public interface jdbc20IResultSet extends ResultSet
{
}
