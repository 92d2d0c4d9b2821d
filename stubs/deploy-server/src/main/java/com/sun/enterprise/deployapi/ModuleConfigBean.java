// Stand-in for the application server's settings bean of a module (JSR-88 DConfigBeanRoot):
// the context root, class loader delegation and JNDI name prefix the in-process server uses.
package com.sun.enterprise.deployapi;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.XpathEvent;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

public class ModuleConfigBean implements DConfigBeanRoot {

    private final InProcessConfiguration config;
    private final DDBeanRoot ddBean;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private WebServicesConfigBean webServices = null;
    private String contextRoot = "";
    private boolean delegateClassLoading = true;
    private String jndiPrefix = "";

    ModuleConfigBean(InProcessConfiguration config, DDBeanRoot ddBean) {
        this.config = config;
        this.ddBean = ddBean;
        applyValues();
    }

    private String key(String property) {
        return InProcessConfiguration.key(ddBean) + "#" + property;
    }

    void applyValues() {
        contextRoot = config.getValues().getProperty(key("contextRoot"), contextRoot);
        delegateClassLoading = Boolean.valueOf(config.getValues().getProperty(
            key("delegateClassLoading"), String.valueOf(delegateClassLoading))).booleanValue();
        jndiPrefix = config.getValues().getProperty(key("jndiPrefix"), jndiPrefix);
        if (webServices != null) {
            webServices.applyValues(config.getValues());
        }
    }

    void storeValues() {
        config.getValues().setProperty(key("contextRoot"), contextRoot);
        config.getValues().setProperty(key("delegateClassLoading"), String.valueOf(delegateClassLoading));
        config.getValues().setProperty(key("jndiPrefix"), jndiPrefix);
        if (webServices != null) {
            webServices.storeValues(config.getValues());
        }
    }

    public String getModuleDescriptor() {
        return InProcessConfiguration.key(ddBean);
    }

    public String getContextRoot() {
        return contextRoot;
    }

    public void setContextRoot(String v) {
        String old = contextRoot;
        contextRoot = (v == null) ? "" : v;
        support.firePropertyChange("contextRoot", old, contextRoot);
    }

    public boolean isDelegateClassLoading() {
        return delegateClassLoading;
    }

    public void setDelegateClassLoading(boolean v) {
        boolean old = delegateClassLoading;
        delegateClassLoading = v;
        support.firePropertyChange("delegateClassLoading", old, v);
    }

    public String getJndiPrefix() {
        return jndiPrefix;
    }

    public void setJndiPrefix(String v) {
        String old = jndiPrefix;
        jndiPrefix = (v == null) ? "" : v;
        support.firePropertyChange("jndiPrefix", old, jndiPrefix);
    }

    /** The settings bean of the module's web services descriptor. */
    public DConfigBean getDConfigBean(DDBeanRoot root) {
        if (root == null || root.getFilename() == null || !root.getFilename().endsWith("webservices.xml")) {
            return null;
        }
        if (webServices == null) {
            webServices = new WebServicesConfigBean(root, InProcessConfiguration.key(root));
            webServices.applyValues(config.getValues());
        }
        return webServices;
    }

    public DDBean getDDBean() {
        return ddBean;
    }

    public String[] getXpaths() {
        return new String[0];
    }

    public DConfigBean getDConfigBean(DDBean bean) throws ConfigurationException {
        throw new ConfigurationException("No settings for " + bean.getXpath());
    }

    public void removeDConfigBean(DConfigBean bean) throws BeanNotFoundException {
        if (bean == null || bean != webServices) {
            throw new BeanNotFoundException("Not a child bean");
        }
        webServices = null;
    }

    public void notifyDDChange(XpathEvent event) {
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public String toString() {
        return getModuleDescriptor();
    }
}
