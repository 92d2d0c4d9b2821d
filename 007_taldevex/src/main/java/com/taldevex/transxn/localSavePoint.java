/*
 * Holds a savepoint's name and log position, fixed at construction.
 */
package com.taldevex.transxn;

import com.taldevex.wal.walLSN;

class localSavePoint {
	private String m_SavePointName;
	private walLSN m_SavePointLSN;

	public walLSN getSavePointLSN() {
		return m_SavePointLSN;
	}

	public String getSavePointName() {
		return m_SavePointName;
	}

	/**
	 * transxnBase passes names uppercased, matching its case-insensitive lookups.
	 */
	public localSavePoint(String name, walLSN lsn) {
		m_SavePointName = name;
		m_SavePointLSN = lsn;
	}
}
