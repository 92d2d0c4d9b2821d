/*
 * Tree node of the tool's descriptor tree, with the descriptor as its user object. update rebuilds
 * its children from that descriptor, and updateChildDescriptorNodes makes the node's children
 * match a list of descriptors. It drops nodes whose descriptor left the list, inserts nodes for
 * new ones at sorted positions, and then updates every child recursively through the same model. A
 * settings node is kept at index 0 and excluded from removal. The application that owns the
 * descriptors is passed from each parent to the nodes it creates. Lookups walk the subtree by
 * descriptor identity or by shown text.
 */
package com.sun.enterprise.tools.deployment.ui.dtv;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.util.NotificationEvent;

/**
 * Tree node of a descriptor. update() brings the children in line with the descriptor: an
 * application shows its modules, an EJB JAR its beans, a web module its components (see
 * WebBundleTreeNode); applications and modules also get a deployment-settings node.
 */
public class DescriptorTreeNode extends DefaultMutableTreeNode {

    /**
     * Set only through the three-argument constructor; createChildDescriptorNode passes it on to
     * the nodes it creates.
     */
    private Application application = null;

    public DescriptorTreeNode(Descriptor desc, boolean allowsChildren) {
	super(desc, allowsChildren);
    }

    public DescriptorTreeNode(Application app, Descriptor desc, boolean allowsChildren) {
	this(desc, allowsChildren);
	this.application = app;
    }

    public Descriptor getDescriptor() {
	return (Descriptor) getUserObject();
    }

    public Application getApplication() {
	return application;
    }

    public String toString() {
	Descriptor d = getDescriptor();
	if (d == null) {
	    return "";
	}
	String n = d.getDisplayName();
	// The display name wins; an empty or null one falls back to the name, and a null name shows as
	// "null".
	return (n == null || n.equals("")) ? String.valueOf(d.getName()) : n;
    }

    public TreePath getTreePath() {
	return new TreePath(getPath());
    }

    public boolean hasErrors() {
	Descriptor d = getDescriptor();
	// Tool descriptors such as folders are never marked as having errors.
	return (d != null) && !(d instanceof IconDescriptor) && DescriptorTools.hasTabErrors(d);
    }

    public boolean isDeploymentSettingsNode() {
	return false;
    }

// Building ..................................................................... //

    public void update(DescriptorTreeModel treeModel) {
	Descriptor d = getDescriptor();
	// Applications list their bundle descriptors as children and EJB JARs list their beans. Any
	// other root descriptor gets only the settings node.
	if (d instanceof Application) {
	    addDeploymentSettingsNode(treeModel);
	    updateChildDescriptorNodes(treeModel, new Vector(((Application) d).getBundleDescriptors()));
	}
	else if (d instanceof EjbBundleDescriptor) {
	    addDeploymentSettingsNode(treeModel);
	    updateChildDescriptorNodes(treeModel, new Vector(((EjbBundleDescriptor) d).getEjbs()));
	}
	else if (d instanceof RootDeploymentDescriptor) {
	    addDeploymentSettingsNode(treeModel);
	}
    }

    /** The node for a child descriptor. */
    protected DescriptorTreeNode createChildDescriptorNode(Descriptor d) {
	// A node whose own descriptor is an application passes that application on; any other node
	// passes the one it received.
	Application app = (getDescriptor() instanceof Application) ? (Application) getDescriptor() : application;
	if (d instanceof WebBundleDescriptor) {
	    return new WebBundleTreeNode(app, d, true);
	}
	if (d instanceof WebComponentDescriptorImpl) {
	    return new WebComponentTreeNode(d);
	}
	if (d instanceof EjbBundleDescriptor) {
	    return new DescriptorTreeNode(app, d, true);
	}
	// Other bundles may get children; plain descriptors such as beans become leaves.
	return new DescriptorTreeNode(app, d, d instanceof BundleDescriptor);
    }

    protected NodeComparator newNodeComparator() {
	return new NodeComparator();
    }

    public Descriptor createDeploymentSettingsDescriptor(DescriptorTreeModel treeModel) {
	return new DeploymentSettingsDescriptor(getDescriptor());
    }

    public DeploymentSettingsNode createDeploymentSettingsNode(DescriptorTreeModel treeModel) {
	return new DeploymentSettingsNode(createDeploymentSettingsDescriptor(treeModel));
    }

    /** Adds the deployment-settings node unless there is one. */
    public void addDeploymentSettingsNode(DescriptorTreeModel treeModel) {
	// A second call finds the existing settings node and adds nothing, so update can run
	// repeatedly.
	for (int i = 0; i < getChildCount(); i++) {
	    if (((DescriptorTreeNode) getChildAt(i)).isDeploymentSettingsNode()) {
		return;
	    }
	}
	// DefaultMutableTreeNode refuses to insert a child into a node that does not allow children,
	// so this is switched on first.
	setAllowsChildren(true);
	// Index 0 matches NodeComparator, which orders the settings node before all others.
	treeModel.insertNodeInto(createDeploymentSettingsNode(treeModel), this, 0);
    }

