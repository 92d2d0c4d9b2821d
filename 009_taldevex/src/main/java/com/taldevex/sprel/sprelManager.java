package com.taldevex.sprel;

import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.session.sessionManager;
import com.taldevex.spmgr.spmgrLog;
import com.taldevex.syscat.syscatIntSpaceRel;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableControlPage;
import com.taldevex.table.tableRowHeaderPage;
import com.taldevex.table.tableStatic;
import com.taldevex.wal.walLSN;

/**
 * Interface to space release manager.
 */
public class sprelManager 
{
    /**
     * Values of the catalog's page-can-be-freed column: addEntry stores CHECKED_NO and
     * setPageCanBeFreed stores CHECKED_YES. With CHECKED_YES, tablePageDeletedByLSN treats the
     * page as freeable without checking its rows or LSN.
     */
    public static final int CHECKED_NO 			= 0;
    public static final int CHECKED_YES 		= 1;
    public static final int NOT_DELETED_FROM_PAGE_CHAIN = 0;
    public static final int DELETED_FROM_PAGE_CHAIN 	= 1;

    /**
     * Page id 0 means "no page". A catalog page id of 0 means the catalog is absent, and an end
     * page of 0 means the entry covers a single page rather than a chain.
     */
    public static final int NOPAGE			= 0;

    // Set while the release space manager runs
    // so as to prevent recursion.
    private boolean m_ReleasingSpace; 

    // If space release catalog rel does not exist then
    // just free.
    private boolean m_SpaceRelInternalCatalogExists; 

    // Table locks.
    private sprelTableLocks m_TableLocks;

    // The unique instance of this class.
    private static sprelManager m_sprelManager = null;
    
    private sprelManager() throws dbexcpException
    {
	// Initialization.
	m_ReleasingSpace	 = false; 
	// Read once here and changed later only by setSpaceRelInternalCatalogExists. When false,
	// addEntry frees pages at once and releaseSpace returns without doing anything.
	m_SpaceRelInternalCatalogExists = 
			(new syscatIntSpaceRel()).getInternalPageId()!=NOPAGE;  

	m_TableLocks = new sprelTableLocks();
    }

    /**
     * Unique instance of sprelManager
     */
    public static synchronized sprelManager getSprelManager() throws dbexcpException
    {
	// Created on first use. The constructor reads the catalog, so this first call can throw
	// dbexcpException.
	if(m_sprelManager == null)
	{
	    m_sprelManager = new sprelManager();
	}
	return m_sprelManager;
    }	

    /**
     * ReleaseSpace does the real work.
     * Only one thread at a time can run the release
     * space manager.
     */
    public void releaseSpace() throws dbexcpException
    {
	// Java monitors are reentrant, so a nested call from the same thread would get past the
	// synchronized block. This flag is what makes such a call return instead of starting a second
	// scan.
	if(m_ReleasingSpace || !m_SpaceRelInternalCatalogExists)
	    return;

	synchronized(sprelManager.this)
	{
	    syscatIntSpaceRel intSpaceRel = new syscatIntSpaceRel();
	    sprelTopAction topActionObj	  = null; 
	    try
	    {
		// Set inside the try so that the finally block clears it.
		m_ReleasingSpace = true;
	        intSpaceRel.start();

		// This can cause recursion, thus checking
		// for m_ReleasingSpace is critical.
	        while(intSpaceRel.next())
		{
		    // Check lsn.
		    boolean blobPage = (intSpaceRel.getPageType()==14);
		    // Entries are handled in catalog order, and the pass stops at the first one whose LSN
		    // is still needed. Blob entries are also checked against the unisync LSN.
		    if(!checkLSN(
			new walLSN(intSpaceRel.getLsnFileNum(),
				   intSpaceRel.getLsnBytesOffset()),
			blobPage))
		    {
			break; // Cannot proceed further.
		    }

		    // Created only after an entry passes the LSN check, so a pass that frees nothing
		    // starts no transaction.
		    if(topActionObj==null)
		    	topActionObj = new sprelTopAction();

		    // Free page.
		    switch(intSpaceRel.getPageType())
		    {
			case 10: 
			releaseTableSpace(intSpaceRel,topActionObj);break;
			
			case 14:
			releaseBlobSpace(intSpaceRel,topActionObj);break;

			case 5: 
			releaseBtreeSpace(intSpaceRel,topActionObj);break;

			// Unknown page types only lose their catalog entry; no page is freed.
			default: 
			deleteCurrentCatalogEntry(intSpaceRel,topActionObj);
			break;
		    }
		}
	    }
	    finally
	    {
		// Release table locks.
		m_TableLocks.releaseResources();

		// release page and LDS if any.
		if(topActionObj!=null)
		    topActionObj.releaseResources();

		intSpaceRel.releaseResources();
		m_ReleasingSpace = false;
	    }
	}
    }

