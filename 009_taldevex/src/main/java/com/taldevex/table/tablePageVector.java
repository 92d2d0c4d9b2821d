/*
 * Keeps table pages at fixed positions, each wrapped in an element that records whether this
 * vector holds the page's latch and its reorganization latch, so the release calls act only on
 * latches taken through it. Positions can be null gaps after addPage grows the vector, and every
 * loop skips them. releaseResources releases page latches, then reorganization latches, then the
 * pages themselves, and finally empties the vector.
 */
package com.taldevex.table;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.latch.latch;

/**
 * keeps collection of table pages together with the state of
 * their page latches and reorganization latches.
 */
public class tablePageVector extends collxnVector
{

	void releaseLatches() {

		for (int pzidx = 0; pzidx < this.size(); pzidx++) {
			if (elementAt(pzidx) == null)
				continue;

			// The held flag stays set here; releaseResources discards the elements afterwards with
			// setSize(0).
			if (getLatchStatus(pzidx)) {
				getPageAt(pzidx).releaseLatch();
			}
		}
	}

	void releaseReorgLatches() {

		for (int pzidx = 0; pzidx < this.size(); pzidx++) {
			if (elementAt(pzidx) == null)
				continue;

			releaseReorgLatch(pzidx);
		}
	}

	void releaseResources() throws dbexcpException {

		releaseLatches();

		releaseReorgLatches();

		for (int pzidx = 0; pzidx < this.size(); pzidx++) {

			if (this.elementAt(pzidx) == null)
				continue;

			getPageAt(pzidx).releasePage();
		}

		this.setSize(0);
	}

	void getExtentPageLatches(byte mode) {
		// Starts at position 1, so the page at position 0 keeps whatever latches it has.
		for (int pzidx = 1; pzidx < size(); pzidx++) {
			if (elementAt(pzidx) == null)
				continue;

			/*
			 * get the latch in desired mode
			 */
			getLatch(pzidx, mode);
		}
	}

	void releasePageLatch(int pos) {

		if (getLatchStatus(pos)) {

			getPageAt(pos).releaseLatch();

			setLatchStatus(pos, false);
		}
	}

	void releaseReorgLatch(int pos) {

		if (getReorgLatchStatus(pos)) {

			getReorgLatchObj(pos).releaseLatch();

			setReorgLatchStatus(pos, false);
		}
	}

	boolean getLatchStatus(int pos) {

		return ((pageVecElement) elementAt(pos)).getLatchStatus();
	}

	boolean getReorgLatchStatus(int pos) {

		return ((pageVecElement) elementAt(pos)).getReorgLatchStatus();
	}

	void getLatch(int pos, byte mode) {

		// The page latch is taken only if not held; the reorganization latch is taken only along
		// with a newly taken page latch and only if not held, so repeating the call takes nothing
		// twice.
		if (getLatchStatus(pos) == false) {
			getPageAt(pos).getLatch(mode);
			setLatchStatus(pos, true);

			if (getReorgLatchStatus(pos) == false) {

				getPageAt(pos).getReorgLatchObj().getLatch((byte) 1);
				setReorgLatchStatus(pos, true);

			}
		}
	}

	void setLatchStatus(int pos, boolean status) {

		((pageVecElement) elementAt(pos)).setLatchStatus(status);
	}

	void setReorgLatchStatus(int pos, boolean status) {

		((pageVecElement) elementAt(pos)).setReorgLatchStatus(status);
	}

	void releasePageLatches(boolean DoInclusion) {
		// With DoInclusion false position 0 keeps its page latch; reorganization latches are never
		// touched here.
		for (int pzidx = DoInclusion ? 0 : 1; pzidx < size(); pzidx++) {
			if (elementAt(pzidx) == null)
				continue;

			releasePageLatch(pzidx);

		}
	}

	latch getReorgLatchObj(int pos) {
		return getPageAt(pos).getReorgLatchObj();
	}

	tableRowPage getPageAt(int pos) {

		return ((pageVecElement) elementAt(pos)).getPage();
	}

	void addPage(int idx, tableRowPage page) {
		// Grows the vector with null slots so idx is valid, e.g. size 2 and idx 4 gives size 5
		// with positions 2 and 3 null; an element already at idx is replaced by one with both
		// flags false.
		if (this.size() <= idx)
			this.setSize(idx + 1);

		setElementAt(new pageVecElement(page), idx);
	}

	/**
	 * pageVecElement class: wraps a page and records whether its
	 * page latch and reorganization latch are held.
	 */

	class pageVecElement {
		tableRowPage m_Page;

		boolean m_LatchStatus;
		boolean m_ReorgLatchStatus;

		final boolean getLatchStatus() {
			return m_LatchStatus;
		}

		final boolean getReorgLatchStatus() {
			return m_ReorgLatchStatus;
		}

		final void setLatchStatus(boolean status) {
			m_LatchStatus = status;
		}

		final void setReorgLatchStatus(boolean status) {
			m_ReorgLatchStatus = status;
		}

		final tableRowPage getPage() {
			return m_Page;
		}

		pageVecElement(tableRowPage page) {
			m_Page = page;
		}
	}
}
