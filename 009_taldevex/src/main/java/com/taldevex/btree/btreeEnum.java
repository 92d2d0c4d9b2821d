package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.lockKey;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Scan over the keys of a B-tree in key order, from the first key not below a start key (or
 * from the first key of the tree) to the end of the tree; callers stop where their range ends.
 *
 * The scan holds the leaf page it reads (registered with the page, which reports every insert,
 * delete and key move through adjustPosition). When the page changed since it was read, the
 * scan descends the tree again and goes on after the last key it returned.
 *
 * With the exclusion indicator the keys that match the start key are passed over; starting
 * with the last row, the scan begins at the last key matching the start key (the last key of
 * the tree without a start key).
 *
 * A scan of a table index (given the table's row) locks the row of each key it returns, as the
 * page scan does, and settles that lock when it moves on.
 */
public class btreeEnum implements collxnIEnumerator
{
    private final int m_ControlPageId;
    private final int m_RootPageId;
    private btreeKey m_FirstKey;
    private final int m_TableControlPageId;
    private final tableRow m_Row;
    private final short m_NumPkeyCols;
    private final boolean m_UniqueKeyFetch;
    private final boolean m_ExclusionIndicator;
    private final boolean m_StartWithLastRow;
    private final boolean m_HasUnicodeFields;
    private final boolean m_HasDescFields;
    private final transxnBase m_SavedTransaction;

    /** Leaf page read last (pinned and registered), or null. */
    private btreePage m_Page = null;
    /** Position of the next key on m_Page. */
    private int m_Position = 0;
    /** Set when m_Page changed since it was read. */
    private boolean m_PageChanged = false;
    private boolean m_Started = false;
    private boolean m_Ended = false;
    /** Skipping the keys that match the start key. */
    private boolean m_Skipping = false;
    private btreeKey m_LastKey = null;
    private btreeKey m_NextKey = null;
    /** Row lock held for the key returned last, or null. */
    private lockKey m_LockKey = null;
    private byte m_LockMode = -1;

    public btreeEnum(int controlPageId, int rootPageId, btreeKey firstKey, int tableControlPageId,
                     tableRow row, short numPkeyCols, boolean uniqueKeyFetch, boolean exclusionIndicator,
                     boolean startWithLastRow, boolean hasUnicodeFields, boolean hasDescFields)
    {
        m_ControlPageId = controlPageId;
        m_RootPageId = rootPageId;
        m_FirstKey = firstKey;
        m_TableControlPageId = tableControlPageId;
        m_Row = row;
        m_NumPkeyCols = numPkeyCols;
        m_UniqueKeyFetch = uniqueKeyFetch;
        m_ExclusionIndicator = exclusionIndicator;
        m_StartWithLastRow = startWithLastRow;
        m_HasUnicodeFields = hasUnicodeFields;
        m_HasDescFields = hasDescFields;
        m_SavedTransaction = transxnManager.getTxnManager().getCurrentTransaction();
    }

    public boolean getHasDescFields()
    {
        return m_HasDescFields;
    }

    public boolean getHasUnicodeFields()
    {
        return m_HasUnicodeFields;
    }

    /** The transaction the scan was made in. */
    public transxnBase getSavedCurrentTransaction()
    {
        return m_SavedTransaction;
    }

    /** Starts the scan again from the given start key. */
    public void reset(btreeKey key) throws dbexcpException
    {
        releaseResources();
        m_FirstKey = key;
        m_Started = false;
        m_Ended = false;
        m_LastKey = null;
        m_NextKey = null;
    }

    /** Called by the page on an insert (key given) or a delete at the position, and on key moves. */
    public void adjustPosition(int position, btreeKey key, boolean otherTransaction)
    {
        m_PageChanged = true;
    }

    public boolean hasMoreElements() throws dbexcpException
    {
        if (m_NextKey == null && !m_Ended)
        {
            m_NextKey = fetch();
            if (m_NextKey == null)
            {
                m_Ended = true;
                releaseResources();
            }
        }
        return m_NextKey != null;
    }

    public Object nextElement() throws dbexcpException
    {
        if (!hasMoreElements())
        {
            throw new java.util.NoSuchElementException();
        }
        btreeKey key = m_NextKey;
        m_NextKey = null;
        return key;
    }

    public void releaseResources() throws dbexcpException
    {
        releaseRowLock();
        releasePage();
    }

    private void releasePage() throws dbexcpException
    {
        if (m_Page != null)
        {
            m_Page.removeEnumeration(this);
            m_Page.releasePage();
            m_Page = null;
        }
    }

    /**
     * Locks the row of the key (mode 4 for rows being deleted or updated, 3 otherwise); the
     * lock key is the key's row pointer (or primary key), as the index's own next-key locks use.
     */
    private void lockRow(btreeKey key) throws dbexcpException
    {
        transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
        if (m_Row == null || m_TableControlPageId == 0 || txn == null || txn.isDirtyRead())
        {
            return;
        }
        lockKey rowKey = new lockKey(m_TableControlPageId, key.generateLockKeyBuffer(m_NumPkeyCols).makeCopy());
        byte mode = m_Row.getRowDelUpdFlag() ? (byte) 4 : (byte) 3;
        int rc = tableStatic.getRowLock(txn, rowKey, mode, m_Row.getWaitFlag());
        if (rc == 1)
        {
            m_LockKey = rowKey;
            m_LockMode = mode;
        }
        else if (rc == 5)
        {
            throw new dbexcpException(84000);
        }
    }

    /**
     * Settles the lock of the row returned last, as the page scan does: it is kept (or, for a
     * row of unknown columns being changed, downgraded or released) while the row is of interest
     * under repeatable read or is being deleted or updated; otherwise it is released. A
     * transaction that has ended holds no locks any more.
     */
    private void releaseRowLock() throws dbexcpException
    {
        if (m_LockKey == null)
        {
            return;
        }
        transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
        if (txn != null)
        {
            if ((txn.isRepeatableReadOrHigher() && !txn.isSerializable() && m_Row.getRowOfInterest())
                || (m_Row.getRowOfInterest() && m_Row.getRowDelUpdFlag()))
            {
                if (m_Row.getUC() && m_Row.getRowDelUpdFlag())
                {
                    if (txn.isSerializable()
                        || (txn.isRepeatableReadOrHigher() && !txn.isSerializable() && m_Row.getRowOfInterest()))
                    {
                        tableStatic.downGradeLock(txn, m_LockKey, m_LockMode);
                    }
                    else
                    {
                        tableStatic.releaseRowLock(txn, m_LockKey, m_LockMode);
                    }
                }
            }
            else
            {
                tableStatic.releaseRowLock(txn, m_LockKey, m_LockMode);
            }
        }
        m_LockKey = null;
        m_LockMode = -1;
        m_Row.setRowOfInterest(false);
    }

    private boolean isOldMedia()
    {
        return !cacheManager.getCacheManager().isNewMedia();
    }

    /** The key matches the start key (equal, or the start key is a prefix of it). */
    private boolean matchesFirstKey(btreeKey key) throws dbexcpException
    {
        int cmp = m_FirstKey.compareTo(key, isOldMedia());
        return cmp == 0 || cmp == -(m_FirstKey.size() + 1);
    }

    private btreeKey fetch() throws dbexcpException
    {
        releaseRowLock();
        if (!m_Started)
        {
            m_Started = true;
            m_Skipping = m_ExclusionIndicator && m_FirstKey != null;
            position(m_FirstKey, m_StartWithLastRow);
        }
        while (m_Page != null)
        {
            if (m_PageChanged)
            {
                position(m_LastKey == null ? m_FirstKey : m_LastKey, m_LastKey == null && m_StartWithLastRow);
                if (m_Page == null)
                {
                    return null;
                }
            }
            m_Page.getLatch((byte) 1);
            btreeKey key = null;
            int nextPageId = 0;
            try
            {
                if (m_Position < m_Page.getNumberOfKeys())
                {
                    key = m_Page.getKey(m_Position++);
                }
                else if (!m_Page.getEndPageFlag())
                {
                    nextPageId = m_Page.getNextPageId();
                }
            }
            finally
            {
                m_Page.releaseLatch();
            }
            if (key != null)
            {
                m_LastKey = key;
                if (m_Skipping && matchesFirstKey(key))
                {
                    continue;
                }
                m_Skipping = false;
                lockRow(key);
                return key;
            }
            releasePage();
            if (nextPageId != 0)
            {
                setPage(btreeStatic.getPage(nextPageId), 0);
            }
        }
        return null;
    }

    private void setPage(btreePage page, int position)
    {
        page.setHasUnicodeFields(m_HasUnicodeFields);
        page.setHasDescFields(m_HasDescFields);
        m_Page = page;
        m_Position = position;
        m_PageChanged = false;
        page.addEnumeration(this);
    }

    /**
     * Descends from the root to the leaf holding the key and positions there: at the first key
     * not below it; after the last key already returned; or, for the last row, at the last key
     * that matches (the last key of the tree without a key).
     */
    private void position(btreeKey key, boolean lastRow) throws dbexcpException
    {
        releasePage();
        boolean afterLastKey = (key != null && key == m_LastKey);
        while (true)
        {
            btreePage page = btreeStatic.getRootPage(m_RootPageId);
            page.setHasUnicodeFields(m_HasUnicodeFields);
            page.setHasDescFields(m_HasDescFields);
            page.getLatch((byte) 1);
            try
            {
                while (!page.getLeafPageFlag())
                {
                    int nKeys = page.getNumberOfKeys();
                    int pos;
                    if (key == null)
                    {
                        pos = lastRow ? nKeys - 1 : 0;
                    }
                    else
                    {
                        pos = lastRow ? page.getKeyPosition(key, true, false) : page.getKeyPosition(key);
                    }
                    if (pos >= nKeys)
                    {
                        pos = nKeys - 1;
                    }
                    btreePage child = btreeStatic.getPage(page.getChildPageId(pos));
                    child.setHasUnicodeFields(m_HasUnicodeFields);
                    child.setHasDescFields(m_HasDescFields);
                    try
                    {
                        child.latchThisAndReleaseParent(page, false);
                    }
                    catch (btreeException ex)
                    {
                        // the tree changed under the latches: both are released, start over
                        child.releasePage();
                        page.releasePage();
                        page = null;
                        break;
                    }
                    page.releasePage();
                    page = child;
                }
                if (page == null)
                {
                    Thread.yield();
                    continue;
                }
                int nKeys = page.getNumberOfKeys();
                int pos;
                if (key == null)
                {
                    pos = lastRow ? Math.max(nKeys - 1, 0) : 0;
                }
                else if (lastRow)
                {
                    pos = page.getKeyPosition(key, false, true);
                }
                else
                {
                    pos = page.getKeyPosition(key);
                    if (afterLastKey && pos < nKeys && key.compareTo(page.getKey(pos), isOldMedia()) == 0)
                    {
                        pos++;
                    }
                }
                page.releaseLatch();
                setPage(page, pos);
                return;
            }
            catch (dbexcpException ex)
            {
                if (page != null)
                {
                    page.releaseLatchAndPage();
                }
                throw ex;
            }
        }
    }
}
