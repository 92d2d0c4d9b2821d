package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.archivist.ApplicationArchivist;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.util.Print;

/**
 * The application archivist that reads and writes the application's runtime descriptor
 * through the runtime bean graph.
 */
public class SunOneAppArchivist extends ApplicationArchivist {

    public SunOneAppArchivist() {
	Print.dprintln("Create SunOneAppArchivist");
    }

    public DeploymentDescriptorFile getConfigurationDDFile() {
	return new SunOneAppRuntimeDDFile();
    }
}
