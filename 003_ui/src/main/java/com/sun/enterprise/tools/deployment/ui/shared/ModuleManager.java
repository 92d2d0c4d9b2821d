/*
 * Declares the operations the tool needs on its open applications and stand-alone modules. These
 * cover tracking one active module and creating, opening, saving, copying and closing modules.
 * They also add EJB, web, application-client and resource-adapter archives to an application, keep
 * a dirty flag per descriptor, list open modules by kind and register NotificationListeners.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.util.NotificationListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * The open applications and stand-alone modules of the tool.
 */
public interface ModuleManager {

    Descriptor getActiveModule();
    Descriptor setActiveModule(Descriptor d);

    Application createNewApplication();
    Descriptor createNewModule(String wizardClassName) throws Exception;
    Descriptor editExistingModule(String wizardClassName) throws Exception;
    Descriptor openExistingModule();
    Descriptor openModule(File file) throws Exception;
    void closeActiveModule();
    void closeModule(Descriptor d);

    Descriptor saveActiveModule();
    Descriptor saveSelectedModuleAs();
    void saveAllModules();
    boolean saveDirtyModules(boolean interactive);
    Descriptor saveModule(Descriptor d) throws IOException;
    Descriptor saveModuleAs(Descriptor d, File newFile) throws IOException;
    void copyModuleAs(Descriptor d, File newFile) throws IOException;

    Descriptor addModule(Descriptor d);
    void removeModule(Descriptor d);
    /**
     * Each of these takes the archive file to add to the given application, returns a Descriptor
     * and may throw any Exception.
     */
    Descriptor addEjbToApp(Application app, File jarFile) throws Exception;
    Descriptor addWarToApp(Application app, File jarFile) throws Exception;
    Descriptor addAppClientToApp(Application app, File jarFile) throws Exception;
    Descriptor addRarToApp(Application app, File jarFile) throws Exception;

    /**
     * A per-descriptor flag for unsaved changes: setDirty raises it, clearDirty lowers it and
     * isDirty reads it.
     */
    boolean isDirty(Descriptor d);
    void setDirty(Descriptor d);
    void clearDirty(Descriptor d);

    Vector getApplications();
    Vector getStandAlones();
    List getModules(ModuleType type);

    void tagOpenModules(boolean save);
    void addNotificationListener(NotificationListener nl);
    void removeNotificationListener(NotificationListener nl);
}
