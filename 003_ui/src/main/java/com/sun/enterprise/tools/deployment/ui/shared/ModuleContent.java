/*
 * Maps archive entry names to the files on disk that supply them, keyed by names using forward
 * slashes. From that map it derives a sorted list of entry names, the set of names UIProject.isJar
 * accepts, and the class names of the ".class" entries. getClassLoader feeds each class file and
 * each such JAR into a new DTClassLoader.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.tools.deployment.ui.utils.DTClassLoader;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Files chosen to go into a module: archive entry name to file on disk.
 */
public class ModuleContent {

    /**
     * A Hashtable rejects null names and null files with a NullPointerException.
     */
    private final Hashtable entries = new Hashtable();

    public ModuleContent() {
    }

    public void addEntry(String name, File file) {
	// Separators are converted, so on Windows "com\x\A.class" is stored as "com/x/A.class"; adding
	// the same name again replaces its file.
	entries.put(name.replace(File.separatorChar, '/'), file);
    }

    public void removeEntry(String name) {
	// The name is not converted here, so it must already use '/'.
	entries.remove(name);
    }

    public void addEntries(ModuleContent other) {
	if ( other != null )
	    entries.putAll(other.entries);
    }

    public void removeEntries(Vector names) {
	for ( int i = 0; (names != null) && (i < names.size()); i++ )
	    entries.remove(names.get(i));
    }

    /** Entry name to File. */
    public Hashtable getEntryNameMap() {
	// The live map, not a copy: changes made through it change this content.
	return entries;
    }

    /** The entry names, sorted. */
    public ListModel getEntries() {
	DefaultListModel m = new DefaultListModel();
	for ( Iterator i = new TreeSet(entries.keySet()).iterator(); i.hasNext(); )
	    m.addElement(i.next());
	return m;
    }

    public Set getLibraryJars() {
	Set s = new TreeSet();
	for ( Iterator i = entries.keySet().iterator(); i.hasNext(); ) {
	    String n = (String) i.next();
	    if ( UIProject.isJar(n) )
		s.add(n);
	}
	return s;
    }

    /** "com.x.A" for the entries "com/x/A.class" and "WEB-INF/classes/com/x/A.class". */
    public static String toClassName(String entry) {
	// The name must end in ".class", since its last six characters are cut unchecked. Example:
	// "WEB-INF/classes/com/x/A.class" becomes "com/x/A.class", then "com/x/A", then "com.x.A".
	String n = entry.startsWith("WEB-INF/classes/") ? entry.substring("WEB-INF/classes/".length()) : entry;
	return n.substring(0, n.length() - ".class".length()).replace('/', '.');
    }

    public Set getClassNamesSet() {
	Set s = new TreeSet();
	for ( Iterator i = entries.keySet().iterator(); i.hasNext(); ) {
	    String n = (String) i.next();
	    if ( n.endsWith(".class") )
		s.add(toClassName(n));
	}
	return s;
    }

    /** A loader of the content's classes and library jars; a missing file fails. */
    public ClassLoader getClassLoader() throws IOException {
	DTClassLoader cl = new DTClassLoader();
	for ( Iterator i = entries.keySet().iterator(); i.hasNext(); ) {
	    String n = (String) i.next();
	    File f = (File) entries.get(n);
	    // Entries that are neither classes nor JARs are skipped; a missing file throws before the
	    // loader is returned, so a partly filled loader never reaches the caller.
	    if ( n.endsWith(".class") || UIProject.isJar(n) ) {
		if ( !f.exists() )
		    throw new FileNotFoundException(f.toString());
		if ( n.endsWith(".class") )
		    cl.addClassFile(toClassName(n), f);
		else
		    cl.addArchiveJar(f);
	    }
	}
	return cl;
    }
}
