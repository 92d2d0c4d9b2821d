package com.sun.enterprise.deployment.io.runtime;

import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;

/**
 * META-INF/sun-application.xml, the application runtime descriptor. The server-specific subclass reads and writes its bean graph.
 */
public class ApplicationRuntimeDDFile extends DeploymentDescriptorFile {

    public ApplicationRuntimeDDFile() {
	setDeploymentDescriptorPath("META-INF/sun-application.xml");
    }
}
