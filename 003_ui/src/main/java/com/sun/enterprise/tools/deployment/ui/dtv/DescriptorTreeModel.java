package com.sun.enterprise.tools.deployment.ui.dtv;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model of the descriptor tree, built by its nodes' update methods.
 */
public class DescriptorTreeModel extends DefaultTreeModel {

    private final JTree tree;

    public DescriptorTreeModel(JTree tree, DescriptorTreeNode root) {
	super(root);
	this.tree = tree;
	root.update(this);
    }

    public JTree getTree() {
	return tree;
    }
}
