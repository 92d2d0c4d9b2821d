package com.sun.enterprise.deployment;

/**
 * Base of application and module descriptors: the class loader of the archive.
 */
public class RootDeploymentDescriptor extends Descriptor {

    private transient ClassLoader classLoader = null;

    public RootDeploymentDescriptor() {
    }

    public RootDeploymentDescriptor(String name, String description) {
	super(name, description);
    }

    public ClassLoader getClassLoader() {
	return (classLoader != null) ? classLoader : getClass().getClassLoader();
    }

    public void setClassLoader(ClassLoader classLoader) {
	this.classLoader = classLoader;
    }
}
