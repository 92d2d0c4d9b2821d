/*
 * Wraps a JComboBox and turns its events into this box's action events. The quiet flag is set
 * around every programmatic change and cleared in finally blocks. It keeps model swaps, addItem,
 * removeItem, setSelectedIndex and silent setSelectedItem calls from reaching listeners. Events
 * carry getText, which prefers the editor text when the box is editable. Options add
 * most-recent-first history with a size limit, the selection shown as a tooltip, popups widened to
 * their content, and a required-value check.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Titled combo box. Listeners hear an action when the user picks or enters an item;
 * setSelectedItem(Object) does not notify them, setSelectedItem(Object,true) does.
 */
public class UITitledComboBox extends UITitledBox {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UITitledComboBox.class);

  private JComboBox combo = new JComboBox(new DefaultComboBoxModel());
  private Vector listeners = new Vector();
  private boolean quiet = false;
  private boolean required = false;
  private boolean clearWhenDisabled = false;
  private boolean ignoreFocusLost = false;
  private boolean reverseOrdering = false;
  /**
   * -1, or any value below 1, means the history length has no limit.
   */
  private int maxItems = -1;
  private boolean selectionAsToolTip = false;
  private boolean widePopups = false;

  public UITitledComboBox() {
    this(null, false);
  }

  public UITitledComboBox(String title, boolean showBorder) {
    super(title, showBorder);
    // Changing the shared constraints before adding keeps the combo one row high and stretched
    // across.
    getGBConstraints().weighty = 0.0;
    getGBConstraints().fill = java.awt.GridBagConstraints.HORIZONTAL;
    addWithGBConstraints(combo);
    combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (selectionAsToolTip) {
          Object sel = combo.getSelectedItem();
          combo.setToolTipText((sel == null) ? null : sel.toString());
        }
        // JComboBox uses "comboBoxChanged" for selection changes. Other commands, such as
        // "comboBoxEdited" from the editor, are not passed on.
        if (!quiet && "comboBoxChanged".equals(e.getActionCommand())) {
          fireAction();
        }
      }
    });
    combo.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        if (widePopups) {
          widenPopup();
        }
      }
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
      public void popupMenuCanceled(PopupMenuEvent e) {}
    });
  }

  private void widenPopup() {
    // The popup is found as accessible child 0, and it is only widened when that child is a
    // basic-UI ComboPopup.
    Object child = combo.getAccessibleContext().getAccessibleChild(0);
    if (child instanceof javax.swing.plaf.basic.ComboPopup) {
      javax.swing.JList l = ((javax.swing.plaf.basic.ComboPopup) child).getList();
      Dimension d = l.getPreferredSize();
      javax.swing.JComponent popup = (javax.swing.JComponent) child;
      // The popup widens only when the list needs more than the combo width. For example, a list
      // preferred width of 180 on a 150-pixel combo gives a popup 200 wide.
      if (d.width + 20 > combo.getWidth()) {
        popup.setPreferredSize(new Dimension(d.width + 20, popup.getPreferredSize().height));
      }
    }
  }

  private void fireAction() {
    // With ignoreFocusLost set, nothing is sent while the popup is open.
    if (ignoreFocusLost && combo.isPopupVisible()) {
      return;
    }
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText());
    Object[] l = listeners.toArray();
    for (int i = 0; i < l.length; i++) {
      ((ActionListener) l[i]).actionPerformed(ae);
    }
  }

  public JComponent getComboBox() {
    return combo;
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public void ignoreFocusLostActionEvents(boolean ignore) {
    ignoreFocusLost = ignore;
  }

  /** New items go to the top, keeping at most max items (max below 1 keeps all). */
  public void setReverseOrdering(boolean reverse, int max) {
    reverseOrdering = reverse;
    maxItems = max;
  }

  public void setEditable(boolean editable) {
    combo.setEditable(editable);
  }

  public void setShowSelectionAsToolTip(boolean show) {
    selectionAsToolTip = show;
  }

  public void setShowWidePopups(boolean wide) {
    widePopups = wide;
  }

// Model ....................................................................... //

  /** Accepts an Object[], a Vector or a ComboBoxModel; the selection is kept when possible. */
  public void setModel(Object items) {
    quiet = true;
    try {
      // The selection is read before the swap so it can be restored in the new model.
      Object sel = combo.getSelectedItem();
      ComboBoxModel model;
      if (items instanceof ComboBoxModel) {
        model = (ComboBoxModel) items;
      }
      else if (items instanceof Object[]) {
        model = new DefaultComboBoxModel((Object[]) items);
      }
      else if (items instanceof Vector) {
        // The Vector is copied, so later changes by the caller do not reach the model.
        model = new DefaultComboBoxModel(new Vector((Vector) items));
      }
      else {
        model = new DefaultComboBoxModel();
      }
      combo.setModel(model);
      if (sel != null) {
        // For a non-editable combo, JComboBox only selects an item that the new model contains.
        combo.setSelectedItem(sel);
      }
    }
    finally {
      quiet = false;
    }
  }

  public Object getModel() {
    return combo.getModel();
  }

  public void addItem(String item) {
    // This needs a DefaultComboBoxModel; a different ComboBoxModel passed to setModel makes this
    // cast fail.
    DefaultComboBoxModel m = (DefaultComboBoxModel) combo.getModel();
    quiet = true;
    try {
      if (reverseOrdering) {
        // Removing first moves a repeated item to the top instead of listing it twice. With max 3,
        // adding c to [a, b, c] gives [c, a, b], and adding d to that gives [d, c, a].
        m.removeElement(item);
        m.insertElementAt(item, 0);
        while (maxItems > 0 && m.getSize() > maxItems) {
          m.removeElementAt(m.getSize() - 1);
        }
        m.setSelectedItem(item);
      }
      else if (m.getIndexOf(item) < 0) {
        // In normal order, duplicates are skipped and new items go last.
        m.addElement(item);
      }
    }
    finally {
      quiet = false;
    }
  }

  public void removeItem(String item) {
    quiet = true;
    try {
      combo.removeItem(item);
    }
    finally {
      quiet = false;
    }
  }

// Selection ................................................................... //

  public Object getSelectedItem() {
    if (combo.isEditable()) {
      // Typed text that has not been committed wins over the list selection.
      Object edited = combo.getEditor().getItem();
      if (edited != null) {
        return edited;
      }
    }
    return combo.getSelectedItem();
  }

  /** The selected or entered item as text; "" when there is none. */
  public String getText() {
    Object item = getSelectedItem();
    return (item == null) ? "" : item.toString();
  }

  public void setText(String text) {
    setSelectedItem(text);
  }

  public void setSelectedItem(Object item) {
    setSelectedItem(item, false);
  }

  public void setSelectedItem(Object item, boolean notify) {
    // quiet is the inverse of notify, so only a notify of true lets the change reach listeners.
    quiet = !notify;
    try {
      combo.setSelectedItem(item);
      if (combo.isEditable()) {
        // The item also goes into the editor so the typed text matches, even for a value not in
        // the list.
        combo.getEditor().setItem(item);
      }
    }
    finally {
      quiet = false;
    }
  }

  public void setSelectedIndex(int index) {
    quiet = true;
    try {
      combo.setSelectedIndex(index);
    }
    finally {
      quiet = false;
    }
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public boolean checkRequired(boolean showError) {
    // Text that is only whitespace counts as empty.
    if (required && getText().trim().equals("")) {
      if (showError) {
        UIOptionPane.showErrorDialog(this, localStrings.getLocalString(
          "ui.uititledcombobox.required", "A value is required for \"{0}\".",
          new Object[] { (getTitle() == null) ? "" : getTitle() }));
      }
      return false;
    }
    return true;
  }

// State ....................................................................... //

  public void setClearWhenDisabled(boolean clear) {
    clearWhenDisabled = clear;
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    // A read-only box shows a disabled combo even while the box is enabled.
    combo.setEnabled(state && !isReadOnly());
    if (clearWhenDisabled && !state) {
      // The combo is cleared through the quiet path, so listeners are not told.
      setSelectedItem(null);
    }
  }

  public void setReadOnly(Object readOnly) {
    // Only Boolean.TRUE sets read-only; null or the String "true" clears it.
    setReadOnly(Boolean.TRUE.equals(readOnly));
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    combo.setEnabled(isEnabled() && !readOnly);
  }

  public void setToolTipText(String text) {
    super.setToolTipText(text);
    // Swing takes tooltips from the component under the mouse, which here is the combo.
    combo.setToolTipText(text);
  }
}
