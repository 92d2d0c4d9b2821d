package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 *
 * Class to create a btree from given leaf level key list. It assumes that
 * the key list is in the sorted order
 */
public class btreeSortedCreate implements dbexcpConstants {

	/**
	 * statistics gathered while building the tree
	 */
	private class stat {
		/**
		 * A single stat object is shared by every level's instance, so these counts cover the
		 * whole tree.
		 */
		int im_PageCount; //total number of pages in the tree
		int im_LeafPageCount; //total number of leaf pages in the tree
		int im_Level; // number of levels in the tree
		int im_ControlPageId; //control page id

		/**
		 * constructor for stat
		 */
		private stat() {
			im_PageCount = 0;
			im_LeafPageCount = 0;
			im_Level = 0;
			im_ControlPageId = 0;
		}
	}

	private btreePage m_FirstPage; // first operating page
    private btreeSortedCreate m_NextLevel = null; // next level object
	private btreePage m_Page = null; // current page being operated on
	private int m_RootPageId; // root pageid
	private btreeControlPage m_ControlPage; // control page
	private stat m_Stat = null; // statistics
	private btreeKey m_FirstKey = null; // first key
	private int m_Position; // current position on the page
	private int m_PageSize;

	/**
	 * method to get associated control page id
	 *
	 * @return associated control page id
	 */
	public int getControlPageId() {
		return m_Stat.im_ControlPageId;
	}

	/**
	 * method to get root page id
	 *
	 * @return root page id
	 */
	public int getRootPageId() {
		return m_RootPageId;
	}

	/**
	 * method to add propagated key into next level
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	private void addPropagatedKey() throws dbexcpException {

		// add propagate key
		btreeKey key = m_Page.getPropagatedKey();
		// Keys pushed up to higher levels take the complemented flags of this level's first key.
		m_FirstKey.copyComplimentedFlags(key);
		if (m_NextLevel == null) {
			// The next level is created lazily when the first page of this level fills. Its first
			// page is placed before this level's first page.
			m_NextLevel = new btreeSortedCreate(m_FirstPage, m_Stat, m_PageSize);
		}
		m_NextLevel.addKey(key);
	}

	/**
	 * end creation of a sorted tree
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void endSortedKeyCreate() throws dbexcpException {

		// if there is a next level
		if (m_NextLevel != null) {
			// The last page of a level never overflowed, so its key has not been propagated yet.
			// It is pushed up here.
			addPropagatedKey();
		}

		// make this page last page
		m_Page.convertToEndPage();

		// add to control page
		if (m_NextLevel == null) {
			// Only the topmost level's instance writes the gathered statistics into the control
			// page. It ends last, after every level below has pushed its last key up.
			m_ControlPage = btreeStatic.getControlPage(m_Stat.im_ControlPageId);
			m_ControlPage.prepareForModify();
			m_ControlPage.setPage(m_Stat.im_PageCount);
			m_ControlPage.setLeafPage(m_Stat.im_LeafPageCount);
			m_ControlPage.setIndexlevel(m_Stat.im_Level);
			m_ControlPage.releasePage();
		}

		// The topmost level holds one page, because a second page would have created a further
		// level. That page becomes the root and gets type 6.
		if (m_NextLevel == null) {
			m_Page.setRootPageFlag(true); // this page is a root page
			m_Page.putType((byte) 6);
			m_RootPageId = m_Page.getPageId();
		} else {

			// call end key create on next level
			m_NextLevel.endSortedKeyCreate();
			m_RootPageId = m_NextLevel.getRootPageId();
		}
		m_Page.releasePage();
		// The first page stays held for the whole build. It is released here only when it is a
		// different object from m_Page, so it is not released twice.
		if (m_Page != m_FirstPage) {
			m_FirstPage.releasePage();
		}

		// write all buffers and checkpoint
		cacheManager.getCacheManager().writeAllBuffersAndCheckpoint();
	}

	/**
	 * create an instance of this object
	 *
	 * @param pageSize size of the page to be created
	 * @param includeData include data indicator for the leaf pages
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public btreeSortedCreate(int pageSize, boolean includeData) throws
			dbexcpException {

		// page size
		m_PageSize = pageSize;

		// create statistics information
		m_Stat = new stat();

		// create and put in dirty page list
		m_ControlPage = btreeStatic.allocateControlPage(m_PageSize);
		m_ControlPage.prepareForModify();
		m_ControlPage.initialize();
		m_Stat.im_ControlPageId = m_ControlPage.getPageId();

		// create and put it in dirty page list
		m_Page = m_FirstPage = btreeStatic.allocatePage(pageSize);
		m_Page.prepareForModify();
		m_Page.initialize();
		// The control page is linked in ahead of the first leaf page.
		m_ControlPage.insertPageBefore(m_Page);
		m_ControlPage.releasePage();

		// initialize pointers
		m_Page.setIncludeDataFlag(includeData);
		m_Page.setRootPageFlag(false);
		m_Page.setLeafPageFlag(true);
		m_Page.setEndPageFlag(false);
		m_Page.setControlPageId(m_Stat.im_ControlPageId);

		// increment statistics
		m_Stat.im_PageCount++; // page count
		m_Stat.im_LeafPageCount++; // leaf page count
		// The leaf level counts as level 1. Each next-level constructor adds one more.
		m_Stat.im_Level++; // level count
	}

	/**
	 * method to get control page for the tree
	 *
	 * @return control page object
	 */
	public btreeControlPage getControlPage() throws dbexcpException {
		return btreeStatic.getControlPage(m_Stat.im_ControlPageId);
	}

