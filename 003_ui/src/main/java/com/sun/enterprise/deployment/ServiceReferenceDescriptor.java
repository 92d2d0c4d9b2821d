/*
 * Describes a component's reference to a web service. It holds the service interface, the WSDL and
 * mapping file URIs, the service's qualified name split into namespace and local part, and the
 * owning bundle. Its display name and its name are kept equal through the setDisplayName override.
 */
package com.sun.enterprise.deployment;

/**
 * A component's reference to a web service (service-ref).
 */
public class ServiceReferenceDescriptor extends Descriptor {

    private String serviceInterface = null;
    private String wsdlFileUri = null;
    private String mappingFileUri = null;
    private String serviceNamespaceUri = null;
    private String serviceLocalPart = null;
    private BundleDescriptor bundleDescriptor = null;

    public ServiceReferenceDescriptor() {
    }

    public ServiceReferenceDescriptor(ServiceReferenceDescriptor other) {
	super(other.getName(), other.getDescription());
	// Because setDisplayName is overridden, this also replaces the name just passed to super with
	// the other reference's display name.
	setDisplayName(other.getDisplayName());
	// Copies the entries into this descriptor's map. The values themselves are shared with the
	// other descriptor.
	getExtraAttributes().putAll(other.getExtraAttributes());
	serviceInterface = other.serviceInterface;
	wsdlFileUri = other.wsdlFileUri;
	mappingFileUri = other.mappingFileUri;
	serviceNamespaceUri = other.serviceNamespaceUri;
	serviceLocalPart = other.serviceLocalPart;
	// The copy points at the same bundle but is not added to that bundle's set of references.
	bundleDescriptor = other.bundleDescriptor;
    }

    /** The display name is the reference name (service-ref-name). */
    public void setDisplayName(String n) {
	super.setDisplayName(n);
	// Setting a display name renames the reference, so a later setName call is the only way to
	// make the two differ.
	setName(n);
    }

    public String getServiceInterface() { return serviceInterface; }
    public void setServiceInterface(String s) { serviceInterface = s; }
    public String getWsdlFileUri() { return wsdlFileUri; }
    public void setWsdlFileUri(String s) { wsdlFileUri = s; }
    public String getMappingFileUri() { return mappingFileUri; }
    public void setMappingFileUri(String s) { mappingFileUri = s; }
    public String getServiceNamespaceUri() { return serviceNamespaceUri; }
    public void setServiceNamespaceUri(String s) { serviceNamespaceUri = s; }
    public String getServiceLocalPart() { return serviceLocalPart; }
    public void setServiceLocalPart(String s) { serviceLocalPart = s; }

    public boolean hasServiceName() {
	// Only the local part decides. A namespace without a local part counts as no service name.
	return (serviceLocalPart != null) && !serviceLocalPart.equals("");
    }

    public BundleDescriptor getBundleDescriptor() {
	return bundleDescriptor;
    }

    public void setBundleDescriptor(BundleDescriptor bd) {
	bundleDescriptor = bd;
    }
}
