/*
 * Implements java.sql.Array without any working operation: every method throws. The Array methods
 * raise exception 86010 with the argument "2.0" and rethrow the SQLException it converts to, while
 * the JDBC 4 free method throws SQLFeatureNotSupportedException. Only the no-argument constructor
 * succeeds.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class jdbcArray implements Array {

   /*
    *  PointBase Extensions API Docs:
    *  ------------------------------
    *  This interface is specifically for 2.0 JDBC API and is not currently, implemented in pointbase.
    */
   public int getBaseType ()
     throws SQLException
   {
      // The exception is thrown and caught at once so that the message built by dbexcpException
      // leaves as the SQLException the Array interface allows; the same pattern repeats in the
      // methods below.
      try
      {
         throw new dbexcpException(86010, new Object[]{"2.0"});
      }
      catch ( dbexcpException ex )
      {
         throw (ex.getSQLException());
      }
   }
   /**
    * The constructor declares SQLException but does nothing, so creating an instance always
    * succeeds.
    */
   public jdbcArray() throws SQLException
   {
   }
	
	//************************************************************************************
	//************************************************************************************
	//
	//     N O T     A    T      A    L   L       S   U   P   P   O   R   T   E   D
	//
	//************************************************************************************
	//************************************************************************************
	public Object getArray() throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	
	/**
	 * The index and count arguments are ignored.
	 */
	public Object getArray(long index, int count) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	
	public String getBaseTypeName() throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	
	public ResultSet getResultSet() throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	
	public ResultSet getResultSet(long index, int count) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}
	/**
	 * Map arguments are ignored as well.
	 */
	public Object getArray(long index, int count, Map map) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	
	public Object getArray(Map map) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	
	public ResultSet getResultSet(long index, int count, Map map) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	
	public ResultSet getResultSet(Map map) throws SQLException {
		try {
			throw new dbexcpException(86010, new Object[]{"2.0"});
		} catch ( dbexcpException ex ) {
	     	throw (ex.getSQLException());
		}
	}	



// JDBC 4 members

public void free() throws java.sql.SQLException
{
   // Unlike the others, free reports its own name rather than going through dbexcpException.
   throw new java.sql.SQLFeatureNotSupportedException("free");
}
}
