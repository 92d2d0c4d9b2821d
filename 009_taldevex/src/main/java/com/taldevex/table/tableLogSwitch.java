/*
 * Holds a table's control page id, fixed at construction, and a first-insert flag that starts true
 * until a caller resets it.
 */
package com.taldevex.table;

public class tableLogSwitch {

	private int m_TableControlPageId;
	/**
	 * Only setFirstInsert changes this flag.
	 */
	private boolean m_FirstInsert = true;

	public int getTableControlPageId() {
		return m_TableControlPageId;
	}

	public boolean getFirstInsert() {
		return m_FirstInsert;
	}

	public tableLogSwitch(int tblControlPageId) {
		m_TableControlPageId = tblControlPageId;
	}

	public void setFirstInsert(boolean firstInsert) {
		m_FirstInsert = firstInsert;
	}

}
