/*
 * Holds a database name token and a user name token, both null until set through the add methods
 * or the two-argument constructor, which may itself pass nulls.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

public class defUserName
{
	private parseToken m_DatabaseName;
	private parseToken m_UserName;

	public defUserName()
	{
		m_DatabaseName = null;
		m_UserName = null;
	}

	public parseToken getDatabaseName()
	{
		return m_DatabaseName;
	}

	public parseToken getUserName()
	{
		return m_UserName;
	}

	public void addDatabaseName(parseToken dn)
	{
		m_DatabaseName = dn;
	}

	public void addUserName(parseToken un)
	{
		m_UserName = un;
	}

	public defUserName(parseToken db, parseToken un)
	{
		m_DatabaseName = db;
		m_UserName = un;
	}
}
