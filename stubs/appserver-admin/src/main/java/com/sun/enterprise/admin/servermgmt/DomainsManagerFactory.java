// Stand-in for the application server's local domain management.
package com.sun.enterprise.admin.servermgmt;

/**
 * Hands out the domains manager of this machine once a factory has been installed.
 */
public class DomainsManagerFactory {

    private static DomainsManagerFactory instance;

    public static DomainsManagerFactory instance() {
        return instance;
    }

    public static void setInstance(DomainsManagerFactory factory) {
        instance = factory;
    }

    public DomainsManager getDomainsManager() {
        return new LocalDomainsManager();
    }
}
