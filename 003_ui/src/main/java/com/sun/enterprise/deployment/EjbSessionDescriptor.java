/*
 * Describes a session bean whose only own state is a stateless flag. The flag starts false, so a
 * new descriptor is stateful.
 */
package com.sun.enterprise.deployment;

/**
 * A session bean.
 */
public class EjbSessionDescriptor extends EjbDescriptor {

    public static final String STATELESS = "Stateless";
    public static final String STATEFUL = "Stateful";

    private boolean stateless = false;

    public EjbSessionDescriptor() {
    }

    public EjbSessionDescriptor(EjbSessionDescriptor other) {
	super(other);
	stateless = other.stateless;
    }

    public String getType() {
	return "Session";
    }

    public boolean isStateless() {
	return stateless;
    }

    public void setStateless(boolean stateless) {
	this.stateless = stateless;
    }

    public String getSessionType() {
	// For example, a flag of true yields "Stateless" and false yields "Stateful".
	return stateless ? STATELESS : STATEFUL;
    }
}
