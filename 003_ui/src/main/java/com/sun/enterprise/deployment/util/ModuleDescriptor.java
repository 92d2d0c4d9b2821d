/*
 * Holds one module's archive URI, bundle descriptor, manifest, module type and context root as
 * plain fields with getters and setters. Nothing is validated or derived, except that
 * getArchiveUri turns an unset URI into an empty string.
 */
package com.sun.enterprise.deployment.util;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;

import java.util.jar.Manifest;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * One module of an application: its URI in the application archive, its descriptor, its
 * manifest and, for web modules, its context root.
 */
public class ModuleDescriptor extends Descriptor {

    /**
     * May stay null; getArchiveUri reports null as "" so callers can use the URI without a null
     * check.
     */
    private String archiveUri = null;
    /**
     * The remaining fields have no such default, and their getters return null until the matching
     * setter is called.
     */
    private BundleDescriptor descriptor = null;
    private Manifest manifest = null;
    private ModuleType moduleType = null;
    private String contextRoot = null;

    public ModuleDescriptor() {
    }

    public String getArchiveUri() {
	return (archiveUri != null) ? archiveUri : "";
    }

    public void setArchiveUri(String uri) {
	archiveUri = uri;
    }

    public BundleDescriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(BundleDescriptor d) {
	descriptor = d;
    }

    public Manifest getManifest() {
	return manifest;
    }

    public void setManifest(Manifest m) {
	manifest = m;
    }

    public ModuleType getModuleType() {
	return moduleType;
    }

    public void setModuleType(ModuleType t) {
	moduleType = t;
    }

    public String getContextRoot() {
	return contextRoot;
    }

    public void setContextRoot(String cr) {
	contextRoot = cr;
    }
}
