/*
 * Shows the modules deployed on the server held by a ServerDescriptor as a two-column table, with
 * Start, Stop, Undeploy and Client Jar buttons that act on the selected rows. setDescriptor stores
 * the descriptor, makes its server current and requests a refresh. refresh checks the deployment
 * platform, may show the connection settings dialog, and then fills or clears the table through
 * _refreshTable. The action methods read the table selection, call the deployment manager, request
 * another refresh and report the change through serverChanged. The descriptor field and the table
 * are shared by all of these paths.
 */
package com.sun.enterprise.tools.deployment.ui.server;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentConnectionException;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentManagerSettings;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentModule;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.Print;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the DeployedObjects panel of the ServerInspector.  In
 * development mode, it provides the user with an interface to
 * DeployedObjects on the server.
 */

public class ServerGeneralInspector extends InspectorPane {
    
/* Constant Strings pertaining to the ServerGeneralInspector
 */  
    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(ServerGeneralInspector.class);
    /**
     * Each label is looked up once, when the class loads, under its resource key; the second
     * argument is the English text passed as the default.
     */
    private static String TABNAME = 
	localStrings.getLocalString("ui.servergeneralinspector.tabname",
				    "General");
    private static String DEPLOYED_OBJECT_TITLE =
	localStrings.getLocalString("ui.servergeneralinspector.deployedobject",
				    "Deployed Objects");
    private static String MODULE_UNDEPLOY = 
	localStrings.getLocalString("ui.servergeneralinspector.module.undeploy",
				    "Undeploy");
    private static String MODULE_START =
	localStrings.getLocalString("ui.servergeneralinspector.module.start",
				    "Start");
    private static String MODULE_STOP =
	localStrings.getLocalString("ui.servergeneralinspector.module.stop",
				    "Stop");
    private static String MODULE_CLIENTJAR = 
	localStrings.getLocalString("ui.servergeneralinspector.module.client_jar",
				    "Client Jar...");
    private static String CHOOSE_STUB_DIR = 
	localStrings.getLocalString("ui.servergeneralinspector.module.client_jar.choose_stub_dir",
				    "Please choose the client stub destination directory");
    private static String PLEASE_CHOOSE_A_DIRECTORY = 
	localStrings.getLocalString("ui.servergeneralinspector.module.client_jar.must_be_a_dir",
				    "Client stub destination must be a directory");
    private static String TABLE_DEPLOYED_OBJECT =
	localStrings.getLocalString("ui.servergeneralinspector.deployed_object.name",
				    "Deployed Object");
    private static String TABLE_RUNNING_STATUS =
	localStrings.getLocalString("ui.servergeneralinspector.deployed_object.status",
				    "Status");
    private static String STATUS_RUNNING =
	localStrings.getLocalString("ui.servergeneralinspector.deployed_object.running",
				    "Running"); 
    private static String STATUS_STOPPED =
	localStrings.getLocalString("ui.servergeneralinspector.deployed_object.stopped", 
				    "Stopped");
    private static String STATUS_UNKNOWN =
	localStrings.getLocalString("ui.servergeneralinspector.deployed_object.unknown",
				    "Unknown");
    private static String PLEASE_SELECT_SINGLE_MODULE =
	localStrings.getLocalString("ui.servergeneralinspector.error.please_select_a_single_module",
				    "Please select a single deployed object module");
    /**
     * The message builders fill the {0} placeholder with their argument. For example,
     * CREATED_STUB_JAR(stubDir) puts the chosen directory on the second line of the message.
     */
    private static String ERROR_WRITING_STUB_JAR(Object arg)
    {
	return localStrings.getLocalString("ui.servergeneralinspector.error.writing_stub_jar",
					   "Unable to create client stub jarfile\n {0}",new Object[] { arg });
    }

    private static String CREATED_STUB_JAR(Object arg)
    {
	return localStrings.getLocalString("ui.servergeneralinspector.created_stub_jar",
					   "Successfully created client stub jarfile\n {0}",new Object[] { arg });
    }

