/*
 * Hands out netJDBCConnection objects built on a pooled data source, passing each call's user and
 * password straight to the connection.
 */
package com.taldevex.net;

import com.taldevex.jdbc.jdbcPooledDataSource;

import java.sql.Connection;
import java.sql.SQLException;

public class netJDBCPoolDriver
{
	private jdbcPooledDataSource	m_ds;
	private String					m_User;
	private String					m_Password;

	public netJDBCPoolDriver(jdbcPooledDataSource aDS)
	{
		m_ds = aDS;
	}

	public Connection getConnection(String aUser, String aPassword) throws SQLException
	{
		return new netJDBCConnection(m_ds, aUser, aPassword);
	}
}
