/*
 * Describes a web module. It holds its web components, context root, session timeout,
 * distributable flag, MIME and locale-encoding mappings, service references and message
 * destination references. Adding a component or reference sets its back link to this module before
 * storing it and calls changed. The same happens when components and references are merged in from
 * another module by addWebBundleDescriptor.
 */
package com.sun.enterprise.deployment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * A web module (WAR): its servlets and JSPs, context root, session timeout, MIME and locale
 * mappings, and references.
 */
public class WebBundleDescriptor extends BundleDescriptor implements WritableJndiNameEnvironment {

    public static final int DEFAULT_SESSION_TIMEOUT = 30;

    /**
     * Insertion-ordered, so getServletDescriptors and name lookups see components in the order
     * they were added.
     */
    private Set webComponents = new LinkedHashSet();
    private String contextRoot = null;
    private int sessionTimeout = DEFAULT_SESSION_TIMEOUT;
    /**
     * Records whether the timeout ever differed from its value at the time of a set call. Only
     * setSessionTimeout sets it.
     */
    private boolean sessionTimeoutSet = false;
    private boolean distributable = false;
    private Set mimeMappings = new LinkedHashSet();
    private LocaleEncodingMappingListDescriptor localeEncodingMappingList = null;
    private Set serviceReferences = new HashSet();
    private Set messageDestinationReferences = new HashSet();

    public WebBundleDescriptor() {
    }

    public String getType() {
	return "web";
    }

    public ModuleType getModuleType() {
	return ModuleType.WAR;
    }

    public Set getWebComponentDescriptorsSet() {
	return webComponents;
    }

    public Set getServletDescriptors() {
	Set s = new LinkedHashSet();
	for ( Iterator i = webComponents.iterator(); i.hasNext(); ) {
	    // Every component must be a WebComponentDescriptorImpl, or this cast throws
	    // ClassCastException.
	    WebComponentDescriptorImpl w = (WebComponentDescriptorImpl) i.next();
	    if ( w.isServlet() )
		s.add(w);
	}
	return s;
    }

    public WebComponentDescriptorImpl getWebComponentByCanonicalName(String name) {
	for ( Iterator i = webComponents.iterator(); i.hasNext(); ) {
	    WebComponentDescriptorImpl w = (WebComponentDescriptorImpl) i.next();
	    // The first component with that canonical name in insertion order wins.
	    if ( w.getCanonicalName().equals(name) )
		return w;
	}
	return null;
    }

    public void addWebComponentDescriptor(WebComponentDescriptorImpl w) {
	// The back link is set first, so the component already points at this module when it joins the
	// set.
	w.setWebBundleDescriptor(this);
	webComponents.add(w);
	changed();
    }

    public void removeWebComponentDescriptor(WebComponentDescriptorImpl w) {
	// changed is called only if the component was actually present.
	if ( webComponents.remove(w) )
	    changed();
    }

    /** Adds the components, references and mappings of another web module. */
    public void addWebBundleDescriptor(WebBundleDescriptor other) {
	// Each component, service reference and message destination reference is re-added through the
	// add methods, so each is re-pointed to this module.
	for ( Iterator i = new LinkedHashSet(other.webComponents).iterator(); i.hasNext(); )
	    addWebComponentDescriptor((WebComponentDescriptorImpl) i.next());
	for ( Iterator i = other.serviceReferences.iterator(); i.hasNext(); )
	    addServiceReferenceDescriptor((ServiceReferenceDescriptor) i.next());
	for ( Iterator i = other.messageDestinationReferences.iterator(); i.hasNext(); )
	    addMessageDestinationReferenceDescriptor((MessageDestinationReferenceDescriptor) i.next());
	// Set.addAll keeps this module's mapping for any extension both modules share, and only adds
	// new extensions.
	mimeMappings.addAll(other.mimeMappings);
	addBundleDescriptor(other);
	changed();
    }

    public String getContextRoot() {
	// An unset context root reads as an empty string.
	return (contextRoot != null) ? contextRoot : "";
    }

    public void setContextRoot(String cr) {
	contextRoot = cr;
    }

    public int getSessionTimeout() {
	return sessionTimeout;
    }

    public void setSessionTimeout(int t) {
	// With the default 30, setSessionTimeout(30) leaves the flag false and setSessionTimeout(60)
	// sets it. Setting 30 again keeps it true, because |= never clears the flag.
	sessionTimeoutSet |= (t != sessionTimeout);
	sessionTimeout = t;
    }

    /** True once the timeout was changed from the default (by the file read or by the user). */
    public boolean isSessionTimeoutSet() {
	return sessionTimeoutSet;
    }

    public boolean isDistributable() {
	return distributable;
    }

    public void setDistributable(boolean d) {
	distributable = d;
    }

    public java.util.Enumeration getMimeMappings() {
	// The enumeration runs over the live set.
	return Collections.enumeration(mimeMappings);
    }

    public Set getMimeMappingsSet() {
	return mimeMappings;
    }

    public void setMimeMappings(HashSet mappings) {
	// The order of the new set follows the given HashSet's iteration order, not the order the
	// mappings were first added.
	mimeMappings = new LinkedHashSet(mappings);
	changed();
    }

    public void addMimeMapping(MimeMappingDescriptor m) {
	// Unlike setMimeMappings, this does not call changed. A second mapping for an extension
	// already present is ignored.
	mimeMappings.add(m);
    }

    public LocaleEncodingMappingListDescriptor getLocaleEncodingMappingListDescriptor() {
	return localeEncodingMappingList;
    }

    public void setLocaleEncodingMappingListDescriptor(LocaleEncodingMappingListDescriptor l) {
	localeEncodingMappingList = l;
	changed();
    }

    public Set getServiceReferenceDescriptors() {
	return serviceReferences;
    }

    public void addServiceReferenceDescriptor(ServiceReferenceDescriptor ref) {
	ref.setBundleDescriptor(this);
	// The bundle link is set before the reference joins the set.
	serviceReferences.add(ref);
	changed();
    }

    public void removeServiceReferenceDescriptor(ServiceReferenceDescriptor ref) {
	serviceReferences.remove(ref);
	changed();
    }

    public Set getMessageDestinationReferenceDescriptors() {
	return messageDestinationReferences;
    }

    public void addMessageDestinationReferenceDescriptor(MessageDestinationReferenceDescriptor ref) {
	// Setting the referring bundle lets the reference's resolveLinkName search from this module
	// and its application.
	ref.setReferringBundleDescriptor(this);
	messageDestinationReferences.add(ref);
	changed();
    }

    public void removeMessageDestinationReferenceDescriptor(MessageDestinationReferenceDescriptor ref) {
	messageDestinationReferences.remove(ref);
	changed();
    }
}
