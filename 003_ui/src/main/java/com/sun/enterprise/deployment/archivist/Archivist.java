package com.sun.enterprise.deployment.archivist;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.deployment.node.J2EEDocumentBuilder;
import com.sun.enterprise.deployment.node.ws.WebServicesNode;
import com.sun.enterprise.util.Print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.enterprise.deploy.shared.ModuleType;

import org.xml.sax.SAXParseException;

/**
 * Reads a module archive into its descriptor and writes the descriptor and the archive's other
 * entries back to a jar. The standard descriptor comes from getStandardDDFile(), the
 * server-specific one from the getConfigurationDDFile() hook that subclasses override.
 */
public abstract class Archivist {

    private String archiveUri = "";
    private Manifest manifest = null;
    private ClassLoader classLoader = null;
    private Descriptor descriptor = null;
    private boolean handleRuntimeInfo = true;

    public abstract ModuleType getModuleType();

    /** The standard descriptor file (e.g. META-INF/ejb-jar.xml). */
    public abstract DeploymentDescriptorFile getStandardDDFile();

    /** A new empty descriptor, for an archive without standard descriptor. */
    protected abstract RootDeploymentDescriptor getDefaultDescriptor();

    /** The server-specific descriptor file, or null. */
    public DeploymentDescriptorFile getConfigurationDDFile() {
	return null;
    }

    public DeploymentDescriptorFile getWebServicesDDFile(Descriptor d) {
	String inf = (d instanceof WebBundleDescriptor) ? "WEB-INF" : "META-INF";
	return new DeploymentDescriptorFile(inf + "/webservices.xml",
	    new WebServicesNode((d instanceof BundleDescriptor) ? (BundleDescriptor) d : null));
    }

    public Object getRuntimeDeploymentDescriptorPath() {
	DeploymentDescriptorFile conf = getConfigurationDDFile();
	return (conf != null) ? conf.getDeploymentDescriptorPath() : null;
    }

    public boolean isHandlingRuntimeInfo() {
	return handleRuntimeInfo;
    }

    public void setHandleRuntimeInfo(boolean b) {
	handleRuntimeInfo = b;
    }

    public AbstractArchiveFactory getAbstractArchiveFactory() {
	return new JarArchiveFactory();
    }

    public void setArchiveUri(String uri) {
	archiveUri = (uri != null) ? uri : "";
    }

    public String getArchiveUri() {
	return archiveUri;
    }

    public Manifest getManifest() {
	return manifest;
    }

    public void setManifest(Manifest m) {
	manifest = m;
    }

    public void setClassLoader(ClassLoader cl) {
	classLoader = cl;
	if ( descriptor instanceof RootDeploymentDescriptor )
	    ((RootDeploymentDescriptor) descriptor).setClassLoader(cl);
    }

    public ClassLoader getClassLoader() {
	return classLoader;
    }

