/*
 * Presents a caller-supplied row array and header array as a Swing table model. Edits are written
 * straight into that same array, and listeners are told which cell changed.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class TableDataModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private String[] columnNames;
	private Object[][] rows;
	final DataEntryFrame owner;

	public TableDataModel(final DataEntryFrame owner,
			final Object[][] rows, final String[] columnNames) {
		super();
		this.owner = owner;
		this.columnNames = columnNames;
		this.rows = rows;
	}

	@Override
	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public int getRowCount() {
		return this.rows.length;
	}

	@Override
	public String getColumnName(final int col) {
		return this.columnNames[col];
	}

	@Override
	public Object getValueAt(final int row, final int col) {
		return this.rows[row][col];
	}

	@Override
	public void setValueAt(final Object value, final int row, final int col) {
		this.rows[row][col] = value;
		fireTableCellUpdated(row, col);
	}

	/**
	 * The column type is taken from the value in row index 1, so this call needs at least two rows
	 * and a non-null cell there.
	 */
	@Override
	public Class getColumnClass(final int c) {
		return getValueAt(1, c).getClass();
	}

	/**
	 * The first column is read-only, and every other column accepts edits.
	 */
	@Override
	public boolean isCellEditable(final int row, final int col) {
		return col != 0;
	}
}
