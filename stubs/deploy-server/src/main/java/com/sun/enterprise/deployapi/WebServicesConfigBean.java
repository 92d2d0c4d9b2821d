// Stand-in for the application server's settings bean of a module's web services descriptor:
// where the in-process server publishes the WSDL files.
package com.sun.enterprise.deployapi;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.XpathEvent;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

public class WebServicesConfigBean implements DConfigBean {

    private final DDBeanRoot ddBean;
    private final String key;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private String wsdlPublishLocation = "";

    WebServicesConfigBean(DDBeanRoot ddBean, String key) {
        this.ddBean = ddBean;
        this.key = key;
    }

    void applyValues(Properties p) {
        wsdlPublishLocation = p.getProperty(key + "#wsdlPublishLocation", wsdlPublishLocation);
    }

    void storeValues(Properties p) {
        p.setProperty(key + "#wsdlPublishLocation", wsdlPublishLocation);
    }

    public String getWsdlPublishLocation() {
        return wsdlPublishLocation;
    }

    public void setWsdlPublishLocation(String v) {
        String old = wsdlPublishLocation;
        wsdlPublishLocation = (v == null) ? "" : v;
        support.firePropertyChange("wsdlPublishLocation", old, wsdlPublishLocation);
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
        throw new BeanNotFoundException("No child beans");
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
        return key;
    }
}
