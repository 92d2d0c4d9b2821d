/*
 * A JButton whose text may start with a mnemonic marker; setButtonText strips the marker and sets
 * the mnemonic and its underline position. The enabled state the caller asks for is kept apart
 * from a read-only flag. The button is enabled only when both allow it, whichever setter is called
 * last. Static factories build the standard buttons from localized texts through one private
 * create method.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * JButton whose text may start with a mnemonic marker ("A}Add..." gives the text "Add..." and the
 * mnemonic 'A'), with factories for the standard buttons of the tool.
 */
public class UIButton extends JButton {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UIButton.class);

  /**
   * Counts only as the second character, right after the mnemonic character.
   */
  public static final char MNEMONIC_MARKER = '}';

  /**
   * Localized texts may carry the marker; the OK and Cancel defaults have none and get no
   * mnemonic.
   */
  private static final String ADD = localStrings.getLocalString("ui.uibutton.add", "A}Add...");
  private static final String DELETE = localStrings.getLocalString("ui.uibutton.delete", "D}Delete");
  private static final String REMOVE = localStrings.getLocalString("ui.uibutton.remove", "R}Remove");
  private static final String EDIT = localStrings.getLocalString("ui.uibutton.edit", "E}Edit...");
  private static final String OK = localStrings.getLocalString("ui.uibutton.ok", "OK");
  private static final String CANCEL = localStrings.getLocalString("ui.uibutton.cancel", "Cancel");
  private static final String CLOSE = localStrings.getLocalString("ui.uibutton.close", "C}Close");
  private static final String SAVE_AS = localStrings.getLocalString("ui.uibutton.save_as", "S}Save As...");

  private boolean readOnly = false;
  /**
   * The caller's last setEnabled request, applied again whenever read-only is cleared.
   */
  private boolean wantEnabled = true;

  public UIButton() {
    super();
  }

  public UIButton(String text) {
    super();
    setButtonText(this, text);
  }

  public UIButton(String text, char mnemonic) {
    super();
    setButtonText(this, text, mnemonic);
  }

  public UIButton(String text, ActionListener listener) {
    this(text);
    if (listener != null) {
      addActionListener(listener);
    }
  }

  public UIButton(ImageIcon icon) {
    super(icon);
  }

// Text and mnemonic .......................................................... //

  /** Index of the mnemonic marker, which follows the mnemonic character ("A}Add..."), or -1. */
  public static int getIndexOfMnemonic(String text) {
    if (text == null) {
      return -1;
    }
    int p = text.indexOf(MNEMONIC_MARKER);
    // Only index 1 counts: "A}Add..." gives 1, while "Save}" gives -1 and its text is kept
    // unchanged.
    return (p == 1) ? p : -1;
  }

  public static void setButtonText(AbstractButton button, String text) {
    // '\0' means no default mnemonic.
    setButtonText(button, text, '\0');
  }

  /** Sets the text without its marker; the marked character, else dftMnemonic, is the mnemonic. */
  public static void setButtonText(AbstractButton button, String text, char dftMnemonic) {
    if (text == null) {
      text = "";
    }
    int p = getIndexOfMnemonic(text);
    char mnemonic = dftMnemonic;
    if (p >= 0) {
      // "E}Edit..." gives mnemonic 'E' and text "Edit...".
      mnemonic = text.charAt(p - 1);
      text = text.substring(p + 1);
    }
    button.setText(text);
    // The first occurrence ignoring case is underlined, so "S}Save As..." underlines index 0. If
    // the character is not in the text, no mnemonic is set at all.
    int at = text.toLowerCase().indexOf(Character.toLowerCase(mnemonic));
    if (mnemonic != '\0' && at >= 0) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(at);
    }
  }

// State ....................................................................... //

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
    // Re-applies the stored request under the new read-only state.
    super.setEnabled(wantEnabled && !readOnly);
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setEnabled(boolean state) {
    wantEnabled = state;
    // The request is recorded even while read-only, so clearing read-only restores it.
    super.setEnabled(state && !readOnly);
  }

// Factories ................................................................... //

  private static UIButton create(String text, ActionListener listener, boolean enabled) {
    UIButton b = new UIButton(text, listener);
    // Goes through the overridden setEnabled, so the request is recorded.
    b.setEnabled(enabled);
    return b;
  }

  public static UIButton createAddButton(ActionListener listener) {
    return createAddButton(listener, true);
  }

  public static UIButton createAddButton(ActionListener listener, boolean enabled) {
    return create(ADD, listener, enabled);
  }

  /**
   * Declared as JButton but builds a UIButton.
   */
  public static JButton createDeleteButton(ActionListener listener) {
    return createDeleteButton(listener, true);
  }

  public static JButton createDeleteButton(ActionListener listener, boolean enabled) {
    return create(DELETE, listener, enabled);
  }

  public static JButton createRemoveButton(ActionListener listener, boolean enabled) {
    return create(REMOVE, listener, enabled);
  }

  public static JButton createEditButton(ActionListener listener, boolean enabled) {
    return create(EDIT, listener, enabled);
  }

  public static JButton createOkButton(ActionListener listener) {
    return create(OK, listener, true);
  }

  public static JButton createCancelButton(ActionListener listener) {
    return create(CANCEL, listener, true);
  }

  public static JButton createCloseButton(ActionListener listener) {
    return create(CLOSE, listener, true);
  }

  public static JButton createSaveAsButton(ActionListener listener, boolean enabled) {
    return create(SAVE_AS, listener, enabled);
  }

  public static JButton createHelpButton(String helpID) {
    // A UIHelpButton built from the given help ID.
    return new UIHelpButton(helpID);
  }
}
