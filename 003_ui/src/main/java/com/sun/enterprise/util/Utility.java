package com.sun.enterprise.util;

/**
 * Runtime checks of the tool.
 */
public class Utility {

    public static final int MINIMUM_JVM_VERSION = 8;

    /** Warns when the running JVM is older than the one the tool needs. */
    public static void checkJVMVersion() {
	String spec = System.getProperty("java.specification.version", "");
	int major;
	try {
	    major = Integer.parseInt(spec.startsWith("1.") ? spec.substring(2) : spec.split("\\.")[0]);
	} catch ( NumberFormatException nfe ) {
	    return;
	}
	if ( major < MINIMUM_JVM_VERSION )
	    Print.println("Java " + spec + " is older than the required " + MINIMUM_JVM_VERSION);
    }
}
