package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Timestamp;

public class jdbcInOutTimestampWrapper {

	/**
	 * Internal wrapper data
	 */

	private Timestamp m_V;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * is null returns if the timestamp is null
	 */

	public boolean isNull() { return isNull;}

	public String toString()
	{
		if (isNull()) return null;
		// Timestamp.toString is at least 21 characters, for example "yyyy-mm-dd hh:mm:ss.f".
		// Cutting to 19 drops the dot and the fraction of a second.
		return m_V.toString().substring(0, "yyyy-mm-dd hh:mm:ss".length());
	}

	/**
	 * Constructor
	 * @param Timestamp
	 */

	public jdbcInOutTimestampWrapper(Timestamp s) throws dbexcpException {
		isNull = (s==null);
		m_V = s;
	}

	/**
	 * get the internal wrapper value
	 * @return Timestamp
	 */

	public Timestamp get() {
		return m_V;
	}

	/**
	 * set the internal wrapper value
	 * @param Timestamp
	 */

	public void set(Timestamp v) {
		if (v == null) {
			isNull = true;
			m_V = null;
		} else {
			// Copies the time into the held Timestamp instead of replacing it. A new
			// Timestamp is created when none is held yet.
			isNull = false;
			if (m_V == null) m_V = new Timestamp(v.getTime());
			else m_V.setTime (v.getTime());
		}
	}
}
