/*
 * Describes an entity bean with container-managed persistence. It records the CMP version,
 * abstract schema name, primary key field and a persistence descriptor made on first use.
 */
package com.sun.enterprise.deployment;

/**
 * An entity bean with container-managed persistence.
 */
public class EjbCMPEntityDescriptor extends EjbEntityDescriptor {

    public static final String CMP_1_VERSION = "1.x";
    public static final String CMP_2_VERSION = "2.x";

    /**
     * New beans default to CMP 2.x.
     */
    private String cmpVersion = CMP_2_VERSION;
    private String abstractSchemaName = null;
    private FieldDescriptor primaryKeyFieldDesc = null;
    private PersistenceDescriptor persistenceDescriptor = null;

    public EjbCMPEntityDescriptor() {
	setPersistenceType(CONTAINER_PERSISTENCE);
    }

    public EjbCMPEntityDescriptor(EjbEntityDescriptor other) {
	super(other);
	setPersistenceType(CONTAINER_PERSISTENCE);
	// CMP data is copied only when the source is itself a CMP bean; a plain entity source keeps
	// the defaults.
	if ( other instanceof EjbCMPEntityDescriptor ) {
	    EjbCMPEntityDescriptor o = (EjbCMPEntityDescriptor) other;
	    cmpVersion = o.cmpVersion;
	    abstractSchemaName = o.abstractSchemaName;
	    primaryKeyFieldDesc = o.primaryKeyFieldDesc;
	    persistenceDescriptor = o.persistenceDescriptor;
	    // The persistence descriptor object is shared with the source, and re-parenting it moves
	    // its parent from the source to this copy.
	    if ( persistenceDescriptor != null )
		persistenceDescriptor.setParentDescriptor(this);
	}
    }

    public String getCMPVersion() { return cmpVersion; }
    public void setCMPVersion(String v) { cmpVersion = v; }

    public boolean isEJB20() {
	// True only for exactly "2.x"; any other string, null included, counts as not 2.0.
	return CMP_2_VERSION.equals(cmpVersion);
    }

    public String getAbstractSchemaName() { return abstractSchemaName; }
    public void setAbstractSchemaName(String n) { abstractSchemaName = n; }
    public FieldDescriptor getPrimaryKeyFieldDesc() { return primaryKeyFieldDesc; }
    public void setPrimaryKeyFieldDesc(FieldDescriptor f) { primaryKeyFieldDesc = f; }

    public PersistenceDescriptor getPersistenceDescriptor() {
	if ( persistenceDescriptor == null ) {
	    persistenceDescriptor = new PersistenceDescriptor();
	    persistenceDescriptor.setParentDescriptor(this);
	}
	return persistenceDescriptor;
    }
}
