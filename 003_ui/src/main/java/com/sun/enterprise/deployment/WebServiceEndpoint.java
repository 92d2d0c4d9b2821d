/*
 * Describes a port component implemented either by a bean through ejbLink or by a web component
 * through webComponentLink. Setting one link to a non-null value clears the other, so at most one
 * is set. implementedBy matches a descriptor by name against the link of its kind. The owning
 * WebService is the parent.
 */
package com.sun.enterprise.deployment;

import javax.xml.namespace.QName;

/**
 * A port component of a web service, implemented by a bean (ejb-link) or a servlet
 * (servlet-link).
 */
public class WebServiceEndpoint extends Descriptor {

    private QName wsdlPort = null;
    private String serviceEndpointInterface = null;
    private String ejbLink = null;
    private String webComponentLink = null;
    private WebService webService = null;

    public WebServiceEndpoint() {
    }

    public String getEndpointName() {
	return getName();
    }

    public void setEndpointName(String name) {
	setName(name);
    }

    public QName getWsdlPort() { return wsdlPort; }
    public void setWsdlPort(QName q) { wsdlPort = q; }
    public String getServiceEndpointInterface() { return serviceEndpointInterface; }
    public void setServiceEndpointInterface(String s) { serviceEndpointInterface = s; }
    public String getEjbLink() { return ejbLink; }

    public void setEjbLink(String s) {
	ejbLink = s;
	// Passing null clears only this link and leaves webComponentLink as it was.
	if ( s != null )
	    webComponentLink = null;
    }

    public String getWebComponentLink() { return webComponentLink; }

    public void setWebComponentLink(String s) {
	webComponentLink = s;
	if ( s != null )
	    ejbLink = null;
    }

    public boolean implementedByEjbComponent() {
	return ejbLink != null;
    }

    /** True when the link names the bean (EjbDescriptor) or web component given. */
    public boolean implementedBy(Descriptor d) {
	// A bean matches when its name equals ejbLink; for example, ejbLink "Foo" matches an
	// EjbDescriptor named "Foo".
	if ( d instanceof EjbDescriptor )
	    return d.getName().equals(ejbLink);
	if ( d instanceof WebComponentDescriptorImpl )
	    return ((WebComponentDescriptorImpl) d).getCanonicalName().equals(webComponentLink);
	// Any other descriptor type yields false, and so does null, since instanceof is false for
	// null.
	return false;
    }

    public WebService getWebService() {
	return webService;
    }

    public void setWebService(WebService ws) {
	webService = ws;
    }

    public Descriptor getParentDescriptor() {
	return webService;
    }
}
