/*
 * Reports page type 4 and creates a free-list header page for a given page id, implementing the
 * cache's page factory interface.
 */
package com.taldevex.spmgr;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class spmgrFreeListHeaderPageFactory implements cacheIPageFactory
{

    public int getPageType()
    {
        return 4;
    }

    public cacheCorePage makePage(int pid) throws dbexcpException
    {
        return new spmgrFreeListHeaderPage(pid);
    }
}
