package com.taldevex.api;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.select.selectCommand;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Holds the column values of the current row plus any bind parameters of one statement. Getters
 * take a 0-based column index but report errors with the 1-based column number. Each getter that
 * resets m_wasNull sets it again when the value is SQL NULL.
 */
public class apiResultSet implements dbexcpConstants
{
  // Internal list of the returned column data.
  private collxnVector             m_RowData;
  private apiStatement         m_stmt;
  private InputStream              m_LastReturnedInputStream = null;
  private boolean                      m_wasNull;
  private int                      m_DataLength = 0;
  /**
   * Indexed by bind position. An entry here takes the place of the row value at the same column
   * index in getElementAt. It stays null until initialBinds runs.
   */
  private apiBindParameter      []     m_Binds;
  /**
   * True while no bind is held. Only setBind sets it false and only clearBind sets it back. While
   * it is true, clearBind never reads m_Binds, so a null array is not touched there.
   */
  private boolean m_BindClear = true;
  /**
   * Empties the contents of the ResultSet data vector
   * and the Binds.
   */
  public void clear()
  {
    try
    {
      // A failure to close the previous stream is swallowed so that clearing still goes ahead.
      closeLastReturnedInputStream();
    }
    catch (dbexcpException nse)
    {
      //nothing to do if there's nothing to do
    }

    // Slots are set to null, not removed, so the size stays the same. Later getters then pass
    // validate and read the columns as SQL NULL. After close removes the slots, validate raises
    // 86018 instead.
    for( int i = 0; i < m_RowData.size(); i++ )
      m_RowData.setElementAt( null, i );

    clearBind();
  }
  
  /**
   * Resets the bind parameter data cache for the bind vector list.
   */
  public void clearBind()
  {
  	if (m_BindClear)
  		return;
  	 
    for( int i = 0; i < m_Binds.length; i++ )
    {
    	// Each bind releases its resources before its slot is dropped.
    	if (m_Binds[i] != null) 
    	  m_Binds[i].releaseResources();
      m_Binds[i] = null;
    }
    m_BindClear = true;
  }

  /**
   * Closes the resultset and clears its data.
   */
  public void close()
  {
    clear();
    m_RowData.removeAllElements();
  }

  /**
   * Closes the input stream last handed out, if any.
   */
  private void closeLastReturnedInputStream() throws dbexcpException
  {
    if (m_LastReturnedInputStream != null)
    {
      try
      {
        m_LastReturnedInputStream.close();
        // The reference is cleared only after a successful close. If close throws, the reference
        // stays, 82001 is raised, and the next call tries again.
        m_LastReturnedInputStream = null;
      }
      catch (IOException ie)
      {
        throw new dbexcpException(82001,ie.toString());
      }
    }
  }
  
  public boolean isBindClear()
  {
  	return m_BindClear;
  }

  /**
    Invoked only after a getXXX() call to tell whether value read was SQL NULL.
  */
  public boolean wasNull()
  {
    return m_wasNull;
  }

  /**
   *******************************************************************
   *  Method to return the double for the specified column.
   *
   *  @param  int columnIndex
   *  @return double
   *  @exception dbexcpException
   */
   public double getDouble(int columnIndex)
                  throws dbexcpException
  {
    dtNumber num = getNumber(columnIndex);

    if (num != null)
      return num.doubleValue();
    else
      return 0.0;
  }

  /**
   *******************************************************************
   *  <P>
   *  Method to return the float for the specified column.
   *
   *  @param  int columnIndex
   *  @return float
   *  @exception dbexcpException
   */
   public float getFloat(int columnIndex)
                  throws dbexcpException
  {
    dtNumber num = getNumber(columnIndex);

    if (num != null)
      return num.floatValue();
    else
      return 0.0F;
  }


  /**
   *******************************************************************
   *  <P>
   *  Method to return the base type for the specified column.
   *
   *  @param  int columnIndex
   *  @return int baseType
   *  @exception dbexcpException
   */

