package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
*
* This class implements the Object interfaces for a 
* database data type.
* Each Sub class implements an unique Base Type.
*
**/


public abstract class dtBase implements dtInterface, dtConstants {
	private bufferRange 	m_BufferRange = null;					// the buffer range
	protected int 				m_SQLType = 0;	// the specific type
	private int						m_Precision = 0;				// the total digits
	private int						m_Scale = 0;						// the fractional digits
	private boolean				m_IsNegative = false;		// is the number negative
	private boolean				m_IsExact = false;				// is the number exact
	private boolean 			m_IsDataFitInPage = true;		// does the data fit on a page
	
	/**
	* get the base type, like DT_STRING
	*
	* @return the base type
	*/
	public abstract int getBaseType();

	/**
	* get the maximum number of characters needed to display
	* the data
	*
	* @return the display size
	*/
	public abstract int getDisplaySize();

	/**
	* Obtain the number of digits in the data item
	**/
	public int getPrecision() {
		return m_Precision;
	}


	/**
	*
	* Obtain the particular dt type
	* @return the sql type (eg. sql_integer)
	**/
	public final int getSQLType() {
		return m_SQLType;
	}

	/**
	* Obtain the number of digits after the decimal point
	*	applies only to sql_float, sql_decimal, sql_numeric
	**/
	public int getScale() {
		return m_Scale;
	}

	/**
	* return the hash code of the data value
	**/
	public final int hashCode() {
		// A buffer range must be set before hashing; with none this throws NullPointerException,
		// although isNull treats that case as NULL.
		return m_BufferRange.hashCode();
	}

	/**
	* Set the number negative
	**/
	public void setNegative() {
		m_IsNegative = true;
	}

	/**
	* Change the internal buffer range to a null buffer range
	**/
	public void setNullBufferRange() throws dbexcpException{
		setBufferRange(bufferRange.getNullBufferRange());
	}

	/**
	* Is the data type fully contained in the page
	* i.e. not indirect
	**/
	public final boolean isDataFitInPage() {
		// The result comes only from the buffer range; the flag stored by setDataFitInPage is not
		// what gets returned.
		boolean dataFitInPage = (!getBufferRange().isIndirect());
		if (dataFitInPage != m_IsDataFitInPage) {
		}
		return dataFitInPage;
	}

	/**
	* is the number exact or not
	**/
	public boolean isExact() {
		return m_IsExact;
	}

	/**
	* is the number negative
	**/
	public boolean isNegative() {
		return m_IsNegative;
	}

	/**
	* is this data NULL
	**/
	public final boolean isNull() {
		// An object with no buffer range at all counts as NULL.
		return m_BufferRange == null || m_BufferRange.isNull();
	}

	/**
	* is the data type numeric
	**/
	public final boolean isNumeric() {
		// These are the codes generateDataForSQLDataType maps to dtNumber, plus 10, which that
		// factory does not map.
		return(
			m_SQLType == 2
			|| m_SQLType == 3
			|| m_SQLType == 4
			|| m_SQLType == 9
			|| m_SQLType == 5
			|| m_SQLType == 6
			|| m_SQLType == 7
			|| m_SQLType == 8
			|| m_SQLType == 10
		);
	}

	/**
	* set the number of digits in the data item
	**/
	public void setPrecision(int precision) {
		m_Precision = precision;
	}

	/**
	*
	* Set the particular dt type
	* @param sqlType
	**/
  public final void setSQLType(int sqlType) {
		m_SQLType = sqlType;
	}

	/**
	* set the number of digits after the decimal point
	*	applies only to sql_float, sql_decimal, sql_numeric
	**/
	public void setScale(int scale) {
		m_Scale = scale;
	}

	/**
	* set the state of the data fitting on the page
	**/
	public void setDataFitInPage(boolean isDataFitInPage) {
		m_IsDataFitInPage = isDataFitInPage;
	}

	/**
	* set the number exact or not
	**/
	public void setExact(boolean isExact) {
		m_IsExact = isExact;
	}

