package com.taldevex.spmgr;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;

public class spmgrFreeListHeaderPage extends dpageDataPage {

	/**
	 * Returns the max allowable page offset.
	 * @return max allowable page offset
	 */
	int getMaximumPageOffset()
	{
		// Keeps only the low 27 bits of the id. For example, 0x08000005 & 0x7ffffff = 5.
		return m_NextUnallocatedPageId & 0x7ffffff;
	}

	/**
	 * Increments the next free page offset. If the page offset has crossed
	 * the boundary, then calls fileId manager to allocate a new file id.
	 * Throws exception if the end of file range is reached.
	 */
	int incrementNextUnallocatedPageId() throws dbexcpException
	{
		prepareForModify();
		// At a file's last page number, the id first moves to a new file and is then bumped below.
		// The returned id is therefore one past what addNewFileToPageSize returns. Error 90004 is
		// thrown when no file id remains.
		if (fileIdMap.checkForMaxPageNumber(m_NextUnallocatedPageId))
		{
			// check for end of file range reached
			if (fileIdMap.checkForMaxFileId(m_NextUnallocatedPageId))
			{
				throw new dbexcpException(90004);
			}

			m_NextUnallocatedPageId =
				fileIdMapManager.getFileIdMapManager().addNewFileToPageSize(m_NextUnallocatedPageId);
		}
		m_NextUnallocatedPageId++;
		return m_NextUnallocatedPageId;
	}

	spmgrFreeListHeaderPage(int p_pageId) throws dbexcpException
	{
		super(p_pageId);
		initialize(getPageId(), getPageId());
	}

	public void setUnallocatedPageId(int p_pageId)
	{
		m_NextUnallocatedPageId = p_pageId;
	}

	public void synchronizeDataBlock(int mode) throws dbexcpException
	{
		super.synchronizeDataBlock(mode);

		// Mode 0 loads the id from m_range, 1 stores it there, and 2 resets it to the default. The
		// superclass is synchronized first in every mode.
		switch (mode)
		{
			case 0 :
				// Streams are created once and re-pointed at m_range on later calls.
				if (bis == null)
				{
					bis = new bufferInputStream(m_range);
				}
				else
				{
					bis.init(m_range);
				}
				m_NextUnallocatedPageId = bis.getInt();
				break;
			case 1 :
				if (bos == null)
				{
					bos = new bufferOutputStream(m_range);
				}
				else
				{
					bos.init(m_range);
				}
				bos.putInt(m_NextUnallocatedPageId);
				break;
			case 2 :
				m_NextUnallocatedPageId = getDefaultSCBPageId();
		}
	}
	protected bufferRange getUsableRange() throws dbexcpException
	{
		bufferRange range = super.getUsableRange();
		// The first 4 bytes hold the next-unallocated id as one int, so the usable range starts
		// after them.
		range.seekRelative(flhpage_block_size);
		return range;
	}

	private bufferRange m_range = getUsableRange();

	private int m_NextUnallocatedPageId;
	private static final int flhpage_block_size = 4;

	public String toString()
	{
		return "\tPage id: "
			+ getPageId()
			+ ", "
			+ "Next Unallocated Page Id: "
			+ m_NextUnallocatedPageId;
	}

	private bufferInputStream bis;
	private bufferOutputStream bos;
}
