/*
 * Shows a modal dialog that asks for an application file path and display name, then has the
 * module manager create the application. createNewApplication blocks on setVisible until OK or
 * Cancel hides the dialog, and acts only if okAction set the ok flag. Pressing Enter in the file
 * field, or choosing a file with Browse, fills in a blank display name from the file's base name.
 * okAction requires a file name, turns it into an absolute path ending in ".ear", and asks before
 * replacing an existing file.
 */
package com.sun.enterprise.tools.deployment.ui.app;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleManagerImpl;
import com.sun.enterprise.tools.deployment.ui.utils.FileTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Asks for the file and display name of a new application (EAR) and creates it.
 */
public class NewAppDialog extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(NewAppDialog.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.newappdialog.title", "New Application");
    private static final String FILE =
	localStrings.getLocalString("ui.newappdialog.file", "Application File Name:");
    private static final String NAME =
	localStrings.getLocalString("ui.newappdialog.name", "Application Display Name:");
    private static final String BROWSE =
	localStrings.getLocalString("ui.newappdialog.browse", "o}Browse...");
    private static final String NO_FILE =
	localStrings.getLocalString("ui.newappdialog.no_file", "Please enter the application file name.");
    private static final String REPLACE =
	localStrings.getLocalString("ui.newappdialog.replace", "The file {0} already exists. Replace it?");

    private UITitledTextField file;
    private UITitledTextField name;
    /**
     * Only okAction sets this. Cancel or closing the window leaves it false, so
     * createNewApplication returns null.
     */
    private boolean ok = false;

    private NewAppDialog(Frame owner) {
	// The dialog is modal, which is what lets createNewApplication read the fields as soon as
	// setVisible(true) returns.
	super(owner, true);
	setTitle(TITLE);
	UITitledBox box = new UITitledBox(null, false);
	box.getGBConstraints().weighty = 0.0;
	box.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	file = new UITitledTextField(FILE, false);
	file.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    defaultName();
		}
	    });
	box.addWithGBConstraints(file);
	box.addWithGBConstraints(new UIButton(BROWSE, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    JFileChooser fc = new JFileChooser(UIConfig.getStartingDirectory());
		    if (fc.showSaveDialog(NewAppDialog.this) == JFileChooser.APPROVE_OPTION) {
			file.setText(earPath(fc.getSelectedFile().getAbsolutePath()));
			defaultName();
		    }
		}
	    }));
	name = new UITitledTextField(NAME, false);
	box.addWithGBConstraints(name);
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
	// Keeps the packed height but makes the dialog at least 450 pixels wide.
	setSize(Math.max(getWidth(), 450), getHeight());
	setLocationRelativeTo(owner);
    }

    private static String earPath(String path) {
	// The check ignores case: "app.EAR" is kept as is, and "app" becomes "app.ear".
	return path.toLowerCase().endsWith(".ear") ? path : path + ".ear";
    }

    /** Names the application after its file while no name is entered. */
    private void defaultName() {
	// Does nothing when a name is already entered, so a name the user typed is never overwritten.
	if (name.getText().trim().equals("") && !file.getText().trim().equals("")) {
	    String n = FileTools.GetFileName(file.getText().trim());
	    int p = n.lastIndexOf('.');
	    // Cuts at the last dot only when p > 0. A base name of "shop.ear" gives "shop", while
	    // ".ear" has p == 0 and is kept whole.
	    name.setText((p > 0) ? n.substring(0, p) : n);
	}
    }

    private void okAction() {
	String f = file.getText().trim();
	if (f.equals("")) {
	    UIOptionPane.showErrorDialog(this, NO_FILE);
	    return;
	}
	// A relative entry is resolved against the process working directory before ".ear" is added,
	// so the existence check and the stored path use the final name.
	f = earPath(new File(f).getAbsolutePath());
	if (new File(f).exists()
	    && !UIOptionPane.showConfirmDialog(this, java.text.MessageFormat.format(REPLACE, new Object[] { f }))) {
	    return;
	}
	// Writes the normalised path back, because createNewApplication reads the file from this
	// field.
	file.setText(f);
	defaultName();
	ok = true;
	setVisible(false);
    }

    /** Asks for a new application and creates it; null when cancelled. */
    public static Application createNewApplication() {
	// With no Frame available, the dialog has a null owner and setLocationRelativeTo(null) centres
	// it on the screen.
	Frame f = (DT.getApplicationFrame() instanceof Frame) ? (Frame) DT.getApplicationFrame() : null;
	NewAppDialog d = new NewAppDialog(f);
	d.setVisible(true);
	// The dialog is disposed before its fields are read. The text fields remain usable as objects
	// after this.
	d.dispose();
	if (!d.ok) {
	    return null;
	}
	return ((ModuleManagerImpl) DT.getModuleManager()).createNewApplication(
	    d.name.getText().trim(), d.file.getText().trim());
    }
}
