// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.servermgmt.DomainState;

/**
 * An HTTP listener of a server instance.
 */
public class HttpListener extends ConfigBean {

    HttpListener(DomainState domain, String path) {
        super(domain, path, join(SSL_ATTRIBUTES, "address", "port", "enabled"));
    }
}
