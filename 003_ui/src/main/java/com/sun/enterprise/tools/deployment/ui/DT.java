/*
 * Builds and runs the deployment tool's window and exposes its parts through static accessors.
 * Constructing a DT publishes it in the static dt field and fills the actions table. startUI then
 * builds the frame on the event thread, and until then the accessors that read the frame or tree
 * return null. Menus and the tool bar name actions by key, and getActionMenuItem and
 * getActionMenuButton turn a key into a component whose listener runs through dispatcher. Tree
 * selection drives the inspector area, and the module and server managers feed notifications into
 * the tree.
 */
package com.sun.enterprise.tools.deployment.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsConfig;
import com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsDescriptor;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentManager;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentManagerImpl;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.dtv.UIDescriptorTree;
import com.sun.enterprise.tools.deployment.ui.rescfg.ConfigurationDialog;
import com.sun.enterprise.tools.deployment.ui.server.DTServerManager;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorViewer;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleManager;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleManagerImpl;
import com.sun.enterprise.tools.deployment.ui.shared.sunone.UsersDialog;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIButtonEnabler;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIEventQueue;
import com.sun.enterprise.tools.deployment.ui.utils.UIFileChooser;
import com.sun.enterprise.tools.deployment.ui.utils.UIIcons;
import com.sun.enterprise.tools.deployment.ui.utils.UIMenu;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIToolBar;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

/**
 * The deployment tool's main window and the singletons the rest of the tool reaches through it:
 * the module manager, deployment manager, inspector manager, clipboard and descriptor viewer.
 * The window shows the descriptor tree on the left and the inspector of the selected node on
 * the right; its menus, tool bar and the tree's context menus are built from the named actions
 * registered here.
 */
public class DT implements UIFactory {

