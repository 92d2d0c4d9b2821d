package com.sun.enterprise.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized strings of a class's package, read from the package's LocalStrings bundle. A key
 * missing from the bundle (or a package without a bundle) gives the default text passed in.
 */
public class LocalStringManagerImpl {

    private final Class defaultClass;

    public LocalStringManagerImpl(Class defaultClass) {
	this.defaultClass = defaultClass;
    }

    public String getLocalString(String key, String defaultValue) {
	ResourceBundle bundle = getBundle();
	if ( (bundle != null) && (key != null) ) {
	    try {
		return bundle.getString(key);
	    } catch ( MissingResourceException mre ) { }
	}
	return defaultValue;
    }

    public String getLocalString(String key, String defaultFormat, Object[] arguments) {
	String fmt = getLocalString(key, defaultFormat);
	if ( (fmt == null) || (arguments == null) )
	    return fmt;
	try {
	    return MessageFormat.format(fmt, arguments);
	} catch ( IllegalArgumentException iae ) {
	    return fmt;
	}
    }

    private ResourceBundle getBundle() {
	if ( defaultClass == null )
	    return null;
	String name = defaultClass.getName();
	int p = name.lastIndexOf('.');
	String bundleName = ((p >= 0) ? name.substring(0, p + 1) : "") + "LocalStrings";
	try {
	    ClassLoader cl = defaultClass.getClassLoader();
	    return ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(),
		(cl != null) ? cl : ClassLoader.getSystemClassLoader());
	} catch ( MissingResourceException mre ) {
	    return null;
	}
    }
}
