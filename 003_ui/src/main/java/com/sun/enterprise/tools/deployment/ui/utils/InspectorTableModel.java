/*
 * Keeps the rows as objects in one Vector. Swing's getValueAt and setValueAt go through
 * getObjectValue and setObjectValue, which read InspectorDataWrapper columns or show a plain
 * object in every column. With a data ordering set, rows are re-sorted whenever they are set,
 * added or edited, by comparing cell text case-insensitively column by column. The update flags
 * let a caller batch several changes under one fireTableDataChanged. Read-only mode blocks every
 * cell edit.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of row objects. Subclasses map a row object to its cells through
 * getObjectValue/setObjectValue. With a data ordering of n above 0 the rows are kept sorted by the
 * text of their first n columns.
 */
public class InspectorTableModel extends AbstractTableModel {

  /**
   * A null array gives a table with no columns.
   */
  protected String[] columnNames = null;
  protected Vector data = new Vector();
  /**
   * Zero or less keeps insertion order; n sorts on the first n columns.
   */
  private int dataOrdering = 0;
  private boolean readOnly = false;
  /**
   * Set by the InspectorTable constructor.
   */
  private InspectorTable table = null;

  public InspectorTableModel(String[] columnNames) {
    this.columnNames = (columnNames != null) ? columnNames : new String[0];
  }

// Table binding ............................................................... //

  protected void setInspectorTable(InspectorTable table) {
    this.table = table;
  }

  public InspectorTable getInspectorTable() {
    return table;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

// Row objects ................................................................. //

  public void setDataOrdering(int columns) {
    dataOrdering = columns;
    // Sorts the current rows at once but fires no change event.
    sortData();
  }

  protected void sortData() {
    // Fewer than two rows have nothing to order.
    if (dataOrdering <= 0 || data.size() < 2) {
      return;
    }
    Collections.sort(data, new Comparator() {
      public int compare(Object a, Object b) {
        // Example: ordering 2 with rows ("b","x") and ("B","a"). Column 0 is equal ignoring case,
        // and column 1 gives "a" before "x", so the second row sorts first. Collections.sort is
        // stable, so fully equal rows keep their order.
        for (int c = 0; c < dataOrdering && c < getColumnCount(); c++) {
          int r = text(getObjectValue(a, c)).compareToIgnoreCase(text(getObjectValue(b, c)));
          if (r != 0) {
            return r;
          }
        }
        return 0;
      }
    });
  }

  private static String text(Object value) {
    return (value == null) ? "" : value.toString();
  }

  public Vector getData() {
    // Returns the live Vector; InspectorTable.getTableData copies it.
    return data;
  }

  public void setData(Vector rows) {
    // The caller's Vector is kept, not copied, so the sort below reorders it in place.
    data = (rows != null) ? rows : new Vector();
    sortData();
    fireTableDataChanged();
  }

  public void clearTableData() {
    data.clear();
    fireTableDataChanged();
  }

  public Object wrapDataItem(Object item) {
    return new InspectorDataWrapper(item);
  }

  public void addRowObject(Object row, boolean update) {
    data.add(row);
    // Sorted before the event, so listeners see the final order.
    sortData();
    if (update) {
      fireTableDataChanged();
    }
  }

  public void removeRowObject(int index, boolean update) {
    // Out-of-range indexes are ignored, including the -1 for an object not held, so nothing is
    // removed and no event fires.
    if (index >= 0 && index < data.size()) {
      data.remove(index);
      if (update) {
        fireTableDataChanged();
      }
    }
  }

  public void removeRowObject(Object row, boolean update) {
    removeRowObject(getObjectIndex(row), update);
  }

  public Object getRowObject(int index) {
    return (index >= 0 && index < data.size()) ? data.get(index) : null;
  }

  /** Index of the row object itself (identity), or -1. */
  public int getObjectIndex(Object row) {
    for (int i = 0; i < data.size(); i++) {
      // Identity, not equals: an equal but distinct object is not found.
      if (data.get(i) == row) {
        return i;
      }
    }
    return -1;
  }

  public int findRowWithValue(int col, String value) {
    return findRowWithValue(0, col, value);
  }

  /** First row at or after startRow whose text in column col equals value, or -1. */
  public int findRowWithValue(int startRow, int col, String value) {
    for (int i = Math.max(startRow, 0); i < data.size(); i++) {
      // A null value is matched as "", like a null cell; the comparison is case-sensitive.
      if (text(getObjectValue(data.get(i), col)).equals(value == null ? "" : value)) {
        return i;
      }
    }
    return -1;
  }

// Cell mapping ................................................................ //

  public Object getObjectValue(Object row, int col) {
    if (row instanceof InspectorDataWrapper) {
      return ((InspectorDataWrapper) row).getObject(col);
    }
    // A plain object is shown as itself in every column.
    return row;
  }

  public void setObjectValue(Object row, int col, Object value) {
    // Other row objects are left unchanged.
    if (row instanceof InspectorDataWrapper) {
      ((InspectorDataWrapper) row).setObject(col, value);
    }
  }

// AbstractTableModel .......................................................... //

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  public int getRowCount() {
    return data.size();
  }

  public Object getValueAt(int row, int col) {
    Object obj = getRowObject(row);
    return (obj == null) ? null : getObjectValue(obj, col);
  }

  public boolean isCellEditable(int row, int col) {
    // Every cell is editable unless read-only.
    return !readOnly;
  }

  public void setValueAt(Object value, int row, int col) {
    Object obj = getRowObject(row);
    if (obj != null && !readOnly) {
      setObjectValue(obj, col, value);
      // With an ordering, an edit can move the row, so the whole table is refreshed; otherwise
      // only that row is.
      if (dataOrdering > 0) {
        sortData();
        fireTableDataChanged();
      } else {
        fireTableRowsUpdated(row, row);
      }
    }
  }

  /**
   * Holder of one value, or of a fixed array of column values, used as a mutable row object.
   */
  public static class InspectorDataWrapper {

    /**
     * The array constructor keeps the caller's array, not a copy.
     */
    private Object[] values;
    /**
     * When set, every column index maps to slot 0.
     */
    private boolean single;
    /**
     * Returned in place of a null value.
     */
    private String defaultNullValue = null;

    public InspectorDataWrapper(Object value) {
      values = new Object[] { value };
      single = true;
    }

    public InspectorDataWrapper(Object[] values) {
      this.values = values;
      single = false;
    }

    public void setDefaultNullValue(String value) {
      defaultNullValue = value;
    }

    public Object getObject() {
      return getObject(0);
    }

    public void setObject(Object value) {
      values[0] = value;
    }

    public Object getObject(int index) {
      if (single) {
        // A one-value wrapper therefore shows the same value in every column.
        index = 0;
      }
      // An out-of-range index reads as null, and so as the default.
      Object v = (index >= 0 && index < values.length) ? values[index] : null;
      return (v == null) ? defaultNullValue : v;
    }

    public void setObject(int index, Object value) {
      // In the array form an index outside the array throws ArrayIndexOutOfBoundsException.
      values[single ? 0 : index] = value;
    }

    public String toString() {
      // The text of column 0, or "" when it is null and no default is set.
      Object v = getObject(0);
      return (v == null) ? "" : v.toString();
    }
  }
}
