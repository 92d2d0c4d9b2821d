package com.taldevex.btree;

import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.sprel.sprelManager;
import com.taldevex.transxn.transxnBase;

/**
 * This class abstracts the B-Tree create and init operation
 */
public class btreeCreate implements cacheConstants
{
	/**
	 * Defaults to true; only the boolean constructor or includeData changes it.
	 */
	boolean                     m_IncludeData = true;  // remember if the trees going to include data or not
	/**
	 * This is 0 until create sets it to the control page id. drop uses it to find the tree.
	 */
	int                         m_PageId;              // object Id associated with this btree
	btreeControlPage            m_ControlPage = null;  // Control Page
    private static btreeRootPageFactory m_BtreeRootPageFactory =
            new btreeRootPageFactory();
	/**
	 * Returns the control page id of the tree
	 * @return int control pageid
	 */
	public int getPageId()
	{
		return m_PageId;
	}
	/**
	 * Constructor
	 */
	public btreeCreate()
	{
		m_PageId = 0;
	}
	/**
	 * Constructor
	 */
	public btreeCreate(int pageId)
	{
		m_PageId = pageId;
	}
	/**
	 * Constructor
	 * Remember if it needs to store data or not.
	 */
	public btreeCreate(boolean includeData)
	{
		m_IncludeData = includeData;
		m_PageId = 0;
	}
	/**
	 * Remember if this btree needs to get the rows or only pointers
	 */
	public void includeData(boolean includeData)
	{
		m_IncludeData = includeData;
	}
	/**
	 * Pages are freed through the control page's chain, so the control page is fetched first and
	 * released afterwards. The sprel entry is removed last.
	 */
	public void drop()
		 throws dbexcpException
	{
		// ok, we'll deallocate pages.
		btreeControlPage cp = btreeStatic.getControlPage(m_PageId);

		cp.deferFreePageChain();

		cp.releasePage();

		sprelManager sprel = sprelManager.getSprelManager();

		sprel.deleteEntry(m_PageId); // This, of course, should be the very last thing!
	}
	/**
	 * creates a btree with one column. It allocates a control page and root page
	 * and initializes them.
	 */
	public void create() throws dbexcpException
	{
		// One column with index type 0.
		create (1, 0) ;
	}

	/**
	 * creates a btree. It allocates a control page and root page
	 * and initializes them.
	 * @param noOfColumns number of columns of a new tree
	 * @param indexType kind of control page
	 */
	public void create(int noOfColumns, int indexType)
		 throws dbexcpException
	{
                // Allocation runs inside a top action of the current session's transaction.
                transxnBase transx = sessionManager.getSessionManager().getCurrentSession().getCurrentTransaction();
		// put the top action marker.
		transx.setTopAction();
		// allocate the control page which is the first page
		m_ControlPage = btreeStatic.allocateControlPage(indexType);

		// allocate a root page and set its control page id

		btreeRootPage rootPage = (btreeRootPage)m_ControlPage.allocatePage(m_BtreeRootPageFactory);

		// The end of the top action is logged after both pages are allocated and before either
		// page's contents are initialized.
		btreeLog log = new btreeLog();
		// And, write the end top action logging here.
		log.writeBtreeCreateInEndTopActionLog(transx, m_ControlPage);

		// The tree is identified by its control page id, which the root page and drop both use.
		m_PageId = m_ControlPage.getPageId();

		// The page must be prepared for modification before initialize resets its header.
		m_ControlPage.prepareForModify();

		// now initialize the control page
		m_ControlPage.initialize ();

		// Resizing comes after initialize, which leaves one-column arrays. Resizing zeroes them,
		// and the loop then sets SF 1 for every column, so 3 columns give SF {1,1,1}.
		m_ControlPage.setSFColCount (noOfColumns);
		// set the default distribution factor of the columns
        for(int localSFCount = 0;localSFCount < noOfColumns; localSFCount++)
        	m_ControlPage.setSF(1, localSFCount);
		// now do incUpdPageCount for the tree.
		m_ControlPage.incUpdPageCount(1,1 );
		// now do one incIndexLevel, this must be done in the control
		// page after creating a root page
		m_ControlPage.incIndexLevel();

		// Same pattern: resize, then type 0 for every column.
		m_ControlPage.setTypeColCount(noOfColumns);
        for(int LocalTypeCount = 0; LocalTypeCount < noOfColumns; LocalTypeCount++)
            m_ControlPage.setType(0, LocalTypeCount);

        // Same pattern: resize, then sort type 1 for every column. 3 columns give {1,1,1}, with
        // pages=1, leafPages=1 and indexLevel=1.
        m_ControlPage.setSortTypeColCount(noOfColumns);
        for(int LocalSortTypeCount = 0; LocalSortTypeCount < noOfColumns; LocalSortTypeCount++)
               m_ControlPage.setSortType(1, LocalSortTypeCount);

		// It's time to finish part of this dirty page !
		m_ControlPage.releasePage();

		// The root page is modified only after the control page has been released.
		rootPage.prepareForModify();

		// now save the control page id in the root page
		rootPage.initialize ();
		// The root page points back to the control page.
		rootPage.setControlPageId (m_PageId);
		rootPage.setIncludeDataFlag (m_IncludeData);

		// The header log is written after all root fields are set, so it records their final
		// values.
		new btreeLog().writeBtreeHdrLog(rootPage);

		// now unhold
		rootPage.releasePage ();
	}
	public btreeControlPage getControlPage() {
            // Null unless create has run on this object.
            return m_ControlPage;
        }
}