    /**
     * Looks each message up by key and falls back to the English text given beside it.
     */
    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(DT.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.dt.title", "Deployment Tool");
    private static final String NOT_AN_APPLICATION = localStrings.getLocalString(
	"ui.dt.not_an_application", "Please select an application first.");
    private static final String NOT_A_MODULE = localStrings.getLocalString(
	"ui.dt.not_a_module", "Please select an application or module first.");
    private static final String ADD_SERVER = localStrings.getLocalString(
	"ui.dt.add_server", "Server (host:port):");
    /**
     * In MessageFormat a doubled single quote prints one quote, so the input abc becomes 'abc' is
     * not of the form host:port.
     */
    private static final String BAD_SERVER = localStrings.getLocalString(
	"ui.dt.bad_server", "''{0}'' is not of the form host:port.");
    /**
     * The About action fills {0} with the java.version system property.
     */
    private static final String ABOUT = localStrings.getLocalString(
	"ui.dt.about", "Deployment Tool\nJava {0}");

    /**
     * The most recently constructed DT. The static accessors go through it and return null while
     * it is null.
     */
    private static DT dt = null;
    /**
     * These three are created lazily by their synchronized getters and are then shared for the
     * life of the class.
     */
    private static ModuleManagerImpl moduleManager = null;
    private static DeploymentManagerImpl deploymentManager = null;
    private static InspectorManager inspectorManager = null;

    /**
     * frame and tree stay null until createWindow runs on the event thread.
     */
    private JFrame frame = null;
    private UIDescriptorTree tree = null;
    private JPanel inspectorArea = null;
    private DTClipboard clipboard = null;
    private DescriptorViewer descriptorViewer = null;
    /**
     * Maps each action name to its ActionDef. It is filled by the constructor and read on every
     * menu, button and invokeAction lookup.
     */
    private Hashtable actions = new Hashtable();

    public DT() {
	// Set first so that static lookups reach this instance; the window is built only later, in
	// startUI.
	dt = this;
	registerActions();
    }

// UIFactory ..................................................................... //

    public void setUserDirectory(File dir) {
	UIConfig.setUserDirectory(dir);
    }

    /** Opens the main window (on the event thread). */
    public void startUI() {
	try {
	    // invokeAndWait blocks until createWindow has finished on the event thread. An exception
	    // thrown inside it arrives wrapped and, like an interrupt, is only logged, so startUI
	    // returns normally even when no window was built.
	    SwingUtilities.invokeAndWait(new Runnable() {
		    public void run() {
			createWindow();
		    }
		});
	}
	catch (Exception e) {
	    Print.printStackTrace("Unable to open the main window", e);
	}
    }

// Singletons ..................................................................... //

    public static String className(Object o) {
	if (o == null) {
	    return "null";
	}
	// Accepts either a Class or any object. java.util.Hashtable yields Hashtable, and a name with
	// no dot is returned whole, because lastIndexOf gives -1 and substring(0) keeps everything.
	Class c = (o instanceof Class) ? (Class) o : o.getClass();
	String n = c.getName();
	return n.substring(n.lastIndexOf('.') + 1);
    }

    public static synchronized ModuleManager getModuleManager() {
	if (moduleManager == null) {
	    // Synchronized lazy creation gives one shared manager even when several threads ask at the
	    // same time.
	    moduleManager = new ModuleManagerImpl();
	}
	return moduleManager;
    }

    public static synchronized DeploymentManager getDeploymentManager() {
	if (deploymentManager == null) {
	    // Created only once, so its owner frame is whatever exists at the first call; a call made
	    // before createWindow has built the window gives it null.
	    deploymentManager = new DeploymentManagerImpl(getApplicationFrame() instanceof Frame
		? (Frame) getApplicationFrame() : null);
	}
	return deploymentManager;
    }

    public static synchronized InspectorManager getInspectorManager() {
	if (inspectorManager == null) {
	    inspectorManager = new InspectorManager();
	}
	return inspectorManager;
    }

    public static Component getApplicationFrame() {
	return (dt != null) ? dt.frame : null;
    }

    public static Descriptor getSelectedDescriptor() {
	// Null when no DT exists or when its window, and so its tree, has not been built yet.
	return (dt != null && dt.tree != null) ? dt.tree.getSelectedDescriptor() : null;
    }

    public static Descriptor getActiveModule() {
	return getModuleManager().getActiveModule();
    }

    public static boolean isDirty(Descriptor d) {
	return getModuleManager().isDirty(d);
    }

    public static UIDescriptorTree getDescriptorTree() {
	return (dt != null) ? dt.tree : null;
    }

// Actions ........................................................................ //

    /** A named action of the tool. */
    private static class ActionDef {
	String text;
	char mnemonic;
	KeyStroke accelerator;
	String icon;
	ActionListener listener;
    }

    private void action(String name, String text, char mnemonic, KeyStroke accel, String icon,
			ActionListener l) {
	ActionDef a = new ActionDef();
	// The lookup key is the lowercased name, so NewApp reads ui.dt.action.newapp. Registering the
	// same name again replaces the earlier entry.
	a.text = localStrings.getLocalString("ui.dt.action." + name.toLowerCase(), text);
	a.mnemonic = mnemonic;
	a.accelerator = accel;
	a.icon = icon;
	a.listener = l;
	actions.put(name, a);
    }

    private static KeyStroke ctrl(int key) {
	// Uses the platform's menu shortcut modifier, which is Ctrl on most systems and Command on
	// macOS.
	return KeyStroke.getKeyStroke(key, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
    }

    /** A new menu item for the named action; null for an unknown name. */
    public static JMenuItem getActionMenuItem(String name) {
	// Null while no DT exists as well as for unregistered names; each call builds a new item.
	ActionDef a = (dt == null) ? null : (ActionDef) dt.actions.get(name);
	if (a == null) {
	    return null;
	}
	JMenuItem item = UIMenu.createMenuItem(a.text, a.mnemonic, a.accelerator, name);
	item.setActionCommand(name);
	// Listening through dispatcher commits any table edit in progress first and turns a runtime
	// failure into an error dialog.
	item.addActionListener(dt.dispatcher(name));
	return item;
    }

    /** A new tool bar button for the named action (its icon, else its text); null for an unknown name. */
    public static JButton getActionMenuButton(String name) {
	ActionDef a = (dt == null) ? null : (ActionDef) dt.actions.get(name);
	if (a == null) {
	    return null;
	}
	UIMenu.UIMenuButton b = new UIMenu.UIMenuButton(a.icon, a.text);
	// Without an icon the button shows its text instead, with every ... removed from the label.
	if (b.getIcon() == null) {
	    b.putClientProperty("hideActionText", Boolean.FALSE);
	    UIButton.setButtonText(b, a.text.replace("...", ""));
	}
	b.setActionCommand(name);
	b.addActionListener(dt.dispatcher(name));
	UIButtonEnabler.GetGlobalEnabler().add(name, b);
	return b;
    }

    /** Runs an action by name, as its menu item would. */
    public static void invokeAction(String name) {
	ActionDef a = (dt == null) ? null : (ActionDef) dt.actions.get(name);
	if (a != null) {
	    // Calls the listener directly, without the dispatcher, so no table edit is committed and a
	    // RuntimeException reaches the caller; the event source is the DT itself.
	    a.listener.actionPerformed(new ActionEvent(dt, ActionEvent.ACTION_PERFORMED, name));
	}
    }

    private ActionListener dispatcher(final String name) {
	return new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    try {
			// Edits are committed first. The action is then looked up by name when the event
			// fires, so whatever entry the table holds at that moment is the one that runs.
			commitEdits();
			((ActionDef) actions.get(name)).listener.actionPerformed(e);
		    }
		    catch (RuntimeException ex) {
			// Only runtime exceptions are caught; each is logged and reported in an error dialog
			// over the frame that names the action.
			Print.printStackTrace("Action failed: " + name, ex);
			UIOptionPane.showErrorDialog(frame, name + ": " + ex);
		    }
		}
	    };
    }

