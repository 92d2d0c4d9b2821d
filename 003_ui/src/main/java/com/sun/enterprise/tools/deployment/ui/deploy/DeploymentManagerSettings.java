/*
 * Modal dialog that asks for the user name and password of one server address. It shows the
 * address read-only and prefills the user from it. OK writes the user and password onto the
 * address object. When the connect flag is set, it then calls the platform's connect and keeps the
 * dialog open, with an error message, if that throws. showDialog blocks until the dialog is
 * hidden, disposes it, and reports whether OK completed.
 */
package com.sun.enterprise.tools.deployment.ui.deploy;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Connection settings of a server: the user name and password used to reach it. OK stores them
 * on the server address and, if asked, connects.
 */
public class DeploymentManagerSettings extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(DeploymentManagerSettings.class);

    private static final String TITLE = localStrings.getLocalString(
	"ui.deploymentmanagersettings.title", "Connect to {0}");
    private static final String SERVER = localStrings.getLocalString(
	"ui.deploymentmanagersettings.server", "Server:");
    private static final String USER = localStrings.getLocalString(
	"ui.deploymentmanagersettings.user", "User Name:");
    private static final String PASSWORD = localStrings.getLocalString(
	"ui.deploymentmanagersettings.password", "Password:");
    private static final String CONNECT_FAILED = localStrings.getLocalString(
	"ui.deploymentmanagersettings.connect_failed", "Unable to connect to {0}:\n{1}");

    /**
     * Fixed for the dialog's lifetime; the same platform and address are used by okAction.
     */
    private final DeploymentPlatform platform;
    private final DeploymentPlatform.ManagerURI uri;
    /**
     * Chosen by the caller; DeployModuleDialog passes true, so OK also connects.
     */
    private final boolean connect;
    private UITitledTextField user;
    /**
     * Starts empty on each showing; the password held on the address is never shown here.
     */
    private JPasswordField password = new JPasswordField();
    private boolean ok = false;

    private DeploymentManagerSettings(Frame owner, DeploymentPlatform platform,
				      DeploymentPlatform.ManagerURI uri, boolean connect) {
	super(owner, true);
	this.platform = platform;
	this.uri = uri;
	this.connect = connect;
	setTitle(java.text.MessageFormat.format(TITLE, new Object[] { uri.toString() }));
	UITitledBox box = new UITitledBox(null, false);
	box.getGBConstraints().weighty = 0.0;
	box.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	UITitledTextField server = new UITitledTextField(SERVER, false);
	server.setText(uri.toString());
	server.setReadOnly(true);
	box.addWithGBConstraints(server);
	user = new UITitledTextField(USER, false);
	// Prefilled from the address, so reopening the dialog shows the last user stored by okAction.
	user.setText(uri.getUser());
	box.addWithGBConstraints(user);
	UITitledBox pw = new UITitledBox(PASSWORD, false);
	pw.getGBConstraints().weighty = 0.0;
	pw.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	pw.addWithGBConstraints(password);
	box.addWithGBConstraints(pw);
	UIControlButtonBox buttons = new UIControlButtonBox(null, false);
	buttons.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	buttons.setView(box);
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
	getContentBox().addWithGBConstraints(buttons);
	// Fixed size rather than pack, so the field widths do not depend on the prefilled text.
	setSize(380, 210);
	setLocationRelativeTo(owner);
    }

    /** Stores the user and password; with connect set, connects and keeps the dialog open on failure. */
    private void okAction() {
	// User and password are written to the address before connecting. After a failed connection
	// they therefore stay stored even though the dialog remains open.
	uri.setUser(user.getText());
	uri.setPassword(new String(password.getPassword()));
	if (connect) {
	    try {
		platform.connect();
	    }
	    catch (DeploymentConnectionException e) {
		// The server address and the exception message fill {0} and {1} of the error text.
		UIOptionPane.showErrorDialog(this, java.text.MessageFormat.format(CONNECT_FAILED,
		    new Object[] { uri.toString(), e.getMessage() }));
		return;
	    }
	}
	// ok becomes true only when no connection was asked for, or when connect returned without
	// throwing.
	ok = true;
	setVisible(false);
    }

    /** Asks for the user and password of the server; true when OK was chosen (and, if asked, it connected). */
    public static boolean showDialog(DeploymentPlatform platform, DeploymentPlatform.ManagerURI uri,
				     boolean connect) {
	Frame f = (DT.getApplicationFrame() instanceof Frame) ? (Frame) DT.getApplicationFrame() : null;
	DeploymentManagerSettings d = new DeploymentManagerSettings(f, platform, uri, connect);
	// The dialog is modal, so this blocks until OK succeeds or Cancel hides it.
	d.setVisible(true);
	d.dispose();
	return d.ok;
    }
}
