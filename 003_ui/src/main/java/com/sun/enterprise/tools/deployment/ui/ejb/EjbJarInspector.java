package com.sun.enterprise.tools.deployment.ui.ejb;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

/**
 * This class is a container for the ejb jar deployment descriptor
 * inspectors. It adds the inspector panes for an ejb jar and defines
 * the help group used for online help.
 *
 * <p>This is a tabbed pane used to contain:</p>
 * <li>General</li>
 * <li>Sun ONE ejb jar settings</li>
 * <li>JNDI names</li>
 * <li>Message destinations</li>
 * <li>Relationships</li>
 * <li>Roles</li>
 * <li>Role mapping</li>
 * <li>Web services</li>
 *
 */
public class EjbJarInspector 
	extends InspectorTabbedPane implements NotificationListener {

    /**
     * Runs before the static fields below get values, so ejbJarInspectorClass is still null here
     * and loadClass always fills it; giving that field its own initializer would reset it
     * afterwards.
     */
    private static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl(EjbJarInspector.ejbJarInspectorClass == null ?
	    (EjbJarInspector.ejbJarInspectorClass = 
	     loadClass("com.sun.enterprise.tools.deployment.ui.ejb.EjbJarInspector")) :
	     EjbJarInspector.ejbJarInspectorClass);
    private EjbBundleDescriptor descriptor = null;

    /**
     * Factory Method for creating new inspector
     */
    public static DescriptorInspector newInspector(String title) {
	InspectorTabbedPane insp = new EjbJarInspector();
	insp.addApplicationManagerNotification();
	return insp;
    }

    public String getHelpGroup() {    
	return "JI";  
    }

    /**
     * Return the class that this inspector knows how to inspect.
     */
    public Class getDescriptorClass() {
	// The first call loads and caches the class, and later calls reuse it.
	return ejbBundleDescriptorClass == null ?
	    (ejbBundleDescriptorClass = loadClass("com.sun.enterprise.deployment.EjbBundleDescriptor")) :
	    ejbBundleDescriptorClass;
    }
	

    /**
     * Retrieve the descriptor in which this component is currently
     * inspecting.
     */
    public Descriptor getDescriptor() {
	return descriptor;
    }
	
    /**
     * Set the new descriptor to inspect
     */
    public void setDescriptor(Descriptor desc) {
	// Any other descriptor type, or null, is ignored, which keeps the previous bundle and skips
	// the refresh.
	if (desc instanceof EjbBundleDescriptor) {
	    descriptor = (EjbBundleDescriptor) desc;

	    // The pane name must match the one registered in addInspectors.
	    if (DescriptorTools.isCmpBeanPresent(descriptor)) {
        	setInspectorPaneEnabled(
        	    getInspectorPane(UIConfig.UI_PACKAGE + 
        		"sunone.SunONEEjbJarInspector"), true);
    	    } else {
        	setInspectorPaneEnabled(
        	    getInspectorPane(UIConfig.UI_PACKAGE + 
        		"sunone.SunONEEjbJarInspector"), false);
    	    }
	    
	    // propagate
	    super.refreshCurrentInspector();
	}
    }
    
    protected void addInspectors() {
	String UI = UIConfig.UI_PACKAGE;
	addInspectorPane(UI + "ejb.EjbJarGeneralInspector");
	addInspectorPane(UI + "sunone.SunONEEjbJarInspector");
	addInspectorPane(UI + "shared.JndiNameInspector");
	addInspectorPane(UI + "shared.MsgDestInspector");
	addInspectorPane(UI + "ejb.EjbRelationshipsInspector");
	addInspectorPane(UI + "shared.RolesInspector");
	addInspectorPane(UI + "shared.sunone.RoleMapInspector");
        addInspectorPane(UI + "websrv.WSInspector");
    }

    /**
     * Re-applies the current bundle so the Sun ONE pane state is recomputed; before any bundle is
     * set, descriptor is null and nothing happens.
     */
    public void notification(NotificationEvent e) {
	setDescriptor(descriptor);
    }

    // Hack to fixup class literals
    static Class ejbJarInspectorClass;
    static Class ejbBundleDescriptorClass;
    /**
     * Turns the checked ClassNotFoundException into an Error, which a static field initializer is
     * allowed to throw.
     */
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
