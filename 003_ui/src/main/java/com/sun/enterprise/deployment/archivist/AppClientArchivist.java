/*
 * Binds the application client module type to META-INF/application-client.xml, which is read
 * through an AppClientNode. An empty ApplicationClientDescriptor is supplied when an archive lacks
 * that file, and reading and writing come from Archivist.
 */
package com.sun.enterprise.deployment.archivist;

import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.deployment.node.appclient.AppClientNode;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * The archivist of application client modules (.jar).
 */
public class AppClientArchivist extends Archivist {

    public AppClientArchivist() {
    }

    public ModuleType getModuleType() {
	return ModuleType.CAR;
    }

    public DeploymentDescriptorFile getStandardDDFile() {
	return new DeploymentDescriptorFile("META-INF/application-client.xml", new AppClientNode());
    }

    protected RootDeploymentDescriptor getDefaultDescriptor() {
	return new ApplicationClientDescriptor();
    }
}
