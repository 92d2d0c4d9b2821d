/*
 * App-client archivist whose runtime descriptor file is SunOneAppClientRuntimeDDFile; it logs a
 * debug line when built.
 */
package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.archivist.AppClientArchivist;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.util.Print;

public class SunOneAppClientArchivist extends AppClientArchivist {

    public SunOneAppClientArchivist() {
	Print.dprintln("Create SunOneAppClientArchivist");
    }

    public DeploymentDescriptorFile getConfigurationDDFile() {
	// A fresh instance per call; nothing is cached.
	return new SunOneAppClientRuntimeDDFile();
    }

}
