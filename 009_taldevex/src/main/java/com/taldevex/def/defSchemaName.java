/*
 * Pairs a database name token with a schema name token, either of which may be null.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

public class defSchemaName
{

	// Database name
	private parseToken m_DatabaseName;

	// Schema name
	private parseToken m_SchemaName;

	public defSchemaName()
	{
		// Both parts stay null until a setter or the two-argument constructor fills them.
		m_DatabaseName = null;
		m_SchemaName = null;
	}

	public parseToken getDatabaseName()
	{
		return m_DatabaseName;
	}

	public parseToken getSchemaName()
	{
		return m_SchemaName;
	}

	public void setDatabaseName(parseToken m)
	{
		m_DatabaseName = m;
	}

	public void setSchemaName(parseToken m)
	{
		m_SchemaName = m;
	}
	
	public defSchemaName(parseToken db, parseToken sc)
	{
		m_DatabaseName = db;
		m_SchemaName = sc;
	}
}
