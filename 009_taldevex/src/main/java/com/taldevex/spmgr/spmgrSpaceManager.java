package com.taldevex.spmgr;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
* spmgrSpaceManager class
*/
public class spmgrSpaceManager
{
    /**
    * FreeListHeaderPage.
    */
    private spmgrFreeListHeaderPage m_FLHPage;

    /**
    * FreeListHeaderPage Factory.
    */
    private static spmgrFreeListHeaderPageFactory m_FLHPageFactory =
        new spmgrFreeListHeaderPageFactory();

    /**
    * Page Factory.
    */
    private static dpageDataPageFactory m_DataPageFactory =
        new dpageDataPageFactory();

    /**
    * Returns the next unallocated page id and advances it.
    */
    private int getNextUnallocatedPageId() throws dbexcpException
    {
        return m_FLHPage.incrementNextUnallocatedPageId();
    }

    /**
    * Takes the tail page off the free list and returns its id.
    */
    private int removeFreeList() throws dbexcpException
    {
        int freedPageId;

        cacheManager cacheMgr = cacheManager.getCacheManager();
        dpageDataPage flhd = m_FLHPage;
        // Free pages form a ring through the header: the header's previous id is the tail and its
        // next id is the head. The tail is the page that gets handed out.
        int tailPageId = flhd.getPreviousPageId();
        int headerNextPageId = flhd.getNextPageId();

        // get the tail page
        dpageDataPage tailPage =
            (dpageDataPage)cacheMgr.getPage(tailPageId,
                                            m_DataPageFactory);

        int prevtailPageId = tailPage.getPreviousPageId();

        // if the nextPageId of the FLH equals the pageId
        // of the tail page, then freelist is just one page
        if (headerNextPageId == tailPage.getPageId())
        {
            // The tail is the only free page, so the header is linked back to itself, which leaves
            // the free list empty.
            removePage(flhd);

        }
        else
        {
            // page before tailPage
            dpageDataPage prevtailPage =
                (dpageDataPage)cacheMgr.getPage(prevtailPageId,
                                                m_DataPageFactory);

            // The page before the tail and the header are joined directly. The tail page's own
            // links are not touched here.
            removePage(prevtailPage, flhd);

            // release lock
            prevtailPage.releasePage();
        }

        // return pageId of tail page
        freedPageId = tailPage.getPageId();

        // release lock
        tailPage.releasePage();

        return(freedPageId);
    }

    /**
    * Constructor.
    */
    private spmgrSpaceManager() throws dbexcpException
    {

        // Empty Block
    }

    /**
    * Checks whether the free list holds no pages.
    */
    private boolean isEmptyFreeList() throws dbexcpException
    {
        boolean isEmpty;

        // get prev page id of header
        int previousPageId = m_FLHPage.getPreviousPageId();
        // The list counts as empty whenever the header's previous id is at or below the default
        // SCB page id, not only when the header points to itself.
        if (previousPageId <= m_FLHPage.getDefaultSCBPageId())
            isEmpty = true;
        else
            isEmpty = false;

        return isEmpty;
    }

    /**
    * Returns the database size for the given page size.
    */
    public long getDatabaseSize(int pageSize) throws dbexcpException
    {
        spmgrFreeListHeaderPage fl =
            (spmgrFreeListHeaderPage)cacheManager.getCacheManager()
            .getPage(2, m_FLHPageFactory);
        try
        {
            // The size is the highest page offset times the page size, for example 1000 * 4096 =
            // 4,096,000 bytes.
            return (fl.getMaximumPageOffset() * pageSize);
        } finally {
            // The header page is released even if reading the offset throws.
            fl.releasePage();
        }
    }

    /**
    * Loads the free list header page for the file of the given page.
    */
    private void getFLHPageFor(int masterPageId) throws dbexcpException
    {
        // The free list header is always page 2 counted from page zero of the file that holds
        // masterPageId.
        m_FLHPage =
            (spmgrFreeListHeaderPage)cacheManager.getCacheManager()
            .getPage(fileIdMap.getFileZeroPageZeroId(masterPageId) +
                     2, m_FLHPageFactory);
    }

