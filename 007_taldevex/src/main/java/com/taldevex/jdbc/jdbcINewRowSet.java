package com.taldevex.jdbc;

import com.taldevex.collxn.collxnVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * These methods are extended on ResultSet.
 * Yeilds more information about the resultset
 */
public interface jdbcINewRowSet extends ResultSet {

    public int getFetchSize();

    public int getMetaDataCount();

    public int getTotalRows();
    /**
     * When logging is enabled on a rowset, the user can get
     * information about the changes after they have been committed.
     * Calling this API position the rowset to the next
     * block of rows.
     * After calling this method now the rowset is set up in 
     * a way, such that user can invoke jdbcILogResultSet 
     * methods on it so as to get the current 'Update/Delete/
     * Insert/ Commit row' information.
     */
    public boolean  nextBlock() throws SQLException;

    /**
     * Returns the data array, which holds the whole resultSet internally.
     */
    public collxnVector getRows();
    
    /**
     * Returns the second data array, which holds per-row data for
     * updates: the updated values of the changed columns.
     */
    public collxnVector getUpdatedRows();

    public void writeRowSetObject(ObjectOutputStream out) throws IOException;

    /**
     * jdbcLogResultSet indexes this array by getTableIndex() to find the schema and table name of
     * a log row.
     */
    public ResultSetMetaData[] getMetaDataArray();

    /**
     * Counterpart of writeRowSetObject. It returns a row set instead of filling in this one.
     */
    public jdbcINewRowSet readRowSetObject(ObjectInputStream in) 
            throws SQLException,IOException, ClassNotFoundException;
}
