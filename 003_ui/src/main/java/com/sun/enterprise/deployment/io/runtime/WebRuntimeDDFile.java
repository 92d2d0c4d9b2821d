package com.sun.enterprise.deployment.io.runtime;

import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;

/**
 * WEB-INF/sun-web.xml, the web module runtime descriptor. The server-specific subclass reads and writes its bean graph.
 */
public class WebRuntimeDDFile extends DeploymentDescriptorFile {

    public WebRuntimeDDFile() {
	setDeploymentDescriptorPath("WEB-INF/sun-web.xml");
    }
}
