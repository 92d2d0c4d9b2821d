/*
 * Declares the common contract of archives: listing and reading named entries, opening an archive
 * nested in an entry, writing entries through streams ended with closeEntry, and closing or
 * deleting the archive.
 */
package com.sun.enterprise.deployment.archivist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * A readable or writable archive of named entries.
 */
public interface AbstractArchive {

    String getArchiveUri();

    Enumeration entries();

    InputStream getEntry(String name) throws IOException;

    AbstractArchive getEmbeddedArchive(String name) throws IOException;

    OutputStream addEntry(String name) throws IOException;

    void closeEntry(OutputStream os) throws IOException;

    void close() throws IOException;

    boolean delete();
}
