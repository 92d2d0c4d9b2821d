/*
 * Loads classes from bytes found in class files registered by name and in jars or directories
 * added in order, including jars nested one level inside those archives, which are copied to
 * temporary files and cached. findClass runs only after the loader that loaded this class has
 * failed, since ClassLoader.loadClass asks that parent first. The loader given to setParent is
 * then tried before or after the local search.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.util.Print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Class loader of a module's classes: loose class files, class directories and archives (a
 * class is looked up at the archive root and under WEB-INF/classes, then in the jars the archive
 * holds). Classes not found there are asked of the parent given with setParent.
 */
public class DTClassLoader extends ClassLoader {

    private final Vector archives = new Vector();
    private final Map classFiles = new HashMap();
    private final Map nestedJars = new HashMap();
    private ClassLoader delegate = null;
    private boolean delegateFirst = false;

    public DTClassLoader() {
	// This is the parent of standard delegation; the loader given to setParent is a separate,
	// extra delegate.
	super(DTClassLoader.class.getClassLoader());
    }

    /** A jar (or class directory) to load classes from. */
    public void addArchiveJar(File f) {
	// A file already added is ignored, so the search order stays that of first addition.
	if ( (f != null) && !archives.contains(f) )
	    archives.add(f);
    }

    /** A class file for the named class. */
    public void addClassFile(String className, File f) {
	classFiles.put(className, f);
    }

    /** The loader asked for classes not found here (first, when parentFirst is set). */
    public void setParent(ClassLoader parent, boolean parentFirst) {
	delegate = parent;
	delegateFirst = parentFirst;
    }

    protected Class findClass(String className) throws ClassNotFoundException {
	// When the delegate is asked first, its failure is swallowed so that the local search still
	// runs.
	if ( (delegate != null) && delegateFirst ) {
	    try {
		return delegate.loadClass(className);
	    } catch ( ClassNotFoundException cnfe ) { }
	}
	byte[] data = null;
	try {
	    data = findClassBytes(className);
	} catch ( IOException ioe ) {
	    // A read error is reported as the class not being found, with the cause kept.
	    throw new ClassNotFoundException(className + ": " + ioe, ioe);
	}
	if ( data != null )
	    return defineClass(className, data, 0, data.length);
	if ( (delegate != null) && !delegateFirst )
	    return delegate.loadClass(className);
	throw new ClassNotFoundException(className);
    }

    protected byte[] findClassBytes(String className) throws IOException {
	File cf = (File) classFiles.get(className);
	if ( (cf != null) && cf.isFile() )
	    return FileTools.readFile(cf);
	// com.x.Foo becomes com/x/Foo.class; a class file registered under the name wins over every
	// archive.
	String entry = className.replace('.', '/') + ".class";
	for ( Iterator i = archives.iterator(); i.hasNext(); ) {
	    byte[] b = findInArchive((File) i.next(), entry, true);
	    if ( b != null )
		return b;
	}
	return null;
    }

    private byte[] findInArchive(File f, String entry, boolean nested) throws IOException {
	if ( f.isDirectory() ) {
	    File c = new File(f, entry);
	    if ( !c.isFile() )
		c = new File(f, "WEB-INF/classes/" + entry);
	    return c.isFile() ? FileTools.readFile(c) : null;
	}
	if ( !f.isFile() )
	    return null;
	try ( JarFile jar = new JarFile(f) ) {
	    JarEntry je = jar.getJarEntry(entry);
	    if ( je == null )
		je = jar.getJarEntry("WEB-INF/classes/" + entry);
	    if ( je != null ) {
		try ( InputStream in = jar.getInputStream(je) ) {
		    return FileTools.readInputStream(in);
		}
	    }
	    // Nested jars are searched with nested false, so jars inside them are never opened.
	    if ( !nested )
		return null;
	    for ( Enumeration e = jar.entries(); e.hasMoreElements(); ) {
		JarEntry n = (JarEntry) e.nextElement();
		if ( UIProject.isJar(n.getName()) ) {
		    byte[] b = findInArchive(nestedJar(f, jar, n), entry, false);
		    if ( b != null )
			return b;
		}
	    }
	}
	return null;
    }

    private File nestedJar(File outer, JarFile jar, JarEntry je) throws IOException {
	// The key includes the outer jar's modification time, so a rewritten outer jar gets a fresh
	// copy rather than the cached one.
	String key = outer.getAbsolutePath() + "!" + je.getName() + "@" + outer.lastModified();
	File f = (File) nestedJars.get(key);
	if ( f == null ) {
	    f = File.createTempFile("nested", "_" + new File(je.getName()).getName());
	    // Copies stay on disk until the JVM exits.
	    f.deleteOnExit();
	    try ( InputStream in = jar.getInputStream(je); OutputStream out = new FileOutputStream(f) ) {
		in.transferTo(out);
	    }
	    nestedJars.put(key, f);
	}
	return f;
    }

    public void printClassPaths() {
	Print.println("ClassLoader paths: " + getClass().getName());
	for ( Iterator i = archives.iterator(); i.hasNext(); )
	    Print.println("  " + i.next());
	for ( Iterator i = classFiles.entrySet().iterator(); i.hasNext(); )
	    Print.println("  " + i.next());
	if ( delegate != null )
	    Print.println("  parent: " + delegate);
    }
}
