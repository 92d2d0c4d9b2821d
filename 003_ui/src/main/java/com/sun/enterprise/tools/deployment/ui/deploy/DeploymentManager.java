package com.sun.enterprise.tools.deployment.ui.deploy;

import com.sun.enterprise.deployment.RootDeploymentDescriptor;

/**
 * Deploys the tool's modules and runs commands on deployed modules.
 */
public interface DeploymentManager {

    void startObject(DeploymentModule[] modules);

    void stopObject(DeploymentModule[] modules);

    void undeployObject(DeploymentModule[] modules);
}
