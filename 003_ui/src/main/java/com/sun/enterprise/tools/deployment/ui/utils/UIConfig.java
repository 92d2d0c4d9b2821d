/*
 * Loads the tool's settings from a properties file on first use, caches them in static fields and
 * writes them back only in saveConfig. Every getter and setter goes through getConfig, so changes
 * live in memory until saved. The file path is worked out again on each access, and the cache is
 * rebuilt when that path changes or after setUserDirectory clears it. Keys missing from the file
 * fall back to DEFAULTS. The typed getters turn unparseable text into the caller's default, and
 * the debug and test modes prefer a system property over the file.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.util.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The tool's settings: a properties file (system property ui.configFilename, set by -conf, or
 * config.properties in the user directory), the user directory, the temp directory and the
 * debug/test modes (system properties ui.debugMode / ui.testMode, or the same keys in the file).
 */
public class UIConfig {

    public static final String UI_PACKAGE = "com.sun.enterprise.tools.deployment.ui.";

    public static final String CONFIG_FILENAME_PROPERTY = "ui.configFilename";
    public static final String DEFAULT_CONFIG_FILENAME = "config.properties";
    public static final String STARTING_DIRECTORY = "ui.startingDirectory";
    public static final String TEMP_DIRECTORY = "ui.tempDirectory";

    /** Settings a user has until the settings file gives them another value. */
    private static final Properties DEFAULTS = new Properties();
    static {
	// Lookups of this key yield "true" unless the settings file stores another value.
	DEFAULTS.setProperty("ui.tree.enableContextMenus", "true");
    }

    private static File userDirectory = null;
    private static Properties config = null;
    private static File configFile = null;

    public static void setUserDirectory(File dir) {
	userDirectory = dir;
	// Dropping the cache makes the next getConfig load the file from the new directory.
	config = null;
    }

    /** The user directory; by default ".dt" under the user's home. */
    public static File getUserDirectory() {
	if ( userDirectory == null )
	    userDirectory = new File(System.getProperty("user.home"), ".dt");
	return userDirectory;
    }

    public static File getConfigFile() {
	String name = System.getProperty(CONFIG_FILENAME_PROPERTY);
	// An empty property value is treated as unset, so the default file in the user directory is
	// used.
	return ( (name != null) && !name.equals("") )
	    ? new File(name) : new File(getUserDirectory(), DEFAULT_CONFIG_FILENAME);
    }

    protected static synchronized Properties getConfig() {
	File f = getConfigFile();
	// Comparing with the file loaded last lets a changed ui.configFilename take effect at once;
	// unsaved changes made to the previous settings are then dropped.
	if ( (config == null) || !f.equals(configFile) ) {
	    // Chaining DEFAULTS rather than copying them keeps the defaults out of the saved file,
	    // because Properties.store writes only the table's own entries.
	    config = new Properties(DEFAULTS);
	    configFile = f;
	    if ( f.isFile() ) {
		try ( InputStream in = new FileInputStream(f) ) {
		    config.load(in);
		} catch ( IOException ioe ) {
		    // A read failure is only printed; the caller still gets the defaults plus whatever had
		    // loaded.
		    Print.println("Unable to read settings " + f + ": " + ioe);
		}
	    }
	}
	return config;
    }

    public static synchronized void saveConfig() {
	File f = getConfigFile();
	Properties p = getConfig();
	// A bare relative file name has no parent, so no directory is created for it.
	if ( f.getParentFile() != null )
	    f.getParentFile().mkdirs();
	try ( OutputStream out = new FileOutputStream(f) ) {
	    p.store(out, null);
	} catch ( IOException ioe ) {
	    Print.println("Unable to save settings " + f + ": " + ioe);
	}
    }

    public static String getConfigString(String key, String dft) {
	return getConfig().getProperty(key, dft);
    }

    public static void setConfigString(String key, String value) {
	// Properties rejects null values, so null removes the key, and lookups then show its default
	// again.
	if ( value == null )
	    getConfig().remove(key);
	else
	    getConfig().setProperty(key, value);
    }

    public static boolean getConfigBoolean(String key) {
	return BooleanValue(getConfigString(key, null), false);
    }

    public static int getConfigInteger(String key, int dft) {
	String v = getConfigString(key, null);
	try {
	    // Example: " 42 " parses to 42 after trimming, while "4x" or a missing key returns dft.
	    return (v != null) ? Integer.parseInt(v.trim()) : dft;
	} catch ( NumberFormatException nfe ) {
	    return dft;
	}
    }

    /** A list is stored as its items joined by the path separator. */
    public static void setConfigList(String key, Vector list) {
	StringBuffer sb = new StringBuffer();
	for ( int i = 0; (list != null) && (i < list.size()); i++ ) {
	    if ( i > 0 )
		sb.append(File.pathSeparator);
	    // Example with ':' as the path separator: items a and b are stored as "a:b"; a null or
	    // empty list stores the empty string.
	    sb.append(list.get(i));
	}
	setConfigString(key, sb.toString());
    }

    public static Vector getConfigList(String key) {
	List l = ListTools.parseList(getConfigString(key, null), File.pathSeparator);
	return new Vector(l);
    }

    /** "true"/"yes"/"on"/"1" are true and "false"/"no"/"off"/"0" false (any case); else the default. */
    public static boolean BooleanValue(String s, boolean dft) {
	if ( s == null )
	    return dft;
	// Example: " YES " yields true and "maybe" yields dft.
	String v = s.trim().toLowerCase();
	if ( v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1") )
	    return true;
	if ( v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0") )
	    return false;
	return dft;
    }

    private static boolean modeValue(String key) {
	String v = System.getProperty(key);
	// A set system property wins even when it parses to neither true nor false; in that case the
	// mode is false and the file is not consulted.
	return (v != null) ? BooleanValue(v, false) : getConfigBoolean(key);
    }

    public static boolean debugMode() {
	return modeValue("ui.debugMode");
    }

    public static boolean testMode() {
	return modeValue("ui.testMode");
    }

    public static File getStartingDirectory() {
	String d = getConfigString(STARTING_DIRECTORY, null);
	File dir = (d != null) ? new File(d) : null;
	// A stored directory that no longer exists falls back to the working directory.
	return ( (dir != null) && dir.isDirectory() ) ? dir : new File(System.getProperty("user.dir"));
    }

    public static void addStartingDirectory(File dir) {
	if ( (dir != null) && dir.isDirectory() )
	    setConfigString(STARTING_DIRECTORY, dir.getAbsolutePath());
    }

    /** The temp directory (setting ui.tempDirectory, else "tmp" in the user directory), created. */
    public static File getTempDirectory() {
	String d = getConfigString(TEMP_DIRECTORY, null);
	File dir = (d != null) ? new File(d) : new File(getUserDirectory(), "tmp");
	// The directory is created here so files from makeTempFile can be written at once; a failed
	// mkdirs is not reported.
	if ( !dir.exists() )
	    dir.mkdirs();
	return dir;
    }

    public static File makeTempFile(String name) {
	return new File(getTempDirectory(), name);
    }
}
