package com.sun.enterprise.deployment;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * An EJB module: its beans (unique by name).
 */
public class EjbBundleDescriptor extends BundleDescriptor {

    private Set ejbs = new LinkedHashSet();

    public EjbBundleDescriptor() {
    }

    public String getType() {
	return "ejb";
    }

    public ModuleType getModuleType() {
	return ModuleType.EJB;
    }

    public Set getEjbs() {
	return ejbs;
    }

    public boolean hasEjbByName(String name) {
	return getEjbByName(name) != null;
    }

    public EjbDescriptor getEjbByName(String name) {
	for ( Iterator i = ejbs.iterator(); i.hasNext(); ) {
	    EjbDescriptor e = (EjbDescriptor) i.next();
	    if ( e.getName().equals(name) )
		return e;
	}
	return null;
    }

    /** A bean whose name is already taken replaces the bean of that name. */
    public void addEjb(EjbDescriptor ejb) {
	EjbDescriptor old = getEjbByName(ejb.getName());
	if ( (old != null) && (old != ejb) )
	    ejbs.remove(old);
	ejb.setEjbBundleDescriptor(this);
	ejb.bundleSet();
	ejbs.add(ejb);
	changed();
    }

    public void removeEjb(EjbDescriptor ejb) {
	if ( ejbs.remove(ejb) )
	    changed();
    }

    /** Adds the beans, message destinations, roles and web services of another EJB module. */
    public void addEjbBundleDescriptor(EjbBundleDescriptor other) {
	for ( Iterator i = new LinkedHashSet(other.getEjbs()).iterator(); i.hasNext(); )
	    addEjb((EjbDescriptor) i.next());
	addBundleDescriptor(other);
	changed();
    }
}
