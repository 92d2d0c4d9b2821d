// Stand-in for the application server: a domain's state, kept on disk under the domains root.
package com.sun.enterprise.admin.servermgmt;

import com.sun.enterprise.admin.common.exception.AFException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * One domain: a folder under the domains root whose config/domain.properties holds the state of
 * the domain and of its instances. A folder without that file is a new domain and starts from
 * domain-template.properties. Keys are paths such as server1/auth-realm/file/classname.
 */
public class DomainState {

    public static final String STATE_FILE = "config" + File.separator + "domain.properties";

    private final File directory;

    private final Properties properties = new Properties();

    public DomainState(File domainsRoot, String name) throws AFException {
        directory = new File(domainsRoot, name);
        if (!directory.isDirectory()) {
            throw new AFException("Domain " + name + " does not exist in " + domainsRoot);
        }
        File file = getStateFile();
        try (InputStream in = file.exists() ? new FileInputStream(file)
                : DomainState.class.getResourceAsStream("domain-template.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new AFException("Cannot read " + file + ": " + e.getMessage());
        }
        if (!file.exists()) {
            save();
        }
    }

    /** The domains under a domains root, by name. */
    public static String[] list(File domainsRoot) {
        TreeSet<String> names = new TreeSet<String>();
        File[] files = domainsRoot.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    public String getName() {
        return directory.getName();
    }

    public File getDirectory() {
        return directory;
    }

    public File getStateFile() {
        return new File(directory, STATE_FILE);
    }

    public boolean isRunning() {
        return Boolean.parseBoolean(get("running"));
    }

    public int getAdminPort() {
        return Integer.parseInt(get("admin-port"));
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

    public void set(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    public boolean exists(String path) {
        String prefix = path + "/";
        for (String key : properties.stringPropertyNames()) {
            if (key.equals(path) || key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The ids directly under a path: for "server1/auth-realm" the names of the realms. */
    public List<String> names(String path) {
        String prefix = path + "/";
        TreeSet<String> names = new TreeSet<String>();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                String rest = key.substring(prefix.length());
                int end = rest.indexOf('/');
                names.add(end < 0 ? rest : rest.substring(0, end));
            }
        }
        return new ArrayList<String>(names);
    }

    public void save() throws AFException {
        File file = getStateFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "domain " + getName());
        } catch (IOException e) {
            throw new AFException("Cannot write " + file + ": " + e.getMessage());
        }
    }
}
