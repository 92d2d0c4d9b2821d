/*
 * Models one webservice-description: its WSDL and mapping file URIs and an insertion-ordered set
 * of endpoints. Adding an endpoint points the endpoint back at this service. The owning
 * WebServicesDescriptor is the parent.
 */
package com.sun.enterprise.deployment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A webservice-description of webservices.xml: its WSDL and mapping files and port components.
 */
public class WebService extends Descriptor {

    private String wsdlFileUri = null;
    private String mappingFileUri = null;
    private Set endpoints = new LinkedHashSet();
    private WebServicesDescriptor webServicesDescriptor = null;

    public WebService() {
    }

    public WebService(String name) {
	setWebServiceName(name);
    }

    public String getWebServiceName() {
	return getName();
    }

    public void setWebServiceName(String name) {
	setName(name);
    }

    public String getWsdlFileUri() { return wsdlFileUri; }
    public void setWsdlFileUri(String s) { wsdlFileUri = s; }
    public String getMappingFileUri() { return mappingFileUri; }
    public void setMappingFileUri(String s) { mappingFileUri = s; }

    public Set getEndpoints() {
	return endpoints;
    }

    public void addEndpoint(WebServiceEndpoint e) {
	// The back-link is set before the insertion, so the endpoint's getParentDescriptor returns
	// this service. The link is set even when the set already holds the endpoint.
	e.setWebService(this);
	endpoints.add(e);
	changed();
    }

    public void removeEndpoint(WebServiceEndpoint e) {
	// changed() is called only when the set actually held the endpoint.
	if ( endpoints.remove(e) )
	    changed();
    }

    public WebServicesDescriptor getWebServicesDescriptor() {
	return webServicesDescriptor;
    }

    public void setWebServicesDescriptor(WebServicesDescriptor d) {
	webServicesDescriptor = d;
    }

    public Descriptor getParentDescriptor() {
	return webServicesDescriptor;
    }
}
