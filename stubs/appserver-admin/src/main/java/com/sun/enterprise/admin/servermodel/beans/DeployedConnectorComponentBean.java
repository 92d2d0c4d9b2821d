// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

/**
 * A connector module deployed on a server instance, shown by its name.
 */
public class DeployedConnectorComponentBean {

    private final String name;

    public DeployedConnectorComponentBean(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
