/*
 * Binds the resource adapter module type to META-INF/ra.xml, which is read through a
 * ConnectorNode. An empty ConnectorDescriptor is supplied when an archive lacks that file, and
 * reading and writing come from Archivist.
 */
package com.sun.enterprise.deployment.archivist;

import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.deployment.node.connector.ConnectorNode;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * The archivist of resource adapter modules (.rar).
 */
public class ConnectorArchivist extends Archivist {

    public ConnectorArchivist() {
    }

    public ModuleType getModuleType() {
	return ModuleType.RAR;
    }

    public DeploymentDescriptorFile getStandardDDFile() {
	return new DeploymentDescriptorFile("META-INF/ra.xml", new ConnectorNode());
    }

    protected RootDeploymentDescriptor getDefaultDescriptor() {
	return new ConnectorDescriptor();
    }
}
