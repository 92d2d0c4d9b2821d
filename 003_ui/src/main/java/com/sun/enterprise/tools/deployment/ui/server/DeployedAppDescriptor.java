package com.sun.enterprise.tools.deployment.ui.server;

import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentModule;

/**
 * Tree descriptor of an application or module deployed on a server.
 */
public class DeployedAppDescriptor extends DeployedObjectDescriptor {

    public DeployedAppDescriptor(ServerDescriptor server, DeploymentModule module) {
	super(server, module);
    }
}
