// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

/**
 * An application deployed on a server instance, shown by its name.
 */
public class DeployedApplicationComponentBean {

    private final String name;

    public DeployedApplicationComponentBean(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
