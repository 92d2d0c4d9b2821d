package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

public class jdbcInOutFloatWrapper {

	/**
	 * Internal wrapper data
	 */

	private float m_V;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * get the internal wrapper value
	 * @return float
	 */

	public float get() {
		return m_V;
	}

	public boolean isNull() { return isNull;}

	/**
	 * set the internal wrapper value
	 * @param float
	 */

	public void set(float v) {
		m_V = v;
		isNull = false;
	}

	public void set(Float s) {
		if (s==null) {
			isNull = true;
			m_V = 0;
		} else {
			isNull = false;
			m_V = s.floatValue();
		}
	}

	public String toString()
	{
		if (isNull()) return null;
		return Float.toString(m_V);
	}

	/**
	 * Constructor
	 * @param String
	 * @exception dbexcpException if the string is not a number
	 */

	public jdbcInOutFloatWrapper(String s) throws dbexcpException {
		try {
			if (s==null)
			{
				isNull=true;
				m_V = 0;
				return;
			}
			m_V = Float.valueOf(s).floatValue();
		} catch (NumberFormatException e) {
			// Unparsable text becomes dbexcpException 78003 carrying the text. A null string
			// yields 0 with isNull set.
			throw new dbexcpException (78003, s);
		}
	}
}