    /**
    * Loads the free list header page, either for the file of the given
    * page or for its page set group.
    */
    private void getFLHPageFor(int masterPageId, boolean isFixedPageId)
        throws dbexcpException
    {
        if (isFixedPageId)
        {
            getFLHPageFor(masterPageId);
        }
        else
        {
            // For a page that is not fixed, the header is page 2 of the page set group instead.
            // m_FLHPage is overwritten without releasing the old value, so callers must release
            // and null it after each use.
            m_FLHPage =
                (spmgrFreeListHeaderPage)cacheManager.getCacheManager()
                .getPage(
                    fileIdMapManager.getFileIdMapManager()
                    .constructPSGroupPageIdFor(masterPageId,
                        2),
                    m_FLHPageFactory);
        }
    }

    /**
    * Loads the free list header page for the file of the given page.
    */
    private void getFLHPageFor(cacheCorePage page) throws dbexcpException
    {
        getFLHPageFor(page.getPageId());
    }

    private cacheManager getCacheManager()
    {
        return cacheManager.getCacheManager();
    }

    /**
    * Gets a data page by id.
    */
    private dpageDataPage getdPage(int pageId) throws dbexcpException
    {
        return (dpageDataPage)cacheManager
               .getCacheManager().getPage(pageId,  m_DataPageFactory);
    }

    /**
    * Appends a page to the free list.
    */
    private void addFreeList(dpageDataPage page) throws dbexcpException
    {
           cacheManager cacheMgr = cacheManager.getCacheManager();

           dpageDataPage flhd = m_FLHPage;
        int oldTailPageId = flhd.getPreviousPageId();

        // A header whose previous id is its own id has no free pages after it.
        if (flhd.getPageId() == oldTailPageId)
        {
            //
            // just the FreeListHeader Page is present
            //
            insertAfterHeader(flhd, page);
        }
        else
        {
            //
            // the FreeListTailPage is present.
            //
            dpageDataPage tailPage =
                (dpageDataPage)cacheMgr
                .getPage(oldTailPageId, m_DataPageFactory);
            insertAfterTail(flhd, tailPage, page);

            tailPage.releasePage();
        }
    }

    /**
    * Moves a page to the current transaction's deferred free list.
    */
    public void deferFreePage(dpageDataPage page) throws dbexcpException
    {
        // These ids are captured before any relinking so that the log below records the page's
        // original neighbours.
        int pageId            = page.getPageId();
        int nextPageId        = page.getNextPageId();
        int prevPageId        = page.getPreviousPageId();
        // remove it from the page on which it is at present
        removeAt(page);

        //
        // get the current transaction's deferPageId
        //
        transxnManager txnMgr = getTxnManager();
        transxnBase txn = txnMgr
                          .getCurrentTransaction();

        // Zero means this transaction has no deferred pages yet.
        int deferPageId = txn.getDeferPageId(pageId);

        if (deferPageId != 0)
        {
            //
            // previous pages exist on this transaction
            //
            dpageDataPage deferPage   = getdPage(deferPageId);
            int deferPrevPageId = deferPage.getPreviousPageId();
            // In a ring, the page before the defer start is the last page of that ring.
            dpageDataPage deferPrevPage  = getdPage(deferPrevPageId);

            //
            // Set pages as prepared for modify in the transaction
            //
            deferPage.prepareForModify();
            deferPrevPage.prepareForModify();
            page.prepareForModify();

            // Below, the page is spliced between deferPrevPage and deferPage, so it becomes the
            // last page of the ring. The transaction's defer page id stays unchanged.
            boolean topActionStarted = false;

            // transactionBase
            transxnBase transaction = getCurrentTxn();

            // A top action is opened only when none is active. Only a top action opened here is
            // ended here, so calls made inside an outer top action join that one.
            if (transaction.getTopActionLSN() == null)
            {
                topActionStarted = true;
                transaction.setTopAction();
            }

            //
            // Add this page as the first in the list
            //
            deferPage.modifyPreviousPageId(pageId);
            page.modifyNextPageId(deferPageId);
            deferPrevPage.modifyNextPageId(pageId);
            page.modifyPreviousPageId(deferPrevPageId);

            if (topActionStarted)
            {
               transaction.endTopAction();
            }

            deferPage.releasePage();
            deferPrevPage.releasePage();

        }
        else
        {
            //
            // No pages exist on this transaction
            //
            removePage(page);
            txn.setDeferPageId(pageId);
        }

        // Write log
        spmgrLog spmgrlog = new spmgrLog();
        // The log takes the neighbours from before removeAt and the splice.
        spmgrlog.writeDeferFreePageLog(page, prevPageId, nextPageId);
    }

