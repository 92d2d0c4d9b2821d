/*
 * Adds optional location radio buttons and a parent list, then the display name, the file location
 * and a browse button. Every meaningful change goes through fireAction, which first updates which
 * fields are enabled and then notifies listeners with the display name as the command. The parent
 * list is rebuilt from DT's module manager whenever the choice changes or refresh runs. The
 * descriptors it shows are kept in parents at the same indexes, which getSelectedParentDescriptor
 * relies on. validateTargetLocation shows an error or overwrite dialog and returns false when the
 * chosen target cannot be used yet.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Display name and location of a module. In a wizard it also chooses where the new component
 * goes: a new stand-alone module (written to the file location), a new module inside an open
 * application, or an existing open module. Type 1 is a web module, 2 an EJB JAR and any other
 * value an application (name and file only). Listeners hear an action when the name, the file or
 * the choice changes, and list selection events when another parent is picked.
 */
public class UIDisplayNameBox extends UITitledBox {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UIDisplayNameBox.class);

  public static final int TYPE_WAR = 1;
  public static final int TYPE_EJB = 2;

  private static final String DISPLAY_NAME =
    localStrings.getLocalString("ui.uidisplaynamebox.display_name", "Display Name:");
  private static final String FILE_LOCATION =
    localStrings.getLocalString("ui.uidisplaynamebox.file_location", "File Location:");
  private static final String BROWSE =
    localStrings.getLocalString("ui.uidisplaynamebox.browse", "o}Browse...");
  private static final String NO_FILE = localStrings.getLocalString(
    "ui.uidisplaynamebox.no_file", "Please enter the file location of the new module.");
  private static final String NO_PARENT = localStrings.getLocalString(
    "ui.uidisplaynamebox.no_parent", "Please select where the component is to be added.");
  private static final String OVERWRITE = localStrings.getLocalString(
    "ui.uidisplaynamebox.overwrite", "The file {0} already exists. Replace it?");

  private int type;
  private boolean wizardMode;
  private String moduleName;
  private String choiceStandAlone;
  private String choiceInApp;
  private String choiceExisting;

  private UIRadioButtonBox choice = null;
  private DefaultListModel parentModel = new DefaultListModel();
  private JList parentList = new JList(parentModel);
  private Vector parents = new Vector();
  private UITitledTextField displayName;
  /**
   * Set while fillParents rebuilds the list so the selection events it causes do not reach
   * fireAction; listeners added through addListSelectionListener still receive them.
   */
  private boolean loading = false;
  private UITitledTextField fileLocation;
  private UIButton browse;
  private Vector listeners = new Vector();

  public UIDisplayNameBox(int type, boolean wizardMode) {
    super(null, false);
    this.type = type;
    this.wizardMode = wizardMode;
    // Any type other than 1 or 2 is labelled EAR.
    moduleName = (type == TYPE_WAR) ? "WAR" : (type == TYPE_EJB) ? "JAR" : "EAR";
    choiceStandAlone = localStrings.getLocalString("ui.uidisplaynamebox.new_standalone",
      "Create New Stand-Alone {0} Module", new Object[] { moduleName });
    choiceInApp = localStrings.getLocalString("ui.uidisplaynamebox.new_in_app",
      "Create New {0} Module in Application", new Object[] { moduleName });
    choiceExisting = localStrings.getLocalString("ui.uidisplaynamebox.add_existing",
      "Add to Existing {0} Module", new Object[] { moduleName });
    // The rows fill the width but do not grow in height.
    getGBConstraints().weighty = 0.0;
    getGBConstraints().fill = GridBagConstraints.HORIZONTAL;

    // The radio buttons and parent list exist only for module types in wizard mode; otherwise
    // choice stays null, which the is* methods treat as stand-alone.
    if (wizardMode && isModuleType()) {
      choice = new UIRadioButtonBox(moduleName + " " + localStrings.getLocalString(
        "ui.uidisplaynamebox.location", "Location:"), true);
      choice.setModel(new Object[] { choiceStandAlone, choiceInApp, choiceExisting });
      choice.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The parent list is rebuilt before listeners hear of the new choice, so they see the
          // matching parents.
          loadParents();
          fireAction();
        }
      });
      addWithGBConstraints(choice);
      parentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      parentList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // Skips intermediate drag events and the events caused by a reload.
          if (!e.getValueIsAdjusting() && !loading) {
            fireAction();
          }
        }
      });
      parentList.setVisibleRowCount(3);
      JScrollPane sp = new JScrollPane(parentList);
      addWithGBConstraints(sp);
    }
    displayName = new UITitledTextField(DISPLAY_NAME, false);
    displayName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireAction();
      }
    });
    addWithGBConstraints(displayName);
    fileLocation = new UITitledTextField(FILE_LOCATION, false);
    fileLocation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireAction();
      }
    });
    addWithGBConstraints(fileLocation);
    browse = new UIButton(BROWSE, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        browseAction();
      }
    });
    // A copy is used so the right-aligned, unstretched browse button does not change the shared
    // constraints.
    GridBagConstraints c = getGBConstraintsCopy();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.EAST;
    add(browse, c);
    // Outside wizard mode the location is shown but cannot be edited or browsed.
    if (!wizardMode) {
      fileLocation.setReadOnly(true);
      browse.setVisible(false);
    }
    updateEnabled();
  }

  private boolean isModuleType() {
    return (type == TYPE_WAR) || (type == TYPE_EJB);
  }

  private void fireAction() {
    updateEnabled();
    // The action command is the current trimmed display name.
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getDisplayName());
    // Listeners are copied to an array first, so a listener that adds another during the loop does
    // not disturb it.
    Object[] l = listeners.toArray();
    for (int i = 0; i < l.length; i++) {
      ((ActionListener) l[i]).actionPerformed(ae);
    }
  }

  private void browseAction() {
    JFileChooser fc = new JFileChooser(UIConfig.getStartingDirectory());
    String ext = (type == TYPE_WAR) ? ".war" : (type == TYPE_EJB) ? ".jar" : ".ear";
    if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      String path = fc.getSelectedFile().getAbsolutePath();
      // Example: for a web module "shop" becomes "shop.war", while "Shop.WAR" is kept because the
      // check ignores case.
      if (!path.toLowerCase().endsWith(ext)) {
        path += ext;
      }
      fileLocation.setText(path);
      fireAction();
    }
  }

  private void updateEnabled() {
    // The file location applies only to a new stand-alone module, and the parent list only to the
    // other two choices.
    boolean standAlone = !wizardMode || !isModuleType() || isCreateNewStandAlone();
    fileLocation.setEnabled(standAlone);
    browse.setEnabled(standAlone && wizardMode);
    parentList.setEnabled(!standAlone);
  }

  /** Fills the parent list: the open applications, or the open modules of this type. */
  private void loadParents() {
    // The finally block clears the flag even if filling fails, so later selections still fire.
    loading = true;
    try {
      fillParents();
    }
    finally {
      loading = false;
    }
  }

  private void fillParents() {
    // The current parent is read before clearing so it can be selected again if it is still
    // listed.
    Object sel = getSelectedParentDescriptor();
    parents.clear();
    parentModel.clear();
    if (choice == null || DT.getModuleManager() == null) {
      return;
    }
    // Only applications that DescriptorTools.isStandAlone rejects are offered as homes for a new
    // module.
    if (isCreateNewInApp()) {
      for (Iterator i = DT.getModuleManager().getApplications().iterator(); i.hasNext();) {
        Object o = i.next();
        if (o instanceof Application && !com.sun.enterprise.tools.deployment.ui.shared.
            DescriptorTools.isStandAlone((Application) o)) {
          parents.add(o);
        }
      }
    }
    else if (isAddToExisting()) {
      for (Iterator i = DT.getModuleManager().getApplications().iterator(); i.hasNext();) {
        // Modules come from every open application first; then stand-alone modules of the matching
        // descriptor type are added, each only once.
        Application app = (Application) i.next();
        parents.addAll((type == TYPE_WAR) ? app.getWebBundleDescriptors()
          : app.getEjbBundleDescriptors());
      }
      for (Iterator i = DT.getModuleManager().getStandAlones().iterator(); i.hasNext();) {
        Object o = i.next();
        if (((type == TYPE_WAR) ? o instanceof WebBundleDescriptor : o instanceof EjbBundleDescriptor)
            && !parents.contains(o)) {
          parents.add(o);
        }
      }
    }
    for (Iterator i = parents.iterator(); i.hasNext();) {
      // The list shows display names, while parents keeps the descriptors in the same order, so
      // index i refers to both.
      parentModel.addElement(((Descriptor) i.next()).getDisplayName());
    }
    int s = parents.indexOf(sel);
    // Example: if the previous parent is now third it is reselected at index 2; otherwise the
    // first entry is selected, and an empty list clears the selection with -1.
    parentList.setSelectedIndex((s >= 0) ? s : (parents.isEmpty() ? -1 : 0));
  }

