package com.taldevex.jdbc;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * jdbcNewDriver - <I>Physical equivilent to a socket</I>.
 * The driver establishes a connection to a particular database.
 */

public class jdbcNewDriver extends jdbcDriver
{
	/**
	 * Its own counter, separate from jdbcEmbeddedDriver's m_ConCount.
	 */
	static int m_ConCount;

    static final String NEW_DRIVER_TOKEN = "NEW";

	/**
	 * Length floor of 22 characters for acceptsURL.
	 */
	private static String m_minimumURL = "JDBC:PointBase://NEW/Y";

	static	{
		try {
			/* Register driver with the DriverManager. */

			DriverManager.registerDriver(new jdbcNewDriver());

			// Sits in the same try as registration, so it is skipped if registration throws.
			dbgaProperties.setPropertiesMaxConnections(0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		m_ConCount = 0;
	}

	/**
	 * Constructor for this driver.
	 */
	public jdbcNewDriver()
	{
	}

	/**
	 * Called by Connection closed.
	 */
	synchronized public void close()
	{
		// No lower bound, so each close must pair with exactly one successful getConnection.
		// Returning to zero makes the next connection run the first-connection query again.
		m_ConCount--;
		if (m_ConCount == 0)
		{
		}
	}

	/**
	 * Does the driver accept the URL?
	 * Is the url a jdbc connect string match a pre-defined string?
	 * @param url <I>jdbc:PointBase://NEW/ ...</I>
	 * @return <I>true<I> if it does,<br>
	 * <I>false<I> otherwise.
	 */
	synchronized public boolean acceptsURL(String url) throws SQLException
	{
		if (url.length() < m_minimumURL.length())
			return (false);

		StringTokenizer st = new StringTokenizer(url, ":/", false);

		if (st.hasMoreTokens() &&
		    	(st.nextToken().equalsIgnoreCase("JDBC")) &&
    		 	(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase")) &&
				(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(NEW_DRIVER_TOKEN)))
            return (true);

		return (false);
	}

	/**
	 * From <I>jdbc:PointBase://NEW/...</I>
	 * to   <I>jdbc:PointBase:...</I>
	 */
	private String getModifiedUrl(String url)
	{
		String newURL   = null;
		StringTokenizer st = new StringTokenizer(url, ":/", true);

		if (st.hasMoreTokens() &&
			(st.nextToken().equalsIgnoreCase("JDBC")) &&
			(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(":")) &&
			(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase")) &&
			(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(":")) &&
			(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("/")) &&
			(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("/")) &&
			(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(NEW_DRIVER_TOKEN)))
		{
			if (st.hasMoreTokens()) st.nextToken();   // "/"

			String tempStr;
			String prefix;

			prefix = "jdbc:PointBase://NEW/";
			tempStr = "jdbc:PointBase:";
			url.substring(prefix.length());
			newURL = tempStr + url.substring(prefix.length());
		}

		return (newURL);
	}

    /**
	 * This function provides the factory function of Connection to
	 * the Driver.
	 * @param url is a property string "jdbc:PointBase://NEW/ ...".
	 *        java.DriverManager is the tookit's Driver Manager class
	 *        and it is especially handy with the driver manager's
	 *        getConnection function
	 * @param info contains user name and account information
	 */
	synchronized public Connection connect(String url, Properties info)
	throws SQLException
	{
		/* save the url and info */

		m_url = url;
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
	 * @param url jdbc:PointBase://NEW/ ...
	 * @param userName the user name.
	 * @param password the password associated with the userName.
	 * @param driver Driver object for this current database	connection.
	 */
    synchronized public jdbcConnection getConnection(String url, String userName, String password, Driver driver)
	throws SQLException
	{
		String modURL = getModifiedUrl(url);
		Connection con;

		con =  super.getConnection(modURL, userName, password, driver);

		/*
		 * On the first connection, run a query against systables and
		 * roll back. This method is synchronized, so the counter is
		 * thread-safe.
		 */

	    if (m_ConCount == 0) {
			// If the query or rollback throws, the counter is not raised, and the next connection
			// runs them again.
			Statement tempStmt = null;
			try {
				tempStmt = con.createStatement();
				tempStmt.executeQuery(" select count(*) from systables");
				tempStmt.close();
				tempStmt = null;
				con.rollback();
			}
			catch (SQLException e) {
				if (tempStmt != null) {
					try { tempStmt.close(); } catch (SQLException ignore) { }
				}
				try { con.close(); } catch (SQLException ignore) { }
				throw e;
			}
		}

	    m_ConCount++;

	    return (jdbcConnection)con;
	}
}
