// Stand-in for the application server behind the deployment tool: a plain in-process server
// that keeps the deployed modules (copies of their archives and deployment plans) and their
// running state in a directory, one directory per host and port.
package com.sun.enterprise.deployapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.enterprise.deploy.shared.ModuleType;

public class InProcessServer {

    /** System property naming the directory that holds the servers' data. */
    public static final String DIR_PROPERTY = "deployserver.dir";

    private static Hashtable servers = new Hashtable();

    private final String host;
    private final int port;
    private final File dir;
    private final Properties state = new Properties();

    private InProcessServer(String host, int port) {
        this.host = host;
        this.port = port;
        this.dir = new File(getBaseDirectory(), host + "_" + port);
        load();
    }

    public static File getBaseDirectory() {
        String d = System.getProperty(DIR_PROPERTY);
        File f = (d != null) ? new File(d)
            : new File(System.getProperty("user.home"), ".dt" + File.separator + "deploy-server");
        f.mkdirs();
        return f;
    }

    /** True for a name of this machine; only local servers are reachable in process. */
    public static boolean isLocalHost(String host) {
        if (host == null || host.trim().equals("")) {
            return false;
        }
        try {
            InetAddress a = InetAddress.getByName(host.trim());
            return a.isLoopbackAddress() || a.equals(InetAddress.getLocalHost());
        }
        catch (IOException e) {
            return false;
        }
    }

    /** The server at host:port; null when that host is not this machine. */
    public static synchronized InProcessServer getServer(String host, int port) {
        if (!isLocalHost(host)) {
            return null;
        }
        String key = host.trim().toLowerCase() + ":" + port;
        InProcessServer s = (InProcessServer) servers.get(key);
        if (s == null) {
            s = new InProcessServer(host.trim(), port);
            servers.put(key, s);
        }
        return s;
    }

    public String getName() {
        return host + ":" + port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public File getDirectory() {
        return dir;
    }

// State ....................................................................... //

    private File stateFile() {
        return new File(dir, "modules.properties");
    }

    private synchronized void load() {
        state.clear();
        File f = stateFile();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                state.load(in);
            }
            catch (IOException e) {
                System.err.println("Unable to read " + f + ": " + e);
            }
        }
    }

    private synchronized void store() throws IOException {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(stateFile())) {
            state.store(out, "Deployed modules of " + getName());
        }
    }

    public synchronized String[] getModuleIDs() {
        TreeSet ids = new TreeSet();
        for (Enumeration e = state.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            if (k.endsWith(".type")) {
                ids.add(k.substring(0, k.length() - ".type".length()));
            }
        }
        return (String[]) ids.toArray(new String[ids.size()]);
    }

    public synchronized boolean isDeployed(String id) {
        return state.getProperty(id + ".type") != null;
    }

    public synchronized ModuleType getModuleType(String id) {
        String t = state.getProperty(id + ".type");
        ModuleType[] types = new ModuleType[] { ModuleType.EAR, ModuleType.EJB, ModuleType.WAR,
            ModuleType.RAR, ModuleType.CAR };
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    public synchronized boolean isRunning(String id) {
        return "true".equals(state.getProperty(id + ".running"));
    }

    public synchronized File getArchive(String id) {
        String a = state.getProperty(id + ".archive");
        return (a == null) ? null : new File(dir, a);
    }

    public synchronized File getPlan(String id) {
        String p = state.getProperty(id + ".plan");
        return (p == null) ? null : new File(dir, p);
    }

// Operations .................................................................. //

    /** The module type of an archive, from its standard descriptor (or its extension). */
    public static ModuleType moduleTypeOf(File archive) throws IOException {
        String n = archive.getName().toLowerCase();
        try (ZipFile zf = new ZipFile(archive)) {
            if (zf.getEntry("META-INF/application.xml") != null || n.endsWith(".ear")) {
                return ModuleType.EAR;
            }
            if (zf.getEntry("WEB-INF/web.xml") != null || n.endsWith(".war")) {
                return ModuleType.WAR;
            }
            if (zf.getEntry("META-INF/ra.xml") != null || n.endsWith(".rar")) {
                return ModuleType.RAR;
            }
            if (zf.getEntry("META-INF/application-client.xml") != null) {
                return ModuleType.CAR;
            }
            return ModuleType.EJB;
        }
    }

    /** Stores (or replaces) a module; a new module is stopped, a replaced one keeps its state. */
    public synchronized void deploy(String id, File archive, File plan) throws IOException {
        if (id == null || id.trim().equals("")) {
            throw new IOException("No module name");
        }
        if (archive == null || !archive.isFile()) {
            throw new IOException("No archive: " + archive);
        }
        ModuleType type = moduleTypeOf(archive);
        File apps = new File(dir, "applications");
        apps.mkdirs();
        String ext = type.getModuleExtension();
        String archName = "applications/" + safe(id) + ext;
        Files.copy(archive.toPath(), new File(dir, archName).toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        state.setProperty(id + ".type", type.toString());
        state.setProperty(id + ".archive", archName);
        if (plan != null && plan.isFile()) {
            String planName = "applications/" + safe(id) + ".plan";
            Files.copy(plan.toPath(), new File(dir, planName).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
            state.setProperty(id + ".plan", planName);
        }
        if (state.getProperty(id + ".running") == null) {
            state.setProperty(id + ".running", "false");
        }
        store();
    }

    private static String safe(String id) {
        return id.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public synchronized void setRunning(String id, boolean running) throws IOException {
        if (!isDeployed(id)) {
            throw new IOException("Module not deployed: " + id);
        }
        state.setProperty(id + ".running", String.valueOf(running));
        store();
    }

    public synchronized void undeploy(String id) throws IOException {
        if (!isDeployed(id)) {
            throw new IOException("Module not deployed: " + id);
        }
        File a = getArchive(id);
        File p = getPlan(id);
        if (a != null) {
            a.delete();
        }
        if (p != null) {
            p.delete();
        }
        state.remove(id + ".type");
        state.remove(id + ".archive");
        state.remove(id + ".plan");
        state.remove(id + ".running");
        store();
    }

    /**
     * Writes "<id>Client.jar" into dir: the classes of the module (also those of the JARs it
     * contains), which is what a client of the module needs to call it.
     */
    public synchronized File writeClientJar(String id, File dir) throws IOException {
        File a = getArchive(id);
        if (a == null || !a.isFile()) {
            throw new IOException("Module not deployed: " + id);
        }
        File out = new File(dir, safe(id) + "Client.jar");
        TreeSet written = new TreeSet();
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(out));
             ZipInputStream zis = new ZipInputStream(new FileInputStream(a))) {
            copyClasses(zis, jos, written);
        }
        return out;
    }

    private static void copyClasses(ZipInputStream zis, JarOutputStream jos, TreeSet written)
            throws IOException {
        for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
            String n = e.getName();
            if (n.endsWith(".jar")) {
                copyClasses(new ZipInputStream(new NonClosingStream(zis)), jos, written);
            }
            else if (n.endsWith(".class")) {
                String name = n.startsWith("WEB-INF/classes/") ? n.substring(16) : n;
                if (written.add(name)) {
                    jos.putNextEntry(new JarEntry(name));
                    zis.transferTo(jos);
                    jos.closeEntry();
                }
            }
        }
    }

    /** Lets a nested archive be read without closing the outer stream. */
    private static class NonClosingStream extends java.io.FilterInputStream {
        NonClosingStream(InputStream in) {
            super(in);
        }
        public void close() {
        }
    }
}
