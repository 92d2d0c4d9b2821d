/*
 * Drives deploying, redeploying, undeploying, starting and stopping of modules from the deployment
 * tool's user interface, with dialogs for each confirmation and error. Deploy and redeploy first
 * check context roots, then ask DeployModuleDialog for a target platform and a deployment plan
 * location. Next they look the module up on the server by display name, and get an archive file
 * that is either the saved module or a temporary copy. Last they call deploy or redeploy on the
 * DeploymentPlatform. Undeploy, start and stop go through a single routine that takes an array of
 * modules, builds TargetModuleIDs and asks for confirmation before calling the platform. The save
 * policy is read from configuration once per class and copied into each instance.
 */
package com.sun.enterprise.tools.deployment.ui.deploy;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.FileTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.spi.TargetModuleID;

public class DeploymentManagerImpl
  implements DeploymentManager
{
  /**
   * The Class of this type is looked up by name and cached in deploymentManagerImplClass, then
   * used as the scope for every localized string lookup below; each lookup passes English default
   * text for when no localized entry is found.
   */
  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(DeploymentManagerImpl.deploymentManagerImplClass == null ?
			       (deploymentManagerImplClass = classForName("com.sun.enterprise.tools.deployment.ui.deploy.DeploymentManagerImpl")) :
			       DeploymentManagerImpl.deploymentManagerImplClass);
  
  private static String UNABLE_TO_CONNECT = 
    localStrings.getLocalString("ui.deploymentmanagerimpl.unable_to_connect_to_server",
				"The server could not be contacted.\n"+
				"Please confirm that the server is running,\n"+
				"and that a valid user/password has been entered.");

  private static final String PREDEPLOY_INTRO =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.introduction",
				"Introduction");

  private static final String SAVE_DEPLOY_LABEL =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.save_deploy_label",
				"Finish");
  
  private static final String PREDEPLOY_CLICK_FINISH =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.click_finish_to_deploy",
				"Click the Finish button to begin the deployment.\n");
  
  private static final String PREDEPLOY_JNDI_NAMES =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.jndinames",
				"JNDI Names");

  private static final String PREDEPLOY_WAR_ROOT =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.war_context_root",
				".WAR Context Root");
  
  private static final String PREDEPLOY_REVIEW =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.review",
				"Review");
  
  private static final String PLEASE_SELECT_SERVER =
    localStrings.getLocalString("ui.deploymentmanagerimpl.please_select_server",
				"Please select a server");
  
  private static final String PLEASE_SELECT_DEPLOYABLE =
    localStrings.getLocalString("ui.deploymentmanagerimpl.please_select_deployable",
				"Please select object to deploy");
  
  private static final String PREDEPLOY_RETURN_JAR =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.return_client_jar",
				"Return Client Jar");
  
  private static String PREDEPLOY_SELECT_SERVER =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.select_server_help",
				"Please select the object to be deployed and the server to which it should be deployed:");

  private static final String PREDEPLOY_TARGET_SERVER =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.target_server",
				"Target Server:");
  
  private static final String PREDEPLOY_DEPLOYED_OBJECTS =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.deployed_object",
				"Object to Deploy:");
  
  private static final String PREDEPLOY_CJAR_HELP =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.client_jar_help",
				"The server can send back a client JAR file. It contains the extra RMI/IIOP stub classes that client applications written to access this application will need at runtime.");
  
  private static final String PREDEPLOY_CHOOSE_FILE =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.choose_file",
				"Choose File");
  
  private static final String PREDEPLOY_SAVE_ON_DEPLOY =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.save_on_deploy",
				"Save object before deploying");

  private static String PREDEPLOY_CJAR_FILE =
    localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.client_jar_file",
				"Client JAR File Name:");
  
  private static final String PROGRESS_DIALOG_TITLE =
    localStrings.getLocalString("ui.deploymentmanagerimpl.progress.dialog_title",
				"Deployment Progress");

  private static final String PROGRESS_BOX_TITLE =
    localStrings.getLocalString("ui.deploymentmanagerimpl.progress.box_title",
				"Progress");

  private static String WAR_REQUIRED_CONTEXT_ROOT =
    localStrings.getLocalString("ui.deploymentmanagerimpl.war_required_context_root",
				"Please provide a context root for this WAR module\n"+
				"(see WAR module 'General' tab)");

  private static String CONFIRM_NO_CONTEXT_ROOT =
    localStrings.getLocalString("ui.deploymentmanagerimpl.confirm_no_war_context_root",
				"No context root provided on WAR module 'General' tab.\n"+
				"Do you wish to continue?");


  
  /**
   * Save-on-deploy modes used by saveIfDirty; the configured value is matched against these three
   * numbers.
   */
  private static final int NEVER_SAVE = 0;
  private static final int ALWAYS_SAVE = 1;
  private static final int CONFIRM_SAVE = 2;

  /**
   * With CONFIRM_SAVE as the default, a modified object triggers a yes/no dialog before it is
   * saved for deployment.
   */
  private static final int DEFAULT_SAVE_ON_DEPLOY = CONFIRM_SAVE; 

  /**
   * Class-wide copy of the configured save mode; -1 means configuration has not been read yet, so
   * only the first constructor call queries UIConfig.
   */
  private static int SaveOnDeploy = -1;

  private Frame frameOwner = null;
  /**
   * Per-instance save mode, overwritten in the constructor with the class-wide configured value.
   */
  private int saveOnDeploy = DEFAULT_SAVE_ON_DEPLOY; 
  private Hashtable clientCodeHash = new Hashtable();

  static Class deploymentManagerImplClass;
  
  /**
   * Builds a localized message with the server name substituted for {0}; like the other message
   * helpers below, it calls getLocalString with a key, a default pattern and an argument array.
   */
  private static String ERROR_SERVER_COMMUNICATION(String serverName)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.error_server_communication",
				       "There was an error communicating with {0}\n"+
				       "to establish whether this object was already deployed.\n Please refer to \n"+
				       "<J2EE_HOME>/logs/<machine-name>/j2ee/j2ee/error.log\n for more information. Please verify your Application with the Verifier tool.",
				       new Object[] { serverName }
);
  }

  private static String ERROR_SERVER_CONNECTION(String detail)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.error_server_connection",
				       "There was a server connection error\n {0}\n Please refer to \n"+
				       "<J2EE_HOME>/logs/<machine-name>/j2ee/j2ee/error.log\n for more information.",
				       new Object[] { detail }
);
  }
  private static String ERROR_SERVER_DEPLOY(String detail)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.error_server_deploy",
				       "There was a deployment error\n {0}\n Please refer to \n"+
				       "<J2EE_HOME>/logs/<machine-name>/j2ee/j2ee/error.log\n for more information. Please verify your Application with the Verifier tool.",
				       new Object[] { detail }
);
  }
  private static String ERROR_SERVER_UNDEPLOY(String moduleName, String serverName)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.error_server_undeploy",
				       "Error uninstalling {0} from {1}.\n Please refer to \n"+
				       "<J2EE_HOME>/logs/<machine-name>/j2ee/j2ee/error.log\n for more information. Please verify your Application with the Verifier tool.",
				       new Object[] { moduleName, serverName } 
);
  }

  /**
   * The doubled single quotes in the default pattern are the MessageFormat escape for a literal
   * quote, so the object name shows up in quotes; the same holds for the other helpers written
   * with ''{0}''.
   */
  private static String ERROR_SAVING(String objectName, String reason)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.error_saving",
				       "Error encountered while saving ''{0}''\n {1}.\n Please refer to \n"+
				       "<J2EE_HOME>/logs/<machine-name>/j2ee/j2ee/error.log\n for more information. Please verify your Application with the Verifier tool.",
				       new Object[] { objectName, reason } 
);
  }
  /**
   * Used by deployObject when a module with the same display name already exists on the target
   * server.
   */
  private static String ASK_REDEPLOY(String moduleName)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.error_already_deployed",
				       "A module with this name has already been deployed.\n"+
				       "Do you wish to redeploy this module?\n  {0}", 
				       new Object[] { moduleName });
  }
  private static String ERROR_ALREADY_DEPLOYED(String moduleName)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.error_already_deployed",
				       "A module with this name has already been deployed:\n  {0}", 
				       new Object[] { moduleName });
  }
  private static String PLEASE_CONNECT_DEPLOY(String name)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.deploy.connect_to_server",
				"Please connect to a server before deploying ''{0}''", 
				new Object[] { name });
  }
  private static String PLEASE_CONNECT_REDEPLOY(String name)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.redeploy.connect_to_server",
				"Please connect to a server before redeploying ''{0}''", 
				new Object[] { name });
  }

  private static String UPDATE_FAILED(String name, String reason)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.update_failed",
				       "Update failed for ''{0}''\n {1}\nPlease refer to \n"+
				       "<J2EE_HOME>/logs/<machine-name>/j2ee/j2ee/error.log\n for more information. Please verify your Application with the Verifier tool.",
				       new Object[] { name, reason });
  }

  private static String PREDEPLOY_TITLE(String name)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.deploy_title",
				"Deploy {0}", 
				new Object[] { name });
  }
  private static String READY_TO_DEPLOY(String name)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.predeployment.ready_to_deploy_object",
				"''{0}'' is ready to be deployed to the selected server.",
				new Object[] { name });
  }

  private static String NO_SQL(String appName, String ejbList)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.sql_missing_for_cmpejb",
				       "Application: {0}\n"+
				       "SQL has not been generated for the following EJBs:\n"+
				       "{1}\n"+
				       "Do you wish to continue?", 
				       new Object[] { appName, ejbList });
  }

  private static String RAR_DEPLOY_SUCCEEDED(String adapterName, String serverName)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.connector.deployed_successfully",
				"Resource Adapter ''{0}'' was successfully deployed to server ''{1}''", 
				new Object[] { adapterName, serverName });
  }
  private static String CONFIRM_SAVE_OBJECT(String name)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.confirm_save",
				"''{0}'' has been modified.  Do you wish to save prior to deployment?", 
				new Object[] { name });
  }


  private static String CONFIRM_UNDEPLOY(Object serverName, Object moduleList)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.confirm_undeploy",
				"Server: {0}\n"+
				"Confirm undeploy of the following modules\n"+
				"{1}", 
				new Object[] { serverName, moduleList });
  }
  private static String CONFIRM_START(Object serverName, Object moduleList)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.confirm_start",
				"Server: {0}\n"+
				"Confirm start of the following modules\n"+
				"{1}", 
				new Object[] { serverName, moduleList });
  }
  private static String CONFIRM_STOP(Object serverName, Object moduleList)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.confirm_stop",
				"Server: {0}\n"+
				"Confirm stop of the following modules\n"+
				"{1}", 
				new Object[] { serverName, moduleList });
  }
  /**
   * The module list is a StringBuffer built by preDeploymentValidation, with one indented WAR
   * display name per line.
   */
  private static String APP_REQUIRED_CONTEXT_ROOT(Object moduleList)
  {
    return localStrings.getLocalString("ui.deploymentmanagerimpl.app_required_context_root",
					"Please provide a context root for the following WAR module(s)\n"+
					"{0}\n"+
					"(see EAR module ''Web Context'' tab)", 
				new Object[] { moduleList });
  } 


  /**
   * The owner frame becomes the parent of the error and confirm dialogs shown by this instance.
   */
  public DeploymentManagerImpl(Frame owner)
  {
    frameOwner = owner;
    // The configuration key is read only while the static field still holds the -1 sentinel, so
    // later instances reuse the first value read.
    if (SaveOnDeploy == -1)
      SaveOnDeploy = UIConfig.getConfigInteger("ui.Deploy.saveOnDeploy",
					       CONFIRM_SAVE);
    saveOnDeploy = SaveOnDeploy;
  }

  /**
   * Returns true when the descriptor's on-disk archive can be used as is, and false when it was
   * not saved, so getSavedFile must make a temporary copy. Traces: clean object in CONFIRM mode
   * gives true with no save; clean object in ALWAYS mode is saved anyway; dirty object in NEVER
   * mode gives false; dirty object in CONFIRM mode shows a dialog, where yes returns the save
   * result and no returns false. A configured value other than 0, 1 or 2 (say 5) acts like CONFIRM
   * for clean objects but saves dirty ones without asking.
   */
  private boolean saveIfDirty(Descriptor desc)
  {
    int saveMode = saveOnDeploy;
    
    boolean isDirty = DT.isDirty(desc);

    // A clean object counts as saved in every mode except ALWAYS_SAVE, which forces a save even
    // when nothing changed.
    if (!isDirty && saveMode != ALWAYS_SAVE) {
      Print.dprintln("Object doesn't need to be saved: " + 
		     desc.getDisplayName());
      return true;
    }
    
    if (saveMode == NEVER_SAVE) {
      Print.dprintln("NOT Saving Object: " + desc.getDisplayName());
      return false;
    }
    
    // Only CONFIRM_SAVE asks the user; ALWAYS_SAVE and any unrecognised mode go straight to
    // saving.
    boolean okToSave = (saveMode == CONFIRM_SAVE) ?
      UIOptionPane.showConfirmDialog(frameOwner, 
				     CONFIRM_SAVE_OBJECT(desc.getDisplayName()))
      :
      true;
    if (okToSave) {
      Print.dprintln("Saving Object: " + desc.getDisplayName());
      return save(desc);
    }
    else {
      Print.dprintln("NOT Saving Object: " + desc.getDisplayName());
      return false;
     }
  }
  
  /**
   * Saves through the module manager. An IOException is shown to the user and turned into false,
   * which makes getSavedFile fall back to a temporary copy.
   */
  private boolean save(Descriptor desc)
  {
    Print.dprintln("Saving " +desc.getDisplayName());
    
    try {
      DT.getModuleManager().saveModule(desc);
      return true;
    }
    catch (IOException ioe) {
      UIOptionPane.showErrorDialog(frameOwner, 
				   ERROR_SAVING(desc.getDisplayName(),
						ioe.toString()));
    }
    return false;
  }

  /**
   * Chooses the file handed to the platform. If saveIfDirty reports the object as saved, the root
   * descriptor's own archive is used. Otherwise an Application is copied to a temporary .ear, and
   * any other BundleDescriptor to a temporary file with its module extension. The result is null
   * when the saved object is not a RootDeploymentDescriptor, when the type is unsupported, or when
   * copying fails; failures are shown in a dialog rather than thrown.
   */
  private File getSavedFile(Descriptor desc)
  {
    File descFile = null;
    if (saveIfDirty(desc)) {
      if (desc instanceof RootDeploymentDescriptor) {
	descFile = ModuleArchive.getArchiveFile(desc);
      }
    }
    else {
      // App isn't saved so we make a temp copy..
      try {
	if (desc instanceof Application) {
	  descFile = createTempFile("deploy_application", ".ear");
	  DT.getModuleManager().copyModuleAs(desc, descFile);
	}
	else if (desc instanceof BundleDescriptor) {
	  // The extension comes from the descriptor's module type, so the temporary archive carries
	  // the suffix that matches the module.
	  descFile = createTempFile("deploy_module",
				    DescriptorTools.getModuleExtension(desc));
	  DT.getModuleManager().copyModuleAs(desc, descFile);
	}
	else {
	  Print.printStackTrace("Unsupported descriptor: " + DT.className(desc));
	}
      }
      catch (Throwable t) {
	UIOptionPane.showErrorDialog(frameOwner, 
				     localStrings.getLocalString("ui.deploymentmanagerimpl.error_creating_temp",
								 "Error creating temporary deployment file\n{0}",
								 new Object[] { t.toString() }));
      }
    }
    return descFile;
  }

  /**
   * Creates a uniquely named file in the configured temporary directory, for example
   * deploy_application<random>.ear. It registers the file with FileTools.deleteOnExit so temporary
   * archives are scheduled for removal when the tool exits.
   */
  private File createTempFile(String prefix, String extn)
    throws IOException
  {
    File tmpDir = UIConfig.getTempDirectory();
    File tmpFile = File.createTempFile(prefix, extn, tmpDir);
    FileTools.deleteOnExit(tmpFile);
    return tmpFile;
  }

  /**
   * Asks the descriptor's UIProject to refresh its archive files and returns that result. A null
   * descriptor returns false at once. A missing project is raised as an exception so it reaches
   * the same catch, where the failure is always printed and shown in a dialog only when
   * interactive is true.
   */
  public boolean updateProjectFiles(Descriptor desc, boolean interactive)
  {
    if (desc == null) {
      return false;
    }
    try {
      UIProject prj = UIProject.getProject(desc);
      if (prj == null) {
	throw new RuntimeException("No Project found");
      }
      return prj.updateArchiveFiles(interactive);
    }
    catch (Throwable t) {
      Print.printStackTrace("Update Failed", t);
      String updFail = UPDATE_FAILED(desc.getDisplayName(),
				     t.getMessage());
      Print.println(updFail);
      if (interactive) {
	UIOptionPane.showErrorDialog(frameOwner, updFail);
      }
    }
    return false;
  }

  /**
   * Returns false, after showing an error, when a web module would deploy without a context root.
   * Blank (whitespace-only) counts as missing. Descriptors that are neither an Application nor a
   * WebBundleDescriptor always pass.
   */
  private boolean preDeploymentValidation(RootDeploymentDescriptor desc)
  {
    if (desc instanceof Application) {
      Application app = (Application) desc;
      StringBuffer sb = new StringBuffer();
      // All of the application's WAR modules are checked before any error is shown, so the user
      // sees every offending module at once.
      Iterator webIterator = app.getWebBundleDescriptors().iterator();
      while (webIterator.hasNext()) {
	WebBundleDescriptor wbd = (WebBundleDescriptor) webIterator.next();
	String cr = wbd.getContextRoot();
	if (cr == null || cr.trim().equals("")) {
	  // The newline separator goes in before every name but the first; two WARs named a and b
	  // without roots give "   a\n   b".
	  if (sb.length() > 0) {
	    sb.append("\n");
	  }
	  sb.append("   ").append(wbd.getDisplayName());
	}
      }
      if (sb.length() > 0) {
	UIOptionPane.showErrorDialog(frameOwner, 
				     APP_REQUIRED_CONTEXT_ROOT(sb));
	return false;
      }
      return true;
    }

    if (desc instanceof WebBundleDescriptor) {
      WebBundleDescriptor wbd = (WebBundleDescriptor) desc;
      // A standalone WAR is checked against the context root in its server-specific descriptor,
      // not the standard web bundle descriptor used for the application case above.
      SunWebApp sunWebApp = (SunWebApp) SunOneUtils.getSunDescriptor(wbd);
      String cr = sunWebApp.getContextRoot();
      if (cr == null || cr.trim().equals("")) {
	UIOptionPane.showErrorDialog(frameOwner, 
				     WAR_REQUIRED_CONTEXT_ROOT);
	return false;
      }
    }
    return true;
  }

  /**
   * Runs the full deploy flow: validation, target and plan selection, server lookup, then either a
   * fresh deploy or, after confirmation, a redeploy of the existing module. Every early return
   * before the connection check is silent to the user, apart from what the validation and dialog
   * steps show themselves.
   */
  public void deployObject(RootDeploymentDescriptor desc) 
  {
    if (desc == null) {
      return;
    }

    String descName = desc.getDisplayName();
    // Only module descriptors can be deployed; anything else is logged with a stack trace and
    // ignored.
    if (!DescriptorTools.isModuleDescriptor(desc)) {
      Print.printStackTrace("Not a deployable module: " + descName);
      return;
    }

    if (!preDeploymentValidation(desc)) {
      return;
    }
    
    DeployModuleDialog dmd =
      DeployModuleDialog.getDeployModuleInfo(desc);
    // A null result from the deploy dialog means the user did not complete it, so nothing is
    // deployed.
    if (dmd == null) {
      return;
    }

    DeploymentPlatform platform = dmd.getDeploymentPlatform();

    // The server must be both connected and running; otherwise the only feedback is the generic
    // unable-to-connect message.
    if (platform.isConnected() &&
	platform.isServerRunning()) {

      // Look for module in server
      DeploymentModule depModule = null;
      // A connection error during lookup is treated as "not deployed", so the flow falls through
      // to a fresh deploy attempt instead of stopping.
      try {
	depModule = 
	  platform.getDeploymentModuleForName(descName);
      }
      catch (DeploymentConnectionException dce) {
	depModule = null;
      }

      // The archive is prepared before the redeploy question, so a save prompt or temporary copy
      // can happen even if the user then declines to redeploy. The file may be null if preparing
      // it failed.
      File descSavedFile = getSavedFile(desc);
      File descCfgFile = dmd.getFileLocation();
      if (depModule == null) {
	// Nothing there so just deploy
	try {
	  // The display name is passed twice, once as the deployment name and once as a further name
	  // argument, together with the directory where client stubs are returned.
	  platform.deploy(descName,
			  descSavedFile,
			  descCfgFile,
			  descName,
			  dmd.getAppClientStubDir());
	}
	catch (Throwable t) {
	  Print.printStackTrace("Unable to deploy: " + descName, t);
	  UIOptionPane.showErrorDialog(frameOwner, ERROR_SERVER_DEPLOY(t.getMessage()));
	}
      }
      else {
	// Ask to redeploy
	if (UIOptionPane.showConfirmDialog(frameOwner, ASK_REDEPLOY(descName))) {
	  // Redeploy addresses the existing module by its TargetModuleID, wrapped in a one-element
	  // array as the platform API expects.
	  TargetModuleID module = depModule.getTargetModuleID();
	  TargetModuleID[] modules = { module };
	  try {
	    platform.redeploy(modules,
			      descSavedFile,
			      descCfgFile);
	  }
	  catch (Throwable t) {
	    Print.printStackTrace("Unable to redeploy: " + descName, t);
	    UIOptionPane.showErrorDialog(frameOwner, ERROR_SERVER_DEPLOY(t.getMessage()));
	  }
	}
      }
    }
    else {
      UIOptionPane.showErrorDialog(frameOwner, UNABLE_TO_CONNECT);
    }
  }


  /**
   * Same flow as deployObject, but an existing module is redeployed without asking. When nothing
   * matching the name is found, a plain deploy is done using the three-argument overload, which
   * passes no stub directory.
   */
  public void redeployObject(RootDeploymentDescriptor desc) 
  {
    if (desc == null) {
      return;
    }

    String descName = desc.getDisplayName();
    if (!DescriptorTools.isModuleDescriptor(desc)) {
      Print.printStackTrace("Not a deployable module: " + descName);
      return;
    }

    if (!preDeploymentValidation(desc)) {
      return;
    }
    
    DeployModuleDialog dmd =
      DeployModuleDialog.getDeployModuleInfo(desc);
    if (dmd == null) {
      return;
    }

    DeploymentPlatform platform = dmd.getDeploymentPlatform();

    if (platform.isConnected() &&
	platform.isServerRunning()) {

      // Look for module in server
      DeploymentModule depModule = null;
      try {
	depModule = 
	  platform.getDeploymentModuleForName(descName);
      }
      catch (DeploymentConnectionException dce) {
	depModule = null;
      }

      File descSavedFile = getSavedFile(desc);
      File descCfgFile = dmd.getFileLocation();
      if (depModule != null) {
	// Redeploy the existing module
	TargetModuleID module = depModule.getTargetModuleID();
	TargetModuleID[] modules = { module };
	try {
	  platform.redeploy(modules,
			    descSavedFile,
			    descCfgFile);
	}
	catch (Throwable t) {
	  Print.printStackTrace("Unable to redeploy: " + descName, t);
	  UIOptionPane.showErrorDialog(frameOwner, ERROR_SERVER_DEPLOY(t.getMessage()));
	}
      }
      else {
	// Deploy
	try {
	  platform.deploy(descName,
			  descSavedFile,
			  descCfgFile);
	}
	catch (Throwable t) {
	  Print.printStackTrace("Unable to deploy: " + descName, t);
	  UIOptionPane.showErrorDialog(frameOwner, ERROR_SERVER_DEPLOY(t.getMessage()));
	}
      }
    }
    else {
      UIOptionPane.showErrorDialog(frameOwner, UNABLE_TO_CONNECT);
    }
  }

  /**
   * Single-module form; a null module is silently ignored, and anything else is wrapped in a
   * one-element array for the array version.
   */
  private void _moduleOperation(DeploymentModule depMod,
				CommandType cmd)
  {
    if (depMod != null) {
      _moduleOperation(new DeploymentModule[] { depMod }, cmd);
    }
  }

  /**
   * Applies UNDEPLOY, START or STOP to every module in one platform call, after a confirmation
   * dialog that lists the module IDs. A null or empty array does nothing. The platform is taken
   * from the first module, and the whole operation is abandoned with a logged stack trace if any
   * later module belongs to a different platform.
   */
  public void _moduleOperation(DeploymentModule[] depMod,
			       CommandType cmd)
  {
    if (depMod != null &&
	depMod.length > 0) {
      StringBuffer modNames = new StringBuffer();
      // modules is filled in step with depMod, so index i of both arrays refers to the same
      // deployed module.
      TargetModuleID[] modules = new TargetModuleID[depMod.length];
      DeploymentPlatform platform = null;
      for (int i = 0; i < depMod.length; i++) {
	if (platform == null) {
	  platform = depMod[i].getDeploymentPlatform();
	}
	else if (!platform.equals(depMod[i].getDeploymentPlatform())) {
	  Print.printStackTrace("All DeploymentModules must belong to the same DeploymentPlatform");
	  return;
	}
	modules[i] = depMod[i].getTargetModuleID();
	if (i > 0) {
	  modNames.append("\n");
	}
	// Names are indented by two spaces and separated by newlines, so modules x and y list as "
	// x\n  y" in the confirmation and error text.
	modNames.append("  ").append(modules[i].getModuleID());
      }
      
      boolean status = false;
      // Each branch returns quietly if the user declines, so the platform call is made only after
      // an explicit yes.
      if (cmd.equals(CommandType.UNDEPLOY)) {
	String msg = 
	  CONFIRM_UNDEPLOY(platform.getName() , modNames);
	if (!UIOptionPane.showConfirmDialog(null, msg)) {
	  return;
	}
	status = platform.undeploy(modules);
      }
      else if (cmd.equals(CommandType.START)) {
	String msg = 
	  CONFIRM_START(platform.getName() , modNames);
	if (!UIOptionPane.showConfirmDialog(null, msg)) {
	  return;
	}
	status = platform.start(modules);
      }
      else if (cmd.equals(CommandType.STOP)) {
	String msg = 
	  CONFIRM_STOP(platform.getName() , modNames);
	if (!UIOptionPane.showConfirmDialog(null, msg)) {
	  return;
	}
	status = platform.stop(modules);
      }
      else {
	// Any other command is logged and ignored without touching the server.
	Print.printStackTrace("Unsupported CommandType: " + cmd);
	return;
      }
      // A false status from the platform call is the only failure signal here. Undeploy gets its
      // own message; start and stop share a generic one naming the command, the platform and the
      // modules.
      if (!status) {
	UIOptionPane.showErrorDialog(frameOwner, cmd.equals(CommandType.UNDEPLOY) ?
	  ERROR_SERVER_UNDEPLOY(modNames.toString(), platform.getName()) :
	  localStrings.getLocalString("ui.deploymentmanagerimpl.error_server_operation",
				      "Error performing {0} on {1} for the following modules\n{2}",
				      new Object[] { cmd, platform.getName(), modNames }));
      }
      
    }
  }

  /**
   * The public undeploy, start and stop entry points only pick the CommandType and delegate to
   * _moduleOperation.
   */
  public void undeployObject(DeploymentModule depMod)
  {
    _moduleOperation(depMod, CommandType.UNDEPLOY);
  }
  public void undeployObject(DeploymentModule[] depMod)
  {
    _moduleOperation(depMod, CommandType.UNDEPLOY);
  }
  public void startObject(DeploymentModule depMod)
  {
    _moduleOperation(depMod, CommandType.START);
  }
  public void startObject(DeploymentModule[] depMod)
  {
    _moduleOperation(depMod, CommandType.START);
  }
  public void stopObject(DeploymentModule depMod)
  {
    _moduleOperation(depMod, CommandType.STOP);
  }
  public void stopObject(DeploymentModule[] depMod)
  {
    _moduleOperation(depMod, CommandType.STOP);
  }

  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the lookup can run inside
   * the static field initializer of localStrings.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
