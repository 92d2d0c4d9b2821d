package com.sun.enterprise.tools.deployment.ui.server;

import java.util.Collection;

import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentConnectionException;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.dtv.IconDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.UIIcons;

/**
 * Tree descriptor of a server the tool deploys to: its address and the platform reaching it.
 */
public class ServerDescriptor extends IconDescriptor {

    private final DeploymentPlatform.ManagerURI server;

    public ServerDescriptor(DeploymentPlatform.ManagerURI server) {
	super(server.toString(), UIIcons.getIconFor(UIIcons.SERVERS_ICON));
	this.server = server;
    }

    public DeploymentPlatform.ManagerURI getServer() {
	return server;
    }

    public DeploymentPlatform getDeploymentPlatform() {
	return DeploymentPlatform.getDeploymentPlatform(server);
    }

    /** The modules deployed on the server. */
    public Collection getDeploymentModules() throws DeploymentConnectionException {
	return getDeploymentPlatform().getDeploymentModules();
    }
}
