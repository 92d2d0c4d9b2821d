// Stand-in for the application server's local domain management: no server process is launched,
// a domain runs when its state says so.
package com.sun.enterprise.admin.servermgmt;

import com.sun.enterprise.admin.common.exception.AFException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Starts, stops, lists and deletes the domains under the domains root.
 */
class LocalDomainsManager implements DomainsManager {

    public String[] listDomains(Map domainConfig) throws AFException {
        return DomainState.list(root(domainConfig));
    }

    public void startDomain(String name, Map domainConfig) throws AFException {
        File root = root(domainConfig);
        DomainState domain = new DomainState(root, name);
        if (domain.isRunning()) {
            throw new AFException("Domain " + name + " is already running");
        }
        // Two domains cannot serve the same admin port at once.
        for (String other : DomainState.list(root)) {
            DomainState state = new DomainState(root, other);
            if (!other.equals(name) && state.isRunning() && state.getAdminPort() == domain.getAdminPort()) {
                throw new AFException("Admin port " + domain.getAdminPort() + " is in use by domain " + other);
            }
        }
        domain.set("running", "true");
        domain.save();
    }

    public void stopDomain(String name, Map domainConfig) throws AFException {
        DomainState domain = new DomainState(root(domainConfig), name);
        if (!domain.isRunning()) {
            throw new AFException("Domain " + name + " is not running");
        }
        domain.set("running", "false");
        domain.save();
    }

    public void deleteDomain(String name, Map domainConfig) throws AFException {
        DomainState domain = new DomainState(root(domainConfig), name);
        if (domain.isRunning()) {
            throw new AFException("Domain " + name + " is running; stop it first");
        }
        try (Stream<Path> paths = Files.walk(domain.getDirectory().toPath())) {
            for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(path);
            }
        } catch (IOException e) {
            throw new AFException("Cannot delete domain " + name + ": " + e.getMessage());
        }
    }

    private static File root(Map domainConfig) throws AFException {
        Object root = domainConfig.get(DOMAINS_ROOT);
        if (root == null || !new File(root.toString()).isDirectory()) {
            throw new AFException("No domains root: " + root);
        }
        return new File(root.toString());
    }
}
