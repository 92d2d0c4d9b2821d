package com.sun.enterprise.tools.deployment.ui.dtv;

import java.util.Collection;
import java.util.Vector;

import com.sun.enterprise.deployment.Descriptor;

/**
 * A folder of the tree whose children are the descriptors of a list that update re-reads.
 */
public class FixedTreeNode extends DescriptorTreeNode {

    /** Supplies the folder's descriptors. */
    public interface Contents {
	Collection getDescriptors();
    }

    private final Contents contents;

    public FixedTreeNode(Descriptor folder, Contents contents) {
	super(folder, true);
	this.contents = contents;
    }

    public void update(DescriptorTreeModel treeModel) {
	if (contents != null) {
	    updateChildDescriptorNodes(treeModel, new Vector(contents.getDescriptors()));
	}
	else {
	    for (int i = 0; i < getChildCount(); i++) {
		((DescriptorTreeNode) getChildAt(i)).update(treeModel);
	    }
	}
    }
}
