/*
 * Base panel for inspector tabs and wizard panes, holding the behaviour they share: mode and
 * read-only flags, finding the owning inspector or wizard, merging deferred refreshes, adding
 * icons, and listing a module's classes, interfaces and entries. Subclasses override refresh and
 * getDescriptor; setDescriptor only schedules a refresh, which runs later on the Swing event
 * thread. Archive queries use the owning wizard's merged content when there is a wizard, and
 * otherwise the module archive of the descriptor or of the active module. The stack trace of the
 * last refresh request is kept in one static field shared by all panes.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.websrv.InspectorPaneOwner;
import com.sun.enterprise.util.Print;

/**
 * Base of every inspector tab and wizard pane. A pane works in one of the modes "WizardMode",
 * "DeploymentMode" or "DevelopmentMode"; refreshes requested with invokeRefresh run once, later,
 * on the event thread.
 */
public class InspectorPane extends JPanel implements DescriptorInspector {

  public static final String WIZARD_MODE = "WizardMode";
  public static final String DEPLOYMENT_MODE = "DeploymentMode";
  public static final String DEVELOPMENT_MODE = "DevelopmentMode";

  /**
   * Call site of the most recent invokeRefresh that scheduled a refresh, across every pane, read
   * through getDeferredRefreshStackTrace to trace where a refresh came from.
   */
  private static Throwable deferredRefreshStackTrace = null;

  private String inspectorMode = DEPLOYMENT_MODE;
  private boolean readOnly = false;
  private boolean refreshPending = false;
  private boolean firstRefresh = true;
  private InspectorPaneOwner owner = null;

  public InspectorPane() {
    super();
  }

// Identity .................................................................... //

  public String getTabName() {
    // Simple class name: a.b.EjbGeneralPane gives EjbGeneralPane.
    return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
  }

  public String getHelpID() {
    return null;
  }

  /** The help group of the owning inspector or wizard. */
  public String getHelpGroup() {
    Object o = getOwner();
    if (o instanceof InspectorTabbedPane) {
      return ((InspectorTabbedPane) o).getHelpGroup();
    }
    if (o instanceof Wizard) {
      return ((Wizard) o).getHelpGroup();
    }
    // Empty, not null, when there is no owner or it is neither an inspector nor a wizard.
    return "";
  }

// Descriptor .................................................................. //

  public Class getDescriptorClass() {
    return Descriptor.class;
  }

  public Descriptor getDescriptor() {
    return null;
  }

  public void setDescriptor(Descriptor descriptor) {
    invokeRefresh();
  }

  /** Redraws the pane from its descriptor; panes override this. */
  public void refresh() {
  }

  /** Schedules one refresh on the event thread; further requests before it runs are merged. */
  public void invokeRefresh() {
    // While one refresh is queued, further calls return at once, so many descriptor changes lead
    // to a single redraw.
    if (refreshPending) {
      return;
    }
    refreshPending = true;
    deferredRefreshStackTrace = new Throwable("Deferred refresh of " + getClass().getName());
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The flag is cleared before refresh runs, so a refresh requested from inside refresh
        // queues a new one instead of being dropped.
        refreshPending = false;
        firstRefresh = false;
        try {
          refresh();
        }
        catch (RuntimeException e) {
          // Runtime exceptions are logged rather than thrown on the event thread, so one failing
          // pane does not stop other queued work.
          Print.printStackTrace("Refresh failed: " + InspectorPane.this.getClass().getName(), e);
        }
      }
    });
  }

  public boolean isFirstRefresh() {
    return firstRefresh;
  }

  public void resetFirstRefresh() {
    firstRefresh = true;
  }

  public static Throwable getDeferredRefreshStackTrace() {
    return deferredRefreshStackTrace;
  }

