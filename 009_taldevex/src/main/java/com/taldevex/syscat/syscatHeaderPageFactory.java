/*
 * Lets the cache manager build a syscatHeaderPage for a given page id, and reports page type 7.
 */
package com.taldevex.syscat;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class syscatHeaderPageFactory 
    implements cacheIPageFactory
{

    public syscatHeaderPageFactory () {
    }

    public int getPageType() {
        return 7;
    }
    public cacheCorePage makePage(int pageId) throws dbexcpException {
        return new syscatHeaderPage(pageId);
    }
}