	/**
	 * method to add a key
	 *
	 * @param insertKey key to be inserted
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void addKey(btreeKey insertKey) throws dbexcpException {

		// The first key is recorded once per level. Later pages of the same level reuse its flags.
		if (m_FirstKey == null) {
			m_FirstKey = insertKey; // first key on the page
			m_Position = 0; // insert position
		}

		// try to insert key in this page
		if (m_Page.optionalInsert(insertKey, m_Position, null) == true) {
			m_Position++;
			return;
		}

		// propagate key to next level
		m_Position = 0; // insert position
		// The full page's key is propagated before the page is replaced, so the next level
		// receives keys in sorted order.
		addPropagatedKey();

		// allocate new page and this page is its left sibling
		btreePage newPage = m_Page.clonePage(m_Page, btreeStatic.m_PageFactory);

		// insert key into new page
		if (newPage.optionalInsert(insertKey, m_Position, null) == false) {
			// The key does not fit even on an empty page, so the build stops with error 81000.
			throw (new dbexcpException(81000));
		}
		// The first page of a level is not released here because the next level links its own page
		// before it and releases it at the end.
		if (m_Page != m_FirstPage) {
			m_Page.releasePage();
		}
		m_Page = newPage;
		m_Position++;

		// increment page count
		m_Stat.im_PageCount++;
		if (m_Page.getLeafPageFlag() == true) {
			m_Stat.im_LeafPageCount++;
		}
	}

	/**
	 * constructor
	 *
	 * @param insertPage page to be a leftmost on the tree
	 * @param stat statistics information
	 * @param pageSize size of the page to be created
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public btreeSortedCreate(btreePage insertPage, stat stat, int pageSize) throws
			dbexcpException {

		m_Stat = stat;

		// page size
		m_PageSize = pageSize;

		// create and put it in dirty page list
		m_Page = m_FirstPage = btreeStatic.allocatePage(pageSize);
		m_Page.prepareForModify();
		m_Page.initialize();

		// add page before
		m_Page.insertPageBefore(insertPage);
		m_Page.setIncludeDataFlag(insertPage.getIncludeDataFlag());
		m_Page.setRootPageFlag(false);
		m_Page.setLeafPageFlag(false);
		m_Page.setEndPageFlag(false);
		m_Page.setControlPageId(insertPage.getControlPageId());

		// increment statistics
		m_Stat.im_PageCount++; // page count
		m_Stat.im_Level++; // level count
	}
}
