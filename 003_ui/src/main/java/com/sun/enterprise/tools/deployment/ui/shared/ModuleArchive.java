/*
 * Binds a deployment descriptor (application, EJB, web, connector or client module) to its archive
 * and presents a merged entry list: names read from the input archive, plus names added as local
 * files, minus names removed. Each ModuleArchive and its Archivist are stored as extra attributes
 * on the descriptor, so the static lookups find or build the instance from the descriptor alone; a
 * module inside an application gets its content from the application's archive through
 * getEmbeddedArchive. Saving hands this object to the archivist's write, which reads it back
 * through entries() and getEntry(). The nested manifest regenerates per-entry sections from the
 * current entries, and classpath edits are pushed to the archivist and module descriptor. The
 * nested class loader defines classes from added files or jars, or defers to the application's
 * loader.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.archivist.AbstractArchive;
import com.sun.enterprise.deployment.archivist.AbstractArchiveFactory;
import com.sun.enterprise.deployment.archivist.ApplicationArchivist;
import com.sun.enterprise.deployment.archivist.Archivist;
import com.sun.enterprise.deployment.archivist.ArchivistFactory;
import com.sun.enterprise.deployment.archivist.InputJarArchive;
import com.sun.enterprise.deployment.archivist.JarArchiveFactory;
import com.sun.enterprise.deployment.archivist.MemoryMappedArchive;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.deployment.util.ModuleDescriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.UIUtils;
import com.sun.enterprise.tools.deployment.ui.archivist.SunOneAppArchivist;
import com.sun.enterprise.tools.deployment.ui.archivist.SunOneAppClientArchivist;
import com.sun.enterprise.tools.deployment.ui.archivist.SunOneConnectorArchivist;
import com.sun.enterprise.tools.deployment.ui.archivist.SunOneEjbArchivist;
import com.sun.enterprise.tools.deployment.ui.archivist.SunOneWebArchivist;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.DTClassLoader;
import com.sun.enterprise.tools.deployment.ui.utils.FileTools;
import com.sun.enterprise.tools.deployment.ui.utils.J2EEClassLoader;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.util.Print;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import javax.enterprise.deploy.shared.ModuleType;

import org.xml.sax.SAXParseException;

public class ModuleArchive
    extends MemoryMappedArchive
    implements AbstractArchive, ArchiveEntryManager {

    /**
     * Keys for storing the ModuleArchive and the Archivist as extra attributes on the descriptor;
     * every lookup reads them back through these keys, so a descriptor carries at most one of
     * each.
     */
    protected static String ATTR_MODULE_ARCHIVE	= "ui.ModuleArchive";
    protected static String ATTR_ARCHIVIST	= "ui.Archivist";
    /**
     * Appended to "WEB-INF" for web bundles or "META-INF" otherwise, giving for example
     * "WEB-INF/webservices.xml" as the generated web-services entry name.
     */
    protected static String WEB_SERVICES_XML	= "/webservices.xml";

    // Returns the standard deployment descriptor entry for the descriptor type
    public static String getXMLEntryName(Descriptor d) {
	// Application is tested first, then connector, EJB, web and client; for example a
	// WebBundleDescriptor yields "WEB-INF/web.xml", and any other type, or null, yields null,
	// which is how isValidModule rejects it.
	if ( d instanceof Application )
	    return "META-INF/application.xml";
	if ( d instanceof ConnectorDescriptor )
	    return "META-INF/ra.xml";
	else if ( d instanceof EjbBundleDescriptor )
	    return "META-INF/ejb-jar.xml";
	else if ( d instanceof WebBundleDescriptor )
	    return "WEB-INF/web.xml";
	else if ( d instanceof ApplicationClientDescriptor )
	    return "META-INF/application-client.xml";
	else
	    return null;
    }

    /**
     * A null descriptor fails every instanceof test in getXMLEntryName, so it is never a valid
     * module.
     */
    public static boolean isValidModule(Descriptor d) {
	return (getXMLEntryName(d) != null);
    }

    public boolean isValidModule() {
	return isValidModule(getDescriptor());
    }

    /**
     * Only reads the cached instance and never creates one; a null descriptor or an attribute of
     * another type gives null.
     */
    protected static ModuleArchive _getModuleArchive(Descriptor bd) {
	Object ma = (bd != null) ? bd.getExtraAttribute(ATTR_MODULE_ARCHIVE) : null;
	return (ma instanceof ModuleArchive) ? (ModuleArchive) ma : null;
    }

    /**
     * Resolution order: the instance cached on the descriptor, then an empty archive for
     * applications and stand-alone bundles, then extraction from the owning application's archive
     * for bundles inside an application; any other descriptor gets an empty archive after a logged
     * trace. Every path returns a non-null instance, and a null descriptor gets a new archive
     * around a bare Descriptor that is cached nowhere.
     */
    public static ModuleArchive getModuleArchive(Descriptor d) {
	if ( d == null )
	    return new ModuleArchive();

	// Only logs; an invalid descriptor still continues through the lookup below.
	if (! isValidModule(d) )
	    Print.printStackTrace("Invalid Module");

	ModuleArchive ma = _getModuleArchive(d);
	if ( ma != null )
	    return ma;

	String descName = d.getDisplayName();
	if ( d instanceof Application ) {
	    // Application with no AbstractArchive content!
	    Print.dprintln("Init Application Module with no content: "+ descName);
	    return newModuleArchive(d, null, null);
	}

	if ( DescriptorTools.isStandAlone(d) ) {
	    // Stand-Alone descriptor with no module archive content!
	    Print.dprintln("Init Stand-Alone Module with no content: "+ descName);
	    return newModuleArchive(d, null, null);
	}

	// The recursive call on the application returns through the cached or the empty-application
	// branch above, so it does not loop back here.
	if ( (d instanceof BundleDescriptor) && (((BundleDescriptor) d).getApplication() != null) ) {
	    // BundleDescriptor of an Application
	    Application app = ((BundleDescriptor) d).getApplication();
	    ModuleArchive appMod = getModuleArchive(app);

	    // Extract archive contents from the Application ModuleArchive
	    Iterator i = app.getModules();
	    while ( i.hasNext() ) {
		ModuleDescriptor md = (ModuleDescriptor) i.next();
		// Matching is by identity, so the ModuleDescriptor must hold this exact descriptor object.
		if ( md.getDescriptor() == d ) {
		    String uri = md.getArchiveUri();
		    // A module with no URI cannot be located in the application archive, so the search
		    // moves on to later modules.
		    if ( (uri == null) || uri.equals("") ) {
			Print.dprintln("BundleDescriptor URI is null: "+ descName);
			continue;
		    }
		    try {
			Print.dprintln("Init Application sub-module: "+ descName);
			AbstractArchive embArch = appMod.getEmbeddedArchive(uri);
			// The module's manifest from its ModuleDescriptor is kept, and a null archivist makes
			// the constructor build one from the descriptor type; caching the result on the
			// descriptor means later calls skip this extraction.
			ModuleArchive bdMod = new ModuleArchive(d, md.getManifest(), null, embArch);
			d.addExtraAttribute(ATTR_MODULE_ARCHIVE, bdMod);
			return bdMod;
		    } catch ( Throwable t ) {
			Print.dprintln("getEmbeddedArchive('"+ descName +"'): "+ t);
			// A failure to open the embedded archive ends the search and falls through to an empty
			// archive below.
			break;
		    }
		}
	    }
	    Print.dprintStackTrace("Bundle missing from Application's children: "+ descName);
	    return newModuleArchive(d, null, null);
	}

	Print.printStackTrace("Invalid stand-alone BundleDescriptor: "+ descName);
	return newModuleArchive(d, null, null);
    }

    /**
     * Reuses a cached instance when there is one, so on a descriptor that already has an archive
     * this resets its URI (null becomes "") and adds the map's entries to the existing ones rather
     * than replacing them.
     */
    public static ModuleArchive newModuleArchive(Descriptor bd, String archUri, Map contentMap) {
	if (! isValidModule(bd) )
	    Print.printStackTrace("Invalid Module");

	ModuleArchive modArch = _getModuleArchive(bd);
	if ( modArch == null )
	    modArch = new ModuleArchive(bd, null, null, null);
	modArch.setArchiveUri(archUri);
	modArch.addArchiveEntries(contentMap);
	bd.addExtraAttribute(ATTR_MODULE_ARCHIVE, modArch);
	return modArch;
    }

    /**
     * Opens a file as the given module type: the archivist parses the descriptor, a ModuleArchive
     * is bound to it and a stand-alone bundle is wrapped in an application. A path that is not a
     * regular file throws FileNotFoundException; an unsupported type or a factory returning null
     * gives null.
     */
    public static Descriptor openModuleArchive(File archFile, ModuleType type)
	throws IOException {

	if (! archFile.isFile() )
	    throw new FileNotFoundException(archFile.toString());

	Archivist arch = createArchivistForType(type);
	if ( arch == null )
	    return null;
	String archUri = archFile.getAbsolutePath();
	arch.setArchiveUri(archUri);
	
	// Open the Archive
	AbstractArchiveFactory fact = arch.getAbstractArchiveFactory();
	AbstractArchive absArch = fact.openArchive(archUri);
	if ( absArch == null ) {
	    Print.dprintStackTrace("AbstractArchive is 'null'!");
	    return null;
	}
	RootDeploymentDescriptor rd = null;
	try {
	    // The archive is registered with SunOneUtils before the archivist parses it.
	    SunOneUtils.setAbstractArchive(absArch);

	    rd = arch.open(absArch);

	    ModuleArchive modArch = new ModuleArchive(rd, arch.getManifest(), arch, absArch);
	    modArch.setArchiveUri(archUri);

	    rd.addExtraAttribute(ATTR_MODULE_ARCHIVE, modArch);

	    // This handles stand-alone modules
	    if ( rd instanceof BundleDescriptor )
	    	wrapStandAloneInApplication((BundleDescriptor) rd, archFile.getName());

	} catch ( SAXParseException spe ) {
	    // Parse errors and every other failure are rethrown as IOException carrying the message
	    // text, so callers handle one exception type.
	    throw new IOException(spe.toString());
	} catch ( Throwable t ) {
	    Print.printStackTrace("Error openning module", t);
	    throw new IOException(t.toString());
	} finally { 
	    // The input archive is closed once the descriptor is built; the ModuleArchive keeps its
	    // reference, and _openInputArchive reopens an InputJarArchive whose file is still present.
	    try { absArch.close(); } 
	    catch ( IOException ioe ) { }
	}
	return rd;
    }

    /**
     * Does nothing for a bundle already in an application. With appName null the bundle's display
     * name is used; the new application is marked by the display name "*STANDALONE*".
     */
    public static void wrapStandAloneInApplication(BundleDescriptor bd, String appName) {
	// Create an application around a bundle that has none
	if ( bd.getApplication() == null ) {

	    if ( appName == null )
		appName = bd.getDisplayName();

	    Print.dprintln("Wrapping stand-alone bundle in application: "+ bd.getDisplayName());
	    Application app = Application.createApplication(appName, bd.getModuleDescriptor());

	    // Marks the application as a stand-alone wrapper
	    app.setDisplayName("*STANDALONE*");
	}
    }

    /**
     * Each of these static accessors goes through getModuleArchive, so asking about a descriptor
     * without an archive also creates and caches one.
     */
    public static Archivist getArchivist(Descriptor d) {
	ModuleArchive modArch = getModuleArchive(d);
	return (modArch != null) ? modArch.getArchivist() : null;
    }

    public static String getArchiveUri(Descriptor d) {
	ModuleArchive modArch = getModuleArchive(d);
	return (modArch != null) ? modArch.getArchiveUri() : "";
    }

    public static File getArchiveFile(Descriptor d) {
	ModuleArchive modArch = getModuleArchive(d);
	return (modArch != null) ? modArch.getArchiveFile() : null;
    }

    public static ClassLoader getClassLoader(Descriptor d) {
	ModuleArchive modArch = getModuleArchive(d);
	return (modArch != null) ? modArch.getClassLoader() : null;
    }

    public static boolean isStandAlone(Descriptor d) {
	return DescriptorTools.isStandAlone(d);
    }

    /**
     * The JarArchiveFactory is created on the first call and the same instance is returned
     * afterwards.
     */
    protected static AbstractArchiveFactory defaultAbsArchFact = null;
    protected static AbstractArchiveFactory getDefaultAbstractArchiveFactory() {
	if ( defaultAbsArchFact == null )
	    defaultAbsArchFact = new JarArchiveFactory();
	return defaultAbsArchFact;
    }

    /**
     * Member Functions
     */

    private static int MarkerCounter = 1;
    
    /**
     * Taken from MarkerCounter at construction, so the first instance gets 1, the next 2; it
     * labels the debug output of printArchiveEntries.
     */
    private int uid = -1;
    private Descriptor descriptor = null;
    /**
     * Cached archive URI, kept non-null: "" means no archive location.
     */
    private String archivePath = "";
    private AbstractArchive inputArchive = null;
    /**
     * Shared manifest wrapper; it stays null when no archivist could be built for the descriptor.
     */
    private ModuleArchiveManifest manifest = null;

    // Empty constructor
    private ModuleArchive() {
	// A bare Descriptor maps to no deployment entry, so the result is an invalid module on which
	// URI, class loader and archivist updates are skipped.
	this(new Descriptor(), null, null, null);
	Print.dprintStackTrace("Created empty (null) module [FIX THIS]");
    }

    /**
     * Order matters: the archivist must be attached before setInputArchive, because setArchiveUri
     * forwards the URI to getArchivist(), and the class loader is built after the URI is known
     * because it looks up the archive file.
     */
    protected ModuleArchive(Descriptor d, Manifest man, Archivist arch, AbstractArchive inpArch) {
	registerSunOneArchivist();

	// Post-increment: this instance takes the current counter value and the next instance gets one
	// more.
	uid = MarkerCounter++;
	descriptor = d;

	// Create Archivist
	if ( arch == null )
	    arch = createArchivistForDescriptor(d);
	SunOneUtils.createSunOneXml(d);
	setArchivist(arch);
	setInputArchive(inpArch);
	// Fills the cached entry list while the given input archive is at hand.
	getInputArchiveEntries();

	// Create ClassLoader and Manifest
	setClassLoader(new ModuleArchiveClassLoader());
	if ( arch != null ) {
	    // Wraps the given manifest, or the archivist's own when none was given; the same wrapper
	    // is installed on the archivist and on the module descriptor so all three share one object
	    // and classpath edits are seen everywhere.
	    manifest = new ModuleArchiveManifest((man != null) ? man : arch.getManifest());
	    arch.setManifest(manifest);
	    if ( d instanceof BundleDescriptor )
		((BundleDescriptor) d).getModuleDescriptor().setManifest(manifest);
	} else {
	    Print.dprintStackTrace("Null Archivist: Invalid Descriptor - "+ DT.className(d));
	}
    }
    
    /**
     * Descriptor Related functions
     */
    public Descriptor getDescriptor() {
	return descriptor;
    }
    public boolean isApplication() {
	return (getDescriptor() instanceof Application);
    }
    public boolean isStandAlone() {
	return DescriptorTools.isStandAlone(getDescriptor());
    }
    public String getDisplayName() {
	return DescriptorTools.getDisplayName(getDescriptor());
    }
    public boolean isBundleDescriptor() {
	return (getDescriptor() instanceof BundleDescriptor);
    }

    /**
     * The archive name is the descriptor's display name.
     */
    public String getName() {
	return getDisplayName();
    }

    /**
     * Reopens lazily from the archive file when the reference is null, for example after
     * setInputArchive(null); a failed open is logged and null returned, and an invalid module
     * always gets null.
     */
    public AbstractArchive getInputArchive() {
	if ( isValidModule() ) {
	    if ( inputArchive == null ) {
		// Need to open InputArchive at this point
		File archFile = getArchiveFile();
		if ( (archFile != null) && archFile.exists() ) {
		    AbstractArchiveFactory fact = getArchivist().getAbstractArchiveFactory();
		    try {
			inputArchive = fact.openArchive(archFile.getAbsolutePath());
		    } catch ( IOException ioe ) {
			Print.dprintln("Still couldn't open inputArchive: "+ ioe);
		    }
		}
	    }
	    return inputArchive;
	} else {
	    return null;
	}
    }

    /**
     * Taking the URI from the archive means a null archive also resets the URI to "".
     */
    public void setInputArchive(AbstractArchive inpArch) {
	if ( inpArch != null ) {
	    setArchiveUri(inpArch.getArchiveUri());
	    inputArchive = inpArch;
	} else {
	    setArchiveUri(null);
	    inputArchive = null;
	}
    }

    /**
     * If an InputJarArchive reports it does not exist and its URI is an absolute path to an
     * existing file, it is reopened at that path; for a bundle inside an application the
     * application's archive is reopened too. IO errors are ignored and the field is returned as
     * is.
     */
    protected AbstractArchive _openInputArchive() {
	if ( inputArchive instanceof InputJarArchive ) {
	    try {
		InputJarArchive ija = (InputJarArchive) inputArchive;
		if ( ! ija.exists() ) {
		    File ijaFile = new File(ija.getArchiveUri());
		    if ( ijaFile.isAbsolute() && ijaFile.exists() ) {
			ija.open(ija.getArchiveUri());

			Print.dprintln("Reopenned InputJarArchive: "+ getDisplayName() +" -> "+ ijaFile);
		    }
		}
		
		Descriptor d = getDescriptor();
		if ( (! isStandAlone()) && (d instanceof BundleDescriptor) ) {
		    Application app = ((BundleDescriptor) d).getApplication();
		    ModuleArchive ma = (app != null) ? getModuleArchive(app) : null;
		    if ( ma != null )
			ma._openInputArchive();
		}
	    } catch ( IOException ioe ) { }
	}
	return inputArchive;
    }

    /**
     * The cached path is never null, while the archivist receives the raw value, null included,
     * and only for valid modules.
     */
    public void setArchiveUri(String path) {
	archivePath = (path != null) ? path : "";
	if ( isValidModule() )
	    getArchivist().setArchiveUri(path);
    }

    public void setArchiveFile(File path) {
	setArchiveUri((path != null) ? path.getAbsolutePath() : null);
    }
    
    /**
     * The archivist's URI takes precedence: if it holds a non-empty URI that differs from the
     * cache, the cache is updated, so a cache of "" and an archivist URI "/tmp/a.jar" return
     * "/tmp/a.jar".
     */
    public String getArchiveUri() {
	if ( isValidModule() ) {
	    Archivist arch = getArchivist();
	    String archPath = (arch != null) ? arch.getArchiveUri() : null;
	    if ( (archPath != null) && !archPath.equals("") && !archPath.equals(archivePath) ) {
		Print.dprintln("Resetting cached 'archivePath': "+ archPath);
		archivePath = archPath;
	    }
	    return (archivePath != null) ? archivePath : "";
	} else {
	    return "";
	}
    }
    
    /**
     * Only absolute URIs give a File; a relative module URI such as "ejb1.jar" yields null, which
     * makes the class loader fall back to the application's loader.
     */
    public File getArchiveFile() {
	if ( isValidModule() ) {
	    String archUri = getArchiveUri();
	    File archFile = (! archUri.equals("")) ? new File(archUri) : null;
	    return ((archFile != null) && archFile.isAbsolute()) ? archFile : null;
	}
	return null;
    }

    /**
     * Only bundle descriptors can carry web services; anything else answers false.
     */
    private boolean _containsWebServiceDescriptor(Descriptor d) {
	if ( d instanceof BundleDescriptor )
	    return ((BundleDescriptor) d).getWebServices().hasWebServices();
	else
	    return false;
    }

    /**
     * The web-services descriptor is serialized from the in-memory descriptor into a byte array on
     * each call rather than read from the archive, so readers get the current descriptor state.
     */
    private InputStream _getWebServicesDDInputStream() {
	Descriptor d = getDescriptor();
	if ( _containsWebServiceDescriptor(d) ) {
	    DeploymentDescriptorFile wsDD = getArchivist().getWebServicesDDFile(d);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    wsDD.write(d, out);
	    Print.dprintln("Returning temp entry: "+ wsDD.getDeploymentDescriptorPath());
	    return new ByteArrayInputStream(out.toByteArray());
	} else {
	    Print.dprintln("WebServices entry ignored");
	    return null;
	}
    }

    
    /**
     * ModuleArchive Class file list
     */
    public List getEntryNames(String type) {
	Vector list = new Vector();
	Enumeration e = entries();
	while ( e.hasMoreElements() ) {
	    String item = (String) e.nextElement();
	    if ( (type == null) || item.endsWith(type) )
		list.add(item);
	}
	return list;
    }

    public List getEntryNames() {
	return getEntryNames(null);
    }

    /**
     * Entry paths become dotted class names with any "WEB-INF/classes/" prefix removed, so
     * "WEB-INF/classes/com/x/A.class" gives "com.x.A"; for connectors, nested ".jar" entries are
     * opened and their classes listed as well.
     */
    public List getClassNames() {
	Vector list = new Vector();
	Enumeration e = entries();
	while ( e.hasMoreElements() ) {
	    String item = (String) e.nextElement();
	    
	    if ( item.endsWith(".class") ) {
		int p1 = (item.startsWith("WEB-INF/classes/")) ? "WEB-INF/classes/".length() : 0;
		int p2 = item.lastIndexOf(".class");
		String cn = item.substring(p1, p2).replace('/','.');
		list.add(cn);
		
	    } else if ( item.endsWith(".jar") && (getDescriptor() instanceof ConnectorDescriptor) ) {
		// Process JarEntries as class names!
		InputStream entryIn = null;
		// Closing the JarInputStream also closes the entry stream under it, so the finally block
		// closes only one of the two.
		JarInputStream jarEntry = null;
		try {
		    entryIn = getEntry(item);
		    jarEntry = new JarInputStream(entryIn);
		    while ( true ) {
			ZipEntry je = jarEntry.getNextEntry();
			if ( je == null ) {
			    jarEntry.close();
			    break;
			}
			String name = je.getName();
			if ( name.endsWith(".class") ) {
			    int p = name.lastIndexOf(".class");
			    String cn = name.substring(0, p).replace('/','.');
			    list.add(cn);
			}
		    }
		} catch ( IOException ioe ) {
		    Print.dprintStackTrace("Unable to read JarEntry: "+ item, ioe);
		} finally {
		    try {
			if ( jarEntry != null )
			    jarEntry.close();
			else if ( entryIn != null )
			    entryIn.close();
		    } catch ( IOException ioe ) { }
		}
	    }
	}
	return list;
    }

    /**
     * Loads each listed name through this module's class loader; failures are logged and skipped,
     * so the result can be shorter than getClassNames().
     */
    public List getClasses() {
	Vector list = new Vector();
	ClassLoader classLoader = getClassLoader();

	Iterator i = getClassNames().iterator();
	while ( i.hasNext() ) {
	    String cn = (String) i.next();
	    try {
		list.add(classLoader.loadClass(cn));
	    } catch ( Throwable t ) {
		Print.dprintStackTrace("Error loading class: "+ cn, t);
	    }
	}
	return list;
    }

    /**
     * ClassLoader Functions
     */
    private ClassLoader classLoader = null;
    /**
     * An invalid module ignores the call entirely; a valid one also installs the loader on its
     * archivist and root descriptor so all three use the same loader.
     */
    public void setClassLoader(ClassLoader cl) {
	if ( cl == null )
	    Print.dprintln("Setting 'null' ClassLoader!!!");

	if ( isValidModule() ) {
	    classLoader = cl;
	    getArchivist().setClassLoader(cl);
	    Descriptor d = getDescriptor();
	    if ( d instanceof RootDeploymentDescriptor )
		((RootDeploymentDescriptor) d).setClassLoader(cl);
	    else
		Print.dprintln("Unsupported descriptor: "+ DT.className(d));
	}
    }

    /**
     * With no stored loader, a new ModuleArchiveClassLoader is built on every call and not kept.
     */
    public ClassLoader getClassLoader() {
	if ( classLoader != null )
	    return classLoader;
	else
	    return new ModuleArchiveClassLoader();
    }
   
    // This Class loader searches the parent application for classes
    protected class ModuleArchiveClassLoader extends DTClassLoader {
	/**
	 * An absolute archive file is added as the jar source; otherwise a bundle inside an
	 * application takes the application's class loader as its parent.
	 */
	public ModuleArchiveClassLoader() {
	    Descriptor d = ModuleArchive.this.getDescriptor();
	    File archFile = ModuleArchive.this.getArchiveFile();
	    if ( archFile != null )
		super.addArchiveJar(archFile);
	    else if ( d instanceof BundleDescriptor ) {
		Application app = ((BundleDescriptor) d).getApplication();
		if ( app != null ) {
		    ModuleArchive appModArch = ModuleArchive.getModuleArchive(app);
		    setParent(appModArch.getClassLoader(), false);
		} else {
		    Print.dprintln("No valid Archive File: "+ ModuleArchive.this.getArchiveUri());
		}
	    }
	}

	/**
	 * Scans only added entries whose File exists, since input-archive entries map to null; a file
	 * whose key ends with the class path matches, so "com.x.A" finds
	 * "WEB-INF/classes/com/x/A.class", and a jar is searched at its root and then under
	 * "WEB-INF/classes/". Iteration is over a HashMap, so when several entries match, which one
	 * wins is unspecified; with no match the superclass lookup runs.
	 */
	protected Class findClass(String className) throws ClassNotFoundException {
	    String classEntry = className.replace('.', '/') + ".class";
	    Map entryMap = ModuleArchive.this.getArchiveEntries();
	    Iterator i = entryMap.keySet().iterator();
	    // It would be nice not to have to search through all the entries?
	    while ( i.hasNext() ) {
		String key = (String) i.next();
		File val = (File) entryMap.get(key);
		if ( (val != null) && val.exists() ) {
		    if ( key.endsWith(classEntry) ) {
			try {
			    byte[] classData = FileTools.readFile(val);
			    return super.defineClass(className, classData, 0, classData.length);
			} catch ( IOException ioe ) {
			    // A failed read of a matching class file ends the search with
			    // ClassNotFoundException, whereas a failed jar read below is logged and the scan
			    // continues.
			    throw new ClassNotFoundException(ioe.toString());
			}
		    } else if ( UIProject.isJar(val.getAbsolutePath()) ) {
			JarFile zip = null;
			try {
			    zip = new JarFile(val);
			    ZipEntry entry = zip.getEntry(classEntry);
			    if ( entry == null )
				entry = zip.getEntry("WEB-INF/classes/"+ classEntry);
			    // The finally block still closes the jar before the next entry is tried.
			    if ( entry == null )
				continue;
			    InputStream in = zip.getInputStream(entry);
			    byte[] classData = FileTools.readInputStream(in);
			    Print.dprintln("Found entry: "+ entry.getName());
			    return super.defineClass(className, classData, 0, classData.length);
			} catch ( IOException ioe ) {
			    Print.dprintln("Unable to read Jar entry: "+ val +" -> "+ className);
			} finally {
			    if ( zip != null ) {
				try { zip.close(); } catch ( IOException ioe ) { }
			    }
			}
		    }
		}
	    }
	    return super.findClass(className);
	}
    }

    /**
     * Names read once from the input archive; clearing forces a re-read after the archive content
     * changes, as addArchive and addToApplication do.
     */
    private Vector inputArchiveEntries = null;
    protected void clearInputArchiveEntries() {
	inputArchiveEntries = null;
    }
    /**
     * With no input archive the cache becomes an empty list and stays empty until
     * clearInputArchiveEntries is called.
     */
    protected Vector getInputArchiveEntries() {
	if ( inputArchiveEntries == null ) {
	    inputArchiveEntries = new Vector();
	    if ( getInputArchive() != null ) {
		Enumeration e = _openInputArchive().entries();
		while ( e.hasMoreElements() ) {
		    String name = (String) e.nextElement();
		    inputArchiveEntries.add(name);
		}
	    }
	}
	return inputArchiveEntries;
    }

    //
    // Maps Entries added to this Archive
    //
    private Map entriesAdded = new java.util.HashMap();
    /**
     * Names hidden from the input archive view; add and remove each clear the name from the other
     * collection, so a name is never in both.
     */
    private Set entriesRemoved = new java.util.HashSet();

    /**
     * Prints only in debug mode.
     */
    public void printArchiveEntries(String msg) {
	if (! UIConfig.debugMode() )
	    return;

	Map ht = getArchiveEntries();

	Print.dprintln("Archive Entries: "+ msg +" ["+ uid +"]");
        Iterator i = ht.keySet().iterator();
	while ( i.hasNext() ) {
	    Object k = i.next();
	    Print.println("  "+ k +" => "+ ht.get(k));
	}
	Print.println("");
    }

    /**
     * Added names win over removed ones, and removed ones over the input archive; the name is not
     * separator-normalized here, and skip rules such as the manifest exclusion do not apply.
     */
    public boolean containsArchiveEntry(String name) {
	if ( name == null )
	    return false;
	else if (entriesAdded.containsKey(name))
	    return true;
	else if (entriesRemoved.contains(name))
	    return false;
	else
	    return getInputArchiveEntries().contains(name);
    }

    /**
     * The manifest is excluded because ModuleArchiveManifest regenerates it, and the project file
     * is excluded unless the "ui.project.saveProjectFile" setting is true.
     */
    protected boolean _isSkipEntry(String name) {
	if (entriesRemoved.contains(name)) {
	    // this entry has been removed
	    return true;

	}

	if (name.equals("META-INF/MANIFEST.MF")) {
	    // prevent existing manifest from getting included in the entries
	    return true;
	}

	if (! UIConfig.getConfigBoolean("ui.project.saveProjectFile"))
	    return name.endsWith(UIProject.PROJECT_FILENAME);
	else
	    return false;
    }
    
    /**
     * Builds a new map on each call: added entries keep their File, and input-archive names map to
     * null with separators normalized and skipped names dropped; an added entry with the same name
     * as an input entry keeps its File.
     */
    public Map getArchiveEntries() {
	HashMap entries = new HashMap(entriesAdded);

	Iterator i = getInputArchiveEntries().iterator();
	while ( i.hasNext() ) {
	    String name = ArchSep((String) i.next());
	    if ((! _isSkipEntry(name)) && (! entries.containsKey(name)) )
		entries.put(name, null);
	}
	return entries;
    }

    /**
     * The first add wins: adding an existing name again keeps its original File, but it does take
     * the name out of the removed set.
     */
    protected void _addArchiveEntry(String name, File file) {
	if ( name != null ) {
	    String n = ArchSep(name);
	    if ( ! entriesAdded.containsKey(n) )
		entriesAdded.put(n, file);
	    if ( entriesRemoved.contains(n) )
		entriesRemoved.remove(n);
	}
    }

    /**
     * Also records the entry with UIProject; the underscore variant updates only this archive,
     * letting the bulk methods report the whole collection to UIProject in one call.
     */
    public void addArchiveEntry(String name, File file) {
	if ( name != null ) {
	    _addArchiveEntry(name, file);
	    UIProject.addArchiveEntry(getDescriptor(), name, file);
	}
    }
    
    /**
     * Non-String keys and non-File values are logged and skipped locally, but the full map,
     * skipped pairs included, is still passed to UIProject.
     */
    public void addArchiveEntries(Map entries) {
	if ( entries != null ) {
	    Iterator k = entries.keySet().iterator();
	    while ( k.hasNext() ) {
		Object key = k.next();
		if ( key instanceof String ) {
		    Object file = entries.get(key);
		    if ( (file != null) && !(file instanceof File) ) {
			Print.dprintln("Expected 'File' value");
			continue;
		    }
		    _addArchiveEntry((String) key, (File)file);
		} else {
		    Print.dprintln("Expected 'String' key ["+ UIUtils.debugClassName(key) +"]");
		}
	    }
	    UIProject.addArchiveEntries(getDescriptor(), entries);
	}
    }
    
    /**
     * The name is marked removed even if the input archive never had it, so containsArchiveEntry
     * answers false until it is added again.
     */
    protected void _removeArchiveEntry(String name) {
	if ( name != null ) {
	    String n = ArchSep(name);
	    entriesAdded.remove(n);
	    entriesRemoved.add(n);
	}
    }

    public void removeArchiveEntry(String name) {
	if ( name != null ) {
	    _removeArchiveEntry(name);
	    UIProject.removeArchiveEntry(getDescriptor(), name);
	}
    }
    
    public void removeArchiveEntries(List keys) {
	if ( keys != null ) {
	    Iterator k = keys.iterator();
	    while ( k.hasNext() ) {
		Object key = k.next();
		if ( key instanceof String ) {
		    _removeArchiveEntry((String) key);
		} else {
		    Print.dprintln("Expected 'String' key ["+ UIUtils.debugClassName(key) +"]");
		}
	    }
	    UIProject.removeArchiveEntries(getDescriptor(), keys);
	}
    }

    // Convenience function to convert the name
    // so that the system-dependent '\' isn't used
    protected static String ArchSep(String n) {
	// On Windows "lib\a.jar" becomes "lib/a.jar"; where the separator is already '/' the name is
	// unchanged.
	return (n != null) ? n.replace(File.separatorChar, '/') : null;
    }


    /**
     * AbstractArchive functions
     */

    // Search application module children for uri and return the 
    // BundleDescriptor if URI is found

    protected static Descriptor getAppModuleByUri(Application app, String uri) {
	// Exact string match against each module's archive URI; the first match wins, and a null
	// application or URI gives null.
	if ( (app != null) && (uri != null) ) {
	    Iterator i = app.getModules();
	    while ( i.hasNext() ) {
		ModuleDescriptor mod = (ModuleDescriptor) i.next();
		if ( mod.getArchiveUri().equals(uri) )
		    return mod.getDescriptor();
	    }
	}
	return null;
    }

    /**
     * For an application, a module with that URI that already has a ModuleArchive is returned
     * directly, so its in-memory edits are seen; otherwise an added file is opened as a new
     * InputJarArchive, else the lookup goes to the input archive, and the name is not
     * separator-normalized.
     */
    public AbstractArchive getEmbeddedArchive(String name) throws IOException {

	// If the name matches a Bundle descriptor, return 
	// the ModuleArchive bound to that Bundle descriptor
	if ( getDescriptor() instanceof Application ) {
	    Descriptor d = getAppModuleByUri((Application)getDescriptor(), name);
	    ModuleArchive modArch = _getModuleArchive(d);
	    if ( modArch != null )
		return modArch;
	}

	if (entriesAdded.containsKey(name)) { 

	    File file = (File) entriesAdded.get(name);
	    if (file != null) {
		InputJarArchive ija = new InputJarArchive();
		ija.open(file.getAbsolutePath());
		return ija;
	    } else {
		Print.dprintln("Embedded archive not available: "+ name);
		return null;
	    }
	    
	} else if ( getInputArchive() != null ) {
	    AbstractArchive embArch = _openInputArchive().getEmbeddedArchive(name);
	    if ( embArch != null )
		return embArch;
	    else {
		Print.dprintln("Embedded archive not found in inputArchive: "+ name);
		return null;
	    }
	} else {
	    Print.dprintStackTrace("No inputArchive to look for key: "+ name);
	    return null;
	}
    }
    
    /**
     * The input archive reference is kept after closing so _openInputArchive can reopen it later.
     */
    public void close() throws IOException {
	if ( getInputArchive() != null )
	    getInputArchive().close();
    }
    
    // Return the input archive entries, plus the added and minus the removed
    public Enumeration entries() {
	// The web-services entry is listed whenever the bundle has web services, even if the input
	// archive lacks it, because getEntry generates its content.
	Descriptor d = getDescriptor();
	String infDir = (d instanceof WebBundleDescriptor) ? "WEB-INF" : "META-INF";

	Set set = new HashSet(getArchiveEntries().keySet());
	if ( _containsWebServiceDescriptor(d) )
	    set.add(infDir + WEB_SERVICES_XML);
	return ListTools.toEnumeration(set.iterator());
    }
    
    /**
     * For an application, a name matching a module URI is served by saving that module to a
     * temporary file and streaming it, so a written application includes each module's current
     * state. Otherwise the order is: generated web-services entry, added file, input archive,
     * empty stream for the standard descriptor path when there is no input archive, and null.
     */
    public InputStream getEntry(String name) throws IOException {
	if ( name == null ) {
	    return null;
	} else if ( (getDescriptor() instanceof Application) ) {
	    Descriptor d = getAppModuleByUri((Application)getDescriptor(), name);
	    if ( d != null ) {
		ModuleArchive modArch = getModuleArchive(d);
		String archUri = modArch.getArchiveUri();
		if ( (archUri == null) || archUri.equals("") ) {
		    Print.dprintStackTrace("ModuleArchive ArchiveUri not defined!");
		    // Without a module URI the requested entry name is used to name the temporary file.
		    archUri = name;
		}
		File tempModFile = UIProject.createTempFilename(d, archUri, true);
		Print.dprintln("Saving temp AppModule: "
			       + d.getDisplayName() +" => "+ tempModFile);
		modArch.saveAs(tempModFile);
		return new FileInputStream(tempModFile);
	    }
	}
	
	String infDir = (getDescriptor() instanceof WebBundleDescriptor) ? "WEB-INF" : "META-INF";

	if ( name.equals(infDir + WEB_SERVICES_XML) ) {
	    return _getWebServicesDDInputStream();

	} else if (entriesAdded.containsKey(name)) { 

	    File file = (File) entriesAdded.get(name);
	    InputStream entryStream = (file != null) ? new FileInputStream(file) : null;
	    if ( entryStream == null )
		Print.dprintln(getDisplayName() +") Entry File is null: "+ name);
	    return entryStream;

	} else if ( getInputArchive() != null ) {
	    InputStream entryStream = _openInputArchive().getEntry(name);
	    if ( entryStream == null )
		Print.dprintln(getDisplayName() +") Entry not found in InputArchive: "+ name);
	    return entryStream;
	    
	} else if ( name.equals(getXMLEntryName(getDescriptor())) ) {
	    // A module with no input archive answers its standard descriptor path, for example
	    // "META-INF/ejb-jar.xml", with zero bytes rather than null.
	    return new ByteArrayInputStream(new byte[0]);
	} else {
	    Print.dprintln(getDisplayName() +") Entry not found: "+ name);
	    return null;
	}
    }

    /**
     * Returns the shared manifest wrapper; the stack trace is a debug log of the caller.
     */
    public Manifest getManifest() throws IOException {
	Print.dprintStackTrace("Someone is asking for my Manifest");
	return _getManifest();
    }

    /**
     * This archive is only read from; saveAs passes it to the archivist as the source, so the
     * write-side methods are unsupported.
     */
    public OutputStream addEntry(String name) throws IOException {
	throw new UnsupportedOperationException("'addEntry(String)' Not Supported");
    }

    public void closeEntry(AbstractArchive os) throws IOException {
	throw new UnsupportedOperationException("'closeEntry(AbstractArchive)' Not Supported");
    }

    public void closeEntry(OutputStream os) throws IOException {
	throw new UnsupportedOperationException("'closeEntry(OutputStream)' Not Supported");
    }

    /**
     * True when anything was added or the input archive listed any names; removed names are not
     * subtracted.
     */
    public boolean exists() {
	return ( !entriesAdded.isEmpty() || !getInputArchiveEntries().isEmpty() );
    }
    
    // Remove all entries and all references to files
    public boolean delete() {
	// Clears all local edits, then deletes the underlying input archive if there is one; without
	// one it reports true.
	entriesAdded.clear();
	entriesRemoved.clear();
	return (getInputArchive() != null) ? _openInputArchive().delete() : true;
    }

    public boolean renameTo(String name) {
	throw new UnsupportedOperationException("'renameTo(String)' Not Supported");
    }

    /**
     * Maps each descriptor class to its module type; any other class is logged and gives null.
     */
    public static Archivist createArchivistForDescriptor(Descriptor d) {
	if ( d instanceof Application )
	    return createArchivistForType(ModuleType.EAR);
	else if ( d instanceof WebBundleDescriptor )
	    return createArchivistForType(ModuleType.WAR);
	else if ( d instanceof EjbBundleDescriptor )
	    return createArchivistForType(ModuleType.EJB);
	else if ( d instanceof ConnectorDescriptor )
	    return createArchivistForType(ModuleType.RAR);
	else if ( d instanceof ApplicationClientDescriptor )
	    return createArchivistForType(ModuleType.CAR);
	else {
	    Print.printStackTrace("Unsupported descriptor: "+ DT.className(d));
	    return null;
	}
    }

    /**
     * Set once the archivists are registered with ArchivistFactory, so registration happens a
     * single time per class load.
     */
    private static boolean sunOneArchivistRegistered = false;

    /**
     * Returns a new archivist on each call, registering the archivists first if needed; an unknown
     * or null type gives null.
     */
    public static Archivist createArchivistForType(ModuleType type) {
	if ( ! sunOneArchivistRegistered )
	    registerSunOneArchivist();

	if ( ModuleType.EAR.equals(type) )
	    return new SunOneAppArchivist();
	else if ( ModuleType.RAR.equals(type) )
	    return new SunOneConnectorArchivist();
	else if ( ModuleType.WAR.equals(type) )
	    return new SunOneWebArchivist();
	else if ( ModuleType.EJB.equals(type) )
	    return new SunOneEjbArchivist();
	else if ( ModuleType.CAR.equals(type) )
	    return new SunOneAppClientArchivist();
	else {
	    Print.printStackTrace("Invalid type: "+ type);
	    return null;
	}
    }

    // Registers the archivists with the ArchivistFactory once
    private static void registerSunOneArchivist() {
	// The flag is set before the registrations; the application slot registers a plain
	// ApplicationArchivist while the other four are the SunOne variants.
	if ( sunOneArchivistRegistered )
	    return;

	sunOneArchivistRegistered = true;
	ArchivistFactory.registerArchivist(new ApplicationArchivist());
	ArchivistFactory.registerArchivist(new SunOneWebArchivist());
	ArchivistFactory.registerArchivist(new SunOneAppClientArchivist());
	ArchivistFactory.registerArchivist(new SunOneEjbArchivist());
	ArchivistFactory.registerArchivist(new SunOneConnectorArchivist());
    }

    public Archivist getArchivist() {
	// The archivist lives on the descriptor rather than in a field, so when addToApplication moves
	// it to a new descriptor, lookups through either object find it.
	Object attr = descriptor.getExtraAttribute(ATTR_ARCHIVIST);
	Archivist arch = (attr instanceof Archivist) ? (Archivist) attr : null;
	if ( arch == null )
	    Print.printStackTrace("Archivist is null!");
	return arch;
    }

    /**
     * Links archivist and descriptor both ways; null removes the attribute.
     */
    public void setArchivist(Archivist arch) {
	if ( arch != null ) {
	    arch.setDescriptor(descriptor);
	    descriptor.addExtraAttribute(ATTR_ARCHIVIST, arch);
	} else {
	    descriptor.removeExtraAttribute(ATTR_ARCHIVIST);
	}
    }

    /**
     * Only for applications: a dirty application is saved first so the file the archivist reads
     * holds pending edits, then the input archive is closed, the archivist adds the module at the
     * path, the project is reset and cached entries are cleared so they are re-read. Returns the
     * new bundle descriptor, or null for a non-application.
     */
    public BundleDescriptor addArchive(File archFile)
	 throws IOException
    {
	Descriptor ad = getDescriptor();
	if ( ad instanceof Application ) {
	    Application app = (Application) ad;
	    if ( DescriptorTools.isDirty(app) ) {
	    	save();
	    }

	    ApplicationArchivist appArch = (ApplicationArchivist) getArchivist();
	    try {
		close();
		String archPath = archFile.getAbsolutePath();
		Print.dprintln("New module path: "+ archPath);
		ModuleDescriptor md = appArch.addArchive(archPath, null, null);
		UIProject.resetProject(app);
		clearInputArchiveEntries();

		return md.getDescriptor();
	    } catch ( SAXParseException spe ) {
		throw new IOException(spe.toString());
	    }
	} else {
	    Print.dprintStackTrace("Not an Application: "+ UIUtils.debugClassName(ad));
	    return null;
	}
    }

    /**
     * Saves this module to a temporary file, adds it to the application, then rebinds this
     * ModuleArchive and its archivist from the old descriptor to the new BundleDescriptor,
     * carrying over manifest and class loader. The application's manifest classpaths are merged
     * into this module's; invalid modules get null.
     */
    public Descriptor addToApplication(Application app)
	 throws IOException
    {
	if ( this.isValidModule() ) {
	    // Save first Temp copy of this archive
	    File tempModuleFile = saveTemp();

	    ModuleArchive appModArch = getModuleArchive(app);
	    BundleDescriptor bd = appModArch.addArchive(tempModuleFile);

	    // After this the old descriptor no longer points here, so getModuleArchive on it would
	    // build a separate archive.
	    descriptor.removeExtraAttribute(ATTR_MODULE_ARCHIVE); 
	    bd.addExtraAttribute(ATTR_MODULE_ARCHIVE, this);
	    bd.addExtraAttribute(ATTR_ARCHIVIST, getArchivist());

	    bd.getModuleDescriptor().setManifest(_getManifest());
	    bd.setClassLoader(this.getClassLoader());
	    descriptor = bd;
	    // From here the URI is the module's URI inside the application, which getArchiveFile
	    // returns as null unless it is absolute.
	    setArchiveUri(bd.getModuleDescriptor().getArchiveUri());

	    addManifestClasspaths(appModArch._getManifest());

	    close(); // First close out the Module input archive!
	    clearInputArchiveEntries();

	    return descriptor;
	} else {
	    return null;
	}
    }
    
    /**
     * Stand-alone, non-bundle and orphan descriptors are only logged; otherwise the module leaves
     * the application and its entry is removed from the application's archive by this module's
     * URI.
     */
    public void removeFromApplication() 
	throws IOException {

	if ( isStandAlone() ) {
	    Print.dprintStackTrace("StandAlone Bundle: "+ getDisplayName());
	} else if ( ! (getDescriptor() instanceof BundleDescriptor) ) {
	    Print.dprintStackTrace("Not a BundleDescriptor: "+ DT.className(getDescriptor()));
	} else if ( ((BundleDescriptor)getDescriptor()).getApplication() == null ) {
	    Print.dprintStackTrace("Not part of an Application: "+ getDisplayName());
	} else {
	    BundleDescriptor bd = (BundleDescriptor) getDescriptor();
	    Application app = bd.getApplication();
	    app.removeModule(bd.getModuleDescriptor());

	    ModuleArchive appModArch = getModuleArchive(app);
	    appModArch.removeArchiveEntry(this.getArchiveUri());
	}
    }
    
    /**
     * Writes to the current URI; with an empty URI saveAs logs and writes nothing.
     */
    public void save() throws IOException {
	saveAs(getArchiveUri());
    }

    public void saveAs(File archFile) throws IOException {
	saveAs((archFile != null) ? archFile.getAbsolutePath() : null);
    }

    /**
     * The name comes from the current file, else a unique module name scoped to the application
     * for embedded bundles; a missing extension is appended, so "ejb1" with extension ".jar"
     * becomes "ejb1.jar", and an empty extension leaves the name alone.
     */
    public File saveTemp() throws IOException {
	// Determine file name
	Descriptor d = getDescriptor();
	String archUri = this.getArchiveUri();
	String uriName = null;
	if ( ! archUri.equals("") )
	    uriName = new File(archUri).getName();
	else if ( isStandAlone() )
	    uriName = DescriptorTools.createUniqueModuleName(null, d);
	else if ( getDescriptor() instanceof BundleDescriptor ) {
	    Application app = ((BundleDescriptor)d).getApplication();
	    uriName = DescriptorTools.createUniqueModuleName(app, d);
	} else {
	    uriName = DescriptorTools.createUniqueModuleName(null, d);
	}

	String ext = DescriptorTools.getModuleExtension(d);
	if ( (! ext.equals(""))	&& ! uriName.endsWith(ext) )
	    uriName += ext;

	File tempModFile = UIProject.createTempFilename(d, uriName, true);
	// Only logged; the save below still proceeds.
	if ( tempModFile.isDirectory() ) {
	    Print.printStackTrace("Temp file is a directory!");
	}

	// Save out this component ModuleArchive
	Print.dprintln("Saving Temp Module: "+ d.getDisplayName() +" => "+ tempModFile);
	saveAs(tempModFile);
	return tempModFile;
    }
    
    /**
     * Unnamed message destinations are removed first, then the archivist writes this archive,
     * reading it through entries() and getEntry(); saving over the current URI closes the input
     * archive afterward. Invalid modules and an empty or null URI write nothing.
     */
    public void saveAs(String archUri) throws IOException {
	if ( isValidModule() ) {
	    
	    if ( (archUri != null) && !archUri.equals("") ) {
		Print.dprintln("Saving As: "+ archUri);

		preSaveValidation(getDescriptor());
		Archivist arch = getArchivist();
		arch.write(this, archUri);
		if ( archUri.equals(getArchiveUri()) )
		    close();
	    } else {
		// No uri was specified
		Print.dprintln("URI not specified.  Not saved.");	
	    }
	}
    }

    /**
     * Invalid modules do nothing; valid ones delegate to the archivist.
     */
    public void extractEntryToFile(String name, File out)
	throws IOException {
	if ( isValidModule() ) 
	    getArchivist().extractEntry(name, out);
    }

    /**
     * Requires this archive to belong to the application that owns the bundle, otherwise
     * IOException; the bundle's URI is then extracted from the application's archive.
     */
    public void extractEntryToFile(BundleDescriptor bd, File out)
	 throws IOException
    {
	if ( ! (descriptor instanceof Application) ) {
	    throw new IOException("This descriptor is not an Application");
	} else if ( bd.getApplication() != descriptor ) {
	    throw new IOException("Specified BundleDescriptor is not part of this Application");
	} else {
	    ModuleArchive modArch = getModuleArchive(descriptor);
	    String bdUri = getArchiveUri(bd);
	    modArch.extractEntryToFile(bdUri, out);
	}
    }

    /**
     * Manifest Functions
     */
    
    protected static String GetManifestClasspathsString(Manifest m) {
	// Returns the raw Class-Path main attribute, or null for a null manifest or a missing
	// attribute.
	return (m != null) ? (String) m.getMainAttributes().get(Attributes.Name.CLASS_PATH) : null;
    }

    protected static String GetManifestClasspathsString(List cpList) {
	// Space-joins the items, so ["lib/a.jar", "lib/b.jar"] gives "lib/a.jar lib/b.jar" and an
	// empty list gives "".
	StringBuffer sb = new StringBuffer();
	Iterator i = cpList.iterator();
	while ( i.hasNext() )
	    sb.append(i.next().toString()).append(" ");
	return sb.toString().trim();
    }

    /**
     * Splits the Class-Path value on spaces into a list.
     */
    protected static List GetManifestClasspaths(Manifest m) {
	return ListTools.parseList(GetManifestClasspathsString(m), " ");
    }

    /**
     * Overwrites the Class-Path attribute; a null manifest is ignored.
     */
    protected static void SetManifestClasspaths(Manifest man, String cpaths) {
	if ( man != null ) {
	    man.getMainAttributes().put(Attributes.Name.CLASS_PATH, cpaths);
	}
    }

    protected static void SetManifestClasspaths(Manifest man, List cpList) {
	SetManifestClasspaths(man, GetManifestClasspathsString(cpList));
    }

    // Convenience routines for printing Manifest classpaths, given the descriptor/AbstractArchive
    public static void PrintManifestClasspaths(String msg, Descriptor d) {
	// Looks up, and if needed creates, the descriptor's archive before printing its classpaths.
	ModuleArchive modArch = getModuleArchive(d);
	PrintManifestClasspaths(msg, modArch._getManifest());
    }
    
    /**
     * Prints only in debug mode.
     */
    protected static void PrintManifestClasspaths(String msg, Manifest man) {
	if (! UIConfig.debugMode() )
	    return;
	if ( man == null ) {
	    Print.dprintln("Printing Manifest Classpaths: "+ msg +" [null]");
	    return;
	} 
	List cpaths = ModuleArchive.GetManifestClasspaths(man);
	Print.dprintln("Printing Manifest Classpaths: "+ msg +" ["+cpaths.size() +"]");
	Iterator i = cpaths.iterator();
	while ( i.hasNext() )
	    Print.dprintln("    Classpath ==> "+ i.next() );
    }

    /**
     * Library jars are exactly the manifest Class-Path items.
     */
    public List getLibraryJarEntries() {
	return getManifestClasspaths();
    }

    // Add the given library Jar file to this Module
    // The library Jar is added at the beginning of the class-path
    public void addLibraryJar(File libJar) {
	// A missing file is ignored; otherwise "/x/util.jar" becomes entry "library/util.jar", which
	// is prepended to this Class-Path and, for an application, to each EJB and client module's
	// Class-Path, the set removing duplicate descriptors.
	if ( libJar.exists() ) {
	    String libJarEntry = "library/"+ libJar.getName();
	    addArchiveEntry(libJarEntry, libJar);
	    addManifestClasspath(libJarEntry);
	    if ( descriptor instanceof Application ) {
		// Library is automatically added to all EJBs and AppClients
		Set bdset = new java.util.HashSet();
		bdset.addAll(((Application)descriptor).getEjbBundleDescriptors());
		bdset.addAll(((Application)descriptor).getApplicationClientDescriptors());
		Iterator i = bdset.iterator();
		while ( i.hasNext() ) {
		    Descriptor bd = (Descriptor) i.next();
		    getModuleArchive(bd).addManifestClasspath(libJarEntry);
		}
	    }
	    
	    ClassLoader cl = getClassLoader();
	    // Only a J2EEClassLoader is told the new jar location; other loaders are left as they are.
	    if ( cl instanceof J2EEClassLoader ) {
		try {
		    Print.dprintln("Updating ClassLoader with LibraryJar: "+ libJar);
		    ((J2EEClassLoader)cl).setLocation(libJar);
		} catch ( IOException ioe ) {
		    Print.printStackTrace("Adding library to J2EEClassLoader", ioe);
		}
	    } else {
		Print.dprintln("ClassLoader is not J2EEClassLoader: "+ DT.className(cl));
	    }
	}
    }

    /**
     * Undoes addLibraryJar's entry and classpath changes, including those in EJB and client
     * modules; the class loader is not changed.
     */
    public void removeLibraryJarEntry(String libJarEntry) {
	// Clear archive entry
	removeArchiveEntry(libJarEntry);
	removeManifestClasspath(libJarEntry);

	if ( descriptor instanceof Application ) {
	    // Library was added to all EJBs and AppClients
	    Set bdset = new java.util.HashSet();
	    bdset.addAll(((Application)descriptor).getEjbBundleDescriptors());
	    bdset.addAll(((Application)descriptor).getApplicationClientDescriptors());
	    Iterator i = bdset.iterator();
	    while ( i.hasNext() ) {
		Descriptor bd = (Descriptor) i.next();
		getModuleArchive(bd).removeManifestClasspath(libJarEntry);
	    }
	}
    }

    // Add new library to classpath
    public void addManifestClasspath(String libJar) {
	// Prepends without duplicating, so ["a.jar"] plus "lib/u.jar" gives ["lib/u.jar", "a.jar"].
	List cpList = getManifestClasspaths();
	if (! cpList.contains(libJar)) {
	    cpList.add(0, libJar);
	    setManifestClasspaths(cpList);
	}
    }

    /**
     * Appends each missing path in the given order and writes the manifest only if something
     * changed.
     */
    public void addManifestClasspaths(List manPaths) {
	Print.dprintln("Adding Manifest Classpaths... ["+ getDisplayName());
	List cpList = getManifestClasspaths();
	boolean changed = false;

	Iterator i = manPaths.iterator();
	while ( i.hasNext() ) {
	    String cp = (String) i.next();
	    if (! cpList.contains(cp) ) {
		Print.dprintln("  Adding => "+ cp);
		cpList.add(cp);
		changed = true;
	    } else {
		Print.dprintln("  Already has => "+ cp);
	    }
	}
	if ( changed )
	    setManifestClasspaths(cpList);
    }

    public void addManifestClasspaths(Manifest man) {
	addManifestClasspaths(GetManifestClasspaths(man));
    }

    /**
     * Removes the first matching item and rewrites only when it was present.
     */
    public void removeManifestClasspath(String libJar) {
	List cpList = getManifestClasspaths();
	if (cpList.contains(libJar)) {
	    cpList.remove(libJar);
	    setManifestClasspaths(cpList);
	}
    }

    /**
     * An empty Class-Path, as the default manifest sets, counts as none.
     */
    public boolean hasManifestClasspaths() {
	String cpaths = GetManifestClasspathsString(_getManifest());
	return ((cpaths != null) && !cpaths.equals(""));
    }

    public List getManifestClasspaths() {
	return GetManifestClasspaths(_getManifest());
    }

    /**
     * Writes to the shared manifest, then reinstalls it on the archivist if that holds another
     * object, and on the module descriptor, so all holders agree.
     */
    public void setManifestClasspaths(List cpList) {
	Manifest m = _getManifest();
	SetManifestClasspaths(m, cpList);

	// Need to also set Manifest on the Archivist
	Archivist arch = getArchivist();
	Manifest archManifest = arch.getManifest();
	if ( archManifest != m ) {
	    Print.dprintln("Resetting Archivist Manifest!");
	    arch.setManifest(m);
	}

	// Need to also set Manifest on the ModuleDescriptor(s)
	if ( isBundleDescriptor() ) {
	    ((BundleDescriptor) getDescriptor()).getModuleDescriptor().setManifest(m);
	}
    }


    protected Manifest _getManifest() {
	return manifest;
    }


    // This class presents a Manifest for an on-disk archive
    // It has it's own Manifest Entity attributes, which are generated 
    // from the current set of AbstractArchive entries
    
    protected class ModuleArchiveManifest
	extends Manifest {

	/**
	 * Per-entry attributes, keyed by archive entry name and rebuilt on each getEntries call.
	 */
	private HashMap entryAttrMap = null;

	/**
	 * Copies the main attributes of the given manifest; with none, defaults to Manifest-Version
	 * "1.1" and an empty Class-Path.
	 */
	public ModuleArchiveManifest(Manifest manifest) {
	    _setDefaultMainAttributes(manifest);
	}

	private void _setDefaultMainAttributes(Manifest man) {
	    if ( man != null ) {
		getMainAttributes().putAll(man.getMainAttributes());
		String cpath = (String) getMainAttributes().get(Attributes.Name.CLASS_PATH);
	    } else {
		Attributes mainAttr = super.getMainAttributes();
		mainAttr.put(Attributes.Name.MANIFEST_VERSION, "1.1");
		mainAttr.put(Attributes.Name.CLASS_PATH, "");
	    }
	}

	public Attributes getMainAttributes() {
	    return super.getMainAttributes();
	}
	
	/**
	 * Rebuilt from the current archive entries: names still present keep their attributes, new
	 * names get empty attributes and removed names drop out; the returned map is the stored one,
	 * so caller changes last until the next call.
	 */
	public Map getEntries() {
	    HashMap manMap = new HashMap();

	    Map archEntries = ModuleArchive.this.getArchiveEntries();
	    Iterator i = archEntries.keySet().iterator();
	    while ( i.hasNext() ) {
		String key = (String) i.next();
		Attributes attr = (entryAttrMap != null) ? (Attributes) entryAttrMap.get(key) : null;
		manMap.put(key, (attr != null) ? attr : new Attributes());
	    }
	    entryAttrMap = manMap;
	    return entryAttrMap;
	}
	
	/**
	 * Content comes from the constructor and the archive entries, never from a stream.
	 */
	public void read(InputStream inp) throws IOException {
	    throw new UnsupportedOperationException("'read(InputStream)' Not Supported");
	}
	
	/**
	 * The copy constructor pulls in getEntries(), so the written manifest has one section per
	 * current archive entry.
	 */
	public void write(OutputStream out) throws IOException {
	    Manifest manWriter = new Manifest(this);
	    manWriter.write(out);
	}
    }

    /**
     * Static classes for containing empty archive stuff
     */

    private static EmptyArchive _EmptyArchive = new EmptyArchive();
    /**
     * Has no entries: reads return null or an empty result, the void writes do nothing and every
     * status check answers false.
     */
    private static class EmptyArchive
	implements AbstractArchive {

	public String getArchiveUri() {
	    return null;
	}

	public AbstractArchive getEmbeddedArchive(String name)
	    throws IOException {
	    return null;
	}

	public void closeEntry(AbstractArchive os)
	    throws IOException {
	}

	public void close()
	    throws IOException {
	}

	public InputStream getEntry(String name)
	    throws IOException {
	    return null;
	}

	public OutputStream addEntry(String name)
	    throws IOException {
	    return null;
	}

	public void closeEntry(OutputStream os) 
	    throws IOException {
	}

	public Enumeration entries() {
	    return new java.util.Vector().elements();
	}

	public Manifest getManifest()
	    throws IOException {
	    // A new empty Manifest on each call.
	    return new Manifest();
	}

	public boolean exists() {
	    return false;
	}

	public boolean delete() {
	    return false;
	}

	public boolean renameTo(String name) {
	    return false;
	}

	public boolean supportsElementsOverwriting() {
	    return false;
	}
    }


    //
    // Pre-Save validation of the Descriptor
    // Remove MessageDestinations that have a null or empty name
    //
    
    private static boolean preSaveValidation(Descriptor d) {

	// An application covers all its EJB and web bundles, a single EJB or web bundle covers itself,
	// and other types check nothing.
	Application app = null;
	List ejbBundles = null;
	List warBundles = null;

	if ( d instanceof Application ) {
	    app = (Application) d;
	    ejbBundles = new Vector(app.getEjbBundleDescriptors());
	    warBundles = new Vector(app.getWebBundleDescriptors());
	} else if ( d instanceof EjbBundleDescriptor ) {
	    ejbBundles = new Vector();
	    ejbBundles.add(d);
	} else if ( d instanceof WebBundleDescriptor ) {
	    warBundles = new Vector();
	    warBundles.add(d);
	}
	
	List allBundles = new Vector();
	if ( ejbBundles != null )
	    allBundles.addAll(ejbBundles);
	if ( warBundles != null )
	    allBundles.addAll(warBundles);

	Iterator i = allBundles.iterator();
	while ( i.hasNext() ) {
	    // Remove MessageDestinations with no names
	    BundleDescriptor bd = (BundleDescriptor) i.next();
	    // Iterating a copy lets destinations be removed from the bundle without disturbing the
	    // loop.
	    Vector msgDest = new Vector(bd.getMessageDestinations());
	    Iterator m = msgDest.iterator();
	    while ( m.hasNext() ) {
		MessageDestinationDescriptor mdd = (MessageDestinationDescriptor) m.next();
		String n = mdd.getName();
		if ( (n == null) || n.equals("") )
		    bd.removeMessageDestination(mdd);
	    }
	}
	// Always reports true; the only effect is the removal of unnamed destinations.
	return true;
    }
}
