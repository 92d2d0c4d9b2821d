package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

public class jdbcInOutDoubleWrapper {

	/**
	 * Internal wrapper data
	 */

	private double m_V;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * get the internal wrapper value
	 * @return double
	 */

	public double get() {
		return m_V;
	}

	public boolean isNull() { return isNull;}

	/**
	 * set the internal wrapper value
	 * @param double
	 */

	public void set(double v) {
		m_V = v;
		isNull = false;
	}

	public void set(Double s) {
		if (s==null) {
			isNull = true;
			m_V = 0;
		} else {
			isNull = false;
			m_V = s.doubleValue();
		}
	}

	public String toString()
	{
		if (isNull()) return null;
		return Double.toString(m_V);
	}

	/**
	 * Constructor
	 * @param String
	 * @exception dbexcpException if the string is not a number
	 */

	public jdbcInOutDoubleWrapper(String s) throws dbexcpException {
		try {
			if (s==null)
			{
				isNull=true;
				m_V = 0;
				return;
			}
			m_V = Double.valueOf(s).doubleValue();
		} catch (NumberFormatException e) {
			// Unparsable text becomes dbexcpException 78003 carrying the text. A null string is
			// not an error: it yields 0 with isNull set.
			throw new dbexcpException (78003, s);
		}
	}
}
