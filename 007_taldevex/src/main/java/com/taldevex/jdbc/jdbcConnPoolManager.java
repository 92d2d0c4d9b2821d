package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.cpool.cpoolListener;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * ConnPoolManager is responsible for managing the PooledConnections
 * for individual users. It is also responsible for fetching PooledConnections
 * to service the requests of the ConnectionHandles of individual users. 
 * The ConnPoolManager is a per-VM entity.
 *
 */

public class jdbcConnPoolManager
{
    /**
     * Created when the class loads. getPoolManager hands out this single instance.
     */
    private static jdbcConnPoolManager m_PoolMgr = new jdbcConnPoolManager();

    // Default Pool
    private jdbcPooledConnection m_DefPool[];
    // Next available connection in the default pool
    private int m_DefPoolIndex = -1;
    
    // Unique sequence number assigned to the each physical connection
    private int m_SeqNum = 0;

    // Pool Size
    private int m_PoolSize = 0;

    private final int DEFALUT_POOL_SIZE = 2;

    // A table of User Pools ( one for each user )
    private Hashtable m_UserTable = new Hashtable();

    // No of active connections
    private int m_ActiveConCount;

    /**
     * Numbers start at 0 and restart after reset(). connectionClosed compares them against
     * m_PoolSize.
     */
    private synchronized int getNextSeqNum()
    {
        return m_SeqNum++;
    }

    jdbcConnPoolManager()
    {
    }


    /**
     * Closes the physical connection behind every pooled connection in every user pool. A failed
     * close is printed and the loop goes on. reset() then discards all pools.
     */
    private synchronized void closeConnections()
	throws dbexcpException
    {
        jdbcPooledConnection pc;
	
	int c = 0;

	for (Enumeration poolsenum=this.m_UserTable.elements();poolsenum.hasMoreElements();)
	{
	    for ( Enumeration conns = ((userPool) poolsenum.nextElement()).elements(); conns.hasMoreElements(); ) 
	    {
		pc = (jdbcPooledConnection)conns.nextElement();

		try
		{
		    pc.getPhysicalConnection().close();
		}
		catch( java.sql.SQLException sqle )
		{
		    System.out.println(" error in closing the connection");
		}
		c ++;
	    }
        }
	reset();
    }
    
    /**
     * Static synchronized locks the class object, while the instance methods lock m_PoolMgr.
     */
    public static synchronized void closePool ()
	throws dbexcpException
    {
	getPoolManager().closeConnections();
    }

    /**
     * Resetting m_PoolSize to 0 makes the next new connection re-read the pool size from
     * properties.
     */
    public synchronized void reset()
    {
        m_DefPool = null;
        m_DefPoolIndex = -1;
        m_SeqNum = 0;
        m_PoolSize = 0;
        m_UserTable = new Hashtable();
        m_ActiveConCount = 0;
    }

    private static boolean m_First = true;

    public static synchronized void resetPoolManager()
    {
	getPoolManager().reset();
    }

    // A singleton instance of this class 

    public static jdbcConnPoolManager getPoolManager()
    {
        // apiConnection registration happens only on the first call.
        if(m_First)
        {
            // Register the pool manager with apiConnection on first use
            apiConnection.registerPoolMgr();
            m_First = false;
        }
        return m_PoolMgr;
    }


    /**
     * When the active count reaches zero and a connection is given, buffers are written and a
     * checkpoint taken. getNewConnection passes null, so increments never checkpoint.
     */
    private synchronized void updateActiveCon(int i, jdbcConnection sysConn) 
        throws SQLException
    {
        m_ActiveConCount += i;
        if ( (m_ActiveConCount == 0) && (sysConn!=null))
        {
            sysConn.writeAllBuffersAndCheckpoint ();
        }
    }

    /**
     * Order matters: open statements are closed and the active count is dropped before the
     * connection is pooled or closed. Only connections numbered below m_PoolSize return to the
     * user's pool. Example: a size of 2 keeps numbers 0 and 1; 2 onward are closed.
     */
    public void connectionClosed(jdbcPooledConnection pc)
        throws SQLException
    {
        jdbcConnection sysConn = (jdbcConnection)pc.getPhysicalConnection();

        String user = sysConn.getUser(); 

        // This needs to be called just in case users
        // forgot to call close() on their statements
        sysConn.closeAllStmts();

        updateActiveCon(-1, sysConn);

        if(sysConn.getPoolConNum() < m_PoolSize)
        {
            addCon(pc, user);
        }
        else
            sysConn.close();
    }

