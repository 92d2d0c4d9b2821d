/*
 * Opens the path as an InputJarArchive; a missing or unreadable file surfaces as the IOException
 * from JarFile.
 */
package com.sun.enterprise.deployment.archivist;

import java.io.IOException;

/**
 * Opens jar files for reading.
 */
public class JarArchiveFactory implements AbstractArchiveFactory {

    public AbstractArchive openArchive(String path) throws IOException {
	InputJarArchive ija = new InputJarArchive();
	ija.open(path);
	return ija;
    }
}