    /**
    * Moves a page chain to the current transaction's deferred free list.
    */
    public void deferFreePageChain(dpageDataPage page) throws dbexcpException
    {
        // This is captured before the splice rewrites the page's previous id, so the log gets the
        // original value.
        int prevPageId        = page.getPreviousPageId();

        transxnManager transactionMgr = getTxnManager();
        transxnBase transaction = transactionMgr
                        .getCurrentTransaction();

        // With no current transaction, one is started so the defer page id has an owner.
        if (transaction == null)
        {
            // txn not started
            transaction = transactionMgr.
                          startTransaction();
        }

        //
        // get the current transaction's deferPageId
        //
        int pageId = page.getPageId();
        int deferPageId = transaction.getDeferPageId(pageId);

        if(deferPageId != 0)
        {
            //
            // previous pages exist on this transaction
            //
            dpageDataPage deferPage   = getdPage(deferPageId);
            int deferPrevPageId = deferPage.getPreviousPageId();
            dpageDataPage deferPrevPage  = getdPage(deferPrevPageId);

            // The chain is held as a ring: its first page's previous id is its last page.
            int pagePrevId  = page.getPreviousPageId();
            dpageDataPage pagePrevPage =
                getdPage(pagePrevId);

            //
            // Set pages as prepared for modify in the transaction
            //
            deferPage.prepareForModify();
            pagePrevPage.prepareForModify();
            deferPrevPage.prepareForModify();
            page.prepareForModify();

            // Splice example: defer ring D..X (X before D) and chain ring A..C become X->A..C->D,
            // with A.prev = X and D.prev = C.
            boolean topActionStarted = false;

            // transactionBase
            transxnBase txn = getCurrentTxn();

            if (txn.getTopActionLSN() == null)
            {
                topActionStarted = true;
                txn.setTopAction();
            }

            //
            // Add this chain as the first in the list
            //
            deferPage.modifyPreviousPageId(pagePrevId);
            pagePrevPage.modifyNextPageId(deferPageId);
            deferPrevPage.modifyNextPageId(pageId);
            page.modifyPreviousPageId(deferPrevPageId);

            if (topActionStarted)
            {
               txn.endTopAction();
            }

            deferPage.releasePage();
            pagePrevPage.releasePage();
            deferPrevPage.releasePage();
        }
        else
        {
            //
            // No pages exist on this transaction
            //
            transaction.setDeferPageId(pageId);
        }

        // Write log
        spmgrLog spmgrlog = new spmgrLog();
        spmgrlog.writeDeferFreePageChainLog(page, prevPageId);
    }

    /**
    * Free a page to FreeListPages
    */
    public synchronized void freePage(dpageDataPage page) throws dbexcpException
    {
         // The header comes from the page's own file. It stays held in m_FLHPage until it is
         // released at the end of this method.
         getFLHPageFor(page);

         // remove it from the page on which it is at present
         removeAt(page);

         //
         // insert into the freePageIds list
         //

         addFreeList(page);

         getCacheManager();
         // Releasing and nulling the shared header field keeps a later call from using a stale
         // page. Methods that use this field are synchronized.
         m_FLHPage.releasePage();
         m_FLHPage = null;
    }

    /**
    * Frees the chain that starts at the given page and ends at its
    * previous page.
    */
    public void freePageChain(dpageDataPage prev) throws dbexcpException
    {
        // Get cache manager to manage pages for read/write
        cacheManager cacheMgr = cacheManager.getCacheManager();

        // Get the last page
        dpageDataPage last  =
            (dpageDataPage)cacheMgr.getPage(prev.getPreviousPageId(),
                                            m_DataPageFactory);

        // The chain starts at prev and ends at prev's previous page, which is how a chain closed
        // into a ring is stored.
        freePageChain(prev, last);
        last.releasePage();

    }

