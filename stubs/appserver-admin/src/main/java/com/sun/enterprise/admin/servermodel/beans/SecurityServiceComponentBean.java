// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermgmt.DomainState;

/**
 * The security service of a server instance: its authentication realms.
 */
public class SecurityServiceComponentBean {

    private final DomainState domain;

    private final String instance;

    public SecurityServiceComponentBean(DomainState domain, String instance) {
        this.domain = domain;
        this.instance = instance;
    }

    public void createAuthRealm(String name, String className) throws AFException {
        String realm = instance + "/auth-realm/" + name;
        if (domain.exists(realm)) {
            throw new AFException("Authentication realm " + name + " already exists");
        }
        if (className == null) {
            throw new AFException("An authentication realm needs a class name");
        }
        domain.set(realm + "/classname", className);
        domain.save();
    }

    public AuthRealm getAuthRealm(String name) throws AFException {
        String realm = instance + "/auth-realm/" + name;
        if (!domain.exists(realm)) {
            throw new AFException("No authentication realm " + name);
        }
        return new AuthRealm(domain, realm);
    }
}
