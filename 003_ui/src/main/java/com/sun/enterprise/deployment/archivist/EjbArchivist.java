/*
 * Binds the EJB module type to META-INF/ejb-jar.xml, which is read through an EjbBundleNode. An
 * empty EjbBundleDescriptor is supplied when an archive lacks that file, and reading and writing
 * come from Archivist.
 */
package com.sun.enterprise.deployment.archivist;

import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.deployment.node.ejb.EjbBundleNode;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * The archivist of EJB modules (.jar).
 */
public class EjbArchivist extends Archivist {

    public EjbArchivist() {
    }

    public ModuleType getModuleType() {
	return ModuleType.EJB;
    }

    public DeploymentDescriptorFile getStandardDDFile() {
	return new DeploymentDescriptorFile("META-INF/ejb-jar.xml", new EjbBundleNode());
    }

    protected RootDeploymentDescriptor getDefaultDescriptor() {
	return new EjbBundleDescriptor();
    }
}
