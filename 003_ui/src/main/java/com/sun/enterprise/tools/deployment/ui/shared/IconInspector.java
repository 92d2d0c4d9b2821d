/*
 * Lets the user pick a small and a large icon image file through two text fields. Each field has a
 * Browse button that opens a file chooser limited to GIF and JPEG names and writes the chosen
 * absolute path into that field. The nested DialogDisplayButton builds a fresh inspector inside a
 * dialog, but only when its owner pane implements UpdateListener. OK calls apply, which passes
 * each field naming an existing file to that owner and then hides the dialog; Cancel only hides
 * it.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Icon chooser: the small (16x16) and large (32x32) icon image files of a module or component.
 * The DialogDisplayButton opens it; OK hands the chosen files to the owner's UpdateListener.
 */
public class IconInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(IconInspector.class);

    private static final String BUTTON =
	localStrings.getLocalString("ui.iconinspector.button", "I}Icons...");
    private static final String TITLE =
	localStrings.getLocalString("ui.iconinspector.title", "Icons");
    private static final String SMALL =
	localStrings.getLocalString("ui.iconinspector.small", "Small Icon (16x16):");
    private static final String LARGE =
	localStrings.getLocalString("ui.iconinspector.large", "Large Icon (32x32):");
    private static final String BROWSE =
	localStrings.getLocalString("ui.iconinspector.browse", "Browse...");

    /** Receives the chosen icon files. */
    public interface UpdateListener {
	void addLargeIcon(File iconFile);
	void addSmallIcon(File iconFile);
    }

    /**
     * Hold the typed or chosen paths; apply reads them back through file(), so nothing is
     * validated while the user types.
     */
    private UITitledTextField smallIcon;
    private UITitledTextField largeIcon;

    public IconInspector() {
	setLayout(new java.awt.BorderLayout());
	UITitledBox box = new UITitledBox(null, false);
	// Zero vertical weight with horizontal fill lets the fields stretch sideways without taking
	// extra height, and adding the box at NORTH keeps the rows at the top.
	box.getGBConstraints().weighty = 0.0;
	box.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	smallIcon = new UITitledTextField(SMALL, false);
	largeIcon = new UITitledTextField(LARGE, false);
	// Each Browse button is added right after the field it writes to.
	box.addWithGBConstraints(smallIcon);
	box.addWithGBConstraints(browseButton(smallIcon));
	box.addWithGBConstraints(largeIcon);
	box.addWithGBConstraints(browseButton(largeIcon));
	add(box, java.awt.BorderLayout.NORTH);
    }

    /**
     * The field is final so the anonymous listener can capture it; every button is bound to
     * exactly one field.
     */
    private UIButton browseButton(final UITitledTextField field) {
	return new UIButton(BROWSE, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // A new chooser is built on every click, starting in the configured directory, so no
		    // browsing position is kept between clicks.
		    JFileChooser fc = new JFileChooser(UIConfig.getStartingDirectory());
		    // The extension match ignores case, so "ICON.GIF" is listed too.
		    fc.setFileFilter(new FileNameExtensionFilter("GIF, JPEG", new String[] { "gif", "jpg", "jpeg" }));
		    // Only an approved choice writes the field; cancelling the chooser leaves the previous
		    // text untouched.
		    if (fc.showOpenDialog(IconInspector.this) == JFileChooser.APPROVE_OPTION) {
			field.setText(fc.getSelectedFile().getAbsolutePath());
		    }
		}
	    });
    }

    public String getTabName() {
	return TITLE;
    }

    /** Hands each entered, existing icon file to the listener. */
    public void apply(UpdateListener listener) {
	File s = file(smallIcon);
	File l = file(largeIcon);
	if (s != null) {
	    listener.addSmallIcon(s);
	}
	if (l != null) {
	    listener.addLargeIcon(l);
	}
    }

    /**
     * Surrounding spaces are dropped first, so " /img/s.gif " is checked as "/img/s.gif".
     */
    private static File file(UITitledTextField field) {
	String t = field.getText().trim();
	return (!t.equals("") && new File(t).isFile()) ? new File(t) : null;
    }

    /**
     * Button opening the icon chooser for its owner pane.
     */
    public static class DialogDisplayButton extends UIButton {
	/**
	 * Parent of the dialog and, when it implements UpdateListener, receiver of the chosen files.
	 */
	private InspectorPane owner;

	public DialogDisplayButton(InspectorPane owner) {
	    super(BUTTON);
	    this.owner = owner;
	    addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			showDialog();
		    }
		});
	}

	private void showDialog() {
	    // An owner that cannot receive the result gets no dialog, so the click does nothing.
	    if (!(owner instanceof UpdateListener)) {
		return;
	    }
	    final DescriptionInspector.DescriptionManagerDialog dialog =
		DescriptionInspector.DescriptionManagerDialog.newDialog(owner);
	    dialog.setTitle(TITLE);
	    // A new inspector per click means the fields always start empty rather than showing
	    // earlier choices.
	    final IconInspector insp = new IconInspector();
	    UIControlButtonBox box = new UIControlButtonBox(null, false);
	    box.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	    box.setView(insp);
	    box.addControlButton(UIButton.createOkButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// The files are applied before the dialog hides, so the owner is already updated once
			// the dialog is gone.
			insp.apply((UpdateListener) owner);
			dialog.setVisible(false);
		    }
		}));
	    box.addControlButton(UIButton.createCancelButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			dialog.setVisible(false);
		    }
		}));
	    dialog.getContentBox().addWithGBConstraints(box);
	    dialog.setSize(450, 230);
	    dialog.setLocationRelativeToOwner(30, 30);
	    dialog.setVisible(true);
	    // Disposed as soon as setVisible(true) returns; the next click builds a new dialog.
	    dialog.dispose();
	}
    }
}
