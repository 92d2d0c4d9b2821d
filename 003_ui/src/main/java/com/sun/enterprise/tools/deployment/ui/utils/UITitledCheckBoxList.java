/*
 * Shows a list of check boxes by reusing each item's own JCheckBox as the cell renderer. Rendered
 * boxes receive no input, so a mouse listener on the list turns clicks into toggle calls. toggle
 * flips the box, selects its row and then tells every action listener, so getSelectedCheckBoxData
 * and getSelectedCheckBoxState report the toggled item while the listeners run.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Titled list of check boxes, each carrying a data object. Listeners hear an action when a box
 * is toggled; the toggled box is then the selected one.
 */
public class UITitledCheckBoxList extends UIControlButtonBox {

  private DefaultListModel model = new DefaultListModel();
  private JList list = new JList(model);
  private JLabel header = null;
  private Vector listeners = new Vector();

  public UITitledCheckBoxList(Object title, boolean showBorder) {
    super((title == null) ? null : title.toString(), showBorder);
    list.setCellRenderer(new ListCellRenderer() {
      public Component getListCellRendererComponent(JList l, Object value, int index,
          boolean isSelected, boolean cellHasFocus) {
        // Values must be Item instances, as created by addCheckBoxItem.
        JCheckBox cb = ((Item) value).box;
        cb.setBackground(isSelected ? l.getSelectionBackground() : l.getBackground());
        cb.setForeground(isSelected ? l.getSelectionForeground() : l.getForeground());
        cb.setEnabled(l.isEnabled());
        return cb;
      }
    });
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // locationToIndex gives -1 on an empty list, which the check below rejects. Clicks are
        // also ignored while the list is disabled or the box is read-only.
        int i = list.locationToIndex(e.getPoint());
        if (i >= 0 && list.isEnabled() && !isReadOnly()) {
          toggle(i);
        }
      }
    });
    setView(list);
  }

  private void toggle(int index) {
    Item item = (Item) model.get(index);
    item.box.setSelected(!item.box.isSelected());
    // Selecting the row before firing lets listeners read the toggled item through the getters.
    list.setSelectedIndex(index);
    list.repaint();
    // The action command is the box label.
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, item.box.getText());
    // Listeners are copied first, so one added during dispatch hears only later events.
    Object[] l = listeners.toArray();
    for (int i = 0; i < l.length; i++) {
      ((ActionListener) l[i]).actionPerformed(ae);
    }
  }

  public void setHeaderText(String text) {
    if (header == null) {
      header = new JLabel();
      GridBagConstraints c = getGBConstraintsCopy();
      c.weighty = 0.0;
      c.fill = GridBagConstraints.HORIZONTAL;
      // Index 0 puts the header above the list, and a weighty of 0 keeps it one line high.
      add(header, c, 0);
    }
    header.setText(text);
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public void addCheckBoxItem(Object text, boolean selected, Object data) {
    Item item = new Item();
    // String.valueOf turns a null text into "null".
    item.box = new JCheckBox(String.valueOf(text), selected);
    item.data = data;
    model.addElement(item);
  }

  public void clearList() {
    model.clear();
  }

  public Object getSelectedCheckBoxData() {
    Item item = (Item) list.getSelectedValue();
    return (item == null) ? null : item.data;
  }

  public boolean getSelectedCheckBoxState() {
    Item item = (Item) list.getSelectedValue();
    // Returns false when no row is selected, as well as when the selected box is unchecked.
    return (item != null) && item.box.isSelected();
  }

  public void setControlButtonAnchor(int anchor) {
    setControlButtonLocation(anchor);
  }

  public void addControlButton(JButton button) {
    super.addControlButton(button);
  }

  /** Simulates a click on the item at index (used for keyboard and tests). */
  public void toggleItem(int index) {
    // Unlike a mouse click, this does not check the enabled or read-only state.
    toggle(index);
  }

  private static class Item {
    JCheckBox box;
    Object data;
  }
}
