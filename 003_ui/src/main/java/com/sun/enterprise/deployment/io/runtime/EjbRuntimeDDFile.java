package com.sun.enterprise.deployment.io.runtime;

import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;

/**
 * META-INF/sun-ejb-jar.xml, the EJB module runtime descriptor. The server-specific subclass reads and writes its bean graph.
 */
public class EjbRuntimeDDFile extends DeploymentDescriptorFile {

    public EjbRuntimeDDFile() {
	setDeploymentDescriptorPath("META-INF/sun-ejb-jar.xml");
    }
}
