/*
 * Wraps one physical connection, opened through DriverManager after loading the driver class, and
 * hands out handles to it for a pool. getConnection closes any handle still open before issuing a
 * new one, so at most one handle is live. A single listener slot receives connectionClosed events;
 * close clears the handle and listener, closes the connection and nulls it, after which validate
 * makes further calls fail with error 2003.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

public class jdbcPooledConnection implements PooledConnection {
	
	protected Connection m_Connection;	
	
	/**
	 * Keeps the physical connection after close nulls m_Connection; setConnection restores from
	 * it.
	 */
	private Connection m_PhyConnection;	

	private jdbcConnectionHandle m_CurrentConnectionHandle = null;
	
	private ConnectionEventListener m_ConnectionEventListener = null;

	public void close() throws SQLException{
		validate();
		m_CurrentConnectionHandle = null;
		m_ConnectionEventListener = null;
		m_Connection.close();
		m_Connection = null;
	}

	void notifyCloseToListeners() throws SQLException{
		if(m_ConnectionEventListener != null) {
			m_ConnectionEventListener.connectionClosed(new ConnectionEvent(this));
		}
		m_CurrentConnectionHandle = null;
	}


	void setConnection() {
		if(m_Connection == null) {
			m_Connection = m_PhyConnection;
		}
	}

	protected void validate() throws SQLException{
		if(m_Connection==null) {
			throw new dbexcpException(2003).getSQLException();
		}
	}

	public Connection getConnection() throws SQLException{
		validate();
		if(m_CurrentConnectionHandle != null) {
			m_CurrentConnectionHandle.close();
			m_CurrentConnectionHandle = null;
		}
		m_CurrentConnectionHandle = new jdbcConnectionHandle(this, m_Connection);
		return m_CurrentConnectionHandle;
	}

	public Connection getPhysicalConnection() throws SQLException {
		return m_PhyConnection;
	}
	
	/**
	 * Replaces any listener already registered; only one is kept.
	 */
	public void addConnectionEventListener(ConnectionEventListener listener) {
		m_ConnectionEventListener = listener;
	}

	public void removeConnectionEventListener(ConnectionEventListener listener) {		
		// Compares identity, so a different listener instance leaves the registered one in place.
		if (m_ConnectionEventListener == listener) {
			m_ConnectionEventListener = null;
		}
	}

	public jdbcPooledConnection(String url, String username, String password)
	throws SQLException{
		try {
			Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
		} catch (ClassNotFoundException cxe) {
			throw new SQLException(cxe.getMessage());
		}
		m_Connection = DriverManager.getConnection(url, username, password);
		m_PhyConnection = m_Connection;
	}



// JDBC 4 members

public void addStatementEventListener(javax.sql.StatementEventListener listener)
{
}

public void removeStatementEventListener(javax.sql.StatementEventListener listener)
{
}
}
