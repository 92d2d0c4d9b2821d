/*
 * Manages one B-tree index page laid out inside a cached data page: a header, an array of key
 * offsets kept in key order, and a key area holding the key bytes, all inside m_IndexArea.
 * Searches use binary search over the offsets, and inserts and deletes descend from the root by
 * latch coupling: each child is latched before its parent's latch is dropped. Any detected
 * concurrent change throws btreeException, which the public insert and delete catch and then retry
 * from the top. Splits, emptied pages and propagated separator keys are handled here under the
 * tree latch and a btreeTopAction, with every change written to btreeLog and redo, undo and
 * recovery entry points kept alongside. Registered enumerations are notified of every key shift
 * through adjustPositions.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.lock.lockKey;
import com.taldevex.lock.lockManager;
import com.taldevex.session.sessionManager;
import com.taldevex.sprel.sprelManager;
import com.taldevex.syscat.syscatIntSpaceRel;
import com.taldevex.table.tableRowPointer;
import com.taldevex.table.tableStatic;
import com.taldevex.trace.traceOut;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class btreePage extends dpageDataPage implements dbgaIDefaults {

	/**
	 * Indexes into the four-element vector built by lockNextKey: 0 is the locked key buffer, 1 the
	 * lock mode, 2 the next key and 3 the previous key.
	 */
	private static final int M_NEXTKEY = 2;
	private static final int M_PREVKEY = 3;

	/**
	 * Byte range of the page holding the header at offset 0, then the offset array, then the key
	 * area; m_Offsets and m_KeyArea are views over it and must be rebuilt whenever it is replaced
	 * or resynchronized.
	 */
	private bufferRange m_IndexArea = null;
	private btreeKeyArea m_KeyArea = null;
	private btreeOffsets m_Offsets = null;
	/**
	 * Set only on in-memory scratch pages built by generateDummy; insertHere then skips
	 * prepareForModify because such a page is not backed by the cache.
	 */
	private boolean m_Dummy = false;
	/**
	 * Open enumerations positioned on this page, keyed by themselves, so adding the same
	 * enumeration twice keeps one entry.
	 */
	private Hashtable m_Enumerations = null;
	private btreeKey m_CurDelKey = null;
	private btreePage m_ParentPage = null;
	private int m_TableControlPageId = 0;
	/**
	 * Caches the media test so isOldMedia asks the cache manager only once per page object.
	 */
	private boolean m_MediaTested = false;
	private boolean m_oldMedia = false;
	/**
	 * Both flags start true, so getKey, insert and delete consult the control page until a caller
	 * clears them.
	 */
	private boolean m_HasUnicodeFields = true;
	private boolean m_HasDescFields = true;
	/**
	 * Counts splits of this page object; pageSplit and incSplitCount both increment it.
	 */
	private int m_SplitCount = 0;
	
	protected btreePageHdr m_Header = null;
	
	// Split point and new page id, visible to enumerations while keys are moved
	protected int m_PageSplitPoint = -1;
	protected int m_SplitedNewPageId = -1;

	public int getBufferSize() {
		return m_IndexArea.getLength();
	}
	
	public int getControlPageId() {
		return m_Header.getControlPageId();
	}

	public int getFreeSpaceAvailable() throws dbexcpException {
		return m_KeyArea.getFreeSpaceAvailableBtree();
	}

	public int getNumberOfKeys() {
		return m_Header.getNumberOfKeys();
	}
	
	int getSplitCount() {
		return m_SplitCount;
	}

	private void checkIntegrity() throws dbexcpException {
		// The check runs only for page id 22; every other page returns at once.
		if(getPageId() != 22) return;

		// The key area must fill exactly what is left after the header and the offset array; any
		// other length means the views no longer match the buffer.
		if(m_KeyArea.getLength() != m_IndexArea.getLength() - m_Offsets.getLength() - btreePageHdr.sizeOf()) {
			String strErr = "index area mismatch: index area=" + m_IndexArea.getLength() + 
							" key area=" + m_KeyArea.getLength() + " offsets=" + m_Offsets.getLength() +
							" header=" + btreePageHdr.sizeOf();
							
			sessionManager sman = sessionManager.getSessionManager();
			sman.printErrorInfo(strErr);
			throw new dbexcpException(25033, strErr);	
		}
		for( int jj = 0; jj < getNumberOfKeys(); jj++) {
			// Each stored key is checked against the storage size its own decoded form reports.
			m_KeyArea.checkForValidKey(m_Offsets.getOffset(jj), locateKey(jj).getStorageSize());
			locateKey(jj);
		}
	}

	void convertToEndPage() throws dbexcpException {
		// Marks the page as the rightmost of its level; on an inner page the last separator is
		// also rewritten as the highest key, so every key to the right of the old last separator
		// still routes to its child.
		prepareForModify();
		setEndPageFlag(true);
		if(!getLeafPageFlag()) {
			int nKeys = getNumberOfKeys();
			btreeKey lastKey = locateKey(nKeys-1);
			lastKey.extractKey();
			// The key is extracted before deletion so its bytes survive the freeing of its slot,
			// then reinserted at the same position in its highest-key form.
			deleteKey(nKeys-1);
			lastKey.convertToHighestKey();
			try {
				insertHere(lastKey, nKeys-1, null, null);
			}
			catch(btreeException be) {
				System.out.println("ConvertToEnd : Should not occur " + be);
			}
		}
	}
	
	private void derivePageInformation() throws dbexcpException {

		// Offsets are built only once per buffer; synchronizeThisDataBlock(0) sets both views to
		// null to force a rebuild after the buffer changes.
		if(m_Offsets == null) {
			m_Offsets = new btreeOffsets(m_IndexArea, btreePageHdr.sizeOf(),
										 getNumberOfKeys());
		}

		if(m_KeyArea == null) {
			// The key area is a duplicate of the index area advanced past the header and the
			// current offset array, so its start depends on the key count read from the header at
			// this moment.
			m_KeyArea = (btreeKeyArea)m_IndexArea.duplicate(new btreeKeyAreaFactory());
			m_KeyArea.seekRelative(btreePageHdr.sizeOf() + m_Offsets.getLength());
		}
	}

    void getInstantTreeLatch() throws dbexcpException {
		// Waits until the control page's reorganization latch can be taken in mode 1, then gives
		// it up at once, so the call only blocks while a conflicting holder exists.
		btreeControlPage cp =  btreeStatic.getControlPage(getControlPageId());
		cp.getReorgLatchObj().getLatch((byte)1);
		cp.getReorgLatchObj().releaseLatch();
		cp.releasePage();
        return;
    }
    
    //Get tree latch in X lock mode
    void getTreeLatch() throws dbexcpException, btreeException    {
		// The control page is not released here; releaseTreeLatch releases it twice, once for this
		// fetch and once for its own.
		btreeControlPage cp = btreeStatic.getControlPage(getControlPageId());
		cp.getReorgLatchObj().getLatch((byte)2);
		return ;
    }
	void incSplitCount() {
		m_SplitCount++;
	}

	protected void initialize() throws dbexcpException {
		prepareForModify();
		m_Header.initialize();
		derivePageInformation();
		m_KeyArea.initialize();
	}

	void locateHeader() throws dbexcpException {
		m_Header =  new btreePageHdr(m_IndexArea);
	}

	public void redoInitialize() throws dbexcpException {
		initialize();
	}

   void releaseTreeLatch() throws dbexcpException	{
	   releaseTreeLatch(null);
    }	

	public boolean getEndPageFlag() {
		return m_Header.getEndPageFlag();
	}
    
	public boolean getHasDescFields() {
		return m_HasDescFields;
	}

	public boolean getHasUnicodeFields() {
		return m_HasUnicodeFields;
	}

	public boolean getIncludeDataFlag() {
		return m_Header.getIncludeDataFlag();
	}
    
	public boolean getLeafPageFlag() {
		return m_Header.getLeafPageFlag();
	}
    
	public boolean getRootPageFlag() {
		return m_Header.getRootPageFlag();
	}
    
	public boolean getTreeModFlag() {
		return m_Header.getTreeModFlag();
	}
    
	private boolean isOldMedia() {
		if(m_MediaTested == false) {
			// A page counts as old media exactly when the cache manager reports it is not new
			// media; the result steers every key comparison.
			m_oldMedia = (getCacheManager().isNewMedia() == false) ? true : false;
			m_MediaTested = true;
		}
		return m_oldMedia;
	}
	
	boolean tryGetInstantTreeLatch() throws dbexcpException {
		boolean g_latch = false;
		// The finally block releases the control page whether or not the latch attempt succeeds or
		// throws.
		btreeControlPage cp =  btreeStatic.getControlPage(getControlPageId());
		try
		{
			//Get the tree latch and release it at once; it is not held.
			if(cp.getReorgLatchObj().tryGetLatch((byte)1) == true) {
				cp.getReorgLatchObj().releaseLatch();
				g_latch = true;
			}
		}finally
		{
			cp.releasePage();
		}
		return g_latch;		
	}

	public int getChildPageId(int iKeyNumber) throws dbexcpException {
		return locateKey(iKeyNumber).getPageId();
	}

	private int getKeyStorageSize(int iKeyNumber) throws dbexcpException {
		return m_KeyArea.getKeyStorageSize(m_Offsets.getOffset(iKeyNumber));
	}

	public btreePage(int iPageNumber) throws dbexcpException {
		super(iPageNumber);
		// Reads the parent's usable range through super, so the null-returning override below has
		// no effect on the buffer used here.
		m_IndexArea = super.getUsableRange();
		locateHeader();
	}
		
	public void setControlPageId(int iPageId) {
		m_Header.putControlPageId(iPageId);
	}

	public void synchronizeDataBlock(int iBlock) throws dbexcpException {
		super.synchronizeDataBlock(iBlock);
		synchronizeThisDataBlock(iBlock);
	}
	
	private void synchronizeThisDataBlock(int iBlock) throws dbexcpException {
		m_Header.synchronizeDataBlock(iBlock);
		// Block 0 means the whole page image was replaced, so both views are rebuilt from the
		// header's key count; block 1 writes the in-memory offset array back into the buffer.
		switch(iBlock) {
			case 0:
				m_Offsets = null;
				m_KeyArea = null;
				derivePageInformation();
				// Rebuilding the page also clears its tree-modified flag, which reorganize relies
				// on because it ends with a block 0 resynchronization.
				setTreeModFlag(false);
				break;
			case 1:
				m_Offsets.put();
				break;
		}
	}
	public btreePage(int iPageNumber, boolean bCreate) 
		throws dbexcpException
	{
		super(iPageNumber, bCreate);
	}

	public void undoNewPageSplit(
		int iPageId, boolean isLeaf, boolean isIncludeData, boolean isEndPage)
		throws dbexcpException
	{
		// Undo of a new-page split: every key of this page is appended after the keys already on
		// the page named by iPageId, and the three flags are restored on that page first.
		btreePage newRight = btreeStatic.getPage(iPageId);
		newRight.setLeafPageFlag(isLeaf);
		newRight.setIncludeDataFlag(isIncludeData);
		newRight.setEndPageFlag(isEndPage);

		int nLeftStart = 0;
		int nLeftEnd = getNumberOfKeys();
		int nRightStart = newRight.getNumberOfKeys();
		
		//Move all keys of this page behind the keys of the other page.
		for( int r = 0; r < nLeftEnd; r++) {
			// The source index stays 0 because each moveKey deletes key 0 and shifts the rest
			// down; with 3 keys here and 2 on the right page, they land at positions 2, 3 and 4.
			moveKey(nLeftStart, nRightStart+r, newRight, null);
		}

		//Write the compensation log
		btreeLog bl = new btreeLog();
		bl.writePageSplitNPClrLog(newRight, this, nLeftEnd, nRightStart);
		newRight.releasePage();
	}

	public void setEndPageFlag(boolean iEndPageFlag) {
		m_Header.putEndPageFlag(iEndPageFlag);
	}

	public void setHasDescFields(boolean hasDescFields) {
		m_HasDescFields = hasDescFields;
	}

	public void setHasUnicodeFields(boolean hasUnicodeFields) {
		m_HasUnicodeFields = hasUnicodeFields;
	}

	public void setIncludeDataFlag(boolean iIncludeDataFlag) {
		m_Header.putIncludeDataFlag(iIncludeDataFlag);
	}
    
	public void setLeafPageFlag(boolean iLeafPageFlag) {
		m_Header.putLeafPageFlag(iLeafPageFlag);
	}
    
	public void setRootPageFlag(boolean iRootPageFlag) {
		m_Header.putRootPageFlag(iRootPageFlag);
	}
    
	public void setTreeModFlag(boolean iTreeModFlag) {
		m_Header.putTreeModFlag(iTreeModFlag);
	}
    
	public synchronized void addEnumeration(btreeEnum be) {
        
		if(m_Enumerations == null) 
			m_Enumerations = new Hashtable(); 
		m_Enumerations.put(be, be);

	}
    
	public synchronized void removeEnumeration(btreeEnum be) {
        
		if(m_Enumerations != null)
			m_Enumerations.remove(be);
	}
	
	protected btreeKey getPropagatedKey() throws dbexcpException {
        btreeKey bk = lastKey();
		// Returns the last key tagged with this page's id; pageSplit later retags it with the new
		// page's id.
		bk.setPageId(getPageId());
		return bk;
    }

	protected btreeKey lastKey() throws dbexcpException {
		return locateKey(getNumberOfKeys()-1);
	}
    
    //Delete a particular key from this page and return the deleted key
    private btreeKey deleteKey(int iKeyNumber) throws dbexcpException {
        
    	// The key is extracted through getKey before its storage is freed, so the returned copy
    	// stays valid after the slot is reused.
    	btreeKey bk = getKey(iKeyNumber);
    	short sOffset = m_Offsets.getOffset(iKeyNumber);
        m_Offsets.delete(iKeyNumber);
    	m_KeyArea.freeKey(sOffset);
	    m_Header.putNumberOfKeys((short)(getNumberOfKeys()-1));
		// A null key tells each enumeration that a key was removed at iKeyNumber rather than
		// inserted.
		adjustPositions(iKeyNumber, null, null);
    	return bk;
    	
    }

	public btreeKey getKey(int iKeyNumber) throws dbexcpException {
	
		btreeKey bk = locateKey(iKeyNumber);
		
		// Copies the key bytes out of the page; the Unicode and descending adjustments below need
		// the control page, which is fetched and released within this call.
		bk.extractKey();

		if(m_HasUnicodeFields ||
			m_HasDescFields ) {
		
			btreeControlPage cp = btreeStatic.getControlPage(getControlPageId());
			//Localize the key and apply descending fields using the control page.

			if(m_HasUnicodeFields) {
				bk.localizeKey(cp);
			}
			if(m_HasDescFields)
				bk.setDescending(cp);
			cp.releasePage();
		}
		return bk;	
	}

	private btreeKey locateKey(int iKeyNumber) throws dbexcpException {
		// Data is decoded only on leaf pages that include data, and a child page id only on inner
		// pages; the returned key still points into the page buffer.
		return m_KeyArea.locateKey(m_Offsets.getOffset(iKeyNumber), 
								   getIncludeDataFlag() && getLeafPageFlag(),
								   getLeafPageFlag() == false );
	}

	//Perform the verification step in delete
	private boolean verifyDeleteKey(int nPos, btreeKey bkExpected, boolean bExactMatchOnly ) 
		throws dbexcpException
	{
		int nKeys = getNumberOfKeys();
		// An empty page or a position past the last key, for example position 4 on a 4-key page,
		// can never match.
		if(nKeys == 0 || nKeys <= nPos ) {
			return false;
		}

		int iCmpReturn = bkExpected.compareTo(getKey(nPos), isOldMedia());
		
		if(iCmpReturn != 0){
			if(bExactMatchOnly) //undo or recovery case
				return false;
			// Outside exact mode, a nonzero result counts as a match while its magnitude is at
			// most the key size plus one; for a 3-field key, results of -4 through 4 pass.
			if(Math.abs(iCmpReturn) > bkExpected.size() + 1 )
				return false;
		}

		return true;
	}

	//Finds the key in the index page and returns its position, or the insert position if not found
	public int getKeyPosition(btreeKey bkKey) throws dbexcpException {
		return getKeyPosition(bkKey, false, false);
	}

	private void reorganize(btreeKey bkKey) throws dbexcpException {
		// Copies every key in order into a scratch page of the same size, so space freed by
		// deleted keys becomes one usable block again.
		btreePage tp = new btreePage(getPageId(), true);
		tp.generateDummy(this);
		for(int r = 0; r < getNumberOfKeys(); r++)
			copyKey(r, r, tp, bkKey);
		tp.synchronizeThisDataBlock(1);
		// The scratch page's offsets are written into its buffer first, then the whole buffer
		// overwrites this page and block 0 resynchronization rebuilds the views.
		tp.copyNewIndexArea(m_IndexArea);
		synchronizeThisDataBlock(0);
	}

	public void validateKeySize( btreeKey bk)
	throws dbexcpException
	{
		// A key plus its offset entry must fit into the whole key area of an empty page, otherwise
		// no split could ever make room for it.
		if(bk.getStorageSize() + btreeOffsets.sizeOfEntry() > m_KeyArea.getLength()) {
			String[] doS = { "", "", "" };
            throw new dbexcpException(10059, doS);
		}
	}
	//If isLastMatch is true, then it returns the position in the index page of last position of key, if it is found
	//else it returns the position of key it has equal or higher key
	
	public int getKeyPosition(btreeKey bkKey, boolean isFirstMatch, boolean isLastMatch)
		 throws dbexcpException
   {
	
		// Binary search over [nLow, nHigh); in the default mode it returns the first position
		// whose comparison result is zero or negative, or the key count when every result is
		// positive.
		int nLow = 0;
		int nHigh = getNumberOfKeys();
		int nFound = 0;

		int jj;

		btreeKey bkCurKey = new btreeKey();
		btreeKeyField bkf = null;
		if(nLow < nHigh)
			bkf = m_KeyArea.getKey(m_Offsets.getOffset(0));

		while(nLow < nHigh)  {
			jj = (nLow + nHigh)/2;
			locateKey(jj, bkCurKey, bkf);
			
			int nCompResult = bkKey.compareTo(bkCurKey, isOldMedia());
			if(isLastMatch || isFirstMatch )
			{
				// In first or last match mode a result of 0 or of -(size+1) counts as a match and
				// the search keeps moving right; with results [+,0,0,-] nLow ends at 3, and last
				// match mode steps back to 2.
				if( nCompResult == -(bkKey.size() + 1) || nCompResult == 0)
				{
					nLow = jj + 1;
					nFound = 1;
				}
				else if(nCompResult <= 0)
					nHigh = jj;
				else
					nLow = jj + 1;
			}else
			{
				if(nCompResult <= 0)
					nHigh = jj;
				else
					nLow = jj + 1;
			}
		}
		// Clears the reused probe key so it holds no leftover view of the page buffer.
		bkCurKey.getKeyVector().reset();
		if(isLastMatch && nFound == 1)
			--nLow;
		return nLow;		
	}
   
	// Called by the redo page split log record
	void redoOldPageSplit(short nFirstItem, short nItems, btreeLog bml)
		throws dbexcpException
	{
		prepareForModify();
		// Each delete at the same index shifts the later keys down, so nFirstItem 3 with nItems 2
		// removes the original keys 3 and 4.
		for(int r = 0; r < (int)nItems; r++)
			deleteKey(nFirstItem); 

		modifyLSN(bml.getLSN());
		releasePage();
    }

	public btreePage getPreviousPageToEndPage()
	throws dbexcpException,btreeException
	{
		// Returns the previous leaf latched in mode 1 after this page has been unlatched and
		// released, or null without releasing this page when the previous page is not a leaf.
		btreePage btPrevLeafOfLeaf = btreeStatic.getPage(getPreviousPageId());
		if(btPrevLeafOfLeaf.getLeafPageFlag())
		{
			if(!btPrevLeafOfLeaf.tryGetLatch((byte)1)) {
				walLSN wSaveLSN = getLSN();
				releaseLatch();
				btPrevLeafOfLeaf.getLatch((byte)1);
				getLatch((byte)1);
				// The latch on this page was given up while waiting, so a changed LSN means the
				// page may have been split or merged and the caller must restart.
				if(wSaveLSN.compareTo(getLSN())!=0)
				{
					btPrevLeafOfLeaf.releaseLatchAndPage();
					btPrevLeafOfLeaf = null;
					releaseLatch();
					throw new btreeException();
				}
			}
			releaseLatchAndPage();
		}
		else
		{
			btPrevLeafOfLeaf = null;
		}
		return btPrevLeafOfLeaf;
	}
	
    private btreePage getChildPage(int iKeyNumber) throws dbexcpException {
    	return btreeStatic.getPage(getChildPageId(iKeyNumber));
    }
    
    public void generateDummy(btreePage tp) throws dbexcpException {
		// Builds a page-sized scratch buffer with a fresh header that copies the source's flags
		// and control page id, for use by reorganize.
		m_IndexArea = new bufferRange(new byte[tp.getBufferSize()]);
		locateHeader();
		m_Header.initialize();
		setLeafPageFlag(tp.getLeafPageFlag());
		setRootPageFlag(tp.getRootPageFlag());
		setIncludeDataFlag(tp.getIncludeDataFlag());
		setEndPageFlag(tp.getEndPageFlag());
		setControlPageId(tp.getControlPageId());
		m_Dummy = true;
		derivePageInformation();
		m_KeyArea.initialize();
    }
    
    private boolean verifyTreeModified(btreePage tp) throws dbexcpException {
    	// A set tree-modified flag means a structural change may be under way; both latches are
    	// dropped and the caller restarts.
    	if(getTreeModFlag()) {
    		// If the tree latch is free at once, no split or merge is in progress, so the stale
    		// flag is cleared before the latches are dropped.
    		if(tryGetInstantTreeLatch()) {
    			setTreeModFlag(false);
   				releaseLatch();
   				if(tp != null)
   					tp.releaseLatch();
   			}
    		else
    		{
    			releaseLatch();		
				if(tp != null)
    				tp.releaseLatch();
				// Otherwise the call blocks until the structural change finishes, so the restart
				// does not spin.
				getInstantTreeLatch();
    		}
    		// True in both branches, and in both the page and parent latches are already released.
    		return true;
    	}
    	return false;
        
    }
    
	public void latchThisAndReleaseParent(btreePage tp, boolean bUpdate )
		throws dbexcpException, btreeException
    {
        // Only an updating descent latches a leaf in mode 2, the exclusive mode; inner pages and
        // read descents use mode 1.
        int iLatchMode = 1;

        if(bUpdate) 
            iLatchMode = getLeafPageFlag() ? 2 : 1;

        getLatch((byte)iLatchMode);
        if(verifyTreeModified(tp))
            throw new btreeException();
        if(tp != null) {
            // The parent is released only after this page is latched and checked, keeping each
            // step of the descent coupled.
            tp.releaseLatch();
        }
    }

	protected bufferRange getUsableRange() {
		return null;
	}
		
	public bufferRange getData(int nKey) throws dbexcpException
	{
		return locateKey(nKey).getData();
	}

	private int getRowLock(
		int iPageId, bufferRange brBookMark,  boolean reserve)
		throws dbexcpException
	{
		// Row locks are always requested in mode 5 for the current transaction; reserve true makes
		// the call wait for the lock.
		return tableStatic.getRowLock(getCurrentTransaction(), 
									iPageId, brBookMark,
									(byte) 5, reserve);
	}

	private void copyNewIndexArea(bufferRange br) {
		// Overwrites the target buffer from offset 0 with this page's whole index area, header
		// included.
		br.putBuffer(0, m_IndexArea);
	}

	private cacheManager getCacheManager() {		
		return cacheManager.getCacheManager();
	}

	//Returns a vector holding the locked key buffer (null when no row was locked), the lock mode,
	//the next key and the previous key for the given position in this page.
	//If the row lock is not granted at once, the page latch is released while waiting for it.
	
	private collxnVector lockNextKey(
		int iPageId, int nPosition, boolean bModeUpdate, short nLockKeySize, boolean bLockRow, boolean bReget )
		throws dbexcpException, btreeException
	{
		btreeKey bkLockKey = null;
		btreeKey bkPrevKey = null;
		btreePage tpNext = null;
		btreePage tpPrev = null;
		boolean bNextLatched = false;
		boolean bPrevLatched = false;
		// Filled in order: lock buffer or null, lock mode, next key, previous key, matching
		// M_NEXTKEY and M_PREVKEY.
		collxnVector bmVec = new collxnVector(4);
	
		int nKeys = getNumberOfKeys();
		walLSN bookmarkLSN = getLSN();
		walLSN wNextPageLsn = null;
		
		// Page id 0 disables row locking for the whole call.
		if(iPageId == 0)
			bLockRow = false;	
	
		try
		{
			// A delete locks the key after the one being removed, while an insert locks the key
			// that will follow the new one, which is the key now at nPosition.
			int nLockPosition =  (bModeUpdate == true ? nPosition + 1 : nPosition);
			if(nLockPosition < nKeys)
			{
				bkLockKey = getKey(nLockPosition);
			}
			else if(getEndPageFlag() == false)
			{
				// Past the last key of a non-end page, the first key of the next page is the next
				// key, so that page is latched in mode 1 for the read.
				tpNext = btreeStatic.getPage(getNextPageId());
								
				//Get the 1st key of the next page.
				tpNext.getLatch((byte)1);
				bNextLatched = true; 
				
				if(tpNext.getLeafPageFlag() && tpNext.getNumberOfKeys() > 0)
					bkLockKey = tpNext.getKey(0);
			}

			bufferRange brLockKey = 
			bkLockKey != null ? bkLockKey.generateLockKeyBuffer(nLockKeySize) : (new tableRowPointer(0, 0)).getBuffer();
			int nRowLock = -1;
			if(bLockRow == true)
			{
				boolean bLockIt = true;
				while(bLockIt)
				{
					lockManager lMgr = null;
					lockKey lb = null;
					//Without a lock on the control page there is no need to lock the next key row.
					if(!bModeUpdate && bReget)
					{
						lMgr = lockManager.getLockManager();
						// Negating the control page id forms the lock key of the whole index; with
						// no lock held on it, the loop leaves without taking a row lock.
						lb = new lockKey(getControlPageId() * -1);
						if(lMgr.getHightestLockMode(lb) == 0)
						{
							bLockRow = false;
							break;
						}
					}
					bLockIt = false;
					// First try without waiting; a result of 5 leads to the waiting path below.
					nRowLock = getRowLock(iPageId, brLockKey, false);
					if(nRowLock == 5)				
					{
						if(!bModeUpdate && bReget)
						{
							if(!lMgr.isRowSerializableLocked(lb, new lockKey(iPageId, brLockKey)))
							{
								bLockRow = false;
								break;
							}
						}
			
						// Latches are dropped before waiting so other threads can finish the work
						// that holds the row lock, and the next page's LSN is saved so a change
						// can be detected later.
						releaseLatch();
						if(tpNext != null)
						{
							wNextPageLsn = tpNext.getLSN();
							tpNext.releaseLatch();
							bNextLatched = false;
						}
						//Wait for it.
						nRowLock = getRowLock(iPageId, brLockKey, true);
						// The page is latched again in mode 2, and a changed LSN invalidates the
						// chosen position, so the lock is returned and the whole operation
						// restarts.
						getLatch((byte)2);

						//The page changed while waiting.
						if(bookmarkLSN.compareTo(getLSN())!= 0)
						{
							tableStatic.releaseRowLock(iPageId, brLockKey, (byte)5);
							throw new btreeException();
						}

						if(tpNext != null)
						{
							// The next pointer may have moved during the wait, so the current next
							// page is fetched again when its id differs.
							if(tpNext.getPageId() != getNextPageId())
							{
								tpNext.releasePage();
								tpNext = btreeStatic.getPage(getNextPageId());
							}
							tpNext.getLatch((byte)1);
							bNextLatched = true;
							// If the next page changed and its first key now differs, the old row
							// lock is released and the loop locks the new key.
							if(wNextPageLsn.compareTo(tpNext.getLSN())!= 0) //next page changed
							{
								if(tpNext.getLeafPageFlag() && tpNext.getNumberOfKeys() > 0)
									bkLockKey = tpNext.getKey(0);

								bufferRange brTemp = bkLockKey != null ? bkLockKey.generateLockKeyBuffer(nLockKeySize) : 
										(new tableRowPointer(0, 0)).getBuffer();

								if(brLockKey.compareTo(brTemp) != 0) //Different rows then unlock the old next row
								{
									bLockIt = true;
									tableStatic.releaseRowLock(iPageId, brLockKey, (byte)5);
									brLockKey = brTemp;
								}
							}
						}
					}
				}//while
			}
			
			//The next page is no longer needed
			if(tpNext!= null)
			{
				if(bNextLatched)
					tpNext.releaseLatch();
				tpNext.releasePage();
				tpNext = null;
			}
				
			//For insert, the prev key is also important
			if(nPosition > 0)
			{
				// The previous key is taken from this page when one exists; otherwise the last key
				// of the previous leaf is read.
				bkPrevKey = getKey(nPosition-1);
			}
			else if(getRootPageFlag() == false)
			{
				//If the previous page cannot be latched at once and no row is locked,
				//an empty key is returned instead.

				tpPrev = btreeStatic.getPage(getPreviousPageId());
				if(tpPrev.getLeafPageFlag()) {
					// Without a row lock no wait is justified, so an empty key is left as a marker
					// and the insert path reads the real previous key later.
					if(tpPrev.tryGetLatch((byte)1) == false) {
						if(bLockRow)
						{
							releaseLatch();
							tpPrev.getLatch((byte)1);
							bPrevLatched = true; 
							// Relatching in mode 2 after waiting on the previous page needs the
							// same LSN check as the row-lock wait.
							getLatch((byte)2);
							if(bookmarkLSN.compareTo(getLSN())!=0)                                       
							{
								tpPrev.releaseLatchAndPage();
								bPrevLatched = false;
								tpPrev = null;
								tableStatic.releaseRowLock(iPageId, brLockKey, (byte)5);
								throw new btreeException();
							}
						}
						else
						{
							bkPrevKey = new btreeKey();
						}
					}
					// A still-null key means the previous page is latched, either by the try or by
					// the wait.
					if(bkPrevKey == null) {
						bPrevLatched = true; 
						if(tpPrev.getNumberOfKeys() > 0)
							bkPrevKey = tpPrev.getKey(tpPrev.getNumberOfKeys()-1);
					}
				}
			}
			// The lock buffer is kept only when a row lock was actually requested, so
			// releaseRowLock skips the case where locking was turned off.
			bmVec.addElement(bLockRow ? brLockKey : null);
			bmVec.addElement((nRowLock == 1 ? new Byte((byte)5) : new Byte((byte)0)));
			bmVec.addElement(bkLockKey);
			bmVec.addElement(bkPrevKey);
		}finally
		{
			// Any page still held, including after an exception, is unlatched and released here.
			if(tpNext != null)
			{
				if(bNextLatched)
					tpNext.releaseLatch();
				tpNext.releasePage();
			}
			if(tpPrev != null) {
				if(bPrevLatched)
					tpPrev.releaseLatch();
				tpPrev.releasePage();
			}
		}
		return bmVec;
	}
	
	private void releaseRowLock(int iPageId, collxnVector bmVec){

		// Releases only a lock recorded by lockNextKey, using the mode stored beside it.
		if(bmVec.elementAt(0) != null) {
			tableStatic.releaseRowLock(iPageId, (bufferRange)bmVec.elementAt(0),
								  (byte)(((Byte)bmVec.elementAt(1)).intValue()));
		}
		
	}
	
	private transxnBase getCurrentTransaction() {
		return transxnManager.getTxnManager().getCurrentTransaction();
	}

	void releaseTreeLatch(transxnBase tStore) throws dbexcpException {
		btreeControlPage cp =  btreeStatic.getControlPage(
			getControlPageId());
		// The second releasePage pairs with the control page fetch that getTreeLatch kept.
		cp.getReorgLatchObj().releaseLatch();
		cp.releasePage();
		cp.releasePage();
		// When a transaction is given, its pages queued for flushing are written once the tree
		// latch is released.
		if(tStore != null)
			getTxnManager().flushPages(tStore);
	}

	private transxnManager getTxnManager() {
		return transxnManager.getTxnManager();
	}

	public String toString() {
		String r;
		try {
			// Any failure while formatting yields "ERROR" instead of propagating.
			r = "\nPageId=" + getPageId() + " nxt=" + getNextPageId() + " prv=" + getPreviousPageId() +
				" #keys=" + getNumberOfKeys() + " Available=" + getFreeSpaceAvailable() + 
				" " + m_Header + " " + m_KeyArea;
			for(int r2 = 0; r2 < getNumberOfKeys(); r2++) {
				r += "\n    key# " + r2 + "=" + locateKey(r2) + " offset=" + m_Offsets.getOffset(r2) + " size=" +
					 locateKey(r2).getStorageSize();
			}
			r += "\n";
		}
		catch(Exception ex) {
			r = "ERROR";
		}
		return r;
	}

	public String toStringSubTree() {
		String r;
		try {
			// Leaves have no children; inner pages append each child's dump and then recurse into
			// it.
			if(getLeafPageFlag()) return "";
			r = "";
			for(int r2 = 0; r2 < getNumberOfKeys(); r2++) {
				btreePage tp = getChildPage(r2);
				r = r + tp.toString();
				r = r + tp.toStringSubTree();
				tp.releasePage();
			}
		}
		catch(Exception ex) {
			r = "exception " + ex;
		}
		return r;
	}

	public void dump(String who) throws dbexcpException {
		traceOut.printLine(who + " " + toString());
	}

	private void copyKey(int iOldKey, int iNewKey, btreePage np, btreeKey bkContentComp )
		throws dbexcpException
	{
		
		try
		{
			btreeKey bk = locateKey(iOldKey);
			// Flags of the key being inserted are applied to each copied key.
			if(bkContentComp != null)
				bkContentComp.copyComplimentedFlags(bk);
			np.insertHere(bk, iNewKey, null, null);
		}
		catch(btreeException be)
		{
			System.out.println("copyKey:should not occur"+be);
		}
	}

	protected void moveKey(
		int iOldKey, int iNewKey, btreePage np, btreeKey bkContentComp )
		throws dbexcpException
	{
		// Copy first and delete second, so the key's bytes are still in place while the copy is
		// made.
		copyKey(iOldKey, iNewKey, np, bkContentComp);
		deleteKey(iOldKey);
	}

	//Locate the key in key area based on the offset found from btreeOffsets
	private void locateKey(int iKeyNumber, btreeKey bk, btreeKeyField bkSuffix )
		throws dbexcpException
	{
		m_KeyArea.locateKey(m_Offsets.getOffset(iKeyNumber), 
								   getIncludeDataFlag() && getLeafPageFlag(),
								   getLeafPageFlag() == false, bk, bkSuffix);
	}

	//Deletes the key from the subtree of this page; on a leaf page the next key is locked first.
	//Retries while the tree changes underneath.
	public boolean delete(
		btreeKey bk, int iPageId, boolean bExactDelete, btreeLog bml, 
		short nLockKeySize, int iLogNumber, boolean lockRowLocks)
		throws dbexcpException
   {

		boolean bDone = false;

		// The key is converted once, before the retry loop, so a retry does not convert it again.
		if(m_HasUnicodeFields || m_HasDescFields)
		{
			btreeControlPage cp = btreeStatic.getControlPage(getControlPageId());

			if(m_HasUnicodeFields)
				bk.localizeKey(cp);
			if(m_HasDescFields)
				bk.setDescending(cp);
			cp.releasePage();
		}

		// Each attempt starts a fresh top action, so nothing from a failed descent carries over.
		while(true)
		{
			try {
				bDone = delete(
					bk, iPageId, bExactDelete, bml, 
					null /*Parent*/, nLockKeySize, 
					new btreeTopAction(iLogNumber), lockRowLocks);
				break;
			}
			catch(btreeException bte) {
				//The tree changed; try again.
			}
		}
		return bDone;
	}
           
    // Deletes the key under an exclusive page latch, falling back to the index when needed
	void recDeleteKey(btreeKey bkDelKey, boolean bExactDelete, btreeLog bml )
		throws dbexcpException
	{
		boolean bLatched = false;
		getLatch((byte)2);
		bLatched = true;
		try {
			// Recovery delete: exact mode accepts only an equal key at the found position.
			int nPosition = getKeyPosition(bkDelKey);
			boolean bFound = verifyDeleteKey(nPosition, bkDelKey, true);
			
			// A missing key, or a page whose last key would go, is handed to btreeIndex after the
			// page latch is dropped, since the key may have moved or the page may need to be
			// removed.
			if(bExactDelete && 
				(!bFound || getNumberOfKeys() == 1)) {
				releaseLatch();
				bLatched = false;
				btreeIndex bs = new btreeIndex(getControlPageId());
				bs.recDeleteKey(bkDelKey, bExactDelete, bml);
			}
			else {
				// In the non-exact case the key must be here; anything else is reported as error
				// 25033.
				if(!bExactDelete && !bFound) {
					String strErr =
					"Error in recovery : Expected key " +
					bkDelKey + " but got key " + getKey(nPosition) +
					" index first page " + getControlPageId() +
					" error in page " + getPageId();
					sessionManager sman = sessionManager.getSessionManager();
					sman.printErrorInfo(strErr);
					throw new dbexcpException(25033, strErr);
				}
				else {
					prepareForModify();
					btreeKey bkDel = deleteKey(nPosition);
					// An exact delete writes a compensation log record, while the other path only
					// stamps the page with the LSN of the record being replayed.
					if(bExactDelete) {
						btreeLog bll = new btreeLog();
						bll.writeDelClrLog(bkDel, this, bml);
					}
					else 
						modifyLSN(bml.getLSN());
				}
			}
			 
		}
		finally {
  			if(bLatched)
				releaseLatch();
		}
    }
	
	// Inserts the key under an exclusive page latch, falling back to the index when it does not fit
	void recInsertKey(btreeKey bk, boolean bExactInsert, btreeLog bml)
		throws dbexcpException
	{
		boolean bLatched = false;
		// An exact insert always goes through btreeIndex.
		if(bExactInsert == true) {
			btreeIndex bi = new btreeIndex(getControlPageId());
			bi.recInsertKey(bk, bExactInsert, bml);
		}
		else {
			try {
				getLatch((byte)2);
				bLatched = true;
				prepareForModify();
				boolean bOptional;
				// A failed insert is retried once after reorganizing; if it still fails, the page
				// is unlatched and the insert is handed to btreeIndex, which can split pages.
				if(!(bOptional = optionalInsert(bk, -1, null)))
				{
					reorganize(bk);
					bOptional = optionalInsert(bk, -1, null);
				}
				if(bOptional == true) {
					modifyLSN(bml.getLSN());
				}
				else {
					releaseLatch();
					bLatched = false;
					// A fresh log object is used when none was given.
					btreeLog bl = null;
					if(bml == null)
						bl = new btreeLog();
					else
						bl = bml;
					btreeIndex bi = new btreeIndex(getControlPageId());
					
					bi.recInsertKey(bk, bExactInsert, bl);
				}
			}
			finally {
				if(bLatched)
					releaseLatch();
			}
	
		}
	}

	void redoNewPageSplit(
		int controlPageId, collxnVector vKeys, boolean isLeaf,
		boolean isIncludeData, boolean isEndPage, btreeLog bml)
	throws dbexcpException
	{
		// Redo of a new-page split rebuilds the page from scratch and inserts each logged key at
		// its searched position.
		initialize();
		setLeafPageFlag(isLeaf);
		setIncludeDataFlag(isIncludeData);
		setEndPageFlag(isEndPage);
		setControlPageId(controlPageId);
			
		for(int jj = 0; jj < vKeys.size(); jj++)
		{
			try
			{
				insertHere((btreeKey)vKeys.elementAt(jj), -1, null, null);
			}catch(btreeException be)
			{
				System.out.println("redoNewPageSplit: should not occur "+be);
			}
		}

		modifyLSN(bml.getLSN());
	}
    
	private void adjustSF(btreeKey bk, int nPosition, int iFactor, collxnVector vLockKeys) 
	throws dbexcpException
	{
		// This media test is made directly each time rather than through the isOldMedia cache.
		boolean bOldMedia = !getCacheManager().isNewMedia();
		int nPosNextPage = -1;
		int nPosPrevPage = -1;
		if(!getLeafPageFlag()) return;
		
		btreeKey bkNextPageKey = (btreeKey)vLockKeys.elementAt(M_NEXTKEY);
		btreeKey bkPrevPageKey = (btreeKey)vLockKeys.elementAt(M_PREVKEY);

		if(bkPrevPageKey != null)
		{
			 // Each neighbour yields an index from compareToAndIndex, and the larger one selects
			 // the control-page slot.
			 nPosPrevPage = bk.compareToAndIndex(bkPrevPageKey, bOldMedia);
		}
	
		if(bkNextPageKey != null)
		{
			nPosNextPage = bk.compareToAndIndex(bkNextPageKey, bOldMedia);
		}		
		
		int leftPos = Math.max(nPosNextPage, nPosPrevPage);
		// With no neighbour both indexes stay -1, so slot 0 is updated; a result of exactly 0
		// updates nothing.
		if(leftPos < 0) leftPos = 1;
		if(leftPos > 0)
		{
			// For example, indexes 3 and 1 give leftPos 3, so slot 2 is changed by iFactor, which
			// is +1 on insert and -1 on delete, and the change is logged.
			btreeControlPage cp = btreeStatic.getControlPageForModify(getControlPageId());
			cp.incUpdSF(leftPos-1, iFactor);
			btreeLog bl = new btreeLog();
			bl.writeCPLog(cp, (byte)1, leftPos-1, iFactor);
			cp.releasePage();
		}
	}

    protected synchronized void adjustPositions(
		int nPosition, btreeKey bk, transxnBase tStore ) throws dbexcpException {

		if(m_Enumerations == null) {
			return;
		}
		
		// The flag is recomputed for each enumeration on insert and stays false on delete.
		boolean bSavedFind = false;
		for(Enumeration e = m_Enumerations.elements(); e.hasMoreElements(); )  {
			btreeEnum be = (btreeEnum)e.nextElement();
			//On insert, flag enumerations that belong to another transaction
			if (bk != null)
			{
				transxnBase tSavedStore = be.getSavedCurrentTransaction(); 
				// An enumeration saved by the same transaction as tStore, or with both
				// transactions absent, is not flagged; all others are.
				if((tStore != null && tSavedStore != null && tSavedStore.getTransactionId() == tStore.getTransactionId())||
					(tStore == null && tSavedStore == null))
					bSavedFind = false;
				else
					bSavedFind = true;
			}
			be.adjustPosition(nPosition, bk, bSavedFind);

		}
    }
    
    boolean optionalInsert(btreeKey bk, int iInsertAt, transxnBase tStore ) 
		throws dbexcpException
	{
		// A non-positive offset means the key area has no free block large enough for the key.
		int nOffset = m_KeyArea.putKey(bk);
		if(nOffset <= 0)
			return false;
		int nPosition;
		// A negative iInsertAt asks for the sorted position; callers that already know the
		// position pass it to avoid a second search.
		if(iInsertAt >= 0)
			nPosition = iInsertAt;
		else
			nPosition = getKeyPosition(bk);
			
		m_Offsets.insertOffset(nPosition, nOffset);
		m_Header.putNumberOfKeys((short)(getNumberOfKeys()+1));
		// The header's key count is updated first so enumerations see the new count in
		// adjustPositions.
		derivePageInformation();
		adjustPositions(nPosition, bk,tStore);
		return true;
    }
    
	protected  btreePage clonePage(btreePage tp, cacheIPageFactory pf)
		throws dbexcpException
	{
		// The new page comes from the given page's allocatePage with this page's leaf,
		// include-data, end and control page settings; the root flag is not copied.
		btreePage ts = (btreePage)tp.allocatePage(pf);
		
		ts.prepareForModify();
		ts.initialize();
		ts.setLeafPageFlag(getLeafPageFlag());
		ts.setIncludeDataFlag(getIncludeDataFlag());
		ts.setEndPageFlag(getEndPageFlag());
		ts.setControlPageId(getControlPageId());
		return ts;
    }

	//Inserts the key at the given position; reorganizes the page once and splits it when
	//the key still does not fit. Returns the key to propagate after a split, or null.
	protected btreeKey insertHere(
		btreeKey bkInsert, int nPosition, transxnBase tStore, btreeTopAction bta)
		throws dbexcpException, btreeException
	{
		// Order of attempts: plain insert, then a reorganize and a second insert, then a split
		// when the key still does not fit.
		if(!m_Dummy)
			prepareForModify();
		boolean bReorganized = false;
		while(!optionalInsert(bkInsert, nPosition, tStore))
		{
			try
			{
				// A split is chosen at once when the free space is smaller than the key plus one
				// offset entry, and otherwise only after one reorganize has failed.
				if(bReorganized || btreeOffsets.sizeOfEntry() + bkInsert.getStorageSize() > getFreeSpaceAvailable())
				{
					// The LSN is saved before latches are dropped, so pageSplit can detect a
					// change made while they were released.
					walLSN bookmarkLSN = getLSN();
					if(getLeafPageFlag())
					{
						// A leaf drops its latch before waiting for the tree latch and relatches
						// it exclusively afterwards; a changed path restarts the whole insert.
						releaseLatch();
						getTreeLatch();
						getLatch((byte)2);
						bta.setTopAction();
						if(bta.isPathModified())
							throw new btreeException();
					}
					// Returns the separator key that the parent must insert.
					return pageSplit(bkInsert, tStore, bta, bookmarkLSN);
				}
			}
			catch(btreeException be)
			{
				throw be;
			}
			catch(Exception ex)
			{
				// Any other failure is logged with this page's id and rethrown as error 25000.
				sessionManager sman = sessionManager.getSessionManager();
				sman.printErrorInfo("btreePage.insertHere() error, This page: " + getPageId());
				sman.printErrorInfo("Error: " + ex.toString());
				throw new dbexcpException(25000, ex.toString());
			}
			// Runs only when the key should fit but the free space is fragmented.
			reorganize(bkInsert);
			bReorganized = true;
		}
		return null;
	}

	//Inserts a propagated key; while a top action is on, the last key of the page is
	//turned into the highest key first.
	protected btreeKey insertHerePropagate(
		btreeKey bkInsert, int nPosition, transxnBase tStore, btreeTopAction bta)
		throws dbexcpException, btreeException
	{
		// Under a top action with no fixed position, a separator inserted at the end of an inner
		// page must keep the highest key as the page's last key.
		if(bta != null && bta.isTopActionOn() && nPosition == -1)
		{
			nPosition = getKeyPosition(bkInsert);
			if(bkInsert.getDuplicateFlag())
			{
				// A duplicate-flagged separator is only valid at the last position; any other
				// position prints diagnostics and ends the process.
				if(nPosition != getNumberOfKeys()-1)
				{
					sessionManager sman = sessionManager.getSessionManager();
					sman.printErrorInfo("btreeKey.insertHere() com.taldevex.check.checkCheck.check( ) error");
					sman.printErrorInfo("this key " + bkInsert.toString() + " m_PageId " + getPageId());
					sman.printErrorInfo("Pos: " + nPosition + "   numKeys: " + getNumberOfKeys());
					System.out.println(this);
					System.exit(1);
					throw new dbexcpException(25033, " Unexpected error in btreeKey.insertHere() method. ");
				}
				// The last key is deleted, logged, converted to the highest key, reinserted at the
				// same position and logged again, and the new separator drops its duplicate flag.
				btreeKey bkLast = deleteKey(nPosition);
				btreeLog bl = new btreeLog();
				bl.writeDelLog(bkLast, this, null);
				bkLast.convertToHighestKey();
				optionalInsert(bkLast, nPosition, tStore);
				btreeLog bl1 = new btreeLog();
				bl1.writeInsLog(bkLast, this);
				bkInsert.unsetDuplicateFlag();
			}
			else if(nPosition == getNumberOfKeys())
			{
				// A position equal to the key count would follow the highest key, so the last key
				// is converted into the highest key and the new key goes before it.
				nPosition--;
				btreeKey bkLast = deleteKey(nPosition);
				btreeLog bl = new btreeLog();
				bl.writeDelLog(bkLast, this, null);
				bkLast.convertToHighestKey();
				optionalInsert(bkLast, nPosition, tStore);
				btreeLog bl1 = new btreeLog();
				bl1.writeInsLog(bkLast, this);
			}
		}
		return insertHere(bkInsert, nPosition, tStore, bta);
	}

	//Inserts the key into the tree below this page; retries while the tree changes underneath.
	public btreeKey insert(
		btreeKey bkInsert, int iPageId, boolean bExactInsert, btreeLog bml,
		transxnBase tStore, short nLockKeySize, int iLogNumber, boolean lockRowLocks)
		throws dbexcpException
	{
		if(m_HasUnicodeFields || m_HasDescFields)
		{
			btreeControlPage cp = btreeStatic.getControlPage(getControlPageId());

			if(m_HasUnicodeFields)
				bkInsert.localizeKey(cp);
			if(m_HasDescFields)
				bkInsert.setDescending(cp);
			cp.releasePage();
		}

		// On pages that include data, the key's own row lock is taken and waited for before the
		// descent.
		if(getIncludeDataFlag() && lockRowLocks && iPageId != 0 && nLockKeySize != 0)
		{
			tableStatic.getRowLock(tStore, iPageId, bkInsert.generateLockKeyBuffer(nLockKeySize), (byte)5, true);
		}

		while(true)
		{
			try {
				return insert(
					bkInsert, iPageId, bExactInsert, bml,
					null /*Parent*/, tStore, nLockKeySize,
					new btreeTopAction(iLogNumber), lockRowLocks);
			}
			catch(btreeException bte) {
				// Yields between attempts so the thread that changed the tree can move on.
				Thread.yield();
			}
		}
	}

	//Deletes the key from the subtree of this page. An emptied page is unlinked from the tree
	//and freed. Returns true when this page was removed.
	private boolean delete(
			btreeKey bkDelete, int iPageId, boolean bExactDelete, btreeLog bml, 
		btreePage tpParent, short nLockKeySize, btreeTopAction bta, boolean lockRowLocks)
			throws dbexcpException, btreeException
	{
    
		boolean bLatched = false;
		boolean bDelete = false;
	
		btreePage tpPrevLeafOfLeaf = null;
		btreePage tpNextLeafOfLeaf = null;
		btreeControlPage bcp = null;
		boolean bTreeLatched = false;
		collxnVector bmVec = null;
		try {
		
			// Each visited page is recorded so the root can release the whole path in the finally
			// block.
			bta.addToPathArray(this);
			latchThisAndReleaseParent(tpParent, true);
			bLatched = true;
			int nPosition = getKeyPosition(bkDelete);
			walLSN savedLSN = getLSN();
			// The LSN and key are saved so the position can be searched again if the page changes
			// while latches are dropped below.
			btreeKey bkSavedKey = getKey(nPosition);
			
			if(getLeafPageFlag() == false ) {
				// The child releases this page's latch through latchThisAndReleaseParent, hence
				// bLatched is cleared before the recursive call.
				btreePage tpChild = getChildPage(nPosition);
				bLatched = false;
				if(tpChild.delete(
					bkDelete, iPageId, bExactDelete, bml,this, nLockKeySize, bta, lockRowLocks) == false)
				{
					// the child page was not removed
					return false;
				}

				//The child page was removed; latch this page to delete its key
				getLatch((byte)2);
				bLatched = true;
				
			}

			prepareForModify();

			if(getLeafPageFlag()) {
				// On a leaf, the key after the deleted one is locked before anything changes.
				bmVec = lockNextKey(iPageId, nPosition, true, nLockKeySize, lockRowLocks, false);
			}
			
			// Removing the only key of a non-end leaf empties the page, so the tree latch and both
			// neighbours are needed before the delete.
			if(getLeafPageFlag() && getNumberOfKeys() == 1 &&
				getEndPageFlag() == false ) {
				
				//Get the prev, next page ids from here
				int nPrev = getPreviousPageId();
				int nNext = getNextPageId();

				// The previous page is latched before this one is latched again, so the two
				// latches are taken left to right.
				releaseLatch();
				//Get the tree latch.
				getTreeLatch();
				bTreeLatched = true;
				
				//Get the prev page
				tpPrevLeafOfLeaf = (btreePage)getPreviousPage(btreeStatic.m_PageFactory);
			
				//Get the latch on the prev page
				tpPrevLeafOfLeaf.getLatch((byte)2);
				// get the latch on this page again.
				getLatch((byte)2);

				//They could change in between
				if(nPrev != tpPrevLeafOfLeaf.getPageId())
					throw new btreeException();
					
				// If another thread changed the key count meanwhile, the page will not empty, so
				// the tree latch and the previous page are given up again.
				if(getNumberOfKeys() != 1)
				{
					releaseTreeLatch();
					bTreeLatched = false;
					tpPrevLeafOfLeaf.releaseLatchAndPage();
					tpPrevLeafOfLeaf = null;
				}
				else
				{
					if(bta.isPathModified())
						throw new btreeException();

					// When the previous and next ids are equal, that page is already latched as
					// the previous one and is not latched a second time.
					if(nNext != nPrev)
					{
						//Get the next page of the page to be deleted
						tpNextLeafOfLeaf = (btreePage)getNextPage(btreeStatic.m_PageFactory);
						tpNextLeafOfLeaf.getLatch((byte)2);
					}						
				}
			}

			// Latches were dropped on the way, so a changed LSN means the position must be
			// searched again from the saved key.
			if(getLSN().equals(savedLSN) == false) {
				nPosition = getKeyPosition(bkSavedKey);
			}

			btreeKey bkDel = deleteKey(nPosition);
			btreeLog bl = new btreeLog();
			bl.writeDelLog(bkDel, this, bml);
			// The slot counters are adjusted only when no log record was passed in.
			if(bml == null)
				adjustSF(bkDelete, nPosition, -1, bmVec);


			// An emptied page other than the end page is removed from the tree.
			if(getNumberOfKeys() == 0 && getEndPageFlag() == false) {
				bcp =
					btreeStatic.getControlPageForModify(getControlPageId());
				bcp.getLatch((byte)1);
				// Control page counters drop by one page and, for a leaf, by one leaf, and the
				// change is logged.
				bcp.incUpdPageCount(-1, getLeafPageFlag() ? -1 : 0);
				btreeLog bl1 = new btreeLog();
				bl1.writeCPLog(bcp, (byte)4, -1, getLeafPageFlag() ? -1 : 0);
				bcp.releaseLatchAndPage();
				bcp = null;
				bta.setTopAction();
				setTreeModFlag(true);
				// An inner page had not latched its neighbours yet, so they are taken here in the
				// same left-to-right order.
				if(getLeafPageFlag() == false) {
					releaseLatch();
					tpPrevLeafOfLeaf = (btreePage)getPreviousPage(btreeStatic.m_PageFactory);
					tpPrevLeafOfLeaf.getLatch((byte)2);
					getLatch((byte)2);
					tpNextLeafOfLeaf = (btreePage)getNextPage(btreeStatic.m_PageFactory);
					tpNextLeafOfLeaf.getLatch((byte)2);
				}
				tpPrevLeafOfLeaf.prepareForModify();
				int ctrlPage = getControlPageId();
				boolean freed = false;
				// Pages of the index whose control page equals the internal page id of
				// syscatIntSpaceRel are freed at once; all others go through splitPage and are
				// recorded with sprelManager below.
				if(ctrlPage == new syscatIntSpaceRel().getInternalPageId())
				{
					freePage();
					freed = true;
				}
				else
					splitPage();
				releaseLatch();
				bLatched = false;
				if(tpPrevLeafOfLeaf != null ) {
					tpPrevLeafOfLeaf.releaseLatchAndPage();
					tpPrevLeafOfLeaf = null;
				}
				if(tpNextLeafOfLeaf != null ) {
					tpNextLeafOfLeaf.releaseLatchAndPage();
					tpNextLeafOfLeaf = null;
				}
				if(freed == false)
				{
					sprelManager.getSprelManager().addEntry(
						getLSN().getFileNumber(), getLSN().getBytesOffset(), getPageId(), 0,
						5, getControlPageId(), 0, 0,
								 "", 1, true);
				}
				bDelete = true;
			}
			else {
				// The page keeps keys, so any top action ends here and the tree latch is released.
				if(bta.isTopActionOn() == true) {
					bta.endTopAction();
					bTreeLatched = false;
					releaseTreeLatch();
				}
				releaseLatch();
				bLatched = false;
				bDelete = false;
			}

		}
		catch(btreeException be) {
			// On a restart the next-key row lock is released, so the retry can lock afresh.
			if(lockRowLocks && bmVec != null)
				releaseRowLock(iPageId, bmVec);
			throw be;
		}
		finally {
			if(bcp != null) {
				bcp.releaseLatchAndPage();
			}
			if(tpPrevLeafOfLeaf != null ) {
				tpPrevLeafOfLeaf.releaseLatchAndPage();
			}
			if(tpNextLeafOfLeaf != null ) {
				tpNextLeafOfLeaf.releaseLatchAndPage();
			}
			
			// Only the root's frame releases the recorded path and ends a pending top action,
			// after every child has returned.
			if(getRootPageFlag()) {
				bta.releasePagesInPath();
				if(bta.isTopActionOn() == true) {
					bta.endTopAction();
					bTreeLatched = false;
					releaseTreeLatch();
				}
			}
			// A tree latch taken without a top action is released here.
			if(bta.isTopActionOn() == false && bTreeLatched) {
				bTreeLatched = false;
				releaseTreeLatch();
			}
			if(bLatched)
				releaseLatch();		
		}
		return bDelete;
	}

	//Moves keys from the end of this page to the new page so that both pages hold about
	//the same number of bytes, then inserts the key. Returns true when the key went to the new page.
	protected boolean balancedMove(
		btreePage tpNew, btreeKey bkInsert, 
		transxnBase tStore, btreeTopAction bta)
		throws dbexcpException, btreeException
	{
		btreePage tp;
		boolean rc = true;
		
		int addedAtEnd = 0;
		int addedLastPrev = 0;
		// Chooses how many keys move to the new right page and returns whether the new key goes
		// there as well.
		int nPosition = getKeyPosition(bkInsert);
		int nKeys = getNumberOfKeys();
		int nKeep = nKeys;
		// On the end page, a key past the end starts an empty right page, and on an inner end page
		// a key at the last position moves only the highest key.
		if(getEndPageFlag())
		{
			if(nPosition == nKeys) //Key at the end and endpage, just add a page
			{
				addedAtEnd = 1;
			}
			else
			{
				if(getLeafPageFlag() == false && nPosition == nKeys-1)
				{
					addedLastPrev = 1;
				}
			}
		}
		if(addedAtEnd == 0)
		{
			// With addedLastPrev, nMove 2 with position nKeys-1 passes the test below, so exactly
			// one key, the highest key, moves and the new key goes before it on the new page.
			int nMove = 2;
			if(addedLastPrev == 0)
			{
				//Collect the key sizes, including the new key at its position.
				Vector vSize = new Vector(nKeys+1);
				int nTotalSize = 0;
				for(int jj = 0; jj < nKeys; jj++)
				{
					int iKeySize = getKeyStorageSize(jj);
					nTotalSize += iKeySize;
					vSize.addElement(new Integer(iKeySize));
				}
				int iKeyCompSize = bkInsert.getStorageSize();			
				vSize.insertElementAt(new Integer(iKeyCompSize), nPosition);
				
				nTotalSize += iKeyCompSize;
		
				// nMove counts entries taken from the end of vSize, whose last nKeys+1 entries
				// include the new key.
				int nLeft = nTotalSize;
				int nRight = 0;
				int nCurMax = nTotalSize;
				int nPrev = nCurMax;
				// Example: five keys of size 10 with the new key at position 4 give differences of
				// 30 and 10, then 10 again, so the loop stops with nMove 2.
				nMove = 1;
			
				//Take keys from the end while the two portions get closer in size.
				for(int jj = nKeys; jj >= 0 ; jj--)
				{
					// Each step moves one more entry to the right; once the size difference stops
					// shrinking, the last step is undone.
					int nKeySize = ((Integer)vSize.elementAt(jj)).intValue();
					nLeft -= nKeySize;
					nRight += nKeySize;
					nCurMax = Math.abs(nLeft-nRight);
					if(nCurMax < nPrev)
					{
						nPrev = nCurMax;
						nMove++;
					}else
					{
						nMove--;
						break;
					}
				}
			}

			// When the new key falls inside the moved part, one of the nMove entries is the new
			// key itself, so one fewer existing key moves; in the example position 4 is at least
			// 3, giving nMove 1 and nKeep 3.
			if(nPosition >= nKeys + 1 - nMove)
			{
				rc = true;
				nMove--;
			}else
				rc = false;			
			// Keys from nKeep onward move; each moveKey takes the key at nKeep, because deleting
			// it shifts the next key into that index.
			nKeep = nKeys - nMove;
			m_PageSplitPoint = nKeep;
			m_SplitedNewPageId = tpNew.getPageId();
			for(int jj = 0; jj < nMove; jj++)
				moveKey(nKeep, jj, tpNew, bkInsert);
			m_PageSplitPoint = -1;
			m_SplitedNewPageId = -1;
		}
		btreeLog blSplit = new btreeLog();
		blSplit.writePageSplitLog(this, tpNew);
		btreeLog blSplitNP = new btreeLog();
		blSplitNP.writePageSplitNPLog(this,tpNew);
		tp = null;
		int nInsertPosition = 0;

		// In the example the new key goes to position 4 minus 3, which is 1, on the new page.
		if(rc == true)
		{
			tp = tpNew;
			nInsertPosition = nPosition - nKeep;
		}
		else if(!getRootPageFlag() || !getLeafPageFlag())
		{
			// Otherwise the key stays on this page at its original position, unless this page is a
			// root leaf.
			tp = this;
			nInsertPosition = nPosition;
		}
		// Insert logs are written only after the insert succeeds; a leaf prepares its log record,
		// while an inner page writes it at once.
		if(tp != null)
		{
			try
			{
				tp.insertHere(bkInsert, nInsertPosition, tStore, bta);
				//The key became the last key of this page; adjust the enumerations of the new page.
				if(rc == false && nInsertPosition == tp.getNumberOfKeys()-1)
				{
					tpNew.m_PageSplitPoint = 1;
					tpNew.m_SplitedNewPageId = getPageId();
					tpNew.adjustPositions(0, bkInsert, tStore);
					tpNew.m_PageSplitPoint = -1;
					tpNew.m_SplitedNewPageId = -1;
				}
			}
			catch(btreeException be)
			{
				System.out.println("BalancedMove: should not occur "+be);
				throw be;
			}
			btreeLog bl = null;
			
			// Leaf and inner inserts are logged through different btreeLog calls.
			if(tp.getLeafPageFlag()) {
				bl = new btreeLog();
				
				bl.prepareInsLog(bkInsert, tp);
			}
			else {
				bl = new btreeLog();
				bl.writeInsLog(bkInsert, tp);
			}
		}	
		return rc;
	}

	private btreeKey insert(
		btreeKey bkInsert, int iPageId, boolean bExactInsert, btreeLog bml, 
		btreePage tpParent, short nLockKeySize, btreeTopAction bta, boolean lockRowLocks)
		throws dbexcpException, btreeException {
		return insert(
			bkInsert, iPageId, bExactInsert, bml, tpParent,
				getCurrentTransaction(), nLockKeySize, bta, lockRowLocks);
	}


	protected btreeKey pageSplit(btreeKey bkInsert, transxnBase tStore, btreeTopAction bta, walLSN bookmarkLSN)
	throws dbexcpException, btreeException{
		cacheCorePage cpNext = null;
		btreePage tpNewPage = null;
		btreeControlPage btcpContPage = null;
		try
		{
			// The last leaf's next page is read with the control-page factory; all other pages use
			// the page factory.
			if(getLeafPageFlag() && getEndPageFlag())
			{
				cpNext = getNextPage(btreeStatic.m_ControlPageFactory);				
			}
			else
			{
				cpNext = getNextPage(btreeStatic.m_PageFactory);
			}

			cpNext.getLatch((byte)2);
			// The next page is latched before the check, so a page changed since the caller's
			// bookmark makes the split restart.
			if(!(getLSN().equals(bookmarkLSN)))
			{
				throw new btreeException();
			}
			
			m_SplitCount++; 
			// Both pages are marked tree-modified, so descents that reach them wait in
			// verifyTreeModified until the split ends.
			tpNewPage = clonePage(this, btreeStatic.m_PageFactory);
			tpNewPage.getLatch((byte)2);
			setTreeModFlag(true);
			if(cpNext != null) {
				cpNext.releaseLatchAndPage();
				cpNext = null;
			}
			tpNewPage.setTreeModFlag(true);
			bta.addToPathArray(tpNewPage);
			// The new page joins the path array, so the root frame releases it with the rest.
			balancedMove(tpNewPage, bkInsert, tStore, bta);

			// After a split this page always has a right sibling, so it is no longer the end page;
			// the flag change is logged.
			setEndPageFlag(false);
			btreeLog bl = new btreeLog();
			bl.writeFlagsLog(this);

			// The separator is this page's last key after the move, tagged with the new page's id;
			// the parent's insert swaps the page ids so that this key points to this page and the
			// old entry points to the new page.
			btreeKey bkPropagate = getPropagatedKey();

			bkPropagate.extractKey();

			bkPropagate.setPageId(tpNewPage.getPageId());

			bkInsert.copyComplimentedFlags(bkPropagate);

			//Flush the split pages.
			tStore.addFlushPage(getPageId());
			tStore.addFlushPage(tpNewPage.getPageId());
			// The control page counts one more page, and one more leaf when the new page is a
			// leaf, and the change is logged.
			btcpContPage = btreeStatic.getControlPageForModify(tpNewPage.getControlPageId());
			btcpContPage.getLatch((byte)2);
			btcpContPage.incUpdPageCount(1, tpNewPage.getLeafPageFlag() ? 1 : 0);
			btreeLog bl1 = new btreeLog();
			bl1.writeCPLog(btcpContPage, (byte)4, 1, (tpNewPage.getLeafPageFlag() ? 1 : 0));
			
			return bkPropagate;
		}finally
		{
			// Each latch still held here is released on both normal return and exception;
			// tpNewPage keeps its page fix because it is recorded in the path array.
			if(cpNext != null) 
				cpNext.releaseLatchAndPage();
			if(tpNewPage != null) 
				tpNewPage.releaseLatch();
			if(btcpContPage != null) 
				btcpContPage.releaseLatchAndPage();
		}	
	}
	
	//Inserts the key into the subtree of this page. Returns the key to propagate to the
	//parent page after a split, or null.
	 
	private btreeKey insert(
		btreeKey bkInsert, int iPageId, boolean bExactInsert, btreeLog bml, 
		btreePage tpParent, transxnBase tStore, short nLockKeySize, 
		btreeTopAction bta, boolean lockRowLocks)
	throws dbexcpException, btreeException
   {

		btreeKey bk = null;
		boolean bLatched = false;
		boolean bFlush = false;
		
		collxnVector bmVec = null;
		try
		{
			// Recursive descent: inner pages pick the child by key position, and leaves lock the
			// next key and insert.
			bta.addToPathArray(this);
			latchThisAndReleaseParent(tpParent, true);
			bLatched = true;
			if(getLeafPageFlag() == false)
			{
				// The LSN is saved because this page is unlatched during the child's insert and
				// may change meanwhile.
				walLSN wSaveLSN = getLSN();
				int nPosition = getKeyPosition(bkInsert);
				btreePage tpChild = getChildPage(nPosition);
				bLatched = false;
	
				// A non-null result means the child split and its separator must be placed in this
				// page.
				if((bk = tpChild.insert(bkInsert, iPageId, bExactInsert, bml, this, 
						nLockKeySize, bta, lockRowLocks)) != null)
				{
					btreeKey bkTmp;
		
					//Latch this page exclusively.
					getLatch((byte)2);
					bLatched = true;
					
					// Page ids are swapped: the existing entry at nPosition now points to the new
					// right page, and the separator points to the child that was split.
					int nOldChild = bk.getPageId();
					bk.setPageId(tpChild.getPageId());
					// This page has changed,
					if(wSaveLSN.compareTo(getLSN()) != 0) {
						// The page changed while unlatched, so the entry for the key is searched
						// again.
						nPosition = getKeyPosition(bkInsert);
					}
					bkTmp = locateKey(nPosition);
		
					//Log the removal of the old entry.
					btreeLog bl = new btreeLog();
					bl.writeDelLog(bkTmp, this, bml);

					// The stored key bytes are overwritten in place with the new child id; delete
					// and insert log records describe the change.
					short sOffset = m_Offsets.getOffset(nPosition);
					btreeKeyField bkf = m_KeyArea.getKey(sOffset);
					
					//Point the entry to the page returned by the child
					bkTmp.setPageId(nOldChild);
                
					bkTmp.putKey(bkf);
					btreeLog bl2 = new btreeLog();
					bl2.writeInsLog(bkTmp, this, bml);
					
					// This may split this page in turn, returning a separator for the parent.
					btreeKey bkPropagate = insertHerePropagate(bk, -1/*Position*/, tStore, bta);
                
					releaseLatch();
					bLatched = false;
				
					// With no further split the separator's insert is logged here; after a split,
					// balancedMove already logged it.
					if(bkPropagate == null)
					{
						btreeLog bl1 = new btreeLog();
						bl1.writeInsLog(bk, this, bml);
					}
					bk = bkPropagate;
				}
			}
			else
			{
				//If Leaf
				int nPosition = getKeyPosition(bkInsert);
				
				bk = null;
				// For a non-exact insert, lockNextKey may skip the row lock when no lock is held
				// on the whole index.
				bmVec = lockNextKey(iPageId, nPosition, false, nLockKeySize, lockRowLocks, bExactInsert == false);
				
				if(bExactInsert)
				{
					btreeKey nextKeyVal = (btreeKey)bmVec.elementAt(M_NEXTKEY);
				
					btreeKey prevKeyVal = (btreeKey)bmVec.elementAt(M_PREVKEY);

					if(!getIncludeDataFlag()) 
					{
						// Without included data, a neighbour counts as a duplicate when its
						// comparison magnitude reaches size+1-nLockKeySize; for key size 3 and
						// lock size 2 that threshold is 2, and the duplicate raises error 25222
						// unless the key is null within the lock size.
						int nKeyChk = bkInsert.size() + 1 - nLockKeySize;
						if(nextKeyVal != null && 
							(Math.abs(bkInsert.compareTo(nextKeyVal, isOldMedia()))) >= nKeyChk||
							(prevKeyVal != null && Math.abs(bkInsert.compareTo(prevKeyVal, isOldMedia())) >= nKeyChk))
						{
							if(!bkInsert.isNull(nLockKeySize))
							{
								String[] doS = { "", "" };
								throw new dbexcpException(25222, doS);
							}
						}
					}
					else
					{
							// With included data only an exact equality with a neighbour is a
							// duplicate.
							if((nextKeyVal != null && Math.abs(bkInsert.compareTo(nextKeyVal, isOldMedia())) == 0) ||
							(prevKeyVal != null && Math.abs(bkInsert.compareTo(prevKeyVal, isOldMedia())) == 0))
						{
							if(!bkInsert.isNull((short)0))
							{
								String[] doS = { "", "" };
								throw new dbexcpException(25222, doS);
							}

						}
					}
				}
				
				// A returned key means this leaf split and the caller must propagate it.
				bk = insertHere(bkInsert, nPosition, tStore, bta);
				if(bExactInsert == false)
				{
					btreeKey prevKeyVal = (btreeKey)bmVec.elementAt(M_PREVKEY);
					//An empty previous key was returned; read the real one now
					if(prevKeyVal != null && prevKeyVal.getKeyVector().size() == 0)
					{
						// The empty marker from lockNextKey is replaced now, before adjustSF
						// compares against the previous key.
						btreePage temp = btreeStatic.getPage(getPreviousPageId());
						btreeKey backup_btreeKey = null;
						// If the previous leaf cannot be latched at once, this page is relatched
						// after it, and the position is searched again because the inserted key
						// may have moved.
						if(!temp.tryGetLatch((byte)1))
						{	
							releaseLatch();
							temp.getLatch((byte)1);
							getLatch((byte)2);
							int nNewPosition = getKeyPosition(bkInsert);
							// A nonzero position means the key before the new one is still on this
							// page.
							if(nNewPosition != 0) //The prevkey is on this page
								backup_btreeKey = getKey(nNewPosition-1);
						}
			
						if(backup_btreeKey == null && temp.getNumberOfKeys() > 0)
							backup_btreeKey = temp.getKey(temp.getNumberOfKeys()-1);
			
						temp.releaseLatch();
						bmVec.setElementAt(backup_btreeKey, M_PREVKEY);

						temp.releasePage();
					}
				}	
				// Slot counters change only when no log record was passed in; a record with page
				// id 0 is dropped before logging.
				if(bml == null)
					adjustSF(bkInsert, nPosition, 1, bmVec);
				else if(bml.getPageId() == 0)
					bml = null;
				
				// Without a split, the leaf insert is logged with the transaction; a split insert
				// was logged in balancedMove.
				if(bk == null)
				{
					if(getLeafPageFlag()) {
						btreeLog bl2 = null;
						
						bl2 = new btreeLog();
						bl2.writeInsLog(bkInsert, this, bml, tStore);
					}
					else {
						bFlush = true;
						if(bta.isTopActionOn() == true)
						{				
							bta.endTopAction();
							if(btreeLog.getDeferLog() != null)
								btreeLog.getDeferLog().writeDeferLog(bml);
							releaseTreeLatch();
						}
					}
				}
				
				// The page latch is released before flushing and before the next-key row lock is
				// returned.
				releaseLatch();
				bLatched = false;
				if(bFlush)
				{
		            getTxnManager().flushPages(tStore);
				}

				if(lockRowLocks && bmVec != null)
					releaseRowLock(iPageId, bmVec);
			}
		}
		catch(btreeException be)
		{
			if(lockRowLocks && bmVec != null)
				releaseRowLock(iPageId, bmVec);
			throw be;
		}
		finally
		{
			// Only the root's frame releases the path and ends the top action, writing any
			// deferred log and flushing tStore's pages as the tree latch goes.
			if(getRootPageFlag())
			{
				bta.releasePagesInPath();
				if(bta.isTopActionOn())
				{
					bta.endTopAction();
					if(btreeLog.getDeferLog() != null)
						btreeLog.getDeferLog().writeDeferLog(bml);
					releaseTreeLatch(tStore);
				}
			}
			if(bLatched == true) releaseLatch();
		}
		return bk;
	}
}
