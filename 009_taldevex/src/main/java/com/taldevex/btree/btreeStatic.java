package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrSpaceManager;

/**
 *
 * Utility methods for allocating and getting pages.
 */
public class btreeStatic {

	/**
	 * The factory passed to the cache decides which page class is built for a page id.
	 */
	public static btreePageFactory m_PageFactory = new btreePageFactory();
	public static btreeRootPageFactory m_RootPageFactory = new btreeRootPageFactory();
	public static btreeControlPageFactory m_ControlPageFactory = new btreeControlPageFactory();

	/**
	 * allocate a new control page
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public static btreeControlPage allocateControlPage(int pageSize) throws
			dbexcpException {
		return (btreeControlPage)getSpaceManager().allocatePage(
				m_ControlPageFactory, pageSize, false);
	}

	/**
	 * get a control page
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public static btreeControlPage getControlPage(int pageId) throws
			dbexcpException {
		return (btreeControlPage)cacheManager.getCacheManager().getPage(
				pageId, m_ControlPageFactory);
	}

	/**
	 * get a control page for modification
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public static btreeControlPage getControlPageForModify(int pageId) throws
			dbexcpException {
		// The page is returned prepared for modification. The caller still has to release it.
		btreeControlPage page = (btreeControlPage)cacheManager.getCacheManager().
				getPage(pageId, m_ControlPageFactory);
		page.prepareForModify();
		return page;
	}

	/**
	 * allocate a new page
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public static btreePage allocatePage(int pageSize) throws
			dbexcpException {
		return (btreePage)getSpaceManager().allocatePage(
				m_PageFactory, pageSize, false);
	}

	/**
	 * get a page
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public static btreePage getPage(int pageId) throws dbexcpException {
		return (btreePage)cacheManager.getCacheManager().
				getPage(pageId, m_PageFactory);
	}

	/**
	 * get a root page
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public static btreeRootPage getRootPage(int pageId) throws
			dbexcpException {
		// The root factory makes the cache build a btreeRootPage, whose split logic differs from
		// that of ordinary pages.
		return (btreeRootPage)cacheManager.getCacheManager().
				getPage(pageId, m_RootPageFactory);
	}

	/**
	 * get space manager
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	private static spmgrSpaceManager getSpaceManager() throws
			dbexcpException {
		return spmgrSpaceManager.getSpaceManager();
	}
}
