/*
 * Classifies an archive by whether its zip directory contains the standard descriptor for that
 * module kind. A file can pass more than one test. Null, non-regular and unreadable files fail
 * every test.
 */
package com.sun.enterprise.util;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Tells module archives apart by the standard descriptor they hold.
 */
public class FileUtil {

    public static boolean isEJBJar(File f) {
	return hasEntry(f, "META-INF/ejb-jar.xml");
    }

    public static boolean isAppClientJar(File f) {
	return hasEntry(f, "META-INF/application-client.xml");
    }

    public static boolean isWARFile(File f) {
	return hasEntry(f, "WEB-INF/web.xml");
    }

    public static boolean isRARFile(File f) {
	return hasEntry(f, "META-INF/ra.xml");
    }

    public static boolean isEARFile(File f) {
	return hasEntry(f, "META-INF/application.xml");
    }

    /**
     * Returns its argument so the call can wrap an expression; null passes through untouched.
     */
    public static File deleteOnExit(File f) {
	if ( f != null )
	    f.deleteOnExit();
	return f;
    }

    private static boolean hasEntry(File f, String entry) {
	if ( (f == null) || !f.isFile() )
	    return false;
	// try-with-resources closes the zip on both the return and the exception path. A file that is
	// not a zip ends in the IOException branch.
	try ( ZipFile zip = new ZipFile(f) ) {
	    return zip.getEntry(entry) != null;
	} catch ( IOException ioe ) {
	    return false;
	}
    }
}
