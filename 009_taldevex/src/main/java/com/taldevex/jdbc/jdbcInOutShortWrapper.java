package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

public class jdbcInOutShortWrapper {

	/**
	 * Internal wrapper data
	 */

	private short m_V = 0;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * get the internal wrapper value
	 * @return short
	 */

	public short get() {
		return m_V;
	}

	public boolean isNull() { return isNull;}

	/**
	 * set the internal wrapper value
	 * @param short
	 */

	public void set(short v) {
		m_V = v;
		isNull = false;
	}

	public void set(Short s) {
		if (s==null) {
			isNull = true;
			m_V = 0;
		} else {
			isNull = false;
			m_V = s.shortValue();
		}
	}

	public String toString()
	{
		if (isNull()) return null;
		return Short.toString(m_V);
	}

	/**
	 * Constructor
	 * @param String
	 * @exception dbexcpException if the string is not a number
	 */

	public jdbcInOutShortWrapper(String s) throws dbexcpException {
		try {
			if (s==null)
			{
				isNull=true;
				m_V = 0;
				return;
			}
			m_V = Short.valueOf(s).shortValue();
		} catch (NumberFormatException e) {
			// Values outside -32768..32767, such as "40000", fail to parse and become
			// dbexcpException 78003.
			throw new dbexcpException (78003, s);
		}
	}
}