    /** Ends a table cell edit in progress, so an action sees the edited value. */
    private static void commitEdits() {
	Component fo = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	// The focus owner may be the table itself or a component inside it, such as a cell editor, so
	// both cases are resolved to the enclosing JTable.
	javax.swing.JTable t = (fo == null) ? null
	    : (fo instanceof javax.swing.JTable) ? (javax.swing.JTable) fo
	    : (javax.swing.JTable) SwingUtilities.getAncestorOfClass(javax.swing.JTable.class, fo);
	if (t != null && t.isEditing()) {
	    // stopCellEditing hands the editor's value to the table before the action reads it.
	    t.getCellEditor().stopCellEditing();
	}
    }

    private void registerActions() {
	// These names must match the keys that createWindow puts in the menus and the tool bar.
	action("NewApp", "A}New Application...", 'A', null, "newapp.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    select(getModuleManager().createNewApplication());
		}
	    });
	action("NewEjb", "E}New Enterprise Bean...", 'E', null, "newentbn.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    runWizard(UIConfig.UI_PACKAGE + "ejb.NewEjbWizard");
		}
	    });
	action("NewWeb", "W}New Web Component...", 'W', null, "newwebcp.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    runWizard(UIConfig.UI_PACKAGE + "war.NewWebComponentWizard");
		}
	    });
	action("Open", "O}Open...", 'O', ctrl(KeyEvent.VK_O), "openapp.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    select(getModuleManager().openExistingModule());
		}
	    });
	action("Close", "C}Close", 'C', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    getModuleManager().closeActiveModule();
		}
	    });
	action("Save", "S}Save", 'S', ctrl(KeyEvent.VK_S), "save.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // The deployment settings are written before the module, so one Save stores both.
		    saveSettings(getActiveModule());
		    select(getModuleManager().saveActiveModule());
		}
	    });
	action("SaveAs", "A}Save As...", 'A', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    select(getModuleManager().saveSelectedModuleAs());
		}
	    });
	action("SaveAll", "l}Save All", 'l', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    getModuleManager().saveAllModules();
		}
	    });
	action("Exit", "x}Exit", 'x', ctrl(KeyEvent.VK_Q), null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    exit();
		}
	    });
	// The kind codes 0 to 3 choose the ModuleManager call in addToApp, and the filter is handed to
	// its file chooser.
	action("AddEjbToApp", "E}Add EJB JAR...", 'E', null, "addejb.gif", addToApp(UIFileChooser.FILTER_EJB, 0));
	action("AddWarToApp", "W}Add WAR...", 'W', null, "addweb.gif", addToApp(UIFileChooser.FILTER_WAR, 1));
	action("AddAppClientToApp", "C}Add Application Client...", 'C', null, "addappcl.gif",
	       addToApp(UIFileChooser.FILTER_APPC, 2));
	action("AddRarToApp", "R}Add Resource Adapter...", 'R', null, null, addToApp(UIFileChooser.FILTER_RAR, 3));
	action("Cut", "t}Cut", 't', ctrl(KeyEvent.VK_X), "cut.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    clipboard().cutAction();
		}
	    });
	action("Copy", "C}Copy", 'C', ctrl(KeyEvent.VK_C), "copy.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    clipboard().copyAction();
		}
	    });
	action("Paste", "P}Paste", 'P', ctrl(KeyEvent.VK_V), "paste.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    clipboard().pasteAction();
		}
	    });
	action("Delete", "D}Delete", 'D', null, "remove.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    clipboard().deleteAction();
		}
	    });
	action("DescViewer", "D}Descriptor Viewer...", 'D', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    showDescriptor(false);
		}
	    });
	action("S1DescViewer", "R}Runtime Descriptor Viewer...", 'R', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    showDescriptor(true);
		}
	    });
	action("Update", "U}Update Module Files", 'U', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Works on the selected module or, failing that, the active one; with neither, nothing
		    // happens.
		    Descriptor d = selectedModule();
		    if (d != null) {
			((DeploymentManagerImpl) getDeploymentManager()).updateProjectFiles(d, true);
		    }
		}
	    });
	action("EditUsers", "U}Edit Users and Groups...", 'U', null, "rolesgd.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Opened with an empty array of mappings and centered on the main window.
		    UsersDialog ud = new UsersDialog(frame, new com.sun.enterprise.tools.common.dd.SecurityRoleMapping[0], true, true);
		    ud.pack();
		    ud.setLocationRelativeTo(frame);
		    ud.show();
		    // the store keeps what was accepted and forgets what was cancelled
		    if (ud.isFinished()) {
			com.sun.enterprise.tools.deployment.ui.shared.sunone.ATData.getSingleton().saveData();
		    }
		    else {
			com.sun.enterprise.tools.deployment.ui.shared.sunone.ATData.getSingleton().loadData();
		    }
		}
	    });
	action("Deploy", "D}Deploy...", 'D', null, "deploy_application_16.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Descriptor d = selectedModule();
		    // Only a RootDeploymentDescriptor can be deployed. After the call, serversChanged
		    // passes the current server on to the server manager.
		    if (d instanceof RootDeploymentDescriptor) {
			((DeploymentManagerImpl) getDeploymentManager()).deployObject((RootDeploymentDescriptor) d);
			serversChanged();
		    }
		    else {
			UIOptionPane.showErrorDialog(frame, NOT_A_MODULE);
		    }
		}
	    });
	action("Redeploy", "R}Redeploy", 'R', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Descriptor d = selectedModule();
		    if (d instanceof RootDeploymentDescriptor) {
			((DeploymentManagerImpl) getDeploymentManager()).redeployObject((RootDeploymentDescriptor) d);
			serversChanged();
		    }
		    else {
			UIOptionPane.showErrorDialog(frame, NOT_A_MODULE);
		    }
		}
	    });
	action("Undeploy", "n}Undeploy", 'n', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Descriptor d = getSelectedDescriptor();
		    // Only a deployed-object node can be undeployed; any other selection is ignored
		    // without a message.
		    if (d instanceof DeployedObjectDescriptor) {
			getDeploymentManager().undeployObject(new com.sun.enterprise.tools.deployment.ui.deploy.DeploymentModule[] {
			    ((DeployedObjectDescriptor) d).getDeploymentModule() });
			serversChanged();
		    }
		}
	    });
	action("AddServer", "S}Add Server...", 'S', null, "addhost.gif", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Suggests localhost:4848. A cancelled dialog returns null, and then nothing happens.
		    String s = JOptionPane.showInputDialog(frame, ADD_SERVER, "localhost:4848");
		    if (s != null) {
			DeploymentPlatform.ManagerURI uri = DTServerManager.parse(s.trim());
			// parse returns null for text that is not of the form host:port, and the error message
			// reports the text as it was typed.
			if (uri == null) {
			    UIOptionPane.showErrorDialog(frame, java.text.MessageFormat.format(BAD_SERVER, new Object[] { s }));
			}
			else {
			    select(DTServerManager.getServerManager().addServer(uri));
			}
		    }
		}
	    });
	action("RemoveServer", "m}Remove Server", 'm', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Descriptor d = getSelectedDescriptor();
		    // Ignored unless a server node is selected.
		    if (d instanceof ServerDescriptor) {
			DTServerManager.getServerManager().removeServer((ServerDescriptor) d);
		    }
		}
	    });
	action("ServerConfig", "C}Server Configuration...", 'C', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    ConfigurationDialog.showDialog(frame);
		}
	    });
	action("About", "A}About...", 'A', null, null, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    UIOptionPane.showInfoDialog(frame, java.text.MessageFormat.format(ABOUT,
			new Object[] { System.getProperty("java.version") }));
		}
	    });
    }

    private DTClipboard clipboard() {
	// Created on first use with the tree as it is at that moment, so first use must come after
	// createWindow has run.
	if (clipboard == null) {
	    clipboard = new DTClipboard(tree);
	}
	return clipboard;
    }

    private ActionListener addToApp(final String filter, final int kind) {
	return new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Descriptor d = getActiveModule();
		    // Only an Application that is not stand-alone can take more archives. Anything else,
		    // including having no active module, shows an error.
		    if (!(d instanceof Application) || DescriptorTools.isStandAlone(d)) {
			UIOptionPane.showErrorDialog(frame, NOT_AN_APPLICATION);
			return;
		    }
		    UIFileChooser fc = UIFileChooser.getFileChooser(null, filter);
		    // Cancelling the chooser ends the action quietly.
		    if (fc.showDialog(frame, null) != JFileChooser.APPROVE_OPTION) {
			return;
		    }
		    Application app = (Application) d;
		    File f = fc.getSelectedFile();
		    try {
			Descriptor added;
			// kind chooses the ModuleManager call; 3 and any other value fall through to the
			// resource adapter case.
			switch (kind) {
			case 0: added = getModuleManager().addEjbToApp(app, f); break;
			case 1: added = getModuleManager().addWarToApp(app, f); break;
			case 2: added = getModuleManager().addAppClientToApp(app, f); break;
			default: added = getModuleManager().addRarToApp(app, f);
			}
			select(added);
		    }
		    catch (Exception ex) {
			Print.printStackTrace("Unable to add " + f, ex);
			UIOptionPane.showErrorDialog(frame, ex.toString());
		    }
		}
	    };
    }

    private void runWizard(String wizardClass) {
	// Callers build the class name from UIConfig.UI_PACKAGE plus a relative name such as
	// ejb.NewEjbWizard; any failure is logged and shown.
	try {
	    select(getModuleManager().createNewModule(wizardClass));
	}
	catch (Exception e) {
	    Print.printStackTrace("Wizard failed: " + wizardClass, e);
	    UIOptionPane.showErrorDialog(frame, e.toString());
	}
    }

    /** The application or module of the tree selection, else the active module. */
    private Descriptor selectedModule() {
	Descriptor d = getSelectedDescriptor();
	// A settings node stands for its module, so it is unwrapped first; icon nodes do not count as
	// a selection.
	if (d instanceof DeploymentSettingsDescriptor) {
	    d = ((DeploymentSettingsDescriptor) d).getDescriptor();
	}
	Descriptor m = (d == null || d instanceof com.sun.enterprise.tools.deployment.ui.dtv.IconDescriptor)
	    ? null : DescriptorTools.getRootDeploymentDescriptor(d);
	// A root that is neither stand-alone nor an Application is replaced by its module descriptor.
	// When nothing usable is selected, the active module is used instead.
	if (m != null && !DescriptorTools.isStandAlone(m) && !(m instanceof Application)) {
	    m = DescriptorTools.getModuleDescriptor(m);
	}
	return (m != null) ? m : getActiveModule();
    }

    private void showDescriptor(boolean runtime) {
	Descriptor d = getSelectedDescriptor();
	// Falls back to the active module when nothing is selected or only an icon node is.
	if (d == null || d instanceof com.sun.enterprise.tools.deployment.ui.dtv.IconDescriptor) {
	    d = getActiveModule();
	}
	if (d == null) {
	    UIOptionPane.showErrorDialog(frame, NOT_A_MODULE);
	    return;
	}
	// One viewer is created and then reused, with its runtime display switched on each call.
	if (descriptorViewer == null) {
	    descriptorViewer = new DescriptorViewer(frame);
	}
	descriptorViewer.setDisplayRuntime(runtime);
	descriptorViewer.setDescriptor(d);
	descriptorViewer.setVisible(true);
    }

    /** Saves the deployment settings of a module, if it has any, to their file. */
    private static void saveSettings(Descriptor d) {
	// Does nothing for a null module or for one without a settings config.
	DeploymentSettingsConfig dsc = (d == null) ? null : DeploymentSettingsConfig.getConfig(d);
	if (dsc != null) {
	    dsc.saveConfig();
	}
    }

    private void serversChanged() {
	DeploymentPlatform.ManagerURI cur = DeploymentPlatform.getCurrentManagerURI();
	// The server for the current manager URI is passed to serverChanged; with no current URI, null
	// is passed.
	ServerDescriptor sd = (cur == null) ? null : DTServerManager.getServerManager().getServer(cur);
	DTServerManager.getServerManager().serverChanged(sd);
    }

    private void exit() {
	// A false result stops the exit and leaves the window open.
	if (!getModuleManager().saveDirtyModules(true)) {
	    return;
	}
	getModuleManager().tagOpenModules(true);
	frame.dispose();
	// In test mode the JVM keeps running after the window closes.
	if (!UIConfig.testMode()) {
	    System.exit(0);
	}
    }

    private void select(Descriptor d) {
	// A null descriptor, or a call made before the tree exists, is ignored.
	if (d != null && tree != null) {
	    tree.setSelectedDescriptor(d, true);
	}
    }

