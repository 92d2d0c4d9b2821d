/*
 * Holds the tabbed inspector for an Application. addInspectors registers five panes by class name
 * under UIConfig.UI_PACKAGE, among them the General tab. setDescriptor keeps the Application and
 * refreshes the current pane. newInspector registers for application-manager notifications, and
 * each notification re-applies the stored application to trigger that refresh.
 */
package com.sun.enterprise.tools.deployment.ui.app;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

public class ApplicationInspector extends InspectorTabbedPane implements NotificationListener
{
    // i18n  strings 
    private static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl(ApplicationInspector.class); 


    private Application application;
	
    /**
     * Returns a new instance of this inspector.
     * @return the newly created <code>JPanel</code>
     */
    public static DescriptorInspector newInspector(String mode) {
	InspectorTabbedPane insp = new ApplicationInspector();
	// Registering here lets the notification method refresh this inspector when the application
	// manager reports changes.
	insp.addApplicationManagerNotification();
	return insp;
    }

    public String getHelpGroup() {
	return "AI";
    }

    public Class getDescriptorClass() {
        return Application.class;
    }

    public Descriptor getDescriptor()
    {
        return application;
    }

    public void setDescriptor(Descriptor d) 
    {
        if (d instanceof Application) {
            application = (Application) d;	    
            super.refreshCurrentInspector();		
        } else {
            // A non-Application clears the stored application and skips the refresh.
            this.application = null;
        }
    }

    @Override
    protected void addInspectors() {
        // Each pane is named by a class name relative to the UI package, under the "app." or
        // "shared." sub-packages.
        String UI = UIConfig.UI_PACKAGE;
        addInspectorPane(UI + "app.ApplicationGeneralInspector");
        addInspectorPane(UI + "shared.JndiNameInspector");
        addInspectorPane(UI + "shared.RolesInspector");
        addInspectorPane(UI + "shared.sunone.RoleMapInspector");
        addInspectorPane(UI + "app.ApplicationWebContextInspector");
    }

    /**
     * Re-sends the stored application. If it is null, setDescriptor only clears it and nothing is
     * refreshed.
     */
    public void notification(NotificationEvent evt) {
	// call refresh
	setDescriptor(this.application);
    }
}