    private static boolean containsSame(Vector v, Object o) {
	for (int i = 0; i < v.size(); i++) {
	    // Matches by identity, not equals, so a descriptor that is equal to a listed one but a
	    // different object loses its node.
	    if (v.get(i) == o) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Makes the children (other than the settings node) the nodes of descList, in order: nodes
     * of descriptors no longer listed go, new ones are created, and every child is updated.
     */
    public void updateChildDescriptorNodes(DescriptorTreeModel treeModel, Vector descList) {
	// Walks from the end so that removing a child does not shift the indices still to be visited.
	for (int i = getChildCount() - 1; i >= 0; i--) {
	    DescriptorTreeNode c = (DescriptorTreeNode) getChildAt(i);
	    if (!c.isDeploymentSettingsNode() && !containsSame(descList, c.getDescriptor())) {
		treeModel.removeNodeFromParent(c);
	    }
	}
	NodeComparator cmp = newNodeComparator();
	for (Iterator i = descList.iterator(); i.hasNext();) {
	    Descriptor d = (Descriptor) i.next();
	    if (getChildNodeFor(d) == null) {
		DescriptorTreeNode n = createChildDescriptorNode(d);
		// A null node is skipped, and that descriptor gets no node.
		if (n == null) {
		    continue;
		}
		int at = 0;
		// Moves past every child that sorts before or equal to the new node, so ties go after
		// existing nodes. Example: for children [settings, "alpha", "gamma"] and a new "Beta", at
		// becomes 2 and Beta lands between alpha and gamma.
		while (at < getChildCount() && cmp.compare(getChildAt(at), n) <= 0) {
		    at++;
		}
		setAllowsChildren(true);
		treeModel.insertNodeInto(n, this, at);
	    }
	}
	// Every child, the settings node included, is updated recursively. nodeChanged then tells the
	// model to redraw its label, which may have changed along with its descriptor.
	for (int i = 0; i < getChildCount(); i++) {
	    DescriptorTreeNode c = (DescriptorTreeNode) getChildAt(i);
	    c.update(treeModel);
	    treeModel.nodeChanged(c);
	}
    }

    private DescriptorTreeNode getChildNodeFor(Descriptor d) {
	for (int i = 0; i < getChildCount(); i++) {
	    DescriptorTreeNode c = (DescriptorTreeNode) getChildAt(i);
	    // Identity match, consistent with containsSame.
	    if (c.getDescriptor() == d) {
		return c;
	    }
	}
	return null;
    }

// Lookup ....................................................................... //

    /** The node (here or below) of a descriptor, or the first node shown with that name. */
    public DescriptorTreeNode getNodeFor(Object key) {
	// depthFirstEnumeration visits children before their parent, so the deepest matching node is
	// found first and this node is checked last.
	for (Enumeration e = depthFirstEnumeration(); e.hasMoreElements();) {
	    DescriptorTreeNode n = (DescriptorTreeNode) e.nextElement();
	    // A descriptor key matches by identity. Any other key matches a node whose shown text
	    // equals it. A null key matches nothing, so the result is null.
	    if ((key instanceof Descriptor) ? n.getDescriptor() == key
		: (key != null && key.equals(n.toString()))) {
		return n;
	    }
	}
	return null;
    }

    public TreePath getTreePathFor(Object key) {
	DescriptorTreeNode n = getNodeFor(key);
	return (n == null) ? null : n.getTreePath();
    }

    public boolean replaceDescriptor(Descriptor oldVal, Descriptor newVal) {
	DescriptorTreeNode n = getNodeFor(oldVal);
	if (n == null) {
	    return false;
	}
	// Only the user object changes; the node keeps its place and its children.
	n.setUserObject(newVal);
	return true;
    }

    /**
     * Brings the tree up to date after a module was added, removed or changed; false for other
     * events.
     */
    public boolean notification(JTree tree, NotificationEvent ne) {
	String type = ne.getType();
	if ("ModuleAdded".equals(type) || "ModuleRemoved".equals(type)
	    || Descriptor.DESCRIPTOR_CHANGED.equals(type)) {
	    // The event counts as handled and true is returned even when the tree's model is not a
	    // DescriptorTreeModel and nothing is rebuilt.
	    if (tree.getModel() instanceof DescriptorTreeModel) {
		update((DescriptorTreeModel) tree.getModel());
		tree.repaint();
	    }
	    return true;
	}
	return false;
    }
}
