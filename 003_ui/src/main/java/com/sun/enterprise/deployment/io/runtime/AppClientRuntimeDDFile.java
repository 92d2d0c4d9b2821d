package com.sun.enterprise.deployment.io.runtime;

import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;

/**
 * META-INF/sun-application-client.xml, the application client runtime descriptor. The server-specific subclass reads and writes its bean graph.
 */
public class AppClientRuntimeDDFile extends DeploymentDescriptorFile {

    public AppClientRuntimeDDFile() {
	setDeploymentDescriptorPath("META-INF/sun-application-client.xml");
    }
}
