package com.sun.enterprise.tools.deployment.ui.dtv;

import com.sun.enterprise.deployment.Descriptor;

/**
 * Leaf holding the deployment settings of its parent module.
 */
public class DeploymentSettingsNode extends DescriptorTreeNode {

    public DeploymentSettingsNode(Descriptor desc) {
	super(desc, false);
    }

    public boolean isDeploymentSettingsNode() {
	return true;
    }

    public void update(DescriptorTreeModel treeModel) {
    }
}
