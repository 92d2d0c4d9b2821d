package com.sun.enterprise.deployment.archivist;

/**
 * Base of archives whose content is kept in memory as entries and files rather than in one jar.
 */
public abstract class MemoryMappedArchive implements AbstractArchive {

    public MemoryMappedArchive() {
    }
}
