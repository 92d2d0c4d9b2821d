/*
 * Tabbed inspector for a resource adapter module holding a single web services pane. setDescriptor
 * keeps a ConnectorDescriptor and refreshes the current pane. Any other descriptor only clears the
 * field, with no refresh. The factory registers the inspector for application manager
 * notifications, and each notification re-applies the current descriptor so the pane reloads it.
 */
package com.sun.enterprise.tools.deployment.ui.rar;

import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * Inspector of a resource adapter module (RAR): the web services of the module.
 */
public class ResourceAdapterJarInspector extends InspectorTabbedPane implements NotificationListener {

    private ConnectorDescriptor descriptor = null;

    public static DescriptorInspector newInspector(String mode) {
	InspectorTabbedPane insp = new ResourceAdapterJarInspector();
	insp.addApplicationManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "RI";
    }

    public Class getDescriptorClass() {
	return ConnectorDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	if (d instanceof ConnectorDescriptor) {
	    descriptor = (ConnectorDescriptor) d;
	    super.refreshCurrentInspector();
	}
	else {
	    descriptor = null;
	}
    }

    protected void addInspectors() {
	addInspectorPane(UIConfig.UI_PACKAGE + "websrv.WSInspector");
    }

    /**
     * With no descriptor held, a notification changes nothing.
     */
    public void notification(NotificationEvent evt) {
	setDescriptor(descriptor);
    }
}
