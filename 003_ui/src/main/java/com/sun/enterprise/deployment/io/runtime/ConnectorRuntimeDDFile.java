package com.sun.enterprise.deployment.io.runtime;

import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;

/**
 * META-INF/sun-ra.xml, the resource adapter runtime descriptor. The server-specific subclass reads and writes its bean graph.
 */
public class ConnectorRuntimeDDFile extends DeploymentDescriptorFile {

    public ConnectorRuntimeDDFile() {
	setDeploymentDescriptorPath("META-INF/sun-ra.xml");
    }
}