    private static String USING_DISCONNECTED_DM_ERROR_MSG(Object ex)
    {
        return localStrings.getLocalString(
                "ui.servergeneralinspector.cannot_contacted_server",
                "The deployment manager could not be contacted.\nPlease confirm " +
                "that the server is running.\n{0}", new Object[] { ex } );
    }

    /**
     * Used by refresh with the descriptor's name when the platform is still not connected or the
     * server is not running, even after the settings dialog.
     */
    private static String UNABLE_TO_CONNECT(Object ex) {
        return localStrings.getLocalString(
                "ui.servergeneralinspector.unable_to_connect_to_server",
                "The server could not be contacted.\nPlease confirm " +
                "that the server is running,\nand that a valid user/password has been entered.\n{0}",
		new Object[] { ex });
    }
    
    private static String SERVER_NOT_RUNNING_ERROR_MSG(Object arg)
    {
	return localStrings.getLocalString("ui.servergeneralinspector.please_start_the_server",
					   "You must start the target server to view deployed modules:\n{0}",new Object[] { arg });
    }

    private static String wizardHelpID = "General";
    private static String deployHelpID = "General";

    public static InspectorPane newInspectorPane(String mode) {
	return new ServerGeneralInspector(mode);
    }

    public String getTabName() {
	return TABNAME;
    }

    public String getHelpID() {
	// Both help IDs are "General", so the mode does not change the result.
	return isDevelopmentMode() ? wizardHelpID : deployHelpID;
    }

    
/*
 * This InspectorPane's descriptor class type is a ServerDescriptor
 */     
    public Class getDescriptorClass() {
	return ServerDescriptor.class;
    }

/*
 * The server's ServerDescriptor.
 */  

    private ServerDescriptor descriptor = null;

    public Descriptor getDescriptor() {
	return descriptor;
    }

/* 
 * Sets the ServerDescriptor shown by this pane and refreshes it
 */  
    public void setDescriptor(Descriptor obj) {
	// Any other argument, null included, clears the descriptor without a refresh, so the table
	// keeps its current rows until something else refreshes it.
	if (obj instanceof ServerDescriptor) {
	    descriptor = (ServerDescriptor) obj;
            //If descriptor is not null, set its server as current again
	    if (descriptor != null) {
                // The server is made current before the refresh, so the refresh runs after this
                // server has been set current.
                descriptor.getServer().setCurrent();
            }
	    invokeRefresh();
	} else {
	    descriptor = null;
	} 
    }

/*
 * Constructor
 */  
    private ServerGeneralInspector(String mode) {
	// The mode is set before the layout is built.
	setInspectorMode(mode);
	initializeLayout();
    }

    private UITitledTable depObjPanel = null;
    private DeployedObjectTable depObjTable = null;


