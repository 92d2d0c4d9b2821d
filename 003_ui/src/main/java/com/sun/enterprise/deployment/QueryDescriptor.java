/*
 * Holds the EJB-QL query of a finder or select method, an optional SQL statement, and how result
 * types map: none, local or remote. The method is kept both as a reflected Method and as a
 * MethodDescriptor signature.
 */
package com.sun.enterprise.deployment;

import java.lang.reflect.Method;

/**
 * The EJB-QL query of a finder or select method, with its result type mapping.
 */
public class QueryDescriptor extends Descriptor {

    public static final int NO_RETURN_TYPE_MAPPING = 0;
    public static final int RETURN_LOCAL_TYPES = 1;
    public static final int RETURN_REMOTE_TYPES = 2;

    private String query = null;
    private String sqlStatement = null;
    /**
     * Always one of the three constants, since each setter below assigns exactly one. So exactly
     * one of the three getHas methods returns true.
     */
    private int returnTypeMapping = NO_RETURN_TYPE_MAPPING;
    /**
     * Transient, so it is lost on serialization while queryMethodDescriptor still names the
     * method.
     */
    private transient Method queryMethod = null;
    private MethodDescriptor queryMethodDescriptor = null;

    public void setQueryMethod(Method m) {
	queryMethod = m;
	// A null method clears queryMethod but leaves the earlier descriptor in place.
	if ( m != null )
	    queryMethodDescriptor = new MethodDescriptor(m);
    }

    public Method getQueryMethod() {
	return queryMethod;
    }

    public void setQueryMethodDescriptor(MethodDescriptor md) {
	queryMethodDescriptor = md;
    }

    public MethodDescriptor getQueryMethodDescriptor() {
	return queryMethodDescriptor;
    }

    public void setQuery(String query) {
	this.query = query;
    }

    public String getQuery() {
	return query;
    }

    public boolean getIsEjbQl() {
	// A query made only of whitespace counts as having no EJB-QL, as does a null one.
	return (query != null) && !query.trim().equals("");
    }

    public String getSQL() {
	return sqlStatement;
    }

    public void setSQL(String sql) {
	sqlStatement = sql;
    }

    public void setHasNoReturnTypeMapping() {
	returnTypeMapping = NO_RETURN_TYPE_MAPPING;
    }

    public void setHasLocalReturnTypeMapping() {
	returnTypeMapping = RETURN_LOCAL_TYPES;
    }

    public void setHasRemoteReturnTypeMapping() {
	returnTypeMapping = RETURN_REMOTE_TYPES;
    }

    public boolean getHasLocalReturnTypeMapping() {
	return returnTypeMapping == RETURN_LOCAL_TYPES;
    }

    public boolean getHasRemoteReturnTypeMapping() {
	return returnTypeMapping == RETURN_REMOTE_TYPES;
    }

    public boolean getHasNoReturnTypeMapping() {
	return returnTypeMapping == NO_RETURN_TYPE_MAPPING;
    }
}
