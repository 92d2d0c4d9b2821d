/*
 * Holds an InspectorTable set through setTableView and passes data, selection and
 * delete-confirmation calls on to it. The box listens to the table's selection model itself. Every
 * method other than setReadOnly uses the table directly, so setTableView must be called first.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.util.Collection;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Titled box around an InspectorTable with its control buttons; selection-enabled buttons follow
 * the table selection.
 */
public class UITitledTable extends UIControlButtonBox {

  private InspectorTable table = null;

  public UITitledTable(String title, boolean showBorder) {
    super(title, showBorder);
  }

  public void setTableView(InspectorTable table) {
    this.table = table;
    setView(table);
    table.getSelectionModel().addListSelectionListener(this);
  }

  public InspectorTable getInspectorTable() {
    return table;
  }

  public ListSelectionModel getSelectionModel() {
    return table.getSelectionModel();
  }

  public void addListSelectionListener(ListSelectionListener l) {
    // Listeners go straight onto the table's selection model, so their events come from the table,
    // not from this box.
    table.getSelectionModel().addListSelectionListener(l);
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    // The table is null before setTableView; in that case only the box's own flag changes.
    if (table != null) {
      table.setReadOnly(readOnly);
    }
  }

  public void clear() {
    table.clearTableData();
  }

  public void updateTableData(Object rows) {
    table.updateTableData(rows);
  }

  public Collection getTableData() {
    return table.getTableData();
  }

  public Object getRowWithValue(int col, String value) {
    return table.getRowWithValue(col, value);
  }

  public void selectRowWithValue(int col, String value) {
    table.selectRowWithValue(col, value);
  }

  public void selectRowWithValueOnUpdate(int col, String value) {
    table.selectRowWithValueOnUpdate(col, value);
  }

  public Object[] confirmDeleteSelection(Object title, Object message) {
    return table.confirmDeleteSelection(title, message);
  }

  public void addRowObject(Object row) {
    table.addRowObject(row);
  }

  public void removeRowObjects(Object[] rows) {
    table.removeRowObjects(rows);
  }

  public Object getSelectedRowObject() {
    return table.getSelectedRowObject();
  }
}
