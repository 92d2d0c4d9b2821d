package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

/**
 * Page holding large object data; pages of one value are chained by their next page ids.
 */
public class lobPage extends dpageDataPage
{
    public lobPage(int pageId) throws dbexcpException
    {
        super(pageId);
    }

    /** The data area of the page: all of it after the data page header. */
    public bufferRange getLobArea() throws dbexcpException
    {
        return getUsableRange();
    }
}
