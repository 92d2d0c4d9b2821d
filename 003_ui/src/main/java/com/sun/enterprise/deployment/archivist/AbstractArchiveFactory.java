/*
 * Declares a single operation that opens an archive from a file path.
 */
package com.sun.enterprise.deployment.archivist;

import java.io.IOException;

/**
 * Opens archives by path.
 */
public interface AbstractArchiveFactory {

    AbstractArchive openArchive(String path) throws IOException;
}