    /**
    * Links the neighbours of a page to each other, taking the page out
    * of its list.
    */
    private void removeAt(dpageDataPage page) throws dbexcpException
    {
        // Get the page cache manager
        cacheManager cacheMgr = cacheManager.getCacheManager();

        dpageDataPage prev;
        dpageDataPage next;

        int prevPageId = page.getPreviousPageId();
        int nextPageId = page.getNextPageId();

        //
        // the page was already removed from a list or is the only page
        //
        if( prevPageId == nextPageId  &&
            page.getPageId() == prevPageId)
        {
            // A page linked to itself is alone in its ring, so there are no neighbours to unlink.
            return;
        }

        //
        // The page is already removed
        //
        if( prevPageId == 0 && nextPageId == 0)
        {
            // Zeroed links mean the page is in no list.
            return;
        }

        // get the previous page
        prev = (dpageDataPage)cacheMgr.getPage(prevPageId,
            m_DataPageFactory);

        // When the fetched previous page is the page itself, there is nothing left to relink.
        if( prev != page )
        {
            // Previous and next are the same page, so the list holds only that page besides this
            // one, and that page is left linked to itself.
            if ( prevPageId == nextPageId )
            {
                //
                // Only one page on the list
                //
                removePage(prev);
            }
            else
            {
                next = (dpageDataPage)cacheMgr.getPage(nextPageId,
                       m_DataPageFactory);

                removePage(prev, next);

                next.releasePage();
            }
        }

        // Only the neighbours change. The page keeps its old links, and callers overwrite them
        // afterwards.
        prev.releasePage();
    }

    /**
    * Makes the page point to itself, leaving it alone in its list.
    */
    private void removePage(dpageDataPage page) throws dbexcpException
    {
        // Signal intent to modify
        page.prepareForModify();

        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        // Open a top action only if none is active, so nested link changes group under the
        // caller's top action.
        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // transaction modifications redo and undo
        page.modifyNextPageId(page.getPageId());

        // transaction modifications redo and undo
        page.modifyPreviousPageId(page.getPageId());

        if (topActionStarted)
        {
            txn.endTopAction();
        }
    }

    /**
    * Rewrites the next page id of the page under the transaction.
    */
    public synchronized void rewriteNextPageId(dpageDataPage prev) throws dbexcpException
    {
        // The value written is the next id the page already holds, so the id does not change. It
        // is only passed through modifyNextPageId under a top action.
        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // transaction modifications redo and undo
        prev.modifyNextPageId(prev.getNextPageId());

        if (topActionStarted)
        {
            txn.endTopAction();
        }
    }

    /**
    * Takes a page out of its list and links it to itself.
    */
    public void splitPage(dpageDataPage page) throws dbexcpException
    {
        // remove it from the page on which it is at present
        removeAt(page);

        // After removeAt, the page still points at its old neighbours. Pointing both links at
        // itself makes it a one-page ring.
        page.prepareForModify();

        // page modifications redo and undo
        page.modifyPrevNextPageIds(page.getPageId(),
                                   page.getPageId()
                                  );
    }

    private static spmgrSpaceManager m_spmgr = null;

    /**
    * Gets SpaceManager instance.
    */
    public static spmgrSpaceManager getSpaceManager()
        throws dbexcpException
    {
        if (m_spmgr == null)
            m_spmgr = new spmgrSpaceManager();

        return m_spmgr;
    }

    /**
    * Gets the current transaction being used by the client
    *
    */
    private transxnBase getCurrentTxn()
    {
        return transxnManager.getTxnManager().getCurrentTransaction();
    }

    /**
    * Get transaction manager.
    */
    private transxnManager getTxnManager()
    {
        return transxnManager.getTxnManager();
    }

    /**
    * Allocate a free page.
    */
    public synchronized dpageDataPage allocatePage(cacheIPageFactory factory,
            int masterPageId,
            boolean isFixedPageId)
    throws dbexcpException
    {
        // Synchronized because allocation loads, uses and clears the shared m_FLHPage field.
        return allocatePageLocal(factory, masterPageId, isFixedPageId);
    }

