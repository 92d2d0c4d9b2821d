package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;

/**
 * 
 * This class scan the pages of group row groups. Its an access object.
 * 
 */

public class tableScanPagesEnum implements tableIScanEnum {
	
	/** the table that we have access to */
	private tableControlPage m_ControlPage = null;
	/** the row group enum this is using */
	private tableRowPageGroupEnum m_GroupEnum = null;
	/** the current row group page id that we are scanning over */
	private int m_RowGroupPageId = 0;
	/** the row that is being enumerated over */
	private tableRow m_Row = null;
	/** the current row group */
	private tableRowPageGroup m_RowGroup = null;

	public void releaseResources() throws dbexcpException {
		if (m_GroupEnum != null) {
			m_GroupEnum.releaseResources();
		}

		if (m_RowGroup != null) {
			m_RowGroup.releaseResources();
		}
	}

	public void reset() throws dbexcpException {
		enumerateRowGroup(m_ControlPage.getFirstPageId());
	}

	public void setRowOfInterest() {
		if (m_Row != null) {
			m_Row.setRowOfInterest(true);
		}
	}

	/**
	 * Row groups are walked as a chain. The group whose page id equals the control page's previous
	 * page id is the last one, and resources are released when it is exhausted.
	 */
	public boolean hasMoreElements() throws dbexcpException {
		// while not found loop until there are no more elements
		// if there are rows to get out of the current rowgroup then return true
		while (m_GroupEnum != null) {
			if (m_GroupEnum.hasMoreElements()) {
				return true;
			}

			// are we at the last RowGroup.
			if (m_RowGroupPageId == m_ControlPage.getPreviousPageId()) {
				// we are at end all done
				releaseResources();
				return false;
			} else {
				// enumerate the next rowgroup
				int pageId = m_RowGroup.getNextPageId();
				releaseResources();
				enumerateRowGroup(pageId);
			}
		}

		return false;
	}

	/**
	 * Row group and enumerator objects are created once and then reinitialized for each page.
	 */
	private void enumerateRowGroup(int pageId) throws dbexcpException {
		// build the access to the row, see if we nead reinitilaztion or not
		m_RowGroupPageId = pageId;

		if (m_RowGroup != null) {
			m_RowGroup.reinitialize(m_RowGroupPageId);
		} else {
			m_RowGroup = new tableRowPageGroup(m_ControlPage, m_RowGroupPageId);
		}

		if (m_GroupEnum != null) {
			m_GroupEnum.reset(m_RowGroup);
		} else {
			m_GroupEnum = (tableRowPageGroupEnum) m_RowGroup.elements(m_Row);
		}
	}

	/**
	 * Get access to the row group that is being enumerated on.
	 * 
	 * @returns m_RowGroup
	 */

	public tableRowPageGroup getRowPageGroup() {
		return m_RowGroup;
	}

	/**
	 * This depends on hasMoreElements having already filled m_Row.
	 */
	public Object nextElement() throws dbexcpException {
		m_GroupEnum.nextElement();

		// return the row or the key

		return m_Row;
	}

	/**
	 * Constructor:
	 * 
	 * @param row the row to fill with column data
	 * @param tcp control page for the row group.
	 */

	public tableScanPagesEnum(tableRow row, tableControlPage tcp) throws dbexcpException {
		m_Row = row;
		m_ControlPage = tcp;

		// Positions on the first group so that hasMoreElements works without calling reset.
		enumerateRowGroup(m_ControlPage.getFirstPageId());
	}
}
