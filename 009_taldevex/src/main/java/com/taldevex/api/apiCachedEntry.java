/*
 * Wraps a cached command interface with a count of current users and a count of all uses, which
 * apiCache compares against its reuse limit. Entries with the same key are chained through the dup
 * links, and the chain's head is the one kept in the hash table.
 */
package com.taldevex.api;

import com.taldevex.collxn.collxnLRUObjHashEntry;
import com.taldevex.command.commandInterface;

/**
 * Cached entry.
 */
public class apiCachedEntry extends collxnLRUObjHashEntry {

    protected boolean m_invalid = false;
    protected volatile int m_refCount = 0;
    protected int m_accuCount = 0;
    protected apiCachedEntry m_dupPrev;
    protected apiCachedEntry m_dupNext;

    public int getRefCount() {
	return m_refCount;
    }

    public void close() {
	decrementRefCount();
    }

    public synchronized void decrementRefCount() {
	m_refCount--;
    }

    public synchronized void incrementRefCount() {
	m_refCount++;
	m_accuCount++;
    }
    
    public void setInvalidFlag() {
	m_invalid = true;
    }

    public boolean isInvalid() {
	return m_invalid;
    }
    
    public apiCachedEntry getDupNext() {
	return m_dupNext;
    }

    public apiCachedEntry getDupPrev() {
	return m_dupPrev;
    }

    public commandInterface getCmdInterface() {
	return (commandInterface) getValue();
    }

    public apiCachedEntry(String key, commandInterface value,
	int refCount) {
	super(key, value);
	m_refCount = refCount;
	// Starting the use count at refCount counts the creating use toward the reuse limit.
	m_accuCount = refCount;
	m_dupPrev = null;
	m_dupNext = null;
    }
}