    /**
     * Allocate a free page.
     */
    private dpageDataPage allocatePageLocal(cacheIPageFactory factory,
            int masterPageId,
            boolean isFixedPageId)
    throws dbexcpException
    {
        dpageDataPage pageToAllocate = null;
        int pageIdToAllocate;
        boolean localTxnStarted = false;
        transxnBase localTransaction = null;

        // This loads and holds the header. It is released and nulled at the end of this method on
        // every normal return.
        getFLHPageFor(masterPageId, isFixedPageId);
        if (isEmptyFreeList())
        {

            //
            // Allocate page from unallocatedPageId
            //
            pageIdToAllocate = getNextUnallocatedPageId();

            // An empty free list extends the file: the header's unallocated id is advanced and a
            // new page is created at the old value.
            pageToAllocate =
                (dpageDataPage)cacheManager.getCacheManager()
                .getNewPage(pageIdToAllocate, factory);

            spmgrLog spmgrlog = new spmgrLog();
            // The advance of the unallocated id is logged against the header page.
            spmgrlog.writeAllocatedPageIdLog(m_FLHPage, pageIdToAllocate);

        }
        else
        {
            localTransaction = getCurrentTxn();

            // set the top action
            localTransaction.setTopAction();
            localTxnStarted = true;

            //
            // Pick the page from the tail of the free pages list
            //
            pageIdToAllocate = removeFreeList();

            // A page taken from the free list is fetched as recycled rather than created new.
            pageToAllocate =
                (dpageDataPage)cacheManager.getCacheManager()
                .getRecycledPage(pageIdToAllocate, factory);
        }

        // signal intent to modify
        pageToAllocate.prepareForModify();

        //
        // Log the allocation, then initialise the page
        //
        if (localTxnStarted)
        {
            spmgrLog spmgrlog = new spmgrLog();
            // The log write comes before initialize, so the allocation is recorded before the
            // page's contents are reset.
            spmgrlog.writePageAllocateInEndTopActionLog(localTransaction,
                    pageToAllocate);
        }
        else
        {
            spmgrLog spmgrlog = new spmgrLog();
            spmgrlog.writePageAllocateLog(pageToAllocate);
        }

        pageToAllocate.initialize(pageIdToAllocate, pageIdToAllocate);

        m_FLHPage.releasePage();

        m_FLHPage = null;

        return pageToAllocate;
    }

    /**
     * Appends a page chain to the free list.
     */
    private void addFreeList(dpageDataPage first, dpageDataPage last)
    throws dbexcpException
    {
         cacheManager cacheMgr = cacheManager.getCacheManager();

         dpageDataPage flhd = m_FLHPage;
         int tailPageId = flhd.getPreviousPageId();

         // The header still links to itself, so the chain becomes the whole free list.
         if (flhd.getPageId() == tailPageId)
         {
             //
             // just the FreeListHeader Page is present
             //
             insertChainAfterHeader(flhd, first, last);
         }
         else
         {
             //
             // the FreeListTailPage is present.
             //
             dpageDataPage tailPage =
                 (dpageDataPage)cacheMgr
                 .getPage(tailPageId, m_DataPageFactory);

             insertChainAfterTail(flhd, tailPage, first, last);
             tailPage.releasePage();
         }
    }

    /**
     * Frees the page chain from first to last.
     */
    public synchronized void freePageChain(dpageDataPage first,
                                           dpageDataPage last)
        throws dbexcpException
    {

        // The header comes from the file that holds the chain's first page.
        getFLHPageFor(first);

        // remove the page chain from its original location
        removeAt(first, last);

        //
        // insert into the freePageIds list
        //
        addFreeList(first, last);

        // The shared header is released and cleared, as in freePage.
        m_FLHPage.releasePage();
        m_FLHPage = null;
    }

    /**
     * Links a page to a header that has no other pages.
     */
    private void insertAfterHeader(dpageDataPage flhd, dpageDataPage page)
        throws dbexcpException
    {
        // page modifications redo and undo
        flhd.prepareForModify();
        page.prepareForModify();

        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // change flhd's prevId + nextPageId
        flhd.modifyPrevNextPageIds(page.getPageId(), page.getPageId());

        // change page's next and prev
        page.modifyPrevNextPageIds(flhd.getPageId(), flhd.getPageId());

        if (topActionStarted)
        {
            txn.endTopAction();
        }
    }

