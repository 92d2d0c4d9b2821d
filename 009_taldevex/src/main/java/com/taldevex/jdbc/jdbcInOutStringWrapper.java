package com.taldevex.jdbc;

public class jdbcInOutStringWrapper {

	/**
	 * Internal wrapper data
	 */

	private String m_V = null;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	public boolean isNull() { return isNull;}

	/**
	 * get the internal wrapper value
	 * @return String
	 */

	public String get() {
		return m_V;
	}

	public String toString()
	{
		if (isNull()) return null;
		return m_V;
	}

	/**
	 * Constructor
	 * @param String
	 */

	public jdbcInOutStringWrapper(String s) {
		isNull  = (s == null);
		m_V = s;
	}

	/**
	 * set the internal wrapper value
	 * @param String
	 */

	public void set(String v) {
		// A null argument sets isNull; a non-null argument clears it.
		if (v==null) {
			isNull = true;
			m_V = null;
		} else {
			isNull = false;
			m_V = v;
		}
	}
}