    private void initializeLayout() {
	GridBagConstraints c = new GridBagConstraints();
	setLayout(new GridBagLayout());
	// Add the DeployedObjects TitlePanel to the panel
	depObjPanel = new UITitledTable(DEPLOYED_OBJECT_TITLE, true);

	// The titled table is the only child. It takes grid cell (0,0), fills both directions and has
	// non-zero weights, so it grows with the pane, with a 5-pixel margin on each side.
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
        c.gridheight = 1;
	c.insets = new Insets(5,5,5,5);
	c.fill = GridBagConstraints.BOTH;

	this.add(depObjPanel,c);

	// The table is built with the two-column model below, and each row object is a
	// DeploymentModule.
	depObjTable = new DeployedObjectTable(new DeployedObjectTableModel());
	depObjPanel.setTableView(depObjTable);

	// Add button Listeners
	depObjPanel.addSelectionEnabledButton
	    (new UIButton(MODULE_START, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    moduleStartAction();
		}
	    }));
	depObjPanel.addSelectionEnabledButton
	    (new UIButton(MODULE_STOP, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    moduleStopAction();	
		}		
	    }));
	depObjPanel.addSelectionEnabledButton
	    (new UIButton(MODULE_UNDEPLOY, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    moduleUndeployAction();	
		}		
	    }));
	depObjPanel.addSelectionEnabledButton
	    (new UIButton(MODULE_CLIENTJAR, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    clientJarAction();	
		}		
	    }));
    }

    // Reloads the deployed modules of the current server, asking for
    // connection settings first if the server cannot be reached

    public void refresh() {
	// With no descriptor, the table is cleared and disabled. Otherwise the platform state is
	// checked, fixed through the dialog if needed, and checked again before any modules are
	// loaded.
	if(descriptor != null) {
	    try {
		DeploymentPlatform dp =
		    descriptor.getDeploymentPlatform();
		DeploymentPlatform.ManagerURI mu = descriptor.getServer();
		String name = descriptor.getName();

		// The dialog is shown if any of the three checks fails. Its outcome is not used directly,
		// because connection and server state are tested again on the next step.
		if (!dp.hasCurrentUserPassword() || !dp.isConnected() || !dp.isServerRunning()) {
		    DeploymentManagerSettings.showDialog(dp, mu, true);
		}

		// The user-password check is not repeated here, so only a connection to a running server
		// leads to loading modules.
		if (dp.isConnected() && dp.isServerRunning()) {
		    _refreshTable(descriptor.getDeploymentModules());
		} else {
		    _refreshTable(null);
                    UIOptionPane.showErrorDialog(this, UNABLE_TO_CONNECT(name));
		}
	    } catch (DeploymentConnectionException dce) {  
		Print.dprintStackTrace("Can't get deployed modules. (server not running?)", dce);
		_refreshTable(null);
	    } catch (Throwable t) {
		Print.dprintStackTrace("Unexpected Exception", t);
		_refreshTable(null); 
	    }
	}
	else _refreshTable(null); 
    }

    /**
     * A null collection empties and disables the table. A non-null one, even if empty, fills it
     * and enables it.
     */
    private void _refreshTable(Collection c) {
	if (c!= null) {
            // take off all the java ee server app modules
            Vector v = new Vector(c);
            Iterator i = v.iterator();
            while (i.hasNext()) {
                DeploymentModule ref = (DeploymentModule) i.next();
                String n = ref.getName();
                // Names are compared without regard to case, so "ADMINAPP" and "adminapp" are both
                // removed from the list.
                if (n.equalsIgnoreCase("adminapp") || 
                                n.equalsIgnoreCase("MEjbApp") ||
                                n.equalsIgnoreCase("__ejb_container_timer_app")) {
                    i.remove();
                }
            }
            depObjTable.updateTableData(v);    
	    depObjTable.setEnabled(true);
	} else {
	    depObjTable.clearTableData();
	    depObjTable.setEnabled(false);
	}
    }


