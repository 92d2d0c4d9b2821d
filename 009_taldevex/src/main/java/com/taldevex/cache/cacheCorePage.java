package com.taldevex.cache;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnDoubleLinkNode;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.latch.latch;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walManager;

/**
 * Core Page.
 * The core page contains the heart and soul of the pointbase system.
 */

public class cacheCorePage extends collxnDoubleLinkNode
{
	/**
	 * Header fields are in-memory copies. They reach m_datablock only through
	 * synchronizeDataBlock.
	 */
	protected cacheCorePageHeader m_header;
	protected byte[] m_datablock;	
	public int m_pageSize;

	protected int m_refCount;
	protected final latch m_latchObj = new latch(); 
	protected final latch m_reorgLatchObj = new latch();
	protected cacheIPageFactory m_factory;

	protected boolean m_bPendingWrite = false;

	private boolean m_DirtyFlag = false;
	

	/**
	 * Get the version of the page.
	 */

	public byte getVersion() 
	{
		return m_header.getVersion();
	}


	/**
	 * Get Default System space bitmap pageId for this page. 
	 */
	public final int getDefaultSCBPageId() 
	{
		return new fileIdMap(getPageId()).constructPSGroupPageIdFor(3);
	}

	
	public int getFileId() 
	{
		return new fileIdMap(getPageId()).getFileId();
	}

	public int getInternalPageType() 
	{
		return (int) m_header.getType();
	}

	public int getLsnFileNumber()
	{
		return m_header.getLsnFileNumber();
	}

	public int getLsnOffset()
	{
		return m_header.getLsnOffset();
	}

	public final int getPageId()
	{
		return m_header.getPageId();
	}

	public int getPageSize()
	{
		return m_pageSize;
	}
	

	/**
	 * Get the Type of the page.
	 */

	public int getPageType()
	{
		// A page with no factory set reports type 0.
		return (m_factory == null) ? 0 : m_factory.getPageType();
	}
	
	public int getRefCount() 
	{
		return m_refCount;
	}

	
	public final int getTxnId() 
	{
		return m_header.getTxnId(); 
	}

	/**
	 * A negative count means more releases than acquisitions and raises 50009.
	 */
	public void checkRefCountIntegrity() throws dbexcpException
	{
		if (m_refCount < 0)
			throw new dbexcpException(50009);
	}

	void decRefCount() throws dbexcpException
	{
		// The count is already decremented when the check throws.
		m_refCount--;

		checkRefCountIntegrity();
	}

	

	//It is the responsibility of the underlying page type to
	//1. getlatch if required
	//2. get a page if it is required.

	void incRefCount() throws dbexcpException
	{
		m_refCount++;

		checkRefCountIntegrity();
	}


	//
	//Methods that pass commands to the underlying page type.
	//

	public void prepareForModify()
		throws dbexcpException
	{
		//Get this page from cache.
		//MAKE SURE YOU CALL THIS BEFORE YOU GET THE
		//LATCH UNDER ANY CIRCUMSTANCES AND IF YOU DONT
		//JUST MAKE SURE THAT THE LATCH IS IN EXCLUSIVE 
		//MODE.
		cacheManager.getCacheManager().prepareForModify(this);
	
	}


	public void redoInitialize()
		throws dbexcpException
	{
	}
	
	public void releaseLatch() 
	{
		getLatchObj().releaseLatch();
	}

	public void releaseLatchAndPage()
		throws dbexcpException
	{
		releaseLatch();
		releasePage();
	}

	public void releasePage() 
		throws dbexcpException
	{
		//Drop the page from cache.
		//MAKE SURE UNLATCHED.
		//BE CAREFUL THAT PAGE IS DETACHED ALREADY 
		//AND PROPER DEPENDENCIES MADE.
		cacheManager.getCacheManager().releasePage(this);
	}

	/**
	 * Requires no outstanding references as well as WAL permission. flushableNew checks only the
	 * WAL.
	 */
	public boolean flushable() 
	{
		return (m_refCount == 0 && walManager.getWalManager().pageFlushable(this));
	}

	
	public boolean flushableNew() 
	{
		return walManager.getWalManager().pageFlushable(this);
	}

	public boolean getDirtyFlag() 
	{
		return m_DirtyFlag;
		
	}
	

	/**
	 * Get the bytes from the page.
     */
								
	public final byte [] getBytes()
	{
		return m_datablock;
	}

