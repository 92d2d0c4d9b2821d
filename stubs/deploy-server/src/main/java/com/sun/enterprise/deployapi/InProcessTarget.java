// Stand-in for the application server's deployment target: the in-process server itself.
package com.sun.enterprise.deployapi;

import javax.enterprise.deploy.spi.Target;

public class InProcessTarget implements Target {
    private final InProcessServer server;

    public InProcessTarget(InProcessServer server) {
        this.server = server;
    }

    public InProcessServer getServer() {
        return server;
    }

    public String getName() {
        return server.getName();
    }

    public String getDescription() {
        return "In-process server " + server.getName();
    }

    public String toString() {
        return getName();
    }
}
