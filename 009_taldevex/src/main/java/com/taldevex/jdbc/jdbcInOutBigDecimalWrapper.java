package com.taldevex.jdbc;

import java.math.BigDecimal;

public class jdbcInOutBigDecimalWrapper {

	/**
	 * Internal wrapper data
	 */

	private BigDecimal m_V;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	public boolean isNull() { return isNull;}

	public String toString()
	{
		if (isNull()) return null;
		return m_V.toString();
	}

	/**
	 * Constructor
	 * @param String
	 * @exception java.lang.NumberFormatException
	 */

	public jdbcInOutBigDecimalWrapper(String s) {
		isNull  = (s == null);
		// Unparsable text throws NumberFormatException directly. It is not wrapped in
		// dbexcpException as in the numeric wrappers.
		m_V = (s == null) ? null : new BigDecimal(s);
	}

	/**
	 * get the internal wrapper value
	 * @return BigDecimal
	 */

	public BigDecimal get() {
		return m_V;
	}

	/**
	 * set the internal wrapper value
	 * @param BigDecimal
	 */

	public void set(BigDecimal v) {
		// A null argument sets isNull; a non-null argument clears it.
		if (v == null) {
			isNull = true;
		} else {
			isNull = false;
		}
		m_V = v;
	}
}
