/*
 * Reads and extends enterprise application archives. The inherited open parses application.xml
 * into an Application and then calls readModules. readModules extracts each listed module to a
 * temporary archive, reads it with the archivist for its type and attaches the result. addArchive
 * reads a separate module file, registers it under a unique URI, and rewrites the ear through a
 * temporary file holding the new application.xml, the module and the old entries.
 */
package com.sun.enterprise.deployment.archivist;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.deployment.node.ApplicationNode;
import com.sun.enterprise.deployment.util.ModuleDescriptor;
import com.sun.enterprise.util.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarFile;

import javax.enterprise.deploy.shared.ModuleType;

import org.xml.sax.SAXParseException;

/**
 * The archivist of enterprise applications (.ear): reads application.xml and each module it
 * lists with the archivist registered for the module's type, and adds module files to the
 * application archive.
 */
public class ApplicationArchivist extends Archivist {

    public ApplicationArchivist() {
    }

    public ModuleType getModuleType() {
	return ModuleType.EAR;
    }

    public DeploymentDescriptorFile getStandardDDFile() {
	return new DeploymentDescriptorFile("META-INF/application.xml", new ApplicationNode());
    }

    protected RootDeploymentDescriptor getDefaultDescriptor() {
	return new Application();
    }

    /** The registered archivist of the type, else the plain one. */
    public static Archivist getArchivistForType(ModuleType t) {
	// A registered archivist class takes precedence over the built-in ones below. An EAR or
	// unknown type with no registration gives null.
	Archivist a = ArchivistFactory.getArchivistForType(t);
	if ( a != null )
	    return a;
	if ( ModuleType.EJB.equals(t) )
	    return new EjbArchivist();
	if ( ModuleType.WAR.equals(t) )
	    return new WebArchivist();
	if ( ModuleType.RAR.equals(t) )
	    return new ConnectorArchivist();
	if ( ModuleType.CAR.equals(t) )
	    return new AppClientArchivist();
	return null;
    }

    protected void readModules(AbstractArchive archive, RootDeploymentDescriptor d)
	throws IOException, SAXParseException {
	Application app = (Application) d;
	Iterator i = ApplicationNode.pendingModules(app).iterator();
	app.removeExtraAttribute(ApplicationNode.PENDING_MODULES);
	while ( i.hasNext() ) {
	    ModuleDescriptor md = (ModuleDescriptor) i.next();
	    AbstractArchive emb = archive.getEmbeddedArchive(md.getArchiveUri());
	    Archivist a = getArchivistForType(md.getModuleType());
	    // A module whose entry is missing, or whose type has no archivist, is reported and skipped
	    // instead of failing the whole read. An extracted archive is still closed in that case.
	    if ( (emb == null) || (a == null) ) {
		if ( emb != null )
		    emb.close();
		Print.println("Module not found in application: " + md.getArchiveUri());
		continue;
	    }
	    a.setArchiveUri(md.getArchiveUri());
	    BundleDescriptor bd;
	    try {
		bd = (BundleDescriptor) a.open(emb);
	    } finally {
		// The extracted copy is closed even when parsing fails.
		emb.close();
	    }
	    ModuleDescriptor bmd = app.addBundleDescriptor(bd, md.getArchiveUri());
	    bmd.setManifest(a.getManifest());
	    String cr = md.getContextRoot();
	    // A non-empty context-root from application.xml overrides the web module's own context
	    // root; other module types ignore it.
	    if ( (bd instanceof WebBundleDescriptor) && (cr != null) && !cr.equals("") )
		((WebBundleDescriptor) bd).setContextRoot(cr);
	}
    }

    /** A module URI not yet used in the application: the name, else name_1, name_2, ... */
    protected static String uniqueUri(Application app, String name) {
	Set used = new HashSet();
	for ( Iterator i = app.getModules(); i.hasNext(); )
	    used.add(((ModuleDescriptor) i.next()).getArchiveUri());
	int dot = name.lastIndexOf('.');
	// Only a dot after the first character splits off an extension, so ".war" has base ".war" and
	// no extension.
	String base = (dot > 0) ? name.substring(0, dot) : name;
	String ext = (dot > 0) ? name.substring(dot) : "";
	String uri = name;
	// Counts up from 1 until the URI is free. For example, with "app.war" and "app_1.war" in use,
	// "app.war" yields "app_2.war".
	for ( int n = 1; used.contains(uri); n++ )
	    uri = base + "_" + n + ext;
	return uri;
    }

    /**
     * Reads the module file, adds it to the application and rewrites the application archive
     * with the file as a new entry and the new application.xml.
     */
    public ModuleDescriptor addArchive(String path, Object unused1, Object unused2)
	throws IOException, SAXParseException {
	Application app = (Application) getDescriptor();
	String earUri = getArchiveUri();
	// The archive URI is used as the ear's file path, so an application must already be bound to
	// one.
	if ( (app == null) || (earUri == null) || earUri.equals("") )
	    throw new IOException("The application has no archive file");
	File modFile = new File(path);
	ModuleType t = ArchivistFactory.getModuleType(modFile);
	// EAR files are rejected just like files of unknown type.
	Archivist a = ModuleType.EAR.equals(t) ? null : getArchivistForType(t);
	if ( a == null )
	    throw new IOException("Not a module archive: " + path);
	InputJarArchive in = new InputJarArchive();
	in.open(path);
	BundleDescriptor bd;
	try {
	    bd = (BundleDescriptor) a.open(in);
	} finally {
	    in.close();
	}
	String uri = uniqueUri(app, modFile.getName());
	ModuleDescriptor md = app.addBundleDescriptor(bd, uri);
	md.setManifest(a.getManifest());

	File ear = new File(earUri);
	// The temporary file sits in the ear's directory, so Files.move can put it in place of the ear
	// once writing is done.
	File tmp = File.createTempFile("ear", ".tmp", ear.getAbsoluteFile().getParentFile());
	try {
	    InputJarArchive old = new InputJarArchive();
	    // When no ear file exists yet, old stays unopened: its entries are empty and no manifest
	    // is carried over.
	    if ( ear.isFile() )
		old.open(earUri);
	    try ( OutputStream fos = new FileOutputStream(tmp) ) {
		OutputJarArchive out = new OutputJarArchive(earUri, fos, ear.isFile() ? old.getManifest() : null);
		DeploymentDescriptorFile std = getStandardDDFile();
		// application.xml and the module are written first. Later entries of the same name are
		// dropped, so the old application.xml and any old entry named like the module are not
		// copied.
		OutputStream os = out.addEntry(std.getDeploymentDescriptorPath());
		std.write(app, os);
		out.closeEntry(os);
		try ( InputStream mis = new FileInputStream(modFile) ) {
		    out.copyEntry(uri, mis);
		}
		for ( Enumeration e = old.entries(); e.hasMoreElements(); ) {
		    String name = (String) e.nextElement();
		    // The manifest is skipped because the constructor already wrote the old one.
		    if ( name.equals(JarFile.MANIFEST_NAME) || out.hasEntry(name) )
			continue;
		    try ( InputStream is = old.getEntry(name) ) {
			out.copyEntry(name, is);
		    }
		}
		out.close();
	    } finally {
		// The old jar is closed before the move, since it still reads the file being replaced.
		old.close();
	    }
	    Files.move(tmp.toPath(), ear.toPath(), StandardCopyOption.REPLACE_EXISTING);
	} finally {
	    // After a successful move the temporary path no longer exists and this call does nothing;
	    // after a failure it removes the partial file.
	    tmp.delete();
	}
	return md;
    }
}
