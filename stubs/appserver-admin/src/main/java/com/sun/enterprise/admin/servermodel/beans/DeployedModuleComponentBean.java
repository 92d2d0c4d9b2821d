// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

/**
 * A web or EJB module deployed on a server instance, shown by its name.
 */
public class DeployedModuleComponentBean {

    private final String name;

    public DeployedModuleComponentBean(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
