package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A page factory to create tableControlPage's
 */
public class tableControlPageFactory implements cacheIPageFactory
{
	/**
	 * Returns the type for the page.
 	 * @return the type of the page
	 */
	public int getPageType()
	{
		// The type code the cache associates with pages this factory makes.
		return (8);
	}
	/**
	 * Create a new cacheCorePage of the type.
	 *
	 * @param key	The key for the page
 	 * @return The new page.
	 */
	public cacheCorePage makePage(int key)
		throws dbexcpException
	{
		return (new tableControlPage(key));
	}
}
