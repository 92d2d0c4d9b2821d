package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.util.Print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The project of an open module: the files on disk that its archive entries were taken from,
 * its temp directory, and a project file (entry name to source path) that may be saved in the
 * archive (setting ui.project.saveProjectFile).
 */
public class UIProject {

    public static final String PROJECT_FILENAME = "dt_project.properties";
    public static final String PROJECT_ENTRY = "META-INF/" + PROJECT_FILENAME;

    private static final Map projects = new HashMap();
    private static int projectCounter = 0;

    private final Descriptor descriptor;
    private final Map sources = new TreeMap();
    private final File tempDir;

    protected UIProject(Descriptor d) {
	descriptor = d;
	tempDir = new File(UIConfig.getTempDirectory(), "prj" + (++projectCounter) + "_" + System.currentTimeMillis());
    }

    public static boolean isJar(String path) {
	String p = (path != null) ? path.toLowerCase() : "";
	return p.endsWith(".jar") || p.endsWith(".war") || p.endsWith(".rar") || p.endsWith(".ear");
    }

    private static Descriptor key(Descriptor d) {
	return (d instanceof RootDeploymentDescriptor) ? d : DescriptorTools.getBundleDescriptor(d);
    }

    /** The project of the descriptor's module, created on first use; null for no descriptor. */
    public static synchronized UIProject getProject(Descriptor d) {
	Descriptor k = key(d);
	if ( k == null )
	    return null;
	UIProject p = (UIProject) projects.get(k);
	if ( p == null ) {
	    p = new UIProject(k);
	    projects.put(k, p);
	}
	return p;
    }

    public static synchronized void removeProject(Descriptor d) {
	UIProject p = (UIProject) projects.remove(key(d));
	if ( p != null )
	    deleteTree(p.tempDir);
    }

    private static void deleteTree(File f) {
	File[] children = f.listFiles();
	for ( int i = 0; (children != null) && (i < children.length); i++ )
	    deleteTree(children[i]);
	f.delete();
    }

    /** Forgets the recorded source files of the module. */
    public static void resetProject(RootDeploymentDescriptor d) {
	UIProject p = getProject(d);
	if ( p != null )
	    p.sources.clear();
    }

    public static void addArchiveEntry(Descriptor d, String name, File file) {
	UIProject p = getProject(d);
	if ( (p != null) && (name != null) && (file != null) )
	    p.sources.put(name.replace(File.separatorChar, '/'), file);
    }

    public static void addArchiveEntries(Descriptor d, Map entries) {
	if ( entries == null )
	    return;
	for ( Iterator i = entries.entrySet().iterator(); i.hasNext(); ) {
	    Map.Entry e = (Map.Entry) i.next();
	    if ( (e.getKey() instanceof String) && (e.getValue() instanceof File) )
		addArchiveEntry(d, (String) e.getKey(), (File) e.getValue());
	}
    }

    public static void removeArchiveEntry(Descriptor d, String name) {
	UIProject p = getProject(d);
	if ( (p != null) && (name != null) )
	    p.sources.remove(name.replace(File.separatorChar, '/'));
    }

    public static void removeArchiveEntries(Descriptor d, List names) {
	for ( Iterator i = ((names != null) ? (Collection) names : new java.util.Vector()).iterator(); i.hasNext(); ) {
	    Object n = i.next();
	    if ( n instanceof String )
		removeArchiveEntry(d, (String) n);
	}
    }

    public static void addArchivePaths(BundleDescriptor bd, ModuleContent content) {
	if ( content != null )
	    addArchiveEntries(bd, content.getEntryNameMap());
    }

    /** A file in the module's temp directory named after the last part of name. */
    public static File createTempFilename(Descriptor d, String name, boolean deleteOnExit) {
	UIProject p = getProject(d);
	File dir = (p != null) ? p.tempDir : UIConfig.getTempDirectory();
	dir.mkdirs();
	File f = new File(dir, new File(name).getName());
	if ( deleteOnExit ) {
	    dir.deleteOnExit();
	    f.deleteOnExit();
	}
	return f;
    }

    /** The project file of the module (entry name to source path) as content to add. */
    public static ModuleContent getProjectFileEntry(BundleDescriptor bd) {
	ModuleContent mc = new ModuleContent();
	UIProject p = getProject(bd);
	if ( p == null )
	    return mc;
	Properties props = new Properties();
	for ( Iterator i = p.sources.entrySet().iterator(); i.hasNext(); ) {
	    Map.Entry e = (Map.Entry) i.next();
	    props.setProperty((String) e.getKey(), ((File) e.getValue()).getAbsolutePath());
	}
	File f = createTempFilename(bd, PROJECT_FILENAME, true);
	try ( OutputStream out = new FileOutputStream(f) ) {
	    props.store(out, null);
	    mc.addEntry(PROJECT_ENTRY, f);
	} catch ( IOException ioe ) {
	    Print.dprintStackTrace("Unable to write project file", ioe);
	}
	return mc;
    }

    public Map getSourceFiles() {
	return sources;
    }

    /**
     * Checks that the files the archive entries came from are still there; missing ones are
     * reported (in a dialog when interactive). False when any is missing.
     */
    public boolean updateArchiveFiles(boolean interactive) {
	StringBuffer missing = new StringBuffer();
	for ( Iterator i = sources.entrySet().iterator(); i.hasNext(); ) {
	    Map.Entry e = (Map.Entry) i.next();
	    if ( !((File) e.getValue()).exists() )
		missing.append("\n  ").append(e.getKey()).append(" <- ").append(e.getValue());
	}
	if ( missing.length() == 0 )
	    return true;
	String msg = "Source files missing for " + descriptor.getDisplayName() + ":" + missing;
	Print.println(msg);
	if ( interactive )
	    javax.swing.JOptionPane.showMessageDialog(null, msg);
	return false;
    }
}
