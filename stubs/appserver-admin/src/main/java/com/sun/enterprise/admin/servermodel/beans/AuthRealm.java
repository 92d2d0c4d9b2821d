// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.servermgmt.DomainState;

/**
 * An authentication realm of a server instance's security service.
 */
public class AuthRealm extends ConfigBean {

    AuthRealm(DomainState domain, String path) {
        super(domain, path, "classname");
    }
}
