// Stand-in for the application server connection of the deployment tool: one platform per
// server address (ManagerURI), reaching the in-process server of that address through its
// JSR-88 deployment manager once a user and password are given. Only addresses of this
// machine can be reached.
package com.sun.enterprise.tools.deployment.ui.deploy;

import java.io.File;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.status.ProgressObject;

import com.sun.enterprise.deployapi.InProcessDeploymentManager;
import com.sun.enterprise.deployapi.InProcessServer;

public class DeploymentPlatform {

    /** System properties naming the default server address. */
    public static final String HOST_PROPERTY = "deployserver.host";
    public static final String PORT_PROPERTY = "deployserver.port";

    /**
     * Address of a server and the user that connects to it.
     */
    public static class ManagerURI {
        private final String host;
        private final int port;
        private String user = "";
        private String password = "";

        public ManagerURI(String host, int port) {
            this.host = (host == null) ? "" : host.trim();
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = (user == null) ? "" : user.trim();
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = (password == null) ? "" : password;
        }

        /** Makes this the server the tool works with. */
        public void setCurrent() {
            DeploymentPlatform.setCurrentManagerURI(this);
        }

        public boolean equals(Object o) {
            return (o instanceof ManagerURI) && ((ManagerURI) o).host.equalsIgnoreCase(host)
                && ((ManagerURI) o).port == port;
        }

        public int hashCode() {
            return host.toLowerCase().hashCode() + port;
        }

        public String toString() {
            return host + ":" + port;
        }
    }

    private static Hashtable platforms = new Hashtable();
    private static ManagerURI currentURI = null;

    private final ManagerURI uri;
    private InProcessDeploymentManager manager = null;

    private DeploymentPlatform(ManagerURI uri) {
        this.uri = uri;
    }

    /** The platform of an address, created on first use. */
    public static synchronized DeploymentPlatform getDeploymentPlatform(ManagerURI uri) {
        DeploymentPlatform p = (DeploymentPlatform) platforms.get(uri);
        if (p == null) {
            p = new DeploymentPlatform(uri);
            platforms.put(uri, p);
        }
        return p;
    }

    /** The address of the default server (localhost:4848 unless set by system properties). */
    public static ManagerURI getDefaultManagerURI() {
        int port = 4848;
        try {
            port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "4848"));
        }
        catch (NumberFormatException e) {
        }
        ManagerURI def = new ManagerURI(System.getProperty(HOST_PROPERTY, "localhost"), port);
        DeploymentPlatform p = (DeploymentPlatform) platforms.get(def);
        return (p != null) ? p.uri : getDeploymentPlatform(def).uri;
    }

    public static synchronized Collection getDeploymentPlatforms() {
        return new Vector(platforms.values());
    }

    public static synchronized void removeDeploymentPlatform(ManagerURI uri) {
        DeploymentPlatform p = (DeploymentPlatform) platforms.remove(uri);
        if (p != null) {
            p.disconnect();
        }
        if (uri.equals(currentURI)) {
            currentURI = null;
        }
    }

    public static void setCurrentManagerURI(Object uri) {
        currentURI = (uri instanceof ManagerURI) ? (ManagerURI) uri : null;
    }

    public static ManagerURI getCurrentManagerURI() {
        return currentURI;
    }

    /** The platform of the current address, or of the default one. */
    public static DeploymentPlatform getCurrentDeploymentPlatform() {
        return getDeploymentPlatform((currentURI != null) ? currentURI : getDefaultManagerURI());
    }

    /** The descriptor class of a module type, for icons; null when it is not available. */
    public static Object getClassForModuleType(ModuleType type) {
        String name = null;
        if (ModuleType.EAR.equals(type)) {
            name = "com.sun.enterprise.deployment.Application";
        }
        else if (ModuleType.EJB.equals(type)) {
            name = "com.sun.enterprise.deployment.EjbBundleDescriptor";
        }
        else if (ModuleType.WAR.equals(type)) {
            name = "com.sun.enterprise.deployment.WebBundleDescriptor";
        }
        else if (ModuleType.CAR.equals(type)) {
            name = "com.sun.enterprise.deployment.ApplicationClientDescriptor";
        }
        else if (ModuleType.RAR.equals(type)) {
            name = "com.sun.enterprise.deployment.ConnectorDescriptor";
        }
        try {
            return (name == null) ? null
                : Class.forName(name, false, Thread.currentThread().getContextClassLoader());
        }
        catch (ClassNotFoundException e) {
            return null;
        }
    }

