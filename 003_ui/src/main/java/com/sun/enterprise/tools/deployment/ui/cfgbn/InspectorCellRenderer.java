/*
 * Shows a table cell through an optional delegate renderer and then greys the text of cells the
 * table reports as not editable. The delegate can be swapped at any time with setDelegate; with
 * none set, the inherited default rendering is used.
 */
package com.sun.enterprise.tools.deployment.ui.cfgbn;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that hands rendering to a delegate renderer when one is set, and greys out
 * cells that cannot be edited.
 */
public class InspectorCellRenderer extends DefaultTableCellRenderer {

  private TableCellRenderer delegate = null;

  public InspectorCellRenderer() {
    super();
  }

  public InspectorCellRenderer(TableCellRenderer delegate) {
    this();
    setDelegate(delegate);
  }

  public void setDelegate(TableCellRenderer delegate) {
    this.delegate = delegate;
  }

  public TableCellRenderer getDelegate() {
    return delegate;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    Component c = (delegate != null)
      ? delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
      : super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Selected cells keep their selection colours. Other cells have their foreground set on every
    // call, because Swing reuses one renderer component for many cells, so an editable cell drawn
    // after a read-only one does not stay grey.
    if (!isSelected && table != null) {
      boolean editable = table.isCellEditable(row, column);
      c.setForeground(editable ? table.getForeground() : java.awt.Color.gray);
    }
    return c;
  }
}
