/*
 * Edits a list of manifest Class-Path entries held in its own DefaultListModel, filled from the
 * caller's list. Add offers, in a choice dialog, the available JAR entries not listed yet, or a
 * free-text prompt when none remain; addEntry then stores the trimmed text once. Remove deletes
 * the selected entry. DialogDisplayButton keeps the current list and the descriptor pair set
 * through setManifestClasspathInspector. On a click it finds the enclosing Application, asks
 * ModuleArchive for its library JAR entries and opens the editor; OK stores the edited model as
 * the new current list and hands it to the owner's UpdateListener.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledList;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Editor of the Class-Path of a module's manifest: the library JARs (of the enclosing
 * application) the module refers to. The DialogDisplayButton opens it; OK hands the edited list to
 * the owner's UpdateListener.
 */
public class ManifestClasspathInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(ManifestClasspathInspector.class);

    private static final String BUTTON = localStrings.getLocalString(
	"ui.manifestclasspathinspector.button", "M}Manifest Classpath...");
    private static final String TITLE = localStrings.getLocalString(
	"ui.manifestclasspathinspector.title", "Manifest Classpath");
    private static final String ENTRIES = localStrings.getLocalString(
	"ui.manifestclasspathinspector.entries", "Class-Path entries:");
    private static final String ADD_WHICH = localStrings.getLocalString(
	"ui.manifestclasspathinspector.add_which", "Library JAR to add:");

    /** Receives the edited Class-Path entries. */
    public interface UpdateListener {
	void manifestClasspathUpdated(ListModel classpath);
    }

    private UITitledList list;
    /**
     * The editor's own copy of the entries; the caller's list is left as it was until OK hands
     * this model over.
     */
    private DefaultListModel model = new DefaultListModel();
    /**
     * Replaced in the constructor and never left null, so addAction can iterate it without checks.
     */
    private List available = new Vector();

    public ManifestClasspathInspector(ListModel current, List available) {
	setLayout(new java.awt.BorderLayout());
	// A null list gives an empty editor; elements are copied as they are, without trimming or
	// removing duplicates.
	for (int i = 0; (current != null) && (i < current.getSize()); i++) {
	    model.addElement(current.getElementAt(i));
	}
	this.available = (available == null) ? new Vector() : available;
	list = new UITitledList(ENTRIES, false);
	list.setModel(model);
	list.addControlButton(UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addAction();
		}
	    }));
	// Registered as a selection-enabled button; the null check still guards a click with nothing
	// selected, and removeElement drops only the first equal entry.
	JButton remove = UIButton.createRemoveButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Object sel = list.getSelectedValue();
		    if (sel != null) {
			model.removeElement(sel);
		    }
		}
	    }, false);
	list.addSelectionEnabledButton(remove);
	add(list, java.awt.BorderLayout.CENTER);
    }

    public String getTabName() {
	return TITLE;
    }

    /** Adds an entry: one of the available JARs not listed yet, or a typed path. */
    private void addAction() {
	// Offers only the available JARs not yet listed, compared with equals. Example: available
	// ["lib/a.jar", "lib/b.jar"] and listed ["lib/a.jar"] leave the choice ["lib/b.jar"], which is
	// also preselected.
	Vector choices = new Vector();
	for (Iterator i = available.iterator(); i.hasNext();) {
	    Object o = i.next();
	    if (!model.contains(o)) {
		choices.add(o);
	    }
	}
	// With nothing left to choose, the user types a path; both dialogs return null on cancel, and
	// addEntry ignores that.
	Object entry = choices.isEmpty()
	    ? JOptionPane.showInputDialog(this, ADD_WHICH)
	    : JOptionPane.showInputDialog(this, ADD_WHICH, TITLE, JOptionPane.QUESTION_MESSAGE,
					  null, choices.toArray(), choices.get(0));
	addEntry(entry);
    }

    /** Adds a non-empty entry that is not listed yet. */
    public void addEntry(Object entry) {
	// The duplicate test uses the trimmed text, so " lib/a.jar " is refused while "lib/a.jar" is
	// listed, and a blank entry is never stored.
	if (entry != null && !entry.toString().trim().equals("") && !model.contains(entry.toString().trim())) {
	    model.addElement(entry.toString().trim());
	}
    }

    /**
     * Returns the live model, not a copy; after OK the button keeps it as its current list, so the
     * next dialog starts from it.
     */
    public ListModel getClasspath() {
	return model;
    }

    /**
     * Button opening the Class-Path editor for its owner pane.
     */
    public static class DialogDisplayButton extends UIButton {
	private InspectorPane owner;
	/**
	 * Empty until setManifestClasspathInspector is called, so a dialog opened before that starts
	 * with no entries.
	 */
	private ListModel current = new DefaultListModel();
	private Descriptor descriptor = null;
	private Descriptor parent = null;

	public DialogDisplayButton(InspectorPane owner) {
	    super(BUTTON);
	    this.owner = owner;
	    addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			showDialog();
		    }
		});
	}

	/**
	 * The second argument is ignored here as in the four-argument form; no parent is given, so the
	 * library JARs come from d's application.
	 */
	public void setManifestClasspathInspector(ListModel current, Object unused, Descriptor d) {
	    setManifestClasspathInspector(current, unused, d, null);
	}

	/** The current entries of d; parent (or d's application) offers its library JARs. */
	public void setManifestClasspathInspector(ListModel current, Object unused, Descriptor d,
						  Descriptor parent) {
	    // A null list becomes an empty one so the editor can always be filled from it.
	    this.current = (current == null) ? new DefaultListModel() : current;
	    this.descriptor = d;
	    this.parent = parent;
	}

	/**
	 * Finds the application whose library JARs are offered. A bundle parent is replaced by its
	 * application; failing an Application, a bundle descriptor's own application is used. Example:
	 * no parent and d an EJB bundle inside application A yields A's library JAR entries. With no
	 * Application or no ModuleArchive, the list is empty.
	 */
	private List availableJars() {
	    Descriptor p = parent;
	    if (p instanceof BundleDescriptor) {
		p = ((BundleDescriptor) p).getApplication();
	    }
	    if (!(p instanceof Application) && descriptor instanceof BundleDescriptor) {
		p = ((BundleDescriptor) descriptor).getApplication();
	    }
	    ModuleArchive ma = (p instanceof Application) ? ModuleArchive.getModuleArchive(p) : null;
	    return (ma == null) ? new Vector() : ma.getLibraryJarEntries();
	}

	private void showDialog() {
	    // An owner that cannot take the result gets no dialog.
	    if (!(owner instanceof UpdateListener)) {
		return;
	    }
	    final DescriptionInspector.DescriptionManagerDialog dialog =
		DescriptionInspector.DescriptionManagerDialog.newDialog(owner);
	    dialog.setTitle(TITLE);
	    final ManifestClasspathInspector insp =
		new ManifestClasspathInspector(current, availableJars());
	    UIControlButtonBox box = new UIControlButtonBox(null, false);
	    box.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	    box.setView(insp);
	    box.addControlButton(UIButton.createOkButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// The current list is replaced before the owner is told; Cancel leaves the previous
			// list in place.
			current = insp.getClasspath();
			((UpdateListener) owner).manifestClasspathUpdated(current);
			dialog.setVisible(false);
		    }
		}));
	    box.addControlButton(UIButton.createCancelButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			dialog.setVisible(false);
		    }
		}));
	    dialog.getContentBox().addWithGBConstraints(box);
	    dialog.setSize(420, 300);
	    dialog.setLocationRelativeToOwner(30, 30);
	    dialog.setVisible(true);
	    // Disposed once setVisible(true) returns; each click builds a new dialog and inspector.
	    dialog.dispose();
	}
    }
}
