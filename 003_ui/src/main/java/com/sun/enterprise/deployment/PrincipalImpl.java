/*
 * A serializable Principal identified by a name, which also serves as its string form.
 */
package com.sun.enterprise.deployment;

import java.io.Serializable;
import java.security.Principal;

/**
 * A named principal (user).
 */
public class PrincipalImpl implements Principal, Serializable {

    private final String name;

    public PrincipalImpl(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }

    public boolean equals(Object o) {
	// Classes must match exactly, so a Role and a Group with the same name are unequal, and each
	// differs from a plain PrincipalImpl.
	return (o != null) && (o.getClass() == getClass()) && name.equals(((PrincipalImpl) o).name);
    }

    public int hashCode() {
	return name.hashCode();
    }

    public String toString() {
	return name;
    }
}
