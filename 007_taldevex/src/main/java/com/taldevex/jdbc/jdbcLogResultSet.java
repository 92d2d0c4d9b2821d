package com.taldevex.jdbc;

import com.taldevex.collxn.collxnVector;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * An implementation of jdbcILogResultSet for use in PointBase log result sets.
 * This ResultSet uses its own seperate set of methods to obtain the current
 * row. This way it allows for an unknown (and changing) number of columns and
 * field types, as well as the commit, and operationtype fields in one
 * class/interface.
*/
public class jdbcLogResultSet implements jdbcILogResultSet {

   private jdbcINewRowSet mRowSet;
   /** Cache of all rows of the current block */
   private collxnVector mAllRows, mAllUpdatedRows;
   /** These are moved around whenever the currentRow positioner is moved */
   private collxnVector mCurrRow, mCurrUpdatedRow;
   /**  Shares metaData with mRowSet. */
   private ResultSetMetaData[] mMetaData;
   /** Marks updateable columns in mCurrRow/mCurrUpdatedRow. A Y indicates a new
    * value. This matches up directly with column id - 1, and is only for current row. */
   private char[] mUpdatedKeys;
   /** Marks the current operation type : INSERT = 0, UPDATE = 1... */
   private int mCurrOpType;
   /** Number of fixed columns at the start of the current row */
   private int mFixedRows;
   /** Number of user columns in the current row */
   private int mNumColumns;
   /** Keeps track of where currRow/currUpdatedRow are positioned */
   private int mCurrIndex;
   /** How many rows in mAllRows/mAllUpdatedRows */
   private int mMaxRows;
   /** During any get() call, tells if value is null */
   private boolean mWasNull;

   public int getColumnCount() {
      return mNumColumns;
   }

   public int getFixedColumnLength() {
      return mFixedRows;
   }

   /**
    * Fixed row layout: element 0 holds the fixed column count, 1 the transaction id, 2 the
    * operation code and 3 the table index. Any code other than "I", "U" or "D" is reported as
    * COMMIT.
    */
   public int getOperationType() {
      String type = (String)mCurrRow.elementAt(2);
      if (type.equals("I")) { return INSERT; }
      if (type.equals("U")) { return UPDATE; }
      if (type.equals("D")) { return DELETE; }
      return COMMIT;
   }

   public int getTableIndex() {
     return ((Integer)mCurrRow.elementAt(3)).intValue();
   }

   public int getTransactionID() {
     return ((Integer)mCurrRow.elementAt(1)).intValue();
   }

   /**
    * The first call, when no block is cached yet, and any call past the end of the cached block
    * pull the next block. The method returns false only when no block remains.
    */
   public boolean next() throws SQLException {
      // Run if the current cached block is over and need to pull in a new cache
      if ((mAllRows == null && mAllUpdatedRows == null) || mCurrIndex >= mMaxRows) {
         if (!mRowSet.nextBlock()) {
            return false;
         }
         mCurrIndex = 0;
         // Reget these, as the nextBlock call will make them point to a new block
         mAllRows = mRowSet.getRows();
         // The row count comes from mAllRows alone. The updated-rows vector is indexed in parallel
         // and must hold an entry for every row.
         mMaxRows = mAllRows.size();
         mAllUpdatedRows = mRowSet.getUpdatedRows();

      }
      // Position to the correct row in cache array
      mCurrRow = (collxnVector) mAllRows.elementAt(mCurrIndex);
      mCurrUpdatedRow = (collxnVector) mAllUpdatedRows.elementAt(mCurrIndex);
      // These must be reset for each new current row...
      mFixedRows = ((Integer)mCurrRow.elementAt(0)).intValue();
      // User columns are the ones after the fixed columns
      mNumColumns = mCurrRow.size() - mFixedRows;
      // Must come after mCurrRow is set, because getOperationType reads it.
      mCurrOpType = getOperationType();
      // Index pointing to current row, but not current index yet.
      mCurrIndex++;

      // These keep track of which columns are updatable. It will often be a mix
      if (mCurrOpType  == UPDATE) {
        // For an update, the updated row holds mNumColumns values followed by a flag string with
        // one character per user column. With 3 user columns and only the second flag 'Y', column
        // 2 is read from the updated row. The flags are not reset for other row types, but
        // getObject reads them only for UPDATE rows.
        mUpdatedKeys = ((String)mCurrUpdatedRow.elementAt(mNumColumns)).toCharArray();
      }
      return true;
   }

