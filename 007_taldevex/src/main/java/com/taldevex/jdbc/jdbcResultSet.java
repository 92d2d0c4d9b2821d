package com.taldevex.jdbc;

import com.taldevex.api.apiBindParameter;
import com.taldevex.api.apiBindParameterBinary;
import com.taldevex.api.apiBindParameterInputStream;
import com.taldevex.api.apiBindParameterInteger;
import com.taldevex.api.apiBindParameterReader;
import com.taldevex.api.apiBindParameterString;
import com.taldevex.api.apiResultHeader;
import com.taldevex.api.apiResultSet;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**

This implementation maps to the ResultSet from the Standard Java
SQL API.<P>
@see java.sql.ResultSet

*/

public class jdbcResultSet extends jdbcObject implements ResultSet, jdbc4ResultSet {

	// Provides all type of result set support
	// for APIs.
	private apiResultSet m_result;

	// FALSE if the last object read had a non-null value.
	private boolean m_wasNull;
	
	// Current Result Set Metadata
	private jdbcResultSetMetaData m_rsmd;

	// Used to verify that Result Set can perform operations
	private boolean m_isClosed  = false;

	// Associated Statement
	private jdbcStatement m_stmt;

	// Used to uniquely identify Result Set
	// within the associated Statement.
	private int m_ResultSetNum;
	
	// The CursorType to be used.
	private int m_CursorType;

	// The RsultSetIndex to be used.
	private int m_ResultSetIndex;

	// The Fetch Direction to be used (1 = forward, 2 = reverse, 4 = unknown).
	private int m_FetchDirection;

	// The Fetch Size to be used.
	private int m_FetchSize;
        
	// max field size to be used
	private int m_max_field_size = 0;

	// XA connection associated at the time the result set is created.
	// This is used to make sure that an open XA result set is not 
	// involved in other open connections within the same XA environment.
	private int m_associatedXATransactionId = 0;

    // Indicates whether this result is for an insert
    private boolean m_isInsertRow = false;

    // Implements getConcurrency()
    public int getConcurrency() 
      throws SQLException {
      int type = m_CursorType & 0x000000F0;

      switch(type) {
        case 0x00000020: // updateable cursor
			return ResultSet.CONCUR_UPDATABLE;
        default:
            return ResultSet.CONCUR_READ_ONLY;
      }
    }

   /**
    * Retrieves the fetch direction.
    * @return the JDBC fetch direction
    */
    public int getFetchDirection() 
      throws SQLException {
	    switch(m_FetchDirection) {
	      case 2: 		return ResultSet.FETCH_REVERSE;
	      case 4:		return ResultSet.FETCH_UNKNOWN;
	      default:
            return ResultSet.FETCH_FORWARD;
          }
    }

   /**
    * Retrieves the fetch size.
    * @return the fetch size
    */
    public int getFetchSize() 
      throws SQLException {
       return m_FetchSize;
    }

   /**
    * Returns the current row number.
    * @return the current row number
    */

    public int getRow() 
      throws SQLException {
        try {
          assertNotClosed();
          checkScrollable();

          if(m_stmt == null || m_isClosed == true) {
             // result set closed
             throw new dbexcpException(86018);
          }

          return m_stmt.getApiStatement().getCurrRowNumber();
        } catch(dbexcpException e) {
          throw e.getSQLException();
        }
    }

    // Implements getType()
    public int getType() 
      throws SQLException {
      int type = m_CursorType & 0x0000000F;

      switch(type) {
        case 2:		
			return ResultSet.TYPE_SCROLL_INSENSITIVE;
        case 4:			
			return ResultSet.TYPE_SCROLL_SENSITIVE;
        default:
            return ResultSet.TYPE_FORWARD_ONLY;
      }
    }

    // Constructor.
   public jdbcResultSet() {
   }

   /**
    * Moves the cursor to the end of the result set, just after the last row.
    */

    public void afterLast() 
      throws SQLException {

        // Perform any clean up to binds
        if(m_result != null) {
           m_result.clearBind();
        }

        try {
          assertNotClosed();
          checkScrollable();

          if(m_stmt == null || m_isClosed == true) {
             throw new dbexcpException(25017);
          }

          int offset;

          if(m_FetchDirection == 2) {
             offset = 0;
          } else {
             offset = 0x80000001;
          } 

          m_result = m_stmt.getApiStatement().fetchAbsoluteRow(m_stmt.getResultSetIndex(), offset);
        } catch(dbexcpException e) {
          throw e.getSQLException();
        }
    }

   /**
    * Ensure that the API ResultSet is open.
    */
    private void assertNotClosed() throws dbexcpException, SQLException {
     // Check and see if resident is closed.
    if(m_isClosed == true) {
      throw new dbexcpException(86018);
    }

     // Check and see if statement is cancelled.
     if(m_stmt.getApiStatement().getCancelFlag()) {
       close();
       throw new dbexcpException(86018);
     }
    }

   /**
    * Moves the cursor to just before the first row.
    */
    public void beforeFirst() 
      throws SQLException {

        // Perform any clean up to binds
        if(m_result != null) {
           m_result.clearBind();
        }

        try {
          assertNotClosed();
          checkScrollable();
	
          if(m_stmt == null || m_isClosed == true) {
             throw new dbexcpException(86018);
          }

          int offset;

          if(m_FetchDirection == 2) {
             offset = 0x80000001;
          } else {
             offset = 0;
          }
          m_result = m_stmt.getApiStatement().fetchAbsoluteRow(m_stmt.getResultSetIndex(), offset);
        } catch(dbexcpException e) {
          throw e.getSQLException();
        }
    }

   /**
    * Cancels the updates made to a row.
    */


    public void cancelRowUpdates() 
      throws SQLException {

        // Check and see if this is an updateable resultSet
        checkUpdateable();

        if(m_isInsertRow) {
           // invalid on the insert row
           throw(new dbexcpException(25108)
		   .getSQLException());
        }

        m_result.clearBind();
    }

    // Utility method for determing if the result
    // set is scrollable.
    private void checkScrollable() 
      throws SQLException {

        int type = m_CursorType & 0x0000000F;

        // forward-only cursors cannot scroll
        if(type == 1) {
     			throw(new dbexcpException(25019)
			    .getSQLException());
        }
    }

    // Utility method for determing if the result
    // set is updateable.
    private void checkUpdateable() 
      throws SQLException {

        int type = m_CursorType & 0x000000F0;

        if(type != 0x00000020) {
     			throw(new dbexcpException(25019)
			    .getSQLException());
        }
    }

   /**
    * Clears the row cache.
    */
    public void clearRowCache() {
      m_stmt.getApiStatement().clearRowCache();
    }

    /**
     * implements the ResultSet.clearWarnings
     */
    public void clearWarnings() throws SQLException {
    }

   /**
    * Closes this <code>ResultSet</code> object.
    */

    public void close() 
      throws SQLException {
       try {
         if(m_isClosed == false) {
            if(m_stmt != null) {
               m_stmt.rsClose(m_ResultSetIndex);
           }

           if(m_rsmd != null) {
              // Free the Resource from Metadata.
              m_rsmd.releaseResources();
           }

           m_isClosed = true;
           m_result = null;

           if( (dbgaProperties.getPropertiesDebugLog() == true) &&
               (m_stmt != null)
             ) {
              m_stmt.printDebugInfo(" Closed ResultSet Rs" + 
                                            Integer.toString(m_ResultSetNum));
            }
         }
        } catch(dbexcpException e) {
              throw e.getSQLException();
        }
    }

