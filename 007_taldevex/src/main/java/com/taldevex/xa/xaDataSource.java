/*
 * Creates XA connections for the configured database. The no-argument getXAConnection takes user
 * and password from the inherited settings and delegates to the two-argument form, which opens a
 * new xaConnectionResource on every call.
 */
package com.taldevex.xa;

import com.taldevex.jdbc.jdbcDataSource;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class xaDataSource extends jdbcDataSource
        implements XADataSource
{
	public xaDataSource()
	{
    }

	public javax.sql.XAConnection getXAConnection() throws SQLException
	{
        String user = getUser();
        String password = getPassword();

		return getXAConnection(user, password);
    }

	public javax.sql.XAConnection getXAConnection(String user,
			String password) throws SQLException
	{
        String databaseName = getDatabaseName();
		return new xaConnectionResource(databaseName, user, password);
    }
}
