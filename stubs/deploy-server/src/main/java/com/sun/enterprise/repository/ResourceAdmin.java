// Stand-in for the application server's resource repository: the server's resources by type,
// kept in "resources.properties" of the local server directory.
package com.sun.enterprise.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import com.sun.enterprise.deployapi.InProcessServer;

public class ResourceAdmin {

    private final File file;

    public ResourceAdmin(File dir) {
        dir.mkdirs();
        this.file = new File(dir, "resources.properties");
    }

    /** The repository of the local server installation. */
    public static ResourceAdmin getResourceAdmin() {
        return new ResourceAdmin(InProcessServer.getBaseDirectory());
    }

    private Properties load() throws J2EEResourceException {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
            catch (IOException e) {
                throw new J2EEResourceException("Unable to read " + file + ": " + e.getMessage());
            }
        }
        return p;
    }

    private void store(Properties p) throws J2EEResourceException {
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, "Server resources");
        }
        catch (IOException e) {
            throw new J2EEResourceException("Unable to write " + file + ": " + e.getMessage());
        }
    }

    private static J2EEResource create(int type, String name) {
        switch (type) {
        case 1: return new JmsDestinationResource(name);
        case 2: return new JmsCnxFactoryResource(name);
        case 3: return new JdbcResource(name);
        case 4: return new JdbcXAResource(name);
        case 5: return new JdbcDriver(name);
        case 6: return new ConnectorResource(name);
        default: return null;
        }
    }

    /** The resources of a type, ordered by name. Keys are "<type>#<name>" and "<type>#<name>#<attribute>". */
    public synchronized Set getResources(int type) throws J2EEResourceException {
        Properties p = load();
        TreeSet names = new TreeSet();
        String prefix = type + "#";
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            if (k.startsWith(prefix) && k.indexOf('#', prefix.length()) < 0) {
                names.add(k.substring(prefix.length()));
            }
        }
        Set result = new LinkedHashSet();
        for (java.util.Iterator i = names.iterator(); i.hasNext();) {
            String name = (String) i.next();
            J2EEResource r = create(type, name);
            String ap = prefix + name + "#";
            for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
                String k = (String) e.nextElement();
                if (k.startsWith(ap)) {
                    r.attributes.setProperty(k.substring(ap.length()), p.getProperty(k));
                }
            }
            result.add(r);
        }
        return result;
    }

    /** Adds a resource, replacing one of the same type and name. */
    public synchronized void addResource(J2EEResource r) throws J2EEResourceException {
        if (r == null || r.getName() == null || r.getName().trim().equals("")) {
            throw new J2EEResourceException("A resource needs a name");
        }
        Properties p = load();
        remove(p, r.getName(), r.getType());
        String k = r.getType() + "#" + r.getName();
        p.setProperty(k, "");
        for (Enumeration e = r.attributes.propertyNames(); e.hasMoreElements();) {
            String a = (String) e.nextElement();
            p.setProperty(k + "#" + a, r.attributes.getProperty(a));
        }
        store(p);
    }

    public synchronized void removeResource(String name, int type) throws J2EEResourceException {
        Properties p = load();
        if (p.getProperty(type + "#" + name) == null) {
            throw new J2EEResourceException("No such resource: " + name);
        }
        remove(p, name, type);
        store(p);
    }

    private static void remove(Properties p, String name, int type) {
        String k = type + "#" + name;
        p.remove(k);
        for (Object o : new TreeSet(p.keySet())) {
            if (((String) o).startsWith(k + "#")) {
                p.remove(o);
            }
        }
    }
}
