/*
 * Wraps one titled text field for a JNDI name in a box that fills horizontally and takes no extra
 * height. Action listeners, read-only state and enabled state are all passed straight through to
 * the field.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.event.ActionListener;

import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Titled field holding a JNDI name.
 */
public class UIJndiName extends UITitledBox {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UIJndiName.class);

  private UITitledTextField field;

  public UIJndiName() {
    super(null, false);
    getGBConstraints().weighty = 0.0;
    getGBConstraints().fill = java.awt.GridBagConstraints.HORIZONTAL;
    field = new UITitledTextField(
      localStrings.getLocalString("ui.uijndiname.title", "JNDI Name:"), false);
    addWithGBConstraints(field);
  }

  public void addActionListener(ActionListener l) {
    field.addActionListener(l);
  }

  public void setJndiName(Object name) {
    // A null name shows as an empty field.
    field.setText((name == null) ? "" : name.toString());
  }

  public String getJndiName() {
    // Surrounding blanks are trimmed, so a field holding only spaces reads back as an empty name.
    return field.getText().trim();
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    field.setReadOnly(readOnly);
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    field.setEnabled(state);
  }
}
