/*
 * Wraps a JTable around a table model of row objects. Data arrives as a Collection, array,
 * Enumeration or ListModel, is copied into a new Vector and passed to InspectorTableModel.setData.
 * Rows are read back as objects through the model rather than as cell values. Each call that
 * changes rows first stops any open cell edit, so the editor never outlives the row it was
 * editing. Hidden columns are parked in an array indexed by model column, and each is put back
 * after the visible columns with a lower model index.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * JTable over an InspectorTableModel: row objects instead of cell values, selection helpers,
 * confirmed deletion and hidden columns.
 */
public class InspectorTable extends JTable {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(InspectorTable.class);

  /**
   * Used by confirmDeleteSelection whenever the caller passes no message of its own.
   */
  private static final String DELETE_CONFIRM = localStrings.getLocalString(
    "ui.inspectortable.delete_confirm", "Are you sure you want to delete the selected entries?");

  /**
   * Only stored and returned here; nothing in this class reads it.
   */
  private boolean handleDescriptionUpdates = false;
  /**
   * Indexed by model column and created on the first hide call, sized to the model's column count;
   * a non-null slot means that column has been taken out of the column model.
   */
  private TableColumn[] hiddenColumns = null;

  public InspectorTable(InspectorTableModel model) {
    // The cast selects the general constructor, so the model binding below is written only once.
    this((TableModel) model);
  }

  public InspectorTable(TableModel model) {
    super(model);
    // Only an InspectorTableModel gets the back-reference. The data and row-object methods below
    // call getInspectorModel() without a null check, so they need this kind of model.
    if (model instanceof InspectorTableModel) {
      ((InspectorTableModel) model).setInspectorTable(this);
    }
    // Columns stay in model order, which setColumnHidden relies on when it works out where a
    // column goes back in.
    getTableHeader().setReorderingAllowed(false);
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Swing client property: an open cell edit ends when the table loses focus, instead of staying
    // open.
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  }

  public InspectorTableModel getInspectorModel() {
    TableModel m = getModel();
    // Null for any other model, which setReadOnly checks for.
    return (m instanceof InspectorTableModel) ? (InspectorTableModel) m : null;
  }

  public void setReadOnly(boolean readOnly) {
    if (getInspectorModel() != null) {
      getInspectorModel().setReadOnly(readOnly);
    }
  }

  public void setHandleDescriptionUpdates(boolean handle) {
    handleDescriptionUpdates = handle;
  }

  public boolean isHandleDescriptionUpdates() {
    return handleDescriptionUpdates;
  }

// Data ......................................................................... //

  public void stopEditing() {
    // Checking isEditing avoids stopping an editor that is not active.
    if (isEditing() && getCellEditor() != null) {
      getCellEditor().stopCellEditing();
    }
  }

  public void clear() {
    clearTableData();
  }

  public void clearTableData() {
    // The edit and the selection are dropped before the rows go, so neither refers to a row that
    // no longer exists.
    stopEditing();
    clearSelection();
    getInspectorModel().clearTableData();
  }

  /** Replaces the rows with the elements of a Collection, array, Enumeration or ListModel. */
  public void updateTableData(Object rows) {
    stopEditing();
    // Rows are copied into a new Vector, which the model keeps. Any other argument, null included,
    // leaves this Vector empty, so the table is emptied.
    Vector v = new Vector();
    if (rows instanceof Collection) {
      v.addAll((Collection) rows);
    }
    else if (rows instanceof Object[]) {
      Object[] a = (Object[]) rows;
      for (int i = 0; i < a.length; i++) {
        v.add(a[i]);
      }
    }
    else if (rows instanceof Enumeration) {
      for (Enumeration e = (Enumeration) rows; e.hasMoreElements();) {
        v.add(e.nextElement());
      }
    }
    else if (rows instanceof ListModel) {
      ListModel lm = (ListModel) rows;
      for (int i = 0; i < lm.getSize(); i++) {
        v.add(lm.getElementAt(i));
      }
    }
    // Cleared after the copy, because old row indexes mean nothing once the model may re-sort the
    // new rows.
    clearSelection();
    getInspectorModel().setData(v);
  }

  public Collection getTableData() {
    // Returns a copy, so the caller cannot change the model's rows through it.
    return new Vector(getInspectorModel().getData());
  }

  public Object wrapDataItem(String item) {
    return getInspectorModel().wrapDataItem(item);
  }

  public Object getObjectValue(Object row, int col) {
    return getInspectorModel().getObjectValue(row, col);
  }

  public Object getRowObject(int row) {
    return getInspectorModel().getRowObject(row);
  }

  public void addRowObject(Object row) {
    stopEditing();
    // The model sorts on add, so the index is looked up afterwards. With an ordering, the new row
    // may land at index 0. If the row is not found, the -1 clears the selection.
    getInspectorModel().addRowObject(row, true);
    int i = getInspectorModel().getObjectIndex(row);
    setSelectedIndex(i);
  }

  public void removeRowObject(Object row) {
    stopEditing();
    // The model removes by identity and ignores a row it does not hold.
    getInspectorModel().removeRowObject(row, true);
  }

  public void removeRowObjects(Object[] rows) {
    stopEditing();
    for (int i = 0; i < rows.length; i++) {
      // Only the last removal fires a change event, so the whole batch repaints once; an empty
      // array fires none.
      getInspectorModel().removeRowObject(rows[i], i == rows.length - 1);
    }
  }

