/*
 * Holds an enterprise application's modules, its security roles and a role mapper fetched on first
 * use, and keeps each module's bundle pointed back at the application. Adding or removing modules
 * or roles reports through changed(). The bundle queries filter the module list by descriptor
 * class afresh on each call.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.interfaces.SecurityRoleMapper;
import com.sun.enterprise.deployment.interfaces.SecurityRoleMapperFactory;
import com.sun.enterprise.deployment.interfaces.SecurityRoleMapperFactoryMgr;
import com.sun.enterprise.deployment.util.ModuleDescriptor;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * An enterprise application (EAR): its modules, security roles and role mapper.
 */
public class Application extends RootDeploymentDescriptor implements Roles {

    private Vector modules = new Vector();
    private Set roles = new HashSet();
    private transient SecurityRoleMapper roleMapper = null;
    private File applicationFile = null;

    public Application() {
    }

    public Application(String name, File applicationFile) {
	// The description starts as an empty string; the display name repeats the name.
	super(name, "");
	setDisplayName(name);
	this.applicationFile = applicationFile;
    }

    /** A new application named name holding the given module. */
    public static Application createApplication(String name, ModuleDescriptor md) {
	// Created with no application file; a null module gives an empty application.
	Application app = new Application(name, null);
	if ( md != null )
	    app.addModule(md);
	return app;
    }

    public File getApplicationFile() {
	return applicationFile;
    }

    public Iterator getModules() {
	return new Vector(modules).iterator();
    }

    public void addModule(ModuleDescriptor md) {
	// A module already present is not added twice, but its bundle is still linked here and a
	// change is still reported.
	if ( !modules.contains(md) )
	    modules.add(md);
	if ( md.getDescriptor() != null )
	    md.getDescriptor().setApplication(this);
	changed();
    }

    public void removeModule(ModuleDescriptor md) {
	// The bundle's link is cleared only when it points at this application, so a link already
	// moved elsewhere survives.
	if ( modules.remove(md) && (md.getDescriptor() != null)
	     && (md.getDescriptor().getApplication() == this) )
	    md.getDescriptor().setApplication(null);
	changed();
    }

    /** Adds a bundle as a module under the given archive URI. */
    public ModuleDescriptor addBundleDescriptor(BundleDescriptor bd, String archiveUri) {
	ModuleDescriptor md = bd.getModuleDescriptor();
	// Sets the URI on the bundle's own lazily created module entry, so repeated calls update the
	// same entry.
	md.setArchiveUri(archiveUri);
	addModule(md);
	return md;
    }

    /**
     * Builds a new set on each call. Modules without a descriptor are skipped, and subclasses
     * match their base type too.
     */
    private Set bundles(Class type) {
	Set s = new HashSet();
	for ( Iterator i = modules.iterator(); i.hasNext(); ) {
	    BundleDescriptor bd = ((ModuleDescriptor) i.next()).getDescriptor();
	    if ( (bd != null) && type.isInstance(bd) )
		s.add(bd);
	}
	return s;
    }

    public Set getBundleDescriptors() {
	return bundles(BundleDescriptor.class);
    }

    public Set getArchivableDescriptors() {
	return getBundleDescriptors();
    }

    public Set getEjbBundleDescriptors() {
	return bundles(EjbBundleDescriptor.class);
    }

    public Set getWebBundleDescriptors() {
	return bundles(WebBundleDescriptor.class);
    }

    public Set getApplicationClientDescriptors() {
	return bundles(ApplicationClientDescriptor.class);
    }

    public Set getConnectorDescriptors() {
	return bundles(ConnectorDescriptor.class);
    }

    /** The beans of all EJB modules. */
    public Collection getEjbDescriptors() {
	Set s = new HashSet();
	// Beans of all EJB modules are merged into one set, so a bean object held by two bundles
	// appears once.
	for ( Iterator i = getEjbBundleDescriptors().iterator(); i.hasNext(); )
	    s.addAll(((EjbBundleDescriptor) i.next()).getEjbs());
	return s;
    }

    public Set getRoles() {
	// The live set; adding through it directly reports no change.
	return roles;
    }

    public void addRole(Role r) {
	roles.add(r);
	changed();
    }

    public void removeRole(Role r) {
	roles.remove(r);
	changed();
    }

    /** The mapper of the registered factory for this application's name, created on first use. */
    public SecurityRoleMapper getRoleMapper() {
	// With no factory registered the mapper stays null and is looked up again on the next call.
	// Being transient, it is also fetched anew after deserialization.
	if ( roleMapper == null ) {
	    SecurityRoleMapperFactory f = SecurityRoleMapperFactoryMgr.getFactory();
	    if ( f != null )
		roleMapper = f.getRoleMapper(getName());
	}
	return roleMapper;
    }

    public void setRoleMapper(SecurityRoleMapper rm) {
	// Replacing the mapper reports no change.
	roleMapper = rm;
    }
}
