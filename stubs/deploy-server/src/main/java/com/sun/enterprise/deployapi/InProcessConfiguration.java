// Stand-in for the application server's deployment configuration (JSR-88): the server-specific
// settings of one module, held in config beans and saved to or restored from a plan file
// (a properties XML document of "<descriptor file>#<property>" keys).
package com.sun.enterprise.deployapi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

public class InProcessConfiguration implements DeploymentConfiguration {

    private final DeployableObject deployable;
    private final Map roots = new LinkedHashMap();
    private final Properties values = new Properties();

    public InProcessConfiguration(DeployableObject deployable) {
        this.deployable = deployable;
    }

    public DeployableObject getDeployableObject() {
        return deployable;
    }

    static String key(DDBeanRoot root) {
        String f = root.getFilename();
        return (f == null) ? String.valueOf(root.getType()) : f;
    }

    /** Settings stored for a bean, read back when the bean is created or restored. */
    Properties getValues() {
        return values;
    }

    public DConfigBeanRoot getDConfigBeanRoot(DDBeanRoot root) throws ConfigurationException {
        if (root == null) {
            throw new ConfigurationException("No descriptor");
        }
        String k = key(root);
        ModuleConfigBean b = (ModuleConfigBean) roots.get(k);
        if (b == null) {
            b = new ModuleConfigBean(this, root);
            roots.put(k, b);
        }
        return b;
    }

    public void removeDConfigBean(DConfigBeanRoot bean) throws BeanNotFoundException {
        if (!roots.values().remove(bean)) {
            throw new BeanNotFoundException("Not a bean of this configuration");
        }
    }

    public DConfigBeanRoot restoreDConfigBean(InputStream in, DDBeanRoot root) throws ConfigurationException {
        // Loads the whole stored settings set and applies it to every existing bean, not only the
        // one for the given descriptor, unlike the JSR-88 method, which restores just that
        // descriptor's beans.
        restore(in);
        return getDConfigBeanRoot(root);
    }

    public void saveDConfigBean(OutputStream out, DConfigBeanRoot bean) throws ConfigurationException {
        // The bean argument is ignored: every bean's settings are written, whereas the JSR-88
        // method saves only the settings of the root bean passed in.
        save(out);
    }

    /** Reads stored settings and applies them to the beans that exist. */
    public void restore(InputStream in) throws ConfigurationException {
        try {
            Properties p = new Properties();
            p.loadFromXML(in);
            values.putAll(p);
        }
        catch (IOException e) {
            throw new ConfigurationException(e.getMessage());
        }
        for (Iterator i = roots.values().iterator(); i.hasNext();) {
            ((ModuleConfigBean) i.next()).applyValues();
        }
    }

    public void save(OutputStream out) throws ConfigurationException {
        for (Iterator i = roots.values().iterator(); i.hasNext();) {
            ((ModuleConfigBean) i.next()).storeValues();
        }
        try {
            values.storeToXML(out, "Deployment settings");
        }
        catch (IOException e) {
            throw new ConfigurationException(e.getMessage());
        }
    }
}
