/*
 * Table model over the WebProperty rows of one parameter group of a web module. Column 0 edits a
 * row's name attribute and column 1 its value, and each edit marks the module descriptor changed.
 * The static helpers pick names for new rows and for a row's name editor, leaving out names that
 * other rows already use.
 */
package com.sun.enterprise.tools.deployment.ui.sunone;

import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.webapp.MetaData;
import com.sun.enterprise.tools.common.dd.webapp.WebProperty;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.table.TableCellEditor;

/**
 * Table of runtime properties (name, value) of one MetaData group of a web module.
 */
public class WebPropertyTableModel extends InspectorTableModel {

    public static final String ATTR_NAME = "name";
    public static final String ATTR_VALUE = "value";

    private WebBundleDescriptor descriptor;
    private final int group;

    public WebPropertyTableModel(WebBundleDescriptor descriptor, int group) {
	super(new String[] { "Name", "Value" });
	this.descriptor = descriptor;
	this.group = group;
    }

    public void setDescriptor(WebBundleDescriptor descriptor) {
	this.descriptor = descriptor;
    }

    public int getGroup() {
	return group;
    }

    public Object getObjectValue(Object row, int col) {
	WebProperty wp = (WebProperty) row;
	// Any column other than 0 maps to the value attribute; a missing attribute shows as an empty
	// string.
	String v = wp.getAttributeValue((col == 0) ? ATTR_NAME : ATTR_VALUE);
	return (v != null) ? v : "";
    }

    public void setObjectValue(Object row, int col, Object value) {
	WebProperty wp = (WebProperty) row;
	wp.setAttributeValue((col == 0) ? ATTR_NAME : ATTR_VALUE, (value != null) ? value.toString() : "");
	// With no descriptor, as after setDescriptor(null), the edit stays on the row and nothing is
	// flagged as changed.
	if ( descriptor != null )
	    descriptor.changed();
    }

    /**
     * Collects the names held by the rows of properties, skipping index skipRow (-1 skips none);
     * anything other than an object array counts as no rows.
     */
    private static Set usedNames(Object properties, int skipRow) {
	Set used = new HashSet();
	Object[] props = (properties instanceof Object[]) ? (Object[]) properties : new Object[0];
	for ( int i = 0; i < props.length; i++ )
	    if ( i != skipRow )
		used.add(((WebProperty) props[i]).getAttributeValue(ATTR_NAME));
	return used;
    }

    /** A new property with the first name of the group not yet used, or null. */
    public static WebProperty findNewWebProperty(Object properties, int group) {
	Set used = usedNames(properties, -1);
	ListModel names = MetaData.getParamNames(group);
	// Names are tried in the group's list order, so the first free one wins; the result is null
	// once every name is in use.
	for ( int i = 0; i < names.getSize(); i++ ) {
	    String n = (String) names.getElementAt(i);
	    if ( !used.contains(n) ) {
		WebProperty wp = new WebProperty();
		wp.setAttributeValue(ATTR_NAME, n);
		wp.setAttributeValue(ATTR_VALUE, "");
		return wp;
	    }
	}
	return null;
    }

    /** The names not used by the properties other than the one at row. */
    public static Vector findFilteredParam(Object properties, Vector names, int row) {
	// The row's own name is not counted as used, so it stays in its own list: rows named a and b
	// with names a, b and c give a and c for row 0.
	Set used = usedNames(properties, row);
	Vector v = new Vector();
	for ( int i = 0; i < names.size(); i++ )
	    if ( !used.contains(names.get(i)) )
		v.add(names.get(i));
	return v;
    }

    /** A combo box editor over the allowed values, else the plain text editor. */
    public static TableCellEditor getTableCellEditor(String[] values, InspectorTable table) {
	return (values != null) ? table.getComboBoxEditor(values) : table.getDefaultEditor(Object.class);
    }
}
