package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

public class jdbcInOutIntWrapper {

	/**
	 * Internal wrapper data
	 */

	private int m_V = 0;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * get the internal wrapper value
	 * @return int
	 */

	public int get() {
		return m_V;
	}

	public boolean isNull() { return isNull;}

	/**
	 * set the internal wrapper value
	 * @param int
	 */

	public void set(int v) {
		m_V = v;
		isNull = false;
	}

	public void set(Integer s) {
		if (s==null) {
			isNull = true;
			m_V = 0;
		} else {
			isNull = false;
			m_V = s.intValue();
		}
	}

	public String toString()
	{
		if (isNull()) return null;
		return Integer.toString(m_V);
	}

	/**
	 * Constructor
	 * @param String
	 * @exception dbexcpException if the string is not a number
	 */

	public jdbcInOutIntWrapper(String s) throws dbexcpException {
		try {
			if (s==null)
			{
				isNull=true;
				m_V = 0;
				return;
			}
			m_V = Integer.valueOf(s).intValue();
		} catch (NumberFormatException e) {
			// Text such as "1.5" or a value outside int range becomes dbexcpException 78003. A
			// null string yields 0 with isNull set.
			throw new dbexcpException (78003, s);
		}
	}
}
