/*
 * Holds a vector of log buffers with initial capacity 512 and a sticky sync flag that only
 * resetSync clears.
 */
package com.taldevex.wal;

import com.taldevex.collxn.collxnVector;

class walLogBuffers
{
    void resetSync() {
        m_Sync = false;
    }

    boolean getSync() {
        return m_Sync;
    }

    void checkAndSetSync(boolean v) {
        // OR-ing means a false argument never clears a flag already set.
        m_Sync |= v;
    }

    collxnVector m_Buffers;
    private boolean m_Sync;

    walLogBuffers() {
        m_Buffers = new collxnVector(512);
        m_Sync = false;
    }
}
