package com.taldevex.jdbc;

import com.taldevex.session.sessionManager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * jdbcEmbeddedDriver - <I>Physical equivilent to a socket</I>.
 * The driver establishes a connection to a particular database.
 */

public class jdbcEmbeddedDriver extends jdbcDriver {

	/**
	 * Embedded driver connection reference count
	 */
	static int m_ConCount;
	/**
	 * Holds the url of the last connect call. getURL returns this instead of m_url, and connect
	 * sets both together.
	 */
	private String m_embeddedURL = null;
	/**
	 * Length floor of 25 characters, separate from the private floor in jdbcDriver.
	 * "jdbc:PointBase:embedded" alone is 23 characters and is rejected.
	 */
	private static String m_minimumURL = "JDBC:PointBase:embedded:Y";

	static	{
		try {
			/* Register driver with the DriverManager. */

			DriverManager.registerDriver(new jdbcEmbeddedDriver());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The counter is reset even if registration failed.
		m_ConCount = 0;
	}

	/**
	 * Constructor for this driver.
	 */
	public jdbcEmbeddedDriver()
	{
	}

	/**
	 * Called by Connection closed.
	 */
	synchronized public void close()
	{
		// One decrement per closed connection, and nothing is done at zero. There is no lower
		// bound, so each close must pair with exactly one successful getConnection.
		m_ConCount--;
		if (m_ConCount == 0)
		{
		}
	}

	/**
	 * Get the URL from the Driver.
	 * @return The current URL.
	 */
	public String getURL()
	{
		return m_embeddedURL;
	}

	/**
	 * Does the driver accept the URL?
	 * Is the url a jdbc connect string match a pre-defined string?
	 * @param url <I>jdbc:PointBase:embedded:...</I> <br>
	 * OR        <I>jdbc:PointBase://embedded/...</I>
	 * @return <I>true<I> if it does,<br>
	 * <I>false<I> otherwise.
	 */
	synchronized public boolean acceptsURL(String url) throws SQLException
	{
		String str = url;

		if (str.length() < m_minimumURL.length())
			return (false);

		// Delimiters are dropped, so the third non-empty field decides. Only "//embedded..." or
		// "embedded" is accepted. Unlike the base driver, "server" and other names are refused.
		StringTokenizer st = new StringTokenizer(str, ":", false);

		if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC")))
			if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase")) {
				if (st.hasMoreTokens())	{
					String tempstr = st.nextToken().toLowerCase();
					if (tempstr.startsWith("//embedded"))
						return (true);
					else if (tempstr.equalsIgnoreCase("embedded"))	{
						return (true);
					}
				}
			}
		return (false);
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
		String newURL = url;

		StringTokenizer st = new StringTokenizer(url, ":", false);

		if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC")))
			if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase")) {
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
						newURL = tempStr + url.substring(prefix.length());
					}
				}
			}

		return (newURL);
	}

	/**
	 * This function provides the factory function of Connection to
	 * the Driver.
	 * @param url is a property string "jdbc:PointBase:embedded: ...".
	 *        java.DriverManager is the tookit's Driver Manager class
	 *        and it is especially handy with the driver manager's
	 *        getConnection function
	 * @param info contains user name and account information
	 */
	synchronized public Connection connect(String url, Properties info) throws SQLException
	{
		/* Save the url and info */

		m_url = url;
		// Keeps the caller's original url; the rewritten form is only passed on.
		m_embeddedURL = url;
		m_info = info;

		/*
		 * If acceptsURL returns false, then return a null connection.
		 */

		if (!acceptsURL(url))
			return (null);

		sessionManager.getSessionManager().setNewEmbeddedFlag(true);

		return (getConnection(url,info.getProperty("user"),info.getProperty("password"),this));
	}

	/**
	 * Get a JDBC connection.
	 * Given the needed information, get a JDBC Connection.
	 * @param url jdbc:PointBase:embedded: ...
	 * @param userName the user name.
	 * @param password the password associated with the userName.
	 * @param driver Driver object for this current database	connection.
	 */
    synchronized public jdbcConnection getConnection(String url, String userName, String password, Driver driver)
	throws SQLException
	{
		String modURL = getModifiedUrl(url);

	    // The base class rewrites the url again with its own private method. That leaves
	    // "jdbc:PointBase:sample" unchanged, because the third field is no longer "embedded".
	    Connection con = super.getConnection(modURL, userName,password,driver);
		// The counter rises only after super returns, so a failed connection leaves it unchanged.
		m_ConCount++;

        return (jdbcConnection)con;
	}
}
