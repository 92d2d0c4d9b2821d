/*
 * Tabbed inspector for an enterprise bean that passes the selected EjbDescriptor to six inspector
 * panes, registered by class name under the UI package. setDescriptor enables the entity pane only
 * for entity beans and the message-driven pane only for message-driven beans, then refreshes the
 * current pane. Any other descriptor just clears the field, with no refresh. The factory registers
 * the inspector for application manager notifications, and each notification re-applies the
 * current descriptor.
 */
package com.sun.enterprise.tools.deployment.ui.ejb;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbEntityDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * Inspector of an enterprise bean: general settings, entity or message-driven settings (only for
 * those beans), web service endpoint, web service references and message destination references.
 */
public class EjbComponentInspector extends InspectorTabbedPane implements NotificationListener {

    private EjbDescriptor descriptor = null;

    public static DescriptorInspector newInspector(String mode) {
	InspectorTabbedPane insp = new EjbComponentInspector();
	insp.addApplicationManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "EI";
    }

    public Class getDescriptorClass() {
	return EjbDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	if (d instanceof EjbDescriptor) {
	    descriptor = (EjbDescriptor) d;
	    // These pane names must match the ones passed to addInspectorPane in addInspectors, or
	    // getInspectorPane will not find them.
	    String UI = UIConfig.UI_PACKAGE;
	    setInspectorPaneEnabled(getInspectorPane(UI + "ejb.EjbEntityInspector"),
				    d instanceof EjbEntityDescriptor);
	    setInspectorPaneEnabled(getInspectorPane(UI + "ejb.EjbMessageInspector"),
				    d instanceof EjbMessageBeanDescriptor);
	    super.refreshCurrentInspector();
	}
	else {
	    descriptor = null;
	}
    }

    /**
     * The order of these calls is the order of the tabs.
     */
    protected void addInspectors() {
	String UI = UIConfig.UI_PACKAGE;
	addInspectorPane(UI + "ejb.EjbComponentGeneralInspector");
	addInspectorPane(UI + "ejb.EjbEntityInspector");
	addInspectorPane(UI + "ejb.EjbMessageInspector");
	addInspectorPane(UI + "websrv.WSEndpointInspector");
	addInspectorPane(UI + "websrv.WSRefsInspector");
	addInspectorPane(UI + "shared.MsgDestRefsInspector");
    }

    public void notification(NotificationEvent evt) {
	// With no descriptor held, this passes null, which only keeps the field null and refreshes
	// nothing.
	setDescriptor(descriptor);
    }
}
