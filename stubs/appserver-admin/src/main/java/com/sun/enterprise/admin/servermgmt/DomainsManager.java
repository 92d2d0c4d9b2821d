// Stand-in for the application server's local domain management.
package com.sun.enterprise.admin.servermgmt;

import com.sun.enterprise.admin.common.exception.AFException;

import java.util.Map;

/**
 * Manages the domains of this machine. The domain configuration map names the domains root under
 * DOMAINS_ROOT.
 */
public interface DomainsManager {

    String DOMAINS_ROOT = "domains.root";

    String[] listDomains(Map domainConfig) throws AFException;

    void startDomain(String name, Map domainConfig) throws AFException;

    void stopDomain(String name, Map domainConfig) throws AFException;

    void deleteDomain(String name, Map domainConfig) throws AFException;
}
