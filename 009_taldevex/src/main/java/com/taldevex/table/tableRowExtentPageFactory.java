package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A table extent factory.
 */

public class tableRowExtentPageFactory implements cacheIPageFactory {

	/**
	 * This method returns the page type number associated with this factory.
	 */
	public int getPageType() {
		// Type 11 links stored extent pages to this factory. It must stay distinct from the header
		// page type 10.
		return 11;
	}

	/**
	 * This method returns an instantiated page specific to the page type number.
	 * 
	 * @param pageId is the id of the page.
	 * @throws dbexcpException 
	 */
	public cacheCorePage makePage(int pageId) throws dbexcpException {
		return new tableRowExtentPage(pageId);
	}
}
