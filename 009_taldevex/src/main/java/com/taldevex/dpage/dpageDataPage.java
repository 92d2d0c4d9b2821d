/*
 * Represents a cached data page whose first 8 bytes hold the ids of the previous and next pages in
 * a doubly linked page chain, with the space after that header left for callers to allocate.
 * synchronizeDataBlock loads the two ids from that header and stores them back. The modify methods
 * call prepareForModify and write an spmgrLog record with the old and new ids. Freeing, splitting,
 * allocating and inserting pages are handed to the shared spmgrSpaceManager, while neighbouring
 * pages are fetched through the cacheManager with a caller-chosen page factory.
 */
package com.taldevex.dpage;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrLog;
import com.taldevex.spmgr.spmgrSpaceManager;

public class dpageDataPage extends cacheCorePage 
{

    /**
     * Previous page id in the chain, held as the first int of the link header; m_Next is the
     * second.
     */
    public int				m_Previous;
    public int      		m_Next;

	/**
	 * Covers only the 8-byte link header; it is set up in construct and read or written by
	 * synchronizeDataBlock.
	 */
	private bufferRange m_range;
	/**
	 * Space after the link header, which cleanPage zeroes.
	 */
	private bufferRange m_UsableRange = null;

	/**
	 * Header size in bytes, matching the two ints (previous, then next) that synchronizeDataBlock
	 * reads and writes.
	 */
	private static final int datapage_header_block_size = 8;

	/**
	 * Kept between calls so flag 0 can re-init it on m_range instead of building a new stream each
	 * time.
	 */
	private bufferInputStream bis;
	private bufferOutputStream bos;


    public int getNextPageId()
	{
		return m_Next;
	}


    public int getPreviousPageId()
	{
		return m_Previous;
	}

	public void cleanPage()
	{
		m_UsableRange.zeroRange();
	}

	/**
	 * Calls super.getUsableRange() rather than the overriding getUsableRange, so both ranges are
	 * measured from the core page's usable range whatever subclass is being built.
	 */
	private void construct() 
		throws dbexcpException
	{

		m_range = super.getUsableRange();
		m_range.setLength(datapage_header_block_size);

		// m_UsableRange is the range where space in page can be allocated

		m_UsableRange = super.getUsableRange();

		// Example: if the core usable range starts at offset X, m_range covers X to X+8 and
		// m_UsableRange starts at X+8.
		m_UsableRange.seekRelative(datapage_header_block_size);

	}

	public void deferFreePage()
		throws dbexcpException
	{
		getSpaceManager().deferFreePage(this);
	}
	
	public void deferFreePageChain()        
		throws dbexcpException
	{
		getSpaceManager().deferFreePageChain(this);
	}

	public void freePage()                  
		throws dbexcpException
	{
		getSpaceManager().freePage(this);
	}
	
	public void freePageChain()             
		throws dbexcpException
	{
		getSpaceManager().freePageChain(this);
	}
	
	public void splitPage()                 
		throws dbexcpException
	{
		getSpaceManager().splitPage(this);
	}


   	public dpageDataPage(int pageId) 
		throws dbexcpException
	{
		super(pageId);
		construct();
	}
	
	/**
	 * Marks the page for modification before changing it, then logs code 1 with the old and new
	 * next id; modifyPageId also reads code 1 as the next id.
	 */
	public void modifyNextPageId(int NextPageId)  
		throws dbexcpException
	{
		prepareForModify();

		int oldNextPageId = m_Next;

		m_Next = NextPageId;

		spmgrLog LogMine = new spmgrLog();

		LogMine.writeLog(this, 
			(byte) 1, oldNextPageId, NextPageId);

	}

	/**
	 * Same steps as modifyNextPageId, but for the previous id, which is logged with code 2.
	 */
	public void modifyPreviousPageId(int PreviousPageId)  
		throws dbexcpException
	{
		prepareForModify();

		int oldPreviousPageId = m_Previous;

		m_Previous = PreviousPageId;

		spmgrLog LogMine = new spmgrLog();

		LogMine.writeLog(this, (byte) 2, 
				oldPreviousPageId, PreviousPageId);

	}

	/**
	 * Runs the core page's synchronisation first, then handles the link header: flag 0 loads
	 * previous and next from m_range, flag 1 stores them in the same order, flag 2 zeroes the
	 * space after the header, and any other flag does nothing here.
	 */
	public void synchronizeDataBlock(int flag) 
		throws dbexcpException
	{
		super.synchronizeDataBlock(flag);

		switch (flag)
		{
		case 0:	
			if (bis == null)
			{
				bis = new bufferInputStream(m_range);
			}
			else
			{
				bis.init(m_range);
			}
			m_Previous = bis.getInt();
			m_Next = bis.getInt();
			break;

		case 1:

			bufferOutputStream bos = new bufferOutputStream(m_range);

			if (bos == null)
			{
				bos = new bufferOutputStream(m_range);
			}
			else
			{
				bos.init(m_range);
			}
					
			bos.putInt(m_Previous);
			bos.putInt(m_Next);
			break;

		case 2:
			cleanPage();
			break;

		default:
			;
		}
	}