    /**
     * Delete all entries of the given control page from the
     * space release catalog.
     */
    public void deleteEntry(int objectId)
	throws dbexcpException
    {
	// self synchronized.
	synchronized(sprelManager.this)
	{
	    // Scans the whole catalog and removes every row whose control page id matches the
	    // argument.
	    syscatIntSpaceRel intSpaceRel = new syscatIntSpaceRel();
	    try
	    {
	    intSpaceRel.start();
		
	    int controlPageId = objectId;
	    while(intSpaceRel.next())
	    {
		if(intSpaceRel.getControlPageId()==controlPageId)
		{
		    intSpaceRel.deleteRow(0,false);
		}
	    }
	    }
	    finally
	    {
		intSpaceRel.releaseResources();
	    }
	}
    }

    /**
     * Free all pages and get out.
     */
    private void justFree(int startPage,int endPage)
		throws dbexcpException
    {
	// Used only while the catalog is absent. Pages are freed at once, with no LSN check and no log
	// record.
	dpageDataPage firstPage = dpageDataPage.getdPage(startPage);
	if(endPage==NOPAGE)
	    firstPage.freePage();
	else
	{
	    dpageDataPage lastPage = dpageDataPage.getdPage(endPage);
	    firstPage.freePageChain(lastPage);
	    lastPage.releasePage();
	}
	firstPage.releasePage();
    }

    /**
     * Sets whether the space release catalog is used.
     */
    public void setSpaceRelInternalCatalogExists(boolean doCheck)
    {
	m_SpaceRelInternalCatalogExists = doCheck;
    }

    /**
     * Write a log record for freeing a page chain.
     */
    private void writeSprelFreePageLog(dpageDataPage firstPage,int lastPageId) 
	throws dbexcpException
    {
	spmgrLog log = new spmgrLog();
	log.writeSprelFreePageLog(firstPage,lastPageId);
    }

    /**
     * Free a btree page if it still carries the LSN recorded
     * in the catalog entry, otherwise just drop the entry.
     */
    private void releaseBtreeSpace(syscatIntSpaceRel intSpaceRel,
				   sprelTopAction actionObj)
			throws dbexcpException
    {
       // check for btree page deleted by txn
	// if so, then call free page logging.
	dpageDataPage btreePage = 
		dpageDataPage.getdPage(intSpaceRel.getStartPage());
	// The page is freed only if it still carries the LSN recorded in the entry. Any other LSN
	// means the page changed after the entry was written, so only the entry is dropped.
	if(btreePageDeletedByLSN(intSpaceRel,btreePage))
	{
	    // Start recovery unit.
	    actionObj.setTopAction();
	
	    // Write physical log.
	    writeSprelFreePageLog(btreePage, intSpaceRel.getEndPage());
	    // The log record is written before the free. Log, free and row delete share one top
	    // action.
	    btreePage.freePage();

	    intSpaceRel.deleteRow(0);

	    // End recovery unit.
	    actionObj.endTopAction();
	}
	else
	{
	    deleteCurrentCatalogEntry(intSpaceRel, actionObj);
	}
	btreePage.releasePage();
    }

    /**
     * Free a blob page or page chain once the table lock
     * is held.
     */
    private void releaseBlobSpace(syscatIntSpaceRel intSpaceRel,
				  sprelTopAction actionObj)
	throws dbexcpException
    {
	// If we don't have lock on table, skip this.
	if(!m_TableLocks.getLock(intSpaceRel.getControlPageId()))
	{
	    // The entry stays in the catalog and is retried on a later pass.
	    return;
	}

	dpageDataPage firstPage = 
		dpageDataPage.getdPage(intSpaceRel.getStartPage()); 
	dpageDataPage lastPage	= null;
	if(intSpaceRel.getEndPage()!=NOPAGE)
	{
	    lastPage =  dpageDataPage.getdPage(intSpaceRel.getEndPage()); 
	}
		
	// Start recovery unit.
	actionObj.setTopAction();
	// The end page id is logged even when it is NOPAGE, which marks a single-page free.
	writeSprelFreePageLog(firstPage,intSpaceRel.getEndPage());

	if(lastPage==null)
	    firstPage.freePage();
	else
	    firstPage.freePageChain(lastPage);
	
	// Clean catalog entry.
	intSpaceRel.deleteRow(0);

	// End recovery unit.
	actionObj.endTopAction();

	firstPage.releasePage();
	if(lastPage!=null)
	    lastPage.releasePage();
    }
    
