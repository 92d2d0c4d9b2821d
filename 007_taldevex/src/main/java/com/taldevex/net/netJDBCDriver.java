/*
 * Registers a JDBC driver with DriverManager when the class loads and decides which URLs it
 * serves: a "jdbc" token, the subprotocol token, then a third colon-separated token beginning with
 * "//" or "server", but not "//embedded". connect checks the URL with acceptsURL and passes the
 * "user" and "password" properties to getConnection. getConnection fills in a missing user and
 * rewrites server-style URLs into the older "//" form before building a netJDBCConnection. m_url
 * and m_info hold whatever the latest connect call passed, and getURL and getProperties read them
 * back.
 */
package com.taldevex.net;

import com.taldevex.jdbc.jdbcInfoDriver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

public class netJDBCDriver
	implements Driver
	,jdbcInfoDriver
{
	private String					m_ActiveDatabase = null;
	private Properties				m_info;
	private String					m_url;
	/**
	 * Only its length counts: URLs shorter than these 20 characters are rejected before any
	 * tokenizing.
	 */
	private static String			m_minimumURL = "JDBC:PointBase://X/Y";
	private static String			m_NewMinimumURL = "JDBC:PointBase:server://X/Y";


	// register with the DriverManager, this happens on class loading
	static
	{
		try
		{
			// A failed registration is only printed, so the class still loads but DriverManager
			// will not offer this driver.
			DriverManager.registerDriver(new netJDBCDriver());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public netJDBCDriver()
	{
	}

	public synchronized int getMajorVersion()
	{
		return 4;
	}

	public int getMinorVersion()
	{
		return 5;
	}

	public boolean jdbcCompliant()
	{
		return true;
	}

	public String getURL()
	{
		return m_url;
	}

	/**
	 * Per the Driver contract, false here lets DriverManager try the other registered drivers.
	 */
	public synchronized boolean acceptsURL(String url) throws SQLException
	{
		if (url.length() < m_minimumURL.length())
		{
			return false;
		}

		StringTokenizer		st = new StringTokenizer(url,":",false);
		String				token;

		if (st.hasMoreTokens())
		{
			token = st.nextToken();
			if (token.equalsIgnoreCase("JDBC"))
			{
				if (st.hasMoreTokens())
				{
					token = st.nextToken();
					if (token.equalsIgnoreCase("PointBase"))
					{
						if (st.hasMoreTokens())
						{
							token = st.nextToken().toLowerCase();
							// "//embedded" must be tested before "//", since it also starts with
							// "//" and would otherwise be accepted.
							if (token.startsWith("//embedded"))	// than use the embedded driver
							{
								return false;
							}
							else if (token.startsWith("//"))		// multi-tier code
							{
								return true;
							}
							else if (token.startsWith("server"))	// new style multi-tier code
							{
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	public Properties getProperties()
	{ 
		return m_info;
	}

	/**
	 * Returns the URL unchanged for "//" forms, a rewritten URL for "server" forms, and null for
	 * embedded or unrecognised URLs, testing tokens in the same order as acceptsURL.
	 */
	private String getModifiedURL(String url)
	{
		StringTokenizer		st = new StringTokenizer(url,":",false);
		String				token;
		String				newURL = null;

		String				oldProtocol = "";

		if (st.hasMoreTokens())
		{
			token = st.nextToken();
			if (token.equalsIgnoreCase("JDBC"))
			{
				if (st.hasMoreTokens())
				{
					token = st.nextToken();
					if (token.equalsIgnoreCase("PointBase"))
					{
						if (st.hasMoreTokens())
						{
							token = st.nextToken().toLowerCase();
							// support the original network protocol, the basic PointBase network protocol
							if (token.startsWith("//"))		// multi-tier code
							{
								if (token.startsWith("//embedded"))	// than use the embedded driver
								{
									return newURL;
								}

								newURL = url;
							}
							// new style URL, rewritten to the original form
							else if (token.startsWith("server"))	// new style multi-tier code
							{
								String		urlOld = "JDBC:PointBase:server://";
								String		urlNew = "jdbc:PointBase://";

								url.substring(urlOld.length());

								newURL = urlNew + url.substring(urlOld.length());

								return newURL;
							}
						}
					}
				}
			}
		}

		return newURL;
	}

	public synchronized Connection connect(String url, Properties info) throws SQLException
	{
		m_url = url;
		m_info = info;

		// Returning null instead of throwing follows the Driver contract for URLs of another
		// driver.
		if (!acceptsURL(url))
		{
			return null;
		}

		return getConnection(url, info.getProperty("user"), info.getProperty("password"), this);
	}

	public synchronized DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
	{
		// No connection properties are advertised, so tools get an empty list.
		DriverPropertyInfo[]	driverProperties = new DriverPropertyInfo[0];

		return driverProperties;
	}

	public synchronized netJDBCConnection getConnection(String iUrl, String iUser, String iPassword, Driver aDriver) throws SQLException
	{
		// A null or empty user falls back to the operating-system account name from the user.name
		// system property.
		if (iUser == null || iUser.equals(""))
		{
			iUser = System.getProperty("user.name");
		}

		// From connect the URL has already passed acceptsURL, so this result is non-null; direct
		// callers with other URLs pass null on.
		String		applicationUrl = getModifiedURL(iUrl);

		return new netJDBCConnection(applicationUrl, iUser, iPassword, aDriver);
	}


// JDBC 4 members

public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
{
   throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
}
}
