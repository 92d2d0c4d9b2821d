package com.sun.enterprise.deployment;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Container-managed persistence of an entity bean: its CMP fields, the queries of its finder and
 * select methods (keyed by method signature) and SQL statements kept per method.
 */
public class PersistenceDescriptor extends Descriptor {

    private EjbCMPEntityDescriptor parent = null;
    private Set cmpFields = new LinkedHashSet();
    private Map queries = new HashMap();
    private Map sqlStatements = new HashMap();

    public PersistenceDescriptor() {
    }

    public void setParentDescriptor(EjbCMPEntityDescriptor p) {
	parent = p;
    }

    public Descriptor getParentDescriptor() {
	return parent;
    }

    public EjbBundleDescriptor getEjbBundleDescriptor() {
	return (parent != null) ? parent.getEjbBundleDescriptor() : null;
    }

    /** The bean class, loaded with the bundle's class loader. */
    public Class getPersistentClass() {
	try {
	    ClassLoader cl = (getEjbBundleDescriptor() != null)
		? getEjbBundleDescriptor().getClassLoader() : getClass().getClassLoader();
	    return cl.loadClass(parent.getEjbClassName());
	} catch ( Exception ex ) {
	    throw new IllegalStateException("Persistent class not found: "
		+ ((parent != null) ? parent.getEjbClassName() : null), ex);
	}
    }

    public Collection getCMPFields() {
	return cmpFields;
    }

    public void addCMPField(FieldDescriptor f) {
	cmpFields.add(f);
	changed();
    }

    public void removeCMPField(FieldDescriptor f) {
	cmpFields.remove(f);
	changed();
    }

    public boolean isCMPField(String name) {
	return cmpFields.contains(new FieldDescriptor(name));
    }

    public QueryDescriptor getQueryFor(Method m) {
	return (QueryDescriptor) queries.get(new MethodDescriptor(m).getFormattedString());
    }

    public void setQueryFor(Method m, QueryDescriptor qd) {
	setQueryFor(new MethodDescriptor(m), qd);
    }

    /** A null query removes the method's query. */
    public void setQueryFor(MethodDescriptor md, QueryDescriptor qd) {
	if ( qd == null ) {
	    queries.remove(md.getFormattedString());
	} else {
	    qd.setQueryMethodDescriptor(md);
	    queries.put(md.getFormattedString(), qd);
	}
	changed();
    }

    /** The queries by method signature ("name(type,...)"). */
    public Map getQueries() {
	return queries;
    }

    /** The method signatures that have an SQL statement. */
    public Set getAllSqlStatementedMethods() {
	return new HashSet(sqlStatements.keySet());
    }

    /** A null statement removes the method's statement. */
    public void setSqlStatementFor(String method, String sql) {
	if ( sql == null )
	    sqlStatements.remove(method);
	else
	    sqlStatements.put(method, sql);
    }

    public String getSqlStatementFor(String method) {
	return (String) sqlStatements.get(method);
    }
}
