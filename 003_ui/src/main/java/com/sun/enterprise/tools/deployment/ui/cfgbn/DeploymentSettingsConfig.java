package com.sun.enterprise.tools.deployment.ui.cfgbn;

import com.sun.enterprise.deployapi.model.StandardDDBeanRoot;
import com.sun.enterprise.deployapi.model.SunDeployableObject;
import com.sun.enterprise.deployapi.model.SunJ2eeApplicationObject;
import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.util.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.exceptions.DDBeanCreateException;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

/**
 * Holds the DeploymentConfiguration and config beans of a module
 * for a given deployment platform.
 */
public class DeploymentSettingsConfig {

    private RootDeploymentDescriptor descriptor = null; // module or app
    private DeploymentPlatform platform = null;         // platform we are configuring
    private File dsfile = null;                         // file to persist and restore deploymentconfig to

    /**
     * Construction eagerly builds the DeploymentConfiguration, its config beans and any restored
     * state. With a null platform, this step does nothing.
     */
    public DeploymentSettingsConfig(RootDeploymentDescriptor descriptor, DeploymentPlatform platform, File dsfile) {
        this.descriptor = descriptor;
        this.platform = platform;
        this.dsfile = dsfile;
        getDeploymentConfiguration();               // initialize DeploymentConfig
    }

    /**
     * Get the descriptor that we are configuring
     *
     * @return RootDeploymentDescriptor currently selected
     */
    public RootDeploymentDescriptor getDescriptor() {
        return this.descriptor;
    }

    /**
     * Get the name of the descriptor that we are configuring
     *
     * @return String name of descriptor currently selected
     */
    public String getDescriptorName() {
        return this.descriptor.getDisplayName();
    }

    private DeployableObject deployableObject = null;

    /**
     * Retrieve the DeployableObject
     *
     * @return DeployableObject
     */
    public DeployableObject getDeployableObject() {
        // Verify the object hasn't been previously set to incorrect archive
        if ( (deployableObject instanceof SunDeployableObject) &&
             (!(((SunDeployableObject)deployableObject).getArchive() instanceof ModuleArchive)) )
        {
            Print.dprintln("Resetting SunDeployedObject...");
            deployableObject = null; // will be created below
        }
        // Once created, the object is cached and reused. It is rebuilt only on the first call or
        // after the reset above.
        if (deployableObject == null) { // only create if not set
            RootDeploymentDescriptor rd = getDescriptor();
            deployableObject = _createDeployableObject(rd);
        } else {
            Print.dprintln("Cannot set archive for DeployableObject: "+DT.className(deployableObject));
        }
        return deployableObject;
    }

    protected DeployableObject _createDeployableObject(RootDeploymentDescriptor rd) {
        DeployableObject depObj = null;

        ClassLoader classLoader = ModuleArchive.getClassLoader(rd);
        if (classLoader != null) {
            rd.setClassLoader(classLoader);
        } else {
            // A missing class loader is only logged. The deployable object is still created,
            // without one.
            Print.printStackTrace("No ClassLoader returned by ModuleArchive!");
        }

        // Application descriptors get a SunJ2eeApplicationObject and every other root descriptor
        // gets a SunDeployableObject. The cast below treats both as SunDeployableObject.
        depObj = (rd instanceof Application)
            ? new SunJ2eeApplicationObject( (Application) rd)
            : new SunDeployableObject(rd);
        ModuleArchive archive = ModuleArchive.getModuleArchive(rd);
        if(archive != null) {
            try {
                ((SunDeployableObject)depObj).setArchive(archive);
            } catch (Throwable t) {
                // Any failure while attaching the archive is only logged. The object is returned
                // without it.
                Print.printStackTrace("Setting Archive", t);
            }
        } else {
            Print.printStackTrace("Can't find ModuleArchive for "+rd.getDisplayName());
        }

        return depObj;
    }

    /**
     * Get the platform based on the module configuring
     *
     * @return DeploymentPlatform object
     */
    public DeploymentPlatform getPlatform() {
        return this.platform;
    }

    /**
     * Get the name of the platform used to configure
     *
     * @return String identifies platform used for configuration
     */
    public String getPlatformName() {
        return (this.platform != null) ? platform.getName() : "";
    }

    protected DeploymentConfiguration deploymentConfig = null; // instance of config