// Choices .................................................................... //

  /** "Edit" starts with adding to an existing module; anything else with a new stand-alone one. */
  public void setWizardComponentMode(String addMode) {
    if (choice == null) {
      return;
    }
    // Only null or "New" selects the stand-alone choice; any other string selects adding to an
    // existing module.
    choice.setSelectedItem((addMode != null && !"New".equals(addMode)) ? choiceExisting
      : choiceStandAlone);
    refresh();
  }

  public boolean isCreateNewStandAlone() {
    return (choice == null) || choice.isSelectedItem(choiceStandAlone);
  }

  public boolean isCreateNewInApp() {
    return (choice != null) && choice.isSelectedItem(choiceInApp);
  }

  public boolean isAddToExisting() {
    return (choice != null) && choice.isSelectedItem(choiceExisting);
  }

  /** The chosen application or module; null for a stand-alone module. */
  public Descriptor getSelectedParentDescriptor() {
    if (choice == null || isCreateNewStandAlone()) {
      return null;
    }
    int i = parentList.getSelectedIndex();
    // The bounds check keeps a selection left over from a previous list from indexing past
    // parents.
    return (i >= 0 && i < parents.size()) ? (Descriptor) parents.get(i) : null;
  }

  /** Checks the target: a file for a stand-alone module, else a chosen parent. */
  public boolean validateTargetLocation() {
    // Outside wizard mode there is no target to check.
    if (!wizardMode) {
      return true;
    }
    if (isCreateNewStandAlone()) {
      String f = getFileLocation();
      // getFileLocation trims, so a field holding only spaces counts as empty.
      if (f.equals("")) {
        UIOptionPane.showErrorDialog(this, NO_FILE);
        return false;
      }
      // For an existing file, the user must confirm the overwrite; declining keeps the wizard on
      // this step.
      if (new File(f).exists() && !UIOptionPane.showConfirmDialog(this,
          java.text.MessageFormat.format(OVERWRITE, new Object[] { f }))) {
        return false;
      }
      return true;
    }
    // Covers both the new-in-application and add-to-existing choices, which need a chosen parent.
    if (getSelectedParentDescriptor() == null) {
      UIOptionPane.showErrorDialog(this, NO_PARENT);
      return false;
    }
    return true;
  }

  public void refresh() {
    loadParents();
    updateEnabled();
  }

// Fields ...................................................................... //

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public void addListSelectionListener(ListSelectionListener l) {
    // Such listeners also hear the selection changes made while the list is reloaded.
    parentList.addListSelectionListener(l);
  }

  public String getDisplayName() {
    return displayName.getText().trim();
  }

  public void setDisplayName(Object name) {
    displayName.setText((name == null) ? "" : name.toString());
  }

  public String getFileLocation() {
    return fileLocation.getText().trim();
  }

  public void setFileLocation(String path) {
    fileLocation.setText(path);
  }

  public void setReadOnly(boolean readOnly) {
    // The file location is not touched here; it stays editable in wizard mode whatever the
    // read-only state.
    super.setReadOnly(readOnly);
    displayName.setReadOnly(readOnly);
    if (choice != null) {
      choice.setReadOnly(readOnly);
    }
  }
}
