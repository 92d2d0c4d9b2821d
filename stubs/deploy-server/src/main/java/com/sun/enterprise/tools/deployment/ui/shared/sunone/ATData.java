// Stand-in for the application server's user and group store: user and group names kept in
// "users.properties" of the local server directory.
package com.sun.enterprise.tools.deployment.ui.shared.sunone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TreeSet;

import com.sun.enterprise.deployapi.InProcessServer;

public class ATData {

    private static ATData singleton = null;

    private final TreeSet users = new TreeSet();
    private final TreeSet groups = new TreeSet();

    /** The user names of the store. */
    public class Users {
        public String[] getUserName() {
            return (String[]) users.toArray(new String[users.size()]);
        }
    }

    /** The group names of the store. */
    public class Groups {
        public String[] getGroupName() {
            return (String[]) groups.toArray(new String[groups.size()]);
        }
    }

    private ATData() {
        loadData();
    }

    public static synchronized ATData getSingleton() {
        if (singleton == null) {
            singleton = new ATData();
        }
        return singleton;
    }

    private static File file() {
        return new File(InProcessServer.getBaseDirectory(), "users.properties");
    }

    /** Reads the store again; a missing file is an empty store. */
    public synchronized void loadData() {
        users.clear();
        groups.clear();
        File f = file();
        if (!f.isFile()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        catch (IOException e) {
            System.err.println("Unable to read " + f + ": " + e);
            return;
        }
        split(p.getProperty("users", ""), users);
        split(p.getProperty("groups", ""), groups);
    }

    private static void split(String list, TreeSet into) {
        String[] s = list.split(",");
        for (int i = 0; i < s.length; i++) {
            if (!s[i].trim().equals("")) {
                into.add(s[i].trim());
            }
        }
    }

    public synchronized void saveData() {
        Properties p = new Properties();
        p.setProperty("users", String.join(",", users));
        p.setProperty("groups", String.join(",", groups));
        try (OutputStream out = new FileOutputStream(file())) {
            p.store(out, "Users and groups");
        }
        catch (IOException e) {
            System.err.println("Unable to write " + file() + ": " + e);
        }
    }

    public synchronized void addUser(String name) {
        if (name != null && !name.trim().equals("")) {
            users.add(name.trim());
        }
    }

    public synchronized void removeUser(String name) {
        users.remove(name);
    }

    public synchronized void addGroup(String name) {
        if (name != null && !name.trim().equals("")) {
            groups.add(name.trim());
        }
    }

    public synchronized void removeGroup(String name) {
        groups.remove(name);
    }

    public Users getUsers() {
        return new Users();
    }

    public Groups getGroups() {
        return new Groups();
    }
}
