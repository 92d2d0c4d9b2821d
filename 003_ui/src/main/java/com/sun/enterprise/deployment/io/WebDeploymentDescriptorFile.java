/*
 * Binds WEB-INF/web.xml to a new WebBundleNode, the same pairing that WebArchivist's
 * getStandardDDFile builds.
 */
package com.sun.enterprise.deployment.io;

import com.sun.enterprise.deployment.node.web.WebBundleNode;

/**
 * WEB-INF/web.xml.
 */
public class WebDeploymentDescriptorFile extends DeploymentDescriptorFile {

    public WebDeploymentDescriptorFile() {
	super("WEB-INF/web.xml", new WebBundleNode());
    }
}
