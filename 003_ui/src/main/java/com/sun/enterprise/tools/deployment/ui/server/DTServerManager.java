/*
 * A process-wide registry of the deployment servers the tool knows. The first getServerManager
 * call builds it: the constructor reads saved "host:port" strings through UIConfig and turns each
 * readable one into a ServerDescriptor. When none can be read, it falls back to the default
 * manager address. addServer and removeServer change the list, write it back at once and send
 * SERVERS_CHANGED to listeners, while serverChanged sends SERVER_CHANGED. Each listener gets a
 * NotificationEvent that carries the affected ServerDescriptor.
 */
package com.sun.enterprise.tools.deployment.ui.server;

import java.util.Iterator;
import java.util.Vector;

import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * The servers the tool knows (one ServerDescriptor each, remembered in the configuration as
 * "host:port" entries) and the listeners told when a server or its modules change.
 */
public class DTServerManager {

    public static final String SERVER_CHANGED = "ServerChanged";
    public static final String SERVERS_CHANGED = "ServersChanged";
    private static final String CONFIG_SERVERS = "ui.servers";

    private static DTServerManager serverManager = null;

    /**
     * addServer keeps at most one descriptor per address, comparing addresses with ManagerURI
     * equality.
     */
    private final Vector servers = new Vector();
    private final Vector listeners = new Vector();

    private DTServerManager() {
	Vector list = new Vector();
	try {
	    // A failing read is swallowed and leaves the list empty, so the default server is used.
	    list = UIConfig.getConfigList(CONFIG_SERVERS);
	}
	catch (RuntimeException e) {
	}
	// A null list from the configuration is treated as empty.
	for (Iterator i = (list == null) ? new Vector().iterator() : list.iterator(); i.hasNext();) {
	    // Entries that parse returns null for are skipped without any message.
	    DeploymentPlatform.ManagerURI uri = parse(String.valueOf(i.next()));
	    if (uri != null) {
		servers.add(new ServerDescriptor(uri));
	    }
	}
	// The list is never empty after construction.
	if (servers.isEmpty()) {
	    servers.add(new ServerDescriptor(DeploymentPlatform.getDefaultManagerURI()));
	}
    }

    public static synchronized DTServerManager getServerManager() {
	if (serverManager == null) {
	    serverManager = new DTServerManager();
	}
	return serverManager;
    }

    /** "host:port" as an address; null when it does not parse. */
    public static DeploymentPlatform.ManagerURI parse(String s) {
	// lastIndexOf splits at the last colon, so the host part may itself hold colons. For
	// "localhost:4848", p is 9, giving host "localhost" and port 4848. For ":4848", p is 0, and a
	// missing colon gives -1; both return null.
	int p = (s == null) ? -1 : s.lastIndexOf(':');
	if (p <= 0) {
	    return null;
	}
	try {
	    // A non-numeric or empty port, as in "host:" or "host:abc", throws NumberFormatException
	    // and becomes null.
	    return new DeploymentPlatform.ManagerURI(s.substring(0, p), Integer.parseInt(s.substring(p + 1).trim()));
	}
	catch (NumberFormatException e) {
	    return null;
	}
    }

    public Vector getServers() {
	// Callers get a copy of the list, so adding or removing servers cannot disturb a caller's
	// iteration, though the descriptors themselves are shared.
	return new Vector(servers);
    }

    public ServerDescriptor getServer(DeploymentPlatform.ManagerURI uri) {
	for (Iterator i = servers.iterator(); i.hasNext();) {
	    ServerDescriptor sd = (ServerDescriptor) i.next();
	    // This match uses ManagerURI equality, so a different descriptor object for the same
	    // address is still found.
	    if (sd.getServer().equals(uri)) {
		return sd;
	    }
	}
	return null;
    }

    /** Adds a server (once) and remembers the list. */
    public ServerDescriptor addServer(DeploymentPlatform.ManagerURI uri) {
	// Adding an address that is already known returns the existing descriptor without saving or
	// notifying.
	ServerDescriptor sd = getServer(uri);
	if (sd == null) {
	    sd = new ServerDescriptor(uri);
	    servers.add(sd);
	    saveServers();
	    notifyListeners(SERVERS_CHANGED, sd);
	}
	return sd;
    }

    public void removeServer(ServerDescriptor sd) {
	// A descriptor that is not in the list causes no change. Otherwise the platform kept for its
	// address is also discarded.
	if (servers.remove(sd)) {
	    DeploymentPlatform.removeDeploymentPlatform(sd.getServer());
	    saveServers();
	    notifyListeners(SERVERS_CHANGED, sd);
	}
    }

    private void saveServers() {
	Vector list = new Vector();
	for (Iterator i = servers.iterator(); i.hasNext();) {
	    // The constructor reads these strings back through parse, so ManagerURI.toString has to
	    // produce the "host:port" form for a server to survive a restart.
	    list.add(((ServerDescriptor) i.next()).getServer().toString());
	}
	UIConfig.setConfigList(CONFIG_SERVERS, list);
	// Every add or remove is written to the configuration at once.
	UIConfig.saveConfig();
    }

    public void addNotificationListener(NotificationListener l) {
	// Registering the same listener twice is ignored, so it is notified once per change.
	if (!listeners.contains(l)) {
	    listeners.add(l);
	}
    }

    public void removeNotificationListener(NotificationListener l) {
	listeners.remove(l);
    }

    /** Tells the listeners that the server of sd, or its deployed modules, changed. */
    public void serverChanged(ServerDescriptor sd) {
	notifyListeners(SERVER_CHANGED, sd);
    }

    public void notifyListeners(String type, Object changed) {
	// One event object is built and passed to every listener.
	NotificationEvent ne = new NotificationEvent(this, type, NotificationEvent.OBJECT_THAT_CHANGED, changed);
	// Listeners are notified from an array snapshot, so a listener may add or remove listeners
	// during the notification without upsetting this loop.
	Object[] l = listeners.toArray();
	for (int i = 0; i < l.length; i++) {
	    ((NotificationListener) l[i]).notification(ne);
	}
    }
}
