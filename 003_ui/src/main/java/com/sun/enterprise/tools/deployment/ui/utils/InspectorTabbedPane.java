package com.sun.enterprise.tools.deployment.ui.utils;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.server.DTServerManager;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.websrv.InspectorPaneOwner;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

/**
 * An inspector: a titled box holding one tab per InspectorPane. Panes are created by class name
 * through their static newInspectorPane(String); a name whose class cannot be loaded is skipped.
 * The shown tab gets the inspector's descriptor whenever it is selected or refreshed.
 */
public class InspectorTabbedPane extends UITitledBox
  implements DescriptorInspector, InspectorPaneOwner {

  private static Throwable deferredNotificationStackTrace = null;

  private JTabbedPane tabbedPane = new JTabbedPane();
  private Vector panes = new Vector();
  private Vector paneNames = new Vector();
  private Vector paneEnabled = new Vector();
  private Vector paneTitles = new Vector();
  private Descriptor currentDescriptor = null;
  private boolean notificationPending = false;

  public InspectorTabbedPane() {
    super(null, false);
    addWithGBConstraints(tabbedPane);
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        refreshCurrentInspector();
      }
    });
    addInspectors();
  }

  /** Subclasses add their panes here. */
  protected void addInspectors() {
  }

  public String getHelpGroup() {
    return "";
  }

// DescriptorInspector ......................................................... //

  public Class getDescriptorClass() {
    return Descriptor.class;
  }

  public Descriptor getDescriptor() {
    return currentDescriptor;
  }

  public void setDescriptor(Descriptor d) {
    currentDescriptor = d;
    refreshCurrentInspector();
  }

  /** Binds the inspector to a descriptor again, starting each pane afresh. */
  public void resetDescriptor(Descriptor d) {
    currentDescriptor = d;
    for (int i = 0; i < panes.size(); i++) {
      ((InspectorPane) panes.get(i)).resetFirstRefresh();
    }
    setDescriptor(d);
  }

  /** Hands the inspector's descriptor to the pane of the selected tab and redraws it. */
  public void refreshCurrentInspector() {
    Object sel = tabbedPane.getSelectedComponent();
    if (!(sel instanceof InspectorPane)) {
      return;
    }
    InspectorPane pane = (InspectorPane) sel;
    Descriptor d = getDescriptor();
    Class c = pane.getDescriptorClass();
    if (d == null || c == null || c.isInstance(d)) {
      pane.setDescriptor(d);
      // some panes only take the descriptor; the shown one is redrawn either way
      pane.invokeRefresh();
    }
  }

// Panes ....................................................................... //

  /** Creates the pane class className in deployment mode and adds its tab; absent classes are skipped. */
  public void addInspectorPane(String className) {
    InspectorPane pane = createPane(className, InspectorPane.DEPLOYMENT_MODE);
    if (pane == null) {
      return;
    }
    pane.setOwner(this);
    panes.add(pane);
    paneNames.add(className);
    paneEnabled.add(Boolean.TRUE);
    String title = pane.getTabName();
    paneTitles.add(title);
    tabbedPane.addTab(title, pane);
  }

  /** Builds a pane by its static newInspectorPane(String mode); null if it cannot be built. */
  public static InspectorPane createPane(String className, String mode) {
    try {
      Class c = Class.forName(className);
      Method m = c.getMethod("newInspectorPane", new Class[] { String.class });
      return (InspectorPane) m.invoke(null, new Object[] { mode });
    }
    catch (ClassNotFoundException e) {
      Print.dprintln("Inspector pane not available: " + className);
    }
    catch (NoClassDefFoundError e) {
      Print.dprintln("Inspector pane not available: " + className + " (" + e.getMessage() + ")");
    }
    catch (Throwable t) {
      Print.printStackTrace("Unable to create inspector pane " + className, t);
    }
    return null;
  }

  public JTabbedPane getTabbedPane() {
    return tabbedPane;
  }

  public int getInspectorCount() {
    return panes.size();
  }

  protected InspectorPane getInspectorAt(int index) {
    return (InspectorPane) panes.get(index);
  }

  public InspectorPane getInspectorPane(String className) {
    int i = paneNames.indexOf(className);
    return (i < 0) ? null : (InspectorPane) panes.get(i);
  }

  public void setTitleAt(int index, String title) {
    paneTitles.set(index, title);
    int t = tabbedPane.indexOfComponent((InspectorPane) panes.get(index));
    if (t >= 0) {
      tabbedPane.setTitleAt(t, title);
    }
  }

  /** Shows or hides the tab of a pane, keeping the order of the panes; null is ignored. */
  public void setInspectorPaneEnabled(InspectorPane pane, boolean enabled) {
    int i = panes.indexOf(pane);
    if (i < 0 || ((Boolean) paneEnabled.get(i)).booleanValue() == enabled) {
      return;
    }
    paneEnabled.set(i, Boolean.valueOf(enabled));
    if (!enabled) {
      tabbedPane.remove(pane);
      return;
    }
    int at = 0;
    for (int p = 0; p < i; p++) {
      if (((Boolean) paneEnabled.get(p)).booleanValue()) {
        at++;
      }
    }
    tabbedPane.insertTab((String) paneTitles.get(i), null, pane, null, at);
  }

// Notifications ............................................................... //

  private NotificationListener deferredListener() {
    return new NotificationListener() {
      public void notification(final NotificationEvent ne) {
        if (!(InspectorTabbedPane.this instanceof NotificationListener) || notificationPending) {
          return;
        }
        notificationPending = true;
        deferredNotificationStackTrace = new Throwable("Deferred notification");
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            notificationPending = false;
            ((NotificationListener) InspectorTabbedPane.this).notification(ne);
          }
        });
      }
    };
  }

  /** Lets module changes reach this inspector's notification method. */
  public void addApplicationManagerNotification() {
    if (DT.getModuleManager() != null) {
      DT.getModuleManager().addNotificationListener(deferredListener());
    }
  }

  /** Lets server changes (deploy, undeploy, start, stop) reach this inspector. */
  public void addServerManagerNotification() {
    DTServerManager.getServerManager().addNotificationListener(deferredListener());
  }

  public static Throwable getDeferredNotificationStackTrace() {
    return deferredNotificationStackTrace;
  }
}
