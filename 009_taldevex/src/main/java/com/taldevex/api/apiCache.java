package com.taldevex.api;

import com.taldevex.collxn.collxnLRUObjHashtable;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

/**
 * Cache manager.
 */

public class apiCache {

    private static boolean m_cachingOn = false;
    private static int MAX_REUSED_COUNT = 200;
    private static int m_cachingSize = 0;
    private static int m_cachedCount = 0;
    private static collxnLRUObjHashtable m_apiHashTable;
    
    static {
	// Caching is on only for a configured size above 0. The table is sized 1.5 times that, e.g.
	// 200 gives 300.
	m_cachingSize = dbgaProperties.getPropertiesSqlCachingSize();
	m_cachingOn = (m_cachingSize > 0);
	if (m_cachingOn) {
	    m_apiHashTable = new collxnLRUObjHashtable(
		(int) (m_cachingSize*1.5));
	}
    }

    /**
     * Clear least recent used entries with no reference.
     */
    private static void cleanup()
        throws dbexcpException {
	// Called only from the synchronized put. It acts only once the cache is full and frees only
	// entries nobody references, so it can free nothing.
	if (!m_cachingOn) { return; }
	if (m_cachedCount < m_cachingSize) {
	    return;
	}
        apiCachedEntry cachedEntry;
        apiCachedEntry nextEntry;
	int removed = 0;
	cachedEntry = (apiCachedEntry) m_apiHashTable.getLeastRecentlyUsed();
	// Remove at most 1/3 of the total cached statements in order
	// to avoid expensive cycle
        while ((removed <= (m_cachingSize/3)) && (cachedEntry != null)) {
	    if (cachedEntry.m_refCount == 0) {
                // The next entry is taken before remove unlinks this one.
                nextEntry = (apiCachedEntry) cachedEntry.getNext();
		remove(cachedEntry);
	        removed++;
		cachedEntry = nextEntry;
	    } else {
		cachedEntry = (apiCachedEntry) cachedEntry.getNext();
	    }
	}
    }

    public static boolean isCachingOn() {
	return m_cachingOn;
    }

    /**
     * Clear the cache. Entries still referenced are marked invalid
     * instead of being removed.
     * @param force Not used.
     */
    public static synchronized void clear(boolean force)
            throws dbexcpException {
	if (!m_cachingOn) { return; }
	apiCachedEntry cachedEntry =
	    (apiCachedEntry) m_apiHashTable.getLeastRecentlyUsed();
	while (cachedEntry != null) {
	    // The next entry is taken first because remove unlinks the current one.
	    apiCachedEntry nextEntry = (apiCachedEntry) cachedEntry.getNext();
	    if (cachedEntry.m_refCount == 0) {
	         remove(cachedEntry);
	    }  else {
		cachedEntry.setInvalidFlag();
	    }
	    cachedEntry = nextEntry;
	}
    }

    /**
     * Remove the specific cached entry.
     * @param cachedEntry Cached statement entry to remove.
     */
    private static void remove(apiCachedEntry cachedEntry)
            throws dbexcpException {
	// Entries sharing a key form a chain through m_dupPrev/m_dupNext, and only the head sits in
	// the hash table. Removing the head promotes the next duplicate into the table.
	if (cachedEntry.m_dupPrev == null) {
	    m_apiHashTable.removeEntry(cachedEntry);
	    if (cachedEntry.m_dupNext != null) {
		m_apiHashTable.removeLink(cachedEntry.m_dupNext);
		m_apiHashTable.putEntry(cachedEntry.m_dupNext);
		cachedEntry.m_dupNext.m_dupPrev = null;
	    }
	} else {
	    cachedEntry.m_dupPrev.m_dupNext = cachedEntry.m_dupNext;
	    if (cachedEntry.m_dupNext != null) {
		cachedEntry.m_dupNext.m_dupPrev = cachedEntry.m_dupPrev;
	    }
	    m_apiHashTable.removeLink(cachedEntry);
	}
	m_cachedCount --;
    }

    /**
     * Get a cached statement.
     * @param sqlkey Key string of the cached statement.
     */
    public static synchronized apiCachedEntry get(String sqlkey)
            throws dbexcpException {
	// A key-only probe entry, used just for the lookup.
	apiCachedEntry tmpEntry = new apiCachedEntry(sqlkey, null, 0);
	apiCachedEntry cachedEntry =
	    (apiCachedEntry) m_apiHashTable.getEntry(tmpEntry);
	// Walks the duplicates for this key and returns the first unreferenced, valid entry under the
	// reuse limit. Unreferenced entries that are invalid or used up are removed on the way.
	// Returns null if none qualifies.
	while (cachedEntry != null) {
	    if (cachedEntry.m_refCount == 0) {
	        if (cachedEntry.m_accuCount < MAX_REUSED_COUNT &&
		    !cachedEntry.isInvalid()) {
		    // This entry is available for reuse
		    cachedEntry.incrementRefCount();
		    break;
		}
	        // This entry has reached its limit, remove it from pool
	        apiCachedEntry tmpcachedEntry = cachedEntry;
	        cachedEntry = cachedEntry.m_dupNext;
	        remove(tmpcachedEntry);
	    } else {
	        cachedEntry = cachedEntry.m_dupNext;
	    }
	}
	return (cachedEntry);
    }
    
    /**
     * Put an entry into the cache.
     * @param sqlkey Key string of the cached statement.
     * @param cmdinf Command interface to be cached.
     * @return Cache entry.
     */
    public static synchronized apiCachedEntry put(String sqlkey,
	commandInterface cmdinf) throws dbexcpException {
	// Clean up first so a full cache can make room for the new entry.
	cleanup();
	apiCachedEntry cachedEntry = null;
	// If the cache is still full, nothing is cached and null is returned.
	if (m_cachedCount < m_cachingSize) {
	    // Make sure the space not full
	    cachedEntry = new apiCachedEntry(sqlkey, cmdinf, 1);
	    m_cachedCount ++;
	    apiCachedEntry tmpEntry =
	        (apiCachedEntry) m_apiHashTable.putEntry(cachedEntry);
	    if (tmpEntry != null) {
	        cachedEntry.m_dupNext = tmpEntry;
	        tmpEntry.m_dupPrev = cachedEntry;
	        m_apiHashTable.putLink(tmpEntry);
	    }
	}
	return(cachedEntry);
    }
}
