/*
 * Tabbed inspector for a module deployed on a server, holding the General tab as its only pane. It
 * registers for server manager notifications when created. Each notification hands the current
 * descriptor back to setDescriptor, which refreshes the visible tab after a start, stop or
 * undeploy.
 */
package com.sun.enterprise.tools.deployment.ui.deploy;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * Inspector of a module deployed on a server: its name, type and running state, with start, stop
 * and undeploy.
 */
public class DeployedAppInspector extends InspectorTabbedPane implements NotificationListener {

    private DeployedObjectDescriptor descriptor = null;

    /**
     * Registers for server manager notifications before the inspector is handed out.
     */
    public static DescriptorInspector newInspector(String mode) {
	InspectorTabbedPane insp = new DeployedAppInspector();
	// Registration happens here and not in a constructor, so only inspectors made through this
	// method follow server changes.
	insp.addServerManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "DI";
    }

    public Class getDescriptorClass() {
	return DeployedObjectDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	if (d instanceof DeployedObjectDescriptor) {
	    descriptor = (DeployedObjectDescriptor) d;
	    // Only a matching descriptor refreshes the visible tab; anything else just clears the
	    // stored descriptor.
	    super.refreshCurrentInspector();
	}
	else {
	    descriptor = null;
	}
    }

    protected void addInspectors() {
	addInspectorPane(UIConfig.UI_PACKAGE + "deploy.DeployedAppGeneralInspector");
    }

    public void notification(NotificationEvent evt) {
	// Setting the same descriptor again is what triggers the refresh. With no descriptor it sets
	// null again and nothing is redrawn.
	setDescriptor(descriptor);
    }
}
