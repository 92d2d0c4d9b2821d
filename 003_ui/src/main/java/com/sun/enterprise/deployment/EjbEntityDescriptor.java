/*
 * Describes an entity bean by its persistence type, primary key class name and reentrancy. The
 * copy constructor copies these three after the superclass copy. replaceEntityDescriptor swaps
 * this bean into the bundle that holds another one. getFieldDescriptors finds the bean's fields by
 * reflection, loading the bean class through the bundle's class loader.
 */
package com.sun.enterprise.deployment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * An entity bean: persistence type, primary key class and reentrancy.
 */
public class EjbEntityDescriptor extends EjbDescriptor {

    public static final String BEAN_PERSISTENCE = "Bean";
    public static final String CONTAINER_PERSISTENCE = "Container";

    /**
     * Starts as bean-managed persistence. The setter stores any string without checking it against
     * the two constants.
     */
    private String persistenceType = BEAN_PERSISTENCE;
    private String primaryKeyClassName = null;
    private boolean reentrant = false;

    public EjbEntityDescriptor() {
    }

    public EjbEntityDescriptor(EjbEntityDescriptor other) {
	super(other);
	persistenceType = other.persistenceType;
	primaryKeyClassName = other.primaryKeyClassName;
	reentrant = other.reentrant;
    }

    public String getType() {
	return "Entity";
    }

    public String getPersistenceType() { return persistenceType; }
    public void setPersistenceType(String t) { persistenceType = t; }
    public String getPrimaryKeyClassName() { return primaryKeyClassName; }
    public void setPrimaryKeyClassName(String n) { primaryKeyClassName = n; }
    public boolean isReentrant() { return reentrant; }
    public void setReentrant(boolean b) { reentrant = b; }

    /** Puts this bean in the bundle in place of other. */
    public void replaceEntityDescriptor(EjbEntityDescriptor other) {
	// The bundle is read from the bean being replaced, not from this one. If that bean is in no
	// bundle, nothing changes.
	EjbBundleDescriptor b = other.getEjbBundleDescriptor();
	if ( b != null ) {
	    b.removeEjb(other);
	    b.addEjb(this);
	}
    }

    /** The public instance fields of the bean class (loaded with the bundle's class loader). */
    public Vector getFieldDescriptors() {
	Vector v = new Vector();
	EjbBundleDescriptor b = getEjbBundleDescriptor();
	try {
	    // Without a bundle, the class is loaded through the loader that loaded this descriptor
	    // class.
	    ClassLoader cl = (b != null) ? b.getClassLoader() : getClass().getClassLoader();
	    // Class.getFields returns only public fields, including inherited ones. The loop then
	    // drops static and transient fields.
	    Field[] f = cl.loadClass(getEjbClassName()).getFields();
	    for ( int i = 0; i < f.length; i++ )
		if ( !Modifier.isStatic(f[i].getModifiers()) && !Modifier.isTransient(f[i].getModifiers()) )
		    v.add(new FieldDescriptor(f[i].getName()));
	} catch ( Exception ex ) {
	    // Any exception in the lookup or the reflection is wrapped here, not only a missing class.
	    throw new IllegalStateException("Bean class not found: " + getEjbClassName(), ex);
	}
	return v;
    }
}