    /**
     * Retrieve the instance of DeploymentConfiguration for the selected
     * module and platform - creates if necessary
     */
    public DeploymentConfiguration getDeploymentConfiguration() {
        // create DeploymentConfiguration based on the DeployableObject
        if ((deploymentConfig == null) && (platform != null)) {
            try {
                DeploymentManager dm = platform.getDeploymentManager();
                if (dm != null) {
                    DeployableObject deployable = getDeployableObject();
                    // The field must be set before getConfigBeans runs, because _initConfigBeans
                    // calls back into this method. A null field there would start creation again.
                    // After this assignment the field stays set, even if a later step throws.
                    deploymentConfig = dm.createConfiguration(deployable);

                    // This will create the [EJB|Web|SunIas|...] config beans
                    Descriptor d = getDescriptor();
                    // Bean trees for the root and for every archivable sub-descriptor are built
                    // first. The persisted state is restored only after that.
                    getConfigBeans(d);
                    if (d instanceof Application) {
                        Iterator i = ((Application)d).getArchivableDescriptors().iterator();
                        while(i.hasNext()) {
                            getConfigBeans((Descriptor)i.next());
                        }
                    }

                    // Restore is skipped when there is no file or the path is not a regular file.
                    // Restore failures are only logged.
                    if ((dsfile != null) && dsfile.isFile()) {
                        // restore persisted config if exists
                        Print.dprintln("Restoring config: "+dsfile);
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(dsfile);
                            deploymentConfig.restore(fis);
                        } catch (IOException ioe) {
                            Print.dprintStackTrace("Unable to restore config beans: "+dsfile, ioe);
                        } catch (Throwable t) {
                            Print.dprintStackTrace("Unexpected exception", t);
                        } finally {
                            if (fis != null) fis.close();
                        }
                    }
                }
            } catch (Throwable t) {
                Print.dprintStackTrace("Unable to get DeploymentConfiguration", t);
            }
        }
        return deploymentConfig;
    }

    protected DConfigBean _loadWebServiceXML(Descriptor desc, DConfigBeanRoot moduleConfigBeanRoot, StandardDDBeanRoot ddBeanRoot)
        throws IOException, ConfigurationException, DDBeanCreateException
    {
        DConfigBean wsCfgBean = null;
        // For a WAR this reads WEB-INF/webservices.xml. For every other module type it reads
        // META-INF/webservices.xml.
        String infDir = ddBeanRoot.getType().equals(ModuleType.WAR) ? "WEB-INF" : "META-INF";
        String xmlName = "webservices.xml";
        String xmlLoc = infDir+"/"+xmlName;
        StandardDDBeanRoot wsDDBeanRoot = (StandardDDBeanRoot) ddBeanRoot.getDDBeanRoot(xmlLoc);
        // A module without webservices.xml yields null, not an error.
        if (wsDDBeanRoot != null) { // might not exist
            wsCfgBean = moduleConfigBeanRoot.getDConfigBean(wsDDBeanRoot);
            if (wsCfgBean != null) {
                Print.dprintln("StandardDDBeanRoot found for "+xmlLoc);
                wsDDBeanRoot.initializeConfigBeans(wsCfgBean);
            } else {
                Print.dprintln("StandardDDBeanRoot null for "+xmlLoc);
            }
        } else {
            Print.dprintln("No StandardDDBeanRoot for "+xmlLoc);
        }
        return wsCfgBean;
    }

    /**
     * Retrieve the list of ConfigBeans for the selected module
     */
    public List getConfigBeans() {
        return getConfigBeans(getDescriptor());
    }

    // use getConfigBeans(*) method - populated when first try to access config beans
    private HashMap configBeanMap = new HashMap();
    private static final String DS_CONFIG = "ui.deploymentSettingsConfig";

    /**
     * Retrieve the list of ConfigBeans for the selected subModule
     */
    public List getConfigBeans(Descriptor subMod) {
        RootDeploymentDescriptor modDesc = getDescriptor();
        // A null sub-descriptor means the root module descriptor.
        RootDeploymentDescriptor desc = (subMod != null)
            ? DescriptorTools.getRootDeploymentDescriptor(subMod)
            : modDesc;
        // Only the root itself, or a descriptor whose module descriptor is the root, is accepted.
        // Anything else is logged and gets null.
        if ( (desc == null) ||
             (!((desc == modDesc) || (DescriptorTools.getModuleDescriptor(desc) == modDesc))) )
        {
            // not part of current module!
            String name = (subMod != null) ? subMod.getName() : "null";
            Print.printStackTrace("Invalid Descriptor specified: "+name);
            return null;
        }
        List cfgBeans = null;
        // Results are cached per root descriptor. A null result from a failed initialization is
        // cached too, so it is not retried.
        if (configBeanMap.containsKey(desc)) {
            cfgBeans = (List) configBeanMap.get(desc);
        } else {
            cfgBeans = _initConfigBeans(desc);
            configBeanMap.put(desc, cfgBeans);
        }
        return cfgBeans;
    }

    private List _initConfigBeans(RootDeploymentDescriptor desc) {
        RootDeploymentDescriptor modDesc = getDescriptor();
        String descName = DescriptorTools.getDisplayName(desc);
        Print.dprintln("Getting ConfigBeans for: "+descName);
        DeploymentConfiguration dc = null;
        dc = getDeploymentConfiguration();

        // The root reuses the cached deployable object. A sub-descriptor gets a new one, but only
        // once, because its result is cached.
        DeployableObject depObj = (desc == modDesc)
            ? getDeployableObject() // configure root Descriptor
            : _createDeployableObject(desc); // configure sub-Descriptor

        try {
            StandardDDBeanRoot ddBeanRoot = (StandardDDBeanRoot) depObj.getDDBeanRoot();
            Vector cfgBeans = new Vector();
            // A null configuration makes this call throw. The catch below then turns that into a
            // null result.
            DConfigBeanRoot moduleConfigBeanRoot = dc.getDConfigBeanRoot(ddBeanRoot);
            DConfigBean wsCfgBeanRoot = null;
            try {
                wsCfgBeanRoot = _loadWebServiceXML(desc, moduleConfigBeanRoot, ddBeanRoot);
            } catch (Throwable t) {
                // A web-services failure is only logged. The module beans are still returned.
                Print.printStackTrace("Error loading WebService ConfigBeans for "+descName, t);
            }
            ddBeanRoot.initializeConfigBeans(moduleConfigBeanRoot);
            cfgBeans.add(moduleConfigBeanRoot); // add after initializeConfigBeans(*)
            if (wsCfgBeanRoot != null) cfgBeans.add(wsCfgBeanRoot); // add after processing
            // add the remaining config beans known to the DDBeanRoot
            Iterator i = ddBeanRoot.getConfigBeans();
            while(i.hasNext()) {
                DConfigBean cb = (DConfigBean) i.next();
                if (!cfgBeans.contains(cb)) cfgBeans.add(cb); // exclude duplicates
            }
            return cfgBeans;
        } catch (Throwable t) {
            // unable to obtain ConfigBeans
            Print.printStackTrace("Unable to obtain ConfigBeans", t);
            return null;
        }
    }

    /**
     * Retrieve the File the DeploymentConfiguration is persisted to
     */
    public File getFile() {
        return dsfile;
    }

    /**
     * Returns false when there is no file or no configuration, or when the save fails. Errors
     * during save are logged.
     */
    public boolean saveConfig() {
        File f = getFile();
        Print.dprintln("Getting DeploymentConfiguration...");
        DeploymentConfiguration dc = getDeploymentConfiguration();

        if ( (f == null) || (dc == null) ) {
            Print.dprintStackTrace("Insufficiant information to save DeploymentConfiguration");
            return false;
        }
        Print.dprintln("Saving DeploymentConfiguration: "+f);
        FileOutputStream out = null;
        try {
            // Any existing file is overwritten.
            out = new FileOutputStream(f);
            dc.save(out);
        } catch (Throwable t) {
            // unable to save - provide note in log
            Print.dprintStackTrace("Unable to save DeploymentConfiguration", t);
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is ignored.
                    out.close();
                } catch(IOException ioe) {}
            }
        }
        return true;
    }

    private static Descriptor getModuleDescriptor(Descriptor d) {
        return DescriptorTools.getModuleDescriptor(d);
    }

    /**
     * Always returns false.
     */
    public static boolean hasConfig(Descriptor d) {
        return false;
    }

    /**
     * The config is stored on the module descriptor. Every sub-module of one module therefore
     * resolves to the same instance. A missing module, or a value of another type, gives null.
     */
    public static DeploymentSettingsConfig getConfig(Descriptor d) {
        // Retrieve module descriptor for application/sub-module
        Descriptor module = getModuleDescriptor(d);
        // Retrieve DeploymentSettingConfig from module
        Object obj = (module != null)
            ? module.getExtraAttributes().get(DS_CONFIG)
            : null;
        return (obj instanceof DeploymentSettingsConfig)
            ? (DeploymentSettingsConfig)obj
            : null;
    }

    public static void setConfig(Descriptor d, DeploymentSettingsConfig dsc) {
        // Retrieve module descriptor for application/sub-module
        Descriptor module = getModuleDescriptor(d);
        // Store DeploymentSettingConfig in module
        if (module != null) {
            // A null config removes the entry. A refresh notification is sent in both cases, but
            // never when no module descriptor is found.
            if (dsc != null) {
                module.getExtraAttributes().put(DS_CONFIG, dsc);
            } else {
                module.getExtraAttributes().remove(DS_CONFIG);
            }
            DescriptorTools.sendRefreshNotification(module);
        }
    }

}
