/*
 * Cache page factory for page type 5, creating a btreePage for a requested page id.
 */
package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class btreePageFactory implements cacheIPageFactory
{

    public int getPageType()
    {
       return 5;    
    }

    public cacheCorePage makePage(int pageId) 
        throws dbexcpException
    {
        return new btreePage(pageId);       
    }

}