   public boolean wasNull() {
      return mWasNull;
   }

   public double getDouble(int i) throws SQLException {
      Double d = (Double)getObject(i);
      // getObject has set mWasNull; a null column becomes 0 rather than failing on unboxing.
      if (mWasNull) { return 0; }
      return d.doubleValue();
   }

   public float getFloat(int i) throws SQLException {
      Float f = (Float)getObject(i);
      if (mWasNull) { return 0; }
      return f.floatValue();
   }

   public int getInt(int i) throws SQLException {
      Integer n =(Integer)getObject(i);
      if (mWasNull) { return 0; }
      return n.intValue();
   }

   public long getLong(int i) throws SQLException {
      Long l = (Long)getObject(i);
      if (mWasNull) { return 0; }
      return l.longValue();
   }

   public short getShort(int i) throws SQLException {
      Short s = (Short)getObject(i);
      if (mWasNull) { return 0; }
      return s.shortValue();
   }

   public boolean getBoolean(int i) throws SQLException {
     Boolean b =(Boolean)getObject(i);
      if (mWasNull) { return false; }
      return b.booleanValue();
   }

   public byte[] getBytes(int i) throws SQLException {
      // No conversion is done: the stored value must already be of the requested type, or the cast
      // throws ClassCastException.
      return (byte[])getObject(i);
   }

   /**
    * i is 1-based over user columns. With 4 fixed columns, i = 1 reads element 4 of the current
    * row, or element 0 of the updated row when that column changed in an update.
    */
   public Object getObject(int i) throws SQLException {
      Object o = null;
      // If its an update and the column being accessed was updated, return the
      // updated value. Otherwise return the old value
      if (mCurrOpType == UPDATE && (mUpdatedKeys[i-1] == 'Y')) {
        o = mCurrUpdatedRow.elementAt(i-1);
      }else {
        // User columns start after the mFixedRows fixed columns
        o = mCurrRow.elementAt(mFixedRows + i - 1);
      }
      // Used for wasNull call. Sets result to true if column was null
      if (o == null) {
         // Only the most recent get call decides what wasNull() reports.
         mWasNull = true;
      } else {
         mWasNull = false;
      }
      return o;
   }
   /**
    * Returns the schema name of the current table being updated/deleted/inserted.
    */
   public String getSchemaName() throws SQLException {
     // Uses the first column of the table's metadata
     return mMetaData[getTableIndex()].getSchemaName(1);
   }
   /**
    * Returns the table name of the current table being updated/deleted/inserted.
    */
   public String getTableName() throws SQLException {
      // Only valid for insert, update and delete rows, whose table index selects the metadata. The
      // name is taken from metadata column 1.
      return mMetaData[getTableIndex()].getTableName(1);
   }

   public String getString(int i) throws SQLException {
      Object o = getObject(i);
      // A null column stays null instead of becoming the text "null".
      return o == null ? null : o.toString();
   }

   public BigDecimal getBigDecimal(int i) throws SQLException {
     return (BigDecimal)getObject(i);
   }

   public Date getDate(int i) throws SQLException {
     return (Date)getObject(i);
   }

   public jdbcLogResultSet(ResultSet lrs) {
      // lrs must be a jdbcINewRowSet or this cast throws ClassCastException. The metadata array is
      // fetched once here and shared with the row set.
      mRowSet = (jdbcINewRowSet)lrs;
      mMetaData = mRowSet.getMetaDataArray();
   }

   public Time getTime(int i) throws SQLException {
    return (Time)getObject(i);
   }

   public Timestamp getTimestamp(int i)  throws SQLException{
     return (Timestamp)getObject(i);
   }
}
