package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Time;

public class jdbcInOutTimeWrapper {

	/**
	 * Internal wrapper data
	 */

	private Time m_V;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * is null returns if the time is null
	 */

	public boolean isNull() { return isNull;}

	public String toString()
	{
		if (isNull()) return null;
		return m_V.toString();
	}

	/**
	 * Constructor
	 * @param Time
	 */

	public jdbcInOutTimeWrapper(Time s) throws dbexcpException {
		isNull = (s==null);
		// Keeps the caller's Time object itself.
		m_V = s;
	}

	/**
	 * get the internal wrapper value
	 * @return Time
	 */

	public Time get() {
		return m_V;
	}

	/**
	 * set the internal wrapper value
	 * @param Time
	 */

	public void set(Time v) {
		if (v == null) {
			isNull = true;
			m_V = null;
		} else {
			// Copies the time into the held Time, so references obtained from get() see the
			// change. A new Time is made when none is held.
			isNull = false;
			if (m_V == null) {
				m_V = new Time(v.getTime());
			} else {
				m_V.setTime (v.getTime());
			}
		}
	}
}