   public int getBaseType(int columnIndex) 
      throws dbexcpException
   {
	     // Skips validate and the cancel check and leaves m_wasNull untouched. If a bind is set at
	     // this index, its value is the one described.
	     return (getElementAt(columnIndex).getBaseType());
   }

  /**
   *******************************************************************
   *  <P>
   *  Method to return the int for the specified column.
   *
   *  @param  int columnIndex
   *  @return int
   *  @exception dbexcpException
   */
   public int getInt(int columnIndex)
                  throws dbexcpException
  {
    dtNumber number = getNumber(columnIndex);

    if (number != null)
    {
      long L = number.longValue();
      // A value above Integer.MAX_VALUE, e.g. 2147483648, raises 25015 instead of being cut down
      // by the cast.
      if (L > Integer.MAX_VALUE || L < Integer.MIN_VALUE)
      {
        throw new dbexcpException(25015);
      }
      else
      {
        return (int)L;
      }
    }
    else
      return 0;
  }

  /**
   *******************************************************************
   *  <P>
   *  Method to get the actual int type value set in the
   *  dbType object for the resultset value
   *  <P>
   *  @param  int columnIndex
   *  @return int
   *  @exception dbexcpException
   */
   public int getInternalSQLType( int columnIndex)
    throws dbexcpException
  {
	      return getElementAt(columnIndex).getSQLType();
  }

  
  /**
   * getLobDataLength
   * @param columnIndex
   * @return the length of the column data in bytes, 0 if it is NULL
   * @throws dbexcpException
   */
  public int getLobDataLength(int columnIndex)
    throws dbexcpException
  {
    validate(columnIndex);

    dtInterface dt = getElementAt(columnIndex);

    if ( dt == null || (dt != null && dt.isNull()))
    {
      m_wasNull = true;
      return 0;
    }

    // data stored in the page is measured as UTF8 text, everything else via the LOB access
    if (dt.isDataFitInPage() && 
        dt.getSQLType() != 30 && 
        dt.getSQLType() != 40)
    {
      try
      {
        // The length is counted in UTF8 bytes, not characters: "é" counts 2. The result is also
        // kept in m_DataLength.
        m_DataLength = dt.toString().getBytes("UTF8").length;
      }
      catch (UnsupportedEncodingException une )
      {
        throw new dbexcpException(75001,new Object[] {"UTF8"});
      }
    }
    else
    {
      // Values outside the page, and types 30 and 40 in every case, are cast to dtLob here, and
      // the length comes from the LOB access.
      dtLob dtl = (dtLob)dt;
      m_DataLength = dtl.getLobAccess().getLobLength();
    }

    return m_DataLength;
    
  }

  /**
   *******************************************************************
   *  <P>
   *  Method to return the long for the specified column.
   *
   *  @param  int columnIndex
   *  @return long
   *  @exception dbexcpException
   */
   public long getLong(int columnIndex)
                  throws dbexcpException
  {
    dtNumber num = getNumber(columnIndex);

    if (num != null)
      return num.longValue();
    else
      return 0;
  }

  /**
   *******************************************************************
   *  <P>
   *  Method to return the short for the specified column.
   *
   *  @param  int columnIndex
   *  @return short
   *  @exception dbexcpException
   */
   public short getShort(int columnIndex)
                  throws dbexcpException
  {
    dtNumber num = getNumber(columnIndex);

    if (num != null)
    {
      long L = num.longValue();
      // Same rule as getInt: 32768 raises 25015.
      if (L > Short.MAX_VALUE || L < Short.MIN_VALUE)
      {
         throw new dbexcpException(25015);
      }
      else
      {
        return (short)L;
      }
    }
    else
      return 0;
  }

  /**
   * initialBinds
   * @param - num is number of bind parameters
   */
  public void initialBinds(int num)
  {
    // The array is allocated only once. Later calls keep the first array whatever num is.
    if (m_Binds == null)
       m_Binds = new apiBindParameter[num];
  }