   /**
    * Deletes the current row from this <code>ResultSet</code> object and
    * from the underlying database.
    */
    public void deleteRow() 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       try {
        assertNotClosed();
        
        if(m_stmt == null || m_isClosed == true) {
           throw new dbexcpException(86018);
        }

        if(m_isInsertRow) {
           throw new dbexcpException(25108);
        }

        m_stmt.getApiStatement().deleteRow();
       } catch(dbexcpException e) {
          throw e.getSQLException();
       } finally {
         if(m_result != null) {m_result.clear();}
       }
    }

   /**
    * inserts the contents of the insert row into this
    * <code>ResultSet</code> object and into the database.
    */
    public void insertRow() 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       try {
        assertNotClosed();

        if(m_stmt == null || m_isClosed == true) {
           throw new dbexcpException(86018);
        }

        if(m_isInsertRow == false) {
           throw new dbexcpException(25108);
        }

        if(m_result.isBindClear() == true) {
          return;
        }

        m_stmt.getApiStatement().insertRow(m_result.getBinds());

       } catch(dbexcpException e) {
          throw e.getSQLException();
       } finally {
         // Perform any clean up to binds
         if(m_result != null) { m_result.clearBind(); }
       }

    }

   /**
    * Moves the cursor to the remembered cursor position, usually the current
    * row.
    */
    public void moveToCurrentRow() 
       throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();


       if(m_isInsertRow) {

          // Perform any clean up to binds
          if(m_result != null) { m_result.clearBind(); }
          m_isInsertRow = false;
       }
    }


   /**
    * Moves the cursor to the insert row.  The current cursor position is
    * remembered while the cursor is positioned on the insert row.
    */
    public void moveToInsertRow() 
       throws SQLException {

       // Ensure ResultSet is updateable.
       checkUpdateable();

       if(!m_isInsertRow) {
          // Perform any clean up to binds
          if(m_result != null) {m_result.clearBind();}

          m_isInsertRow = true;
       }
    }

   /**
    * Performs a non-transactional roll back the current row to the state
    * from the database.
    */

    public void refreshRow() 
      throws SQLException {
       try {
	    // Check the state on Resultset
        assertNotClosed();

       // only scroll sensitive cursors can be refreshed
       if((m_CursorType & 0x0000000F) != 4) {
          throw new dbexcpException(25019);
       }

       if(m_stmt == null || m_isClosed == true) {
          throw new dbexcpException(86018);
       }

       // Ensure we are in Select Row
       if(m_isInsertRow == true) {
          throw new dbexcpException(25108);
       }

       // Push the refresh row data
       m_result = m_stmt.getApiStatement().refreshRow();

     } catch(dbexcpException e) {
       throw e.getSQLException();
     }

    }

   /**
    * Update Operation
    */

    public void updateRow() 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       try {
        assertNotClosed();

        if(m_stmt == null || m_isClosed == true) {
           throw new dbexcpException(86018);
        }

        // Ensure we are not in insert mode
        if(m_isInsertRow == true) {
           throw new dbexcpException(25108);
        }

        if(m_result.isBindClear() == true) {
           return;
        }

        // Update the row
        m_result = m_stmt.getApiStatement().updateRow(m_result.getBinds());

       } catch(dbexcpException e) {
          throw e.getSQLException();
       } finally {

         // Perform any clean up to binds
         if(m_result != null) {m_result.clearBind();}
       }
    }

   /**
    * Moves the cursor to the first row
    * @return boolean
    */

    public boolean first() 
      throws SQLException {

        // Perform any clean up to binds
        if(m_result != null) {
           m_result.clearBind();
        }

       try {
        assertNotClosed();
        checkScrollable();
        
        if(m_stmt == null || m_isClosed == true) {
           throw new dbexcpException(86018);
        }

        int offset;

        if(m_FetchDirection == 2) {
          offset = 0x7FFFFFFF;
        } else {
          offset = 1;
        }
        m_result = m_stmt.getApiStatement().fetchAbsoluteRow(m_stmt.getResultSetIndex(), offset);
        return (m_result != null);
       } catch(dbexcpException e) {
         throw e.getSQLException(); 
       }
    }

   /**
    * Checks if the cursor is after the last row
    * @return boolean
    */

    public boolean isAfterLast() 
      throws SQLException {
    
       try {
	 // Check the state of result set
         assertNotClosed();

         checkScrollable();

       if(m_stmt == null || m_isClosed == true) {
         throw new dbexcpException(86018);
       }

       if(m_FetchDirection != 2) { 
         return m_stmt.getApiStatement().isAfterLast();
       } else {
         // REVERSE
         return m_stmt.getApiStatement().isBeforeFirst();
       } 

     } catch(dbexcpException e) {
       throw e.getSQLException();
     }

    } 

   /**
    * Checks if the cursor is before the first row
    */

    public boolean isBeforeFirst() 
      throws SQLException {
       try {
	 // Check the state of result set
         assertNotClosed();

       checkScrollable();

       if(m_stmt == null || m_isClosed == true) {
         throw new dbexcpException(86018);
       }

       if(m_FetchDirection != 2) {
         return m_stmt.getApiStatement().isBeforeFirst(); 
       } else {
         // REVERSE
         return m_stmt.getApiStatement().isAfterLast(); 
       }
     } catch(dbexcpException e) {
       throw e.getSQLException();
     }
    }

   /**
    * Checks if this jdbcResultSet is closed
    * @return m_isClosed
    */

    public boolean isClosed() {
     return m_isClosed;
    } 

   /**
    * Checks if the cursor is on the first
    * @return boolean
    */

    public boolean isFirst() 
      throws SQLException {
     try {
       // Check the status of result set
       assertNotClosed();
       checkScrollable();

       if(m_stmt == null || m_isClosed == true) {
         throw new dbexcpException(86018);
       }

       if(m_FetchDirection != 2) {
         return m_stmt.getApiStatement().isFirst(); 
       } else {
        // REVERSE
        return m_stmt.getApiStatement().isLast(); 
       }
    
     } catch(dbexcpException e) {
       throw e.getSQLException();
     }
    }

   /**
    * Checks if the cursor is on the last
    * @return boolean
    */
    public boolean isLast() 
      throws SQLException {
       try {
	// Verifying the state of the jdbcResultSet
	assertNotClosed();
	checkScrollable();
        if(m_stmt == null || m_isClosed == true){
         throw new dbexcpException(86018);
        }
        
         if(m_FetchDirection != 2) {
          return m_stmt.getApiStatement().isLast();
        } else {
          // REVERSE     
          return m_stmt.getApiStatement().isFirst();  	
 	     }
       } catch (dbexcpException e) {
         throw e.getSQLException();
       }  
    }


   /**
    * Moves the cursor to the last
    * @return boolean
    */

    public boolean last() 
      throws SQLException {
        
        // Perform any clean up to binds
        if(m_result != null) {
           m_result.clearBind();
        }

      try {
	 // check the state of the resultset
	 assertNotClosed();
         checkScrollable();

       if(m_stmt == null || m_isClosed == true) {
          throw new dbexcpException(86018);
       }

       int offset;
       if(m_FetchDirection == 2) {
          offset = 1;
        } else {
          offset = 0x7FFFFFFF;
      } 
       m_result = m_stmt.getApiStatement().fetchAbsoluteRow(m_stmt.getResultSetIndex(), offset);
       return (m_result != null);
     } catch (dbexcpException e) {
       throw e.getSQLException();
     }
    }

   /**
    * Moves the cursor to the next row.
    * @return boolean
    */
    public synchronized boolean next() 
      throws SQLException {
       try  {
       int forward = 1;

       if(m_FetchDirection == 2) {
         forward = -1;
       }
       
       assertNotClosed();
       m_result = m_stmt.getApiStatement().fetchRelativeRow(m_stmt.getResultSetIndex(),forward);
       return(m_result != null);
     } catch(dbexcpException e) {
       throw e.getSQLException();
     }
    }

    public boolean previous() 
      throws SQLException {

        // Perform any clean up to binds
        if(m_result != null) {
           m_result.clearBind();
        }
      try {
	 assertNotClosed();
	 checkScrollable();

        int relative = -1;
        if(m_FetchDirection == 2) {
          relative = 1;
        }

       if(m_stmt == null || m_isClosed == true) {
          throw new dbexcpException(86018);
       }

       m_result = m_stmt.getApiStatement().fetchRelativeRow(m_stmt.getResultSetIndex(),relative);
       return(m_result != null);
      } catch (dbexcpException e) {
	 throw e.getSQLException();
      }
    }

   /**
    * Checks to see whether a row has been deleted
    * @return boolean
    */ 

    public boolean rowDeleted() 
      throws SQLException {
        
      checkUpdateable();

      try {
        assertNotClosed();
        return m_stmt.getApiStatement().rowDeleted();
      } catch(dbexcpException e) {
        throw e.getSQLException();
      }

    }

   /**
    * Checks to see whether a row has been inserted
    * @return boolean
    */
    public boolean rowInserted() 
      throws SQLException {

      checkUpdateable();

      return false;
    }

   /**
    * Checks to see whether a row has been updated 
    * @return boolean
    */
    public boolean rowUpdated() 
      throws SQLException {

      checkUpdateable();

      try {
        assertNotClosed();
        return m_stmt.getApiStatement().rowUpdated();
      } catch(dbexcpException e) {
        throw e.getSQLException();
      }

    }

    // Implements subset of ResultSet
    public boolean wasNull() throws SQLException {
      return m_wasNull;
    }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a byte.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column value
    */

    public byte getByte(int colIndex) 
      throws SQLException {

       try {
         validate(colIndex);
         int a = getInt(colIndex);
         // As getInt and getShort do, a value out of the byte range raises 25015.
         if (a > Byte.MAX_VALUE || a < Byte.MIN_VALUE)
           throw new dbexcpException(25015);
         return (byte)a;
       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
    }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a double precision floating point.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column value
    */
    public double getDouble(int colIndex) 
      throws SQLException {

       try {
         validate(colIndex);
         double dat = m_result.getDouble(colIndex-1);
         m_wasNull = m_result.wasNull();
         return dat;
       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
    }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a floating point.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column value
    */
    public float getFloat(int colIndex)
      throws SQLException {
      try {
       validate(colIndex);
       float dat = m_result.getFloat(colIndex-1);
       m_wasNull = m_result.wasNull();
       return dat;
      } catch(dbexcpException e) {
        throw e.getSQLException();
      }
    }

   /**
    * Returns the BASE type of the designated column
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the base type of the column
    */
    public int getBaseType(int colIndex)
      throws SQLException {
       int baseType = java.sql.Types.NUMERIC;
      try {
        baseType = m_result.getBaseType(colIndex - 1);     
      } catch(dbexcpException e) {
        throw e.getSQLException();
      }

      return baseType;
    }


   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a signed 32 bit integer.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column value
    */
    public int getInt(int colIndex) 
      throws SQLException {
       try {
         validate(colIndex);
         int a = m_result.getInt(colIndex-1);
         m_wasNull = m_result.wasNull();
         return a;

       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
    }


   /*
   internal sql type
   */
   public int getInternalSQLType(int colIndex)
   	 throws SQLException {
   	  int intSQLType = 0 ;	
   	  try {
   	  	intSQLType = m_result.getInternalSQLType(colIndex - 1);
   	  } catch(dbexcpException e) {
   	  	throw e.getSQLException();
   	  } 
   	
   	return 	intSQLType;
   }

   /**
    * Returns the length of the BLob or LOng Varchar data of the designated
    * column in the current row of this <code>ResultSet</code> object.
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the data length
    */
    public int getLobDataLength(int colIndex)
      throws SQLException {

      int rowdataLength = 0;
      try {
        return m_result.getLobDataLength(colIndex - 1);
      } catch(dbexcpException e) {
        throw e.getSQLException();
      }
    }


   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a signed 64 bit integer.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column value
    */

    public long getLong(int colIndex) 
      throws SQLException {
	try {
         validate(colIndex);
         long la = m_result.getLong(colIndex-1);
         m_wasNull = m_result.wasNull();
         return la;
         
        } catch(dbexcpException e) {
          throw e.getSQLException();
        }
    }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a signed 16 bit integer.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column value
    */
    public short getShort(int colIndex) 
      throws SQLException {

        try {
         validate(colIndex);
         short s = m_result.getShort(colIndex-1);
         m_wasNull = m_result.wasNull();
         return s;
        } catch(dbexcpException e) {
          throw e.getSQLException();
        }
    }

   /**
    * Implements the principle method for the interface.
    * @param direction
    *
    */
    public void setFetchDirection(int direction) 
      throws SQLException {

       try { 
        assertNotClosed();
        switch(direction) {
          case ResultSet.FETCH_FORWARD:           m_FetchDirection = 1; break;
          case ResultSet.FETCH_REVERSE:
               // If we are to fetch in reverse (ie. navigate through the ResultSet
               // using "previous"), the Statement must have been created as scrollable.
               checkScrollable();
               m_FetchDirection = 2;
               break;

          case ResultSet.FETCH_UNKNOWN:           m_FetchDirection = 4; break;

          // Fetch direction type is not valid
          default:
              throw new dbexcpException(25218);
        }     
       } catch (dbexcpException e) {
         throw e.getSQLException();
       }

    }

   /**
    * Implements the principle method for the interface.
    * @param fetchsize
    * 
    */     
     
    public void setFetchSize(int fetchsize) 
      throws SQLException {
       
       // If fetchsize < 0, throw dbexcpException.
       try {
       if(fetchsize < 0) {
         throw new dbexcpException(86031, new Object[] {new Integer(fetchsize)});
       }
       } catch (dbexcpException e) {
	throw e.getSQLException();
       }
       // if 0 < fetchsize, then set fetchsize to user supplied value
       if(fetchsize > 0) {
               m_FetchSize = fetchsize;
       } else {
	       // if fetchsize == 0,then  set it to return the propertyFetchSize value
	       m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
       }
    }


   /**
    * This is used internally to position the cursor on the given row.
    * @param rowNumber
    */

    public void setToRow(int rowNumber) 
      throws dbexcpException, SQLException {

      // Do work to move the InsertRow to normal
      if(m_isInsertRow) {

         // Perform any clean up to binds
         if(m_result != null) {m_result.clearBind();}

         m_isInsertRow = false;
      }
      // Position the cursor
      m_stmt.getApiStatement().setToRow(rowNumber);
    }

   /**
    * Set this jdbcObject object to null
    */
    public void updateNull(int columnIndex) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       setNull(columnIndex, m_rsmd.getColumnType(columnIndex));
    }

    // Simple validation.
    private void validate(int colIndex) throws dbexcpException {
      if(colIndex == 0) {
         // invalid column number
         throw new dbexcpException(86015,
                                       Integer.toString(colIndex));
      }

      // Ensure valid ResultSet Guard
      if( (m_result == null) ||   
          (m_isClosed) ||
          (m_stmt.getjdbcConnection().getCurrentXATransactionId() != m_associatedXATransactionId)
        ) { 
         throw new dbexcpException(86028);
      }
    }

   /**
    * Moves the cursor to the given row
    * @param row
    */
    public boolean absolute(int row) 
      throws SQLException {

        if(m_result != null) {
           m_result.clearBind();
        }

       try {
         assertNotClosed();
         checkScrollable();

          
         if(m_stmt == null || m_isClosed == true) {
           throw new dbexcpException(86018);
         }

         m_result = m_stmt.getApiStatement().fetchAbsoluteRow(m_stmt.getResultSetIndex(), row);
         return (m_result != null);
       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
    }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a boolean.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column value
    */
    public boolean getBoolean(int colIndex) 
      throws SQLException {
      try {
         validate(colIndex);
         
         String data = m_result.getResultSetRowDataString(colIndex-1);
         m_wasNull = data == null;
        
        if(data != null) {
          data =  data.trim();
          if(  (data.equals("") == true) ||
               (data.startsWith("0") == true) ||
               (data.equalsIgnoreCase("FALSE") == true)
            ) {
            return false;
          } else {
            return true;
           }
        }else if(m_wasNull){
          return false;
        }
        // return true if value is not null
        return true;
	} catch(dbexcpException e) {
          throw e.getSQLException();
        }
    }

   /**
    * Moves the cursor a relative number of rows
    * @param row
    */
    public boolean relative(int row)
      throws SQLException {

        if(m_result != null) {
           m_result.clearBind();
        }

       try {
        assertNotClosed();
        checkScrollable();
                
        if(m_FetchDirection == 2) {
          row = -row; 
        }

        if(m_stmt == null || m_isClosed == true) {
          throw new dbexcpException(86018);
        }

       m_result = m_stmt.getApiStatement().fetchRelativeRow(m_stmt.getResultSetIndex(),row);
       return (m_result != null);
      } catch(dbexcpException e) {
        throw e.getSQLException();
      }

    }

   /**
    * Returns the Binary value of the designated column in the current row of this
    * <code>ResultSet</code> object.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return the column contents as a byte array
    */

    public byte[] getBytes(int colIndex) 
      throws SQLException {
 
     InputStream in = null;
     ByteArrayOutputStream bout = null;

     try {

           m_wasNull = false;
           validate(colIndex);

           // Get the input stream from the result set.
           in = m_result.getResultSetRowDataInputStream(colIndex-1);
           int length = m_result.getLobDataLength(colIndex - 1);

           if(in  == null) {
              m_wasNull = true;
              return null;
           }

           bout = new ByteArrayOutputStream();

           byte[] b = null;
           
           if(length > 0)
           {
             b = new byte[length];
           }
           else
           {
             b = new byte[1024];
           }

           while(true) {
                 int offset = in.read(b);

                 if(offset == -1) {
                   break;
                 }
                 bout.write(b, 0, offset);
          }
      } catch(IOException e) {
        throw new dbexcpException(86019,
                                      new Object[] {"getBytes(...)", e.toString()}).getSQLException();
      } catch(dbexcpException e) {
        throw e.getSQLException();
      } finally {
        try {
         if(in != null) in.close();
        } catch(IOException e) {}
      }

      // Return the resultset information
      return performFieldLengthCheck(bout.toByteArray());

    }

   /**
    * Updates a byte
    * @param  colIndex  
    * @param  value  
    */

    public void updateByte(int colIndex,byte value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.TINYINT);

       setBind(new apiBindParameterInteger(colIndex-1, sqlType, new Integer(value)));

    }

   /**
    * Updates a double
    * @param  colIndex  
    * @param  value  
    */

    public void updateDouble(int colIndex,double value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.DOUBLE);
       setBind(new apiBindParameterString(colIndex-1, sqlType, Double.toString(value)));

    }

   /**
    * Updates a float
    * @param  colIndex  
    * @param  value  
    */

    public void updateFloat(int colIndex,float value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.FLOAT);
       setBind(new apiBindParameterString(colIndex-1, sqlType, Double.toString((double)value)));

    }

   /**
    * Sets the given column of the current row to null
    * @param colIndex
    * @param jdbcType
    */

    public void setNull(int colIndex, int jdbcType) 
      throws SQLException {

       // Native JDBC Type Numbers CANNOT be used.
       // Translate the Interface Type to the Standard SQL Type.
       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(jdbcType);
       setBind(new apiBindParameterString(colIndex-1, sqlType, null));

    }

   /**
    * Updates an int
    * @param  colIndex  
    * @param  value  
    */

    public void updateInt(int colIndex, int value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.INTEGER);
       setBind(new apiBindParameterInteger(colIndex-1, sqlType, new Integer(value)));

    }

   /**
    * Updates a long
    * @param  colIndex  
    * @param  value  
    */

    public void updateLong(int colIndex, long value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.BIGINT);
       setBind(new apiBindParameterString(colIndex-1, sqlType, Long.toString(value)));

    }

   /**
    * Updates a short
    * @param colIndex 
    * @param value
    */

    public void updateShort(int colIndex,short value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.SMALLINT);
       setBind(new apiBindParameterInteger(colIndex-1, sqlType, new Integer(value)));

    }

   /**
    * Updates a boolean
    * @param colIndex 
    * @param value
    */

    public void updateBoolean(int colIndex, boolean value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.BIT);
       setBind(new apiBindParameterString(colIndex-1, sqlType, (new Boolean(value)).toString()));

    }

   /**
    * Updates a byte array
    * @param colIndex 
    * @param x
    */

    public void updateBytes(int colIndex,byte[] x) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

       // Small arrays are bound directly, larger ones are streamed.
       if(x == null) {
         setNull(colIndex, java.sql.Types.LONGVARBINARY);
       } else if(x.length < 4096) {
         setBind(new apiBindParameterBinary(colIndex-1, 121, x));
       } else {
         setInputStream(colIndex,
                           jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.LONGVARBINARY),
                           new ByteArrayInputStream(x),
                           x.length,
                           null);
       }
    }

    // Performs the field length checks based on max_field_size
    private byte[] performFieldLengthCheck(byte[] rowdata)
    {

         if( rowdata != null && (m_max_field_size != 0) && (rowdata.length > m_max_field_size) )
         {
            byte[] temp_bytes = new byte[m_max_field_size];

            System.arraycopy(rowdata, 0, temp_bytes, 0, m_max_field_size);
            rowdata = temp_bytes;
         }
      return rowdata;
    }


    // Set the parameter of the current row
    protected void setBind(apiBindParameter param)
       throws SQLException {

       try {

         if(m_result == null) {
            m_result = new apiResultSet(m_stmt.getApiStatement());
         }

         if(m_result.getBinds() == null) {
            m_result.initialBinds(m_rsmd.getColumnCount());
         }

         m_result.setBind(param);
         
       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
    }

    protected void setApiResultSet(apiResultSet value) {
      m_result = value;
    }

    protected void setResultSetMetaData(jdbcResultSetMetaData value) {
      m_rsmd = value;
    }

    
    protected void setStatement(jdbcStatement value) {
      m_stmt = value;
    }

    //-----Stream and LOB information-------------------//

    /**
     * @see ResultSet#getAsciiStream(int)
     */

	public InputStream getAsciiStream(int colIndex) throws SQLException
	{

		try{
			// validate the column index
			validate(colIndex);
			InputStream input = null;
			try{
				input = getInputStream(colIndex);
				
				if(input == null)
				{
					m_wasNull = true;
					return input;
				}
				else
				{
					try{
						return new utilInputStreamFromReader(new InputStreamReader(input,"UTF8"),"ASCII");
					} catch(UnsupportedEncodingException e)
					{
						throw new dbexcpException(75001, new Object[] {"ASCII"});
					}
				}
			}catch (dbexcpException e)
			{
				throw e.getSQLException();
			}			

		} catch(dbexcpException e) {
			throw e.getSQLException();
		}
	}
	
        /**
     * @see ResultSet#getBinaryStream(int)
     */
	public InputStream getBinaryStream(int colIndex) throws SQLException
	{
	    return getInputStream(colIndex);
	}

   /*
     Returns the raw data stream of the column and records whether it was null.
   */
	private InputStream getInputStream(int colIndex) throws SQLException
	{
	    InputStream input = null;
	    try{
		validate(colIndex);
		input = m_result.getResultSetRowDataInputStream(colIndex-1);
		m_wasNull = input == null;
		return input;
	    }catch (dbexcpException e)
	    {
		throw e.getSQLException();
	    }			
	}

	/**
     * @see ResultSet#getUnicodeStream(int)
     */
	public InputStream getUnicodeStream(int colIndex) throws SQLException
	{
		return getInputStream(colIndex);
	}
	
	/**
     * @see ResultSet#updateAsciiStream(int, InputStream, int)
     */

    public void updateAsciiStream(int colIndex, InputStream x, int length)
		throws SQLException
	{
		// Ensure ResultSet is updateable
        checkUpdateable();
		if(x == null)
		{
			setNull(colIndex, java.sql.Types.LONGVARCHAR);
			return;
		}
		int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.LONGVARCHAR);
		setInputStream(colIndex,sqlType,x,length,null);
	}
   
   /**
     * @see ResultSet#updateBinaryStream(int, InputStream, int)
     */
	public void updateBinaryStream(int colIndex, InputStream x, int length)
		throws SQLException
	{
		// Ensure ResultSet is updateable
        checkUpdateable();
		if(x == null)
		{
			setNull(colIndex, java.sql.Types.LONGVARBINARY);
			return;
		}
		int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.LONGVARBINARY);
		setInputStream(colIndex,sqlType,x,length,null);
	}
   
   /** 
    * @see ResultSet#getCharacterStream(int)
    */

	public Reader getCharacterStream(int colIndex) throws SQLException
	{
        InputStream input = null;
	    try{
	      try{
			input = getInputStream(colIndex);
			if(input != null)
				return new InputStreamReader(input,"UTF8");
			else
			{	
                m_wasNull = true;
				return null;
			}
          }catch(UnsupportedEncodingException uex)
		  {
		   throw  new dbexcpException (75001,new Object[] {"UTF8"});
		  }
		}catch(dbexcpException e)
		{
		  throw e.getSQLException();
		}
		
	}

   /**
    * Sets the parameter of the current row.
	*
    */
    private void setReader(int colIndex,int sqlType, Reader reader, int length) throws SQLException
	{
         try
		 {
			// stream when the data may reach 4K bytes
			if(length*3 >= 4096)
		    {
				   setBind(new apiBindParameterReader(colIndex-1,sqlType,reader,length,4));
       		}
			 else
			{
				   setBind(new apiBindParameterString(colIndex-1,java.sql.Types.VARCHAR,reader,length));
			}
 		  }catch (dbexcpException e)
		  {
			  throw e.getSQLException();
		  }
      }

	public void updateCharacterStream(int colIndex, Reader x, int length)
		throws SQLException
	{			
		// Ensure ResultSet is updateable
       	checkUpdateable();
		if(x == null)
		{
			setNull(colIndex, java.sql.Types.LONGVARCHAR);
			return;
		}
		int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.LONGVARCHAR);
		setReader(colIndex,sqlType, x,length);
	}

	/**
        * Returns a Java object for the column at colIndex, based on the
        * column type from the result set metadata.
        *
        * @param colIndex The First column is 1, the second is 2, ...
        *
        * @return A java programming language object.
	*
        * @exception SQLException 
    */

   public Object getObject(int colIndex) throws SQLException {

	   try{
		   validate(colIndex);
	   } catch(dbexcpException e)
	   {
		   throw e.getSQLException();
	   }

	  return getObject(colIndex,getMetaData().getColumnType(colIndex));
  }

   public Object getObject(int colIndex, int sqlType) throws SQLException {
      return getObject(colIndex,sqlType,0);
   }

   public Object getObject(int colIndex, int sqlType, int decimal) throws SQLException {

	   boolean bval = false;
       int int_val = 0;
       long long_val = 0;
       double double_val = 0;
	   float float_val = 0;
       String str;
       byte[] byteval = null;

	   try{
		   validate(colIndex);
	   } catch(dbexcpException e)
	   {
		   throw e.getSQLException();
	   }

	   m_wasNull = false;

	   switch( sqlType ){
          case java.sql.Types.CHAR        :    
          case java.sql.Types.VARCHAR     :      
			  str = getString(colIndex);
			  return m_wasNull?null:str;
          case java.sql.Types.LONGVARCHAR:
          {
                  Clob clob = getClob(colIndex);
                  if(m_wasNull){
                          return null;
                  }
                  return clob.getSubString(1L, (int)clob.length());
          }
          case java.sql.Types.BINARY	:
		  case java.sql.Types.VARBINARY :
			  byteval = getBytes(colIndex);
			  return m_wasNull?null:byteval;
          case java.sql.Types.LONGVARBINARY	:
          case java.sql.Types.OTHER	:
          {
                  //BLOB
                  byte[] bits = getBytes(colIndex);
				  Object obj = null;
                  
                  if(m_wasNull){
                          return null;
                  }

                  obj = bits;
                  // De-Serialize the object, falling back to the raw bytes.
                  try{
                           ByteArrayInputStream is = new ByteArrayInputStream(bits);
                           ObjectInputStream s = new ObjectInputStream(is);
                           obj = s.readObject();
                   }catch(Exception e){
				  }
                          return obj;
          }
        case java.sql.Types.BIT          :
		  bval = getBoolean(colIndex);
		  return m_wasNull?null:new Boolean(bval);
        case java.sql.Types.DECIMAL      :
        case java.sql.Types.NUMERIC      :
			BigDecimal bigDval = getBigDecimal(colIndex,decimal);
	    return m_wasNull?null:bigDval;
        case java.sql.Types.TINYINT      :      
        case java.sql.Types.INTEGER      :
            int_val = getInt(colIndex);
	    return m_wasNull?null:new Integer(int_val);
        case java.sql.Types.SMALLINT     :      
            short short_val = getShort(colIndex);
	    return m_wasNull?null:new Short(short_val);
        case java.sql.Types.BIGINT       :      
			long_val = getLong(colIndex);
			return m_wasNull?null:new Long(long_val);
        case java.sql.Types.FLOAT        :      
           str = getString(colIndex);
	   return m_wasNull?null:new Double(str);
        case java.sql.Types.DOUBLE       :      
		  double_val = getDouble(colIndex);
		  return m_wasNull?null:new Double(double_val);
        case java.sql.Types.REAL       :      
		  float_val = getFloat(colIndex);
		  return m_wasNull?null:new Float(float_val);
		case java.sql.Types.DATE        :      
		  Date date_val = getDate(colIndex);
		  return m_wasNull?null:date_val;
        case java.sql.Types.TIME        :      
		  Time time_val = getTime(colIndex);
		  return m_wasNull?null:time_val;
        case java.sql.Types.TIMESTAMP        :      
		  Timestamp ts_val = getTimestamp(colIndex);
		  return m_wasNull?null:ts_val;

        } /* endswitch */
        return null;

   }

   //--------------------------------------------------------
   public void updateObject(int colIndex, Object x) throws SQLException {
           updateObject(colIndex,x,0); 
   }


   public void updateObject(int colIndex, Object x, int scale) throws SQLException {
   	
	   int colType, sqlType;
	   
	   // Ensure ResultSet is updateable
	   checkUpdateable();
	   try
	   {
            
	    colType = m_rsmd.getColumnType(colIndex);
           sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(colType);
	    
		   if(x == null) 
		   {
		           setNull(colIndex,colType);
		   }
		   else 
		   {
			   switch(colType )
			   {
				   case java.sql.Types.LONGVARBINARY:
				   case java.sql.Types.VARBINARY:
				   case java.sql.Types.BINARY : 
				   case java.sql.Types.LONGVARCHAR:
					   if(x instanceof InputStream) {
						   setInputStream(colIndex,sqlType,(InputStream)x,scale,null);
                           break;
				   	   }
					   if(x instanceof byte []) {
						   updateBytes(colIndex,(byte[]) x);
					   }
					   else {
						   updateString(colIndex,x.toString());
					   }
					   break;

				   case java.sql.Types.DECIMAL:
				   case java.sql.Types.NUMERIC: 
					   String val = x.toString();
                                           if (x instanceof Boolean)
                                           {
                                                val = ((Boolean)x).booleanValue() ? "1" : "0";
                                           }
                                           else if (x instanceof Float)
                                           {
                                                BigDecimal bigDecimal = new BigDecimal(((Float)x).toString());
                                                val = bigDecimal.toPlainString();
                                           }
                                           else if (x instanceof Double)
                                           {
                                                BigDecimal bigDecimal = new BigDecimal(((Double)x).toString());
                                                val = bigDecimal.toPlainString();
                                           }
                                           else if (x instanceof Integer)
                                           {
                                                BigDecimal bigDecimal = new BigDecimal((long)((Integer)x).intValue());
                                                val = bigDecimal.toString();
                                           }
                                           else if (x instanceof Long)
                                           {
                                                BigDecimal bigDecimal = new BigDecimal(((Long)x).longValue());
                                                val = bigDecimal.toString();
                                           }
					   setBind(new apiBindParameterString(colIndex-1, sqlType, val));
					   break;
				
				   case java.sql.Types.INTEGER:
				   case java.sql.Types.TINYINT: 
				   case java.sql.Types.SMALLINT: 
					   Integer temp = null;
                                           if(x instanceof Boolean)
                                                temp = new Integer((((Boolean)x).booleanValue()?"1":"0"));
                                           else if(x instanceof Float)
                                                temp = new Integer(((Float) x).intValue());
                                           else if(x instanceof Double)
                                                temp = new Integer(((Double) x).intValue());
                                           else if(x instanceof Long)
                                                temp = new Integer(((Long) x).intValue());
                                           else if(x instanceof BigDecimal)
                                                temp = new Integer(((BigDecimal) x).intValue());
                                           else    
                                                temp = new Integer(x.toString());
					   setBind(new apiBindParameterInteger(colIndex-1, sqlType, temp));
					   break;

				   case java.sql.Types.BIGINT:
					   String sVal = x.toString();
					   if(x instanceof Boolean)
                                                sVal = (((Boolean)x).booleanValue() ? "1" : "0");
                                           else if (x instanceof Float)
                                                sVal = Long.toString((long)((Float)x).floatValue());
                                           else if (x instanceof Double)
                                                sVal = Long.toString((long)((Double)x).doubleValue());
                                           else if (x instanceof BigDecimal)
                                                sVal = Long.toString(((BigDecimal)x).longValue());
                                           else if(x instanceof Integer)
                                                sVal = Long.toString(((Integer)x).longValue());
					   setBind(new apiBindParameterString(colIndex-1, sqlType, sVal));
					   break;
				   case java.sql.Types.FLOAT: 
				   case java.sql.Types.DOUBLE:
					   String sDbl = x.toString();	
					   if(x instanceof Boolean)
						   sDbl = (((Boolean)x).booleanValue() ? "1" : "0");
					   else if (x instanceof BigDecimal)
						   sDbl = Double.toString(((BigDecimal)x).doubleValue());
					   else if (x instanceof Float)
						   sDbl = Double.toString(((Float) x).doubleValue());
					   else if(x instanceof Integer)
						   sDbl = Double.toString(((Integer)x).doubleValue());
					   else if(x instanceof Long)
						   sDbl = Double.toString(((Long)x).doubleValue());
					   setBind(new apiBindParameterString(colIndex-1, sqlType, sDbl));
					   break;
				   case java.sql.Types.REAL: 					             
					   String sFlt = x.toString();
					   if(x instanceof Boolean)
						   sFlt = (((Boolean)x).booleanValue() ? "1" : "0");
					   else if (x instanceof BigDecimal)
						   sFlt = Float.toString(((BigDecimal)x).floatValue());
					   else if (x instanceof Double)
						   sFlt = Float.toString(((Double) x).floatValue());
					   else if(x instanceof Integer)
						   sFlt = Float.toString(((Integer)x).floatValue()); 
					   else if (x instanceof Long)
						   sFlt = Float.toString(((Long)x).floatValue());
					   setBind(new apiBindParameterString(colIndex-1, sqlType, sFlt));
					   break;

				   case java.sql.Types.DATE:
					   String sDate = x.toString();
					   if (x instanceof java.sql.Timestamp)
					   {
						   sDate = x.toString().substring(0, 10);
					   }
					   setBind(new apiBindParameterString(colIndex-1, sqlType, sDate));
					   break;
				   case java.sql.Types.TIME:
					   String sTime = x.toString();
					   if (x instanceof java.sql.Timestamp)
					   {
						   sTime = x.toString();
						   sTime = sTime.substring(sTime.indexOf(' ') + 1, sTime.length());
					   }
					   setBind(new apiBindParameterString(colIndex-1, sqlType, sTime));
					   break;

				   case java.sql.Types.TIMESTAMP: 

					   String sTS = x.toString();
					   setBind(new apiBindParameterString(colIndex-1, sqlType, sTS));
					   break;
				   case java.sql.Types.OTHER      : {
									   if(x instanceof java.io.Serializable) {
											   try {
												   ByteArrayOutputStream byte_output = new ByteArrayOutputStream();
												   ObjectOutputStream s = new ObjectOutputStream(byte_output);
												   s.writeObject(x);	
												   s.flush();
												   s.close();
												   byte[] array = byte_output.toByteArray();

												   setBind(new apiBindParameterBinary(colIndex-1, 121, array));
											   }catch (IOException ioe) {
												   throw new dbexcpException(86013,
														   new Object[] {"setObject(...)", ioe.toString()});
											   }
									   } else {
											   throw new dbexcpException(86012,new Object[] {x.getClass().getName()});
									   }
									   break;
								   }
				   default:
				   {
					   setBind(new apiBindParameterString(colIndex-1, sqlType, x.toString()));
					   break;
				   }

			   }
		   } 
	   } catch(dbexcpException e)
	   {
		   throw e.getSQLException();
	   }
   }

      

    /**
     * Retrieves the name of the SQL cursor used by this resultset.
     * @return - String- name of SQL cursor
	*
	*/
    
   public String getCursorName() throws SQLException {
            return "";
	}


    /**

      Returns the value of the designated column in the current row of this
     <code>ResultSet</code> object as a <code>java.lang.String</code>.

	 @param colIndex The First column is 1, the second is 2, ...

    @return The column contents as a <code>String</code>.

    */
    public String getString(int colIndex) 
      throws SQLException {
       try {
         validate(colIndex);
         String strVal = ( m_result.getResultSetRowDataString(colIndex-1));
         strVal = performFieldLengthCheck(strVal); 
         m_wasNull = strVal == null;
         return strVal;
       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
    }

   /**
    * Updates a String
    * @param  colIndex  
    * @param  value  
    */

    public void updateString(int colIndex,String value) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

	   if(value == null) {
               setNull(colIndex,java.sql.Types.VARCHAR);
           } else {
               int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.VARCHAR);
               setBind(new apiBindParameterString(colIndex-1, sqlType, value));
           }

    }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a byte.
    *
    * @param name the name of the column 
    *
    * @return the column value
    */
    public byte getByte(String name)
	throws SQLException 
   {
          return getByte(findColumn(name));
   }

   /*
   * Get the double value in this rowset
   @param String
   @return double
   */
  public double getDouble( String name )
	  throws SQLException 
  {
        return getDouble(findColumn(name));
  }

  /*
   * Get the float value in this rowset
   @param String
   @return float
   */
  public float getFloat( String name )
	  throws SQLException 
  {
         return getFloat(findColumn(name));
  }

  /**
   * 
   * implements the findColumn
   * @param String
   * @return int
   *
   */
  public int findColumn(String name)
	  throws SQLException 
  {	  	
		// get the column number and add one from zero-based Index	  			
		try
		{
	 		return (1 +  m_rsmd.columnNumber(name));
		}	
		catch (dbexcpException e)
		{
			throw e.getSQLException();	
		}
  }

  /*
  * 
  * get the int value, given the argument name
  * @param String name
  * @return int
  *
  */
  public int getInt( String name )
	  throws SQLException 
  {
        return getInt(findColumn(name));
  }

   /**
    * Returns the length of the BLob or LOng Varchar data of the designated
    * column in the current row of this <code>ResultSet</code> object.
    * @param colName the name of the column
    *
    * @return the data length
    */
    public int getLobDataLength(String colName )
      throws SQLException {

     return getLobDataLength(findColumn(colName));  
    }


  /*
  * Get the long value in this rowset
  @param String
  @return long
  */
  public long getLong( String name )
	  throws SQLException 
  {  
        return getLong(findColumn(name));
  }
 
   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a signed 16 bit integer.
    *
    * @param name the name of the column
    *
    * @return the column value
    */
    public short getShort(String name) 
      throws SQLException {
        return getShort(findColumn(name));
    }


  /**
   * sets the given column of the current row to null
   * @param name
   */
  public void updateNull( String name )
	   throws SQLException 
   {
		updateNull(findColumn(name));
   }


  public boolean getBoolean(String name) 
      throws SQLException {

	return( (getBoolean(findColumn(name))) );
 }


   	  /**
    * Returns the Binary value of the designated column in the current row of this
    * <code>ResultSet</code> object.
    *
    * @param name the name of the column
    *
    * @return the column contents as a byte array
    */

   public byte[] getBytes(String name) 
       throws SQLException{

    return getBytes(findColumn(name));

    }

   /**
    * Updates a byte
    * @param  name  
    * @param  value  
    */

    public void updateByte(String name, byte value) 
      throws SQLException {

       updateByte(findColumn(name), value);
    }

   /**
    * Updates a double
    * @param  name  
    * @param  value  
    */

    public void updateDouble(String name,double value) 
      throws SQLException {

       updateDouble(findColumn(name), value);
    }

   /**
    * Updates a float
    * @param  name  
    * @param  value  
    */

    public void updateFloat(String name,float value) 
      throws SQLException {

       updateFloat(findColumn(name), value);
     }

   /**
    * Updates a int
    * @param  name  
    * @param  value  
    */

    public void updateInt(String name,int value) 
      throws SQLException {

    	updateInt(findColumn(name), value);
    }

   /**
    * Updates a long 
    * @param  name  
    * @param  value  
    */

    public void updateLong(String name,long value) 
      throws SQLException {

    	updateLong(findColumn(name),value);
    }

   /**
    * Updates a short 
    * @param  name  
    * @param  value  
    */

    public void updateShort(String name,short value) 
      throws SQLException {

    	updateShort(findColumn(name), value);
    }

  /**
   * updates a boolean value
   * @param name
   * @param value
   */
  public void updateBoolean(String name, boolean value)
	    throws SQLException 
  {
	     updateBoolean(findColumn(name), value);
  }

  
  /**
   * updates a byte array
   * @param name
   * @param v
   *
   */
  public void updateBytes(String name, byte[] v)
       throws SQLException 
  {
	     updateBytes(findColumn(name), v);
  }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a <code>java.math.BigDecimal</code>.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    *
    * @return The column contents as a <code>BigDecimal</code>.
    */
    public BigDecimal getBigDecimal(int colIndex) 
      throws SQLException {
        return getBigDecimal(colIndex,-1);
    }

  /**
   * get the bigdecimal value of a nubmer
   * @param colIndex
   * @param scale
   * @return bigdecimal
   * @exception SQLException
   */
   public BigDecimal getBigDecimal(int colIndex, int scale) 
      throws SQLException {

       try {
        validate(colIndex);
        BigDecimal bigDecimal = m_result.getBigDecimal(colIndex-1, scale);
        m_wasNull = m_result.wasNull();
        return bigDecimal;
       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
    }

  /**
   * update a bigdecimal object at the valid column index
   * @param inx
   * @param x
   * @exception SQLException
   *
   */
   public void updateBigDecimal(int inx, BigDecimal x)
			throws SQLException 
  {
        // Ensure ResultSet is updateable
       checkUpdateable();

	    if (x == null)
	    {
            setNull(inx, java.sql.Types.NUMERIC);
	    }
	    else
	    {
          int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.NUMERIC);
          setBind(new apiBindParameterString(inx-1, sqlType, x.toString()));
	    } 

  }
  
   /**
    * @see ResultSet#getURL(int)
    */
	public java.net.URL getURL(int columnIndex) throws SQLException{
	
	// report the operation as unsupported
	jdbcDatabaseMetaData.functionUnsupported("getURL");
	return null;
	}


   /**
    * Returns the value of the designated column as an Array
    */
	public Array getArray(int i) throws SQLException {
           try {
              throw new dbexcpException(86010, new Object []{"2.0"});
           } catch(dbexcpException e) {
             throw e.getSQLException();
           }
        }

       /**
        * @see ResultSet#updateArray(int, Array)
        */
        public void updateArray(int columnIndex, Array ret) throws SQLException{
	
	      // report the operation as unsupported
	      jdbcDatabaseMetaData.functionUnsupported("updateArray");
        }

   /**
    * Returns the value of the designated column as a Blob
    * @param columnIndex
    */

	public Blob getBlob(int columnIndex) throws SQLException {
	 byte[] dataval = null;

	 dataval = getBytes(columnIndex);

     if(dataval == null){
          m_wasNull = true;
          return null;
        }

	return (new jdbcBlob(dataval));
	}

        /**
         * @see ResultSet#updateBlob(int, Blob)
         */
        public void updateBlob(int columnIndex, Blob ap) throws SQLException{
		
	     // report the operation as unsupported
	     jdbcDatabaseMetaData.functionUnsupported("updateBlob");
	}

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a Clob.
    *
    * @param colIndex
    * @exception  SQLException
    */

	public Clob getClob(int colIndex) throws SQLException {
         byte [] bytes = null;
         try {
          try {
           bytes = getBytes(colIndex);
           if(bytes == null){
               m_wasNull = true;
               return null;
           }
           return new jdbcClob(new String(bytes, "UTF8"));
          } catch(UnsupportedEncodingException uex) {
           throw new dbexcpException(75001, new Object[] {"UTF8"});
          }
         } catch(dbexcpException e) {
          throw e.getSQLException();
         }
       }

        /**
         * @see ResultSet#updateClob(int, Clob)
         */
         public void updateClob(int columnIndex, Clob clob) throws SQLException{
 	
  	    // report the operation as unsupported
            jdbcDatabaseMetaData.functionUnsupported("updateClob");
         }


   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a <code>Date</code>.
    *
    * @param colIndex
    * @return The column contents as a <code>Date</code>.
    */

	public Date getDate(int colIndex) throws SQLException {
      
	  java.util.Date dateval = getInternalDate(colIndex,java.sql.Types.DATE);
      if(dateval == null){
          m_wasNull = true;
          return null;
        }
      return new Date(dateval.getTime());
    }

   /**
    * Updates a Date
    * @param  colIndex  
    * @param  date  
    */

    public void updateDate(int colIndex,Date date) 
      throws SQLException {

       // Ensure ResultSet is updateable
       checkUpdateable();

        if(date == null) {
           setNull(colIndex, java.sql.Types.DATE);
        } else {
           // Send it as a String
           int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.DATE);
           setBind(new apiBindParameterString(colIndex-1, sqlType, date.toString()));
	}
     }


        /**
        * @see ResultSet#getRef(int)
        */
        public Ref getRef(int columnIndex) throws SQLException {
         try {
           throw new dbexcpException(86010, new Object []{"2.0"});
         } catch(dbexcpException e) {
           throw e.getSQLException();
         }
      }

      /**
        * @see ResultSet#updateRef(int, Ref)
        */
        public void updateRef(int columnIndex, Ref ref) throws SQLException{

        // report the operation as unsupported
           jdbcDatabaseMetaData.functionUnsupported("updateRef");
        }



   /**
    * Returns the metadata of this <code>ResultSet</code> object.
    *
    * @return The <code>ResultSetMetaData</code> of this result set.
    */

	public ResultSetMetaData getMetaData() throws SQLException {
         try {
           if(m_isClosed == true) {
             throw new dbexcpException(86018);
           }
           return m_rsmd;
         } catch(dbexcpException e) {
           throw e.getSQLException();
         }
      }

       /**
        * @see ResultSet#getWarnings()
        */

     public SQLWarning getWarnings() throws SQLException
     {  
      //return NULL
      return null;
      }


    //----------------- Statement ------------------

    /**
     * @see ResultSet#getStatement()
     */
    public Statement getStatement() throws SQLException
    {
       return m_stmt;
    }


	/**
          * @see ResultSet#getTime(int)
      */

	 public Time getTime(int colIndex) throws SQLException {
	  
	  java.util.Date timeval = getInternalDate(colIndex,java.sql.Types.TIME);
	  	  
      if(timeval == null){
          m_wasNull = true;
          return null;
        }

      return new Time(timeval.getTime());
      }	

	  /**
       * Updates a Time
       * @param  colIndex  
       * @param  time  
       */

       public void updateTime(int colIndex, Time time) 
         throws SQLException {

          // Ensure ResultSet is updateable
          checkUpdateable();

        if(time == null) {
          setNull(colIndex, java.sql.Types.TIME);
        } else {
          // Send it as a String
          int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.TIME);
          setBind(new apiBindParameterString(colIndex-1, sqlType, time.toString()));
	 }
       }

        /**
        * @see ResultSet#getTimestamp(int)
        */

       public Timestamp getTimestamp(int colIndex) throws SQLException {
 
        java.util.Date timestampval = getInternalDate(colIndex,java.sql.Types.TIMESTAMP);

        if(timestampval == null){
          m_wasNull = true;
          return null;
        }
        if(timestampval instanceof Timestamp){
          // Already a Time Stamp.
	  return (Timestamp)timestampval;
        }else { 
          // Create Time Stamp from the date's time value.
          return new Timestamp(timestampval.getTime());
        }
       }

	   /**
        * Updates a Timestamp
        * @param  colIndex  
        * @param  ts  
        */

        public void updateTimestamp(int colIndex,Timestamp ts) 
           throws SQLException {

	   // Ensure ResultSet is updateable
           checkUpdateable();

        if(ts == null) {
          setNull(colIndex, java.sql.Types.TIMESTAMP);
        } else {
          // Send it as a String
          int sqlType = jdbcPreparedStatement.translateJavaSQLTypeToSQLStandard(java.sql.Types.TIMESTAMP);
          setBind(new apiBindParameterString(colIndex-1, sqlType, ts.toString()));
        }
      }

   /**
    * Returns the value of the designated column in the current row of this
    * <code>ResultSet</code> object as a <code>java.util.Date</code>.
    *
    * @param colIndex The First column is 1, the second is 2, ...
    * @param sqlType the requested date, time or timestamp type
    *
    * @return the column value
    */

      private java.util.Date getInternalDate(int colIndex, int sqlType) 
        throws SQLException {

       try {
         validate(colIndex);

         java.util.Date dateval = m_result.getResultSetRowDataDate(colIndex-1, sqlType);
         m_wasNull = m_result.wasNull();

         return dateval;

       } catch(dbexcpException dbe) {
         throw dbe.getSQLException();
       } catch(Exception e) {
         try {
          throw new dbexcpException(86016, new Object[] {e.toString()}); 
         } catch(dbexcpException dbe) {
          throw dbe.getSQLException();
         }
       }
    }

   
	//---------constructor ----------------------------------

   public jdbcResultSet(apiResultHeader result, jdbcStatement stmt,int resultIndex)
           {

		m_result = null;

		// Make sure who the hosting Statement is.
        m_stmt = stmt;
        m_wasNull = false;
		m_ResultSetIndex = resultIndex;

        // Create the jdbcResultSetMetaData from apiResultHeader.
        m_rsmd = new jdbcResultSetMetaData(result);

        // Ready to use
        m_isClosed = false;

        // Set the unique id for this ResultSet within this Statement.
        m_ResultSetNum = m_stmt.getNextResultSetNum();

		// Set Cursor Type
		m_CursorType = m_stmt.getCursorType();

		if (m_CursorType == 0)
		{
			m_CursorType = m_stmt.getType();
		}

                // Get the current associated XA transaction id.
                m_associatedXATransactionId = m_stmt.getjdbcConnection().getCurrentXATransactionId();
                
		try {
                  m_max_field_size = m_stmt.getMaxFieldSize();
                  this.setFetchDirection(m_stmt.getFetchDirection());
                  m_FetchSize = m_stmt.getFetchSize();
                } catch(SQLException se) {
                }
	}
	
  /*
  * Get the ascii stream in this rowset
  @param String
  @return ascii stream
  */
  public InputStream getAsciiStream( String colName )
	  throws SQLException 
  {  
        return getAsciiStream(findColumn(colName));
  }

  /*
  * Get the binary stream in this rowset
  @param String
  @return binary stream
  */
  public InputStream getBinaryStream( String colName )
	  throws SQLException 
  {  
        return getBinaryStream(findColumn(colName));
  }
  
  		
  public InputStream getUnicodeStream( String colName )
	  throws SQLException
  {
     return getUnicodeStream(findColumn(colName));
  }

  /**
   * @see ResultSet#updateAsciiStream(String, InputStream, int)
   */
  public void updateAsciiStream(String colName, InputStream is, int length)
	  throws SQLException 
  {
	  updateAsciiStream(findColumn(colName),is,length);
  }
  
  /** 
   * @see ResultSet#updateBinaryStream(String, InputStream, int)
   */
  public void updateBinaryStream(String colName, InputStream is, int length)
	throws SQLException 
  {
 	  updateBinaryStream(findColumn(colName),is,length);
  }
		
  /** 
   * @see ResultSet#getCharacterStream(String)
   */

  public Reader getCharacterStream(String colName)
	throws SQLException 
  {
         return getCharacterStream(findColumn(colName));
  }
  
  /* updates a character stream
  * @see ResultSet#updateCharacterStream(String,java.io.Reader,int)
  */
  public void updateCharacterStream(String colName, Reader is, int length)
	throws SQLException 
  {
	updateCharacterStream(findColumn(colName),is,length);
  }

  /**
   * @see ResultSet#getObject(String)
   */
  public Object getObject(String colName)
	  throws SQLException 
  {
	  return getObject(findColumn(colName));
  }
  
  /** 
   * @see ResultSet#getObject(String,int)
   */  
  public Object getObject(String colName,int _type)
	throws SQLException 
  {
	  return getObject(findColumn(colName),_type,0);
  } 

  public Object getObject(String colName,int _type,int scale)
	throws SQLException 
  {
	  return getObject(findColumn(colName),_type,scale);
  }

  /**
   * @see ResultSet#updateObject(String,Object)
   */  
  public void updateObject(String colName,Object _obj)
	throws SQLException 
  {
	 updateObject(findColumn(colName),_obj);
  }  
  /**
   * @see ResultSet#updateObject(String,Object,int)
   */  
  public void updateObject(String colName,Object _obj,int i)
	throws SQLException 
  {
      updateObject(findColumn(colName),_obj,i);
  }  

  /**
   * @see ResultSet#getObject(int,Map)
   */  
  public Object getObject(int i,Map m)
	throws SQLException 
  {
       try {
         throw new dbexcpException(86010, new Object [] {"2.0"});
       } catch(dbexcpException e) {
         throw e.getSQLException();
       }
   }  

    // Binds a stream for the given column; streams of 4K or more are sent as streams.
    private void setInputStream(int colIndex,int sqlType, InputStream input, int length, String encoding) throws SQLException
	{
		try{
			if(length >= 4096) {	
  		   setBind(new apiBindParameterInputStream(colIndex-1,sqlType,input,length,4)); 
			
		 } else {	
			if(sqlType == 30) {
			     	 // Short binary data is sent as binary
			     setBind(new apiBindParameterBinary(colIndex-1,121,input, length));				
			}else {
			     setBind(new apiBindParameterString(colIndex-1, java.sql.Types.VARCHAR, input, length, encoding));				
			}
		}
		}catch (dbexcpException e)
		{
			throw e.getSQLException();
		}			
					
	}


	/**
	  * @see ResultSet#getDate(int,Calendar)
	  */	    
	public Date getDate(int colIndex,Calendar cal) throws SQLException
	{
	 Date date = null;
	 java.util.Date dateval = getInternalDate(colIndex,java.sql.Types.DATE);
	 if(dateval == null){
	  m_wasNull = true;
	  return null;
	}
	if(cal == null) {
		cal = Calendar.getInstance();
	}else {
		
		cal = Calendar.getInstance(cal.getTimeZone());
	}
	 java.util.Date dt = setCalendarAttributes(cal,dateval).getTime();
	 date = new Date(dt.getTime());
	return date;
	}
      
    /**
	 * @see ResultSet#getString(String)
	 */
		
    public String getString(String str ) throws SQLException {
	return getString(findColumn(str));
       }

   private String performFieldLengthCheck(String rowdata)
   {
        if(( rowdata != null ) && ( m_max_field_size != 0 ) && (rowdata.length() > m_max_field_size))
		{
         String subString = rowdata.substring(0, m_max_field_size);
         rowdata = new String(subString);
		}
      
	return rowdata;
   }
   
   /**
    * @see ResultSet#updateString(String,String)
    */  

   public void updateString(String colName, String ret) throws SQLException{
       updateString(findColumn(colName), ret);
   }

   /**
    * @see ResultSet#getBigDecimal(String)
    */  

   public BigDecimal getBigDecimal(String colName) throws SQLException {
        return getBigDecimal(findColumn(colName));
   }

    /**
     * @see ResultSet#getBigDecimal(String, int)
     */  
   public BigDecimal getBigDecimal(String colName, int d) throws SQLException {
      return getBigDecimal(findColumn(colName), d);
   }

    /**
     * @see ResultSet#updateBigDecimal(String, BigDecimal)
     */  

   public void updateBigDecimal(String colName, BigDecimal d) throws SQLException {
     updateBigDecimal(findColumn(colName), d);
   }

    /**
     * @see ResultSet#getURL(String)
     */
	public java.net.URL getURL(String columnName) throws SQLException {

	// report the operation as unsupported
	jdbcDatabaseMetaData.functionUnsupported("getURL");
	return null;
	}

     /** 
      * Returns the value of the designated column.
      */
	   public Array getArray(String strName) throws SQLException {
          
	    return getArray(findColumn(strName));
	}

     /**
      * @see ResultSet#updateArray(String, Array)
      */  

        public void updateArray(String strName, Array ret) throws SQLException{
	
            // report the operation as unsupported
            jdbcDatabaseMetaData.functionUnsupported("updateArray");
          }

      /**
       * Returns the value of the designated column.
       *
       */
	public Blob getBlob(String columnName) throws SQLException {
	 return getBlob(findColumn(columnName));
	}

      /**
       * @see ResultSet#updateBlob(String, Blob)
       */         
        public void updateBlob(String strName, Blob strBlob) throws SQLException{
		
	         // report the operation as unsupported
	         jdbcDatabaseMetaData.functionUnsupported("updateBlob");
	}

       /**
        * Returns the value of the designated column.
	*
        */
	public Clob getClob(String columnName) throws SQLException {
	 return getClob(findColumn(columnName));
	}

      /**
       *@see ResultSet#updateClob(String,Clob)
      */
      public void updateClob(String strName, Clob strClob) throws SQLException{
           //call the method of jdbcDatabaseMetaData.
           jdbcDatabaseMetaData.functionUnsupported("updateClob");
      }

      /**
       * Returns the value of the designated column.
       *
	*/
	public Date getDate(String columnName) throws SQLException {
	 return getDate(findColumn(columnName));
	}

     /**
      * @see ResultSet#updateDate(String,Date)
      */
      public void updateDate(String strName, Date strDate) throws SQLException{
           updateDate(findColumn(strName), strDate);

      }

      /**
       * Returns the value of the designated column.
       *
	*/
	public Ref getRef(String columnName) throws SQLException {
	 return getRef(findColumn(columnName));
	}

    
       /**
        * @see ResultSet#updateRef(String, Ref)
        */  

      public void updateRef(String strName, Ref strRef) throws SQLException{

           //call the method of jdbcDatabaseMetaData.
           jdbcDatabaseMetaData.functionUnsupported("updateRef");
      }

     /**
      * Returns the value of the designated column.
      *
	  */
	public Time getTime(String columnName) throws SQLException {
	 return getTime(findColumn(columnName));
        }

        /**
         * Updates a Time
         * @param  strName
         * @param  tm
         */
        public void updateTime(String strName, Time tm)
            throws SQLException {
             updateTime(findColumn(strName), tm);
      }

	/**
	  * @see ResultSet#getTime(int,Calendar)
	  */	    
	public Time getTime(int colIndex,Calendar cal) throws SQLException
	{
	 Time time = null;
	 java.util.Date timeval = getInternalDate(colIndex,java.sql.Types.TIME);
	 if(timeval == null){
	  m_wasNull = true;
	  return null;
	}
	
	if(cal == null) {
		cal = Calendar.getInstance();
	}else {
		cal = Calendar.getInstance(cal.getTimeZone());
	}
	java.util.Date dt = setCalendarAttributes(cal,timeval).getTime();
	time = new Time(dt.getTime());
	return time;
	}
	
      /**
       * Returns the value of the designated column.
       *
	  */
	public Timestamp getTimestamp(String columnName) throws SQLException {
	 return getTimestamp(findColumn(columnName));
	}

     /**
      * @see ResultSet#updateTimestamp(String, Timestamp)
      */  
      public void updateTimestamp(String strName, Timestamp strTmp) 
          throws SQLException {
        updateTimestamp(findColumn(strName), strTmp);
      }

      public Timestamp getTimestamp(int colIndex,Calendar cal) throws SQLException
      {
         Timestamp timestamp = null;
	 java.util.Date timestampval = getInternalDate(colIndex,java.sql.Types.TIMESTAMP);
	 if(timestampval == null){
	  m_wasNull = true;
	  return null;
	}
	if(cal == null) {
		cal = Calendar.getInstance();
	}else {
		   cal = Calendar.getInstance(cal.getTimeZone());
	}
        java.util.Date dt = setCalendarAttributes(cal,timestampval).getTime();
        timestamp = new Timestamp(dt.getTime());
        return timestamp;
      }


      /**
       * Returns the value of the designated column.
       *
       * @param columnName the column name
       * @return the column value
	  */
	public Object getObject(String columnName,Map map) throws SQLException {
		return getObject(findColumn(columnName),map);
	}

    
   private Calendar setCalendarAttributes(Calendar cal,java.util.Date dt)
   {
	
	Timestamp temp = new Timestamp(dt.getTime());
	cal.set(Calendar.YEAR,temp.getYear()+1900);
	cal.set(Calendar.MONTH,temp.getMonth());
	cal.set(Calendar.DATE,temp.getDate());
	cal.set(Calendar.HOUR_OF_DAY,temp.getHours());
	cal.set(Calendar.MINUTE,temp.getMinutes());
	cal.set(Calendar.SECOND,temp.getSeconds());
	cal.set(Calendar.MILLISECOND,temp.getNanos()/(1000 * 1000));
	return cal;
   }

    
	/**
	  * @see ResultSet#getDate(String,Calendar)
	  */	    
	public Date getDate(String strName,Calendar cal) throws SQLException
	{
		return getDate(findColumn(strName),cal);
	}

	/**
	  * @see ResultSet#getTime(String,Calendar)
	  */

	public Time getTime(String strName,Calendar cal) throws SQLException
	{
		return getTime(findColumn(strName),cal);
	}
	
	/**
	  * @see ResultSet#getTimestamp(String,Calendar)
	  */
	public Timestamp getTimestamp(String strName,Calendar cal) throws SQLException
	{
		return getTimestamp(findColumn(strName),cal);
	}
	


// JDBC 4 members

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