	/**
	* This method sets the data value to be NULL
	* 	or not NULL
	* @param mustBeNull To put a NULL key along 
	*		with the data block, set this to TRUE, 
	*		otherwise to FALSE
	**/
	public final void setNull(boolean mustBeNull) throws dbexcpException {
		// Only a missing range is replaced, by the shared null range; clearing NULL needs an
		// existing range, or this throws NullPointerException.
		if (mustBeNull && m_BufferRange == null) {
			setBufferRange(bufferRange.getNullBufferRange());
		} else {
			m_BufferRange.setNull(mustBeNull);
		}
	}


	public final bufferRange getBufferRange() {
		return m_BufferRange;
	}

	public void setBufferRange(bufferRange range) throws dbexcpException {
		m_BufferRange = range;
	}


	/**
	* This method generates an appropriate data type object for the given
	*	sql type passed
	*
	* @param sqlType the sql type for which you
	* 	want the data type
	*
	* @return new data type for the given sql type
	**/
	public static dtInterface generateDataForSQLDataType(int sqlType) throws dbexcpException{
		dtInterface data = null;
		// Codes not listed here leave data null, and null is returned to the caller.
		switch(sqlType) {
      case 1:	// fall through
      case 12:
      	data = new dtString();
      	break;

			case 2: // fall through
			case 3: // fall through
			case 4: // fall through
			case 5: // fall through
			case 9:
				data = new dtNumber();
				// Codes 2, 3, 4, 5 and 9 are exact numbers; 6, 7 and 8 below are approximate.
				data.setExact(true);
				break;

			case 6: // fall through
			case 7: // fall through
			case 8:
				data = new dtNumber();
				data.setExact(false);
				break;

      case 16:
      	data = new dtBoolean();
      	break;

      case 30: // fall through
      case 40:
      	data = new dtLob();
      	break;

      case 91:	// fall through
      case 92:	// fall through
      case 93:
      	data = new dtDateTime();
      	break;

      case 121:
      	data = new dtBinary();
      	break;

      default:
      	break;
		}

		//if data type found, its type is set	
		if(data != null) {
			data.setSQLType(sqlType);
		}
		return data;
	}

	/**
	* This method generates an appropriate data type object for the given
	*	sql type passed
	*
	* @param sqlType the sql type for which you
	* 	want the data type
	* @param digits the precision of the desired data type
	* @param fractDigits the scale of the desired data type
	*
	* @return new data type for the given sql type
	**/
	public static dtInterface generateDataForSQLDataType(
		int sqlType, int digits, int fractDigits) throws dbexcpException {
		dtInterface data = null;

		// sqlType must be a mapped code; otherwise data is null and the next call throws
		// NullPointerException.
		data = generateDataForSQLDataType(sqlType);			

		// initialise data type with appropriate values
		data.setSQLType(sqlType);	// set its type
		data.setDataFitInPage(true);
		data.setPrecision(digits);
		data.setScale(fractDigits);
		// Done last so the new value starts as NULL: a type without a range gets the null range,
		// and one with a range has it marked NULL.
		data.setNull(true);

		return data;
	}



	public InputStream getInputStream() throws dbexcpException {
		bufferRange range = getBufferRange();
 		// The stream covers only the range's window of the data block, not the whole array.
 		return new ByteArrayInputStream(range.getDataBlock(), range.getOffset(), range.getLength());
 	}

 	
	/**
	*
	* Obtain the data type value
	**/
  public Object getValue() throws dbexcpException {
  	if (isNull()) return null;
		return toString();
  }

	public int compareTo(Object o) throws dbexcpException {
		// A non-dtInterface argument throws ClassCastException here.
		dtInterface data = (dtInterface)o;
		return getBufferRange().compareTo(data.getBufferRange());
	}


	public final boolean equals(Object o) {
		try {
			// Any exception, including a cast failure or a null argument, makes the values
			// unequal.
			return compareTo(o) == 0;
		} catch(Exception ignore) {
			return false;
		}
	}

	public String convertToString() throws dbexcpException {
		return toString();
	}

	public abstract String toString();


}
