/*
 * Tabbed inspector for a web module. addInspectors adds eight tabs by class name under
 * UIConfig.UI_PACKAGE, and the pane holds the WebBundleDescriptor they work on. newInspector also
 * registers the pane for application manager notifications. Each notification passes the current
 * descriptor back through setDescriptor, which refreshes the tab being shown.
 */
package com.sun.enterprise.tools.deployment.ui.war;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * Inspector of a web module (WAR): general settings, servlet and JSP runtime settings, message
 * destinations, role mapping, web service references and web services.
 */
public class WebAppInspector extends InspectorTabbedPane implements NotificationListener {

    private WebBundleDescriptor descriptor = null;

    public static DescriptorInspector newInspector(String mode) {
	InspectorTabbedPane insp = new WebAppInspector();
	insp.addApplicationManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "WI";
    }

    public Class getDescriptorClass() {
	return WebBundleDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	// Only a WebBundleDescriptor triggers a refresh of the current tab. Any other value, null
	// included, just clears the descriptor.
	if (d instanceof WebBundleDescriptor) {
	    descriptor = (WebBundleDescriptor) d;
	    super.refreshCurrentInspector();
	}
	else {
	    descriptor = null;
	}
    }

    protected void addInspectors() {
	String UI = UIConfig.UI_PACKAGE;
	addInspectorPane(UI + "war.WebAppGeneralInspector");
	addInspectorPane(UI + "sunone.ServletInspector");
	addInspectorPane(UI + "sunone.JspInspector");
	addInspectorPane(UI + "shared.MsgDestInspector");
	addInspectorPane(UI + "shared.MsgDestRefsInspector");
	addInspectorPane(UI + "shared.sunone.RoleMapInspector");
	addInspectorPane(UI + "websrv.WSRefsInspector");
	addInspectorPane(UI + "websrv.WSInspector");
    }

    public void notification(NotificationEvent evt) {
	// When the descriptor is null it stays null and nothing is refreshed.
	setDescriptor(descriptor);
    }
}
