/*
 * Builds a toolbar from an array of entries, where each string names a button fetched from
 * DT.getActionMenuButton and an empty string or the Separator marker inserts a separator.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.tools.deployment.ui.DT;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class UIToolBar extends JToolBar {


  public static final String Separator = "*Separator*";



  public UIToolBar(Object[] actions) {
    addActions(actions);
  }


  public void addActions(Object[] actions) {
    for (int i = 0; i < actions.length; i++) {
      addAction(actions[i]);
    }
  }

  public void addAction(Object action) {
    if (action == null) {
      return;
    }

    if (action.equals("") || action.equals(Separator)) {
      addSeparator();
    }
    else if (action instanceof String) {
      JButton btn = DT.getActionMenuButton((String) action);
      if (btn != null) {
        add(btn);
      }
    }
  }
}
