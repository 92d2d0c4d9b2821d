package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A Row Extent Page - a table partition.
 */
class tableRowExtentPage extends tableRowPage {

	public tableRowExtentPage(int pageId) throws dbexcpException {
		super(pageId);
		// Extent pages have no header of their own, so areas start at offset 0.
		locateAreas(0);
	}

	/**
	 * Redo a table page initialization.
	 */
	public void redoInitialize() throws dbexcpException {

		prepareForModify();
		initialize();
	}
}
