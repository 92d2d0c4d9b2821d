package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 * <code>btreeControlPageFactory</code> is the factory for generating
 * control page for the B-tree.
 */
public class btreeControlPageFactory implements cacheIPageFactory
{
	/**
	 * This method returns the type identifying the factory generating the
	 * pages.
	 * @return the type of the page processed by this factory.
	 */
	public int getPageType()
	{
		// Type code the cache receives for pages made by this factory.
		return 12;
	}

	/**
	 * This method creates an instance of the control page type.
	 * @param pageID used to create the control page.
	 * @return btreeControlPage.
	 * @throw dbexcpException.
	 */
	public cacheCorePage makePage(int pageID) throws dbexcpException
	{
	        // Each call returns a new page object for the given id.
	        return new btreeControlPage(pageID);
	}
}
