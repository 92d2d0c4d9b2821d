/*
 * Keeps radio buttons in one ButtonGroup, so at most one is selected at a time. Each button is
 * identified by its text, which createRadioButton also uses as its action command. A click on any
 * button is relayed to this box's listeners as a new ActionEvent from the box carrying that text,
 * while setSelectedItem changes the selection silently. A button ends up enabled only when the box
 * is enabled and not read-only.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Titled group of radio buttons; the selected item is the text of the selected button.
 * Listeners hear an action when the user picks another button.
 */
public class UIRadioButtonBox extends UITitledBox {

  private ButtonGroup group = new ButtonGroup();
  private Vector listeners = new Vector();
  private boolean clearWhenDisabled = false;

  public UIRadioButtonBox(String title, boolean showBorder) {
    super(title, showBorder);
    getGBConstraints().weighty = 0.0;
    getGBConstraints().fill = java.awt.GridBagConstraints.HORIZONTAL;
  }

  public static JRadioButton createRadioButton(String text) {
    JRadioButton rb = new JRadioButton(text);
    // Because the action command equals the text, fireAction forwards exactly the text that
    // getSelectedItem reports.
    rb.setActionCommand(text);
    return rb;
  }

  public void addItem(JRadioButton rb) {
    group.add(rb);
    addWithGBConstraints(rb);
    rb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireAction(e.getActionCommand());
      }
    });
  }

  /** Replaces the buttons with one per item; the first is selected. */
  public void setModel(Object[] items) {
    // The old buttons are taken out of the box and the group is replaced, so they no longer take
    // part in selection.
    Enumeration e = group.getElements();
    while (e.hasMoreElements()) {
      remove((AbstractButton) e.nextElement());
    }
    group = new ButtonGroup();
    for (int i = 0; i < items.length; i++) {
      JRadioButton rb = createRadioButton(items[i].toString());
      // The first item starts selected, so items {A, B} give A. No listener hears this, because
      // setSelected on a radio button fires no action event.
      rb.setSelected(i == 0);
      addItem(rb);
    }
    revalidate();
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  private void fireAction(String cmd) {
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
    // Listeners are copied to an array first, so a listener added during a call does not disturb
    // this loop.
    Object[] l = listeners.toArray();
    for (int i = 0; i < l.length; i++) {
      ((ActionListener) l[i]).actionPerformed(ae);
    }
  }

  private AbstractButton getButton(String text) {
    for (Enumeration e = group.getElements(); e.hasMoreElements();) {
      AbstractButton b = (AbstractButton) e.nextElement();
      // Lookup is by exact text. With duplicate texts the first button in the group wins, and an
      // unknown text gives null, which the callers treat as a no-op or as false.
      if (b.getText().equals(text)) {
        return b;
      }
    }
    return null;
  }

  public Object getSelectedItem() {
    for (Enumeration e = group.getElements(); e.hasMoreElements();) {
      AbstractButton b = (AbstractButton) e.nextElement();
      if (b.isSelected()) {
        return b.getText();
      }
    }
    // Returns null when no button is selected, for example in an empty box.
    return null;
  }

  /** Selects the button with this text without notifying listeners. */
  public void setSelectedItem(String text) {
    AbstractButton b = getButton(text);
    if (b != null) {
      b.setSelected(true);
    }
  }

  public boolean isSelectedItem(String text) {
    AbstractButton b = getButton(text);
    return (b != null) && b.isSelected();
  }

  public void setItemEnabled(String text, boolean state) {
    AbstractButton b = getButton(text);
    if (b != null) {
      // In a read-only box this button stays disabled, whatever state is asked for.
      b.setEnabled(state && !isReadOnly());
    }
  }

  public boolean isItemEnabled(String text) {
    AbstractButton b = getButton(text);
    return (b != null) && b.isEnabled();
  }

  public void setClearWhenDisabled(boolean clear) {
    clearWhenDisabled = clear;
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    for (Enumeration e = group.getElements(); e.hasMoreElements();) {
      ((AbstractButton) e.nextElement()).setEnabled(state && !isReadOnly());
    }
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    // isEnabled reads the box's own state, so leaving read-only re-enables the buttons only if the
    // box itself is enabled.
    for (Enumeration e = group.getElements(); e.hasMoreElements();) {
      ((AbstractButton) e.nextElement()).setEnabled(isEnabled() && !readOnly);
    }
  }
}