  /**
   *******************************************************************
   *  <P>
   *  Method to check for cancel and validate the column index
   *
   *  @param      int
   *  @return void
   *  @exception  dbexcpException if the result set is empty or the index is out of bounds
   */
   private void validate(int index) throws dbexcpException
   {
     // The cancel check comes before the index check, so a cancelled statement reports that rather
     // than an index error.
     m_stmt.processCancel();
     int vectorsize = m_RowData.size();
     if (vectorsize == 0)
         throw new dbexcpException(86018);

     // Example: with 3 columns, index 3 fails and reports column 4.
     if (index+1 > vectorsize)
     {
        throw new dbexcpException(86015,
        Integer.toString(index+1));

     }
     return;
  }


  /**
   * getBinds
   * @return the bind parameters of this resultset
   */
  public apiBindParameter[] getBinds()
  {
    return m_Binds;
  }

  /**
   * Associate the user bind values for this resultset.
   *
   * @param bind
   *
   * @throws dbexcpException
   */
  public void setBind(apiBindParameter bind)
    throws dbexcpException
  {
    int pos = bind.getPosition();

    // pos is 0-based and must be below the count given to initialBinds, which must have run first.
    // The error reports pos+1.
    if (pos < m_Binds.length)
    {
      m_Binds[pos] = bind;
    }
    else
      throw new dbexcpException(86014,new Object[]{new Integer(pos + 1)});
  	m_BindClear = false;
  }

  /**
   * apiResultSet
   * @param stmt
   */
  public apiResultSet(apiStatement stmt)
     throws dbexcpException
  {
      m_RowData = new collxnVector();

      m_stmt = stmt;
  }

  /**
   * Returns the collection of row data for this result set.
   *
   * @return enumerator over the row data
   */
  public collxnIEnumerator getResultSetRowData()
  {
    return m_RowData.elements();
  }

  /**
   * Returns a dtInterface object for the specified column position.
   *
   * @param int columnIndex
   *
   * @return dtInterface
   *
   * @throws dbexcpException
   */
  private dtInterface getElementAt(int columnIndex) throws dbexcpException
  {
    //check for bind values to dynamic params
    if ( (m_Binds != null) && (m_Binds[columnIndex] != null))
      switch (m_Binds[columnIndex].getBindParameterType())
      {
      // A stream bind comes back as a LOB built from the bound stream and its length.
      case 2:
        apiBindParameterInputStream is = (apiBindParameterInputStream)m_Binds[columnIndex];
        return new dtLob(is.getInputStreamData(),is.getLength());
      // A reader bind likewise comes back as a LOB built from the reader and its length.
      case 5:
        apiBindParameterReader re = (apiBindParameterReader)m_Binds[columnIndex];
        return new dtLob(re.getReaderData(),re.getLength());
      default:
        // Any other bind comes back in its string form, so a numeric read parses it again in
        // getNumber.
        return new dtString(m_Binds[columnIndex].getData().toString());
      }
    else
      return (dtInterface)m_RowData.elementAt(columnIndex);
  }

  /**
   *******************************************************************
   *  <P>
   *  Method to set current row with dtDataInterface data
   *
   *  @param      dtInterface
   *  @exception  dbexcpException
   */
   void setResultSetRowData(dtInterface dataItem)
      throws dbexcpException
   {
      m_RowData.addElement(dataItem);
   }

  /**
   *******************************************************************
   *  <P>
   *  Method that does type checking and returns the datatype object
   *  or null if it is NULL
   *
   *  @param   int columnIndex
   *  @return  dtNumber
   *  @exception dbexcpException
   */
   private dtNumber getNumber(int columnIndex)
            throws  dbexcpException
  {
    // Reset first so that a non-NULL read clears a flag left by an earlier NULL read.
    m_wasNull = false;
    validate(columnIndex);

    dtInterface dt = getElementAt(columnIndex);

    if (dt == null || (dt != null && dt.isNull()))
    {
      m_wasNull = true;
      return null;
    }

    // Base type 1 is already a number and is returned without conversion.
    if (dt.getBaseType() == 1)
      return (dtNumber)dt;
    else
    {
      // Types other than boolean go through getResultSetRowDataString, which also closes the last
      // returned stream and repeats validation.
      String dtstr;
      // booleans are converted to 1 or 0, other types via their string value
      if (dt.getBaseType() == 3)
      {
        // Booleans map to "1" and "0", so getInt returns 1 for true.
        dtBoolean bool = (dtBoolean)dt;
        if (bool.getBooleanValue())
          dtstr = "1";
        else
          dtstr = "0";
      }
      else
        dtstr = getResultSetRowDataString(columnIndex);

      if (dtstr == null)
      {
        m_wasNull = true;
        return null;
      }

      dt = new dtNumber(dtstr);
      return (dtNumber)dt;
    }
  }
  /**
   * @param columnIndex
   * @return the column data as an UTF8 encoded stream
   * @throws dbexcpException
   */
  public InputStream getResultSetRowDataInputStream(int columnIndex)
    throws dbexcpException
  {
    // Uses UTF8 as the target encoding.
    return getResultSetRowDataInputStream(columnIndex,"UTF8");
  }

