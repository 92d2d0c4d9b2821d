/*
 * Class loader that starts with no URLs and grows as files are added. getClassPath lists those
 * URLs in the order they were added.
 */
package com.sun.enterprise.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader over a list of jar files and directories.
 */
public class JarClassLoader extends URLClassLoader {

    public JarClassLoader(ClassLoader parent) {
	super(new URL[0], parent);
    }

    public void addJar(File f) throws MalformedURLException {
	addURL(f.toURI().toURL());
    }

    public String getClassPath() {
	StringBuffer sb = new StringBuffer();
	URL[] urls = getURLs();
	for ( int i = 0; i < urls.length; i++ ) {
	    if ( i > 0 )
		sb.append(File.pathSeparator);
	    // Uses the URL path, so encoded characters stay encoded: a space appears as %20.
	    sb.append(urls[i].getPath());
	}
	return sb.toString();
    }
}
