package com.sun.enterprise.deployment.archivist;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * A jar being written: each entry is added once, later additions of the same name are dropped.
 */
public class OutputJarArchive implements AbstractArchive {

    private final String archiveUri;
    private final JarOutputStream jos;
    private final Set names = new HashSet();

    public OutputJarArchive(String archiveUri, OutputStream out, Manifest manifest) throws IOException {
	this.archiveUri = archiveUri;
	this.jos = (manifest != null) ? new JarOutputStream(out, manifest) : new JarOutputStream(out);
	if ( manifest != null ) {
	    names.add("META-INF/");
	    names.add(JarFile_MANIFEST);
	}
    }

    private static final String JarFile_MANIFEST = "META-INF/MANIFEST.MF";

    public boolean hasEntry(String name) {
	return names.contains(name);
    }

    /** The stream of a new entry, or null when the name was already written. */
    public OutputStream addEntry(String name) throws IOException {
	if ( !names.add(name) )
	    return null;
	jos.putNextEntry(new JarEntry(name));
	return new FilterOutputStream(jos) {
	    public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	    }
	    public void close() throws IOException {
		jos.closeEntry();
	    }
	};
    }

    public void closeEntry(OutputStream os) throws IOException {
	if ( os != null )
	    jos.closeEntry();
    }

    /** Copies a stream into a new entry; nothing when the name was already written. */
    public void copyEntry(String name, InputStream in) throws IOException {
	OutputStream os = addEntry(name);
	if ( os != null ) {
	    in.transferTo(os);
	    closeEntry(os);
	}
    }

    public String getArchiveUri() {
	return archiveUri;
    }

    public Enumeration entries() {
	return java.util.Collections.enumeration(names);
    }

    public InputStream getEntry(String name) throws IOException {
	return null;
    }

    public AbstractArchive getEmbeddedArchive(String name) throws IOException {
	return null;
    }

    public void close() throws IOException {
	jos.close();
    }

    public boolean delete() {
	return false;
    }
}
