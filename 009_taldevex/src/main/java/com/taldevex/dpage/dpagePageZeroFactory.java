/*
 * Page factory for page type 15 that the cache manager can use to build dpagePageZero objects for
 * a page id.
 */
package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class dpagePageZeroFactory implements cacheIPageFactory
{
	public dpagePageZeroFactory()
	{
	}

	public int getPageType()
	{	return(15);		}

	public cacheCorePage makePage(int pageId)
	   throws dbexcpException
    {
		return(new dpagePageZero(pageId));
	}
}
