package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The PointBase universal JDBC driver delegates to whichever of the
 * embedded, client-server or micro edition drivers accepts the URL.
 */

public class jdbcUniversalDriver implements Driver, jdbcInfoDriver {
    //<================================================== Class Fields ==================================================
    private boolean     m_FirstTime = true;
    public  boolean m_bServerStarted = false;

    private String      m_url;
    private Properties  m_info;         // properties passed to the last connect()

    // the delegate drivers are loaded lazily at runtime
    //
    private static  Driver  m_jdbcMicroDriver   = null;  // micro edition JDBC
    private static  Driver  m_jdbcDriver        = null;  // embedded driver options
    private static  Driver  m_netJDBCDriver     = null;  // client-server
    private static  Driver  m_jdbcEmbeddedDriver= null;  // embedded driver options

    private static Driver m_Driver; // the Driver that accepted the last URL, connections are delegated to it

    static {
        try {
            DriverManager.registerDriver ( new jdbcUniversalDriver() );
        } catch ( Exception e ) {
            e.printStackTrace ();
        }
    }
    //<================================================== constructors ==================================================
    /**
     * Creates a new jdbcUniversalDriver object.
     */
    public jdbcUniversalDriver () {
    }

    public synchronized int getMajorVersion() {
        return 4;
    }

    public int getMinorVersion() {
        return 5;
    }

    private void loadDrivers () {
        if ( !m_FirstTime ) return;

        try {
            if ( m_jdbcDriver == null ) {
                m_jdbcDriver = (Driver) Class.forName ( "com.taldevex.jdbc.jdbcDriver" ).newInstance ();
            }
        } catch ( Exception e ) {}
        try {
            if ( m_netJDBCDriver == null ) {
                m_netJDBCDriver = (Driver) Class.forName ( "com.taldevex.net.netJDBCDriver" ).newInstance ();
            }
        } catch ( Exception e ) {}
        try {
            if ( m_jdbcEmbeddedDriver == null ) {
                m_jdbcEmbeddedDriver = (Driver) Class.forName ( "com.taldevex.jdbc.jdbcEmbeddedDriver" ).newInstance ();
            }
        } catch ( Exception e ) {}

        try {
            if ( m_jdbcMicroDriver == null ) {
                m_jdbcMicroDriver = (Driver) Class.forName ( "com.taldevex.me.jdbc.jdbcDriver" ).newInstance ();
            }
        } catch ( Exception e ) {}

        m_FirstTime = false;
    }

    public boolean jdbcCompliant() {
            return true;
    }

    public String getURL () {
        return m_url;
    }

    // check whether any of our supported drivers accepts the URL, and remember that driver
    public synchronized boolean acceptsURL ( String url ) throws SQLException
    {
        // Ensure we have loaded our drivers
        try {
            if ( m_FirstTime ) loadDrivers ();

            // if jdbcEmbedded is loaded, check with it first
            //
            if ( (m_jdbcEmbeddedDriver != null) && (m_jdbcEmbeddedDriver.acceptsURL( url )) ) {
                m_Driver = m_jdbcEmbeddedDriver;
                return true;
            }

            if ( m_jdbcDriver != null ) {
                if ( m_jdbcDriver.acceptsURL ( url ) ) {
                    m_Driver = m_jdbcDriver;
                    return true;
                }
            }

            if ( m_netJDBCDriver != null ) {
                if ( m_netJDBCDriver.acceptsURL ( url ) ) {
                    m_Driver = m_netJDBCDriver;
                    return true;
                }
            }

            if ( m_jdbcMicroDriver != null ) {
                if ( m_jdbcMicroDriver.acceptsURL ( url ) ) {
                    m_Driver = m_jdbcMicroDriver;
                    return true;
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace ();
        }

        return false;
    }

    public Properties getProperties()
    {
        return m_info;
    }

    public synchronized Connection connect(String url, Properties info)
                throws SQLException
    {
        m_url  = url;
        m_info = info;

        if ( !acceptsURL ( url ) ) {
            return null; // the JDBC contract for URLs this driver does not handle
        }

        String user     = info.getProperty ( "user" );
        String password = info.getProperty ( "password" );

        // acceptsURL() has selected m_Driver, now call its connect()
        return getConnection ( url, user, password, this );
    }

    public synchronized DriverPropertyInfo[] getPropertyInfo ( String url, Properties info )
            throws SQLException
    {
        // no properties are described
        DriverPropertyInfo[] driverProperties = new DriverPropertyInfo[0];

        return driverProperties;
    }

    private synchronized Connection getConnection ( String url, String user, String password, Driver driver )
        throws SQLException
    {
        Properties connectionProps = new Properties();
        if ( m_info != null ) {
            connectionProps.putAll ( m_info );
        }

        if ( user != null ) {
            connectionProps.put ( "user", user );
        }
        if ( password != null ) {
            connectionProps.put ( "password", password );
        }
        Connection connection = m_Driver.connect ( url, connectionProps );

        return connection;
    }



// JDBC 4 members

public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
{
   throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
}
}
