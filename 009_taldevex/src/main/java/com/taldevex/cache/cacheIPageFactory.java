package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

/**         
 * Page Factory.
 * This is what we need to implement to dynamically create 
 * more page types on demand.
 */
public interface cacheIPageFactory {

	/**
	 * The value stored in a new page's header type byte by initialize.
	 */
	public int getPageType();

	public cacheCorePage makePage(int FilePageId) 
		throws dbexcpException;
}
