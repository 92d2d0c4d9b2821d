/*
 * A text area for a descriptor's description, plus two nested helpers. DialogDisplayButton holds
 * the text, title name and target set by one of its setDescriptionInspector overloads. A click
 * builds a fresh DescriptionInspector inside a DescriptionManagerDialog, shows it modally and, on
 * OK, passes the text to descriptionEntered. That method writes the text to the Descriptor target
 * when one is set, and otherwise to the UpdateListener together with ref. Cancel, or OK in
 * read-only mode, changes nothing.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Description editor: a text area for the description of a descriptor. The DialogDisplayButton
 * opens it in a dialog; OK hands the text to the owner's UpdateListener, or writes it straight to
 * the descriptor the button was given.
 */
public class DescriptionInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(DescriptionInspector.class);

    public static final String DESCRIPTION_COLUMN_INIT =
	localStrings.getLocalString("ui.descriptioninspector.description_column", "Description");
    private static final String BUTTON =
	localStrings.getLocalString("ui.descriptioninspector.button", "D}Description...");
    private static final String TITLE =
	localStrings.getLocalString("ui.descriptioninspector.title", "Description");
    private static final String TITLE_FOR =
	localStrings.getLocalString("ui.descriptioninspector.title_for", "Description of {0}");

    /** Receives an edited description; ref is the descriptor it belongs to. */
    public interface UpdateListener {
	void descriptionUpdated(String description, Object ref);
    }

    /**
     * The area prefers a size of 8 rows by 40 columns and wraps at word boundaries.
     */
    private JTextArea text = new JTextArea(8, 40);

    public DescriptionInspector() {
	setLayout(new BorderLayout());
	text.setLineWrap(true);
	text.setWrapStyleWord(true);
	add(new JScrollPane(text), BorderLayout.CENTER);
    }

    public String getTabName() {
	return TITLE;
    }

    public void setText(String s) {
	// A null description is shown as empty, and the caret goes to the start so long text opens
	// scrolled to the top.
	text.setText((s == null) ? "" : s);
	text.setCaretPosition(0);
    }

    public String getText() {
	return text.getText();
    }

    public void setReadOnly(boolean readOnly) {
	// The superclass records the flag first, so isReadOnly, which the OK handler checks, agrees
	// with whether the area is editable.
	super.setReadOnly(readOnly);
	text.setEditable(!readOnly);
    }

    /**
     * Modal dialog of the tool placed relative to its owner window.
     */
    public static class DescriptionManagerDialog extends UIDialog {

	private Component ownerComp;

	private DescriptionManagerDialog(Frame f, Component owner) {
	    super(f, true);
	    ownerComp = owner;
	}

	private DescriptionManagerDialog(Dialog d, Component owner) {
	    super(d, true);
	    ownerComp = owner;
	}

	public static DescriptionManagerDialog newDialog(Component owner) {
	    // When the owner sits inside a dialog, that dialog becomes the parent so the new modal
	    // dialog stays above it. Otherwise the parent is the ancestor Frame, or null when there is
	    // none.
	    Window w = (owner == null) ? null : WinTools.getAncestorWindow(owner);
	    if (w instanceof Dialog) {
		return new DescriptionManagerDialog((Dialog) w, owner);
	    }
	    return new DescriptionManagerDialog((w instanceof Frame) ? (Frame) w : null, owner);
	}

	/** Places the dialog at the given offset from its owner window's top left corner. */
	public void setLocationRelativeToOwner(int dx, int dy) {
	    // Placement prefers the owner window and falls back to the component itself. An off-screen
	    // owner cannot report a screen location, so the dialog is then centered. For example, an
	    // owner at (100, 200) with offsets of 30 places the dialog at (130, 230).
	    Component c = (getOwner() != null) ? getOwner() : ownerComp;
	    if (c != null && c.isShowing()) {
		java.awt.Point p = c.getLocationOnScreen();
		setLocation(p.x + dx, p.y + dy);
	    }
	    else {
		centerOnScreen();
	    }
	}
    }

    /**
     * Button opening the description editor.
     */
    public static class DialogDisplayButton extends UIButton {

	private InspectorPane owner = null;
	private UpdateListener listener = null;
	/**
	 * Holds the text the next dialog opens with. The setters never leave it null.
	 */
	private String description = "";
	/**
	 * A null name gives the plain title, while a set name gives the "Description of" title.
	 */
	private String name = null;
	private Object ref = null;
	/**
	 * A non-null target makes OK write straight to this descriptor and bypass the listener.
	 */
	private Descriptor target = null;
	private boolean readOnlyText = false;

	public DialogDisplayButton() {
	    this(false);
	}

	/** readOnly shows the description without letting it be edited. */
	public DialogDisplayButton(boolean readOnly) {
	    super(BUTTON);
	    readOnlyText = readOnly;
	    addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			showDialog();
		    }
		});
	}

	public DialogDisplayButton(InspectorPane owner) {
	    this(false);
	    this.owner = owner;
	    // An owner that implements UpdateListener receives the edited text when no target is set.
	    if (owner instanceof UpdateListener) {
		listener = (UpdateListener) owner;
	    }
	}

	/** Edits the given text for ref; OK goes to listener. */
	public void setDescriptionInspector(Object description, Object name, InspectorPane listener,
					    RootDeploymentDescriptor ref) {
	    this.description = (description == null) ? "" : description.toString();
	    this.name = (name == null) ? null : name.toString();
	    // A listener that is not an UpdateListener keeps the current one. Clearing the target
	    // switches OK back to the listener path.
	    this.listener = (listener instanceof UpdateListener) ? (UpdateListener) listener : this.listener;
	    this.ref = ref;
	    this.target = null;
	}

	/** Edits the description of d directly; null leaves nothing to edit. */
	public void setDescriptionInspector(Object d) {
	    // Anything that is not a Descriptor clears the target and ref, leaving the next dialog
	    // empty and untitled.
	    target = (d instanceof Descriptor) ? (Descriptor) d : null;
	    ref = target;
	    name = (target == null) ? null : target.getDisplayName();
	    description = (target == null || target.getDescription() == null) ? "" : target.getDescription();
	}

	private void showDialog() {
	    if (target != null) {
		// The description is re-read from the target on each click, so changes made elsewhere
		// appear in the dialog.
		description = (target.getDescription() == null) ? "" : target.getDescription();
	    }
	    final DescriptionManagerDialog dialog =
		DescriptionManagerDialog.newDialog((owner != null) ? (Component) owner : this);
	    dialog.setTitle((name == null) ? TITLE :
		java.text.MessageFormat.format(TITLE_FOR, new Object[] { name }));
	    final DescriptionInspector insp = new DescriptionInspector();
	    insp.setText(description);
	    // The text is read-only when either the constructor flag or the button's own isReadOnly is
	    // set.
	    insp.setReadOnly(readOnlyText || isReadOnly());
	    UIControlButtonBox box = new UIControlButtonBox(null, false);
	    box.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	    box.setView(insp);
	    box.addControlButton(UIButton.createOkButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// A read-only dialog's OK only closes it, so nothing is stored.
			if (!insp.isReadOnly()) {
			    descriptionEntered(insp.getText());
			}
			dialog.setVisible(false);
		    }
		}));
	    box.addControlButton(UIButton.createCancelButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			dialog.setVisible(false);
		    }
		}));
	    dialog.getContentBox().addWithGBConstraints(box);
	    dialog.setSize(450, 300);
	    dialog.setLocationRelativeToOwner(30, 30);
	    dialog.setVisible(true);
	    // This runs after the modal show returns and frees the window, so each click builds a new
	    // dialog.
	    dialog.dispose();
	}

	/** Stores an entered description. */
	public void descriptionEntered(String text) {
	    // The local copy is always updated, so in listener mode the next opening shows the entered
	    // text.
	    description = text;
	    if (target != null) {
		target.setDescription(text);
		// After setting the text, changed() tells the descriptor's listeners that it was modified.
		target.changed();
	    }
	    else if (listener != null) {
		listener.descriptionUpdated(text, ref);
	    }
	}
    }
}