  /* ***
   *******************************************************************
   *  <P>
   *  Method to set current row with inputstream data
   *
   *  @param      InputStream
   *  @exception  dbexcpException
   */
   void setResultSetRowData(InputStream inputStreamData)
      throws dbexcpException
   {
      m_RowData.addElement((Object) inputStreamData);
   }

  /**
   *******************************************************************
   *  <P>
   *  Method to set current row with string data
   *
   *  @param      String
   *  @exception  dbexcpException
   */
   void setResultSetRowData(String stringData)
      throws dbexcpException
   {
      m_RowData.addElement((Object) stringData);
   }


  /**
   *******************************************************************
   *  <P>
   *  Method to get string data for the specified column.
   *
   *  @param  int columnIndex
   *  @return String
   *  @exception  dbexcpException
   */

   public String getResultSetRowDataString(int columnIndex)
               throws dbexcpException
   {
     // Any stream handed out earlier is closed first, so it cannot be read after this call.
     closeLastReturnedInputStream();
     m_wasNull = false;
     validate(columnIndex);

     dtInterface dt = getElementAt(columnIndex);

     if (dt == null || (dt != null && dt.isNull()))
     {
       m_wasNull = true;
       return null;
     }
     switch (dt.getSQLType())
     {
       // Type 30 is never returned as a string, even when it fits in the page.
       case 30:
           throw new dbexcpException(82002, Integer.toString(columnIndex+1));
       default:
           // Data outside the page must be read as a stream. Here it raises 82002 naming the
           // 1-based column.
           if (dt.isDataFitInPage())
              return dt.toString();
           else
              throw new dbexcpException(82002, Integer.toString(columnIndex+1));
     }
   }

  /**
   *******************************************************************
   *  <P>
   *  Method to return the BigDecimal for the specified column.
   *
   *  @param  int columnIndex
   *  @param  int scale
   *  @return BigDecimal
   *  @exception dbexcpException
   */
   public BigDecimal getBigDecimal(int columnIndex, int scale)
                  throws dbexcpException
   {
    dtNumber number = getNumber(columnIndex);

    if (number != null)
    {
      return number.bigDecimalValue();
    }
    else
      return null;
   }

