/*
 * Extends the data page with a 12-byte header holding the database version, the file page size and
 * a create-in-progress value, placed right after the 8-byte link header. A new page zero links to
 * itself in both directions, and synchronisation handles the link header before the extra header.
 */
package com.taldevex.dpage;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

public class dpagePageZero extends dpageDataPage
{
	protected dpagePageZeroHeader m_PageZeroHeader;

	public int getDbCreateInProgress()
	{
		return m_PageZeroHeader.getDbCreateInProgress();
	}

    public int getDbVersion()
	{
		return m_PageZeroHeader.getDbVersion();
	}

	public int getFilePageSize()
	{
		return m_PageZeroHeader.getFilePageSize();
	}

   	public dpagePageZero(int pageId) 
		throws dbexcpException
	{
		super(pageId);

		// set the initial next and previous pointers 
		// to this page id

		initialize(getPageId(), getPageId());

    	m_PageZeroHeader = new dpagePageZeroHeader(super.getUsableRange());
	}
	
	public void putDbCreateInProgress(int i)
	{
		m_PageZeroHeader.putDbCreateInProgress(i);
	}

    public void putDbVersion(int i)
	{
        m_PageZeroHeader.putDbVersion(i);
	}

	public void putFilePageSize(int i)
	{
		m_PageZeroHeader.putFilePageSize(i);
	}

	public void synchronizeDataBlock(int flag) 
		throws dbexcpException
    {
        super.synchronizeDataBlock(flag);

		m_PageZeroHeader.synchronizeDataBlock(flag);
    }

	protected bufferRange getUsableRange()	 
		throws dbexcpException
	{
		bufferRange usableRange = super.getUsableRange();
		// Example: if the core usable range starts at X, the link header takes X to X+8, this
		// header takes X+8 to X+20, and callers get space from X+20.
		usableRange.seekRelative(dpagePageZeroHeader.sizeOf());
		return(usableRange);
	}

}
