/*
 * Supplies the generic archivist with what is specific to web modules. These are the WAR module
 * type, the file WEB-INF/web.xml read and written by a WebBundleNode, and an empty
 * WebBundleDescriptor as the default.
 */
package com.sun.enterprise.deployment.archivist;

import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.deployment.node.web.WebBundleNode;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * The archivist of web modules (.war).
 */
public class WebArchivist extends Archivist {

    public WebArchivist() {
    }

    public ModuleType getModuleType() {
	return ModuleType.WAR;
    }

    public DeploymentDescriptorFile getStandardDDFile() {
	// Builds a new file object and a new node on each call.
	return new DeploymentDescriptorFile("WEB-INF/web.xml", new WebBundleNode());
    }

    protected RootDeploymentDescriptor getDefaultDescriptor() {
	return new WebBundleDescriptor();
    }
}
