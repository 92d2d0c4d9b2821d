/*
 * Maps each role name to a set of principals kept in insertion order. assignRole and unassignRole
 * edit the set for a role, and the two getters filter the same set by whether each principal is a
 * Group. Roles are keyed by name only, so two Role objects with the same name share one set.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import com.sun.enterprise.deployment.Group;
import com.sun.enterprise.deployment.PrincipalImpl;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.interfaces.SecurityRoleMapper;

/**
 * The tool's role mapper of one application: the users and groups assigned to each security
 * role. A Group principal counts as a group, any other principal as a user.
 */
public class DTRoleMapper implements SecurityRoleMapper {

    private final String name;
    /**
     * The keys are role names and the values are LinkedHashSets. A set is created on first lookup,
     * even by a read-only query.
     */
    private final Hashtable assignments = new Hashtable();

    public DTRoleMapper(String appName) {
	this.name = appName;
    }

    public String getName() {
	return name;
    }

    private Set principals(Role r) {
	Set s = (Set) assignments.get(r.getName());
	if (s == null) {
	    s = new LinkedHashSet();
	    assignments.put(r.getName(), s);
	}
	return s;
    }

    /**
     * A null principal or role is ignored. An already assigned principal stays once, by the set's
     * equality.
     */
    public synchronized void assignRole(Principal p, Role r) {
	if (p != null && r != null) {
	    principals(r).add(p);
	}
    }

    public synchronized void unassignRole(PrincipalImpl p, Role r) {
	if (p != null && r != null) {
	    principals(r).remove(p);
	}
    }

    private synchronized Enumeration assigned(Role r, boolean groups) {
	Vector v = new Vector();
	for (java.util.Iterator i = principals(r).iterator(); i.hasNext();) {
	    Object p = i.next();
	    // A true groups flag selects Group principals, and false selects all other principals.
	    if ((p instanceof Group) == groups) {
		v.add(p);
	    }
	}
	// The result enumerates a fresh Vector, a snapshot that later assignments do not change.
	return v.elements();
    }

    public Enumeration getUsersAssignedTo(Role r) {
	return assigned(r, false);
    }

    public Enumeration getGroupsAssignedTo(Role r) {
	return assigned(r, true);
    }
}
