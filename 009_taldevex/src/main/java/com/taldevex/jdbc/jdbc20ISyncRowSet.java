/*
 * Combines the row-set, internal, reader and writer contracts into one serializable, cloneable
 * type and adds population from a ResultSet, batching, execution on a given connection and private
 * data.
 */
package com.taldevex.jdbc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public interface jdbc20ISyncRowSet extends
	jdbc20IRowSet, jdbc20IRowSetInternal, jdbc20IRowSetReader, 
	jdbc20IRowSetWriter, Serializable, Cloneable {

	int getNumberOfRowsPopulated() throws SQLException;
	void addBatch() throws SQLException;
	boolean wasPopulateCompleted() throws SQLException;
	/**
	 * Same signatures as in jdbc20IRowSetInternal, so these add no new requirement.
	 */
	jdbc20IResultSet getOriginal() throws SQLException;
	Object getPrivateData();
	Object[] getParams() throws SQLException;
	void setPrivateData(Object data);
	void execute(Connection connection) throws SQLException;
	void executeBatch(Connection connection) throws SQLException;
	void populate(ResultSet rs) throws SQLException;
	void populateParams(ResultSet rs) throws SQLException;
	ResultSetMetaData getParamSetMetaData() throws SQLException;

}
