/*
 * Modal dialog that collects where and how a module is deployed: a target server picked by name,
 * an optional settings file, and a client JAR directory. The settings file is filled in only if
 * the module's deployment settings could be saved. On OK, the stub directory is checked, the
 * chosen server's platform is looked up, and the user is asked for credentials if needed. The
 * chosen server is then marked current. getDeployModuleInfo shows the dialog and blocks until it
 * closes. It returns the dialog only after a successful OK, so the caller reads the choices
 * through its getters.
 */
package com.sun.enterprise.tools.deployment.ui.deploy;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;

import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsConfig;
import com.sun.enterprise.tools.deployment.ui.server.DTServerManager;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UICheckBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Asks where and how a module is deployed: the target server, the deployment settings (plan)
 * file, and the directory that receives the client JAR. OK connects to the server first when
 * needed; the module's deployment settings, if any, are saved to their file and offered as plan.
 */
public class DeployModuleDialog extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(DeployModuleDialog.class);

    private static final String TITLE = localStrings.getLocalString(
	"ui.deploymoduledialog.title", "Deploy {0}");
    private static final String TARGET = localStrings.getLocalString(
	"ui.deploymoduledialog.target", "Target Server:");
    private static final String PLAN = localStrings.getLocalString(
	"ui.deploymoduledialog.plan", "Deployment Settings File (optional):");
    private static final String CLIENT_JAR = localStrings.getLocalString(
	"ui.deploymoduledialog.client_jar", "Return Client JAR");
    private static final String STUB_DIR = localStrings.getLocalString(
	"ui.deploymoduledialog.stub_dir", "Client JAR Directory:");
    private static final String BROWSE = localStrings.getLocalString(
	"ui.deploymoduledialog.browse", "Browse...");
    private static final String NO_STUB_DIR = localStrings.getLocalString(
	"ui.deploymoduledialog.no_stub_dir", "Please choose an existing directory for the client JAR.");

    /**
     * Server descriptors in the same order as the names in the combo box; getDeploymentPlatform
     * maps the selected name back to one of these.
     */
    private Vector servers;
    private UITitledComboBox target;
    private UITitledTextField planFile;
    private UICheckBox clientJar;
    private UITitledTextField stubDir;
    private boolean ok = false;

    private DeployModuleDialog(Frame owner, RootDeploymentDescriptor desc) {
	super(owner, true);
	// The module's display name fills the {0} placeholder of the title, for example "Deploy
	// MyApp".
	setTitle(java.text.MessageFormat.format(TITLE, new Object[] { desc.getDisplayName() }));
	UITitledBox box = new UITitledBox(null, false);
	box.getGBConstraints().weighty = 0.0;
	box.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;

	servers = DTServerManager.getServerManager().getServers();
	Vector names = new Vector();
	for (Iterator i = servers.iterator(); i.hasNext();) {
	    names.add(((ServerDescriptor) i.next()).getName());
	}
	target = new UITitledComboBox(TARGET, false);
	target.setModel(names);
	DeploymentPlatform.ManagerURI cur = DeploymentPlatform.getCurrentManagerURI();
	// The current manager URI is preselected only when its string form equals one of the server
	// names; otherwise the combo box keeps its default selection.
	if (cur != null && names.contains(cur.toString())) {
	    target.setSelectedItem(cur.toString());
	}
	box.addWithGBConstraints(target);

	planFile = new UITitledTextField(PLAN, false);
	DeploymentSettingsConfig dsc = DeploymentSettingsConfig.getConfig(desc);
	// Opening the dialog saves the module's deployment settings to their file. The path is shown
	// only when a file exists and saveConfig reports success, so a failed save leaves the field
	// blank.
	if (dsc != null && dsc.getFile() != null && dsc.saveConfig()) {
	    planFile.setText(dsc.getFile().getAbsolutePath());
	}
	box.addWithGBConstraints(planFile);
	box.addWithGBConstraints(new UIButton(BROWSE, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    JFileChooser fc = new JFileChooser(UIConfig.getStartingDirectory());
		    if (fc.showOpenDialog(DeployModuleDialog.this) == JFileChooser.APPROVE_OPTION) {
			planFile.setText(fc.getSelectedFile().getAbsolutePath());
		    }
		}
	    }));

	clientJar = new UICheckBox(CLIENT_JAR);
	box.addWithGBConstraints(clientJar);
	stubDir = new UITitledTextField(STUB_DIR, false);
	// The directory is prefilled but only used when the client JAR box is ticked; okAction checks
	// it only in that case.
	stubDir.setText(UIConfig.getStartingDirectory().getAbsolutePath());
	box.addWithGBConstraints(stubDir);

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
	pack();
	// Keeps the packed height but makes the width at least 480 pixels; for example, a packed width
	// of 400 becomes 480 and 600 stays 600.
	setSize(Math.max(getWidth(), 480), getHeight());
	setLocationRelativeTo(owner);
    }

    private void okAction() {
	// The path is trimmed before the check, the same way getAppClientStubDir trims it, so the
	// directory checked is the one returned.
	if (clientJar.isSelected() && !new File(stubDir.getText().trim()).isDirectory()) {
	    UIOptionPane.showErrorDialog(this, NO_STUB_DIR);
	    return;
	}
	DeploymentPlatform p = getDeploymentPlatform();
	// No server matched the selected name, so the dialog stays open without a message.
	if (p == null) {
	    return;
	}
	// The credentials dialog is shown, with connect set, when the platform has no password or no
	// connection. If the user cancels or the connection fails, the deploy dialog stays open.
	if (!p.hasCurrentUserPassword() || !p.isConnected()) {
	    if (!DeploymentManagerSettings.showDialog(p, p.getManagerURI(), true)) {
		return;
	    }
	}
	// Only reached once the platform has a password and a connection; ok is set only here, so
	// closing the window any other way leaves the result null.
	p.getManagerURI().setCurrent();
	ok = true;
	setVisible(false);
    }

    /** Asks for the deployment of desc; null when cancelled. */
    public static DeployModuleDialog getDeployModuleInfo(RootDeploymentDescriptor desc) {
	// A null owner is used when the application frame is not a Frame.
	Frame f = (DT.getApplicationFrame() instanceof Frame) ? (Frame) DT.getApplicationFrame() : null;
	DeployModuleDialog d = new DeployModuleDialog(f, desc);
	// The dialog is modal, so this call blocks until okAction or Cancel hides it. The fields still
	// hold the user's choices after dispose.
	d.setVisible(true);
	d.dispose();
	return d.ok ? d : null;
    }

    public DeploymentPlatform getDeploymentPlatform() {
	// The combo box text is parsed, resolved to a server descriptor, and then located in the
	// servers vector. The result is null when either step finds nothing.
	int i = servers.indexOf(DTServerManager.getServerManager().getServer(
	    DTServerManager.parse(target.getText())));
	return (i < 0) ? null : ((ServerDescriptor) servers.get(i)).getDeploymentPlatform();
    }

    /** The deployment settings file, or null. */
    public File getFileLocation() {
	String f = planFile.getText().trim();
	// A blank path, a directory or a missing file all give null.
	return (f.equals("") || !new File(f).isFile()) ? null : new File(f);
    }

    /** The directory for the client JAR, or null when none is wanted. */
    public Object getAppClientStubDir() {
	return clientJar.isSelected() ? new File(stubDir.getText().trim()) : null;
    }
}
