package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnManager;

/**
 *
 * This class provides the atomicity related support for page split and
 * join SMOs.
 */
public class btreeTopAction {

	private boolean m_TopActionOn = false;
	private btreePage[] m_PathArray;
	private int[] m_SplitCount;
	private int m_PAIndex = 0;

	/**
	 * method to end top action
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void endTopAction() throws dbexcpException {
		if (m_TopActionOn == true) {
			transxnManager.getTxnManager().endTopAction();
			m_TopActionOn = false;
		}
	}

	/**
	 * method to release the pages in the path, except the first one
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void releasePagesInPath() throws dbexcpException {

		// Entry 0 is left for the caller to release.
		for (int i = 1; i < m_PathArray.length; i++) {
			if (m_PathArray[i] != null) {
				m_PathArray[i].releasePage();
			}
		}
	}

	/**
	 * method to set top action
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void setTopAction() throws dbexcpException {
		// Nested calls collapse into one top action, which a single endTopAction closes.
		if (m_TopActionOn == true) { // already topaction on
			return;
		}

		transxnManager.getTxnManager().setTopAction();
		m_TopActionOn = true;
	}

	/**
	 * method to check whether following path is modified?
	 */
	public boolean isPathModified() {

		for (int i = 0; i < m_PathArray.length; i++) {
			if (m_PathArray[i] != null) {
				// The path counts as modified if any recorded page has split since it was added.
				if (m_PathArray[i].getSplitCount()!=m_SplitCount[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * method to check whether top action is on
	 */
	public boolean isTopActionOn() {
		return m_TopActionOn;
	}

	/**
	 * create and initialize an instance of this object
	 */
	btreeTopAction(int depth) {
		// Capacity starts at two entries per level, because a split adds both a left page and a
		// right page.
		m_PathArray = new btreePage[depth * 2];
		m_SplitCount = new int[depth * 2];
	}

	/**
	 * method to add page to path array, recording its current split count
	 *
	 * @param page page which needs to be added
	 */
	public void addToPathArray(btreePage page) {

		// Null pages are ignored and take up no slot.
		if (page == null) {
			return;
		}

		// When full, both parallel arrays double in size so that pages and split counts stay
		// aligned.
		if (m_PAIndex >= m_PathArray.length) {
			int l = m_PAIndex * 2;
			btreePage tplist[] = new btreePage[l];
			System.arraycopy(m_PathArray, 0, tplist, 0, m_PAIndex);
			m_PathArray = tplist;
			int[] temp = new int[l];
			System.arraycopy(m_SplitCount, 0, temp, 0, m_PAIndex);
			m_SplitCount = temp;
		}
		m_PathArray[m_PAIndex] = page;
		m_SplitCount[m_PAIndex] = page.getSplitCount();
		m_PAIndex++;
	}
}
