/*
 * Shows one web component descriptor in two tabs, general settings and web service endpoint, with
 * panes named by class through the UI package prefix. setDescriptor accepts only web component
 * descriptors and refreshes the visible tab. newInspector registers for application manager
 * notifications, and each notification reapplies the current descriptor so the tab rereads it.
 */
package com.sun.enterprise.tools.deployment.ui.war;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * Inspector of a web component (servlet or JSP): general settings and web service endpoint.
 */
public class WebComponentInspector extends InspectorTabbedPane implements NotificationListener {

    private WebComponentDescriptorImpl descriptor = null;

    public static DescriptorInspector newInspector(String mode) {
	InspectorTabbedPane insp = new WebComponentInspector();
	insp.addApplicationManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "CI";
    }

    public Class getDescriptorClass() {
	return WebComponentDescriptorImpl.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	if (d instanceof WebComponentDescriptorImpl) {
	    descriptor = (WebComponentDescriptorImpl) d;
	    super.refreshCurrentInspector();
	}
	else {
	    descriptor = null;
	}
    }

    protected void addInspectors() {
	String UI = UIConfig.UI_PACKAGE;
	addInspectorPane(UI + "war.WebComponentGeneralInspector");
	addInspectorPane(UI + "websrv.WSEndpointInspector");
    }

    public void notification(NotificationEvent evt) {
	// If the descriptor is null, setDescriptor keeps it null and refreshes nothing.
	setDescriptor(descriptor);
    }
}
