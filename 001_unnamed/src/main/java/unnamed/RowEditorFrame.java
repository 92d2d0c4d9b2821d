/*
 * Keeps, for each table row, the values as last saved, or null for a row not yet stored. Save
 * compares each row with that copy, then inserts or replaces only where needed. It updates the
 * copy on success, so a repeated save does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

// DetailFrame whose cells can be edited: save writes each changed row back in place
// and inserts each new row.
public class RowEditorFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;
	JButton saveButton;
	/**
	 * Index i matches table row i, and addNewRow keeps both lists the same length.
	 */
	List<String[]> savedRows = new ArrayList<String[]>();

	public RowEditorFrame(String category, String subject, String ref) {
		this(category, subject, new String[] { ref });
	}

	RowEditorFrame(String table, String title, String[] keys) {
		super(table, title, keys);
		// Snapshot of the rows DetailFrame loaded, taken before any edit.
		for (int i = 0; i < model.getRowCount(); i++)
			savedRows.add(rowAt(i));
		saveButton = new JButton();
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton, 0);
	}

	@Override
	boolean editable() {
		return true;
	}

	// a new row whose first column holds key, inserted on save
	void addNewRow(String key) {
		String[] row = new String[model.getColumnCount()];
		if (row.length > 0)
			row[0] = key;
		model.addRow(row);
		savedRows.add(null);
	}

	void save() {
		// Commits a cell still being edited; otherwise rowAt would miss its typed value.
		if (detailTable.isEditing())
			detailTable.getCellEditor().stopCellEditing();
		DataLoader loader = new DataLoader();
		for (int i = 0; i < model.getRowCount(); i++) {
			String[] row = rowAt(i);
			String[] saved = savedRows.get(i);
			if (saved == null) {
				// Only a positive count marks the row saved. On failure it stays null, and the
				// next save tries the insert again.
				if (loader.addRow(table, row) > 0)
					savedRows.set(i, row);
			} else if (!java.util.Arrays.equals(saved, row)) {
				if (loader.replaceRow(table, fieldNames, saved, row) > 0)
					savedRows.set(i, row);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveButton)
			save();
		else
			super.actionPerformed(e);
	}
}
