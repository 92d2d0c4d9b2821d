package com.sun.enterprise.tools.deployment.ui.server;

import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentModule;
import com.sun.enterprise.tools.deployment.ui.dtv.IconDescriptor;

/**
 * Tree descriptor of a module deployed on a server.
 */
public class DeployedObjectDescriptor extends IconDescriptor {

    private final ServerDescriptor server;
    private final DeploymentModule module;

    public DeployedObjectDescriptor(ServerDescriptor server, DeploymentModule module) {
	super(module.getName(), null);
	this.server = server;
	this.module = module;
    }

    public ServerDescriptor getServerDescriptor() {
	return server;
    }

    public DeploymentModule getDeploymentModule() {
	return module;
    }

    /** The descriptor class of the module's type (for its icon); this class once that is unknown. */
    public Object getType() {
	Object t = module.getModuleClassType();
	return (t != null) ? t : DeployedObjectDescriptor.class;
    }
}
