/*
 * Lets the page cache build database control block pages: it reports page type 3 and wraps each
 * requested page id.
 */
package com.taldevex.dcbpg;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Factory for dcbpgDCBPages.
 *
 */
public class dcbpgDCBPageFactory implements cacheIPageFactory {
    public int getPageType() { 
        return 3; 
    }

    public cacheCorePage makePage(int pageId) throws dbexcpException { 
        return new dcbpgDCBPage(pageId); 
    }
}
