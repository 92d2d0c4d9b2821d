/*
 * Pairs a cached page with a WAL LSN; getPageId reads the id from the page's current header.
 */
package com.taldevex.cache;

import com.taldevex.wal.walLSN;

public class cacheDirtyObject {

	private cacheCorePage m_Page;
	private walLSN m_LSN;
	
	public int getPageId() {
		return m_Page.getPageId();
	}
	
	public cacheCorePage getPage() {
		return m_Page;
	}
	
	public walLSN getLSN() {
		return m_LSN;
	}
	
	public cacheDirtyObject(cacheCorePage page, walLSN LSN) {
	
		m_Page	= page;
		m_LSN	= LSN;
	}
}
