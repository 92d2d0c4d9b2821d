package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.archivist.WebArchivist;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.util.Print;

/**
 * This class implements the archivist for web module type, for the Sun ONE
 * application server. 
 */

public class SunOneWebArchivist extends WebArchivist {

    public SunOneWebArchivist() {
        Print.dprintln("Create SunOneWebArchivist");
    }

    /**
     * Returns a new SunOneWebRuntimeDDFile on every call, so web runtime descriptors are read and
     * written through the Sun ONE graph.
     */
    public DeploymentDescriptorFile getConfigurationDDFile() {
        return new SunOneWebRuntimeDDFile();
    }

}
