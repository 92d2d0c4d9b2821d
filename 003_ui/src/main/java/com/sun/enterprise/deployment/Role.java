/*
 * A security role: a principal that also carries a description.
 */
package com.sun.enterprise.deployment;

/**
 * A security role.
 */
public class Role extends PrincipalImpl {

    private String description = "";

    public Role(String name) {
	super(name);
    }

    public Role(String name, String description) {
	super(name);
	// The constructor turns a null description into an empty string, but setDescription stores
	// null as given.
	this.description = (description != null) ? description : "";
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }
}
