// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermgmt.DomainState;

/**
 * The HTTP service of a server instance: its listeners and virtual server classes.
 */
public class HttpServiceComponentBean {

    private final DomainState domain;

    private final String instance;

    public HttpServiceComponentBean(DomainState domain, String instance) {
        this.domain = domain;
        this.instance = instance;
    }

    public HttpListener getHttpListener(String id) throws AFException {
        String listener = instance + "/http-listener/" + id;
        if (!domain.exists(listener)) {
            throw new AFException("No HTTP listener " + id);
        }
        return new HttpListener(domain, listener);
    }

    public VirtualServerClass getVirtualServerClass(String id) throws AFException {
        String servers = domain.get(instance + "/virtual-server-class/" + id + "/virtual-servers");
        if (servers == null) {
            throw new AFException("No virtual server class " + id);
        }
        return new VirtualServerClass(servers.split(","));
    }
}
