/*
 * Shows a module's deployment settings as a tree node. Its name and config beans come from the
 * DeploymentSettingsConfig stored on the module's descriptor, which is looked up again on each
 * call. Each config bean becomes an editing Component, built from its JavaBeans customizer or,
 * failing that, a property table. setDescriptor has to run, directly or through the one-argument
 * constructor, before the config can be found.
 */
package com.sun.enterprise.tools.deployment.ui.cfgbn;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.dtv.IconDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.UIIcons;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.enterprise.deploy.spi.DConfigBean;

public class DeploymentSettingsDescriptor extends IconDescriptor {
    
    protected static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl(DeploymentSettingsDescriptor.class);

    private static final String DEPLOYMENT_SETTINGS = localStrings.getLocalString
         ("ui.deploymentsettingsdescriptor.deployment_settings", "<Deployment Settings>");

    public static final String GENERAL = localStrings.getLocalString
         ("ui.deploymentsettingsdescriptor.general", "<General>");

    public static final String CONFIG_BEAN = localStrings.getLocalString
         ("ui.deploymentsettingsdescriptor.config_bean", "<Config Bean>");
    
    private Descriptor module = null;

    public DeploymentSettingsDescriptor() {
        // The placeholder name lasts only until setDescriptor renames the node.
        super("<name>", UIIcons.getIconFor(UIIcons.DEPLOYMENT_SETTINGS_ICON));
    }
    
    public DeploymentSettingsDescriptor(Descriptor module) {
        this();
        setDescriptor(module);
    }

    public void setDescriptor(Descriptor d) {
        module = d;
        DeploymentSettingsConfig dsc = DeploymentSettingsConfig.getConfig(module);
        // The name is the platform's name when a config exists, which is an empty string if the
        // config has no platform; otherwise it is the localized placeholder.
        setName((dsc != null) ? dsc.getPlatformName() : DEPLOYMENT_SETTINGS);
    }

    public Descriptor getDescriptor() {
        return module;
    }

    public List getConfigBeans() {
            DeploymentSettingsConfig dsc = DeploymentSettingsConfig.getConfig(module);
            // The config returns null when the module is not part of its descriptor or the beans
            // could not be built; that null is passed on to the caller here.
            return (dsc != null)
                ? dsc.getConfigBeans(module)
                : null;
    }

    public List getConfigBeanCustomizers() {
        // The result is never null: it is empty when there are no beans, and beans that give no
        // Component are skipped.
        Vector customizerList = new Vector();
        List cfgBeanList = getConfigBeans();
        if (cfgBeanList != null) {
            Iterator i = cfgBeanList.iterator();
            while(i.hasNext()) {
                Object cb = i.next();
                DConfigBean dcb = (DConfigBean) cb;
                Component comp = getCustomizer(dcb);
                if (comp != null)
                    customizerList.add(comp);
            }

            return customizerList;
        }
        return customizerList;
    }

    public Component getCustomizer(DConfigBean cfgBean) {
        BeanInfo bi = null;
        try {
            // If introspection fails, bi stays null, so both the customizer path and the table
            // path are skipped and null is returned.
            bi = Introspector.getBeanInfo(cfgBean.getClass());
        } catch (IntrospectionException ie) {
            // ignore - bi is null
            Print.dprintln("No BeanInfo: "+DT.className(cfgBean));
        }
        BeanDescriptor bd = (bi != null) ? bi.getBeanDescriptor() : null;
        Class custClss = (bd != null) ? bd.getCustomizerClass() : null;
        if (custClss != null) {
            Print.dprintln("Customizer Class: "+DT.className(custClss));
            try {
                Customizer custInst = (Customizer) custClss.newInstance();
                // A customizer that is not a Component is dropped, and control falls through to
                // the property table.
                if (custInst instanceof Component) {
                    Print.dprintln("Created 'Component' Customizer: "+DT.className(custInst));
                    // The customizer is bound to this bean before it is returned.
                    custInst.setObject(cfgBean);
                    return (Component) custInst;
                } else {
                    Print.dprintln("Customizer is not a 'Component': "+DT.className(custInst));
                }
            } catch (Throwable t) {
                Print.dprintStackTrace("Unable to create Customizer", t);
            }
        } else {
            Print.dprintln("No Customizer: "+DT.className(cfgBean));
        }
        // No customizer - invoke a PropertyDescriptor Table
        PropertyDescriptor[] props = (bi != null) ? bi.getPropertyDescriptors() : null;
        if (props != null) {
            // This path is also reached when creating the customizer threw, provided BeanInfo
            // supplies property descriptors.
            return new BeanPropTable(null, false, cfgBean);
        }
        return null;
    }

    public String getName() {
        DeploymentSettingsConfig dsc = DeploymentSettingsConfig.getConfig(module);
        // Reading the config on every call means a config added or removed later through setConfig
        // changes the displayed name.
        return (dsc != null) ? dsc.getPlatformName() : super.getName();
    }
    
}
