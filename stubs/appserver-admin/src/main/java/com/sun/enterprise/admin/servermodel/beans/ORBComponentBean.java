// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermgmt.DomainState;

/**
 * The IIOP service (ORB) of a server instance: its own SSL settings and its listeners.
 */
public class ORBComponentBean extends ConfigBean {

    private final String instance;

    public ORBComponentBean(DomainState domain, String instance) {
        super(domain, instance + "/iiop-service", SSL_ATTRIBUTES);
        this.instance = instance;
    }

    public void addIiopListener(String id, String address) throws AFException {
        String listener = instance + "/iiop-listener/" + id;
        if (domain.exists(listener)) {
            throw new AFException("IIOP listener " + id + " already exists");
        }
        domain.set(listener + "/address", address);
        domain.save();
    }

    public IiopListener getIiopListener(String id) throws AFException {
        String listener = instance + "/iiop-listener/" + id;
        if (!domain.exists(listener)) {
            throw new AFException("No IIOP listener " + id);
        }
        return new IiopListener(domain, listener);
    }
}
