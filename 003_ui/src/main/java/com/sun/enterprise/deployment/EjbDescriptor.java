/*
 * Base of every enterprise bean descriptor: its classes, JNDI name, transaction type, service and
 * message destination references, and IOR configurations. Changes report through the owning EJB
 * bundle set by setEjbBundleDescriptor. Once EjbBundleDescriptor.addEjb has set that bundle,
 * bundleSet points the references at it.
 */
package com.sun.enterprise.deployment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An enterprise bean: its classes, JNDI name, transaction type and references.
 */
public abstract class EjbDescriptor extends Descriptor implements WritableJndiNameEnvironment {

    public static final String CONTAINER_TRANSACTION_TYPE = "Container";
    public static final String BEAN_TRANSACTION_TYPE = "Bean";

    /**
     * The owning bundle; it is also the parent that receives this bean's change notifications.
     */
    private EjbBundleDescriptor ejbBundleDescriptor = null;
    private String jndiName = null;
    private String ejbClassName = null;
    private String homeClassName = null;
    private String remoteClassName = null;
    private String localHomeClassName = null;
    private String localClassName = null;
    private String webServiceEndpointInterfaceName = null;
    /**
     * Container-managed transactions unless set otherwise.
     */
    private String transactionType = CONTAINER_TRANSACTION_TYPE;
    private Set serviceReferences = new HashSet();
    private Set messageDestinationReferences = new HashSet();
    private Set iorConfigurations = new HashSet();

    public EjbDescriptor() {
    }

    /** A copy of another bean's data, not yet in a bundle. */
    protected EjbDescriptor(EjbDescriptor other) {
	// getName and getDescription return the fallback values, so a source with no name copies its
	// display name or an empty string.
	super(other.getName(), other.getDescription());
	// getDisplayName falls back to the name, so the copy always holds an explicit display name.
	setDisplayName(other.getDisplayName());
	getExtraAttributes().putAll(other.getExtraAttributes());
	jndiName = other.jndiName;
	ejbClassName = other.ejbClassName;
	homeClassName = other.homeClassName;
	remoteClassName = other.remoteClassName;
	localHomeClassName = other.localHomeClassName;
	localClassName = other.localClassName;
	webServiceEndpointInterfaceName = other.webServiceEndpointInterfaceName;
	transactionType = other.transactionType;
	// The sets get the same reference objects as the source, not copies of them.
	serviceReferences.addAll(other.serviceReferences);
	messageDestinationReferences.addAll(other.messageDestinationReferences);
	iorConfigurations.addAll(other.iorConfigurations);
	// Assigned last, so the change reported by setDisplayName above goes to no bundle. After this
	// the copy reports through the source's bundle until it is given one of its own.
	ejbBundleDescriptor = other.ejbBundleDescriptor;
    }

    /** "Session", "Entity" or "Message-driven". */
    public abstract String getType();

    public EjbBundleDescriptor getEjbBundleDescriptor() {
	return ejbBundleDescriptor;
    }

    public void setEjbBundleDescriptor(EjbBundleDescriptor b) {
	ejbBundleDescriptor = b;
    }

    public Descriptor getParentDescriptor() {
	return ejbBundleDescriptor;
    }

    public Application getApplication() {
	return (ejbBundleDescriptor != null) ? ejbBundleDescriptor.getApplication() : null;
    }

    public String getJndiName() { return jndiName; }
    public void setJndiName(String n) { jndiName = n; }
    public String getEjbClassName() { return ejbClassName; }
    public void setEjbClassName(String n) { ejbClassName = n; }
    public String getHomeClassName() { return homeClassName; }
    /**
     * Interface setters turn blank names into null, so "  " counts as no interface; the JNDI name,
     * bean class and transaction setters store values as given.
     */
    public void setHomeClassName(String n) { homeClassName = emptyToNull(n); }
    public String getRemoteClassName() { return remoteClassName; }
    public void setRemoteClassName(String n) { remoteClassName = emptyToNull(n); }
    public String getLocalHomeClassName() { return localHomeClassName; }
    public void setLocalHomeClassName(String n) { localHomeClassName = emptyToNull(n); }
    public String getLocalClassName() { return localClassName; }
    public void setLocalClassName(String n) { localClassName = emptyToNull(n); }
    public String getWebServiceEndpointInterfaceName() { return webServiceEndpointInterfaceName; }
    public void setWebServiceEndpointInterfaceName(String n) { webServiceEndpointInterfaceName = emptyToNull(n); }
    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String t) { transactionType = t; }

    private static String emptyToNull(String s) {
	// Blank means empty after trimming: null, "" and "  " all give null.
	return ( (s == null) || s.trim().equals("") ) ? null : s;
    }

    public boolean isRemoteInterfacesSupported() {
	// Remote support is judged by the home interface alone; the remote interface name is not
	// checked.
	return homeClassName != null;
    }

    public boolean isLocalInterfacesSupported() {
	return localHomeClassName != null;
    }

    /** Reports that the bean's classes changed. */
    public void classesChanged() {
	// Setters report no change themselves; this is how a class change is announced.
	changed();
    }

    public Set getServiceReferenceDescriptors() {
	return serviceReferences;
    }

    public void addServiceReferenceDescriptor(ServiceReferenceDescriptor ref) {
	// Before the bean joins a bundle this link is null. bundleSet later corrects it.
	ref.setBundleDescriptor(ejbBundleDescriptor);
	serviceReferences.add(ref);
	changed();
    }

    public void removeServiceReferenceDescriptor(ServiceReferenceDescriptor ref) {
	// The reference keeps its bundle link after removal.
	serviceReferences.remove(ref);
	changed();
    }

    public Set getMessageDestinationReferenceDescriptors() {
	return messageDestinationReferences;
    }

    public void addMessageDestinationReferenceDescriptor(MessageDestinationReferenceDescriptor ref) {
	ref.setReferringBundleDescriptor(ejbBundleDescriptor);
	messageDestinationReferences.add(ref);
	changed();
    }

    public void removeMessageDestinationReferenceDescriptor(MessageDestinationReferenceDescriptor ref) {
	messageDestinationReferences.remove(ref);
	changed();
    }

    public Set getIORConfigurationDescriptors() {
	return iorConfigurations;
    }

    /**
     * IOR configurations carry no bundle link and bundleSet leaves them alone.
     */
    public void addIORConfigurationDescriptor(EjbIORConfigurationDescriptor ior) {
	iorConfigurations.add(ior);
	changed();
    }

    /** Points the references at the bundle once the bean is added to one. */
    void bundleSet() {
	// Must run after setEjbBundleDescriptor, as addEjb does, or the references are pointed at the
	// old bundle.
	for ( Iterator i = serviceReferences.iterator(); i.hasNext(); )
	    ((ServiceReferenceDescriptor) i.next()).setBundleDescriptor(ejbBundleDescriptor);
	for ( Iterator i = messageDestinationReferences.iterator(); i.hasNext(); )
	    ((MessageDestinationReferenceDescriptor) i.next()).setReferringBundleDescriptor(ejbBundleDescriptor);
    }
}
