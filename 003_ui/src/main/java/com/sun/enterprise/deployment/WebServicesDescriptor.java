/*
 * Holds one bundle's web services in insertion order and flattens their endpoints for lookup.
 * getEndpoints concatenates each service's endpoint set, and getEndpointsImplementedBy filters
 * that list with WebServiceEndpoint.implementedBy. Each service added here gets this descriptor as
 * its parent, and this descriptor's own parent is the fixed bundle.
 */
package com.sun.enterprise.deployment;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * The web services a module offers (webservices.xml).
 */
public class WebServicesDescriptor extends Descriptor {

    private final BundleDescriptor bundleDescriptor;
    private Set webServices = new LinkedHashSet();

    public WebServicesDescriptor(BundleDescriptor bd) {
	bundleDescriptor = bd;
    }

    public BundleDescriptor getBundleDescriptor() {
	return bundleDescriptor;
    }

    public Descriptor getParentDescriptor() {
	return bundleDescriptor;
    }

    public boolean hasWebServices() {
	return !webServices.isEmpty();
    }

    public Set getWebServices() {
	return webServices;
    }

    public WebService getWebServiceByName(String name) {
	for ( Iterator i = webServices.iterator(); i.hasNext(); ) {
	    WebService ws = (WebService) i.next();
	    // Returns the first service, in insertion order, whose name equals the argument; the
	    // result is null when none matches.
	    if ( ws.getWebServiceName().equals(name) )
		return ws;
	}
	return null;
    }

    public void addWebService(WebService ws) {
	ws.setWebServicesDescriptor(this);
	webServices.add(ws);
	changed();
    }

    public void removeWebService(WebService ws) {
	if ( webServices.remove(ws) )
	    changed();
    }

    public Collection getEndpoints() {
	// A new Vector is built on each call, so changing the result does not touch the services' own
	// sets.
	Vector v = new Vector();
	for ( Iterator i = webServices.iterator(); i.hasNext(); )
	    v.addAll(((WebService) i.next()).getEndpoints());
	return v;
    }

    /** The endpoints whose ejb-link or servlet-link names the given bean or web component. */
    public Collection getEndpointsImplementedBy(Descriptor d) {
	Vector v = new Vector();
	for ( Iterator i = getEndpoints().iterator(); i.hasNext(); ) {
	    WebServiceEndpoint e = (WebServiceEndpoint) i.next();
	    if ( e.implementedBy(d) )
		v.add(e);
	}
	return v;
    }
}
