package com.sun.enterprise.tools.deployment.ui.dtv;

import java.util.Comparator;

/**
 * Order of sibling tree nodes: the deployment-settings node first, then by text, ignoring case.
 */
public class NodeComparator implements Comparator {

    protected NodeComparator() {
    }

    public int compare(Object o1, Object o2) {
	DescriptorTreeNode n1 = (DescriptorTreeNode) o1;
	DescriptorTreeNode n2 = (DescriptorTreeNode) o2;
	if (n1.isDeploymentSettingsNode() != n2.isDeploymentSettingsNode()) {
	    return n1.isDeploymentSettingsNode() ? -1 : 1;
	}
	return n1.toString().compareToIgnoreCase(n2.toString());
    }
}
