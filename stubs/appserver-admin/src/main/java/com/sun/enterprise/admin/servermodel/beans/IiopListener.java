// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.servermgmt.DomainState;

/**
 * An IIOP listener of a server instance's ORB.
 */
public class IiopListener extends ConfigBean {

    IiopListener(DomainState domain, String path) {
        super(domain, path, join(SSL_ATTRIBUTES, "address", "port", "enabled"));
    }
}
