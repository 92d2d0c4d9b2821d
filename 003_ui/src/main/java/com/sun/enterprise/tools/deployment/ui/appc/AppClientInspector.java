/*
 * Provides the tabbed inspector for application client descriptors. newInspector builds one and
 * registers it for application manager notifications. setDescriptor keeps the descriptor only if
 * it is an ApplicationClientDescriptor and then refreshes the current tab. Each notification
 * reapplies the held descriptor to trigger that refresh.
 */
package com.sun.enterprise.tools.deployment.ui.appc;

import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * Inspector of an application client module: message destinations, message destination
 * references and web service references.
 */
public class AppClientInspector extends InspectorTabbedPane implements NotificationListener {

    private ApplicationClientDescriptor descriptor = null;

    public static DescriptorInspector newInspector(String mode) {
	InspectorTabbedPane insp = new AppClientInspector();
	insp.addApplicationManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "CL";
    }

    public Class getDescriptorClass() {
	return ApplicationClientDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	if (d instanceof ApplicationClientDescriptor) {
	    descriptor = (ApplicationClientDescriptor) d;
	    super.refreshCurrentInspector();
	}
	else {
	    // Any other descriptor type clears the field without a refresh.
	    descriptor = null;
	}
    }

    protected void addInspectors() {
	// The three panes are named as UIConfig.UI_PACKAGE plus a subpackage and class name.
	String UI = UIConfig.UI_PACKAGE;
	addInspectorPane(UI + "shared.MsgDestInspector");
	addInspectorPane(UI + "shared.MsgDestRefsInspector");
	addInspectorPane(UI + "websrv.WSRefsInspector");
    }

    public void notification(NotificationEvent evt) {
	// Passing the held descriptor back in reruns the refresh. If it is null, it stays null and no
	// refresh happens.
	setDescriptor(descriptor);
    }
}
