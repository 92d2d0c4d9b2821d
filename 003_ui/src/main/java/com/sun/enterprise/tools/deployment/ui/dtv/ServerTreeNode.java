/*
 * Lists, under one server, the modules deployed on it, but only while the server's deployment
 * platform reports a connection. update collects the deployment modules and keeps the existing
 * child descriptor for each module that is still present, so that child's node is reused. Each
 * newly seen module gets a new DeployedAppDescriptor. The resulting list is handed to
 * updateChildDescriptorNodes, which brings the children in line with it.
 */
package com.sun.enterprise.tools.deployment.ui.dtv;

import java.util.Iterator;
import java.util.Vector;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentModule;
import com.sun.enterprise.tools.deployment.ui.server.DeployedAppDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.util.Print;

/**
 * A server; while the tool is connected to it, its children are the modules deployed there.
 */
public class ServerTreeNode extends DescriptorTreeNode {

    public ServerTreeNode(ServerDescriptor server) {
	super(server, true);
    }

    public void update(DescriptorTreeModel treeModel) {
	ServerDescriptor sd = (ServerDescriptor) getDescriptor();
	Vector deployed = new Vector();
	// When not connected, deployed stays empty, so the children are updated from an empty list.
	if (sd.getDeploymentPlatform().isConnected()) {
	    try {
		for (Iterator i = sd.getDeploymentModules().iterator(); i.hasNext();) {
		    deployed.add(i.next());
		}
	    }
	    catch (Exception e) {
		Print.dprintStackTrace("Deployed modules not listed", e);
	    }
	}
	// keep the node of a module that is still deployed
	Vector descs = new Vector();
	for (Iterator i = deployed.iterator(); i.hasNext();) {
	    DeploymentModule m = (DeploymentModule) i.next();
	    Descriptor known = null;
	    // The whole child list is scanned for each deployed module, so if several children match,
	    // the last one wins. Matching relies on DeploymentModule.equals.
	    for (int c = 0; c < getChildCount(); c++) {
		Descriptor d = ((DescriptorTreeNode) getChildAt(c)).getDescriptor();
		if (d instanceof DeployedObjectDescriptor
		    && ((DeployedObjectDescriptor) d).getDeploymentModule().equals(m)) {
		    known = d;
		}
	    }
	    descs.add((known != null) ? known : new DeployedAppDescriptor(sd, m));
	}
	updateChildDescriptorNodes(treeModel, descs);
    }

    /**
     * The server's children are created as plain DescriptorTreeNode objects with a false flag,
     * unlike the true flag passed for the server itself.
     */
    protected DescriptorTreeNode createChildDescriptorNode(Descriptor d) {
	return new DescriptorTreeNode(d, false);
    }
}
