package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * The data source interface.
 * This interface is for a factory for connections to the
 * physical data source that this DataSource object represents
 * which can be registered with JNDI.
 * The physical data source can be a relational database
 * accessed through a JDBC driver or some other source
 * well known to a vendor. The term "physical" indicates
 * that this interface does not represent a logical
 * connection, but that it represents an actual
 * physical database connection.
 *
 */
public class jdbcDataSource implements DataSource, Serializable {

    /**
     * Loaded lazily on the first getConnection call and then reused by this data source.
     */
    private Driver   m_jdbcUniversalDriver = null;

    private String  m_DatabaseName = null;
    private String  m_Description  = null;
    /**
     * These defaults are used by getConnection() and whenever getConnection is given a null user
     * or password.
     */
    private String  m_User = "public";
    private String  m_Password = "public";
    private boolean m_Create = false;

    /**
     * The login timeout is always reported as 0, and setLoginTimeout ignores its argument.
     */
    public int getLoginTimeout() {
        return 0;
    }
    public boolean getCreateDatabase() {
         return m_Create;
    }


    public void setLoginTimeout(int s) {
    }

    public void setCreateDatabase(boolean b) {

        m_Create = b;
    }


    /**
     * No log writer is kept; setLogWriter ignores its argument.
     */
    public PrintWriter getLogWriter() {
       return null;
    }

    public void setLogWriter(PrintWriter pw) {
    }

    /**
     * Returns the database name property for this DataSource.
     */
    public String getDatabaseName() { return m_DatabaseName; }

    /**
     * Returns the description property for this DataSource.
     */
    public String getDescription() { return m_Description; }

    /**
     * Returns the password property for this DataSource.
     */
    public String getPassword() { return m_Password; }

    /**
     * Returns the user property for this DataSource.
     */
    public String getUser() { return m_User; }

    /**
     * Sets the database name property for this DataSource.
     */
    public void setDatabaseName(String x) { m_DatabaseName = x; }

    /**
     * Sets the description property for this DataSource.
     */
    public void setDescription(String x) { m_Description = x; }

    /**
     * Sets the password property for this DataSource.
     */
    public void setPassword(String x) { m_Password = x; }

    /**
     * Sets the user property for this DataSource.
     */
    public void setUser(String x) { m_User = x; }

    /**
     * Default Connection creator.
     */
    public Connection getConnection() throws SQLException {

        return getConnection(m_User, m_Password);
    }

    /**
     * Connection creator
     */
    public Connection getConnection(String user,
                                    String password) throws SQLException {

        /* Get the pointbase jdbc universal driver */
        if (m_jdbcUniversalDriver == null) {
            String drivername = "com.taldevex.jdbc.jdbcUniversalDriver";

            try {
                // Any failure to load or instantiate the driver is reported as dbexcpException
                // 2009 carrying the driver name, then rethrown as an SQLException.
                m_jdbcUniversalDriver = (Driver)Class.forName(drivername).newInstance();
            } catch (Exception e) {
                throw (new dbexcpException(2009,
                                           drivername)).getSQLException();
            }

        }

        Properties properties = new Properties();

        if (user == null) {
            user = m_User;
        }

        properties.put("user", user);

        if (password == null) {
            password = m_Password;
        }
        properties.put("password", password);
        // The database name is passed to the driver as the URL unchanged, except that with
        // createDatabase set "sample" becomes "sample,new".
        String dburl = m_DatabaseName;

        if (m_Create) {
            dburl += ",new";
        }

        // The driver's result is returned as is.
        Connection connection = m_jdbcUniversalDriver.connect(dburl, properties);

        return connection;
    }



// JDBC 4 members

public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
{
   throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
}

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
