/*
 * Tree node for a web bundle: each update adds its deployment settings child and brings one
 * WebComponentTreeNode child in line with each web component descriptor in the bundle. Children
 * are ordered by WarNodeComparator, which puts web components ahead of all other children and
 * leaves ties to the base comparator.
 */
package com.sun.enterprise.tools.deployment.ui.dtv;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;

import java.util.Vector;

public class WebBundleTreeNode
        extends DescriptorTreeNode {

    public WebBundleTreeNode(Application app, Descriptor desc, boolean children) {
        super(app, desc, children);
    }

    public WebBundleTreeNode(Descriptor desc, boolean children) {
        super(desc, children);
    }

    /**
     * The cast requires this node to wrap a WebBundleDescriptor; the component set is copied into
     * a Vector for updateChildDescriptorNodes.
     */
    public void update(DescriptorTreeModel treeModel) {
        addDeploymentSettingsNode(treeModel);
        WebBundleDescriptor wbd = (WebBundleDescriptor) getDescriptor();
        Vector descList = new Vector(wbd.getWebComponentDescriptorsSet());
        updateChildDescriptorNodes(treeModel, descList);
    } // DescriptorTreeNode.update(DescriptorTreeModel treeModel)

    protected DescriptorTreeNode createChildDescriptorNode(Descriptor d) {
        return new WebComponentTreeNode(d);
    }

    public DeploymentSettingsNode createDeploymentSettingsNode
            (DescriptorTreeModel treeModel) {
        // The settings descriptor comes from the model and is wrapped in WebBundleDSNode.
        return new WebBundleDSNode(createDeploymentSettingsDescriptor(treeModel));
    }

    public class WebBundleDSNode extends DeploymentSettingsNode {

        public WebBundleDSNode(Descriptor desc) {
            super(desc);
        }
    }

        protected NodeComparator newNodeComparator() {
            return new WarNodeComparator();
        }

        protected class WarNodeComparator extends NodeComparator {
            protected WarNodeComparator() {
                super();
            }

            /**
             * A web component (rank 2) against a settings node (rank 4) gives 2 - 4 = -2, placing
             * the component first; equal ranks go to the base comparison.
             */
            public int compare(Object o1, Object o2) {
                // Web component nodes are sorted before all other nodes
                int s1 = NodeOrder((DescriptorTreeNode) o1);
                int s2 = NodeOrder((DescriptorTreeNode) o2);

                if (s1 != s2) {
                    return s1 - s2;
                }

                return super.compare(o1, o2);
            }
        }

        /**
         * Only the ranks 2 and 4 exist, so the subtraction in compare stays small.
         */
        private static int NodeOrder(DescriptorTreeNode n) {
            Descriptor d = n.getDescriptor();
            if (d instanceof WebComponentDescriptorImpl) {
                return 2;
            } else {
                return 4;
            }
        }
    }
