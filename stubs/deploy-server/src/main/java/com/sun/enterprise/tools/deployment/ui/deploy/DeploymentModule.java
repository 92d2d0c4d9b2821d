// Stand-in for the application server's view of a deployed module: its name, type and running
// state on the in-process server, and the client JAR the server writes for it.
package com.sun.enterprise.tools.deployment.ui.deploy;

import java.io.File;
import java.io.IOException;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.TargetModuleID;

import com.sun.enterprise.deployapi.InProcessServer;

public class DeploymentModule {

    private final DeploymentPlatform platform;
    private final TargetModuleID moduleID;

    DeploymentModule(DeploymentPlatform platform, TargetModuleID moduleID) {
        this.platform = platform;
        this.moduleID = moduleID;
    }

    private InProcessServer server() {
        return platform.getServer();
    }

    public String getName() {
        return moduleID.getModuleID();
    }

    public DeploymentPlatform getDeploymentPlatform() {
        return platform;
    }

    public TargetModuleID getTargetModuleID() {
        return moduleID;
    }

    public ModuleType getModuleType() {
        InProcessServer s = server();
        return (s == null) ? null : s.getModuleType(getName());
    }

    /** The descriptor class standing for this module's type (for its icon). */
    public Object getModuleClassType() {
        ModuleType t = getModuleType();
        return (t == null) ? null : DeploymentPlatform.getClassForModuleType(t);
    }

    public boolean isRunning() {
        return _isRunning() == 1;
    }

    /** 1 running, 0 stopped, -1 unknown (not connected, or no longer deployed). */
    public int _isRunning() {
        InProcessServer s = server();
        if (s == null || !s.isDeployed(getName())) {
            return -1;
        }
        return s.isRunning(getName()) ? 1 : 0;
    }

    /** Writes the module's client JAR into dir; false when that fails. */
    public boolean writeAppClientStubs(File dir) {
        InProcessServer s = server();
        if (s == null || dir == null || !dir.isDirectory()) {
            return false;
        }
        try {
            return s.writeClientJar(getName(), dir).isFile();
        }
        catch (IOException e) {
            System.err.println("Unable to write client JAR of " + getName() + ": " + e);
            return false;
        }
    }

    public boolean equals(Object o) {
        return (o instanceof DeploymentModule) && ((DeploymentModule) o).moduleID.equals(moduleID);
    }

    public int hashCode() {
        return moduleID.hashCode();
    }

    public String toString() {
        return getName();
    }
}
