package com.sun.enterprise.tools.deployment.ui.utils;

import javax.swing.JCheckBox;

/**
 * JCheckBox whose text may carry a mnemonic marker.
 */
public class UICheckBox extends JCheckBox {

  public UICheckBox(String text) {
    super();
    UIButton.setButtonText(this, text);
  }

  public UICheckBox(String text, char mnemonic) {
    super();
    UIButton.setButtonText(this, text, mnemonic);
  }
}
