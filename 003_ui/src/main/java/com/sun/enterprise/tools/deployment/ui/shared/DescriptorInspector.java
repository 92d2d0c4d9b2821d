package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.deployment.Descriptor;

/**
 * An editor of one kind of descriptor.
 */
public interface DescriptorInspector {

    Class getDescriptorClass();

    Descriptor getDescriptor();

    void setDescriptor(Descriptor d);
}
