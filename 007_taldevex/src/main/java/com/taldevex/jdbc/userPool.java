/*
 * Keeps one user's idle pooled connections as a stack. addCon pushes onto the end of a Vector, and
 * getCon pops the most recently added connection or returns null when the pool is empty. Both
 * methods are synchronized on the pool.
 */
package com.taldevex.jdbc;

import java.util.Enumeration;
import java.util.Vector;

class userPool
{
    synchronized jdbcPooledConnection	getCon()
    {
	jdbcPooledConnection connection = null;
	int size = m_Pool.size ();
	if ( size > 0 )
	{
	    connection = (jdbcPooledConnection) m_Pool.lastElement ();
	    m_Pool.removeElementAt ( size - 1 );
	}
	return connection;
    }

    synchronized void	addCon ( jdbcPooledConnection connection )
    {
	m_Pool.addElement ( connection );
    }

    String	m_UserName;
    int		m_PoolSize;
    int		m_PoolIndex;
    Vector	m_Pool = new Vector ();

    userPool ( String userName )
    {
	m_PoolIndex = -1;
	m_UserName = userName;
    }

    synchronized Enumeration elements()
    {
    	return m_Pool.elements();
    }
}