    /**
     * Inserts the page defined by page after the page specified by prev in a list.
     *
     */
    private void insertAfterPage(dpageDataPage prev, dpageDataPage page)
        throws dbexcpException
    {
        // The page currently after prev is fetched here and released at the end. prev and page
        // stay owned by the caller.
        dpageDataPage next  =
            (dpageDataPage)cacheManager.getCacheManager()
            .getPage(prev.getNextPageId(), m_DataPageFactory);

        // Signal intent to modify
        prev.prepareForModify();
        page.prepareForModify();
        next.prepareForModify();

        // Add the pages
        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // prev modifications redo and undo
        prev.modifyNextPageId(page.getPageId());

        // page modifications redo and undo
        page.modifyPrevNextPageIds(prev.getPageId(), next.getPageId());

        // next modifications redo and undo
        next.modifyPreviousPageId(page.getPageId());

        if (topActionStarted)
        {
            txn.endTopAction();
        }

        next.releasePage();
    }

    /**
     * Inserts page before next in a list.
     */
    public void insertPageBefore(dpageDataPage next,
                                 dpageDataPage page)
        throws dbexcpException
    {
        dpageDataPage prev;

        int nextPageId  = next.getPageId();
        int pageId      = page.getPageId();
        int prevPageId  = next.getPreviousPageId();

        // The page before next is fetched and released here. next and page stay owned by the
        // caller.
        prev =
            (dpageDataPage)cacheManager.getCacheManager()
            .getPage(prevPageId, m_DataPageFactory);

        // Signal intent to modify
        next.prepareForModify();
        page.prepareForModify();
        prev.prepareForModify();

        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // transaction modifications redo and undo
        page.modifyPreviousPageId(prevPageId);

        page.modifyNextPageId(nextPageId);

        next.modifyPreviousPageId(pageId);

        prev.modifyNextPageId(pageId);

        if (topActionStarted)
        {
            txn.endTopAction();
        }

        prev.releasePage();

    }
    /**
     * Links the neighbours of the chain from first to last to each other.
     */
    private void removeAt(dpageDataPage first,
                          dpageDataPage last)
        throws dbexcpException
    {
        // Get the page cache manager
        cacheManager cacheMgr = cacheManager.getCacheManager();

        dpageDataPage prev;
        dpageDataPage next;

        int prevPageId = first.getPreviousPageId();
        int nextPageId = last.getNextPageId();

        // get the previous page
        prev =
            (dpageDataPage)cacheMgr.getPage(prevPageId,
                                            m_DataPageFactory);

        // get the next page
        next =
            (dpageDataPage)cacheMgr.getPage(nextPageId,
                                            m_DataPageFactory);

        // If first's previous is last, the chain is already a closed ring and nothing outside it
        // needs relinking.
        if( prevPageId != last.getPageId())
        {
            // One page outside the chain serves as both neighbours, so it is left linked to
            // itself.
            if ( prev == next )
            {
                //
                // Only one page on the list
                //
                removePage(prev);
            }
            else
            {
                removePage(prev, next);
            }
        }

        prev.releasePage();
        next.releasePage();
    }

    /**
     * Links prev and next directly to each other.
     */
    private  void removePage(dpageDataPage prev, dpageDataPage next)
        throws dbexcpException
    {
        // Signal intent to modify
        prev.prepareForModify();
        next.prepareForModify();

        // Remove the pages
        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // prev modifications redo and undo
        prev.modifyNextPageId(next.getPageId());

        // next modifications redo and undo
        next.modifyPreviousPageId(prev.getPageId());

        if (topActionStarted)
        {
            txn.endTopAction();
        }
    }

    /**
    * Takes the chain from begin to end out of its list and closes it
    * into a ring.
    */
    public void splitPageChain(dpageDataPage begin, dpageDataPage end)
    throws dbexcpException
    {
        // The neighbours outside the chain are fetched first, so the finally block can release
        // them on every path.
        dpageDataPage prev = getdPage(begin.getPreviousPageId());
        dpageDataPage next;


            next = getdPage(end.getNextPageId());


            try
            {
                // begin's previous being end means the chain is already closed into a ring. The
                // early return still releases prev and next.
                if (begin.getPreviousPageId() == end.getPageId())
                {
                    // List of pages "begin" to "end" is already split.
                    return;
                }

                // Signal intent to modify
                prev.prepareForModify();
                next.prepareForModify();
                begin.prepareForModify();
                end.prepareForModify();

                // Split pages
                transxnBase txn = getCurrentTxn();
                boolean topActionStarted = false;

                if (txn.getTopActionLSN() == null)
                {
                    topActionStarted = true;
                    txn.setTopAction();
                }

                // prev modifications redo and undo
                prev.modifyNextPageId(next.getPageId());

                // next modifications redo and undo
                next.modifyPreviousPageId(prev.getPageId());

                // begin modifications redo and undo
                begin.modifyPreviousPageId(end.getPageId());

                // end modifications redo and undo
                end.modifyNextPageId(begin.getPageId());

                if (topActionStarted)
                {
                    txn.endTopAction();
                }
            }
            finally
            {
                prev.releasePage();
                next.releasePage();
            }
    }

