// Stand-in for the application server's admin client API: a server instance whose configuration
// and deployed components are kept in its domain's state, with copies of the deployed archives.
package com.sun.enterprise.admin.servermodel;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermgmt.DomainState;
import com.sun.enterprise.admin.servermodel.beans.DeployedApplicationComponentBean;
import com.sun.enterprise.admin.servermodel.beans.DeployedConnectorComponentBean;
import com.sun.enterprise.admin.servermodel.beans.DeployedModuleComponentBean;
import com.sun.enterprise.admin.servermodel.beans.HttpServiceComponentBean;
import com.sun.enterprise.admin.servermodel.beans.ORBComponentBean;
import com.sun.enterprise.admin.servermodel.beans.SecurityServiceComponentBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One server instance of a running domain.
 */
public class AppServerInstance {

    /** Module types of exportClientStubs. */
    public static final int APPLICATION = 1001;

    public static final int EJB_MODULE = 1003;

    private static final String APPLICATION_KIND = "application";

    private static final String WEB_KIND = "web-module";

    private static final String EJB_KIND = "ejb-module";

    private static final String CONNECTOR_KIND = "connector-module";

    private final DomainState domain;

    private final String name;

    AppServerInstance(DomainState domain, String name) {
        this.domain = domain;
        this.name = name;
    }

    public HttpServiceComponentBean getHttpService() {
        return new HttpServiceComponentBean(domain, name);
    }

    public ORBComponentBean getORBComponent() {
        return new ORBComponentBean(domain, name);
    }

    public SecurityServiceComponentBean getSecurityService() {
        return new SecurityServiceComponentBean(domain, name);
    }

    public String[] listConnectorConnectionPools() {
        return domain.names(name + "/connector-connection-pool").toArray(new String[0]);
    }

    public void createConnectorResource(String jndiName, String poolName, String description,
            Boolean enabled, Properties properties) throws AFException {
        String path = name + "/connector-resource/" + jndiName;
        if (domain.exists(path)) {
            throw new AFException("Connector resource " + jndiName + " already exists");
        }
        if (!domain.exists(name + "/connector-connection-pool/" + poolName)) {
            throw new AFException("No connector connection pool " + poolName);
        }
        domain.set(path + "/pool-name", poolName);
        domain.set(path + "/description", description);
        domain.set(path + "/enabled", String.valueOf(enabled));
        for (String key : properties.stringPropertyNames()) {
            domain.set(path + "/property/" + key, properties.getProperty(key));
        }
        domain.save();
    }

    public void addUser(String user, String password, String[] groups) throws AFException {
        if (domain.exists(userPath(user))) {
            throw new AFException("User " + user + " already exists");
        }
        setUser(user, password, groups);
    }

    public void updateUser(String user, String password, String[] groups) throws AFException {
        if (!domain.exists(userPath(user))) {
            throw new AFException("User " + user + " does not exist");
        }
        setUser(user, password, groups);
    }

    private String userPath(String user) {
        return name + "/file-user/" + user;
    }

    // The file realm keeps a digest of the password, never the password itself.
    private void setUser(String user, String password, String[] groups) throws AFException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            domain.set(userPath(user) + "/password-sha256", HexFormat.of().formatHex(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new AFException(e.getMessage());
        }
        domain.set(userPath(user) + "/groups", String.join(",", groups));
        domain.save();
    }

    public Iterator getDeployedApplications() throws AFException {
        List list = new ArrayList();
        for (String component : domain.names(name + "/" + APPLICATION_KIND)) {
            list.add(new DeployedApplicationComponentBean(component));
        }
        return list.iterator();
    }

    public Iterator getDeployedWebModules() throws AFException {
        return modules(WEB_KIND);
    }

    public Iterator getDeployedEJBModules() throws AFException {
        return modules(EJB_KIND);
    }

    public Iterator getDeployedConnectors() throws AFException {
        List list = new ArrayList();
        for (String component : domain.names(name + "/" + CONNECTOR_KIND)) {
            list.add(new DeployedConnectorComponentBean(component));
        }
        return list.iterator();
    }

    private Iterator modules(String kind) {
        List list = new ArrayList();
        for (String component : domain.names(name + "/" + kind)) {
            list.add(new DeployedModuleComponentBean(component));
        }
        return list.iterator();
    }

    /**
     * precompileJsp and upload are ignored by the deploy methods here, and the archive must
     * already be on this machine; the application server instead precompiles the JSPs of a web
     * module when asked and, with upload, copies the archive from the client to the server.
     */
    public boolean deployApplication(String file, String componentName, boolean enabled, String virtualServers,
            boolean force, boolean verify, boolean precompileJsp, boolean upload, Properties cmp) throws AFException {
        String path = deploy(APPLICATION_KIND, file, componentName, false, force, verify);
        domain.set(path + "/virtual-servers", virtualServers);
        return finish(path, enabled, cmp);
    }

    public boolean deployApplicationDirectory(String dir, String componentName, boolean enabled, String virtualServers,
            boolean force, boolean verify, boolean precompileJsp) throws AFException {
        String path = deploy(APPLICATION_KIND, dir, componentName, true, force, verify);
        domain.set(path + "/virtual-servers", virtualServers);
        return finish(path, enabled, null);
    }

    public boolean deployWarModule(String file, String componentName, String contextRoot, boolean enabled,
            String virtualServers, boolean force, boolean verify, boolean precompileJsp, boolean upload) throws AFException {
        String path = deploy(WEB_KIND, file, componentName, false, force, verify);
        domain.set(path + "/context-root", contextRoot);
        domain.set(path + "/virtual-servers", virtualServers);
        return finish(path, enabled, null);
    }

