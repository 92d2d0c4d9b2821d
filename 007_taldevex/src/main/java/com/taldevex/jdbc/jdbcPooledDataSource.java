/*
 * Describes a pooled data source as bean properties and supplies connections from it.
 * getConnection routes to the in-process pool manager when no server name is set and to
 * netJDBCPoolDriver otherwise, passing this object so either can read the properties. getReference
 * exports the properties as string addresses under this class name, with a factory name formed by
 * appending Factory, and jdbcPooledDataSourceFactory reads them back.
 */
package com.taldevex.jdbc;

import com.taldevex.net.netJDBCPoolDriver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

public class jdbcPooledDataSource 
implements DataSource, Referenceable, Serializable {
	
	private int m_Version = 1;

	private String m_DatabaseName;

	private String m_Description;

	private String m_User;

	private String m_Password;

	private String m_ServerName;

	private int m_PortNumber;
	
	private String m_DbIni;

	private int m_PoolSize;

	/**
	 * Transient, so default deserialization neither restores it nor runs its initializer;
	 * readObject sets it again so getReference still names the class.
	 */
	private transient String m_ClassName = "com.taldevex.jdbc.jdbcPooledDataSource";

	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		m_ClassName = "com.taldevex.jdbc.jdbcPooledDataSource";
	}

	/**
	 * Fixed at 0, and setLoginTimeout discards its argument.
	 */
	public int getLoginTimeout() {
		return 0;
	}

	public int getPoolSize() {
		return m_PoolSize;
	}

	public int getPortNumber() {
		return m_PortNumber;
	}

	public void setLoginTimeout(int timeout) {
		//ignored
	}

	public void setPoolSize(int size) {
		m_PoolSize = size;
	}

	public void setPortNumber(int portNumber) {
		m_PortNumber = portNumber;
	}

	/**
	 * Package-private; the reference factory uses it to restore the Version address.
	 */
	void setVersion(int version) {
		m_Version = version;
	}

	/**
	 * Returns null, and setLogWriter discards its argument.
	 */
	public PrintWriter getLogWriter() {
		return null;
	}

	public void setLogWriter(PrintWriter logWriter) {
		//ignoring this request
	}

	public String getDatabaseName() {
		return m_DatabaseName;
	}

	public String getDbIni() {
		return m_DbIni;
	}

	public String getPassword() {
		return m_Password;
	}

	public String getServerName() {
		return m_ServerName;
	}

	public String getUser() {
		return m_User;
	}

	public void setDatabaseName(String databaseName) {
		m_DatabaseName = databaseName;
	}

	public void setDbIni(String dbIni) {
		m_DbIni = dbIni;
	}

	public void setDescription(String m_Description) {
		this.m_Description = m_Description;
	}

	public void setPassword(String password) {
		m_Password = password;
	}

	public void setServerName(String serverName) {
		m_ServerName = serverName;
	}

	public void setUser(String user) {
		m_User = user;
	}

	public Connection getConnection() throws SQLException {
		// Delegates with null user and password; routing is decided in the two-argument form.
		return getConnection(null, null);
	}

	//Implement referenceable
	public final Reference getReference(){
		// Null properties are left out of the reference; Version, PortNumber and PoolSize are
		// always written, as strings.
		try {
			// The factory name is this class name with Factory appended, which matches
			// jdbcPooledDataSourceFactory.
			Reference ref = new Reference(m_ClassName, m_ClassName+"Factory", null);
			ref.add(new StringRefAddr("Version", new Integer(m_Version).
			toString()));

			if (getDatabaseName() != null) {
				ref.add(new StringRefAddr("DatabaseName", m_DatabaseName));
			}

			if(m_Description != null) {
				ref.add(new StringRefAddr("Description", m_Description));
			}

			if(m_User != null) {
				ref.add(new StringRefAddr("User", m_User));
			}

			if(m_Password != null) {
				ref.add(new StringRefAddr("Password", m_Password));
			}

			if(m_ServerName != null) {
				ref.add(new StringRefAddr("ServerName", m_ServerName));
			}

			// A port of 0 is still written, as "0", so references made here carry PortNumber and
			// PoolSize whatever their values.
			ref.add(new StringRefAddr("PortNumber", new Integer(m_PortNumber).
			toString()));

			ref.add(new StringRefAddr("PoolSize", new Integer(m_PoolSize).
			toString()));

			if(m_DbIni != null) {
				ref.add(new StringRefAddr("DbIni", m_DbIni));
			}
			return ref;
		} catch (Exception ex) {
			System.out.println(" Excpetion in getReference : "+ex);
			System.exit(1);
			return null;
		}
	}
	
	public Connection getConnection(String user, String password)
	throws SQLException{
		// A null server name selects the local pool manager; any non-null name, even an empty one,
		// creates a new netJDBCPoolDriver on each call.
		if (getServerName() == null) {
			jdbcConnPoolManager pool;
			pool = jdbcConnPoolManager.getPoolManager();
			return pool.getConnection(this, user, password);
		} else {
			
			netJDBCPoolDriver netJDBCPool = new netJDBCPoolDriver(this);
						
			return netJDBCPool.getConnection(user, password);
		}
	}


// JDBC 4 members

public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
{
   throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
}

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   // Only this object itself can be unwrapped; no delegate is held.
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