    /**
    * Allocates a page and inserts it after the given page.
    */
    public synchronized dpageDataPage allocatePage(dpageDataPage prev,
            cacheIPageFactory factory)
    throws dbexcpException
    {

        // The page is always allocated from the file that holds prev.
        dpageDataPage newPage = allocatePageLocal(factory, prev.getPageId(), true);

        //
        // insert into the list
        //
        if (prev.getPageId() == prev.getPreviousPageId())
        {
            // A prev that links to itself is alone. insertAfterHeader links the two pages without
            // fetching prev again as its own next.
            insertAfterHeader(prev, newPage);
        }
        else
        {
            insertAfterPage(prev, newPage);
        }

        return newPage;
    }

    /**
     * Appends a page after the tail of a header's list.
     */
    private void insertAfterTail(dpageDataPage flhd,
                                 dpageDataPage tail,
                                 dpageDataPage page)
        throws dbexcpException
    {
        // page modifications redo and undo
        flhd.prepareForModify();
        tail.prepareForModify();

        page.prepareForModify();

        // Example: with header H, tail T and new page P, the result is H.prev = P, T.next = P,
        // P.prev = T and P.next = H.
        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // change flhd's prev id
        flhd.modifyPreviousPageId(page.getPageId());

        // change oldTailPage next page id
        tail.modifyNextPageId(page.getPageId());

        // change page's next and prev
        page.modifyPrevNextPageIds(tail.getPageId(),
                                   flhd.getPageId()
                                  );

        if (topActionStarted)
        {
            txn.endTopAction();
        }
    }

    /**
     * Links a page chain to a header that has no other pages.
     */
    private void insertChainAfterHeader(dpageDataPage flhd,
                                        dpageDataPage first,
                                        dpageDataPage last)
        throws dbexcpException
    {
        // page modifications redo and undo
        flhd.prepareForModify();
        first.prepareForModify();
        last.prepareForModify();

        // Result: H.next = first, H.prev = last, first.prev = H, last.next = H. The pages between
        // first and last keep their links.
        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // change flhd's prevId + nextPageId
        flhd.modifyPrevNextPageIds(last.getPageId(),
                                   first.getPageId());

        // change first's prev
        first.modifyPreviousPageId(flhd.getPageId());

        // change last's next
        last.modifyNextPageId(flhd.getPageId());

        if (topActionStarted)
        {
            txn.endTopAction();
        }
    }

    /**
     * Appends a page chain after the tail of a header's list.
     */
    private void insertChainAfterTail(dpageDataPage flhd,
                                      dpageDataPage tail,
                                      dpageDataPage first,
                                      dpageDataPage last)
        throws dbexcpException
    {
        // page modifications redo and undo
        flhd.prepareForModify();
        tail.prepareForModify();

        first.prepareForModify();
        last.prepareForModify();

        // The chain goes between the old tail and the header: tail.next = first, first.prev =
        // tail, last.next = header, header.prev = last.
        transxnBase txn = getCurrentTxn();
        boolean topActionStarted = false;

        if (txn.getTopActionLSN() == null)
        {
            topActionStarted = true;
            txn.setTopAction();
        }

        // change flhd's prev id
        flhd.modifyPreviousPageId(last.getPageId());

        // first
        tail.modifyNextPageId(first.getPageId());

        // change first's prev
        first.modifyPreviousPageId(tail.getPageId());

        // last
        last.modifyNextPageId(flhd.getPageId());

        if (topActionStarted)
        {
            txn.endTopAction();
        }
    }

}
