// Stand-in for the application server's deployment manager (JSR-88): deploys, starts, stops,
// undeploys and lists the modules of the in-process server, and creates the configurations
// that hold the server's deployment settings of a module.
package com.sun.enterprise.deployapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Vector;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.DConfigBeanVersionType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DConfigBeanVersionUnsupportedException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;
import javax.enterprise.deploy.spi.status.ProgressObject;

public class InProcessDeploymentManager implements DeploymentManager {

    private InProcessServer server;
    private InProcessTarget target;
    private Locale locale = Locale.getDefault();

    public InProcessDeploymentManager(InProcessServer server) {
        this.server = server;
        this.target = new InProcessTarget(server);
    }

    private void checkConnected() {
        if (server == null) {
            throw new IllegalStateException("Deployment manager released");
        }
    }

    public InProcessServer getServer() {
        return server;
    }

    public Target[] getTargets() {
        checkConnected();
        return new Target[] { target };
    }

    public TargetModuleID getTargetModuleID(String id) {
        return new InProcessTargetModuleID(target, id);
    }

    private TargetModuleID[] modules(ModuleType type, int running) {
        checkConnected();
        Vector v = new Vector();
        String[] ids = server.getModuleIDs();
        for (int i = 0; i < ids.length; i++) {
            boolean r = server.isRunning(ids[i]);
            if ((type == null || type.equals(server.getModuleType(ids[i])))
                && (running < 0 || (running == 1) == r)) {
                v.add(getTargetModuleID(ids[i]));
            }
        }
        return (TargetModuleID[]) v.toArray(new TargetModuleID[v.size()]);
    }

    /**
     * The targets argument is ignored here and in the two methods below, and a null type lists
     * modules of every type; the JSR-88 methods return only the modules on the targets given.
     */
    public TargetModuleID[] getRunningModules(ModuleType type, Target[] targets) {
        return modules(type, 1);
    }

    public TargetModuleID[] getNonRunningModules(ModuleType type, Target[] targets) {
        return modules(type, 0);
    }

    public TargetModuleID[] getAvailableModules(ModuleType type, Target[] targets) {
        return modules(type, -1);
    }

    public DeploymentConfiguration createConfiguration(DeployableObject obj) throws InvalidModuleException {
        if (obj == null) {
            throw new InvalidModuleException("No module");
        }
        return new InProcessConfiguration(obj);
    }

    /** Distributes the archive under the given module name. */
    public ProgressObject distribute(Target[] targets, File archive, File plan, String moduleID) {
        // The targets are ignored: the module always goes to the single in-process server, whereas
        // JSR-88 distributes to each target listed.
        checkConnected();
        try {
            server.deploy(moduleID, archive, plan);
            return new InProcessProgress(CommandType.DISTRIBUTE,
                new TargetModuleID[] { getTargetModuleID(moduleID) }, "Distributed " + moduleID, false);
        }
        catch (IOException e) {
            return new InProcessProgress(CommandType.DISTRIBUTE, null, e.getMessage(), true);
        }
    }

    /** The module is named after the archive file without its extension. */
    public ProgressObject distribute(Target[] targets, File archive, File plan) {
        String n = archive.getName();
        int p = n.lastIndexOf('.');
        return distribute(targets, archive, plan, (p > 0) ? n.substring(0, p) : n);
    }

    public ProgressObject distribute(Target[] targets, InputStream archive, InputStream plan) {
        return distribute(targets, null, archive, plan);
    }

    public ProgressObject distribute(Target[] targets, ModuleType type, InputStream archive,
                                     InputStream plan) {
        try {
            File a = toFile(archive, (type == null) ? ".jar" : type.getModuleExtension());
            File p = (plan == null) ? null : toFile(plan, ".plan");
            return distribute(targets, a, p);
        }
        catch (IOException e) {
            return new InProcessProgress(CommandType.DISTRIBUTE, null, e.getMessage(), true);
        }
    }

    private static File toFile(InputStream in, String ext) throws IOException {
        File f = File.createTempFile("module", ext);
        f.deleteOnExit();
        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    private ProgressObject setRunning(CommandType cmd, TargetModuleID[] ids, boolean running) {
        checkConnected();
        try {
            for (int i = 0; i < ids.length; i++) {
                server.setRunning(ids[i].getModuleID(), running);
            }
            return new InProcessProgress(cmd, ids, cmd + " done", false);
        }
        catch (IOException e) {
            return new InProcessProgress(cmd, ids, e.getMessage(), true);
        }
    }

    public ProgressObject start(TargetModuleID[] ids) {
        return setRunning(CommandType.START, ids, true);
    }

    public ProgressObject stop(TargetModuleID[] ids) {
        return setRunning(CommandType.STOP, ids, false);
    }

    public ProgressObject undeploy(TargetModuleID[] ids) {
        checkConnected();
        try {
            for (int i = 0; i < ids.length; i++) {
                server.undeploy(ids[i].getModuleID());
            }
            return new InProcessProgress(CommandType.UNDEPLOY, ids, "Undeployed", false);
        }
        catch (IOException e) {
            return new InProcessProgress(CommandType.UNDEPLOY, ids, e.getMessage(), true);
        }
    }

    public boolean isRedeploySupported() {
        return true;
    }

    /** Replaces the archive (and plan) of deployed modules, keeping their running state. */
    public ProgressObject redeploy(TargetModuleID[] ids, File archive, File plan) {
        checkConnected();
        try {
            for (int i = 0; i < ids.length; i++) {
                if (!server.isDeployed(ids[i].getModuleID())) {
                    throw new IOException("Module not deployed: " + ids[i].getModuleID());
                }
                server.deploy(ids[i].getModuleID(), archive, plan);
            }
            return new InProcessProgress(CommandType.REDEPLOY, ids, "Redeployed", false);
        }
        catch (IOException e) {
            return new InProcessProgress(CommandType.REDEPLOY, ids, e.getMessage(), true);
        }
    }

    public ProgressObject redeploy(TargetModuleID[] ids, InputStream archive, InputStream plan) {
        try {
            return redeploy(ids, toFile(archive, ".jar"), (plan == null) ? null : toFile(plan, ".plan"));
        }
        catch (IOException e) {
            return new InProcessProgress(CommandType.REDEPLOY, ids, e.getMessage(), true);
        }
    }

    public void release() {
        server = null;
    }

    public Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public Locale getCurrentLocale() {
        return locale;
    }

    /**
     * Any locale is accepted without a check, whereas the JSR-88 setLocale throws
     * UnsupportedOperationException for a locale the manager does not support; here
     * isLocaleSupported accepts only the default locale.
     */
    public void setLocale(Locale l) {
        locale = l;
    }

    public Locale[] getSupportedLocales() {
        return new Locale[] { Locale.getDefault() };
    }

    public boolean isLocaleSupported(Locale l) {
        return Locale.getDefault().equals(l);
    }

    public DConfigBeanVersionType getDConfigBeanVersion() {
        return DConfigBeanVersionType.V1_4;
    }

    public boolean isDConfigBeanVersionSupported(DConfigBeanVersionType v) {
        return DConfigBeanVersionType.V1_4.equals(v);
    }

    public void setDConfigBeanVersion(DConfigBeanVersionType v) throws DConfigBeanVersionUnsupportedException {
        if (!isDConfigBeanVersionSupported(v)) {
            throw new DConfigBeanVersionUnsupportedException(String.valueOf(v));
        }
    }
}
