package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;

import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Titled text field. Listeners hear an action when Enter is pressed or the field loses focus with
 * changed text; setText does not notify them.
 */
public class UITitledTextField extends UITitledBox {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UITitledTextField.class);

  private JTextField field = new JTextField();
  private Vector listeners = new Vector();
  private String lastText = "";
  private boolean required = false;
  private boolean clearWhenDisabled = false;
  private String savedText = null;

  public UITitledTextField() {
    this(null, false);
  }

  public UITitledTextField(String title, boolean showBorder) {
    super(title, showBorder);
    getGBConstraints().weighty = 0.0;
    getGBConstraints().fill = java.awt.GridBagConstraints.HORIZONTAL;
    addWithGBConstraints(field);
    field.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireUpdate();
      }
    });
    field.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (!field.getText().equals(lastText)) {
          fireUpdate();
        }
      }
    });
  }

  public JComponent getTextField() {
    return field;
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  /** Tells every listener that the text was entered. */
  public void fireUpdate() {
    lastText = field.getText();
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, lastText);
    Object[] l = listeners.toArray();
    for (int i = 0; i < l.length; i++) {
      ((ActionListener) l[i]).actionPerformed(ae);
    }
  }

  public void setText(String text) {
    lastText = (text == null) ? "" : text;
    if (savedText != null) {
      // cleared while disabled: the text shows when enabled again
      savedText = lastText;
      return;
    }
    field.setText(lastText);
  }

  public String getText() {
    return field.getText();
  }

  public void setIntValue(int value) {
    setText(String.valueOf(value));
  }

  /** The field as an int, or the default when it does not parse. */
  public int getIntValue(int dft) {
    try {
      return Integer.parseInt(getText().trim());
    }
    catch (NumberFormatException e) {
      return dft;
    }
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  /** False when a value is required and the field is empty; shows an error if asked to. */
  public boolean checkRequired(boolean showError) {
    if (required && getText().trim().equals("")) {
      if (showError) {
        UIOptionPane.showErrorDialog(this, localStrings.getLocalString(
          "ui.uititledtextfield.required", "A value is required for \"{0}\".",
          new Object[] { (getTitle() == null) ? "" : getTitle() }));
        field.requestFocus();
      }
      return false;
    }
    return true;
  }

  public void setClearWhenDisabled(boolean clear) {
    clearWhenDisabled = clear;
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    field.setEnabled(state);
    if (clearWhenDisabled) {
      if (!state && savedText == null) {
        savedText = field.getText();
        field.setText("");
      }
      else if (state && savedText != null) {
        field.setText(savedText);
        savedText = null;
      }
    }
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    field.setEditable(!readOnly);
  }

  public void setToolTipText(String text) {
    super.setToolTipText(text);
    field.setToolTipText(text);
  }
}
