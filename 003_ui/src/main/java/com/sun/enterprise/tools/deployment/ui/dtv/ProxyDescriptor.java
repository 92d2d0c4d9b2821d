package com.sun.enterprise.tools.deployment.ui.dtv;

import javax.swing.Icon;

import com.sun.enterprise.deployment.Descriptor;

/**
 * A tree entry standing for another descriptor; inspecting it inspects that descriptor.
 */
public class ProxyDescriptor extends IconDescriptor {

    private final Descriptor descriptor;

    public ProxyDescriptor(String name, Icon icon, Descriptor descriptor) {
	super(name, icon);
	this.descriptor = descriptor;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }
}
