/*
 * Describes a named message destination with an optional JNDI name and the bundle that owns it.
 * The owning bundle also serves as its parent descriptor.
 */
package com.sun.enterprise.deployment;

/**
 * A message destination of a module.
 */
public class MessageDestinationDescriptor extends Descriptor {

    private String jndiName = null;
    private BundleDescriptor bundleDescriptor = null;

    public MessageDestinationDescriptor() {
    }

    public MessageDestinationDescriptor(String name, String description) {
	super(name, description);
    }

    public boolean hasName() {
	String n = getName();
	// A null name and an empty name both count as having no name.
	return (n != null) && !n.equals("");
    }

    public String getJndiName() {
	// An unset JNDI name reads as an empty string, never null.
	return (jndiName != null) ? jndiName : "";
    }

    public void setJndiName(String jndiName) {
	this.jndiName = jndiName;
    }

    public BundleDescriptor getBundleDescriptor() {
	return bundleDescriptor;
    }

    public void setBundleDescriptor(BundleDescriptor bd) {
	bundleDescriptor = bd;
    }

    public Descriptor getParentDescriptor() {
	return bundleDescriptor;
    }
}
