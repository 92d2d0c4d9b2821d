package com.sun.enterprise.tools.deployment.ui.server;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * This class builds the layout of the server tabs and is the main 
 * panel displayed to a user on the server related menu interaction with
 * the toolbar.  
 */

public class ServerInspector extends 
    InspectorTabbedPane implements NotificationListener {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(ServerInspector.class);
    
    /**
     * Registers for server manager notifications before the inspector is handed out.
     */
    public static DescriptorInspector newInspector(String mode) {
	ServerInspector insp =  new ServerInspector();
	insp.addServerManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "SI";
    }

    public Class getDescriptorClass() {
	return ServerDescriptor.class;
    }

    private ServerDescriptor descriptor = null;

    public Descriptor getDescriptor() {
	return descriptor;
    }

    /**
     * Synchronized, because notifications call it too. Anything other than a ServerDescriptor
     * clears the descriptor without refreshing.
     */
    public synchronized void setDescriptor(Descriptor obj) {
	if (obj instanceof ServerDescriptor) {
	    descriptor = (ServerDescriptor) obj;
	    refreshCurrentInspector();
	} else {
	    descriptor = null;
	}
    }

    protected void addInspectors() {
	String UI = UIConfig.UI_PACKAGE;
	// The pane class is found by name under the UI package prefix, so the string must match the
	// class name.
	addInspectorPane(UI + "server.ServerGeneralInspector");
    }

    /* 
     * Re-applies the current descriptor on notification
     */
    public synchronized void notification(NotificationEvent ne) {
	// Re-applying the same descriptor refreshes the current tab. When it is null, nothing is
	// refreshed.
	setDescriptor(descriptor);
    }
}