	/**
	 * Sets both links in memory only, with no prepareForModify call and no log record;
	 * dpagePageZero uses it in its constructor.
	 */
	public void initialize(int previousPage, int next)
	{
		m_Previous = previousPage;
		m_Next = next;

	}

	//--------------------------------------------------------------------------

	public void modifyPrevNextPageIds(int prev, int next)  
		throws dbexcpException
	{
		prepareForModify();

		// Both old values are captured before either field changes, so one log record can carry
		// the previous (code 2) and next (code 1) old/new pairs.
		int oldPreviousPageId = m_Previous;
		int oldNextPageId = m_Next;

		m_Previous = prev;
		m_Next = next;

		spmgrLog LogMine = new spmgrLog();

		LogMine.writeLog(this, 
			(byte) 2,
				oldPreviousPageId, prev,
			(byte) 1,
				oldNextPageId, next);

	}

	//--------------------------------------------------------------------------

	public dpageDataPage(int pageId, boolean b) 
	   throws dbexcpException
	{
		// Passes the extra flag to the core page constructor, then sets up the header and usable
		// ranges exactly as the single-argument constructor does.
		super(pageId,b);
		construct();
	}

	// the usable range starts after the data page header
	protected bufferRange getUsableRange()	 
		throws dbexcpException
	{
		// Subclasses receive space starting 8 bytes in, after the link header; dpagePageZero skips
		// further bytes on top of this.
		bufferRange usableRange = super.getUsableRange();
		usableRange.seekRelative(datapage_header_block_size);
		return(usableRange);
	}


	public dpageDataPage allocatePage()	
		throws dbexcpException
	{
		// Uses the factory reported by getPageFactory for the newly allocated page.
		dpageDataPage object = allocatePage(this.getPageFactory());
		return(object);
	}


	public static dpageDataPage getdPage(int pageId)	
		throws dbexcpException
	{
		// Hands the cache manager a new dpageDataPageFactory for this page id, then casts the
		// returned core page to dpageDataPage.
		cacheIPageFactory f = new dpageDataPageFactory();
		cacheManager buffers = cacheManager.getCacheManager();
		cacheCorePage obj = buffers.getPage(pageId, f);
		return( (dpageDataPage) obj);
	}


	//--------------------------------------------------------------------------

	public void freePageChain(dpageDataPage first) 
		throws dbexcpException
	{
		getSpaceManager().freePageChain(this, first);
	}

	public void insertPageBefore(dpageDataPage pageNew)
		throws dbexcpException
	{
		getSpaceManager().insertPageBefore(pageNew, this);
	}

	public void splitPageChain(dpageDataPage splitPage)
		throws dbexcpException
	{
		getSpaceManager().splitPageChain(this, splitPage);
	}


	//--------------------------------------------------------------------------

	public static void modifyPageId(
			dpageDataPage dp,
			byte whatToChange, 
			int pageId)
		throws dbexcpException
	{
		// Applies a change code as used in the log records: 2 sets the previous id, 1 sets the
		// next id, and any other code changes nothing; unlike the instance modify methods it
		// writes no log record.
		dp.prepareForModify();

		switch(whatToChange)
		{

			case 2:
				dp.m_Previous = pageId;
				break;

			case 1:
				dp.m_Next = pageId;
				break;

		}

		return;

	}

	//--------------------------------------------------------------------------


    private spmgrSpaceManager getSpaceManager() throws dbexcpException
	{
		return spmgrSpaceManager.getSpaceManager();
	}

	//--------------------------------------------------------------------------

    public String toString()
    {
        return "\tpage id:" + getPageId() + "\tnext:" + m_Next
            + "\tprevious:" + m_Previous;
    }

	//--------------------------------------------------------------------------

	public dpageDataPage allocatePage(cacheIPageFactory f)
		throws dbexcpException
	{
		return getSpaceManager().allocatePage(this, f);
	}

	//--------------------------------------------------------------------------

	public dpageDataPage getNextPage(cacheIPageFactory f) throws dbexcpException
	{
		// Fetches the page whose id is in m_Next using the given factory; getPreviousPage does the
		// same with m_Previous.
		cacheManager buffers = cacheManager.getCacheManager();
		cacheCorePage obj = buffers.getPage(getNextPageId(), f);
		return( (dpageDataPage) obj);
	}

	public dpageDataPage getPreviousPage(cacheIPageFactory f)	 throws dbexcpException
	{
		cacheManager buffers = cacheManager.getCacheManager();
		cacheCorePage obj = buffers.getPage(getPreviousPageId(), f);
		return( (dpageDataPage) obj);
	}
}
