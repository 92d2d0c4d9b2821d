package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class jdbcSyncRowSet extends jdbcRowSet implements jdbc20ISyncRowSet {

	/*
	Resync data is stored in Private Object.
	*/
	Object m_objPvtData;

	/*
	reads in data from the caller
	*/
	public void readData( jdbc20IRowSetInternal caller) throws SQLException {
		// This always throws, so nothing is ever read from caller.
		throw new SQLException("NOT YET IMPLEMENTED: readData");
	}

	/*
	writes out the changes back to the caller, if applicable
	*/
	public boolean writeData( jdbc20IRowSetInternal caller) throws SQLException {
		// This never returns, so no true or false result reaches the caller.
		throw new SQLException("NOT YET IMPLEMENTED: writeData");
	}

	public Object getPrivateData() {
		return m_objPvtData;
	}

	public void setPrivateData( Object obj){
		// The reference is stored as given, and getPrivateData returns that same object.
		m_objPvtData=obj;
	}

	public jdbcSyncRowSet() throws SQLException {
	}

	public jdbcSyncRowSet( Vector col_data, ResultSetMetaData rsMetaData)
		throws SQLException{
		super( col_data, rsMetaData);
	}

}
