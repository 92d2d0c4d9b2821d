package com.sun.enterprise.tools.deployment.ui.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Module class loader that takes further archive locations (library jars).
 */
public class J2EEClassLoader extends DTClassLoader {

    public J2EEClassLoader() {
    }

    public void setLocation(File location) throws IOException {
	if ( !location.exists() )
	    throw new FileNotFoundException(location.toString());
	addArchiveJar(location);
    }
}
