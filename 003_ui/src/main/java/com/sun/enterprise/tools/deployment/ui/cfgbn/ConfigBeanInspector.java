/*
 * Holds one bean component inside a titled box that fills the pane, and setCustomizer swaps that
 * component. When the component implements Customizer, the tab name, refresh and selection updates
 * all come from it. Otherwise the stored tab name or the localized default is used.
 */
package com.sun.enterprise.tools.deployment.ui.cfgbn;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class ConfigBeanInspector extends InspectorPane 
{
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(ConfigBeanInspector.class);

    public static final String CONFIG_BEAN = localStrings.getLocalString("ui.configbeaninspector.config_bean","[Config Bean]");  

    // in the config bean case, the tab name isn't taken from this member
    // when a customizer exists; the customizer supplies it instead.
    private String tabName = null;
    
    /**
     * The mode argument is ignored, so every call builds a new, empty pane.
     */
    public static InspectorPane newInspectorPane(String mode) {
      return new ConfigBeanInspector();
    }
	
    public String getHelpID(){
	return "Config";
    }

    public void setTabName(String tabName){
	this.tabName = tabName;
    }
	
    public String getTabName(){

	// A Customizer's own tab name takes precedence over any value passed to setTabName.
	if (configBean instanceof Customizer)
	{
	    return ((Customizer)configBean).getTabName();
	}
	
	return tabName != null? tabName : CONFIG_BEAN;
    }
 
    public Class getDescriptorClass()
    {					      
	// The class is looked up once and cached in the static field; a missing class surfaces as
	// NoClassDefFoundError.
	return descriptorClass != null? descriptorClass 
			: (descriptorClass = classForName("com.sun.enterprise.deployment.Descriptor"));
    }

    public Descriptor getDescriptor()
    {
	return descriptor;
    }

    public void setDescriptor(Descriptor d)
    {
	if (descriptor != d)
	{
	    descriptor = d;
	}
    }
  
    //------------------------------------------
    private ConfigBeanInspector(){
        // Private, so instances come only from newInspectorPane.
        initializeLayout();
    }

    private void initializeLayout(){
      GridBagConstraints c = new GridBagConstraints();

      setLayout(new GridBagLayout());
    
         // the border box for the bean box
        beanBox = new UITitledBox(null, false);

        // One grid cell, with the box stretching in both directions inside 5-pixel margins.
        c.weightx = 0.5; 
        c.weighty = 0.5; 
        c.gridx = 0; 
        c.gridy = 0; 
        c.gridwidth   = 1; 
        c.gridheight  = 1; 
        c.insets = new Insets(5, 5, 5, 5); //top, left, bottom, right
        c.fill=GridBagConstraints.BOTH;
        add(beanBox, c);
    }

    public void refresh(){

	if (configBean instanceof Customizer)
	{
	    ((Customizer)configBean).refresh();
	}
    }

    public void setCustomizer(Component c)
    {
	// The previous component is removed first, so the box holds only the latest bean.
	if (configBean != null)
	{
	    beanBox.remove(configBean);
	}
	configBean = c;
	beanBox.addWithGBConstraints(configBean);

	// re-apply the current tab name for the new bean
	setTabName(tabName);
    }

    public void selected()
    {
	// Plain components get no view update on selection.
	if ((configBean != null) && (configBean instanceof Customizer))
	{
	    ((Customizer)configBean).updateView();
	}
    }

    private Descriptor descriptor = null;
    /**
     * Stays null until setCustomizer runs, so getTabName and refresh fall through to their
     * defaults.
     */
    private Component configBean = null;
    private UITitledBox beanBox = null;
    
    static Class descriptorClass;
    static Class classForName(String className) {
       try {
	  return Class.forName(className);
       } catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
       }
    } 
}
