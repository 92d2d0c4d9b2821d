package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 *
 * This object is the factory to create root btree page.
 */
public class btreeRootPageFactory implements cacheIPageFactory {

	/**
	 * get page type
	 */
	public int getPageType() {
		// Type 6 must match the type that btreeSortedCreate stamps on the root page it builds.
		return 6;
	}

	/**
	 * create a page
	 *
	 * @param pageid page identifier
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public cacheCorePage makePage(int pageid) throws dbexcpException {
		return new btreeRootPage(pageid);
	}
}
