/*
 * Keeps a JList whose model is always a DefaultListModel, because getModel, clear and add cast to
 * that type. setListView swaps any other model for an empty one, and setModel only accepts that
 * type. The box registers itself as a selection listener on each list it is given. It also adds an
 * optional header row, a renderer that shows Descriptor display names, and a grey background when
 * disabled.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

import com.sun.enterprise.deployment.Descriptor;

/**
 * Titled box around a JList with an optional header line and control buttons.
 */
public class UITitledList extends UIControlButtonBox {

  private JList list = null;
  private JLabel header = null;

  public UITitledList(String title, boolean showBorder) {
    super(title, showBorder);
    setListView(new JList(new DefaultListModel()));
  }

  public void setListView(JList list) {
    if (!(list.getModel() instanceof DefaultListModel)) {
      // Items in a replaced model are dropped, not copied.
      list.setModel(new DefaultListModel());
    }
    this.list = list;
    setView(list);
    list.addListSelectionListener(this);
  }

  public JList getListView() {
    return list;
  }

  public void setHeaderText(String text) {
    if (header == null) {
      header = new JLabel();
      // The header is placed like the other header rows: at index 0 and one line high.
      GridBagConstraintsHolder.addHeader(this, header);
    }
    header.setText(text);
  }

  public void setModel(DefaultListModel model) {
    list.setModel(model);
  }

  public DefaultListModel getModel() {
    return (DefaultListModel) list.getModel();
  }

  public void clear() {
    getModel().clear();
  }

  public void add(Object item) {
    getModel().addElement(item);
  }

  public void setListData(List data) {
    // A fresh model clears the list's selection, and a null list leaves the model empty.
    DefaultListModel model = new DefaultListModel();
    if (data != null) {
      for (Iterator i = data.iterator(); i.hasNext();) {
        model.addElement(i.next());
      }
    }
    list.setModel(model);
  }

  public Object getSelectedValue() {
    return list.getSelectedValue();
  }

  public void addListSelectionListener(ListSelectionListener l) {
    list.addListSelectionListener(l);
  }

  /** Shows descriptors by their display name. */
  public void setDescriptorCellRenderer() {
    list.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList l, Object value, int index,
          boolean isSelected, boolean cellHasFocus) {
        // Other values go to the default renderer unchanged, which shows their toString.
        Object shown = (value instanceof Descriptor)
          ? ((Descriptor) value).getDisplayName() : value;
        return super.getListCellRendererComponent(l, shown, index, isSelected, cellHasFocus);
      }
    });
  }

  public void setPreferredHeight(int height) {
    // This starts from the current preferred size, so the width is also fixed at its present
    // value.
    Dimension d = getPreferredSize();
    d.height = height;
    setPreferredSize(d);
  }

  public void setPreferredWidth(int width) {
    Dimension d = getPreferredSize();
    d.width = width;
    setPreferredSize(d);
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    // Enabled lists take the look and feel's "List.background" color, and disabled ones take the
    // shared DisabledBackgroundColor.
    list.setBackground(state ? javax.swing.UIManager.getColor("List.background")
      : DisabledBackgroundColor);
  }

  /** Places a header line above the box contents. */
  private static class GridBagConstraintsHolder {
    /**
     * Copies the box's shared constraints, so the header matches the insets and gridx of the other
     * rows.
     */
    static void addHeader(UITitledBox box, JLabel label) {
      java.awt.GridBagConstraints c = box.getGBConstraintsCopy();
      c.weighty = 0.0;
      c.fill = java.awt.GridBagConstraints.HORIZONTAL;
      box.add(label, c, 0);
    }
  }
}
