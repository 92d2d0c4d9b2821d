package com.taldevex.sql;

/** 
JDBC exception carrying a reason, an SQLState and a vendor code.
*/
public class SQLException extends Exception
{
	private String m_Reason;
	private String m_SQLState;
	private int m_VendorCode;

	/**
	 * No constructor here passes the reason to Throwable, so the reason is exposed only through
	 * the getMessage override below.
	 */
	public SQLException()
	{
		super();

		// Leaves the reason and SQLState null and the vendor code 0 so that
		// they can be filled in later with the setNextException method.
		m_Reason = m_Reason;
		m_SQLState = m_SQLState;
		m_VendorCode = m_VendorCode;
	}

	/** 
	* Returns the vendor-specific exception code 
	*@return the vendor specific exception code
	*/ 
	public int getErrorCode()
	{
		// Stays 0 unless the three-argument constructor or setNextException supplied a code.
		return m_VendorCode;
	}
	/** 
	* Returns a new SQLException holding a copy of this object's reason, 
	* SQLState and vendor code. 
	*@return a new SQLException with the same values as this one 
	*/ 
	public SQLException getNextException() 
	{
		// Each call builds a fresh object, so changing the copy leaves this exception as it is.
		// The strings are shared, and since String is immutable that sharing cannot leak changes.
		SQLException anotherSQLException = new SQLException();

		// Perform shallow copy
		anotherSQLException.m_Reason 	  = this.m_Reason;
		anotherSQLException.m_SQLState 	  = this.m_SQLState;
		anotherSQLException.m_VendorCode  = this.m_VendorCode;

		return anotherSQLException;
	}

	/** 
	* Copies the reason, SQLState and vendor code of the given exception 
	* into this object 
	*@param ex the exception whose values are copied 
	*/ 
	public synchronized void setNextException(SQLException ex) 
	{
		// Perform shallow copy
		this.m_Reason 	 = ex.m_Reason;
		// A null argument fails with NullPointerException on the first field copy, before any
		// field of this object has changed.
		this.m_SQLState  = ex.m_SQLState;
		this.m_VendorCode = ex.m_VendorCode;
	}

	/** 
	* Retrieves the detail exception string for a Throwable Object 
	*@return a descriptive string describing the exception condition 
	*/ 
	public String getMessage()
	{
		// Null when this object was built with the no-argument constructor and never filled in.
		return m_Reason;
	}

	/** 
	* Gets the SQLState 
	*@return the X/Open (now know as Open Group) SQL CLI SQLState String 
	*/ 
	public String getSQLState() 
	{
		return m_SQLState;
	}

	/** 
	* Creates a SQLException object with the given reason; 
	* the SQLState stays null and the vendorCode 0 
	*@param reason The String that describes the exception condition 
	*/
	public SQLException(String reason)
	{
		super();
		m_Reason =reason;
	}
	/** 
	* Creates a SQLException object with the given reason 
	* and SQLState; the vendorCode stays 0 
	*@param reason The String that describes the exception condition 
	*@param SQLState An XOPEN code identifying the exception 
	*
	*/
	public SQLException(String reason, String SQLState)
	{
		super();
		m_Reason = reason;
		m_SQLState = SQLState;
	}

	/** 
	* Creates a SQLException object with the given reason,  
	* SQLState and vendorCode 
	*@param reason The String that describes the exception condition 
	*@param SQLState An XOPEN code identifying the exception 
	*@param vendor A database vendor-specific exception code 
	*/ 
	public SQLException(String reason, String SQLState, int vendor)
	{
		super();
		m_Reason = reason;
		m_SQLState = SQLState;
		m_VendorCode = vendor;
	}

	public static void main(String args[])
	{
		SQLException m_SQLEx;

		// Test the constructor with only reason string
		m_SQLEx = new SQLException("The SQL Statement: xxyy is invalid");
		System.out.println("Message:"+m_SQLEx.getMessage());

		// Test the constructor with only reason string and SQLState code
		m_SQLEx = new SQLException("The Table: xyz was not found","98A05"
);
		System.out.println("Message:"+m_SQLEx.getMessage()+"\nSQLState:"+
				   m_SQLEx.getSQLState());

		// Test the constructor with only reason string and SQLState code and Vendor code
		m_SQLEx = new SQLException("The Table: xyz was not found","98A05"
,10001);
		System.out.println("Message:"+m_SQLEx.getMessage()+"\nSQLState:"+
				   m_SQLEx.getSQLState()+"\nVendorCode:"+m_SQLEx.getErrorCode());

		// Test the setNextException and getNextException
		m_SQLEx.m_Reason = "This is a message for setNextException";
		m_SQLEx.m_SQLState = "ABCDE";
		m_SQLEx.m_VendorCode = 99999;

		// Copying from itself leaves every value unchanged, so the copy printed below shows the
		// values set just above.
		m_SQLEx.setNextException(m_SQLEx);

		SQLException tmpEx = m_SQLEx.getNextException();

		System.out.println("Results of getNextException are--"+
				   "\n\tMessage:"+ tmpEx.m_Reason+
				   "\n\tSQLState:"+tmpEx.m_SQLState+
				   "\n\tVendorCode:"+tmpEx.m_VendorCode);
	}
}
