package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A table factory for instantiating the instance of this page.
 */

public class tableRowHeaderPageFactory implements cacheIPageFactory {

	/**
	 * This method returns the page type number associated with this factory.
	 */
	public int getPageType() {
		// Type 10 links stored header pages to this factory. It must stay distinct from the extent
		// page type 11.
		return 10;
	}

	/**
	 * This method returns an instantiated page specific to the page type number.
	 * 
	 * @param pageId is the id of the page.
	 * @throws dbexcpException 
	 */
	public cacheCorePage makePage(int pageId) throws dbexcpException {
		return new tableRowHeaderPage(pageId);
	}

}
