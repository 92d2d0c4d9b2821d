/*
 * Shows a module's entry names as a tree and turns user edits into calls on the owning pane's
 * UpdateListener. A setContents overload fills shownEntries with a sorted list without duplicates
 * and hands it to the tree. removeAction later matches the selected tree paths against that same
 * list, so contents must be set before a removal can find anything. Adding goes through
 * addContent, which splits off the .class entries and passes both sets with an empty removal list.
 * A removal passes two empty contents and the names to drop. When the owner does not implement
 * UpdateListener, no change is passed on.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

/**
 * Shows the contents of a module as a tree, with buttons to add files chosen on disk and to
 * remove selected entries. Changes go to the owning pane's addContentsAction.
 */
public class UIJarPackagerBox extends UITitledBox {

  /** Receives content changes: class entries, all added entries, removed entry names. */
  public interface UpdateListener {
    /**
     * From this box, an add always passes an empty deleted vector, and a removal always passes two
     * empty contents.
     */
    void addContentsAction(ModuleContent classContent, ModuleContent content, Vector deleted)
      throws IOException;
  }

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UIJarPackagerBox.class);

  private static final String CONTENTS =
    localStrings.getLocalString("ui.uijarpackagerbox.contents", "Contents:");
  private static final String EDIT =
    localStrings.getLocalString("ui.uijarpackagerbox.edit", "C}Edit Contents...");
  private static final String REMOVE =
    localStrings.getLocalString("ui.uijarpackagerbox.remove", "R}Remove");

  private UpdateListener listener;
  private String moduleType;
  private UITitledTree tree;
  private JButton editButton;
  private JButton removeButton;
  /**
   * These are the names last shown in the tree; removeAction matches selected paths against this
   * list, not against the tree nodes themselves.
   */
  private List shownEntries = new Vector();

  public UIJarPackagerBox(InspectorPane owner, String moduleType, boolean showBorder) {
    super(CONTENTS, showBorder);
    // Only an owner that implements UpdateListener receives changes; otherwise listener stays null
    // and both add and remove stop early.
    this.listener = (owner instanceof UpdateListener) ? (UpdateListener) owner : null;
    this.moduleType = moduleType;
    tree = new UITitledTree(null, false);
    // The root node carries moduleType and is skipped when removeAction turns a selected path into
    // an entry name.
    tree.setTreeView(new JTree(new DefaultMutableTreeNode(moduleType)));
    tree.setRootVisible(true);
    editButton = new UIButton(EDIT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editAction();
      }
    });
    removeButton = new UIButton(REMOVE, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeAction();
      }
    });
    tree.addControlButton(editButton);
    tree.addSelectionEnabledButton(removeButton);
    addWithGBConstraints(tree);
  }

  /** Adds the given content as if chosen by the user. */
  public void addContent(ModuleContent content) throws IOException {
    // chooseContent returns null when either of its dialogs is cancelled, so a cancelled edit ends
    // here.
    if (listener == null || content == null) {
      return;
    }
    ModuleContent classes = new ModuleContent();
    // Entries ending in .class are copied to a second content under the same name and file; for
    // example, com/x/A.class plus index.html yields a class content holding only com/x/A.class.
    for (Iterator i = content.getEntryNameMap().keySet().iterator(); i.hasNext();) {
      String n = (String) i.next();
      if (n.endsWith(".class")) {
        classes.addEntry(n, (java.io.File) content.getEntryNameMap().get(n));
      }
    }
    listener.addContentsAction(classes, content, new Vector());
  }

  private void editAction() {
    try {
      // An IOException from the listener is shown in an error dialog instead of being propagated.
      addContent(UIJarPackager.chooseContent(this));
    }
    catch (IOException e) {
      UIOptionPane.showErrorDialog(this, e.toString());
    }
  }

  private void removeAction() {
    TreePath[] paths = tree.getSelectionPaths();
    if (listener == null || paths == null) {
      return;
    }
    Vector deleted = new Vector();
    for (int p = 0; p < paths.length; p++) {
      Object[] nodes = paths[p].getPath();
      StringBuffer prefix = new StringBuffer();
      // Index 0 is the root node, so the name is built from index 1 on; the path root > com > x
      // gives com/x.
      for (int i = 1; i < nodes.length; i++) {
        if (i > 1) {
          prefix.append('/');
        }
        prefix.append(String.valueOf(((DefaultMutableTreeNode) nodes[i]).getUserObject()));
      }
      String name = prefix.toString();
      for (Iterator e = shownEntries.iterator(); e.hasNext();) {
        String entry = (String) e.next();
        // A selected node removes its exact entry and, for a folder, every entry below it; the
        // added slash keeps com/x from matching com/xyz. Selecting only the root gives an empty
        // name, which matches nothing.
        if (!name.equals("") && (entry.equals(name) || entry.startsWith(name + "/"))) {
          deleted.add(entry);
        }
      }
    }
    // Nothing is sent when no shown entry matched or the user does not answer yes.
    if (deleted.isEmpty() || !UIOptionPane.showConfirmDialog(this, localStrings.getLocalString(
        "ui.uijarpackagerbox.confirm_remove", "Remove {0} entries from the module?",
        new Object[] { String.valueOf(deleted.size()) }))) {
      return;
    }
    try {
      listener.addContentsAction(new ModuleContent(), new ModuleContent(), deleted);
    }
    catch (IOException e) {
      UIOptionPane.showErrorDialog(this, e.toString());
    }
  }

