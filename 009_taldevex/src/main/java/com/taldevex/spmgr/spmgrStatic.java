/*
 * Forwards page allocation to the space manager singleton, so callers need no reference to it.
 */
package com.taldevex.spmgr;

import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

/**
 * Static access to the space manager.
 */
public class spmgrStatic
{
    /**
     * The arguments pass through unchanged, and the page or any dbexcpException comes from the
     * manager.
     */
    public static dpageDataPage allocatePage(cacheIPageFactory factory, int masterPageId, boolean isFixedPageId)
            throws dbexcpException
    {
        return spmgrSpaceManager.getSpaceManager().allocatePage(factory, masterPageId, isFixedPageId);
    }
}
