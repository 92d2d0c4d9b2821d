/*
 * Tree node for one web component whose update only adds the deployment settings child.
 */
package com.sun.enterprise.tools.deployment.ui.dtv;

import com.sun.enterprise.deployment.Descriptor;

public class WebComponentTreeNode  
        extends DescriptorTreeNode {

    public WebComponentTreeNode(Descriptor desc) {
        super(desc, false);
    }

    public void update(DescriptorTreeModel treeModel) {
        addDeploymentSettingsNode(treeModel);
    }

}