	public void getLatch(byte getMode)
	{
		getLatchObj().getLatch(getMode);
	}

	
	public void putType(byte type) 
	{
		m_header.putType(type);
		
	}

	
	public boolean tryGetLatch(byte getMode)
	{
		return getLatchObj().tryGetLatch(getMode);
	}


	private int getPageSizeInK(int pageId) 
	{
		fileIdMap fm = new fileIdMap(pageId);
		int pageSizeId = fm.getPageSizeId();
		int pageSizeInK = 
			fileIdMapManager.getFileIdMapManager().getPageSizeInK(pageSizeId);

		return pageSizeInK;
	}


	public cacheCorePage(int pageId)
		throws dbexcpException
	{
		// The two-argument constructor leaves the header page id at 0, so it is set here.
		this(pageId, true);//construct data page

		putPageId(pageId);	
	}


	private void construct(int pageSizeInK)
		throws dbexcpException
	{
		m_refCount = 0;
		
		// 0 K means use the cache manager default. Otherwise, for example, 4 K gives 4 * 1024 =
		// 4096 bytes.
		if (pageSizeInK == 0) {
			m_pageSize = getCacheManager().getDefaultPageSize();
		}
		else {
			// calculate page size from size in K
			m_pageSize = (1024 * pageSizeInK);
		}

		m_datablock = new byte[m_pageSize];
		// The header covers the first 18 bytes of the data block.
		m_header = new cacheCorePageHeader(m_datablock,0);

		//Values we are not going to change.
		m_header.putPageId(0);
		m_header.putTxnId(0);
		m_header.putVersion((byte)1);
	}   // construct(..)


	public void putLsnFileNumber(int LsnFileNumber)
	{
		m_header.putLsnFileNumber(LsnFileNumber);	
	}

	
	public void putLsnOffset(int LsnOffset)
	{
		m_header.putLsnOffset(LsnOffset);
	}


	void putPageId(int pageId)
	{
		m_header.putPageId(pageId);
	}


	public void putTxnId(int TxnId)
	{
		m_header.putTxnId(TxnId);
	}


	/**
	 * Changes only the recorded size. m_datablock keeps its allocated length.
	 */
	public void setPageSize(int pageSize)
	{
		m_pageSize = pageSize;
	}


	public void setRefCount(int refCount)
	{
		m_refCount = refCount;
	}
	

	public void synchronizeDataBlock(int operation)
		  throws dbexcpException
	{
		//Change the view of the data before it is flushed
		//or after it is read.
		m_header.synchronizeDataBlock(operation);

	}


	/**
	 * constructData is not used. pageId serves only to look up the page size, and the header page
	 * id stays 0.
	 */
	public cacheCorePage(int pageId, boolean constructData) 
		throws dbexcpException
	{
		int nPageSizeInK = getPageSizeInK(pageId);
		construct(nPageSizeInK);
	}


	public void setDirtyFlag(boolean flag) 
	{
		m_DirtyFlag = flag;
	}


	/**
	 * Starts right after the 18-byte header.
	 */
	protected bufferRange getUsableRange()
		throws dbexcpException
	{
		bufferRange range = new bufferRange(m_datablock);

		range.seekRelative(cacheCorePageHeader.sizeOf());

		return range;
	}


	public cacheIPageFactory getPageFactory()
	{
		return m_factory;
	}

	/**
	 * The header needs the factory so that initialize (operation 2) can stamp the page type.
	 */
	public void setPageFactory(cacheIPageFactory factory)
	{
		m_factory = factory;
		m_header.setFactory(factory);
	}


	private cacheManager getCacheManager()
	{
		return cacheManager.getCacheManager();
	}

	public final latch getLatchObj()
	{
		return m_latchObj; 
	}

	public latch getReorgLatchObj()
	{
	 return m_reorgLatchObj; 
	}
	public walLSN getLSN()
	{
		return new walLSN(m_header.getLsnFileNumber(), m_header.getLsnOffset());
	}

	/**
	 * The LSN only moves forward. An equal or older LSN is ignored.
	 */
	public void modifyLSN(walLSN newLSN)
	{
		if(newLSN.compareTo(new walLSN(
				getLsnFileNumber(), getLsnOffset())) > 0) {
			putLsnFileNumber(newLSN.getFileNumber());
			putLsnOffset(newLSN.getBytesOffset());
		}
	}


	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_header).append("PageId: ").append(
			String.valueOf(getPageId())).append(
			", size: ").append(
			String.valueOf(m_pageSize)).append(
			", refcount: ").append(
			String.valueOf(m_refCount));
		return buffer.toString();
	}
}
