/*
 * Edits a web module's login authentication method and its security roles. The combo box offers
 * NONE and four methods, and its action listener writes the chosen text to the AUTH_METHOD
 * attribute. refresh fills the role list from descriptor.getRoles(), sorted by name. The add and
 * delete buttons change the roles on the descriptor and then call invokeRefresh to redraw the
 * list. setDescriptor keeps only a WebBundleDescriptor.
 */
package com.sun.enterprise.tools.deployment.ui.war;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledList;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Security of a web module: its login authentication method (kept on the bundle under
 * AUTH_METHOD) and its security roles.
 */
public class WebAppSecurityInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WebAppSecurityInspector.class);

    public static final String AUTH_METHOD = "AuthMethod";
    private static final String NONE = "NONE";
    private static final String[] METHODS = new String[] { NONE, "BASIC", "FORM", "DIGEST", "CLIENT-CERT" };

    private static final String TABNAME =
	localStrings.getLocalString("ui.webappsecurityinspector.tabname", "Security");
    private static final String AUTH =
	localStrings.getLocalString("ui.webappsecurityinspector.auth", "User Authentication Method:");
    private static final String ROLES =
	localStrings.getLocalString("ui.webappsecurityinspector.roles", "Security Roles:");
    private static final String ROLE_NAME =
	localStrings.getLocalString("ui.webappsecurityinspector.role_name", "Role name:");

    private WebBundleDescriptor descriptor = null;
    private UITitledComboBox authMethod;
    private UITitledList roles;
    private Vector wizardContents = new Vector();

    public static InspectorPane newInspectorPane(String mode) {
	return new WebAppSecurityInspector(mode);
    }

    private WebAppSecurityInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new BorderLayout());
	UITitledBox box = new UITitledBox(null, false);
	authMethod = new UITitledComboBox(AUTH, false);
	authMethod.setModel(METHODS);
	authMethod.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // With no descriptor, a choice is held only in the combo box and is not recorded
		    // anywhere.
		    if (descriptor != null) {
			descriptor.addExtraAttribute(AUTH_METHOD, authMethod.getText());
			descriptor.changed();
		    }
		}
	    });
	// Added with no vertical weight, so the combo box does not take spare height from the role
	// list below it.
	GridBagHelper.addFixed(box, authMethod);
	roles = new UITitledList(ROLES, true);
	roles.addControlButton(UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addRoleAction();
		}
	    }));
	roles.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Object sel = roles.getSelectedValue();
		    // The role is removed through a new Role built from the selected list text, so removal
		    // goes by name.
		    if (descriptor != null && sel != null) {
			descriptor.removeRole(new Role(sel.toString()));
			invokeRefresh();
		    }
		}
	    }, false));
	box.addWithGBConstraints(roles);
	add(box, BorderLayout.CENTER);
    }

    private void addRoleAction() {
	// Cancel gives null, and blank names are ignored. The name is trimmed before the duplicate
	// check and before storing, so "  admin " is stored as "admin" and is skipped if a Role of
	// that name is already present.
	String name = javax.swing.JOptionPane.showInputDialog(this, ROLE_NAME);
	if (descriptor != null && name != null && !name.trim().equals("")
	    && !descriptor.getRoles().contains(new Role(name.trim()))) {
	    descriptor.addRole(new Role(name.trim()));
	    invokeRefresh();
	}
    }

    public String getTabName() {
	return TABNAME;
    }

    public Class getDescriptorClass() {
	return WebBundleDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	descriptor = (d instanceof WebBundleDescriptor) ? (WebBundleDescriptor) d : null;
	invokeRefresh();
    }

    /** The module's files, for resources named by constraints. */
    public void setWizardContents(Vector contents) {
	// Null becomes an empty Vector; any other value is kept as the very Vector passed in.
	wizardContents = (contents == null) ? new Vector() : contents;
    }

    public void refresh() {
	// Without a descriptor, the fields keep whatever they last showed.
	if (descriptor == null) {
	    return;
	}
	Object am = descriptor.getExtraAttribute(AUTH_METHOD);
	// A bundle with no stored method shows NONE.
	authMethod.setSelectedItem((am == null) ? NONE : am);
	Vector names = new Vector();
	for (Iterator i = descriptor.getRoles().iterator(); i.hasNext();) {
	    names.add(((Role) i.next()).getName());
	}
	// Names are sorted in String order, so the list does not depend on the order in which
	// getRoles() returns roles.
	java.util.Collections.sort(names);
	roles.setListData(names);
    }

    /** Adds a component in its own row without vertical stretch. */
    private static class GridBagHelper {
	static void addFixed(UITitledBox box, java.awt.Component comp) {
	    java.awt.GridBagConstraints c = box.getGBConstraintsCopy();
	    // Zero vertical weight and horizontal fill give the component its full width but only its
	    // preferred height.
	    c.weighty = 0.0;
	    c.fill = java.awt.GridBagConstraints.HORIZONTAL;
	    box.add(comp, c);
	}
    }
}