  public Object getRowWithValue(int col, String value) {
    int i = getInspectorModel().findRowWithValue(col, value);
    return (i < 0) ? null : getRowObject(i);
  }

// Selection .................................................................... //

  public void setSelectedIndex(int index) {
    // Out-of-range indexes clear the selection instead of throwing. This includes the -1 returned
    // by a failed lookup.
    if (index < 0 || index >= getRowCount()) {
      clearSelection();
    }
    else {
      setRowSelectionInterval(index, index);
      // Scrolls the selected row into view.
      scrollRectToVisible(getCellRect(index, 0, true));
    }
  }

  public void selectRowWithValue(int col, String value) {
    setSelectedIndex(getInspectorModel().findRowWithValue(col, value));
  }

  /** Selects the row once pending updates have been processed. */
  public void selectRowWithValueOnUpdate(final int col, final Object value) {
    // Deferred with invokeLater so that row changes from events already queued are in place first.
    // A null value is searched as "", which matches the model's handling of null cells.
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        selectRowWithValue(col, (value == null) ? "" : value.toString());
      }
    });
  }

  public Object getSelectedRowObject() {
    int row = getSelectedRow();
    // getSelectedRow gives -1 when nothing is selected.
    return (row < 0) ? null : getRowObject(row);
  }

  public Object[] getSelectedRowObjects() {
    // Row objects come in the order getSelectedRows returns, which is ascending view order.
    int[] rows = getSelectedRows();
    Object[] objs = new Object[rows.length];
    for (int i = 0; i < rows.length; i++) {
      objs[i] = getRowObject(rows[i]);
    }
    return objs;
  }

  /**
   * Asks before deleting. Returns the selected row objects, or null when nothing is selected or
   * the user declines. The rows themselves are not removed.
   */
  public Object[] confirmDeleteSelection(Object title, Object message) {
    // Ends an edit that may be on one of the rows about to be returned for deletion.
    stopEditing();
    Object[] sel = getSelectedRowObjects();
    if (sel.length == 0) {
      return null;
    }
    String msg = (message != null) ? message.toString() : DELETE_CONFIRM;
    // A false answer means the user declined, so null is returned as when nothing is selected.
    if (!UIOptionPane.showConfirmDialog(this, msg)) {
      return null;
    }
    return sel;
  }

// Columns ...................................................................... //

  public void setColumnHidden(int col, boolean hidden) {
    if (hiddenColumns == null) {
      hiddenColumns = new TableColumn[getModel().getColumnCount()];
    }
    if (hidden && hiddenColumns[col] == null) {
      // Looked up by model index, since the view position shifts once other columns are hidden. A
      // column already absent from the view is not recorded.
      TableColumn tc = findColumn(col);
      if (tc != null) {
        hiddenColumns[col] = tc;
        getColumnModel().removeColumn(tc);
      }
    }
    else if (!hidden && hiddenColumns[col] != null) {
      // addColumn appends at the end, and the loop then finds the slot after the last visible
      // column with a lower model index. Example: columns 0, 1, 2 with 1 hidden give view [0,2]
      // and then [0,2,1], so from is 2. Column 0 sets to to 1 and column 2 does not count, so the
      // move gives [0,1,2].
      getColumnModel().addColumn(hiddenColumns[col]);
      int from = getColumnModel().getColumnCount() - 1;
      int to = 0;
      for (int i = 0; i < from; i++) {
        if (getColumnModel().getColumn(i).getModelIndex() < col) {
          to = i + 1;
        }
      }
      getColumnModel().moveColumn(from, to);
      hiddenColumns[col] = null;
    }
  }

  /**
   * Returns null when no visible column shows that model index.
   */
  private TableColumn findColumn(int modelIndex) {
    for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
      if (getColumnModel().getColumn(i).getModelIndex() == modelIndex) {
        return getColumnModel().getColumn(i);
      }
    }
    return null;
  }

  /** A combo box editor over the given String[] or List of choices. */
  public TableCellEditor getComboBoxEditor(Object choices) {
    // Any other argument, null included, gives an empty combo box.
    JComboBox box;
    if (choices instanceof Object[]) {
      box = new JComboBox((Object[]) choices);
    }
    else if (choices instanceof List) {
      box = new JComboBox(new Vector((List) choices));
    }
    else {
      box = new JComboBox();
    }
    return new TableComboBoxEditor(box);
  }

  /**
   * Cell editor around a combo box; optionally editable.
   */
  public static class TableComboBoxEditor extends DefaultCellEditor {

    private JComboBox comboBox;

    public TableComboBoxEditor(JComboBox comboBox) {
      super(comboBox);
      this.comboBox = comboBox;
      // A single click starts editing.
      setClickCountToStart(1);
    }

    public TableComboBoxEditor(Object[] items) {
      this(new JComboBox(items));
    }

    public void setEditable(boolean editable) {
      comboBox.setEditable(editable);
    }

    public JComboBox getComboBox() {
      return comboBox;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
      // Preselects the cell's current value. A non-editable JComboBox keeps its previous selection
      // when the value is not among its items.
      comboBox.setSelectedItem(value);
      return comboBox;
    }
  }
}
