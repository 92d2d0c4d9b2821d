package com.sun.enterprise.tools.deployment.ui.dtv;

import javax.swing.Icon;

import com.sun.enterprise.deployment.Descriptor;

/**
 * A descriptor of the tool's own (not a deployment descriptor), shown in the tree by its name
 * and icon.
 */
public class IconDescriptor extends Descriptor {

    private Icon icon;

    public IconDescriptor(String name, Icon icon) {
	super();
	setName(name);
	this.icon = icon;
    }

    public void setName(Object name) {
	setName((name == null) ? "" : name.toString());
    }

    public Icon getIcon() {
	return icon;
    }

    public void setIcon(Icon icon) {
	this.icon = icon;
    }

    /** The name, unless a display name was set. */
    public String getDisplayName() {
	String dn = super.getDisplayName();
	return (dn == null || dn.equals("")) ? getName() : dn;
    }
}
