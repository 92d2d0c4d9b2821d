/*
 * Pairs a defUserName with a password token. The default constructor starts with an empty
 * defUserName and a null password.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

public class defUser
{
	private defUserName m_UserName;
	private parseToken m_Password;

	public defUser()
	{
		m_UserName = new defUserName();
		m_Password = null;
	}

	/**
	 * This setter and setUserName copy tokens into the held defUserName instead of replacing it.
	 * After the two-argument constructor, that object is the caller's own.
	 */
	public void setDatabaseName(defDatabaseName name)
	{
		m_UserName.addDatabaseName(name.getDatabaseName());
	}

	public defUserName getUserName()
	{
		return m_UserName;
	}

	public void setUserName(defUserName userName)
	{
		m_UserName.addUserName(userName.getUserName());
	}

	public parseToken getPassword()
	{
		return m_Password;
	}

	public void setPassword(parseToken password)
	{
		m_Password = password;
	}

	public defUser(defUserName un, parseToken userPassword)
	{
		m_UserName = un;
		m_Password = userPassword;
	}
}
