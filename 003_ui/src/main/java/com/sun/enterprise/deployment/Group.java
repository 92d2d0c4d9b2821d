package com.sun.enterprise.deployment;

/**
 * A security group principal.
 */
public class Group extends PrincipalImpl {

    public Group(String name) {
	super(name);
    }
}
