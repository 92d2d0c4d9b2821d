/*
 * Describes one servlet or JSP of a web module. The canonical name is the name kept by Descriptor,
 * and the implementation string is never null. Load-on-startup is optional, and URL patterns are
 * kept in insertion order. The owning WebBundleDescriptor is set from outside and also serves as
 * the parent descriptor.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.WebComponentDescriptor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A servlet (class name) or JSP (file) of a web module, named by its canonical (servlet) name.
 */
public class WebComponentDescriptorImpl extends Descriptor implements WebComponentDescriptor {

    private WebBundleDescriptor webBundleDescriptor = null;
    private boolean servlet = true;
    private String implementation = "";
    private Integer loadOnStartUp = null;
    /**
     * A LinkedHashSet keeps patterns in insertion order and drops duplicates. getUrlPatternsSet
     * hands out this live set, so callers edit it directly.
     */
    private Set urlPatterns = new LinkedHashSet();

    public WebComponentDescriptorImpl() {
    }

    public String getCanonicalName() {
	return getName();
    }

    public void setCanonicalName(String name) {
	setName(name);
    }

    public boolean isServlet() {
	return servlet;
    }

    public void setServlet(boolean servlet) {
	this.servlet = servlet;
    }

    /** The servlet class name, or the JSP file name. */
    public String getWebComponentImplementation() {
	return implementation;
    }

    public void setWebComponentImplementation(String implementation) {
	// Null is stored as an empty string, so the getter never returns null.
	this.implementation = (implementation != null) ? implementation : "";
    }

    public Integer getLoadOnStartUp() {
	return loadOnStartUp;
    }

    public void setLoadOnStartUp(Integer i) {
	loadOnStartUp = i;
    }

    public Set getUrlPatternsSet() {
	return urlPatterns;
    }

    public WebBundleDescriptor getWebBundleDescriptor() {
	return webBundleDescriptor;
    }

    public void setWebBundleDescriptor(WebBundleDescriptor wbd) {
	webBundleDescriptor = wbd;
    }

    public Descriptor getParentDescriptor() {
	return webBundleDescriptor;
    }
}
