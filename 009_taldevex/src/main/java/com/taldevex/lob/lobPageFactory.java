/*
 * Lets the page cache build lobPage objects by page id, as lobInputStream does through
 * cacheStatic.getPage.
 */
package com.taldevex.lob;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 * cacheIPageFactory implementation for Lob pages
 */
public class lobPageFactory implements cacheIPageFactory
{
	public int getPageType()
	{
		return 14;
	}

	public cacheCorePage makePage(int pageId)
		throws dbexcpException
	{
		return new lobPage(pageId);
	}

}
