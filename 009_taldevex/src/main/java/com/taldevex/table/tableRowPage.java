package com.taldevex.table;

import com.taldevex.buffer.bufferConstants;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

/**
 * Keeps an in-memory row bitmap beside the field area. Slot i of m_RowIndex holds the first row
 * number of a 30-row block (1, 31, 61, ...), with 0x8000 as its SkipRows flag. m_RowBitmap[i]
 * counts rows in that block: the high nibble covers offsets 0-14 and the low nibble covers offsets
 * 15-29. Slots stay in ascending block order, and 0 marks an empty slot.
 */
class tableRowPage extends dpageDataPage implements bufferConstants {
    public tableRowPage(int iPageId) throws dbexcpException {
        super(iPageId);
    }
    int getFreeMapCapacity() {
        return m_FieldArea.getFreeMapCapacity();
    }
    int getFreeMapSize() {
        return m_FieldArea.getFreeMapSize();
    }
    protected int getFreeSpaceAvailable() throws dbexcpException {
        return m_FieldArea.getFreeSpaceAvailable();
    }
    int getRowMapCapacity() {
        return m_FieldArea.getRowMapCapacity();
    }
    int getRowMapSize() {
        return m_FieldArea.getRowMapSize();
    }
    int getSizeOfBitmap() {
        // For example, m_LastSlotUsed 4 gives 120.
        int size = m_LastSlotUsed * 30;
        return size;
    }
    void clearRowBitmap() {
        m_RowIndex = null;
        m_RowBitmap = null;
        // The next addToRowBitmap allocates fresh arrays.
        m_LastSlotUsed = 0;
        m_RowIndexDone = false;
    }
    public void initialize() throws dbexcpException {
        m_FieldArea.initialize();
    }
    void removeFieldMap() {
        m_FieldArea.removeFieldMap();
    }
    /**
    *--------------------------------------------------------------
    * reorgBitmap()
    * Called after removing entry from bitmap to remove empty slot
    * Start comparing slot k (initially 0) and j (initially 1) to see if j should be moved into k.
    *
    * @return void
    *--------------------------------------------------------------
    **/
    private void reorgBitmap() {
        // Moves each later non-empty slot down into the first empty slot and keeps their order. m
        // ends as the last slot a move filled, and that becomes m_LastSlotUsed.
        int j = 1, k = 0, m = m_LastSlotUsed;
        while (j <= m_LastSlotUsed) {
            while (m_RowIndex[k] == 0) {
                if (m_RowIndex[j] != 0) {
                    m_RowIndex[k] = m_RowIndex[j];
                    m_RowBitmap[k] = m_RowBitmap[j];
                    m_RowIndex[j] = 0;
                    m_RowBitmap[j] = 0;
                    m = k;
                }
                j++;
            }
            // j must stay ahead of k, so a slot is never moved onto itself or backwards.
            if (j <= ++k)
                j = k + 1;
        }
        m_LastSlotUsed = (short)m;
    }
    boolean isIndexDone() {
        return m_RowIndexDone;
    }
    /**
    *--------------------------------------------------------------
    * getNextRN()
    * Called to get next RowNumber with rows.
    *     Each byte of m_RowBitmap covers 30 row numbers: the first 4 bits count rows
    *     among the first 15, the last 4 bits count rows among the last 15
    * @param iRN - start position RowNumber to search
    *
    * @return int - RowNumber is set in first 2 bytes, SkipRows/EndOfSlot is on second 2 bytes
    *--------------------------------------------------------------
    **/
    int getNextRN(int iRN) {
        int iRN1;
        if (m_RowIndex == null)
            return -1;
        // round the iRN to multiple of NumberOfRowsInBitmapStruct (30) +1
        int iRNUse = ((iRN - 1) / 30) * 30 + 1;
        // do a seq search to find that slot
        int i = sequentialSearch(iRNUse);
        // An index equal to the array length means no slot can hold this block.
        if (i == m_RowIndex.length) // not found
            return -1;
        // i is the slot with iRNUse in m_RowIndex[] or slot less than iRNUse
        boolean bSkip = false;

        // A flagged slot with no rows left reports iRN with 0x20000 set. With rows left, the skip
        // result carries 0x10000 instead.
        if (m_RowIndex[i] < 0) {
            if (m_RowBitmap[i] == 0)
                return iRN | 0x20000;
            bSkip = true;
        }
        // The same half-split as addToRowBitmap: offsets 0-14 are in the high nibble and 15-29 in
        // the low nibble.
        if ((m_RowIndex[i] & 0x7fff) == iRNUse) { // using the same slot as before
            if (iRN - iRNUse < 15) { // search iRN_useFirst4bits
                if (((m_RowBitmap[i] >> 4) & 0x0F) > 0)
                    return iRN;
                if (bSkip)
                    return iRN | 0x10000;
                // The first half is empty, so continue at the second half; for example, block 31
                // moves on to 46.
                iRN = (m_RowIndex[i] & 0x7fff) + 15;
            }
            if ((m_RowBitmap[i] & 0x0F) > 0)
                return iRN;
            if (bSkip)
                return iRN | 0x10000;
            else
                i++;
        }
        // Later slots report their block start, or start + 15 when only the second half has rows.
        for (int j = i; j <= m_LastSlotUsed; j++) {
            iRN1 = m_RowIndex[j] & 0x7fff;
            if (m_RowIndex[j] < 0) {
                if (m_RowBitmap[j] == 0)
                    return iRN1 | 0x20000;
                bSkip = true;
            }
            if (((m_RowBitmap[j] >> 4) & 0x0F) > 0)
                return iRN1;
            if (bSkip) {
                return iRN1 | 0x10000;
            }

            if ((m_RowBitmap[j] & 0x0F) > 0)
                return iRN1 + 15;
            if (bSkip) {
                return iRN1 + 15 | 0x10000;
            }
        }
        return -1;
    }
    /**
    *--------------------------------------------------------------
    * sequentialSearch()
    * Called to do a sequential search of a slot that contains iRN
    * @param iRN - search key
    *
    * @return int - the slot holding iRN, or the slot where it would be placed
    *--------------------------------------------------------------
    **/
    private int sequentialSearch(int iRN) {
        // The skip flag is masked off before comparing, and empty slots are passed over. Returns
        // the matching slot, or else the index after the last smaller slot, or 0. The result may
        // equal m_LastSlotUsed + 1 or the array length.
        int i = -1, iReturn = -1;
        for (short j = 0; j <= m_LastSlotUsed; j++) {
            if ((m_RowIndex[j] & 0x7fff) == iRN) {
                i = j - 1;
                break;
            }
            if ((m_RowIndex[j] & 0x7fff) > iRN) {
                break;
            }
            if ((m_RowIndex[j] & 0x7fff) < iRN && m_RowIndex[j] != 0) {
                i = j;
            }
        }
        if (i == -1)
            iReturn = 0;
        else
            iReturn = i + 1;
        return iReturn;
    }
    /**
    *--------------------------------------------------------------
    * addToRowBitmap()
    * Called to add a RowNumber to bitmap
    * @param iRN - RowNumber to add
    *
    * @return void
    *--------------------------------------------------------------
    **/
    void addToRowBitmap(int iRN) {
        // Row numbers start at 1; zero or negative values are ignored.
        if (iRN <= 0)
            return;
        if (m_RowIndex == null) {
            m_RowIndex = new short[M_EXPAND_SIZE];
            m_RowBitmap = new byte[M_EXPAND_SIZE];
            for (int i = 0; i < M_EXPAND_SIZE; i++) {
                m_RowIndex[i] = m_RowBitmap[i] = 0;
            }
        }
        int iRNUse = ((iRN - 1) / 30) * 30 + 1;
        int i = sequentialSearch(iRNUse); // locate a slot
        // The slot is missing or held by a different block, so open an empty slot at i to keep the
        // order ascending.
        if (i == m_RowIndex.length || // NOT FOUND
            ((m_RowIndex[i] & 0x7fff) != iRNUse &&
            m_RowIndex[i] != 0)) { // NOT IN THE SAME RANGE
            expandBitmap(i);
        }
        // Found IN SAME RANGE
        if (m_RowIndex[i] == 0)
            m_RowIndex[i] = (short)iRNUse;

        // add to m_RowBitmap
        if (iRN - iRNUse >= 15) {  // add to last 4 bits
            // Offset 15-29 goes to the low nibble; for example, iRN 20 in block 1 has offset 19.
            m_RowBitmap[i]++;
        } else {
            // Offset 0-14 adds 16 to the high nibble; for example, iRN 5.
            m_RowBitmap[i] += 16;
        }
        // clear SkipRows bit
        if (m_RowIndex[i] < 0)
        if ((((m_RowBitmap[i] >> 4) & 0x0F) != 0) && ((m_RowBitmap[i] & 0x0F) != 0))
            m_RowIndex[i] &= 0x7fff;
        // A slot placed past the end extends the used range.
        if (i > m_LastSlotUsed)
            m_LastSlotUsed = (short)i;
    }
    /**
    *--------------------------------------------------------------
    * clearSkipBit()
    * Called to clear the SkipRows bit for specific RowNumber
    * @param iRN - RowNumber
    *
    * @return void
    *--------------------------------------------------------------
    **/
    void clearSkipBit(int iRN) {
        // The bitmap must already exist, because m_RowIndex is read here without a null check.
        int iRNUse = ((iRN - 1) / 30) * 30 + 1;
        // clear SkipRows bit
        int i = sequentialSearch(iRNUse);
        if (i == m_RowIndex.length) // not found
            return;
        // Only a slot that holds this exact block is changed.
        if ((m_RowIndex[i] & 0x7fff) == iRNUse && m_RowIndex[i] <= 0)
            m_RowIndex[i] &= 0x7fff;
    }
    /**
    *--------------------------------------------------------------
    * expandBitmap()
    * @param i - slot of the new expanded bitmap
    *
    * @return void
    *--------------------------------------------------------------
    **/
    private void expandBitmap(int i) {
        // j defaults to the last used slot. The shift stops at the first empty slot at or after i,
        // if one exists.
        int j = m_LastSlotUsed;
        // Grow by M_EXPAND_SIZE first, because the shift writes one slot past j.
        if (i > m_RowBitmap.length || m_RowBitmap.length == m_LastSlotUsed + 1) { // expand 5 slots more
            int iSize = m_RowBitmap.length;
            short[] paiRowIndex = m_RowIndex;
            byte[] pabRowBitmap = m_RowBitmap;

            m_RowIndex = new short[iSize + M_EXPAND_SIZE];
            m_RowBitmap = new byte[iSize + M_EXPAND_SIZE];
            for (int k = 0; k < iSize; k++) {
                m_RowIndex[k] = paiRowIndex[k];
                m_RowBitmap[k] = pabRowBitmap[k];
            }
            for (int k = iSize; k < m_RowBitmap.length; k++) {
                m_RowIndex[k] = m_RowBitmap[k] = 0;
            }
        }
        for (int k = i; k < m_LastSlotUsed; k++) {
            if (m_RowIndex[k] == 0) {
                j = k - 1;
                break;
            }
        }
        // shift the slots from i up by one
        for (int k = j; k >= i; k--)
            m_RowIndex[k + 1] = m_RowIndex[k];
        for (int k = j; k >= i; k--)
            m_RowBitmap[k + 1] = m_RowBitmap[k];
        m_RowIndex[i] = m_RowBitmap[i] = 0; // add new slot
        // Counts the inserted slot.
        m_LastSlotUsed++;
    }
    void getAllFields(int iRN) throws dbexcpException {
        m_FieldArea.scanInRow(iRN);
    }
    /**
    *--------------------------------------------------------------
    * reorgBitmap()
    * Called to remove a slot without bitmap
    * @param iRN - RowNumber
    *
    * @return void
    *--------------------------------------------------------------
    **/
    void reorgBitmap(int iRN) {
        // Removes the slot for iRN's block only when its count byte is zero.
        int iRNUse = ((iRN - 1) / 30) *
            30 + 1;
        // do a seq search to find that slot
        int i = sequentialSearch(iRNUse);
        if (i == m_RowIndex.length) // not found
            return;
        if ((m_RowIndex[i] & 0x7fff) != iRNUse)
            return;
        // remove this slot if it holds no rows (BitMap == 0)
        if (m_RowBitmap[i] == 0) {
            m_RowIndex[i] = 0;
            // Dropping the last slot needs no compaction; a hole in the middle is closed by
            // reorgBitmap().
            if (i == m_LastSlotUsed)
                m_LastSlotUsed--;
            else
                reorgBitmap(); // need to reorg row bitmap
        }
    }
    protected boolean isSpaceAvailable(int nbrBytes) throws dbexcpException {
        return m_FieldArea.isSpaceAvailable(nbrBytes);
    }
    /**
    *--------------------------------------------------------------
    * removeFromRowBitmap()
    * remove iRN from bitmap
    * @param iRN - RowNumber
    *
    * @return boolean - true if removed OK
    *--------------------------------------------------------------
    **/
    boolean removeFromRowBitmap(int iRN) {
        int i;
        // Returns false and changes nothing when there is no bitmap, the block has no slot, or the
        // half already counts zero.
        if (iRN <= 0 || m_RowIndex == null)
            return false;
        // round the iRN to multiple of NumberOfRowsInBitmapStruct (30) +1
        int iRNUse = ((iRN - 1) / 30) *
            30 + 1;
        // do a seq search to find that slot
        i = sequentialSearch(iRNUse);
        if (i == m_RowIndex.length) // not found
            return false;
        // check if i has iRNUse
        if ((m_RowIndex[i] & 0x7fff) != iRNUse)
            return false;
        if (iRN - iRNUse >= 15) {
            if ((m_RowBitmap[i] & 0x0F) == 0)
                return false; // bitmap wrong
            m_RowBitmap[i]--; // decrement the 2nd
                              // set SkipRows bit
            if (m_RowIndex[i] > 0 && (m_RowBitmap[i] & 0x0F) == 0)
                m_RowIndex[i] |= 0x8000;
        } else {
            if (((m_RowBitmap[i] >> 4) & 0x0F) == 0)
                return false; // bitmap wrong
            m_RowBitmap[i] -= 16; // decrement the 1st
                                  // set SkipRows bit
            if (m_RowIndex[i] > 0 && ((m_RowBitmap[i] >> 4) & 0x0F) == 0)
                m_RowIndex[i] |= 0x8000;
        }
        return true;
    }
    void setIndexDone(boolean done) {
        m_RowIndexDone = done;
    }
    // Returns the first iAreaLength bytes of the usable range; the field area follows it
    protected bufferRange locateAreas(int iAreaLength) throws dbexcpException {
        // Must run before any m_FieldArea method, since the field area is null until then. The
        // header area takes the first iAreaLength bytes and the field area starts right after; for
        // example, iAreaLength 12 puts the field area at byte 12.
        m_AvailableArea = super.getUsableRange();
        bufferRange TableHeaderPageArea = m_AvailableArea.duplicate();
        TableHeaderPageArea.setLength(iAreaLength);
        m_FieldArea = (tablePageFieldArea)m_AvailableArea.duplicate(m_TablePageFieldAreaFactory);
        m_FieldArea.seekRelative(iAreaLength);
        m_FieldArea.setRowPage(this);
        return TableHeaderPageArea;
    }
    collxnIEnumerator fieldsInRow(int iRN) throws dbexcpException {
        return m_FieldArea.fieldsInRow(iRN);
    }
    boolean getField(int iRN, tableField field) throws dbexcpException {
        return m_FieldArea.getField(iRN, field);
    }
    void addFieldToFreeMap(tableField field) throws dbexcpException {
        m_FieldArea.addFieldToFreeMap(field);
    }
    void deleteField(tableField field) throws dbexcpException {
        prepareForModify();
        m_FieldArea.deleteField(field);
    }
    boolean insertField(tableField field) throws dbexcpException {
        return m_FieldArea.insertField(field);
    }
    tablePageFieldArea m_FieldArea = null;
    bufferRange m_AvailableArea = null;

    short m_RowIndex[];
    byte m_RowBitmap[];
    short m_LastSlotUsed;

    static int M_EXPAND_SIZE = 5;

    boolean m_RowIndexDone = false;

    public String toString() {
        return "\t\tPageId=" + getPageId() + m_FieldArea;
    }

    static tablePageFieldAreaFactory m_TablePageFieldAreaFactory = new tablePageFieldAreaFactory();
}
