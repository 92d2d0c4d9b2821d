package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.walLSN;

/**
 *
 * This object is the implementation of the root page.
 */
class btreeRootPage extends btreePage {

	/**
	 * initialize the structure to an empty root page
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void initialize() throws dbexcpException {
		super.initialize();
		// An empty root is both a leaf and the end page, so a new tree consists of this single
		// page.
		setRootPageFlag(true);
		setLeafPageFlag(true);
		setEndPageFlag(true);
	}

	/**
	 * Reinitialize the data part of this page for redo. This has same
	 * behavior as regular initialize, however the page is first prepared
	 * for modification.
	 *
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
	public void redoInitialize() throws dbexcpException {
		// The page is prepared for modification before its fields are reset, just as for any other
		// change to the page.
		prepareForModify();
		initialize();
	}

    public btreeRootPage(int pageId) throws dbexcpException {
		super(pageId);
	}

	/**
	 * method to perform page split
	 *
	 * @param insertKey key to insert
	 * @param tran transaction pointer
	 * @param atom btree top action object pointer
	 * @param lsn lsn address pointer
	 * @exception btreeException indicates that this method can cause a
	 * btree exception.
	 * @exception dbexcpException indicates that this method can cause a
	 * database exception.
	 */
    protected btreeKey pageSplit(btreeKey insertKey, transxnBase tran,
			btreeTopAction atom, walLSN lsn) throws
			dbexcpException, btreeException {

		// The root keeps its page id. Its keys move into a new left child, a new right child is
		// cloned next to it, and the root ends up as an interior page holding two keys.
		prepareForModify();
		incSplitCount();

		// copy my content to left page
		btreePage leftPage = clonePage(this, btreeStatic.m_PageFactory);

		// copy my content to right page
		btreePage rightPage = leftPage.clonePage(leftPage, btreeStatic.m_PageFactory);

		// mark right page as under tree modification
		rightPage.setTreeModFlag(true);
		// Both new pages go into the path array, so the top action can later detect whether either
		// has split again.
		atom.addToPathArray(rightPage);
		// add page to path array

		// mark left page as under tree modification and not the end page
		leftPage.setTreeModFlag(true);
		// The left child is no longer the end page because the right child now follows it.
		leftPage.setEndPageFlag(false);
		atom.addToPathArray(leftPage);
		// add page to path array

		// perform balanced move
		boolean balMove = balancedMove(rightPage, insertKey, tran, atom);

		// move all keys from this page (root page) to left page
		m_PageSplitPoint = 0;
		// The split hints stay set only while keys are moved to the left page and are reset to -1
		// right after.
		m_SplitedNewPageId = leftPage.getPageId();
		int nkeys = getNumberOfKeys();
		for (int slotId=0; slotId<nkeys; slotId++) {
			moveKey(0, slotId, leftPage, insertKey);
		}
		m_PageSplitPoint = -1;
		m_SplitedNewPageId = -1;

		new btreeLog().writePageSplitLog(this, leftPage);
		new btreeLog().writePageSplitNPLog(this, leftPage);
		boolean isLeaf = getLeafPageFlag();
		setLeafPageFlag(false); // not a leaf page now
		new btreeLog().writeFlagsLog(this);
		// The new key is inserted here only when the root was a leaf and balancedMove did not
		// already place it.
		if (isLeaf == true && balMove == false) {
			// insert the key
			try {
				int i = leftPage.getKeyPosition(insertKey);
				leftPage.insertHere(insertKey, i, tran, atom);
				// When the key lands in the last slot of the left page, traversal positions in the
				// right page are adjusted using temporary split hints.
				if (i==(leftPage.getNumberOfKeys()-1)) {
					// split position hints
					rightPage.m_PageSplitPoint = 1;
					rightPage.m_SplitedNewPageId = leftPage.getPageId();
					// adjust tree traversal positions appropriately
					rightPage.adjustPositions(0, insertKey, tran);
					rightPage.m_PageSplitPoint = -1;
					rightPage.m_SplitedNewPageId = -1;
				}
			} catch (btreeException e) {
				System.out.println("pageSplit: should not occur "+e);
			}
			new btreeLog().prepareInsLog(insertKey, rightPage);
		}

		// increment index level
		btreeControlPage cp = btreeStatic.getControlPageForModify(getControlPageId());
		cp.getLatch((byte) 2);
		// nc is the two new pages. lc is the change in leaf-page count: the root loses leaf status
		// and each leaf child adds one. Splitting a leaf root gives -1 + 1 + 1 = +1.
		int lc = 0, nc = 2;
		if (isLeaf) {
			lc--;
		}
		if (leftPage.getLeafPageFlag()) {
			lc++;
		}
		if (rightPage.getLeafPageFlag()) {
			lc++;
		}
		cp.incUpdPageCount(nc, lc);
		new btreeLog().writeCPLog(cp, (byte) 4,
				nc, lc);
		// A root split is the only way shown here in which the tree grows a level.
		cp.incIndexLevel();
		new btreeLog().writeCPRedoLog(cp, (byte) 5);
		cp.releaseLatchAndPage();

        // insert key in root page
        try {
            btreeKey tempKey = leftPage.getPropagatedKey();
            insertKey.copyComplimentedFlags(tempKey);
            insertHere(tempKey, 0, tran, atom);
        } catch (btreeException e) {
            System.out.println("pageSplit propagatekey: should not occur "+e);
        }
        new btreeLog().writeInsLog(leftPage.getPropagatedKey(), this);

		// insert key in root page
        btreeKey tempKey = rightPage.getPropagatedKey();
        // The right child's key becomes the highest key, so the second root entry covers
        // everything above the left child's key.
        tempKey.convertToHighestKey();
        insertKey.copyComplimentedFlags(tempKey);
        try {
            insertHere(tempKey, 1, tran, atom);
        } catch (btreeException e) {
            System.out.println("pageSplit rightKey: should not occur "+e);
        }
		new btreeLog().writeInsLog(tempKey, this);

		// The root and both children are registered for flushing with the transaction.
		tran.addFlushPage(getPageId());
		tran.addFlushPage(leftPage.getPageId());
		tran.addFlushPage(rightPage.getPageId());

		// Nothing propagates upward because the root takes both child keys itself.
		return null;
	}
}