// Window ......................................................................... //

    private void createWindow() {
	// Installed first, before any component of the window is created.
	UIEventQueue.install();
	frame = new JFrame(TITLE);
	frame.setIconImage(UIIcons.getImageFor(UIIcons.J2EE_ICON));
	// Closing does nothing by itself; the window listener routes it through exit, which can
	// refuse.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    exit();
		}
	    });

	JMenuBar bar = new JMenuBar();
	// Menu entries are action keys registered in registerActions, plus separators. Help is the
	// only item built directly here, with F1 as its accelerator.
	bar.add(UIMenu.createMenu(localStrings.getLocalString("ui.dt.menu.file", "F}File"), false, false,
	    new Object[] { "NewApp", "NewEjb", "NewWeb", UIMenu.Separator, "Open", "Close",
			   UIMenu.Separator, "AddEjbToApp", "AddWarToApp", "AddAppClientToApp", "AddRarToApp",
			   UIMenu.Separator, "Save", "SaveAs", "SaveAll", UIMenu.Separator, "Exit" }, false));
	bar.add(UIMenu.createMenu(localStrings.getLocalString("ui.dt.menu.edit", "E}Edit"), false, false,
	    new Object[] { "Cut", "Copy", "Paste", "Delete" }, false));
	bar.add(UIMenu.createMenu(localStrings.getLocalString("ui.dt.menu.tools", "T}Tools"), false, false,
	    new Object[] { "Deploy", "Redeploy", "Undeploy", UIMenu.Separator, "DescViewer", "S1DescViewer",
			   "Update", UIMenu.Separator, "AddServer", "RemoveServer", "ServerConfig", "EditUsers" },
	    false));
	bar.add(UIMenu.createMenu(localStrings.getLocalString("ui.dt.menu.help", "H}Help"), false, false,
	    new Object[] { UIMenu.createHelpItem(localStrings.getLocalString("ui.dt.action.help", "H}Help Contents"),
						 'H', KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), (String) null, "Help"),
			   "About" }, false));
	frame.setJMenuBar(bar);

	// The tool bar reuses the same action keys.
	UIToolBar toolBar = new UIToolBar(new Object[] { "NewApp", "NewEjb", "NewWeb", "Open", "Save",
	    UIToolBar.Separator, "Cut", "Copy", "Paste", "Delete", UIToolBar.Separator,
	    "AddEjbToApp", "AddWarToApp", "AddServer", "Deploy", "EditUsers" });
	toolBar.setFloatable(false);

	tree = new UIDescriptorTree();
	// Both managers forward their notifications to the tree. The listeners are attached before
	// reopenModules, so any notification sent while reopening reaches the tree.
	getModuleManager().addNotificationListener(new NotificationListener() {
		public void notification(NotificationEvent ne) {
		    tree.notification(ne);
		}
	    });
	DTServerManager.getServerManager().addNotificationListener(new NotificationListener() {
		public void notification(NotificationEvent ne) {
		    tree.notification(ne);
		}
	    });
	// Each selection change rebuilds the inspector area for the newly selected descriptor.
	tree.addTreeSelectionListener(new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
		    showInspector(getSelectedDescriptor());
		}
	    });
	// The roots are expanded once here and again after reopenModules, so roots added by reopening
	// are expanded too.
	tree.expandTreeRootDescriptors();

	inspectorArea = new JPanel(new BorderLayout());
	JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), inspectorArea);
	// The tree pane starts 260 pixels wide inside a 1000 by 700 window centered on the screen.
	split.setDividerLocation(260);
	frame.getContentPane().add(toolBar, BorderLayout.NORTH);
	frame.getContentPane().add(split, BorderLayout.CENTER);
	frame.setSize(new Dimension(1000, 700));
	frame.setLocationRelativeTo(null);
	frame.setVisible(true);
	// Modules are reopened only after the frame is visible.
	reopenModules();
	tree.expandTreeRootDescriptors();
    }

    /** Opens the modules that were open when the tool was last left. */
    private void reopenModules() {
	// Each entry is turned into a path with String.valueOf. Entries that are not existing files
	// are skipped, and a module that fails to open is logged without stopping the rest.
	Vector list = UIConfig.getConfigList("ui.current.modules");
	for (Iterator i = list.iterator(); i.hasNext();) {
	    File f = new File(String.valueOf(i.next()));
	    if (f.isFile()) {
		try {
		    getModuleManager().openModule(f);
		}
		catch (Exception e) {
		    Print.println("Unable to reopen " + f + ": " + e);
		}
	    }
	}
    }

    /** Shows the inspector of a descriptor in the inspector area. */
    private void showInspector(Descriptor d) {
	if (d instanceof DeploymentSettingsDescriptor) {
	    // A settings node gets its config built before the inspector is asked for it.
	    ensureSettings((DeploymentSettingsDescriptor) d);
	}
	InspectorTabbedPane insp = getInspectorManager().initializeInspectorFor(d);
	// A null inspector leaves the area empty. revalidate and repaint make Swing lay out and draw
	// the changed contents.
	inspectorArea.removeAll();
	if (insp != null) {
	    inspectorArea.add(insp, BorderLayout.CENTER);
	}
	inspectorArea.revalidate();
	inspectorArea.repaint();
    }

    /**
     * Gives a module its deployment settings for the current server when it has none yet; they
     * are kept in "<archive>.settings.xml" beside the module's archive.
     */
    private void ensureSettings(DeploymentSettingsDescriptor dsd) {
	Descriptor module = dsd.getDescriptor();
	// Only root descriptors without a config get one, so selecting the node again does not rebuild
	// it.
	if (!(module instanceof RootDeploymentDescriptor) || DeploymentSettingsConfig.getConfig(module) != null) {
	    return;
	}
	File archive = ModuleArchive.getArchiveFile(module);
	// Example: an archive app.ear gets app.ear.settings.xml beside it, while a module with no
	// archive file gets a temp file named after its display name.
	File settings = (archive != null) ? new File(archive.getPath() + ".settings.xml")
	    : UIConfig.makeTempFile(module.getDisplayName() + ".settings.xml");
	DeploymentPlatform p = DeploymentPlatform.getCurrentDeploymentPlatform();
	// When the current platform is not connected, its settings dialog is shown first for its
	// manager URI.
	if (!p.isConnected()) {
	    com.sun.enterprise.tools.deployment.ui.deploy.DeploymentManagerSettings.showDialog(p, p.getManagerURI(), true);
	}
	DeploymentSettingsConfig.setConfig(module,
	    new DeploymentSettingsConfig((RootDeploymentDescriptor) module, p, settings));
	// The module is set on the node again once its config exists.
	dsd.setDescriptor(module);
    }
}
