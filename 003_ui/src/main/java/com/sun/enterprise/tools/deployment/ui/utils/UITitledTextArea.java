/*
 * A word-wrapping text area in a scroll pane that reports edits when it loses focus. lastText
 * holds the last text that was set or reported, and losing focus with different text fires an
 * action carrying the new text. With clear-when-disabled set, disabling moves the text into
 * savedText and blanks the area, and enabling puts it back.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Titled multi-line text area; listeners hear an action when it loses focus with changed text.
 */
public class UITitledTextArea extends UITitledBox {

  /**
   * 4 rows by 30 columns sets the preferred size.
   */
  private JTextArea area = new JTextArea(4, 30);
  private Vector listeners = new Vector();
  private String lastText = "";
  private boolean clearWhenDisabled = false;
  private String savedText = null;

  public UITitledTextArea(String title, boolean showBorder) {
    super(title, showBorder);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    addWithGBConstraints(new JScrollPane(area));
    area.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // Losing focus with the text equal to lastText fires nothing, for example after typing and
        // then undoing the change.
        if (!area.getText().equals(lastText)) {
          lastText = area.getText();
          ActionEvent ae = new ActionEvent(UITitledTextArea.this,
            ActionEvent.ACTION_PERFORMED, lastText);
          Object[] l = listeners.toArray();
          for (int i = 0; i < l.length; i++) {
            ((ActionListener) l[i]).actionPerformed(ae);
          }
        }
      }
    });
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public JTextArea getTextArea() {
    return area;
  }

  /** Key listeners hear the keys typed into the text area. */
  public void addKeyListener(java.awt.event.KeyListener l) {
    // Registers the listener on the area, not on this panel.
    area.addKeyListener(l);
  }

  public void setText(String text) {
    // Updating lastText here keeps a programmatic set from firing on the next focus loss.
    lastText = (text == null) ? "" : text;
    if (savedText != null) {
      // cleared while disabled: the text shows when enabled again
      savedText = lastText;
      return;
    }
    area.setText(lastText);
    area.setCaretPosition(0);
  }

  public String getText() {
    return area.getText();
  }

  public void setClearWhenDisabled(boolean clear) {
    clearWhenDisabled = clear;
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    area.setEnabled(state);
    if (clearWhenDisabled) {
      // A non-null savedText marks the cleared state, so disabling twice does not overwrite the
      // kept text with the blank.
      if (!state && savedText == null) {
        savedText = area.getText();
        area.setText("");
      }
      else if (state && savedText != null) {
        area.setText(savedText);
        savedText = null;
      }
    }
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    // The area is not editable but still enabled, so its text can still be selected and copied.
    area.setEditable(!readOnly);
  }
}