    /**
     * In case of table pages, we try to lock the control page
     * and X-Lock the table, but don't wait for any resources held.
     */
    private void releaseTableSpace(syscatIntSpaceRel intSpaceRel,
				   sprelTopAction actionObj)
	throws dbexcpException
    {
	// Check if LSN has been deleted and
	// call free page. if this is not the
	// case just move to the next row.
	tableRowHeaderPage rowHeadPage     = null;
	tableRowHeaderPage previousPage    = null;
	tableRowHeaderPage nextPage	   = null;
	syscatIntSpaceRel previousCatRow   = null;
	syscatIntSpaceRel nextCatRow	   = null;
	tableControlPage controlPage   	   = null;
	boolean pageLatched 		   = false;
	boolean controlLatched 		   = false;
	try
	{
	    // Get control page and check if table exists.
	    syscatTables table = syscatStatic.getTable(intSpaceRel.getParentId(),intSpaceRel.getObjectName());
	    // A missing table, or a table id that differs from the entry's, means the name now belongs
	    // to another table or none, so the entry is stale.
	    if(table==null || table.getTableId()!=intSpaceRel.getObjectId())
	    {
	        // There is no table with this name any more.
	        // Simply remove the catalog entry.
	        deleteCurrentCatalogEntry(intSpaceRel, actionObj);
	        // The finally block still runs. Nothing is latched yet, so it only releases what has
	        // been fetched.
	        return;
	    }
	    controlPage = tableStatic.getControlPage(intSpaceRel.getControlPageId());

	    // Get table lock else leave page alone.
	    if(!m_TableLocks.getLock(intSpaceRel.getControlPageId()))
		return;

	    // Get table page.
	    rowHeadPage = tableStatic.getRowHeaderPage(intSpaceRel.getStartPage());

	    // Get latches in top-down order.
	    if(!controlPage.tryGetLatch((byte) 2))
		return; 
	    // Latch flags are set only after success, so the finally block releases only latches that
	    // are held.
	    controlLatched = true;

	    // Every latch is tried without waiting, control page first. Any failure returns and leaves
	    // the entry for a later pass.
	    previousPage = 
		tableStatic.getRowHeaderPage(rowHeadPage.getPreviousPageId());
	    nextPage = 
		tableStatic.getRowHeaderPage(rowHeadPage.getNextPageId());
	
	    // Get all page latches.
	    if(!tryGetTablePageLatches(rowHeadPage,previousPage,nextPage))
		return; 
	    pageLatched = true;

	    // if page is deleted by lsn or empty then
	    if(tablePageDeletedByLSN(intSpaceRel,rowHeadPage))
	    {
	        // Check if the previous and next page pointers
	        // need to be fixed.
	        previousCatRow = getTablePageCatalogEntry(previousPage);
	        nextCatRow	   = getTablePageCatalogEntry(nextPage);
	        // The whole entry is given up if a neighbour's own entry LSN is still needed. A
	        // neighbour that cannot be freed yet is kept but not marked.
	        if(previousCatRow!=null)
	        {
		    // Leave the page alone while its entry's
		    // LSN is still needed.
		    if(!checkLSN(new walLSN(previousCatRow.getLsnFileNum(),
			       previousCatRow.getLsnBytesOffset())
				,false))
			    return;	
		if(!tablePageDeletedByLSN(previousCatRow,previousPage))
		    previousCatRow = null;
	        }
	        if(nextCatRow!=null)
	        {
		    // Leave the page alone while its entry's
		    // LSN is still needed.
		    if(!checkLSN(new walLSN(nextCatRow.getLsnFileNum(),
			       nextCatRow.getLsnBytesOffset())
				,false))
			    return;	
		if(!tablePageDeletedByLSN(nextCatRow,nextPage))
		    nextCatRow = null;
	        }
	
        	// Start recovery unit.
        	actionObj.setTopAction();
		// The neighbours are marked only after this page is unlinked. Unlinking can change the
		// neighbours, so afterwards their LSN test would fail; the mark lets them be freed anyway.
		if(rowHeadPage.deletePage(controlPage))
		{
		    // Mark previous or next as freeable if required.
		    if(previousCatRow!=null) setPageCanBeFreed(previousCatRow);
		    if(nextCatRow!=null) setPageCanBeFreed(nextCatRow);
        	    // Clean catalog entry.
        	    intSpaceRel.deleteRow(0);
	        }
	        // End recovery unit.
	        actionObj.endTopAction();
	    }
	    else
	    {
	        deleteCurrentCatalogEntry(intSpaceRel,actionObj);
	    }
	}
        finally
	{
	    // Page latches are dropped before the control latch, then every fetched page is released.
	    if(pageLatched)
		releaseTablePageLatches(rowHeadPage,previousPage,
					nextPage);
	    if(controlLatched)
		controlPage.releaseLatch();
	    if(controlPage!=null)
		controlPage.releasePage(); 
	    if(rowHeadPage!=null)
		rowHeadPage.releasePage();
	    if(previousPage!=null) 
		previousPage.releasePage();

	    if(nextPage!=null)
		nextPage.releasePage();
	}
    }

