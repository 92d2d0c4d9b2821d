/*
 * Describes an application client module: its main class, service references and message
 * destination references. Each reference is linked to this bundle when added, and each add or
 * remove reports a change.
 */
package com.sun.enterprise.deployment;

import java.util.HashSet;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * An application client module.
 */
public class ApplicationClientDescriptor extends BundleDescriptor implements WritableJndiNameEnvironment {

    private String mainClassName = null;
    private Set serviceReferences = new HashSet();
    private Set messageDestinationReferences = new HashSet();

    public String getType() {
	// Type code "java" marks an application client.
	return "java";
    }

    public ModuleType getModuleType() {
	return ModuleType.CAR;
    }

    public String getMainClassName() {
	return mainClassName;
    }

    public void setMainClassName(String mainClassName) {
	this.mainClassName = mainClassName;
    }

    public Set getServiceReferenceDescriptors() {
	return serviceReferences;
    }

    public void addServiceReferenceDescriptor(ServiceReferenceDescriptor ref) {
	// The link to this bundle is set before the reference joins the set. Removing a reference
	// leaves its link in place, and a change is reported even when the set did not change.
	ref.setBundleDescriptor(this);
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
	ref.setReferringBundleDescriptor(this);
	messageDestinationReferences.add(ref);
	changed();
    }

    public void removeMessageDestinationReferenceDescriptor(MessageDestinationReferenceDescriptor ref) {
	messageDestinationReferences.remove(ref);
	changed();
    }
}
