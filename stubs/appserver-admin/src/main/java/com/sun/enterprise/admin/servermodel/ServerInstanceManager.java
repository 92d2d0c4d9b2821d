// Stand-in for the application server's admin client API: instead of a connection to an admin
// server, it reaches the running domain of this machine whose admin port is the one asked for.
package com.sun.enterprise.admin.servermodel;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermgmt.DomainState;

import java.io.File;
import java.util.Arrays;

/**
 * The admin server at host:port, and the server instances of its domain. The user and password
 * are not checked.
 */
public class ServerInstanceManager {

    private final File domainsRoot;

    private final String host;

    private final int port;

    public ServerInstanceManager(String domainsRoot, String host, int port, String user, String password) {
        this.domainsRoot = domainsRoot == null ? null : new File(domainsRoot);
        this.host = host;
        this.port = port;
    }

    public AppServerInstance getServerInstance(String name) throws AFException {
        DomainState domain = connect();
        if (name == null || !Arrays.asList(domain.get("instances").split(",")).contains(name)) {
            throw new AFException("No server instance " + name + " in domain " + domain.getName());
        }
        return new AppServerInstance(domain, name);
    }

    /** Stops the domain; its admin server goes down with it. */
    public void stopDomain(boolean withAdmin) throws AFException {
        DomainState domain = connect();
        domain.set("running", "false");
        domain.save();
    }

    private DomainState connect() throws AFException {
        if (domainsRoot != null) {
            for (String name : DomainState.list(domainsRoot)) {
                DomainState domain = new DomainState(domainsRoot, name);
                if (domain.isRunning() && domain.getAdminPort() == port) {
                    return domain;
                }
            }
        }
        throw new AFException("Unable to connect to admin server at " + host + ":" + port);
    }
}
