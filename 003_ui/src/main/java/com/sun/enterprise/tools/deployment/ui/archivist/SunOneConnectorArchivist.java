/*
 * Connector archivist that logs a debug line when built and hands out SunOneConnectorRuntimeDDFile
 * as its runtime descriptor file.
 */
package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.archivist.ConnectorArchivist;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.util.Print;

public class SunOneConnectorArchivist extends ConnectorArchivist {

    public SunOneConnectorArchivist() {
	Print.dprintln("Create SunOneConnectorArchivist");
    }

    public DeploymentDescriptorFile getConfigurationDDFile() {
	// Built anew on each call; nothing is cached.
	return new SunOneConnectorRuntimeDDFile();
    }

}