// Connection .................................................................. //

    public ManagerURI getManagerURI() {
        return uri;
    }

    public String getName() {
        return uri.toString();
    }

    public boolean hasCurrentUserPassword() {
        return !uri.getUser().equals("") && !uri.getPassword().equals("");
    }

    /** Connects with the address's user and password. */
    public synchronized void connect() throws DeploymentConnectionException {
        if (!hasCurrentUserPassword()) {
            throw new DeploymentConnectionException("User name and password are required");
        }
        InProcessServer server = InProcessServer.getServer(uri.getHost(), uri.getPort());
        if (server == null) {
            throw new DeploymentConnectionException("Cannot reach server " + getName());
        }
        manager = new InProcessDeploymentManager(server);
    }

    public synchronized void disconnect() {
        if (manager != null) {
            manager.release();
        }
        manager = null;
    }

    public boolean isConnected() {
        return manager != null;
    }

    public boolean isServerRunning() {
        return isConnected() && manager.getServer() != null;
    }

    InProcessServer getServer() {
        return (manager == null) ? null : manager.getServer();
    }

    public DeploymentManager getDeploymentManager() {
        if (manager == null) {
            try {
                connect();
            }
            catch (DeploymentConnectionException e) {
                return null;
            }
        }
        return manager;
    }

    private InProcessDeploymentManager checkedManager() throws DeploymentConnectionException {
        if (!isServerRunning()) {
            throw new DeploymentConnectionException("Not connected to " + getName());
        }
        return manager;
    }

// Modules ..................................................................... //

    public Collection getDeploymentModules() throws DeploymentConnectionException {
        InProcessDeploymentManager dm = checkedManager();
        TargetModuleID[] ids = dm.getAvailableModules(null, dm.getTargets());
        Vector v = new Vector();
        for (int i = 0; i < ids.length; i++) {
            v.add(new DeploymentModule(this, ids[i]));
        }
        return v;
    }

    /** The deployed module of that name, or null. */
    public DeploymentModule getDeploymentModuleForName(String name) throws DeploymentConnectionException {
        InProcessDeploymentManager dm = checkedManager();
        return dm.getServer().isDeployed(name)
            ? new DeploymentModule(this, dm.getTargetModuleID(name)) : null;
    }

    private static void check(ProgressObject po) {
        if (po.getDeploymentStatus().isFailed()) {
            throw new IllegalStateException(po.getDeploymentStatus().getMessage());
        }
    }

    /**
     * Deploys and starts an archive as module moduleID (name when that is null); a directory
     * given as stubDir receives the module's client JAR.
     */
    public void deploy(String name, File archive, File plan, String moduleID, Object stubDir) {
        InProcessDeploymentManager dm;
        try {
            dm = checkedManager();
        }
        catch (DeploymentConnectionException e) {
            throw new IllegalStateException(e.getMessage());
        }
        String id = (moduleID != null) ? moduleID : name;
        Target[] targets = dm.getTargets();
        ProgressObject po = dm.distribute(targets, archive, plan, id);
        check(po);
        check(dm.start(po.getResultTargetModuleIDs()));
        if (stubDir instanceof File && ((File) stubDir).isDirectory()) {
            new DeploymentModule(this, dm.getTargetModuleID(id)).writeAppClientStubs((File) stubDir);
        }
    }

    public void deploy(String name, File archive, File plan) {
        deploy(name, archive, plan, name, null);
    }

    public void redeploy(TargetModuleID[] modules, File archive, File plan) {
        if (!isServerRunning()) {
            throw new IllegalStateException("Not connected to " + getName());
        }
        check(manager.redeploy(modules, archive, plan));
    }

    public boolean undeploy(TargetModuleID[] modules) {
        return isServerRunning() && !manager.undeploy(modules).getDeploymentStatus().isFailed();
    }

    public boolean start(TargetModuleID[] modules) {
        return isServerRunning() && !manager.start(modules).getDeploymentStatus().isFailed();
    }

    public boolean stop(TargetModuleID[] modules) {
        return isServerRunning() && !manager.stop(modules).getDeploymentStatus().isFailed();
    }

    public String toString() {
        return getName();
    }
}
