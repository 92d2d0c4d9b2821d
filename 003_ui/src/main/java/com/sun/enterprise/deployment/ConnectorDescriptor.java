/*
 * Describes a resource adapter module and its vendor, EIS type, adapter version and adapter class.
 */
package com.sun.enterprise.deployment;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * A resource adapter module (RAR).
 */
public class ConnectorDescriptor extends BundleDescriptor {

    /**
     * Fields start as empty strings, not null. The setters store values as given and report no
     * change.
     */
    private String vendorName = "";
    private String eisType = "";
    private String resourceAdapterVersion = "";
    private String resourceAdapterClass = "";

    public String getType() {
	return "connector";
    }

    public ModuleType getModuleType() {
	return ModuleType.RAR;
    }

    public String getVendorName() { return vendorName; }
    public void setVendorName(String s) { vendorName = s; }
    public String getEisType() { return eisType; }
    public void setEisType(String s) { eisType = s; }
    public String getResourceAdapterVersion() { return resourceAdapterVersion; }
    public void setResourceAdapterVersion(String s) { resourceAdapterVersion = s; }
    public String getResourceAdapterClass() { return resourceAdapterClass; }
    public void setResourceAdapterClass(String s) { resourceAdapterClass = s; }
}
