/*
 * Wraps another TableModel: row and column counts, cell values and column details are forwarded to
 * it, and its change events are re-fired to this model's listeners. Subclasses can override single
 * methods and pass the rest through.
 */
package com.taldevex.tools;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class 
        toolsTableMap
 extends AbstractTableModel
 implements TableModelListener
{
	protected TableModel model;

	/**
	 * The counts report 0 while no model is set; the other forwarding methods need a model.
	 */
	public int                        getColumnCount() { return model==null ? 0 : model.getColumnCount(); }
	public int                        getRowCount() { return model==null ? 0 : model.getRowCount(); }
	public boolean                isCellEditable(int row, int column)
		{ return model.isCellEditable(row, column); }
	public Class                getColumnClass(int column)
				{ return model.getColumnClass(column); }
	public Object                 getValueAt(int row, int column) { return model.getValueAt(row, column); }
	public void                        setValueAt(Object object, int row, int column) { model.setValueAt(object, row, column); }
	public String                 getColumnName(int column) { return model.getColumnName(column); }

	public void        tableChanged(TableModelEvent event)
	{
		// The event is passed on unchanged, so its source is still the inner model.
		fireTableChanged(event);
	}

	public TableModel        getModel() { return model; }
	public void                setModel(TableModel tableModel)
	{
		// Unsubscribing first stops the old model's events from being forwarded; tableModel must
		// not be null, since a listener is added to it.
		if (model != null)
			model.removeTableModelListener(this);
		this.model = tableModel;
		model.addTableModelListener(this);
	}
}
