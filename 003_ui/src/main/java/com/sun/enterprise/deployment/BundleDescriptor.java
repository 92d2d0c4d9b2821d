/*
 * Base of every module descriptor: it links the bundle to its application and keeps its message
 * destinations, security roles, web services and module entry. getParentDescriptor returns the
 * application, so changes reported here also reach the application's listeners.
 * addBundleDescriptor merges another bundle's contents in.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.util.ModuleDescriptor;

import java.util.HashSet;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * Base of module descriptors: the application it belongs to, its message destinations,
 * security roles, web services and module entry.
 */
public abstract class BundleDescriptor extends RootDeploymentDescriptor implements Roles {

    private Application application = null;
    private Set messageDestinations = new HashSet();
    private Set roles = new HashSet();
    private WebServicesDescriptor webServices = null;
    private ModuleDescriptor moduleDescriptor = null;

    public Application getApplication() {
	return application;
    }

    public void setApplication(Application app) {
	application = app;
    }

    public Descriptor getParentDescriptor() {
	// The parent link is what carries this bundle's change notifications up to the application.
	return application;
    }

    /** "ejb", "web", "java" (application client) or "connector". */
    public abstract String getType();

    public abstract ModuleType getModuleType();

    public Set getMessageDestinations() {
	return messageDestinations;
    }

    public void addMessageDestination(MessageDestinationDescriptor md) {
	md.setBundleDescriptor(this);
	messageDestinations.add(md);
	changed();
    }

    public void removeMessageDestination(MessageDestinationDescriptor md) {
	messageDestinations.remove(md);
	changed();
    }

    public MessageDestinationDescriptor getMessageDestinationByName(String name) {
	// Linear search by exact name; the first match wins.
	for ( Object o : messageDestinations )
	    if ( ((MessageDestinationDescriptor) o).getName().equals(name) )
		return (MessageDestinationDescriptor) o;
	return null;
    }

    public Set getRoles() {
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

    public WebServicesDescriptor getWebServices() {
	// Created on first use, so it is never null.
	if ( webServices == null )
	    webServices = new WebServicesDescriptor(this);
	return webServices;
    }

    public boolean hasWebServices() {
	// Checking creates an empty web services descriptor when none existed yet.
	return getWebServices().hasWebServices();
    }

    /** The module entry of this bundle, created on first use. */
    public ModuleDescriptor getModuleDescriptor() {
	// The module type is captured when the entry is first made and not updated afterwards.
	if ( moduleDescriptor == null ) {
	    moduleDescriptor = new ModuleDescriptor();
	    moduleDescriptor.setDescriptor(this);
	    moduleDescriptor.setModuleType(getModuleType());
	}
	return moduleDescriptor;
    }

    /** Copies message destinations and roles of another bundle into this one. */
    protected void addBundleDescriptor(BundleDescriptor other) {
	for ( Object o : other.getMessageDestinations() ) {
	    MessageDestinationDescriptor md = (MessageDestinationDescriptor) o;
	    // A destination whose name is already taken is skipped. Adding the destination moves its
	    // bundle link to this bundle.
	    if ( getMessageDestinationByName(md.getName()) == null )
		addMessageDestination(md);
	}
	// Roles merge through the set directly, so no change is reported for them.
	roles.addAll(other.getRoles());
	for ( Object o : other.getWebServices().getWebServices() )
	    getWebServices().addWebService((WebService) o);
    }
}
