/*
 * Keeps one table from each key to the components registered under it and another table of key
 * states; a key whose state was never set counts as enabled. A component is enabled only when
 * every key that lists it is enabled. For that reason, add and setEnabled recompute each affected
 * component from all keys instead of copying one key's state. GetGlobalEnabler creates a single
 * shared instance on first use.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Registry of components (menu items, buttons) under enabler keys; setting a key's state enables
 * or disables every component registered under it.
 */
public class UIButtonEnabler {

  private static UIButtonEnabler globalEnabler = null;

  private Hashtable keys = new Hashtable();
  private Hashtable states = new Hashtable();

  public static UIButtonEnabler GetGlobalEnabler() {
    if (globalEnabler == null) {
      globalEnabler = new UIButtonEnabler();
    }
    return globalEnabler;
  }

  public void add(String key, Component comp) {
    if (key == null || comp == null) {
      return;
    }
    Vector v = (Vector) keys.get(key);
    if (v == null) {
      v = new Vector();
      keys.put(key, v);
    }
    if (!v.contains(comp)) {
      v.add(comp);
    }
    // Registering can disable the component at once, for example when it is added under "save"
    // after setEnabled("save", false).
    comp.setEnabled(isEnabled(comp));
  }

  public void add(String[] keyList, Component comp) {
    if (keyList == null) {
      return;
    }
    for (int i = 0; i < keyList.length; i++) {
      add(keyList[i], comp);
    }
  }

  public void setEnabled(String key, boolean state) {
    // The state is stored even when no component is registered under the key, so components added
    // later pick it up.
    states.put(key, Boolean.valueOf(state));
    Vector v = (Vector) keys.get(key);
    if (v != null) {
      for (Iterator i = v.iterator(); i.hasNext();) {
        Component c = (Component) i.next();
        c.setEnabled(isEnabled(c));
      }
    }
  }

  public boolean isEnabled(String key) {
    Boolean b = (Boolean) states.get(key);
    return (b == null) || b.booleanValue();
  }

  /** A component is enabled when every key it is registered under is enabled. */
  private boolean isEnabled(Component comp) {
    for (Iterator i = keys.keySet().iterator(); i.hasNext();) {
      String key = (String) i.next();
      // Example: a button under "a" and "b" stays disabled after setEnabled("a", true) while "b"
      // is disabled.
      if (((Vector) keys.get(key)).contains(comp) && !isEnabled(key)) {
        return false;
      }
    }
    return true;
  }
}
