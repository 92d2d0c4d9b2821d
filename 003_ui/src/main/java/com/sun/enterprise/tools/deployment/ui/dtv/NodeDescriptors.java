package com.sun.enterprise.tools.deployment.ui.dtv;

import javax.swing.Icon;

/**
 * Descriptors of the tree's fixed folders.
 */
public class NodeDescriptors {

    /** A folder that is expanded when the tree is shown. */
    public static class TreeRootDescriptor extends IconDescriptor {
	public TreeRootDescriptor(String name, Icon icon) {
	    super(name, icon);
	}
    }

    /** The folder of the open modules (its context menu refreshes the tree). */
    public static class FilesRootDescriptor extends TreeRootDescriptor {
	public FilesRootDescriptor(String name, Icon icon) {
	    super(name, icon);
	}
    }
}
