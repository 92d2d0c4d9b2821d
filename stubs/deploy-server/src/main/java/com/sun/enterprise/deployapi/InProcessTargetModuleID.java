// Stand-in for the application server's module identifier: a module name on the in-process server.
package com.sun.enterprise.deployapi;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;

public class InProcessTargetModuleID implements TargetModuleID {
    private final InProcessTarget target;
    private final String moduleID;

    public InProcessTargetModuleID(InProcessTarget target, String moduleID) {
        this.target = target;
        this.moduleID = moduleID;
    }

    public Target getTarget() {
        return target;
    }

    public String getModuleID() {
        return moduleID;
    }

    /**
     * Always null in this stub, even for a web module, where JSR-88 returns the module's URL.
     */
    public String getWebURL() {
        return null;
    }

    public TargetModuleID getParentTargetModuleID() {
        return null;
    }

    public TargetModuleID[] getChildTargetModuleID() {
        return null;
    }

    public boolean equals(Object o) {
        return (o instanceof InProcessTargetModuleID)
            && ((InProcessTargetModuleID) o).moduleID.equals(moduleID)
            && ((InProcessTargetModuleID) o).target.getName().equals(target.getName());
    }

    public int hashCode() {
        return moduleID.hashCode();
    }

    public String toString() {
        return moduleID + "@" + target.getName();
    }
}
