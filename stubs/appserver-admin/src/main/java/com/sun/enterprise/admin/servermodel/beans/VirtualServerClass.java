// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.servermodel.util.ServerModelIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A class of virtual servers of the HTTP service.
 */
public class VirtualServerClass {

    private final String[] ids;

    VirtualServerClass(String[] ids) {
        this.ids = ids;
    }

    public ServerModelIterator getVirtualServers() {
        List<VirtualServer> servers = new ArrayList<VirtualServer>();
        for (String id : ids) {
            servers.add(new VirtualServer(id.trim()));
        }
        return new ServerModelIterator(servers.iterator());
    }
}
