package com.taldevex.jdbc;

public class jdbcInOutBooleanWrapper {

	/**
	 * Internal wrapper data
	 */

	private boolean m_V;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * get the internal wrapper value
	 * @return boolean
	 */

	public boolean get() {
		return m_V;
	}

	public boolean isNull() { return isNull;}

	/**
	 * set the internal wrapper value
	 * @param boolean
	 */

	public void set(boolean v) {
		m_V = new Boolean(v).booleanValue();
		isNull = false;
	}

	public void set(Boolean s) {
		// A null Boolean marks the wrapper null and also forces the value to false.
		if (s==null) {
			isNull = true;
			m_V = false;
		} else {
			isNull = false;
			m_V = s.booleanValue();
		}
	}

	public String toString()
	{
		if (isNull()) return null;
		return (new Boolean(m_V)).toString();
	}

	/**
	 * Constructor
	 * @param String
	 */

	public jdbcInOutBooleanWrapper(String s)
	{
		if (s==null)
		{
			isNull=true;
			m_V = false;
			return;
		}
		// Only the first character is checked, so "10" gives true. Any other text goes through
		// Boolean.valueOf, which gives true only for "true" in any case.
		if (s.startsWith("0"))
			s = "false";
		else if (s.startsWith("1"))
			s = "true";
		m_V = Boolean.valueOf(s).booleanValue();
	}
}