// Mode ........................................................................ //

  public void setInspectorMode(String mode) {
    // Null resets the pane to deployment mode.
    inspectorMode = (mode == null) ? DEPLOYMENT_MODE : mode;
  }

  public String getInspectorMode() {
    return inspectorMode;
  }

  public boolean isWizardMode() {
    return WIZARD_MODE.equals(inspectorMode);
  }

  public boolean isDeploymentMode() {
    return DEPLOYMENT_MODE.equals(inspectorMode);
  }

  public boolean isDevelopmentMode() {
    // Any mode but deployment counts as development, wizard mode included.
    return !isDeploymentMode();
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

// Owner ....................................................................... //

  public void setOwner(InspectorPaneOwner owner) {
    this.owner = owner;
  }

  /** The inspector or wizard holding this pane. */
  public InspectorPaneOwner getOwner() {
    // An owner set explicitly wins; otherwise the nearest ancestor container implementing
    // InspectorPaneOwner is used, and the result is null while the pane is not yet added.
    if (owner != null) {
      return owner;
    }
    for (Component c = getParent(); c != null; c = c.getParent()) {
      if (c instanceof InspectorPaneOwner) {
        return (InspectorPaneOwner) c;
      }
    }
    return null;
  }

  public Frame getMyParentFrame() {
    // Falls back from this pane's frame to the owner's frame, then to the application frame; the
    // result may still be null.
    Frame f = WinTools.getAncestorFrame(this);
    if (f == null && owner instanceof java.awt.Container) {
      f = WinTools.getAncestorFrame((java.awt.Container) owner);
    }
    if (f == null && DT.getApplicationFrame() instanceof Frame) {
      f = (Frame) DT.getApplicationFrame();
    }
    return f;
  }

  /** The wizard of this pane; a wizard pane built before it is added belongs to the last wizard built. */
  private Wizard wizard() {
    Object o = getOwner();
    // In wizard mode with no wizard owner yet, the last wizard built is used.
    return (o instanceof Wizard) ? (Wizard) o : (isWizardMode() ? Wizard.getLastWizard() : null);
  }

  public Wizard.PaneSelectorBox getPaneSelectorBox() {
    Wizard w = wizard();
    return (w == null) ? null : w.getPaneSelectorBox();
  }

  /** Titles of the wizard panes disabled for the given choice. */
  public Object getDisabledPanes(Object choice) {
    Wizard w = wizard();
    return (w == null) ? null : w.getDisabledPanes(choice);
  }

// Icons ....................................................................... //

  /** Puts an icon file into the module of rootDesc and records its entry on desc. */
  protected void _addDeploymentIcon(String size, File iconFile, Descriptor rootDesc,
      Descriptor desc) {
    if (iconFile == null || rootDesc == null || desc == null) {
      return;
    }
    // The entry is icons/ plus the file name, recorded under size plus Icon: size small and a.gif
    // give smallIcon = icons/a.gif. The attribute is set and the descriptor changed even when no
    // module archive is found.
    String entry = "icons/" + iconFile.getName();
    ModuleArchive ma = ModuleArchive.getModuleArchive(rootDesc);
    if (ma != null) {
      ma.addArchiveEntry(entry, iconFile);
    }
    desc.addExtraAttribute(size + "Icon", entry);
    desc.changed();
  }

  /** Adds an icon file to the wizard's module content and records its entry on desc. */
  protected void _addWizardIcon(String size, File iconFile, ModuleContent content,
      Descriptor desc) {
    if (iconFile == null || content == null) {
      return;
    }
    String entry = "icons/" + iconFile.getName();
    // The file goes into the content even when desc is null; only recording the attribute needs
    // desc.
    content.addEntry(entry, iconFile);
    if (desc != null) {
      desc.addExtraAttribute(size + "Icon", entry);
      desc.changed();
    }
  }

// Archive content ............................................................. //

  private Wizard getWizardOwner() {
    Object o = getOwner();
    return (o instanceof Wizard) ? (Wizard) o : null;
  }

  public List getArchiveClassNames() {
    return archiveClassNames(getWizardOwner(), getDescriptor());
  }

  public Vector getArchiveInterfaceNames() {
    return archiveInterfaces(getWizardOwner(), getDescriptor(), null);
  }

  public Vector getArchiveInterfaces(Class[] types) {
    return archiveInterfaces(getWizardOwner(), getDescriptor(), types);
  }

  /** Class names of the wizard's content, else of the module of desc (or the active module). */
  static List archiveClassNames(Wizard wizard, Descriptor desc) {
    List names = new ArrayList();
    if (wizard != null) {
      ModuleContent mc = wizard.getMergedContentsFCD();
      if (mc != null) {
        names.addAll(mc.getClassNamesSet());
      }
    }
    else {
      ModuleArchive ma = moduleArchive(desc);
      if (ma != null) {
        names.addAll(ma.getClassNames());
      }
    }
    // Names are sorted whichever source they come from; the list is empty when no content or
    // archive is found.
    Collections.sort(names);
    return names;
  }

  private static ModuleArchive moduleArchive(Descriptor desc) {
    Descriptor bd = (desc == null) ? null : DescriptorTools.getRootDeploymentDescriptor(desc);
    ModuleArchive ma = (bd == null) ? null : ModuleArchive.getModuleArchive(bd);
    // Without an archive for the descriptor, the active module's archive is used instead.
    if (ma == null && DT.getActiveModule() != null) {
      ma = ModuleArchive.getModuleArchive(DT.getActiveModule());
    }
    return ma;
  }

  private static ClassLoader archiveClassLoader(Wizard wizard, Descriptor desc) {
    try {
      if (wizard != null) {
        ModuleContent mc = wizard.getMergedContentsFCD();
        return (mc == null) ? null : mc.getClassLoader();
      }
      ModuleArchive ma = moduleArchive(desc);
      return (ma == null) ? null : ma.getClassLoader();
    }
    catch (Exception e) {
      // Any failure gives null, and archiveInterfaces then falls back to this class's own loader.
      Print.dprintStackTrace("No archive class loader", e);
      return null;
    }
  }

  /** Names of the module's interfaces that extend one of types (any interface when null). */
  static Vector archiveInterfaces(Wizard wizard, Descriptor desc, Class[] types) {
    Vector result = new Vector();
    ClassLoader cl = archiveClassLoader(wizard, desc);
    Iterator i = archiveClassNames(wizard, desc).iterator();
    while (i.hasNext()) {
      String name = (String) i.next();
      try {
        // With initialize false, each class is loaded without running its static initializers.
        Class c = Class.forName(name, false,
          (cl != null) ? cl : InspectorPane.class.getClassLoader());
        if (!c.isInterface()) {
          continue;
        }
        // Null types accept every interface; otherwise an interface matches when it is, or
        // extends, one of the non-null types.
        boolean match = (types == null);
        for (int t = 0; !match && t < types.length; t++) {
          match = (types[t] != null) && types[t].isAssignableFrom(c);
        }
        if (match) {
          result.add(name);
        }
      }
      catch (Throwable t) {
        // Throwable is caught per name, so one class that fails to load or link does not end the
        // scan.
        Print.dprintln("Unable to load " + name + ": " + t);
      }
    }
    return result;
  }

  /** Entry names of the module ending with extension. */
  static Vector archiveContents(Wizard wizard, Descriptor desc, String extension) {
    Vector result = new Vector();
    List entries = new ArrayList();
    if (wizard != null) {
      ModuleContent mc = wizard.getMergedContentsFCD();
      if (mc != null) {
        ListModel lm = mc.getEntries();
        for (int e = 0; e < lm.getSize(); e++) {
          entries.add(String.valueOf(lm.getElementAt(e)));
        }
      }
    }
    else {
      ModuleArchive ma = moduleArchive(desc);
      if (ma != null) {
        entries.addAll(ma.getEntryNames());
      }
    }
    for (Iterator i = entries.iterator(); i.hasNext();) {
      String name = String.valueOf(i.next());
      // The suffix match ignores case, so .XML matches web.xml; a null extension takes every
      // entry.
      if (extension == null || name.toLowerCase().endsWith(extension.toLowerCase())) {
        result.add(name);
      }
    }
    Collections.sort(result);
    return result;
  }
}
