/*
 * Page factory for page type 2 that the cache manager can use to build dpageDataPage objects for a
 * page id.
 */
package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class dpageDataPageFactory implements cacheIPageFactory
{
	public dpageDataPageFactory()
	{
	}

	public int getPageType()	
	{	return(2);		}

	public cacheCorePage makePage(int pageId)
	   throws dbexcpException
    {
		return(new dpageDataPage(pageId));
	}
}
