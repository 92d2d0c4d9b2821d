package com.sun.enterprise.tools.deployment.ui.cfgbn;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.UIUtils;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

/**
 * Inspector for a DeploymentSettingsDescriptor that shows one tab per config bean customizer, or
 * shows a lone customizer directly in place of the tabs.
 */
public class ConfigTabbedPane extends InspectorTabbedPane
    implements NotificationListener {
    /**
     * loadClass turns ClassNotFoundException into an unchecked error, so the lazy lookup can run
     * inside this static initializer.
     */
    private static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl(ConfigTabbedPane.configTabbedPaneClass == null ?
				   (configTabbedPaneClass = loadClass("com.sun.enterprise.tools.deployment.ui.cfgbn.ConfigTabbedPane")) : ConfigTabbedPane.configTabbedPaneClass);

    private DeploymentSettingsDescriptor descriptor = null;
    private Component customCustomizer = null;

    public static DescriptorInspector newInspector(String className) {
	// Ignore className - not needed
	return new ConfigTabbedPane();
    }

    public ConfigTabbedPane () {
	super();
    }

    public String getHelpGroup () {
	return "DS";
    }
    
    public Class getDescriptorClass() {
	return deploymentSettingsDescriptorClass == null ? (deploymentSettingsDescriptorClass = loadClass("com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsDescriptor")) : deploymentSettingsDescriptorClass;
    }

    /**
     * Retrieve the current Descriptor bound to this Inspector
     *
     * @return Descriptor currently inspected, or null if none are
     *         succesfully inspected.
     */
    public Descriptor getDescriptor() {
	return descriptor;
    }

    /**
     * Define the Descriptor
     *
     * @param d Descriptor bound to this Inspector
     */
    public void setDescriptor(Descriptor d) {
	// Passing the descriptor already bound skips the rebuild; only the refresh at the end runs.
	// Two nulls in a row also skip the log below.
	if(d != descriptor) {
	    // A null descriptor fails this test, so it is logged and clears every tab.
	    if(d instanceof DeploymentSettingsDescriptor) {
		descriptor = (DeploymentSettingsDescriptor)d;
		List inspList = descriptor.getConfigBeanCustomizers();
		invalidate();
		if(inspList != null) { // prepare the specified list of inspectors
		    int size = inspList.size();
		    // With zero customizers this enables no tabs and leaves an empty tab pane showing;
		    // with three it enables tabs 0 to 2.
		    if(size != 1) { // => zero or several customizers, one tab each
			setCustomizer(null); // enable inspectors
			allocateConfigBeanInspectors(size);
			for(int i = 0; i < size; i++) {
			    ConfigBeanInspector cbi = 
				(ConfigBeanInspector)getInspectorAt(i);
			    cbi.setCustomizer((Component)inspList.get(i));
			    setTitleAt(i, cbi.getTabName());
			}
		    } else {
			// => only the single customizer - 
			// remove all tabs and make this component the view
			setCustomizer((Component)inspList.get(0));
		    }
		    validate();
		} else { // basically, deactivate all inspectors
		    setCustomizer(null);
		}
	    } else {
		Print.dprintStackTrace("Unsupported Descriptor: "+UIUtils.debugClassName(d));
		descriptor = null;
		setCustomizer(null);
	    }
	}
        // Runs on every call, including when the descriptor is unchanged.
        super.refreshCurrentInspector();
    }

    public void setCustomizer(java.awt.Component cst) {
	// The previous custom component is removed first so two views never stack in the layout.
	if(customCustomizer != null)
	    remove(customCustomizer);
	// Every tab is disabled here; callers that want tabs must allocate them again afterwards.
	allocateConfigBeanInspectors(0);
	if(cst == null) {
	    super.getTabbedPane().setVisible(true);
	} else {
	    super.getTabbedPane().setVisible(false);
	    super.addWithGBConstraints(cst);
	    customCustomizer = cst;
	}
    }

    protected void addInspectors() {
	// Nothing, since we really won't know until we get the Descriptor
	allocateConfigBeanInspectors(0);
    }

    // Make sure we always return an inspector
    protected InspectorPane getInspectorAt (int ndx) {
	// Grows the pane list on demand. With one pane and an index of 3, panes 1, 2 and 3 are added
	// before the lookup.
	while(ndx >= getInspectorCount()) {
	    addInspectorPane(UIConfig.UI_PACKAGE+"cfgbn.ConfigBeanInspector");
	}
	return super.getInspectorAt(ndx);
    }

    // Activate or deactivate the required number of inspectors (in case we haven't got the Customizer, yet).
    protected List allocateConfigBeanInspectors(int count) {
	Vector inspList = new Vector();
	for(int i = 0; i < count; i++) {
	    InspectorPane insp = getInspectorAt(i);
	    setInspectorPaneEnabled(insp, true);
	    inspList.add(insp);
	}
	for(int i = count; i < getInspectorCount(); i++) {
	    InspectorPane insp = getInspectorAt(i);
	    setInspectorPaneEnabled(insp, false);
	}
	return inspList;
    }

    public void notification(NotificationEvent ne) {
	// Just refresh all customizers
	setDescriptor(descriptor);
    }

    static Class deploymentSettingsDescriptorClass;
    static Class configTabbedPaneClass;

    static Class loadClass(String str) {
	Class cl = null;
	try {
	    cl = Class.forName(str);
	} catch(ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
	return cl;
    }
}
