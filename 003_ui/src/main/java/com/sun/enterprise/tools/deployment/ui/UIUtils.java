package com.sun.enterprise.tools.deployment.ui;

/**
 * Debug helpers.
 */
public class UIUtils {

    /** "ClassName@hash" of an object, or "null". */
    public static String debugClassName(Object o) {
	if ( o == null )
	    return "null";
	String n = o.getClass().getName();
	return n.substring(n.lastIndexOf('.') + 1) + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
