package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Date;

public class jdbcInOutDateWrapper {

	/**
	 * Internal wrapper data
	 */

	private Date m_V;
	private boolean isNull = false;

	/**
	 * Generic wrapper functions
	 */

	/**
	 * is null returns if the date is null
	 */

	public boolean isNull() { return isNull;}

	public String toString()
	{
		if (isNull()) return null;
		return m_V.toString();
	}

	/**
	 * Constructor
	 * @param Date
	 */

	public jdbcInOutDateWrapper(java.sql.Date s) throws dbexcpException {
		isNull = (s==null);
		// Keeps the caller's Date object itself.
		m_V = s;
	}

	/**
	 * get the internal wrapper value
	 * @return Date
	 */

	public java.sql.Date get() {
		return m_V;
	}

	/**
	 * set the internal wrapper value
	 * @param Date
	 */

	public void set(java.sql.Date v) {
		if (v==null) {
			isNull = true;
			m_V = null;
		} else {
			isNull = false;
			// Copies the time into the held Date instead of replacing it, so anyone holding the
			// object from get() sees the change. A new Date is made if none is held yet.
			if (m_V == null) m_V = new Date(v.getTime());
			else m_V.setTime (v.getTime());
		}
	}
}