// Contents .................................................................... //

  private void show(String title, java.util.Collection entries) {
    // The TreeSet sorts the names and drops duplicates, so an entry that is both in the archive
    // and in the added content appears once.
    shownEntries = new Vector(new TreeSet(entries));
    tree.setArchiveData(title, shownEntries);
  }

  private static List archiveEntries(BundleDescriptor bd) {
    ModuleArchive ma = (bd == null) ? null : ModuleArchive.getModuleArchive(bd);
    try {
      // A null bd, a module with no archive, or a RuntimeException while listing all yield an
      // empty list, so the tree shows just its title.
      return (ma == null) ? new Vector() : ma.getEntryNames();
    }
    catch (RuntimeException e) {
      Print.dprintStackTrace("Module entries", e);
      return new Vector();
    }
  }

  private static List contentEntries(ModuleContent mc) {
    Vector v = new Vector();
    if (mc != null) {
      ListModel lm = mc.getEntries();
      for (int i = 0; i < lm.getSize(); i++) {
        v.add(String.valueOf(lm.getElementAt(i)));
      }
    }
    return v;
  }

  /** The entries of the module's archive. */
  public void setContents(BundleDescriptor bd) {
    show(title(bd), archiveEntries(bd));
  }

  /** The entries of an existing module together with the content added in the wizard. */
  public void setContents(BundleDescriptor bd, Object app, ModuleContent content) {
    // Archive entries and wizard content are simply concatenated here; show removes the
    // duplicates.
    List all = new Vector(archiveEntries(bd));
    all.addAll(contentEntries(content));
    show(title(bd), all);
  }

  /** The content of a new module (in app, if given). */
  public void setContents(BundleDescriptor bd, Object app, Object unused, ModuleContent content) {
    // Only the added content is listed; bd supplies just the title, and app and unused are
    // ignored.
    show(title(bd), contentEntries(content));
  }

  private String title(BundleDescriptor bd) {
    String n = (bd == null) ? "" : bd.getDisplayName();
    // The display name titles the tree, falling back to moduleType when bd is null or its name is
    // null or empty.
    return (n == null || n.equals("")) ? moduleType : n;
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    // The tree gets the same read-only and enabled state as the box.
    tree.setReadOnly(readOnly);
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    tree.setEnabled(state);
  }
}