    private jdbcPooledConnection getCon(String user)
    {
        userPool upool = getPool(user); 
        jdbcPooledConnection pc = null;
        if(upool != null)
            pc = upool.getCon ();
        return pc;
    }


    /**
     * Re-checks under the lock, so each user gets exactly one pool.
     */
    synchronized userPool createPool(String user)
    {
        userPool upool = getPoolManager().getPool(user);
        if(upool == null)
        {
            upool = new userPool(user);
            m_UserTable.put(user, upool);
        }
        return upool;
    }

    private userPool getPool(String user)
    {
        userPool upool = null;;
        try
        {
            // A missing table or a failed lookup is treated as having no pool for that user.
            if(m_UserTable!=null)
                upool = (userPool) m_UserTable.get(user);
        }
        catch(Exception e)
        {
        }
        return upool;
    }

    private synchronized void addCon(jdbcPooledConnection pc, String user)
    {
        userPool upool = getPool(user);
        if(upool == null)
            upool = createPool(user);

        // Add to the connection pool
        upool.addCon(pc);
    }




    /**
     * On a login failure, the given connection is closed before the SQLException is thrown.
     */
    private void validateUser( String u, String p, Connection conn )
        throws SQLException
    {
        try
        {
            apiConnection.validateUser(u,p);
        }
        catch (dbexcpException e)
        {
            // Close the connection because of the login error.
            conn.close();
            throw e.getSQLException();
        }
    }

    /**
     * Null u or p fall back to the data source's user and password. A reused connection is
     * revalidated only when the caller passed credentials explicitly.
     */
    public synchronized Connection getConnection( jdbcPooledDataSource ds, String u, String p)
        throws SQLException
    {

        Connection h = null;

        String user = null;
        String pass = null;

        user = (u==null) ? ds.getUser() : u;
        pass = (p==null) ? ds.getPassword() : p;

        // Use a free connection from the pool if there is one.
        h = getFreeConnection(ds,user,pass);

        // A reused connection must be checked against an explicitly
        // given user name and password, as a new one would be.
        if (h != null)
        {
            if ((u != null) || (p != null))
            {
                //validate the old connection using new username & pass 
                validateUser(user,pass,h);
            }
        }

        if ( h == null )
        {
            // No usable pooled connection, create a new one.
            h = getNewConnection(ds,user,pass);
        }

        return h;  
    }

    private Connection getFreeConnection( jdbcPooledDataSource ds, String user, String pass )
        throws SQLException
    {
        jdbcConnectionHandle h = null;
        jdbcPooledConnection freeConn = null;
        int i = m_DefPoolIndex;

        // Takes a connection from this user's pool, if any. A failed validity check below yields
        // null, so the caller then creates a new connection.
        freeConn = getCon(user);
        
        if(freeConn!=null)
        {
            // Set the ConnectionEventListener for this Pooled
            // Connection Object
            freeConn.setConnection();
    
            h = (jdbcConnectionHandle)freeConn.getConnection();
        }

        try
        {
            // Make sure the pooled connection is still valid
            if (h != null)
            {
                h.getPhysicalConnection().getApiConnection().isConnectionValid();
                updateActiveCon(1, null);
            }
        }
        catch (dbexcpException sse )
        {
            try
            {
                h.getPhysicalConnection().close();
            }
            catch (SQLException sqle)
            {
            }
            h = null;
        }

        return h;
    }

    private Connection getNewConnection(jdbcPooledDataSource ds, String u, String p)
        throws SQLException
    {
        // The URL is the embedded prefix plus the database name, followed by ";" and the dbini
        // text when one is set.
        String driver = "jdbc:pointbase:embedded:";
        driver = new StringBuffer(driver).append(ds.getDatabaseName()).toString();

        // Separate dbini param and database url with ';'
        if(ds.getDbIni() != null)
            driver = new StringBuffer(driver).append(";").append(ds.getDbIni()).toString();

        jdbcPooledConnection freeConn = new jdbcPooledConnection(driver, u, p);

        // Register the ConnectionEventListener to get the notification
        // of connection closed event
        freeConn.addConnectionEventListener(new cpoolListener());

        // The pool size is read only once per start or reset, when the first new connection is
        // made. Every new physical connection then gets the next sequence number and adds one to
        // the active count.
        if ( m_PoolSize == 0 ) 
        {
            m_PoolSize   = dbgaProperties.getPropertiesConPoolSize();
            m_DefPool = new jdbcPooledConnection[m_PoolSize];
        }

        ((jdbcConnection)freeConn.getPhysicalConnection()).setPoolConNum(getNextSeqNum());

        // Update the number of active connections
        updateActiveCon(1, null);

        return freeConn.getConnection();
    }
}
