package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

public class jdbcInOutLongWrapper {

	/**
	 * Internal wrapper data
	 */

	private long m_V = 0;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * get the internal wrapper value
	 * @return long
	 */

	public long get() {
		return m_V;
	}

	public boolean isNull() { return isNull;}

	/**
	 * set the internal wrapper value
	 * @param long
	 */

	public void set(long v)
	{ m_V = v; isNull = false;}

	public void set(Long s) {
		if (s==null) {
			isNull = true;
			m_V = 0;
		} else {
			isNull = false;
			m_V = s.longValue();
		}
	}

	public String toString()
	{
		if (isNull()) return null;
		return Long.toString(m_V);
	}

	/**
	 * Constructor
	 * @param String
	 * @exception dbexcpException if the string is not a number
	 */

	public jdbcInOutLongWrapper(String s) throws dbexcpException {
		try {
			if (s==null)
			{
				isNull=true;
				m_V = 0;
				return;
			}
			m_V = Long.valueOf(s).longValue();
		} catch (NumberFormatException e) {
			// Text such as "1.5" or a value outside long range becomes dbexcpException 78003. A
			// null string yields 0 with isNull set.
			throw new dbexcpException (78003, s);
		}
	}
}
