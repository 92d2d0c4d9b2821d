package com.taldevex.jdbc;

import com.taldevex.session.sessionManager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * jdbcDriver - <I>Physical equivilent to a socket</I>.
 * The driver establishes a connection to a particular database.
 */

public class jdbcDriver implements Driver, jdbcInfoDriver {

	/**
	 * m_info contains the properties passed to the driver during <I>connect</I>.
	 * This information contains the user name and password.
	 */
	protected Properties m_info;
	protected String     m_url;

	/**
	 * Length floor for acceptsURL: any url shorter than this 16-character string is rejected
	 * before it is tokenized.
	 */
	private static String m_minimumURL = "JDBC:PointBase:X";

	static	{
		// Runs when the class is loaded. A registration failure is printed and swallowed, so
		// loading still succeeds.
		try {
			/* Register driver with the DriverManager. */

			DriverManager.registerDriver(new jdbcDriver());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the major version number.
	 * @return The major version number.
	 */
	public int getMajorVersion()
	{
		return (4);
	}

	/**
	 * Get the minor version number.
	 * @return The minor version number.
	 */
	public int getMinorVersion()
	{
		return (5);
	}

	/**
	 * Does this driver meet JDBC specification compliance?
	 * @return true if it does,
	 *         false if it does not.
	 */
	public boolean jdbcCompliant()
	{
		return (true);
	}

	/**
	 * Get the URL from the Driver.
	 * @return The current URL.
	 */
	public String getURL()
	{
		return (m_url);
	}

	/**
	 * Does the driver accept the URL?
	 * Is the url a jdbc connect string match a pre-defined string?
	 * @param url <I>jdbc:PointBase:embedded:...</I>
	 * @return <I>true<I> if it does,<br>
	 * <I>false<I> otherwise.
	 */
	public boolean acceptsURL(String url)
	throws SQLException
	{
		if (url.length() < m_minimumURL.length())
			return (false);

		// check to see if the url is a "micro" url
		// if so, return false

		if (url.toLowerCase().startsWith("jdbc:pointbase:micro:"))
			return (false);

		// Delimiters come back as tokens, so each colon must be matched explicitly.
		// "jdbc::PointBase" fails because its third token is ":" rather than "PointBase".
		StringTokenizer st = new StringTokenizer(url, ":", true);

		if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC")))	{
			if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase(":")))	{
				if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase"))	{
					if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(":"))	{
						if (st.hasMoreTokens())	{
							// The field after "jdbc:PointBase:" decides the result.
							// "//embedded..." is accepted. "server" is accepted only when nothing
							// follows it, and "embedded" only when something does. Other "//"
							// forms, "oracle" and "sqlserver" are rejected, and any other name is
							// accepted.
							String tempstr = st.nextToken().toLowerCase();
							if (tempstr.startsWith("//embedded"))
								return (true);
							else if (tempstr.equalsIgnoreCase("server"))
							{
								if (st.hasMoreTokens())
									return (false);
								else
									return (true);
							}
							else if (tempstr.equalsIgnoreCase("embedded")) {
								if (st.hasMoreTokens())
									return (true);
							}
							else if (tempstr.startsWith("//"))
								return (false);
							else if (tempstr.equalsIgnoreCase("oracle"))
								return (false);
							else if (tempstr.equalsIgnoreCase("sqlserver"))
								return (false);
							else
								return (true);
						}
					}
				}
			}
		}
		return (false);
	}

	/**
	 * Get the connection properties of the current session.
	 * @return The Properties object.
	 */
	public Properties getProperties()
	{
		return (m_info);
	}

	/**
	 * From <I>jdbc:PointBase:embedded:...</I>
	 * OR       <I>jdbc:PointBase://embedded/...</I>
	 *
	 * to       <I>jdbc:PointBase:...</I>
	 */
	private String getModifiedUrl(String url)
	{
		String tempStr;
		String prefix;
		// A url that does not match either embedded form is returned unchanged.
		String newURL = url;

		// Delimiters are dropped here, so empty fields are skipped and the colons are not checked
		// again. The prefix is cut by length alone, so its case in the url does not matter.
		StringTokenizer st = new StringTokenizer(url, ":", false);

		if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC")))	{
			if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase"))	{
				if (st.hasMoreTokens())	{
					tempStr = st.nextToken().toLowerCase();
					if (tempStr.startsWith("//embedded"))	{
						prefix = "jdbc:PointBase://embedded/";
						tempStr = "jdbc:PointBase:";
						url.substring(Math.min(prefix.length(), url.length()));
						newURL = tempStr + url.substring(Math.min(prefix.length(), url.length()));
					}
					else if (tempStr.equalsIgnoreCase("embedded"))	{
						prefix = "JDBC:PointBase:embedded:";
						tempStr = "jdbc:PointBase:";
						url.substring(prefix.length());
						// The prefix is 24 characters, so "jdbc:PointBase:embedded:sample" becomes
						// "jdbc:PointBase:sample".
						newURL = tempStr + url.substring(prefix.length());
					}
				}
			}
		}

		return (newURL);
	}

	/**
	 * This function provides the factory function of Connection to
	 * the Driver.
	 * @param url must match "jdbc:PointBase:embedded: ...".
	 *        java.DriverManager is the tookit's Driver Manager class
	 *        and it is especially handy with the driver manager's
	 *        getConnection function
	 * @param info contains user account property information
	 */
	public Connection connect(String url, Properties info)
	throws SQLException
	{
		/* save the url and info */

		m_url = url;
		// These are stored before the url is checked, so they reflect the last call even when the
		// url is rejected and null is returned.
		m_info = info;

		/*
		 * If acceptsURL returns false, then return a null connection.
		 */

		if (!acceptsURL(url))
			return (null);

		// The shared session manager is flagged before every connection this driver builds.
		sessionManager.getSessionManager().setNewEmbeddedFlag(true);

		// info is dereferenced, so it must not be null for an accepted url.
		return (getConnection(url,info.getProperty("user"),info.getProperty("password"),this));
	}

	/**
	 * Get the property information for a particular userName.
	 * @return An empty array of properties.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String str, Properties info)
	throws SQLException
	{
		// No properties are advertised. Callers get a zero-length array, never null.
		DriverPropertyInfo[] dpi = new DriverPropertyInfo[0];

		return (dpi);
	}

	/**
	 * Get a JDBC connection.
	 * Given the needed information, get a JDBC Connection.
	 * @param url jdbc:PointBase:embedded: ...
	 * @param userName the user name.
	 * @param password the password associated with the userName.
	 * @param driver Driver object for this current database	connection.
	 */
    public jdbcConnection getConnection(String url, String userName, String password, Driver driver)
	throws SQLException
	{
		// The url is rewritten before it reaches jdbcConnection. The two false flags are passed as
		// they stand.
		String modURL = getModifiedUrl(url);
        return (new jdbcConnection(modURL, userName,password,driver, false, false));
	}


// JDBC 4 members

public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
{
   throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
}
}