    private void setPageCanBeFreed(syscatIntSpaceRel intSpaceRel)
		throws dbexcpException
    {
	intSpaceRel.putPageCanBeFreed(CHECKED_YES);
	intSpaceRel.updateRow();
    }

    /**
     * Matches on the page's current LSN and page id. Returns null when there is no entry or the
     * recorded LSN differs.
     */
    private syscatIntSpaceRel getTablePageCatalogEntry(
			tableRowHeaderPage rowHeaderPage)
		throws dbexcpException
    {
	syscatIntSpaceRel intSpaceRel = new syscatIntSpaceRel();
	walLSN lsn 		      = rowHeaderPage.getLSN();
	intSpaceRel.putLsnFileNum(lsn.getFileNumber());
	intSpaceRel.putLsnBytesOffset(lsn.getBytesOffset());
	intSpaceRel.putStartPage(rowHeaderPage.getPageId());
	if(intSpaceRel.selectRow(0))
	{
	    return intSpaceRel;
	}
	return null;
    }

    /**
     * Remove the current catalog entry without freeing the page.
     */
    private void deleteCurrentCatalogEntry(syscatIntSpaceRel intSpaceRel,
					   sprelTopAction actionObj)
			throws dbexcpException
    {
	// The delete runs in its own top action, even when the page itself is left alone.
	actionObj.setTopAction();
	intSpaceRel.deleteRow(0,false);
	actionObj.endTopAction();
    }

    private boolean blobPageDeletedByLSN(syscatIntSpaceRel schema, dpageDataPage page)
    {
	walLSN pageLSN = page.getLSN();
	walLSN catrowLSN = new walLSN(schema.getLsnFileNum(), schema.getLsnBytesOffset());
	return pageLSN.equals(catrowLSN);
    }

    private boolean btreePageDeletedByLSN(syscatIntSpaceRel schema, dpageDataPage page)
    {
	walLSN pageLSN = page.getLSN();
	walLSN catrowLSN = new walLSN(schema.getLsnFileNum(), schema.getLsnBytesOffset());
	return pageLSN.equals(catrowLSN);
    }

    private boolean tablePageDeletedByLSN(syscatIntSpaceRel intSpaceRel, tableRowHeaderPage rowHeaderPage)
    {
	if(intSpaceRel.getPageCanBeFreed()==CHECKED_YES)
	    return true;

	walLSN empty = new walLSN(intSpaceRel.getLsnFileNum(), intSpaceRel.getLsnBytesOffset());
	return isTablePageEmpty(rowHeaderPage,empty);
    }

    /**
     * A page should not be freed unless empty.
     */
    private boolean isTablePageEmpty(tableRowHeaderPage rowHeadPage, walLSN pagelsn)
    {
	// Both conditions must hold. An empty page whose LSN has moved on is kept.
	return (rowHeadPage.getNumberOfRows() == 0 &&
		rowHeadPage.getLSN().equals(pagelsn));
    }

