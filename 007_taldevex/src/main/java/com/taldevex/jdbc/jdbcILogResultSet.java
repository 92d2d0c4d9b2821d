package com.taldevex.jdbc;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * An interface for reading the raw result of a log result set,
 * allowing access to the commit/update/delete/insert row info
 * for each logged action.
*/
public interface jdbcILogResultSet {

   /**
    * Used when calling getOperationType. A value of INSERT indicates
    * that the current row being positioned on is an insert. */
   int INSERT = 0;
   /**
    * Used when calling getOperationType. A value of UPDATE indicates
    * that the current row being positioned on is an update. */
   int UPDATE = 1;
   /**
    * Used when calling getOperationType. A value of DELETE indicates
    * that the current row being positioned on is a delete. */
   int DELETE = 2;
   /**
    * Used when calling getOperationType. A value of COMMIT indicates
    * that the current row being positioned on is a commit. */
   int COMMIT = 3;

   /**
    * Useful for getting the number of columns for the current row
    * being positioned on.
    */
   int getColumnCount();

   /**
    * Returns the number of non user columns at the start of the current
    * row of the log result set. */
   int getFixedColumnLength();

   /**
    * Returns log information for the current row. One of (INSERT, UPDATE, DELETE, COMMIT) */
   int getOperationType();

    /**
     * Returns an internal unique ID (used internally by pointbase) that allows
     * getSchemaName and getTableName to get the schema and table name respectfully
     * for a row. This should not be parsed or used as a user id.
     */
   int getTableIndex();

   /**
    * Returns the transaction id of the transaction that the current row is
    * attached to or related to (in the case of a commit).
    */
   int getTransactionID();

   /**
    * Moves positioner to the next row in the resultset. Returns false if
    * there is no next row.
    */
   boolean next() throws SQLException;

   /**
    * Returns true if last column accessed by a get call was null. Returns false otherwise.
    */
   boolean wasNull();

   //****These getXXX methods work the same as if done on another resultset****

   double getDouble(int i) throws SQLException;
   /**
    * In jdbcLogResultSet the primitive getters return 0, or false for getBoolean, when the column
    * is null. Call wasNull() to tell a null column from a real zero.
    */
   float getFloat(int i) throws SQLException;
   int getInt(int i) throws SQLException;
   long getLong(int i) throws SQLException;
   short getShort(int i) throws SQLException;
   boolean getBoolean(int i) throws SQLException;
   /**
    * getBytes, getObject and the object getters below return null for a null column.
    */
   byte[] getBytes(int i) throws SQLException;
   Object getObject(int i) throws SQLException;
   /**
    * Returns the schema name of the table for the current row. The current row
    * must be an Insert, Update or Delete, otherwise, an error will result.
    */
   String getSchemaName() throws SQLException;
   /**
    * Returns the table name of the table for the current row. The current row
    * must be an Insert, Update or Delete, otherwise, an error will result.
    */
   String getTableName() throws SQLException;

   /**
    * Column indexes are 1-based and count only user columns, after the fixed columns reported by
    * getFixedColumnLength().
    */
   String getString(int i) throws SQLException;
   BigDecimal getBigDecimal(int i) throws SQLException;
   Date getDate(int i) throws SQLException;
   Time getTime(int i) throws SQLException;
   Timestamp getTimestamp(int i)  throws SQLException;

}
