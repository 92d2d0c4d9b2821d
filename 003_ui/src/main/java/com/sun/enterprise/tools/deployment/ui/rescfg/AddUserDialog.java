/*
 * Modal dialog that collects new users, with each call to show starting a fresh session. addAction
 * moves a user into pending after checking that a name is present, the passwords match and the
 * name is not already pending. Once super.show returns, show copies pending into newUsers, which
 * getNewUsers returns. Cancel and closing the window empty pending first, so the result is null.
 * The Groups button opens a GroupsDialog and records whether it reported that the server needs a
 * restart.
 */
package com.sun.enterprise.tools.deployment.ui.rescfg;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPasswordField;

import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Asks for new users of the default realm: name, password (entered twice) and groups. Add keeps
 * the dialog open for the next user, OK adds the entered user and closes, Cancel drops the
 * users of this showing. Each new user is a String array {name, password, groups}.
 */
public class AddUserDialog extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(AddUserDialog.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.adduserdialog.title", "Add User");
    private static final String USER =
	localStrings.getLocalString("ui.adduserdialog.user", "User Name:");
    private static final String PASSWORD =
	localStrings.getLocalString("ui.adduserdialog.password", "Password:");
    private static final String CONFIRM =
	localStrings.getLocalString("ui.adduserdialog.confirm", "Confirm Password:");
    private static final String GROUPS =
	localStrings.getLocalString("ui.adduserdialog.groups", "Groups (comma separated):");
    private static final String EDIT_GROUPS =
	localStrings.getLocalString("ui.adduserdialog.edit_groups", "G}Groups...");
    private static final String ADD =
	localStrings.getLocalString("ui.adduserdialog.add", "A}Add");
    private static final String NO_NAME = localStrings.getLocalString(
	"ui.adduserdialog.no_name", "Please enter a user name.");
    private static final String NO_MATCH = localStrings.getLocalString(
	"ui.adduserdialog.no_match", "The passwords do not match.");
    private static final String DUPLICATE = localStrings.getLocalString(
	"ui.adduserdialog.duplicate", "User ''{0}'' is already being added.");

    private UITitledTextField userName;
    private JPasswordField password = new JPasswordField();
    private JPasswordField confirm = new JPasswordField();
    private UITitledTextField groups;
    /**
     * Null until a showing ends with at least one user; replaced on each show.
     */
    private Vector newUsers = null;
    /**
     * Users of the current showing as {name, password, groups}; groups stay as the raw
     * comma-separated text, not split.
     */
    private Vector pending = new Vector();
    /**
     * Set when any GroupsDialog of this showing reports a restart; reset by show.
     */
    private boolean restartSrvr = false;

    public AddUserDialog(Frame owner) {
	super(owner, true);
	setTitle(TITLE);
	UITitledBox box = new UITitledBox(null, false);
	box.getGBConstraints().weighty = 0.0;
	box.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	userName = new UITitledTextField(USER, false);
	box.addWithGBConstraints(userName);
	box.addWithGBConstraints(titled(PASSWORD, password));
	box.addWithGBConstraints(titled(CONFIRM, confirm));
	groups = new UITitledTextField(GROUPS, false);
	box.addWithGBConstraints(groups);
	box.addWithGBConstraints(new UIButton(EDIT_GROUPS, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    GroupsDialog gd = new GroupsDialog(AddUserDialog.this);
		    // The restart flag is read from the GroupsDialog right after it is constructed.
		    if (gd.isRestartSrvr()) {
			restartSrvr = true;
		    }
		}
	    }));
	UIControlButtonBox buttons = new UIControlButtonBox(null, false);
	buttons.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	buttons.setView(box);
	buttons.addControlButton(new UIButton(ADD, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addAction();
		}
	    }));
	buttons.addControlButton(UIButton.createOkButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    okAction();
		}
	    }));
	buttons.addControlButton(UIButton.createCancelButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Emptying pending before hiding makes show leave newUsers null.
		    pending.clear();
		    setVisible(false);
		}
	    }));
	getContentBox().addWithGBConstraints(buttons);
	setWindowClosingAction(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    pending.clear();
		    setVisible(false);
		}
	    });
	setSize(400, 320);
	setLocationRelativeTo(owner);
    }

    private static UITitledBox titled(String title, java.awt.Component c) {
	UITitledBox b = new UITitledBox(title, false);
	b.getGBConstraints().weighty = 0.0;
	b.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	b.addWithGBConstraints(c);
	return b;
    }

    /** Starts a new showing with empty fields and no users. */
    public void show() {
	newUsers = null;
	pending.clear();
	restartSrvr = false;
	clearFields();
	super.show();
	// The copy keeps the result apart from pending, which the next show clears.
	newUsers = pending.isEmpty() ? null : new Vector(pending);
    }

    private void clearFields() {
	userName.setText("");
	password.setText("");
	confirm.setText("");
	groups.setText("");
    }

    /** Takes the entered user if it is complete; false (after a message) when it is not. */
    protected boolean addAction() {
	String name = userName.getText().trim();
	// Any password is accepted as long as the confirmation matches, including two empty ones.
	String pw = new String(password.getPassword());
	if (name.equals("")) {
	    UIOptionPane.showErrorDialog(this, NO_NAME);
	    return false;
	}
	if (!pw.equals(new String(confirm.getPassword()))) {
	    UIOptionPane.showErrorDialog(this, NO_MATCH);
	    return false;
	}
	// The duplicate check ignores case, so "Alice" and "alice" collide. It checks only users
	// pending in this showing.
	for (int i = 0; i < pending.size(); i++) {
	    if (((String[]) pending.get(i))[0].equalsIgnoreCase(name)) {
		UIOptionPane.showErrorDialog(this, java.text.MessageFormat.format(DUPLICATE, new Object[] { name }));
		return false;
	    }
	}
	pending.add(new String[] { name, pw, groups.getText().trim() });
	// The fields are cleared only after a successful add, ready for the next user.
	clearFields();
	return true;
    }

    private void okAction() {
	// OK with an empty name just closes and keeps the users added so far. With a name entered,
	// that user must pass addAction, or the dialog stays open after the error message.
	if (!userName.getText().trim().equals("") && !addAction()) {
	    return;
	}
	setVisible(false);
    }

    public boolean isRestartSrvr() {
	return restartSrvr;
    }

    /** The users added in the last showing; null when none (or cancelled). */
    public Vector getNewUsers() {
	return newUsers;
    }
}
