/*
 * A modal dialog that edits the local server's resources in four tabbed panels, with extra buttons
 * that open the XA data source and group dialogs. The constructor builds the panels and wraps them
 * in a button box, then calls refresh so each panel loads its current data. OK calls saveData on
 * each panel in tab order and hides the dialog. It then shows one restart notice when the
 * connection factory panel or the users panel asks for a restart. Cancel only hides the dialog, so
 * unsaved panel edits are dropped.
 */
package com.sun.enterprise.tools.deployment.ui.rescfg;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;

import com.sun.enterprise.repository.J2EEResourceException;
import com.sun.enterprise.repository.JdbcXAResource;
import com.sun.enterprise.repository.ResourceAdmin;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

/**
 * Server configuration: the JDBC, JMS connection factory, JMS destination and user panels of
 * the local server's resources, with openers for XA data sources and groups. OK saves every
 * panel and tells when the server has to be restarted.
 */
public class ConfigurationDialog extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(ConfigurationDialog.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.configurationdialog.title", "Server Configuration");
    private static final String JDBC =
	localStrings.getLocalString("ui.configurationdialog.jdbc", "JDBC");
    private static final String CONN_FACT =
	localStrings.getLocalString("ui.configurationdialog.connection_factories", "JMS Connection Factories");
    private static final String DESTINATIONS =
	localStrings.getLocalString("ui.configurationdialog.destinations", "JMS Destinations");
    private static final String USERS =
	localStrings.getLocalString("ui.configurationdialog.users", "Users");
    private static final String XA_DATASOURCES =
	localStrings.getLocalString("ui.configurationdialog.xa_datasources", "X}XA Data Source...");
    private static final String GROUPS =
	localStrings.getLocalString("ui.configurationdialog.groups", "G}Groups...");
    private static final String RESTART = localStrings.getLocalString(
	"ui.configurationdialog.restart", "The server must be restarted for the changes to take effect.");

    /**
     * Shared by every instance of the dialog and filled on the first getResourceAdmin call, so
     * ResourceAdmin.getResourceAdmin runs once per class load.
     */
    private static ResourceAdmin resourceAdmin = null;

    private ConfInstlDlgStandardPnl jdbcPanel;
    private ConfInstlDlgConnFactPnl connFactPanel;
    private ConfInstlDlgDestinationsPnl destinationsPanel;
    private ConfInstlDlgUsersPnl usersPanel;

    /** The repository of the server resources the panels edit. */
    public static synchronized ResourceAdmin getResourceAdmin() {
	// The method is synchronized, so two callers racing on the first lookup still share one
	// repository object.
	if (resourceAdmin == null) {
	    resourceAdmin = ResourceAdmin.getResourceAdmin();
	}
	return resourceAdmin;
    }

    public ConfigurationDialog(Frame owner) {
	// The dialog is modal, so the setVisible(true) in showDialog blocks until OK or Cancel hides
	// it.
	super(owner, true);
	setTitle(TITLE);
	JTabbedPane tabs = new JTabbedPane();
	jdbcPanel = new ConfInstlDlgStandardPnl();
	connFactPanel = new ConfInstlDlgConnFactPnl();
	destinationsPanel = new ConfInstlDlgDestinationsPnl();
	usersPanel = new ConfInstlDlgUsersPnl();
	tabs.addTab(JDBC, jdbcPanel);
	tabs.addTab(CONN_FACT, connFactPanel);
	tabs.addTab(DESTINATIONS, destinationsPanel);
	tabs.addTab(USERS, usersPanel);

	// The tabs become the box's view, and the buttons appear at the bottom right in the order they
	// are added below.
	UIControlButtonBox buttons = new UIControlButtonBox(null, false);
	buttons.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	buttons.setView(tabs);
	buttons.addControlButton(new UIButton(XA_DATASOURCES, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    xaDataSourceAction();
		}
	    }));
	buttons.addControlButton(new UIButton(GROUPS, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    new GroupsDialog(ConfigurationDialog.this);
		}
	    }));
	buttons.addControlButton(UIButton.createOkButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    okAction();
		}
	    }));
	buttons.addControlButton(UIButton.createCancelButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    setVisible(false);
		}
	    }));
	buttons.addControlButton(new UIHelpButton("ServerConfig"));
	getContentBox().addWithGBConstraints(buttons);
	setSize(700, 520);
	setLocationRelativeTo(owner);
	// This must run after all four panels are built, because refresh calls each of them; the
	// dialog then opens showing the server's current settings.
	refresh();
    }

    /** Reloads every panel from the server. */
    public void refresh() {
	jdbcPanel.refresh();
	connFactPanel.refresh();
	destinationsPanel.refresh();
	usersPanel.refresh();
    }

    /** Saves every panel; a needed restart is told once. */
    protected void okAction() {
	jdbcPanel.saveData();
	connFactPanel.saveData();
	destinationsPanel.saveData();
	usersPanel.saveData();
	// The dialog is hidden before the notice, so the notice appears over the owner frame and not
	// over this dialog.
	setVisible(false);
	// Only these two panels are asked, so changes on the JDBC or destinations tabs never bring up
	// the restart notice.
	if (connFactPanel.isSrvrRestart() || usersPanel.isSrvrRestart()) {
	    UIOptionPane.showInfoDialog(getOwner(), RESTART);
	}
    }

    /** Adds the XA data source entered in its dialog. */
    private void xaDataSourceAction() {
	// XADataSrcDlg needs a Frame. When this dialog has no frame ancestor, a new, never-shown Frame
	// serves as the owner.
	Frame f = WinTools.getAncestorFrame(this);
	if (f == null) {
	    f = new Frame();
	}
	XADataSrcDlg dlg = new XADataSrcDlg(f);
	// When isOk reports false, nothing is added to the repository.
	if (!dlg.isOk()) {
	    return;
	}
	try {
	    // Only the JNDI name and the data source class name are taken from the dialog into the new
	    // resource.
	    JdbcXAResource r = new JdbcXAResource(dlg.getJndiName());
	    r.setDatasourceClassName(dlg.getDataSrsObjClass());
	    getResourceAdmin().addResource(r);
	}
	catch (J2EEResourceException e) {
	    // A failed add is logged and reported in an error dialog, while the configuration dialog
	    // stays open with its panels unchanged.
	    Print.printStackTrace("Unable to add XA data source", e);
	    UIOptionPane.showErrorDialog(this, e.getMessage());
	}
    }

    /** Shows the dialog over owner until it is closed. */
    public static void showDialog(Frame owner) {
	ConfigurationDialog d = new ConfigurationDialog(owner);
	d.setVisible(true);
	// This runs only after the modal setVisible returns, which frees the window's resources once
	// the user closes it.
	d.dispose();
    }
}
