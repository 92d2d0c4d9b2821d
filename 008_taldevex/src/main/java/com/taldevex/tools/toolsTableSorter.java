/*
 * Presents the rows of a wrapped TableModel in sorted order without copying or changing them. An
 * index array maps each shown row to a row of the wrapped model, and the cell methods translate
 * the row through it while columns pass through unchanged. The array is reset to model order and
 * sorted again whenever the wrapped model fires a change or sortByColumn is called. A mouse
 * listener on a table header calls sortByColumn. setModel moves the change-listener registration
 * from the old model to the new one.
 */
package com.taldevex.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model over the console's result model that shows its rows sorted by the column whose
 * header was clicked last; a second click on the same header reverses the order.
 */
public class toolsTableSorter extends AbstractTableModel implements TableModelListener
{
    /**
     * The wrapped model; while it is null the sorter reports no rows and no columns.
     */
    private TableModel m_model;
    /**
     * m_indexes[i] is the wrapped-model row shown at row i; its length is the row count this model
     * reports.
     */
    private int[] m_indexes = new int[0];
    /**
     * Model column the rows are ordered by; -1 means no sort, so rows keep the wrapped model's
     * order.
     */
    private int m_sortColumn = -1;
    private boolean m_ascending = true;

    public toolsTableSorter()
    {
    }

    public toolsTableSorter(TableModel model)
    {
        setModel(model);
    }

    public void setModel(TableModel model)
    {
        // Detach from the old model first so its later events no longer reach this sorter.
        if (m_model != null)
        {
            m_model.removeTableModelListener(this);
        }
        m_model = model;
        // The new model may have different columns, so any earlier sort column is dropped.
        m_sortColumn = -1;
        if (m_model != null)
        {
            m_model.addTableModelListener(this);
        }
        // Model order first, then a structure event so a JTable rebuilds its columns from the new
        // model.
        reallocateIndexes();
        fireTableStructureChanged();
    }

    public TableModel getModel()
    {
        return m_model;
    }

    /**
     * Row of the underlying model shown at a row of this model.
     */
    public int modelIndex(int row)
    {
        // There is no range check: row must lie in 0 to getRowCount() - 1.
        return m_indexes[row];
    }

    private void reallocateIndexes()
    {
        // A wrapped model with 3 rows gives the identity order [0, 1, 2].
        int rows = (m_model == null) ? 0 : m_model.getRowCount();
        m_indexes = new int[rows];
        for (int i = 0; i < rows; i++)
        {
            m_indexes[i] = i;
        }
    }

    public void tableChanged(TableModelEvent e)
    {
        // Every change of the wrapped model throws away the old order, because rows may have been
        // added or removed.
        reallocateIndexes();
        // A sort column that no longer exists, for example after the model lost columns, leaves
        // model order and forwards the event.
        if (m_sortColumn >= 0 && m_sortColumn < getColumnCount())
        {
            sort();
            // After sorting, the row numbers in the event no longer match the shown rows, so a
            // whole-data change is fired instead; header-row (structure) events are still
            // forwarded as they are.
            if (e.getFirstRow() != TableModelEvent.HEADER_ROW)
            {
                fireTableDataChanged();
                return;
            }
        }
        // Re-issued with this sorter as the source, so listeners of the sorter receive it.
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }

    /**
     * Nulls order before values, Numbers are compared as doubles (Integer 2 after Double 1.5),
     * Comparables of the same class use compareTo, and anything else compares by toString, so
     * Integer 10 and String "9" give "10" before "9".
     */
    private int compare(int row1, int row2)
    {
        Object o1 = m_model.getValueAt(row1, m_sortColumn);
        Object o2 = m_model.getValueAt(row2, m_sortColumn);
        int result;
        if (o1 == null || o2 == null)
        {
            result = (o1 == null) ? ((o2 == null) ? 0 : -1) : 1;
        }
        else if (o1 instanceof Number && o2 instanceof Number)
        {
            result = Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        }
        else if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
        {
            result = ((Comparable) o1).compareTo(o2);
        }
        else
        {
            result = o1.toString().compareTo(o2.toString());
        }
        // Descending negates the result, which also moves nulls to the end.
        return m_ascending ? result : -result;
    }

    private void sort()
    {
        // insertion sort keeps equal rows in their order
        for (int i = 1; i < m_indexes.length; i++)
        {
            int index = m_indexes[i];
            int j = i - 1;
            // The strict > leaves equal rows in place, so rows with equal keys keep their current
            // relative order.
            while (j >= 0 && compare(m_indexes[j], index) > 0)
            {
                m_indexes[j + 1] = m_indexes[j];
                j--;
            }
            m_indexes[j + 1] = index;
        }
    }

    public void sortByColumn(int column, boolean ascending)
    {
        m_sortColumn = column;
        m_ascending = ascending;
        // Sorting always starts from model order, so ties end up in model order whatever the
        // previous sort was.
        reallocateIndexes();
        sort();
        fireTableDataChanged();
    }

    public void addMouseListenerToHeaderInTable(final JTable table)
    {
        // Turning off column selection means a header click only sorts rather than also selecting
        // a column.
        table.setColumnSelectionAllowed(false);
        JTableHeader header = table.getTableHeader();
        header.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                // The header reports a view index; converting it keeps the right model column
                // after columns are dragged to new positions.
                int column = table.convertColumnIndexToModel(viewColumn);
                // -1 means the click fell outside any column; nothing happens if the table no
                // longer shows this sorter.
                if (e.getClickCount() == 1 && column != -1 && table.getModel() == toolsTableSorter.this)
                {
                    // A click on the current sort column flips the direction; a click on another
                    // column starts ascending.
                    sortByColumn(column, (column == m_sortColumn) ? !m_ascending : true);
                }
            }
        });
    }

    public int getRowCount()
    {
        // Reads the array length, which follows the model's row count as of the last rebuild.
        return (m_model == null) ? 0 : m_indexes.length;
    }

    public int getColumnCount()
    {
        return (m_model == null) ? 0 : m_model.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return m_model.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return m_model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return m_model.isCellEditable(m_indexes[row], column);
    }

    public Object getValueAt(int row, int column)
    {
        return m_model.getValueAt(m_indexes[row], column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        m_model.setValueAt(value, m_indexes[row], column);
    }
}