    public boolean deployWarModuleDirectory(String dir, String componentName, String contextRoot, boolean enabled,
            String virtualServers, boolean force, boolean verify, boolean precompileJsp) throws AFException {
        String path = deploy(WEB_KIND, dir, componentName, true, force, verify);
        domain.set(path + "/context-root", contextRoot);
        domain.set(path + "/virtual-servers", virtualServers);
        return finish(path, enabled, null);
    }

    public boolean deployEJBJarModule(String file, String componentName, boolean force, boolean verify,
            boolean upload, Properties cmp) throws AFException {
        return finish(deploy(EJB_KIND, file, componentName, false, force, verify), true, cmp);
    }

    public boolean deployEJBJarModuleDirectory(String dir, String componentName, boolean force, boolean verify)
            throws AFException {
        return finish(deploy(EJB_KIND, dir, componentName, true, force, verify), true, null);
    }

    public boolean deployConnectorModule(String file, String componentName, boolean force, boolean verify,
            boolean upload) throws AFException {
        return finish(deploy(CONNECTOR_KIND, file, componentName, false, force, verify), true, null);
    }

    public boolean deployConnectorModuleDirectory(String dir, String componentName, boolean force, boolean verify)
            throws AFException {
        return finish(deploy(CONNECTOR_KIND, dir, componentName, true, force, verify), true, null);
    }

    /**
     * Records a component. An archive is copied into the instance's applications folder; a
     * directory is deployed where it is. A name already deployed needs force.
     */
    private String deploy(String kind, String source, String componentName, boolean directory,
            boolean force, boolean verify) throws AFException {
        File file = new File(source);
        if (directory ? !file.isDirectory() : !file.isFile()) {
            throw new AFException((directory ? "No directory " : "No archive ") + source + " on the server");
        }
        // Verification here only checks that the archive opens as a zip file; the application
        // server instead runs its verifier over the archive's deployment descriptors and classes.
        if (verify && !directory) {
            try (ZipFile zip = new ZipFile(file)) {
                zip.size();
            } catch (IOException e) {
                throw new AFException("Verification of " + source + " failed: " + e.getMessage());
            }
        }
        String path = name + "/" + kind + "/" + componentName;
        if (domain.exists(path) && !force) {
            throw new AFException("Component " + componentName + " is already deployed; use force to redeploy");
        }
        for (String key : domain.names(path)) {
            domain.set(path + "/" + key, null);
        }
        File location = file.getAbsoluteFile();
        if (!directory) {
            String fileName = file.getName();
            location = new File(domain.getDirectory(), name + "/applications/" + kind + "/"
                    + componentName + fileName.substring(Math.max(fileName.lastIndexOf('.'), 0)));
            try {
                location.getParentFile().mkdirs();
                Files.copy(file.toPath(), location.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new AFException("Cannot store " + source + ": " + e.getMessage());
            }
        }
        domain.set(path + "/location", location.getPath());
        domain.set(path + "/directory", String.valueOf(directory));
        return path;
    }

    private boolean finish(String path, boolean enabled, Properties cmp) throws AFException {
        domain.set(path + "/enabled", String.valueOf(enabled));
        if (cmp != null) {
            for (String key : cmp.stringPropertyNames()) {
                domain.set(path + "/" + key, cmp.getProperty(key));
            }
        }
        domain.save();
        return true;
    }

    /** Where a deployed application or module is kept, or null when it is not deployed. */
    private String getLocation(String componentName, int moduleType) {
        String kind = moduleType == EJB_MODULE ? EJB_KIND : APPLICATION_KIND;
        return domain.get(name + "/" + kind + "/" + componentName + "/location");
    }

    /**
     * Writes the client jar of a deployed application (1001) or EJB module (1003) into a folder:
     * the classes of the component, which its clients compile and run against.
     */
    public String exportClientStubs(String componentName, int moduleType, String dir) throws AFException {
        String location = getLocation(componentName, moduleType);
        if (location == null) {
            throw new AFException("Component " + componentName + " is not deployed");
        }
        Map<String, byte[]> classes = new TreeMap<String, byte[]>();
        try {
            File source = new File(location);
            if (source.isDirectory()) {
                Path base = source.toPath();
                try (Stream<Path> paths = Files.walk(base)) {
                    for (Path path : (Iterable<Path>) paths::iterator) {
                        if (path.toString().endsWith(".class")) {
                            classes.put(base.relativize(path).toString().replace(File.separatorChar, '/'), Files.readAllBytes(path));
                        }
                    }
                }
            } else {
                try (ZipFile zip = new ZipFile(source)) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                        ZipEntry entry = e.nextElement();
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                classes.put(entry.getName(), in.readAllBytes());
                            }
                        }
                    }
                }
            }
            Manifest manifest = new Manifest();
            manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            manifest.getMainAttributes().putValue("Client-Of", componentName);
            File jar = new File(dir, componentName + "Client.jar");
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
                for (Map.Entry<String, byte[]> entry : classes.entrySet()) {
                    out.putNextEntry(new ZipEntry(entry.getKey()));
                    out.write(entry.getValue());
                }
            }
            return jar.getAbsolutePath();
        } catch (IOException e) {
            throw new AFException("Cannot write the client jar of " + componentName + ": " + e.getMessage());
        }
    }
}