  /**
   *******************************************************************
   *  <P>
   *  Method to get Date object from String data for the
   *  specified column.
   *
   *  @param  int columnIndex
   *  @param  int sqlType
   *  @return Date
   *  @exception  dbexcpException
   */
    public java.util.Date getResultSetRowDataDate(int columnIndex,
    	                                            int  sqlType)
          throws dbexcpException
    {
          closeLastReturnedInputStream();
          m_wasNull = false;
          validate(columnIndex);
          dtInterface dt = getElementAt(columnIndex);
          
          if (dt == null || (dt != null && dt.isNull()))
          {
          	m_wasNull = true;
          	return null;
          }

          // dt may be dtString where getTimestamp() was issued.
       	  // Need to convert first
          // then return based on dbType set in dt
          try
          {
          	dtDateTime ddt = null;
	      	// A string value is converted according to the requested sqlType. Any other requested
	      	// type raises 25015.
	      	if (dt instanceof dtString)
	      	{
		      	switch(sqlType)
		      	{
		      		case java.sql.Types.DATE:
		      			ddt = ((dtString)dt).toDate();
		      			break;
		      		case java.sql.Types.TIME:
		      			ddt = ((dtString)dt).toTime();
		      			break;
		      		case java.sql.Types.TIMESTAMP:
		      			ddt = ((dtString)dt).toTimestamp();
		      			break;
		      		default:
		      		  throw new dbexcpException(25015);
		      	}
	      	}
	      	else
	      	{
	      		 // A non-string value must already be a dtDateTime. Any other class fails the
	      		 // cast, which is turned into 25015 below.
	      		 ddt = (dtDateTime)dt;
	      	}
          	
	        // The returned class follows the converted value's own SQL type, not sqlType.
	        switch (ddt.getSQLType())
	        {
	          case java.sql.Types.DATE:
	            // These java.sql constructors take years counted from 1900 and 0-based months:
	            // year 1999, month 12 is passed as 99, 11.
	            return new java.sql.Date((ddt.extractYear() - 1900),
	                                       ddt.extractMonth() - 1,
	                                       ddt.extractDay());
	          case java.sql.Types.TIME:
	            return new java.sql.Time(ddt.extractHour(),
	                                       ddt.extractMinute(),
	                                       ddt.extractSeconds());
	          case java.sql.Types.TIMESTAMP:
	            return new java.sql.Timestamp((ddt.extractYear() - 1900),
	                                            ddt.extractMonth() - 1,
	                                            ddt.extractDay(),
	                                            ddt.extractHour(),
	                                            ddt.extractMinute(),
	                                            ddt.extractSeconds(),
	                                            ddt.extractNanoSeconds());
	          default:
	            throw new dbexcpException(25015);
	        }
          }
          catch (java.lang.ClassCastException cce)
          {
            throw new dbexcpException(25015);
          }
    }

  /**
   *******************************************************************
   *  <P>
   *  Method to get InputStream from String data for the specified column.
   *
   *  @param  int columnIndex
   *  @param  string encoding - encoding for the UTF8 data in the String
   *  @return InputStream
   *  @exception  dbexcpException
   */
    public InputStream getResultSetRowDataInputStream(int columnIndex,
                                                 String encoding)
          throws dbexcpException
    {
          closeLastReturnedInputStream();
          m_wasNull = false;
          validate(columnIndex);
          InputStream IS = null;
          StringReader sr              = null;
          dtInterface dt = getElementAt(columnIndex);
          
          if (dt == null || (dt != null && dt.isNull()))
          {
          	m_wasNull = true;
          	return null;
          }
          
          // return based on dbType set

          if (dt.isDataFitInPage() && dt.getSQLType() != 30 )
          {
              // Read from char string if chars.
              String cvalstr = dt.toString();

              // prepare InputStream for return to the user
              try
              {
                // In-page data other than type 30 is turned back into bytes from its string form,
                // in the requested encoding.
                sr = new StringReader(cvalstr);
                IS = new utilInputStreamFromReader(sr,encoding);
              }
              catch (java.io.UnsupportedEncodingException une )
              {
                // An unsupported encoding raises 75001 naming that encoding.
                throw new dbexcpException(75001,new Object[] {encoding});
              }
          }
          else
          {
              // Otherwise the stored stream is handed out as it is.
              IS = dt.getInputStream();
              // For a select command whose described column type is 40, the stored bytes are
              // decoded as UTF8 and then encoded again in the requested encoding.
              if (m_stmt.getCommandType().getCommandId() == 1 &&
                  ((selectCommand)m_stmt.getCommandType()).getDescribeInfoForIndex(columnIndex).getColumnType() == 40)
              {
                 //read this special LOB data type in UTF8 always
                try
                {
                   IS = new utilInputStreamFromReader(new InputStreamReader(IS,"UTF8"),encoding);
                }
                catch (java.io.UnsupportedEncodingException une )
                {
                  throw new dbexcpException(75001,new Object[] {encoding});
                }

              }
          }

          m_LastReturnedInputStream = IS;
          return IS;
    }

}// apiResultSet
