/*
 * Reads a jar through java.util.jar.JarFile. Before open and after close, entries is empty and
 * getEntry and getManifest return null. The writing methods always throw. getEmbeddedArchive
 * copies a nested entry to a temporary file and opens a new instance on it, keeping the entry name
 * as that instance's URI.
 */
package com.sun.enterprise.deployment.archivist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A jar file opened for reading. An embedded archive is extracted to a temporary file, and keeps
 * its entry name as its URI.
 */
public class InputJarArchive implements AbstractArchive {

    private String archiveUri = null;
    private File file = null;
    private JarFile jarFile = null;

    public InputJarArchive() {
    }

    public void open(String path) throws IOException {
	open(path, new File(path));
    }

    protected void open(String uri, File f) throws IOException {
	// Closing first releases any jar already open, so one instance can be reopened on another
	// file.
	close();
	archiveUri = uri;
	file = f;
	jarFile = new JarFile(f);
    }

    /** True while the archive is open on an existing file. */
    public boolean exists() {
	return (jarFile != null) && (file != null) && file.exists();
    }

    public String getArchiveUri() {
	return archiveUri;
    }

    public File getFile() {
	return file;
    }

    public Enumeration entries() {
	Vector v = new Vector();
	if ( jarFile != null )
	    for ( Enumeration e = jarFile.entries(); e.hasMoreElements(); ) {
		JarEntry je = (JarEntry) e.nextElement();
		// Directory entries are skipped, so only file names are listed.
		if ( !je.isDirectory() )
		    v.add(je.getName());
	    }
	return v.elements();
    }

    public InputStream getEntry(String name) throws IOException {
	if ( jarFile == null )
	    return null;
	JarEntry je = jarFile.getJarEntry(name);
	return (je != null) ? jarFile.getInputStream(je) : null;
    }

    public Manifest getManifest() throws IOException {
	return (jarFile != null) ? jarFile.getManifest() : null;
    }

    public AbstractArchive getEmbeddedArchive(String name) throws IOException {
	InputStream in = getEntry(name);
	if ( in == null )
	    return null;
	String base = new File(name).getName();
	// The entry's base name becomes the suffix, so "lib/app.war" is copied to a file ending in
	// "_app.war". The copy is deleted when the JVM exits.
	File tmp = File.createTempFile("emb", "_" + base);
	tmp.deleteOnExit();
	try ( OutputStream out = new FileOutputStream(tmp) ) {
	    in.transferTo(out);
	} finally {
	    in.close();
	}
	InputJarArchive ija = new InputJarArchive();
	// The URI is the entry name, not the temporary path; getFile returns the temporary copy.
	ija.open(name, tmp);
	return ija;
    }

    public OutputStream addEntry(String name) throws IOException {
	throw new IOException("Archive is read-only: " + archiveUri);
    }

    public void closeEntry(OutputStream os) throws IOException {
	throw new IOException("Archive is read-only: " + archiveUri);
    }

    public void close() throws IOException {
	if ( jarFile != null ) {
	    jarFile.close();
	    jarFile = null;
	}
    }

    public boolean delete() {
	try {
	    close();
	} catch ( IOException ioe ) { }
	// A failure to close is ignored so the deletion is still tried. The result is false when no
	// file was ever opened.
	return (file != null) && file.delete();
    }
}
