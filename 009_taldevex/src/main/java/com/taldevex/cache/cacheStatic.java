package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Static access to the pages of the cache.
 */
public class cacheStatic
{
    public static cacheCorePage getPage(int pageId, cacheIPageFactory factory) throws dbexcpException
    {
        return cacheManager.getCacheManager().getPage(pageId, factory);
    }
}