/*
 * Notification callback; refreshes this InspectorPane
 */   

    public void notification(NotificationEvent ne) {
	invokeRefresh();
    }

    /* Start the selected DeployedObjects
     */
    public void moduleStartAction() {
	// Only stopped modules are passed on. For example, if three rows are selected and one is
	// already running, two modules are started.
	Object[] und = depObjTable.getSelectedRowObjects() ;

        //filter out the already running modules
        Vector mods = new Vector();
        for (int i=0;i<und.length;i++) {
            DeploymentModule dm = (DeploymentModule) und[i] ;
            if (!dm.isRunning()) {
                mods.add(dm);
            }
        }

        DeploymentModule[] m = (DeploymentModule[]) mods.toArray(new DeploymentModule[mods.size()]);

        // If every selected module is already running, or nothing is selected, nothing is started,
        // and there is no refresh and no server notification.
        if (m != null && m.length > 0) {
            DT.getDeploymentManager().startObject(m);
            invokeRefresh();
            // The table is refreshed first, and then the server manager is told the descriptor
            // changed.
            DTServerManager.getServerManager().serverChanged(descriptor);
        }
    }

     /* Stop the selected DeployedObjects
     */
    public void moduleStopAction() {
        // This mirrors moduleStartAction: only running modules are kept, so selecting only stopped
        // modules does nothing.
        Object[] und = depObjTable.getSelectedRowObjects() ;
        Vector mods = new Vector();
        for (int i=0;i<und.length;i++) {
            DeploymentModule dm = (DeploymentModule) und[i] ;
            if (dm.isRunning()) {
                mods.add(dm);
            }
        }                           
        
        DeploymentModule[] m = (DeploymentModule[]) mods.toArray(new DeploymentModule[mods.size()]);

        if (m != null && m.length > 0) {
            DT.getDeploymentManager().stopObject(m);
            invokeRefresh();
            DTServerManager.getServerManager().serverChanged(descriptor);
        }
    }					    

     

    /* Undeploy the selected DeploymentModule(s) */
    public void moduleUndeployAction() {
	// Unlike start and stop, the whole selection is passed on with no filtering and no length
	// check, and a refresh and a server notification always follow.
	Object[] und = depObjTable.getSelectedRowObjects();
	DeploymentModule[] m = (DeploymentModule[])
	    ListTools.arrayCopy(und, DeploymentModule.class);
	
	DT.getDeploymentManager().undeployObject(m);
	invokeRefresh();
	DTServerManager.getServerManager().serverChanged(descriptor);
    }

    /* Generate the client stub jar for the selected DeploymentModule */
    public void clientJarAction() {
	Object[] und = depObjTable.getSelectedRowObjects();
	DeploymentModule[] m = (DeploymentModule[])
	    ListTools.arrayCopy(und, DeploymentModule.class);
	
	// Exactly one module is required, so both an empty selection and two or more rows show the
	// same error.
	if (m.length != 1) {
	    UIOptionPane.showErrorDialog(this, PLEASE_SELECT_SINGLE_MODULE);
	    return;
	}

	File stubDir = UIOptionPane.showDirInputDialog(this, CHOOSE_STUB_DIR, null);
	// A null directory means the dialog was cancelled, so the method returns without a message.
	if (stubDir == null) return; //operation canceled...

	if (!stubDir.isDirectory()) {
	    UIOptionPane.showErrorDialog(this, PLEASE_CHOOSE_A_DIRECTORY);
	    return;
	}

	try {
	    // A false result shows the error with an empty detail. An exception shows the same error
	    // with the throwable as detail and also prints its stack trace.
	    if (!m[0].writeAppClientStubs(stubDir)) {
		UIOptionPane.showErrorDialog(this,ERROR_WRITING_STUB_JAR(""));
	    } else {
		UIOptionPane.showInfoDialog(this, CREATED_STUB_JAR(stubDir));
	    }
	} catch(Throwable t) {
	    Print.printStackTrace("Unable to create AppClient stub jarfile", t);
	    UIOptionPane.showErrorDialog(this, ERROR_WRITING_STUB_JAR(t));
	}
    }

    /**
     * The column headers come from the two localized labels. Column 0 holds the module name and
     * column 1 its run status.
     */
    private class DeployedObjectTableModel extends InspectorTableModel {
	public DeployedObjectTableModel() {
	    super(new String[] {
		TABLE_DEPLOYED_OBJECT, TABLE_RUNNING_STATUS}) ;
	}

	/**
	 * Every cell is read-only, so module state can change only through the buttons.
	 */
	public boolean isCellEditable(int row, int col) {
	    return false;
	}

	/**
	 * Column 1 turns the integer from _isRunning into a label: 0 gives Stopped, 1 gives Running,
	 * and any other value, such as -1, gives Unknown. Columns other than 0 and 1 give null.
	 */
	public Object getObjectValue(Object obj, int col) {
	    DeploymentModule ref = (DeploymentModule) obj;
	    Object value = null;
	    switch(col){
	    case 0:
		value = ref.getName();
		break;
	    case 1:
		switch (ref._isRunning()) {
		case 0:
		    value = STATUS_STOPPED;
		    break;
		case 1:
		    value = STATUS_RUNNING;
		    break;
		default:
		    value = STATUS_UNKNOWN;
		    break;
		}
		break;
	    }
	    return value;
	}

	public void setObjectValue(Object obj, int col, Object value) {
	    DeploymentModule ref = (DeploymentModule) obj;
	}	
    }

    /**
     * The table adds no behaviour of its own and only ties InspectorTable to the deployed-object
     * model.
     */
    private class DeployedObjectTable extends InspectorTable {
	public DeployedObjectTable(DeployedObjectTableModel model) {
	    super(model);
	}
    }
}
