/*
 * Hands out one role mapper per application name, creating it on first request. A null name is
 * folded into the same key as an empty name, so both share one mapper.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import java.util.Hashtable;

import com.sun.enterprise.deployment.interfaces.SecurityRoleMapper;
import com.sun.enterprise.deployment.interfaces.SecurityRoleMapperFactory;

/**
 * Creates and keeps one DTRoleMapper per application name.
 */
public class DTRoleMapperFactory implements SecurityRoleMapperFactory {

    private final Hashtable mappers = new Hashtable();

    public DTRoleMapperFactory() {
    }

    public synchronized SecurityRoleMapper getRoleMapper(String appName) {
	String key = (appName == null) ? "" : appName;
	SecurityRoleMapper m = (SecurityRoleMapper) mappers.get(key);
	if (m == null) {
	    m = new DTRoleMapper(key);
	    mappers.put(key, m);
	}
	return m;
    }

    public synchronized void removeRoleMapper(String appName) {
	// A later getRoleMapper for this name creates a fresh mapper with no assignments.
	mappers.remove((appName == null) ? "" : appName);
    }
}