    private void releaseTablePageLatches(tableRowHeaderPage rowHeadPage,
					 tableRowHeaderPage previousPage,
					 tableRowHeaderPage nextPage)
    {
	previousPage.releaseLatch();
	rowHeadPage.releaseLatch();
	nextPage.releaseLatch();
    }

    private boolean tryGetTablePageLatches(tableRowHeaderPage rowHeadPage,
					   tableRowHeaderPage previousPage,
					   tableRowHeaderPage nextPage)
    {
	boolean previousLatched = false;
	boolean tableLatched = false;
	boolean nextLatched = false;
	boolean ret = true; 
	try 
	{
	    // Latches are taken in the order previous, current, next. On failure ret is false, so the
	    // finally block drops any latches already taken; on success they stay held.
	    if (!(previousLatched = previousPage.tryGetLatch((byte) 2)))
	    {
		ret = false;
		return false; 
	    }
	    if (!(tableLatched = rowHeadPage.tryGetLatch((byte) 2)))
	    {
		ret = false;
		return false; 
	    }
	    if (!(nextLatched = nextPage.tryGetLatch((byte) 2)))
	    {
		ret = false;
		return false; 
	    }

	    return true; 
	}
	finally
	{
	    if (!ret)
	    {
		if (previousLatched)
		    previousPage.releaseLatch();
		if (tableLatched)
		    rowHeadPage.releaseLatch();
		if (nextLatched)
		    nextPage.releaseLatch();
	    }
	}
    }

    /**
     * Returns true if the given LSN is earlier than the earliest
     * LSN still needed, taking the unisync LSN into account
     * when requested.
     */
    private boolean checkLSN(walLSN refLSN, boolean unisyncOnly)
		throws dbexcpException
    {
	// A null earliest LSN means no LSN is still needed, so any reference passes. The comparison is
	// strict: with earliest (3,100), a reference of (3,50) gives true and (3,100) gives false.
	walLSN earliestLSN = 
	    sessionManager.getSessionManager().getEarliestLSN();
	if(unisyncOnly)
	{
	    walLSN ulsn = ckpointManager.getCheckPointManager().getUnisyncEarliestLSN();
	    if(ulsn!=null)
	    {
		// The unisync LSN replaces the earliest LSN only when it is smaller.
		if(earliestLSN==null || ulsn.compareTo(earliestLSN)<0)
		    earliestLSN = ulsn;
	    }
	}
	if(earliestLSN==null || refLSN.compareTo(earliestLSN)<0)
	    return true;
	return false;
    }

    /**
     * Add record to space release table. Caused when page is deallocated.
     */
    public void addEntry(int parentId, int objectId, int startPage,
			int endPage, int lsnFileNum, int lsnBytesOffset,
			int pageType, int controlPageId, String objectName,
			int catObjectType, boolean copyFwdDBCase) throws dbexcpException
    {
					    
	// With no catalog, the pages are freed immediately instead of being recorded.
	if(!m_SpaceRelInternalCatalogExists)
	{
	    justFree(startPage,endPage);
	    return;
	}

	// Add row in same txn.
	sprelTopAction actionObj = null;
	// Only the copy-forward case wraps the insert in its own top action. Otherwise the row joins
	// the caller's transaction.
	if(copyFwdDBCase)
	{
	    actionObj = new sprelTopAction();
	    actionObj.setTopAction();
	}
	try
	{

	    syscatIntSpaceRel row = new syscatIntSpaceRel(
		parentId,objectId,startPage,endPage,
		lsnFileNum, lsnBytesOffset,
		pageType,controlPageId,objectName,
		catObjectType,CHECKED_NO);

	    row.insertRow(false,false);
	}
	finally
	{
	    // The top action is ended and its transaction committed even if the insert fails.
	    if(copyFwdDBCase)
	    {
		actionObj.endTopAction();
		actionObj.releaseResources();
	    }
	}
    }

    /**
     * Release space, creating and deleting a session if none
     * is current.
     */
    public void releaseSpace(String sessionName)
	throws dbexcpException
    {
	if(sessionManager.getSessionManager().getCurrentSession()==null)
	{
	    // With no current session, a session is added and deleted. This method does not call
	    // releaseSpace() on that path.
	    sessionManager.getSessionManager().addSession(sessionName);
	    sessionManager.getSessionManager().deleteSession(false);
	}
	else
	{
	    releaseSpace();
	}
    }
}
