/*
 * Builds the hidden root of the descriptor tree with two fixed branches: a files branch of five
 * folders and a servers branch. Each folder gets a Contents callback that its FixedTreeNode asks
 * for descriptors. Applications come straight from the module manager, and the other four folders
 * filter the stand-alone modules by descriptor class. update refreshes both branches against one
 * tree model, while notification refreshes only the servers branch for server events and passes
 * every other event to the superclass. With no module manager, the file folders report empty
 * collections.
 */
package com.sun.enterprise.tools.deployment.ui.dtv;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTree;

import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.server.DTServerManager;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.UIIcons;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;

/**
 * The hidden root of the descriptor tree: "Files" holding the open applications and stand-alone
 * modules by kind, and "Servers" holding the servers the tool knows.
 */
public class RootTreeNode extends DescriptorTreeNode {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(RootTreeNode.class);

    private static final String FILES = localStrings.getLocalString("ui.roottreenode.files", "Files");
    private static final String APPLICATIONS =
	localStrings.getLocalString("ui.roottreenode.applications", "Applications");
    private static final String EJB_JARS = localStrings.getLocalString("ui.roottreenode.ejb_jars", "EJB JARs");
    private static final String WEB_WARS = localStrings.getLocalString("ui.roottreenode.web_wars", "Web WARs");
    private static final String CLIENTS =
	localStrings.getLocalString("ui.roottreenode.clients", "Application Clients");
    private static final String ADAPTERS =
	localStrings.getLocalString("ui.roottreenode.adapters", "Resource Adapters");
    private static final String SERVERS = localStrings.getLocalString("ui.roottreenode.servers", "Servers");
    private static final String FOLDER_ICON = "trfolder.gif";

    private FixedTreeNode files;
    private FixedTreeNode servers;

    public RootTreeNode() {
	super(new NodeDescriptors.TreeRootDescriptor("root", UIIcons.getIconFor(FOLDER_ICON)), true);
	// The files node is given no Contents callback; its children are the five folders added below.
	files = new FixedTreeNode(new NodeDescriptors.FilesRootDescriptor(FILES,
	    UIIcons.getIconFor(UIIcons.APPLICATION_ICON)), null);
	files.add(folder(APPLICATIONS, new FixedTreeNode.Contents() {
		public Collection getDescriptors() {
		    // A missing module manager yields an empty Vector, so the folder shows no applications
		    // instead of failing.
		    return (DT.getModuleManager() == null) ? new Vector() : DT.getModuleManager().getApplications();
		}
	    }));
	files.add(folder(EJB_JARS, standAlones(EjbBundleDescriptor.class)));
	files.add(folder(WEB_WARS, standAlones(WebBundleDescriptor.class)));
	files.add(folder(CLIENTS, standAlones(ApplicationClientDescriptor.class)));
	files.add(folder(ADAPTERS, standAlones(ConnectorDescriptor.class)));
	add(files);
	// This anonymous subclass turns each server descriptor into a ServerTreeNode, which can list
	// deployed modules, instead of the default child node. The cast requires getServers to return
	// only ServerDescriptor objects.
	servers = new FixedTreeNode(new NodeDescriptors.TreeRootDescriptor(SERVERS,
	    UIIcons.getIconFor(UIIcons.SERVERS_ICON)), new FixedTreeNode.Contents() {
		public Collection getDescriptors() {
		    return DTServerManager.getServerManager().getServers();
		}
	    }) {
		protected DescriptorTreeNode createChildDescriptorNode(Descriptor d) {
		    return new ServerTreeNode((ServerDescriptor) d);
		}
	    };
	add(servers);
    }

    /**
     * Every folder shares the folder icon; only its name and contents differ.
     */
    private static FixedTreeNode folder(String name, FixedTreeNode.Contents contents) {
	return new FixedTreeNode(new NodeDescriptors.TreeRootDescriptor(name, UIIcons.getIconFor(FOLDER_ICON)), contents);
    }

    /**
     * Returns a callback that re-reads the stand-alone modules on each call and keeps those for
     * which type.isInstance is true. For example, an EjbBundleDescriptor lands under EJB JARs and
     * a WebBundleDescriptor under Web WARs. Subclasses of type also match.
     */
    private static FixedTreeNode.Contents standAlones(final Class type) {
	return new FixedTreeNode.Contents() {
	    public Collection getDescriptors() {
		Vector v = new Vector();
		if (DT.getModuleManager() != null) {
		    for (Iterator i = DT.getModuleManager().getStandAlones().iterator(); i.hasNext();) {
			Object o = i.next();
			if (type.isInstance(o)) {
			    v.add(o);
			}
		    }
		}
		return v;
	    }
	};
    }

    public FixedTreeNode getServersNode() {
	return servers;
    }

    /**
     * Both branches are refreshed against the same model, files first.
     */
    public void update(DescriptorTreeModel treeModel) {
	files.update(treeModel);
	servers.update(treeModel);
    }

    /** Server changes update the servers, module changes the whole tree. */
    public boolean notification(JTree tree, NotificationEvent ne) {
	// Only SERVER_CHANGED and SERVERS_CHANGED events are handled here, and only when the tree's
	// model is a DescriptorTreeModel, because update needs that type. Any other event, or such an
	// event on another model, goes to the superclass.
	if ((DTServerManager.SERVER_CHANGED.equals(ne.getType())
	     || DTServerManager.SERVERS_CHANGED.equals(ne.getType()))
	    && tree.getModel() instanceof DescriptorTreeModel) {
	    servers.update((DescriptorTreeModel) tree.getModel());
	    return true;
	}
	return super.notification(tree, ne);
    }
}
