/*
 * Keeps the tool's set of open deployment modules, which are enterprise applications and
 * stand-alone bundles, and drives opening, closing, saving and verifying them through file
 * choosers and confirmation dialogs. Two inner managers hold the application and stand-alone lists
 * and hand callers cloned copies, so modules can be removed and reopened while a list is being
 * walked. Every added module gets this manager as its change listener. Those changes mark the
 * module dirty and are re-broadcast to this manager's own listeners, along with add, remove and
 * active-module events. Saving goes through one routine that writes the archive and can read it
 * back from disk, which replaces the in-memory module and makes the fresh copy active.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.UIUtils;
import com.sun.enterprise.tools.deployment.ui.app.NewAppDialog;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.FileTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIActionDispatcher;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIFileChooser;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.swing.JFileChooser;

/**
 * This class is responsible for managing all of the currently opened
 * modules.
 *
 */
public class ModuleManagerImpl
    implements ModuleManager, NotificationListener {

    /**
     * Resolves the keyed, localizable UI strings below; each lookup supplies the English text as
     * the fallback.
     */
    protected static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(ModuleManagerImpl.class);

    protected static final String SELECT_MODULE_TO_SAVE = localStrings.
        getLocalString("ui.modulemanagerimpl.select_module_to_save",
            "Please select module to save.");

    protected static final String INVALID_SELECTION = localStrings.
        getLocalString("ui.modulemanagerimpl.invalid_selection",
            "Invalid selection");
    protected static final String OPEN_MODULE = localStrings.
        getLocalString("ui.modulemanagerimpl.open_module",
            "Open Module");
    protected static final String UNRECOGNIZED_TYPE = localStrings.
        getLocalString("ui.modulemanagerimpl.unrecognized_type",
            "Unrecognized module type");

    /**
     * The message builders below fill a localized template by position: the first array element is
     * {0}, the second {1}.
     */
    protected static String FILE_IS_OWNED(Object file, Object moduleName){ 
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.file_is_owned",
            "Cannot overwrite file, owned by open module: {1}", 
            new Object[] {file, moduleName});
    }
    protected static String ALREADY_OPEN(Object moduleName){ 
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.already_open",
            "{0} is already open.\nContinue by reloading from disk?",
            new Object[] {moduleName}); 
    }
    protected static String COULD_NOT_OPEN(Object file, Object reason){
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.could_not_open", 
            "Error: Could not open file {0}\n{1}",
            new Object[] {file, reason}); 
    }
    protected static String SAVE_FAILED(Object reason) {
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.save_failed",
            "Save failed.\n {0}",
            new Object[] {reason});
    }
    protected static String IS_CORRUPT(Object file, Object reason) {
        return localStrings.getLocalString(
            "at.modulemanagerimpl.is_corrupt",
            "{0} is corrupt or cannot be read.\nUse the verifier to determine the cause.\n {1}",
            new Object[] {file, reason});
    }
    protected static String INVALID_EAR(Object file) {
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.invalid_ear",
            "Not a valid Application module: ",
            new Object[] {file});
    }
    protected static String INVALID_RAR(Object file) {
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.invalid_rar",
            "Not a valid Resource Adapter module: ",
            new Object[] {file});
    }
    protected static String INVALID_WAR(Object file) {
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.invalid_war",
            "Not a valid WAR module: ",
            new Object[] {file});
    }
    protected static String UNABLE_TO_SAVE(Object moduleName, Object reason) {
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.unable_to_save",
            "Unable to save module: {0}\n {1}",
            new Object[] {moduleName, reason});
    }
    protected static String WAS_SAVED(Object moduleName, Object file) {
        return localStrings.getLocalString(
            "ui.modulemanagerimpl.was_saved",
            "{0} was saved to\n {1}",
            new Object[] {moduleName, file});
    }
    
    /**
     * Parent for dialogs; while null, getOwnerWindow uses the currently active window of the
     * application frame.
     */
    private Window ownerWindow = null;
    /**
     * Filled on first use by getDescriptorChangedListener, so adding to and removing from a module
     * always use the same listener object.
     */
    private NotificationListener descriptorChangedListener = null;

    /**
     * Module announced through ActiveChanged events; setActiveModule compares it by identity.
     */
    private Descriptor activeModule = null;
    
    /**
     * Caches one dispatcher per wizard class name, so each wizard class is resolved once and
     * reused; new and edit actions have separate caches because they call different methods.
     */
    private Hashtable wizardNewActions = new Hashtable();
    private Hashtable wizardEditActions = new Hashtable();
    
    /**
     * When false, notify drops events instead of sending them.
     */
    private boolean isNotifyEnabled = true;
    /**
     * Listeners of this manager, kept free of duplicates by addNotificationListener; dispatch
     * works on a copy.
     */
    private Vector notifyListeners = new Vector();

    /**
     * Both managers are created on first use by their getters.
     */
    private ApplicationManager applicationManager = null;
    private StandAloneManager standAloneManager = null;

    public ModuleManagerImpl() {
    }
    

    private Window getOwnerWindow() {
        return (ownerWindow != null)
            ? ownerWindow
            : WinTools.getActiveWindow(DT.getApplicationFrame());
    }

    public Descriptor getActiveModule() {
        return activeModule;
    }

    /**
     * Fires only when the identity changes, so re-activating the current module is silent. A
     * non-null module is sent as the ModuleProperty value, while null sends an event with no
     * attribute. Returns its argument, which lets callers chain openModule into it.
     */
    public Descriptor setActiveModule(Descriptor d) {
        if ( d != activeModule ) {
            activeModule = d;
            if ( d != null ) {
                notify("ActiveChanged", "ModuleProperty", (Object)d);   
            } else {
                notify("ActiveChanged", null, null);   
            }
        }
        return d;
    }
    
    
    public Application createNewApplication() {
        return NewAppDialog.createNewApplication();
    }

    
    /**
     * Writes the new archive to disk before registering it; a failed first save is only logged,
     * and the application is still added and returned.
     */
    public Application createNewApplication(String appName, String jarFile) {
        // Create the new Application descriptor
        Application newApp = new Application(appName, new File(jarFile));
        ModuleArchive.newModuleArchive(newApp, jarFile, null);

        try {
            // false: no reopen here, because addModule registers the module just below.
            saveModule(newApp, false);
        } catch(IOException ioe) {
            Print.printStackTrace("Unable to create/save new application", ioe);
        }
        
        return (Application)addModule(newApp, true);
    }


    /**
     * Looks up a wizard by class name and calls its newModule(Frame) with the application frame;
     * whatever the wizard throws reaches the caller.
     */
    public Descriptor createNewModule(String wizardClassName)
        throws Exception {
        UIActionDispatcher dispatcher =
            (UIActionDispatcher)wizardNewActions.get(wizardClassName);
        if ( dispatcher == null ) {
            dispatcher = new UIActionDispatcher(wizardClassName,
			     "newModule",
			     new Class[]{Frame.class});
            wizardNewActions.put(wizardClassName, dispatcher);
        }
        return (Descriptor)dispatcher.invoke(new Object[]{DT.getApplicationFrame()});
    }
    
    
    /**
     * Same as createNewModule, but calls the wizard's editModule(Frame) through its own cache.
     */
    public Descriptor editExistingModule(String wizardClassName) 
        throws Exception {
        UIActionDispatcher dispatcher =
            (UIActionDispatcher)wizardEditActions.get(wizardClassName);
        if ( dispatcher == null ) {
	    dispatcher = new UIActionDispatcher(wizardClassName,
             				"editModule",
             				new Class[]{Frame.class});
	    wizardEditActions.put(wizardClassName, dispatcher);
	}
	return (Descriptor)dispatcher.invoke(new Object[]{DT.getApplicationFrame()});	
    }


    public Descriptor openExistingModule() {
        // Uses the @ModuleFiles chooser filter.
        return openExistingModule("@ModuleFiles");
    }
    
    public Descriptor openExistingModule(String filter) {
        UIFileChooser chooser = UIFileChooser.getFileChooser(null, filter);
        // Only an approved choice opens anything; cancelling or closing the chooser returns null.
        int rtn = chooser.showDialog(getOwnerWindow(), OPEN_MODULE);
        if ( rtn == JFileChooser.APPROVE_OPTION ) {
            File file = chooser.getSelectedFile();
            try {
                // If openModule returns null, for example because the user declined to reload an
                // already open module, this also clears the active module.
                return setActiveModule(openModule(file, true));                
            } catch (Exception ex) {
                // Failures such as a missing file or an unknown type are shown here and turned
                // into null rather than thrown.
                UIOptionPane.showErrorDialog(getOwnerWindow(), COULD_NOT_OPEN(file.toString(), ex.getMessage()));
                return null;
            }
        }
	return null;
    }
    

    public Descriptor openModule(File file)
        throws Exception {
        return openModule(file, true);
    }
    

    /**
     * Picks the module type from the file name and opens the file. On success it records the open
     * modules and the file's folder in the saved UI config.
     */
    public Descriptor openModule(File file, boolean confirmReload)
        throws Exception {
        // Directories and missing paths both fail here.
        if ( !file.isFile() ) {
            throw new FileNotFoundException(file.toString());
        } else {
	    // Try to get the archive type by file extension.
            ModuleType type = null;	    
            String fileName = file.getName();
	    // Uses the last dot, so "a.b.ear" gives ".ear", and a name without a dot gives "" and
	    // falls through to the unrecognized case. Matching ignores case, so "APP.WAR" counts as a
	    // WAR.
	    int dot = fileName.lastIndexOf(".");
	    String ext = (dot >= 0)
	        ? fileName.substring(dot)
		: "";
	    if (ext.equalsIgnoreCase(".ear")) {
	        type = ModuleType.EAR;
            } else if (ext.equalsIgnoreCase(".rar")) {
	        type = ModuleType.RAR;
            } else if (ext.equalsIgnoreCase(".war")) {
	        type = ModuleType.WAR;
            } else if (ext.equalsIgnoreCase(".jar") && FileUtil.isEJBJar(file)) {
	        type = ModuleType.EJB;
	    } else if (ext.equalsIgnoreCase(".jar") && FileUtil.isAppClientJar(file)) {
	        type = ModuleType.CAR;
	    } else {
                throw new Exception(UNRECOGNIZED_TYPE);
	    }
	    
	    Descriptor d = _openModule(file, type, confirmReload);
	    if ( d != null ) {
	        // false keeps the open list in memory only, since saveConfig just below writes the
	        // config anyway.
	        tagOpenModules(false);
                UIConfig.addStartingDirectory(file.getParentFile());
                UIConfig.saveConfig();
	    }
	    return d;
	}
    }

    
    /**
     * Returns the registered descriptor, or null when the user declines a reload or the archive
     * cannot be read; read failures are shown as dialogs, not thrown.
     */
    protected Descriptor _openModule(File jarFile, ModuleType type, boolean confirmReload) {
        // See if the module is already opened.
        Descriptor mod = getModuleWithJar(jarFile);
        // An open module with the same archive file is closed before reading, after a confirmation
        // when confirmReload is set. With confirmReload false it is removed without a prompt or a
        // dirty check, which is how _archivistSave reloads a module it has just written. Declining
        // returns null and leaves the open copy alone.
        if (mod != null) {
            // The module is already opened.
            // Ask the user if they want to re-load it from disk.
            if ( confirmReload &&
	         !UIOptionPane.showConfirmDialog(getOwnerWindow(), ALREADY_OPEN(mod.getDisplayName())) ) {
                return null;
            } else {
	        // The user wants to re-load from disk, so close the module.
                removeModule(mod);
	    }
        }
	
        try {
	    // A null result from the archive reader is treated like a read error, so both paths end in
	    // the corrupt-file dialog.
	    Descriptor d = ModuleArchive.openModuleArchive(jarFile, type);
	    if (d == null) {
  	        throw new Exception("Invalid file format");
	    } else {
	        return addModule(d);
	    }
	} catch (Throwable t) {
	    // Catches Throwable, so errors raised while parsing descriptors also end in the dialog and
	    // a null return.
	    Print.printStackTrace("Opening module: " + jarFile, t);
	    UIOptionPane.showErrorDialog(getOwnerWindow(), IS_CORRUPT(jarFile.getName(), t.getMessage()));
	    return null;
        }
    }    
    
    public void closeActiveModule() {
        closeModule(getActiveModule());
    }
    

    /**
     * Applications and stand-alone bundles are closed alike. A dirty module triggers checkSave:
     * Cancel leaves it open, Yes saves in place without reopening, and No discards the changes. A
     * failed save is only logged and the module is still closed. A descriptor that is neither an
     * application nor stand-alone is left untouched.
     */
    public void closeModule(Descriptor d) {
        int doSave = UIOptionPane.YES_OPTION;
        if ( d instanceof Application ) {
            Application app = (Application)d;
  	    if ( isDirty(app) ) {
	        doSave = checkSave(app);
		if ( doSave == UIOptionPane.CANCEL_OPTION ) {
		    return;
		}
		if ( doSave == UIOptionPane.YES_OPTION ) {
		    try {
  		        saveModule(app, false);
		    } catch (Exception ioe) {
		        Print.printStackTrace("Closing module", ioe);
		    }
		}
	    }
            removeModule(app);	            
            // true writes the shortened open-module list to the config at once.
            tagOpenModules(true);            
        } else if ( DescriptorTools.isStandAlone(d) ) {
            BundleDescriptor bd = (BundleDescriptor)d;
	    if ( isDirty(bd) ) {
	        doSave = checkSave(bd);
		if ( doSave == UIOptionPane.CANCEL_OPTION ) {
		    return;
		}
		if ( doSave == UIOptionPane.YES_OPTION ) {
		    try {
  		        saveModule(bd, false);
		    } catch (Exception ioe) {
		        Print.printStackTrace("Closing module", ioe);
		    }
		}
	    }
            removeModule(bd);
            tagOpenModules(true);
        }
    }
    
    /**
     * Returns the Yes, No or Cancel answer from a three-button dialog. The wording warns about tab
     * errors when the module has them and otherwise just mentions unsaved changes.
     */
    protected int checkSave(Descriptor d) {
        int rtn;
	if ( DescriptorTools.hasTabErrors(d) ) {
	    rtn = UIOptionPane.showConfirmDialog(
                 getOwnerWindow(),
		 localStrings.getLocalString(
		     "at.modulemanagerimpl.has_tab_errors",
  		     "{0} has tab errors.  Do you still wish to save?",
		     new Object[]{d.getDisplayName()}), 
		 null,	     
		 UIOptionPane.YES_NO_CANCEL_OPTIONS);
	} else {
	    rtn = UIOptionPane.showConfirmDialog(
		 getOwnerWindow(),
		 localStrings.getLocalString(
		     "at.modulemanagerimpl.has_unsaved_changes",
		     "{0} has unsaved changes.  Do you wish to save?",
		     new Object[]{d.getDisplayName()}), 
		 null, 
		 UIOptionPane.YES_NO_CANCEL_OPTIONS); 
        }
	return rtn;
    }

 
    /**
     * Saves the module that owns the active descriptor, so a selected bean or component saves its
     * whole module. Without tab errors it saves without asking; with them the user must answer
     * Yes. The save reopens the module and returns the new descriptor, while No, Cancel, no module
     * or any failure return null.
     */
    public Descriptor saveActiveModule() {
        // Get the selected module and save it. (or dd component of module)
        try {
            // Obtain the selected descriptor
            Descriptor actd = getActiveModule();
	    Descriptor d = DescriptorTools.getModuleDescriptor(actd);
  	    if ( d != null ) {
	        int doSave;
	        if ( DescriptorTools.hasTabErrors(d) ) {
		    doSave = checkSave(d);
	        } else {
                    doSave = UIOptionPane.YES_OPTION;
	        }
                // Save the selected descriptor	    
		return ( doSave == UIOptionPane.YES_OPTION ) ? saveModule(d, true) : null;
  	    }
            // Reached only when the active descriptor maps to no module.
            UIOptionPane.showWarningDialog(getOwnerWindow(), SELECT_MODULE_TO_SAVE);
        } catch (Throwable t) {
	    Print.printStackTrace("Saving", t);
            UIOptionPane.showErrorDialog(getOwnerWindow(), SAVE_FAILED(t));
        }
	return null;
    }
    
    
    /**
     * Starts from the tree's selected descriptor rather than the active module.
     */
    public Descriptor saveSelectedModuleAs() {
        Descriptor toSave = DT.getSelectedDescriptor();
        // Use the BundleDescriptor if appropriate.
        if ( toSave instanceof EjbDescriptor ) {
            toSave = ((EjbDescriptor)toSave).getEjbBundleDescriptor();
        } else if ( toSave instanceof WebComponentDescriptorImpl ) {
            toSave = ((WebComponentDescriptorImpl)toSave).getWebBundleDescriptor();
        }
        
        // Prompt the user to check module for tab errors

	if ( DescriptorTools.hasTabErrors(toSave) &&
             checkSave(toSave) != UIOptionPane.YES_OPTION ) {
	    // Reached when the module has tab errors and the user did not answer Yes; without tab
	    // errors no question is asked.
	    return null;
        } else if ( toSave instanceof Application ) {
            Application app = (Application)toSave;
            try {
  	        // Default to the current loaction
                File currentFile = ModuleArchive.getArchiveFile(app);
                
                // Prompt for a new location
  	        UIFileChooser chooser = UIFileChooser.getFileChooser(currentFile, "EarFiles");
                int rtn = chooser.showDialog(getOwnerWindow(),
                                  localStrings.getLocalString(
                                      "ui.modulemanagerimpl.save_app_as",
                                      "Save Application As"));
                if ( rtn != JFileChooser.APPROVE_OPTION ) {
                    return null;
                }
                File newFile = chooser.getSelectedFile();
                // Choosing the current file turns Save As into an in-place save that reopens the
                // module.
                if ( newFile.equals(currentFile) ) {
   	            // Do a regular save in place.
	            return saveModule(app, true);
                }
                
	        // Make sure we aren't trying to overwrite an open module
                Descriptor mod = getModuleWithJar(newFile);
                // A target owned by another open module raises an exception, which the catch below
                // shows as an unable-to-save dialog; this check runs before any overwrite
                // question.
                if (mod != null) {
                    throw new Exception(FILE_IS_OWNED(newFile, mod.getDisplayName()));
                }

		if ( !FileTools.checkFileOverwrite(getOwnerWindow(), newFile) ) {
            	    return null;
		}
                
		// An existing target, already approved for overwrite, is deleted. The save that follows
		// points the application's archive at the new file and reopens it, so the returned
		// descriptor is the copy now open at the new location.
		if ( newFile.exists() ) {
		    newFile.delete();
		}

		// Do the actual save.
                Descriptor newApp = saveModuleAs(app, newFile, true);
                UIOptionPane.showInfoDialog(getOwnerWindow(), WAS_SAVED(app.getDisplayName(), newFile));
	        return newApp;
            } catch (Throwable t) {
  	        Print.printStackTrace("Saving", t);
                UIOptionPane.showErrorDialog(getOwnerWindow(), UNABLE_TO_SAVE(app.getDisplayName(), t.getMessage()));
	    }
            
        } else if ( toSave instanceof BundleDescriptor ) {
  	    // A bundle inside an application, not only a stand-alone one, can also be written to its
  	    // own archive file.
  	    BundleDescriptor bd = (BundleDescriptor)toSave;
	    boolean isSA = DescriptorTools.isStandAlone(bd);
	    try {
	        String label = "";
	        String filter = null;
	        // The dialog title and chooser filter depend on the bundle kind; an unknown kind is
	        // logged and offered with all files.
	        if ( bd instanceof ConnectorDescriptor ) {
	            label = localStrings.getLocalString(
                                "ui.modulemanagerimpl.save_rar_as",
                                "Save RAR As");
		    filter = "RarFiles";
		} else if ( bd instanceof EjbBundleDescriptor ) {
	            label = localStrings.getLocalString(
                                "ui.modulemanagerimpl.save_ejb_jar_as",
                                "Save EJB JAR As");
		    filter = "JarFiles";
		} else if ( bd instanceof WebBundleDescriptor ) {
	            label = localStrings.getLocalString(
                                "ui.modulemanagerimpl.save_war_as",
                                "Save WAR As");
		    filter = "WarFiles";
		} else if ( bd instanceof ApplicationClientDescriptor ) {
	            label = localStrings.getLocalString(
                                "ui.modulemanagerimpl.save_app_client_as",
                                "Save Application Client As");
		    filter = "JarFiles";
		} else {
                    Print.dprintStackTrace("Unsupported BundleDescriptor: " + DT.className(bd));
		    label = localStrings.getLocalString(
                                "ui.modulemanagerimpl.unknown",
                                "Unknown");
		    filter = "AllFiles";
		}
                // Default to the current location
                File currentFile = (isSA)
                    ? ModuleArchive.getArchiveFile(bd)
		    : null; 
                
                // Prompt for a new location
  		UIFileChooser chooser = UIFileChooser.getFileChooser(currentFile, filter);
                int rtn = chooser.showDialog(getOwnerWindow(), label);
                if ( rtn != JFileChooser.APPROVE_OPTION ) {
                    return null;
                }
                File newFile = chooser.getSelectedFile();

		// currentFile is null for embedded bundles, so this in-place save applies only to
		// stand-alone bundles.
		if ( isSA && newFile.equals(currentFile) ) {
   	            // Do a regular save in place.
	            return saveModule(bd, true);
                }

		// Make sure we aren't trying to overwrite an open module
                Descriptor mod = getModuleWithJar(newFile);
                // Same ownership and overwrite checks as for applications.
                if (mod != null) {
                    throw new Exception(FILE_IS_OWNED(newFile, mod.getDisplayName()));
                }

		if ( !FileTools.checkFileOverwrite(getOwnerWindow(), newFile) ) {
                    return null;
		}
		if ( newFile.exists() ) {
		    newFile.delete();
		}
                // Both branches move the bundle's archive to the new file, but only stand-alone
                // bundles are reopened from it.
                Descriptor newBD = (isSA) 
                    ? saveModuleAs(bd, newFile, true)
		    : saveModuleAs(bd, newFile, false);
                UIOptionPane.showInfoDialog(getOwnerWindow(), WAS_SAVED(bd.getDisplayName(), newFile));
	        return newBD;
            } catch (Throwable t) {
  	        Print.printStackTrace("Saving", t);
                UIOptionPane.showErrorDialog(getOwnerWindow(), UNABLE_TO_SAVE(bd.getDisplayName(), t.getMessage()));
	    }
	} else {
            UIOptionPane.showWarningDialog(getOwnerWindow(), 
	        localStrings.getLocalString(
                    "ui.modulemanagerimpl.no_savable_object_selected",
                    "No savable object is selected."));
	}
	return null;
    }


    /**
     * Saves every open module; valid ones are saved silently, and ones with tab errors need a Yes.
     */
    public void saveAllModules() {
        _saveAllModules(false, true);
    }

    /**
     * Saves only dirty modules; returns false if the user cancels or a save fails.
     */
    public boolean saveDirtyModules(boolean interactive) {
        return _saveAllModules(true, interactive);
    }

    /**
     * Walks applications first, then stand-alone bundles, over cloned lists, so saving with
     * reopen, which removes and re-adds modules, does not disturb the walk. Returns false at the
     * first Cancel and skips the remaining modules. An interactive failure is shown and also stops
     * the run, while a non-interactive failure is only recorded in the result.
     */
    protected boolean _saveAllModules(boolean dirtyOnly, boolean interactive) {
        boolean didSave = true;
        Vector appList = getApplications();
        for ( Iterator appIt = appList.iterator(); appIt.hasNext(); ) {
            Application app = (Application)appIt.next();
  	    if ( !dirtyOnly || isDirty(app) ) {
	        boolean isValid = !DescriptorTools.hasTabErrors(app);
	        // Non-interactive runs always save, and interactive runs ask unless this is a full
	        // save of a valid module. For example, saveDirtyModules(true) asks for every dirty
	        // module, while saveAllModules asks only for those with tab errors.
	        int doSave = ( !interactive || (!dirtyOnly && isValid) )
	            ? UIOptionPane.YES_OPTION
		    : checkSave(app);
		if ( doSave == UIOptionPane.CANCEL_OPTION ) {
		    return false;
		}
		if ( doSave == UIOptionPane.YES_OPTION ) {
		    try {
                        // Reopens after writing, so the module is replaced by a freshly read copy
                        // that becomes the active module.
                        saveModule(app, true);
		    } catch (Throwable t) {
			if ( interactive ) {
        		    Print.printStackTrace("Saving Application", t);
        		    UIOptionPane.showErrorDialog(getOwnerWindow(), UNABLE_TO_SAVE(app.getDisplayName(), t.getMessage()));
			    return false;
			} else {
			     didSave = false;
			}
	            }
   	        }
	    }
        }
        
        Vector modList = getStandAlones();
        for ( Iterator bdIt = modList.iterator(); bdIt.hasNext(); ) {
            BundleDescriptor bd = (BundleDescriptor)bdIt.next();
  	    if ( !dirtyOnly || isDirty(bd) ) {
	        boolean isValid = !DescriptorTools.hasTabErrors(bd);
	        // Same decision as for applications.
	        int doSave = ( !interactive || (!dirtyOnly && isValid) )
		    ? UIOptionPane.YES_OPTION
		    : checkSave(bd);
			if ( doSave == UIOptionPane.CANCEL_OPTION ) {
	  		    return false;
			}
			if ( doSave == UIOptionPane.YES_OPTION ) {
			    try {
                    	        saveModule(bd, true);
			    } catch (Throwable t) {
			        if ( interactive ) {
				    Print.printStackTrace("Saving Stand-Alone", t);
				    UIOptionPane.showErrorDialog(getOwnerWindow(), UNABLE_TO_SAVE(bd.getDisplayName(), t.getMessage()));
				    return false;
			        } else {
			            didSave = false;
			        }
	        	    }
                    }
   	        }
	    }
	    return didSave;
        }

    /**
     * Saves a module overwritting the original...
     * This method calls saveModule(d, true);
     */
    public Descriptor saveModule(Descriptor d) throws IOException {
        return saveModule(d, true);
    }    

    /**
     * Saves to the module's current archive. With reload, the returned descriptor is the reopened
     * copy, and that copy is the one whose dirty flag is cleared.
     */
    public Descriptor saveModule(Descriptor d, boolean reload) throws IOException {
        Descriptor newDesc =  _archivistSave(d, null, false, reload);
        clearDirty(newDesc);
        return newDesc;        
    }

    /**
     * A clean module returns true without writing. When interactive, any answer but Yes returns
     * false. The module is saved in place without reopening. A failed write is shown and reported
     * as false rather than thrown.
     */
    public boolean saveDirtyModule(Descriptor d, boolean interactive) {
        try {
	    if ( !isDirty(d) ) {
	        return true;
	    } else {
		int doSave = (interactive) ? checkSave(d) : UIOptionPane.YES_OPTION;
		if ( doSave != UIOptionPane.YES_OPTION ) {
		    return false;
		}
		clearDirty(_archivistSave(d, null, false, false));
		return true;
	    }
	} catch (IOException | RuntimeException ioe) {
            // Only IOException and RuntimeException reach this dialog; errors propagate to the
            // caller.
            UIOptionPane.showErrorDialog(getOwnerWindow(), SAVE_FAILED(ioe));
	    return false;
        }
    }
    

    public Descriptor saveModuleAs(Descriptor d, File newFile)
        throws IOException {
	return saveModuleAs(d, newFile, true);
    }
    

    /**
     * Unlike copyModuleAs, this changes the module's archive location to newFile and marks the
     * written module clean.
     */
    public Descriptor saveModuleAs(Descriptor d, File newFile, boolean reload)
        throws IOException {
        Descriptor newDesc = _archivistSave(d, newFile, true, reload);
        clearDirty(newDesc);
        return newDesc;
    }
    

    /**
     * Writes a copy to newFile while the module keeps its own archive location and its dirty
     * state.
     */
    public void copyModuleAs(Descriptor desc, File newFile)
        throws IOException {
        _archivistSave(desc, newFile, false, false);
    }
    

    /**
     * Has three write modes. A null file saves to the current archive, resetUri moves the archive
     * to the file and saves there, and otherwise the archive is copied to the file while its
     * location stays put. With reopen, openModule reads the archive back without a reload prompt,
     * removing the in-memory module, registering the fresh one and making it active; the fresh
     * descriptor is returned. A reopen failure or a missing archive file returns the original
     * descriptor.
     */
    protected Descriptor _archivistSave(Descriptor d, File file, boolean resetUri, boolean reopen)
        throws IOException {

        if (d instanceof Application) {
        }
        
        
        ModuleArchive modArch = ModuleArchive.getModuleArchive(d);
	if (file == null) {
            modArch.save();
	} else if ( resetUri ) {
	    // We have a new file location for the archive 
	    modArch.setArchiveFile(file);
            modArch.save();
	} else {
	    // Do a copy without changning the descriptor reference
            modArch.saveAs(file);
	}
	
	if ( reopen ) {
            // Read after the save, so after a resetUri save this is the new file.
            File archFile = modArch.getArchiveFile();
            if ( archFile != null ) {
	        try {
                    return setActiveModule(openModule(archFile, false));		    
		} catch (Throwable t) {
		    Print.printStackTrace("Unable to reopen saved module: " + archFile, t);
                    return d;
		}
	    } else {
	        Print.dprintln("Unable to reopen: archiveFile is null");
	    }
	}
	return d;
    }    


    /**
     * Checks every bundle of an application without stopping at the first failure, so all problems
     * get printed. A stand-alone bundle is checked alone, and any other descriptor, including
     * null, passes.
     */
    public boolean preVerifyModule(Descriptor d) {
        if ( d instanceof Application ) {
            Application app = (Application)d;
            Set bds = app.getBundleDescriptors();
            boolean ok = true;
            for ( Iterator it = bds.iterator(); it.hasNext(); ) {
                if ( !preVerifyBundle(app, (BundleDescriptor)it.next()) ) {
                    ok = false;
                }
            }
            return ok;
        } else if ( d instanceof BundleDescriptor ) {
            BundleDescriptor bd = (BundleDescriptor)d;
            return preVerifyBundle(null, bd);
        }
        return true;
    }
    
    
    /**
     * Checks that a bundle's links agree with where it sits. An embedded bundle must point back to
     * app and must not claim to be stand-alone, while a stand-alone one must claim to be. Web and
     * EJB bundles also need every component to point back to the bundle. Problems are printed, not
     * thrown.
     */
    public boolean preVerifyBundle(Application app, BundleDescriptor bd) {
        boolean ok = true;
        if ( app != null ) {
            // It's an embedded bundle
            if ( bd != null ) {
                //
                // BundleDescriptor=>Application
                if ( app != bd.getApplication() ) {
                    // Passing ok along lets printPreVerifyMessage print the header only for the
                    // first problem.
                    ok = printPreVerifyMessage(app, bd, "Application mismatch", ok);
                }
                if ( DescriptorTools.isStandAlone(bd) ) {
                    ok = printPreVerifyMessage(app, bd, "Application Bundle says it's a stand-alone", ok);
                }
            } else {
                ok = printPreVerifyMessage(app, bd, "Application Bundle is 'null'", ok);
            }            
        } else {
            // It's stand-alone Bundle
            if ( bd == null ) {
                ok = printPreVerifyMessage(app, bd, "Stand-Alone Bundle is 'null'", ok);
            } else {
                //
                // BundleDescriptor=>Application
                if ( !DescriptorTools.isStandAlone(bd) ) {
                    ok = printPreVerifyMessage(app, bd, "Stand-Alone Bundle says it isn't a stand-alone", ok);
                }
            }
        }
        if ( bd != null ) {
            //
            // BundleDescriptor=>WebBundleDescriptor->web.components->BundleDescriptor
            if ( bd instanceof WebBundleDescriptor ) {
                WebBundleDescriptor wbd = (WebBundleDescriptor)bd;
                Set cs = wbd.getWebComponentDescriptorsSet();
                for ( Iterator it = cs.iterator(); it.hasNext(); ) {
                    Descriptor d = (Descriptor)it.next();
                    if ( bd != DescriptorTools.getBundleDescriptor(d) ) {
                        ok = printPreVerifyMessage(app, bd, "Component BundleDescriptor mismatch", ok);
                    }
                }
                // Web and EJB bundles return here; connector and client bundles fall through with
                // no further checks.
                return ok;
            } else if ( bd instanceof EjbBundleDescriptor ) {            
                //            
                // BundleDescriptor=>EjbBundleDescriptor->enterprise-beans->BundleDescriptor
                EjbBundleDescriptor ebd = (EjbBundleDescriptor)bd;
                Set cs = ebd.getEjbs();
                for ( Iterator it = cs.iterator(); it.hasNext(); ) {
                    Descriptor d = (Descriptor)it.next();
                    if ( bd != DescriptorTools.getBundleDescriptor(d) ) {
                        ok = printPreVerifyMessage(app, bd, "Component BundleDescriptor mismatch", ok);
                    }
                }
                return ok;                
            } else if ( bd instanceof ConnectorDescriptor ) {
                ConnectorDescriptor cd = (ConnectorDescriptor)bd;
                //
                // BundleDescriptor=>ConnectorDescriptor->RootDeploymentDescriptor ...
                // There are no assocated Descriptors that need checking...
            } else if ( bd instanceof ApplicationClientDescriptor ) {
                ApplicationClientDescriptor acd = (ApplicationClientDescriptor)bd;
                //
                // BundleDescriptor=>ApplicationClientDescriptor->RootDeploymentDescriptor ...
                // There are no assocated Descriptors that need checking...
            } else {        
                // Just in case something really surprising happens, catch it here...
                ok = printPreVerifyMessage(app, bd, "Unrecognized Bundle", ok);                
            }
        }
        return ok;
    }
    

    /**
     * Prints a header naming the application and bundle only while ok is still true, then prints
     * the message, and always returns false. For example, two problems in one bundle print one
     * header and two "=>" lines.
     */
    public static boolean printPreVerifyMessage(Application app, BundleDescriptor bd, 
                                         String msg, boolean ok) {
        if ( ok ) {
            Print.println("] --------------------------------------------------------------------------------");
            Print.println("] Pre-validation errors:");
            Print.println("]   Application: " + DescriptorTools.getDisplayName(app));
            Print.println("]   Bundle     : " + DescriptorTools.getDisplayName(bd) +
                          " - " + DT.className(bd));
        }
        Print.println("]   => " + msg);
        return false;
    }


    /**
     * Finds the open module whose archive is this file, comparing against the absolute form of the
     * argument, so a relative path is first resolved against the working directory. Applications
     * are searched first, then stand-alone bundles; null means the file is not open.
     */
    public Descriptor getModuleWithJar(File jarFile) {

        File jarFileAbs = jarFile.getAbsoluteFile();
        for (Iterator appIt = getApplications().iterator(); appIt.hasNext();) {
            Application app = (Application)appIt.next();

            // Check if the Application archive files match
            
            File appFile = ModuleArchive.getArchiveFile(app);

            // Applications without an archive file cannot match and are skipped.
            if ( appFile == null ) {
                // No archive file for this application; skip it.
            } else if ( appFile.equals(jarFileAbs)) {
                return app;
            }
        }
	for ( Iterator saIt = getStandAlones().iterator(); saIt.hasNext(); ) {
	    BundleDescriptor bd = (BundleDescriptor)saIt.next();
            File uriFile = ModuleArchive.getArchiveFile(bd);
            if ( uriFile.equals(jarFileAbs) ) {
                return bd;
            }
	}
        return null;
    }

    public Descriptor addModule(Descriptor d) {
        return addModule(d, true);
    }
    
    /**
     * Registers an application or stand-alone bundle under a display name made unique among its
     * own kind, listens to its changes and announces ModuleAdded. Pre-verification only prints
     * problems. Any other descriptor is logged and nothing is registered; the argument is returned
     * either way.
     */
    public Descriptor addModule(Descriptor d, boolean activate) {
        preVerifyModule(d);
        if ( d != null ) {             
            if (d instanceof Application) {
                getApplicationManager()._addApplication((Application)d);
                d.addNotificationListener(getDescriptorChangedListener());	    
                notify("ModuleAdded", "ModuleProperty", (Object)d);
            } else if ( d instanceof BundleDescriptor ) {
                getStandAloneManager()._addStandAlone((BundleDescriptor)d);
                d.addNotificationListener(getDescriptorChangedListener());	    
                notify("ModuleAdded", "ModuleProperty", (Object)d);
            } else {
                Print.printStackTrace("Invalid descriptor: " +
		    UIUtils.debugClassName(d));
            } 
        }
        return d;
    }


    /**
     * Order matters here. The module is deactivated first, so listeners see ActiveChanged before
     * ModuleRemoved, and its editor tabs are closed and this manager stops listening before it
     * leaves the list.
     */
    public void removeModule(Descriptor d) {
        if ( d != null ) {    
            if (d instanceof Application) {
	        // If this is the active module, deactivate it.
	        if ( getActiveModule() == d ) {
		    setActiveModule(null);
		}
		// close/remove any editor tabs for the descriptor.
	        UIProject.removeProject(d);
                // Remove all the notification listeners
                d.removeNotificationListener(getDescriptorChangedListener());
                // Remove from the model.
                getApplicationManager()._removeApplication((Application)d);
                notify("ModuleRemoved", "ModuleProperty", (Object)d);
            } else if ( d instanceof BundleDescriptor ) {
	        // If this is the active module, deactivate it.
	        if ( getActiveModule() == d ) {
		    setActiveModule(null);
		}
		// close/remove any editor tabs for the descriptor.
	        UIProject.removeProject(d);
                // Remove all the notification listeners
                d.removeNotificationListener(getDescriptorChangedListener());
                // Remove from the model.
                getStandAloneManager()._removeStandAlone((BundleDescriptor)d);
                notify("ModuleRemoved", "ModuleProperty", (Object)d);
            } else {
                Print.printStackTrace("Invalid descriptor: " +
		    UIUtils.debugClassName(d));
            } 
        }
    }


    /**
     * Always this manager; kept in a field so adding and removing use the same listener object.
     */
    private NotificationListener getDescriptorChangedListener() {
        if ( descriptorChangedListener == null ) {
            descriptorChangedListener = this;
        }
        return descriptorChangedListener;
    }
    
    
    public boolean isDirty(Descriptor d) {
        return DescriptorTools.isDirty(d);
    }
    
    /**
     * The guards in setDirty and clearDirty touch the flag only when its state actually changes.
     */
    public void setDirty(Descriptor d) {
        if ( !isDirty(d) ) {
            DescriptorTools.setDirty(d);
        }
    }
    
    public void clearDirty(Descriptor d) {
        if ( isDirty(d) ) {
            DescriptorTools.clearDirty(d);
        }
    }


    /**
     * A null app returns null, and a null jarFile lets the user pick one, with cancelling
     * returning null. A file that is not an EJB JAR throws; otherwise the application's archive
     * adds it and the resulting descriptor is returned.
     */
    public Descriptor addEjbToApp(Application app, File jarFile)
        throws Exception {

        if ( app == null ) {
            return null;
        } else if ( jarFile == null ) {
  	    UIFileChooser chooser = UIFileChooser.getFileChooser(null, "JarFiles");
            int rtn = chooser.showDialog(getOwnerWindow(),
                                  localStrings.getLocalString(
                                      "ui.modulemanagerimpl.add_ejbjar",
                                      "Add EJB JAR"));
            if ( rtn != JFileChooser.APPROVE_OPTION ) {
		return null;
            }
	    jarFile = chooser.getSelectedFile();
	}
	    
        if ( !FileUtil.isEJBJar(jarFile) ) {
            throw new Exception(localStrings.getLocalString(
                                    "ui.modulemanagerimpl.invalid_ejbjar",
                                    "Not a valid EJB jar file"));
        }
        return ModuleArchive.getModuleArchive(app).addArchive(jarFile);
    }


    /**
     * Works like addEjbToApp, but also fills in a missing context root and creates the
     * server-specific XML for all web bundles of the application. It then marks the application
     * dirty and saves its archive right away.
     */
    public Descriptor addWarToApp(Application app, File jarFile)
        throws Exception {

        if ( app == null ) {
            return null;
        } else if ( jarFile == null ) {
  	    UIFileChooser chooser = UIFileChooser.getFileChooser(null, "WarFiles");
            int rtn = chooser.showDialog(getOwnerWindow(),
                                  localStrings.getLocalString(
                                      "ui.modulemanagerimpl.add_war",
                                      "Add Web WAR"));
            if ( rtn != JFileChooser.APPROVE_OPTION ) {
		return null;
            }
	    
	    jarFile = chooser.getSelectedFile();
	}

        if ( !FileUtil.isWARFile(jarFile) ) {
            throw new Exception(localStrings.getLocalString(
                                    "ui.modulemanagerimpl.invalid_war",
                                    "Not a valid WAR file"));
        }
        
        // Add the WAR
        ModuleArchive appArch = ModuleArchive.getModuleArchive(app);
        Descriptor d = appArch.addArchive(jarFile);

        if (d instanceof WebBundleDescriptor) {        
            // Default the context root to an empty string
            WebBundleDescriptor wbd = (WebBundleDescriptor)d;

            String ctx = wbd.getContextRoot();
            // A null context root becomes the empty string; an existing one is kept.
            wbd.setContextRoot(ctx!=null ? ctx : "");
	}
        
        // Create the server-specific descriptors for the web bundles
        SunOneUtils.createSunOneXml(app.getWebBundleDescriptors());
        DescriptorTools.setDirty(app);
        appArch.save();
	return d;
    }


    /**
     * Same flow as addEjbToApp, validated as an application client JAR.
     */
    public Descriptor addAppClientToApp(Application app, File jarFile)
        throws Exception {

        if ( app == null ) {
            return null;
        } else if ( jarFile == null ) {
  	    UIFileChooser chooser = UIFileChooser.getFileChooser(null, "JarFiles");
            int rtn = chooser.showDialog(getOwnerWindow(),
                                  localStrings.getLocalString(
                                      "ui.modulemanagerimpl.add_appclientjar",
                                      "Add Application Client JAR"));
            if ( rtn != JFileChooser.APPROVE_OPTION ) {
		return null;
            }
	    jarFile = chooser.getSelectedFile();
	}
	    
        if ( !FileUtil.isAppClientJar(jarFile) ) {
            throw new Exception(localStrings.getLocalString(
                                    "ui.modulemanagerimpl.invalid_appclientjar",
                                    "Not a valid Application Client Jar file"));
        }
        return ModuleArchive.getModuleArchive(app).addArchive(jarFile);
    }


    /**
     * Same flow, validated as a resource adapter archive; like the EJB and client variants, it
     * does not save.
     */
    public Descriptor addRarToApp(Application app, File jarFile)
        throws Exception {

        if ( app == null ) {
            return null;
        } else if ( jarFile == null ) {
  	    UIFileChooser chooser = UIFileChooser.getFileChooser(null, "RarFiles");
            int rtn = chooser.showDialog(getOwnerWindow(),
                                  localStrings.getLocalString(
                                      "ui.modulemanagerimpl.add_rar",
                                      "Add Resource Adapter RAR"));
            if ( rtn != JFileChooser.APPROVE_OPTION ) {
		return null;
            }
	    jarFile = chooser.getSelectedFile();

	}

        if ( !FileUtil.isRARFile(jarFile) ) {
            throw new Exception(localStrings.getLocalString(
                                    "ui.modulemanagerimpl.invalid_rar",
                                    "Not a valid Resource Adapter Jar file"));
        }
        
        // Add the RAR
        return ModuleArchive.getModuleArchive(app).addArchive(jarFile);
    }

    
    /**
     * Rebuilds the "ui.current.modules" config list from the archive URIs of all open
     * applications, then stand-alone bundles; save also writes the config to disk.
     */
    public void tagOpenModules(boolean save) {
        Vector modules = new Vector();
        Enumeration appEnum = getApplications().elements();
        while (appEnum.hasMoreElements()) {
            Application app = (Application)appEnum.nextElement();
            modules.add(ModuleArchive.getArchiveUri(app));
        }
        Enumeration saEnum = getStandAlones().elements();
        while (saEnum.hasMoreElements()) {
            Descriptor d = (Descriptor)saEnum.nextElement();
            modules.add(ModuleArchive.getArchiveUri(d));
        }
        UIConfig.setConfigList("ui.current.modules", modules);
	if ( save ) {
	    UIConfig.saveConfig();
	}
    }


    // NotificationEvent Support

    /**
     * Enables of disables notifications.  Default=enabled
     */
    public void setNotificationEnabled(boolean flag) {
        isNotifyEnabled = flag;
    }
    

    /** Checks to see if notifications are enabled */
    public boolean isNotificationEnabled() {
        return isNotifyEnabled;
    }
    
    
    /** Add a listener to receive notification events */
    public void addNotificationListener(NotificationListener nl) {
        // A listener is stored once; adding it again has no effect.
        if ( !notifyListeners.contains(nl) ) {
            notifyListeners.addElement(nl);
        }
    }

    
    /** Remove a listener from receiving notification events */
    public void removeNotificationListener(NotificationListener nl) {
        notifyListeners.removeElement(nl);
    }
    
    /**
     * Called by each registered module on change. A DESCRIPTOR_CHANGED event marks the object
     * dirty unless its attribute is RefreshOnly, and every event is then re-sent with this manager
     * as the source.
     */
    public void notification(NotificationEvent ne) {
        String type = ne.getType();
        if (Descriptor.DESCRIPTOR_CHANGED.equals(type)) {
            Descriptor d = (Descriptor)ne.getObjectThatChanged();
            Object attr = ne.getAttributeThatChanged();
		
	    // Mark the descriptor as dirty, unless we are only
            // changing the completed state.
            if ( !"RefreshOnly".equals(attr) ) {
                this.setDirty(d);						
            }
	    
	    // Forward notification with ModuleManager as source
            notify(type, NotificationEvent.OBJECT_THAT_CHANGED, (Object)d);
            
        } else {
            // Other event types are traced for debugging but still forwarded.
            Print.dprintStackTrace("!DESCRIPTOR_CHANGED!: "+type);
	    // Forward notification with ModuleManager as source
            notify(type, NotificationEvent.OBJECT_THAT_CHANGED, ne.getObjectThatChanged());
        }
    }
    

    /**
     * A null name sends a bare event carrying only a type, as setActiveModule does when no module
     * is active.
     */
    private void notify(String type, String name, Object value) {
        if ( !isNotificationEnabled() ) {
            return;
        }
        NotificationEvent ne = 
	    ( name == null ) 
	    ? new NotificationEvent(this, type)
            : new NotificationEvent(this, type, name, value);
        _sendNotificationEvent(ne);
    }
    
    
    /**
     * Copies the listener list under its lock and calls the listeners outside it, so a listener
     * may add or remove listeners while being notified. A listener added during dispatch first
     * hears the next event.
     */
    private void _sendNotificationEvent(NotificationEvent ne) {
        Vector listenersClone = null;
        synchronized (notifyListeners) {
            listenersClone = (Vector)notifyListeners.clone();
        }
        for ( Iterator it = listenersClone.iterator(); it.hasNext(); ) {
            NotificationListener nl = (NotificationListener)it.next();
            nl.notification(ne);
        }
    }
    
    
    
    
    ///////////////////////////////////////////////////////////////////////////
    ///
    /// Application Access
    ///
    public Vector getApplications() {
	// Returns a copy, so changing it does not change the open list.
	return getApplicationManager().getApplications();
    }
    
    public Vector getApplicationNames() {
        return getApplicationManager().getApplicationNames();
    }
    
    
    private ApplicationManager getApplicationManager() {
        if ( applicationManager == null ) {
	    applicationManager = new ApplicationManager();
	}
	return applicationManager;
    }


    ///////////////////////////////////////////////////////////////////////////
    ///
    /// Modular grouping management 
    ///

    public List getModules(ModuleType type) {
        // EAR maps to the open applications; every other type is looked up among stand-alone
        // bundles.
        return ( ModuleType.EAR.equals(type) )
	    ? (List)(getApplications())
	    : getStandAloneManager().getStandAlones(type);
    }
    

    /**
     * Display names come in the same order as getModules returns the modules.
     */
    public List getModuleNames(ModuleType type) {
        List mods = getModules(type);
	List names = new Vector();
	for ( Iterator it = mods.iterator(); it.hasNext(); ) {
	    names.add(DescriptorTools.getDisplayName(it.next()));
	}
        return names;
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    ///
    /// Stand-Alone Bundle Access
    ///
    public Vector getStandAlones() {
	return getStandAloneManager().getStandAlones();
    }


    public Vector getStandAloneNames() {
        return getStandAloneManager().getStandAloneNames();
    }


    private StandAloneManager getStandAloneManager() {
        if ( standAloneManager == null ) {
	    standAloneManager = new StandAloneManager();
	}
	return standAloneManager;
    }
    
    
    
    
    
    ///////////////////////////////////////////////////////////////////////////
    ///
    /// Model access classes
    ///
    private class ApplicationManager {
    
        /**
         * Open applications in the order they were added.
         */
        private Vector applications = new Vector();
    
        /**
         * Cloned so callers can iterate while modules are removed and reopened.
         */
        public Vector getApplications() {
	    return (Vector)applications.clone();
	}
    
    
        public Vector getApplicationNames() {
            Vector names = new Vector();
            Enumeration e = applications.elements();
            while ( e.hasMoreElements() ) {
                names.addElement(((Application)e.nextElement()).getDisplayName());
	    }
	    return names;
	}

    
        public void _removeApplication(Application app) {
	    applications.removeElement(app);
        }


        /**
         * Names must be unique among applications only. DescriptorTools.createUniqueName picks the
         * name against the current ones, and the application is renamed only if the result
         * differs.
         */
        public void _addApplication(Application app) {
            // Ensure there is a unique DisplayName
            String oldName = app.getDisplayName();
            String newName = DescriptorTools.createUniqueName(oldName, getApplicationNames());
            if ( !oldName.equals(newName) ) {
                app.setDisplayName(newName);
            }
	    
	    applications.addElement(app);
	}
    }
    
	   
    private class StandAloneManager {
    
        private Vector standalones = new Vector();
	
	/**
	 * Filters by the bundle's own type string, such as "web".
	 */
	public List getStandAlones(String bundleType) {
	    List m = new Vector();
	    for ( Iterator it = standalones.iterator(); it.hasNext(); ) {
	        BundleDescriptor bd = (BundleDescriptor)it.next();
		if ( bd.getType().equals(bundleType) ) {
		    m.add(bd);
		}
	    }
	    return m;
	}


	/**
	 * Maps a module type to the type string a bundle reports; EAR or any other type is logged and
	 * yields null.
	 */
	public List getStandAlones(ModuleType type) {
	    String t = null;
	    if ( ModuleType.EJB.equals(type) ) {
	        t = "ejb";
	    } else if ( ModuleType.WAR.equals(type) ) {
	        t = "web";
	    } else if ( ModuleType.RAR.equals(type) ) {
                t = "connector";
            } else if ( ModuleType.CAR.equals(type) ) {
	        t = "java";
	    } else {
	        Print.dprintln("Unsupported type: " + type);
		return null;
	    }
	    return getStandAlones(t);
	}
	
	
        public Vector getStandAlones() {
	    return (Vector)standalones.clone();
	}
    
    
        public Vector getStandAloneNames() {
	    Vector names = new Vector();
	    for ( Iterator it = standalones.iterator(); it.hasNext(); ) {
	        names.addElement(((BundleDescriptor)it.next()).getDisplayName());
	    }
	    return names;
	}        
        
        
        /**
         * Same unique-name rule as for applications, but checked only among stand-alone bundles,
         * so an application and a bundle may share a name.
         */
        public void _addStandAlone(BundleDescriptor desc) {
            // Ensure the DisplayName is unique
            String oldName = desc.getDisplayName();
            String newName = DescriptorTools.createUniqueName(oldName, getStandAloneNames());
            if ( !oldName.equals(newName) ) {
                desc.setDisplayName(newName);
            }
	    
            // Add it to the list.
	    standalones.addElement(desc);
	}
	
	    
        /**
         * removeElement drops the first entry equal to desc; a bundle not in the list is ignored.
         */
        public void _removeStandAlone(BundleDescriptor desc) {
	    standalones.removeElement(desc);
        }
    }
}
