// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

/**
 * A virtual server of the HTTP service.
 */
public class VirtualServer {

    private final String id;

    VirtualServer(String id) {
        this.id = id;
    }

    public String getVirtualServerId() {
        return id;
    }
}