    public void setDescriptor(Descriptor d) {
	descriptor = d;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    /**
     * Reads the archive: manifest, standard descriptor (an empty descriptor when the archive has
     * none), webservices.xml and, when runtime info is handled, the server-specific descriptor.
     * The descriptor is named after the archive file when the XML gives no display name.
     */
    public RootDeploymentDescriptor open(AbstractArchive archive) throws IOException, SAXParseException {
	InputStream mis = archive.getEntry(JarFile.MANIFEST_NAME);
	if ( mis != null ) {
	    try {
		manifest = new Manifest(mis);
	    } finally {
		mis.close();
	    }
	}
	RootDeploymentDescriptor d = null;
	DeploymentDescriptorFile std = getStandardDDFile();
	InputStream is = archive.getEntry(std.getDeploymentDescriptorPath());
	if ( is != null ) {
	    try {
		d = (RootDeploymentDescriptor) std.read(is);
	    } finally {
		is.close();
	    }
	} else {
	    d = getDefaultDescriptor();
	}
	String uri = archive.getArchiveUri();
	String base = (uri != null) ? new File(uri).getName() : "";
	if ( base.lastIndexOf('.') > 0 )
	    base = base.substring(0, base.lastIndexOf('.'));
	if ( d.getDisplayName().equals("") )
	    d.setDisplayName(base);
	if ( d.getName().equals("") )
	    d.setName(d.getDisplayName());
	if ( d instanceof BundleDescriptor ) {
	    DeploymentDescriptorFile ws = getWebServicesDDFile(d);
	    InputStream wis = archive.getEntry(ws.getDeploymentDescriptorPath());
	    if ( wis != null ) {
		try {
		    J2EEDocumentBuilder.read(wis, ws.getRootXMLNode());
		} finally {
		    wis.close();
		}
	    }
	}
	setDescriptor(d);
	readModules(archive, d);
	DeploymentDescriptorFile conf = getConfigurationDDFile();
	if ( isHandlingRuntimeInfo() && (conf != null) ) {
	    InputStream ris = archive.getEntry(conf.getDeploymentDescriptorPath());
	    if ( ris != null ) {
		try {
		    conf.read(d, ris);
		} finally {
		    ris.close();
		}
	    }
	}
	return d;
    }

    /** Hook of the application archivist: reads the modules of the archive. */
    protected void readModules(AbstractArchive archive, RootDeploymentDescriptor d)
	throws IOException, SAXParseException {
    }

    /** The descriptor entries that write() produces itself, so they are not copied. */
    public Vector getListOfFilesToSkip() {
	Vector v = new Vector();
	v.add(JarFile.MANIFEST_NAME);
	v.add(getStandardDDFile().getDeploymentDescriptorPath());
	v.add(getWebServicesDDFile(getDescriptor()).getDeploymentDescriptorPath());
	Object rt = getRuntimeDeploymentDescriptorPath();
	if ( rt != null )
	    v.add(rt);
	return v;
    }

    /** Hook for descriptors beyond the standard, runtime and web services ones. */
    protected void writeExtraDeploymentDescriptors(AbstractArchive out) throws IOException {
    }

    /**
     * Writes the jar at uri: manifest, standard descriptor, web services and runtime descriptors,
     * the extra descriptors, then every other entry of the source. The jar is written to a temp
     * file first, since the source may be reading the file being replaced.
     */
    public void write(AbstractArchive source, String uri) throws IOException {
	File target = new File(uri);
	File dir = target.getAbsoluteFile().getParentFile();
	if ( dir != null )
	    dir.mkdirs();
	File tmp = File.createTempFile("arch", ".tmp", dir);
	Descriptor d = getDescriptor();
	try {
	    try ( OutputStream fos = new FileOutputStream(tmp) ) {
		OutputJarArchive out = new OutputJarArchive(uri, fos, getManifest());
		DeploymentDescriptorFile std = getStandardDDFile();
		writeDD(out, std, d);
		if ( (d instanceof BundleDescriptor) && ((BundleDescriptor) d).hasWebServices() )
		    writeDD(out, getWebServicesDDFile(d), d);
		DeploymentDescriptorFile conf = getConfigurationDDFile();
		if ( isHandlingRuntimeInfo() && (conf != null) )
		    writeDD(out, conf, d);
		writeExtraDeploymentDescriptors(out);
		Vector skip = getListOfFilesToSkip();
		for ( Enumeration e = source.entries(); e.hasMoreElements(); ) {
		    String name = (String) e.nextElement();
		    if ( skip.contains(name) || out.hasEntry(name) || name.endsWith("/") )
			continue;
		    InputStream in = source.getEntry(name);
		    if ( in == null ) {
			Print.dprintln("Entry not copied: " + name);
			continue;
		    }
		    try {
			out.copyEntry(name, in);
		    } finally {
			in.close();
		    }
		}
		out.close();
	    }
	    Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	} finally {
	    tmp.delete();
	}
    }

    private void writeDD(OutputJarArchive out, DeploymentDescriptorFile dd, Descriptor d) throws IOException {
	java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
	dd.write(d, bytes);
	if ( bytes.size() > 0 )
	    out.copyEntry(dd.getDeploymentDescriptorPath(), new java.io.ByteArrayInputStream(bytes.toByteArray()));
    }

    /** Copies one entry of the archive file to a file. */
    public void extractEntry(String name, File out) throws IOException {
	InputJarArchive in = new InputJarArchive();
	in.open(getArchiveUri());
	try {
	    InputStream is = in.getEntry(name);
	    if ( is == null )
		throw new IOException("No entry " + name + " in " + getArchiveUri());
	    try ( OutputStream os = new FileOutputStream(out) ) {
		is.transferTo(os);
	    } finally {
		is.close();
	    }
	} finally {
	    in.close();
	}
    }
}
