/*
 * Presents one tool descriptor, an application or a bundle, as a JSR-88 DeployableObject. The
 * standard descriptor becomes a Root, a StandardDDBeanRoot, built on first request and kept until
 * setArchive replaces the archive. Its XML comes from writing the in-memory descriptor and falls
 * back to the archive entry. Other entries, entry lists and extra descriptors are read from the
 * MemoryMappedArchive and come back empty or null while no archive is set.
 */
package com.sun.enterprise.deployapi.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.ModuleType;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.archivist.Archivist;
import com.sun.enterprise.deployment.archivist.MemoryMappedArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.util.Print;

/**
 * One module (or application) of the tool as a JSR-88 DeployableObject. Its standard descriptor
 * is written from the descriptor in memory, so unsaved edits are seen; other entries come from
 * the module's archive.
 */
public class SunDeployableObject implements DeployableObject {

    private final RootDeploymentDescriptor descriptor;
    private MemoryMappedArchive archive = null;
    /**
     * Cached standard root. It is rebuilt only after setArchive clears it, so descriptor edits
     * made after the first getDDBeanRoot call are not seen until then.
     */
    private DDBeanRoot ddBeanRoot = null;

    public SunDeployableObject(RootDeploymentDescriptor descriptor) {
	this.descriptor = descriptor;
    }

    public RootDeploymentDescriptor getDescriptor() {
	return descriptor;
    }

    public void setArchive(MemoryMappedArchive archive) {
	this.archive = archive;
	ddBeanRoot = null;
    }

    public Object getArchive() {
	return archive;
    }

    public ModuleType getType() {
	if (descriptor instanceof Application) {
	    return ModuleType.EAR;
	}
	// Null for a descriptor that is neither an Application nor a BundleDescriptor.
	return (descriptor instanceof BundleDescriptor) ? ((BundleDescriptor) descriptor).getModuleType() : null;
    }

    /** The standard descriptor XML written from the model, else the archive entry. */
    private InputStream standardXML() {
	try {
	    Archivist a = ModuleArchive.getArchivist(descriptor);
	    if (a != null && a.getStandardDDFile() != null) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		a.getStandardDDFile().write(descriptor, out);
		// Empty output counts as no descriptor and falls through to the archive entry.
		if (out.size() > 0) {
		    return new ByteArrayInputStream(out.toByteArray());
		}
	    }
	}
	catch (RuntimeException e) {
	    // Only runtime failures of the writer are caught; the archive entry is used instead.
	    Print.dprintStackTrace("Descriptor not written", e);
	}
	// Null when there is no archive or no such entry; the Root then has no element and answers
	// every query with nothing.
	return getEntry(ModuleArchive.getXMLEntryName(descriptor));
    }

    public DDBeanRoot getDDBeanRoot() {
	if (ddBeanRoot == null) {
	    ddBeanRoot = new Root(ModuleArchive.getXMLEntryName(descriptor), standardXML());
	}
	return ddBeanRoot;
    }

    public DDBean[] getChildBean(String xpath) {
	return getDDBeanRoot().getChildBean(xpath);
    }

    public String[] getText(String xpath) {
	return getDDBeanRoot().getText(xpath);
    }

    public Class getClassFromScope(String className) {
	try {
	    ClassLoader cl = ModuleArchive.getClassLoader(descriptor);
	    // Loads without running static initializers. It falls back to this class's loader when the
	    // module has none, and returns null for an unknown class.
	    return Class.forName(className, false, (cl != null) ? cl : getClass().getClassLoader());
	}
	catch (ClassNotFoundException e) {
	    return null;
	}
    }

    public String getModuleDTDVersion() {
	return getDDBeanRoot().getDDBeanRootVersion();
    }

    /** Another descriptor entry of the module, or null when it has none. */
    public DDBeanRoot getDDBeanRoot(String filename) throws FileNotFoundException {
	InputStream in = getEntry(filename);
	if (in == null) {
	    // The missing entry becomes a checked exception here; Root.getDDBeanRoot turns it back
	    // into null.
	    throw new FileNotFoundException(filename);
	}
	// Not cached: each call reads and parses the entry again.
	return new Root(filename, in);
    }

    public Enumeration entries() {
	return (archive != null) ? archive.entries() : new Vector().elements();
    }

    public InputStream getEntry(String name) {
	try {
	    return (archive != null && name != null) ? archive.getEntry(name) : null;
	}
	catch (IOException e) {
	    // A read failure is reported as a missing entry.
	    return null;
	}
    }

    /** A descriptor of this module. */
    private class Root extends StandardDDBeanRoot {
	Root(String filename, InputStream xml) {
	    super(filename, xml);
	}

	public DeployableObject getDeployableObject() {
	    return SunDeployableObject.this;
	}

	public ModuleType getType() {
	    return SunDeployableObject.this.getType();
	}

	public Object getDDBeanRoot(String filename) {
	    try {
		return SunDeployableObject.this.getDDBeanRoot(filename);
	    }
	    catch (FileNotFoundException e) {
		return null;
	    }
	}
    }
}
