package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

/** 
 * Factory for core pages.
 * Provides the page type on demand to set into the header.
 */

public class cacheCorePageFactory implements cacheIPageFactory
{
	public int getPageType()
	{
		// Stamped into the header type byte when a new page is initialized.
		return 1;
	}

	public cacheCorePage makePage(int FilePageId) 
		throws dbexcpException
	{
		return new cacheCorePage(FilePageId);
	}

}
