package com.sun.enterprise.tools.common.dd.webapp;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Known property names of the web runtime descriptor, by group: JSP_CONFIG for jsp-config
 * properties (options of the JSP engine), WEB_APP for properties of the web module itself.
 */
public class MetaData {

    public static final int WEB_APP = 1;
    public static final int JSP_CONFIG = 4;

    private static final String[] BOOLEAN = { "true", "false" };

    private static final String[][] JSP_PARAMS = {
	{ "keepgenerated", "b" }, { "development", "b" }, { "mappedfile", "b" }, { "classdebuginfo", "b" },
	{ "trimSpaces", "b" }, { "scratchdir", null }, { "classpath", null }, { "javaEncoding", null },
	{ "checkInterval", null }, { "modificationTestInterval", null } };

    private static final String[][] WEB_APP_PARAMS = { { "tempdir", null } };

    private static String[][] params(int group) {
	return (group == JSP_CONFIG) ? JSP_PARAMS : (group == WEB_APP) ? WEB_APP_PARAMS : new String[0][];
    }

    public static ListModel getParamNames(int group) {
	DefaultListModel m = new DefaultListModel();
	String[][] p = params(group);
	for ( int i = 0; i < p.length; i++ )
	    m.addElement(p[i][0]);
	return m;
    }

    /** The allowed values of a property, or null when any value is allowed. */
    public static String[] getParamValues(int group, String name) {
	String[][] p = params(group);
	for ( int i = 0; i < p.length; i++ )
	    if ( p[i][0].equals(name) )
		return (p[i][1] != null) ? BOOLEAN : null;
	return null;
    }
}
