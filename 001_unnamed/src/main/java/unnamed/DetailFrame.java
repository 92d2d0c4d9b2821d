/*
 * Shows rows of one database table under that table's column names, which DataLoader supplies when
 * the frame is built. load fills the model with the rows whose first column equals each key, or
 * with every row when keys is null. editable, load, rowAt and buttonPanel are what subclasses
 * build on: FindFrame calls load again with a typed key and adds its button to buttonPanel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import start_up.victors;

// Records of a table shown with the table's own columns: those whose first column holds
// one of the keys (all rows when keys is null), with print and close. The record windows
// of the three module panels are this frame on their panel's table.
public class DetailFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	String table;
	String[] fieldNames = new String[0];
	DefaultTableModel model;
	JTable detailTable;
	JPanel buttonPanel;
	JButton printButton, closeButton;

	/**
	 * Public entry for a single key. category is the table name and subject is the window title.
	 */
	public DetailFrame(String category, String subject, String key) {
		this(category, subject, new String[] { key });
	}

	DetailFrame(String table, String title, String[] keys) {
		setIconImage(victors.x);
		setTitle(title);
		this.table = table;
		// A null table leaves fieldNames empty, so the model has no columns and load returns at
		// once.
		if (table != null)
			fieldNames = new DataLoader().getFieldNames(table);
		model = new DefaultTableModel(fieldNames, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Each cell asks editable(), which is false here, so cells stay read-only unless a
				// subclass overrides it.
				return editable();
			}
		};
		detailTable = new JTable(model);
		load(keys);
		printButton = new JButton();
		closeButton = new JButton();
		printButton.addActionListener(this);
		closeButton.addActionListener(this);
		buttonPanel = new JPanel();
		buttonPanel.add(printButton);
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new JScrollPane(detailTable), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(700, 450);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width / 2 - 350, d.height / 2 - 225);
	}

	boolean editable() {
		return false;
	}

	void load(String[] keys) {
		// Clearing first means that a second call to load replaces the shown records instead of
		// appending to them.
		model.setRowCount(0);
		if (table == null || fieldNames.length == 0)
			return;
		DataLoader loader = new DataLoader();
		if (keys == null) {
			for (String[] row : loader.getRowsByField(table, null, null))
				model.addRow(row);
		} else {
			// Keys are queried one at a time in the given order, so a key given twice lists its
			// rows twice.
			for (String key : keys)
				for (String[] row : loader.getRowsByField(table, fieldNames[0], key))
					model.addRow(row);
		}
	}

	String[] rowAt(int row) {
		String[] values = new String[model.getColumnCount()];
		for (int i = 0; i < values.length; i++) {
			Object value = model.getValueAt(row, i);
			values[i] = value == null ? null : value.toString();
		}
		return values;
	}

	void print() {
		try {
			detailTable.print();
		} catch (PrinterException pe) {
			JOptionPane.showMessageDialog(this, pe.toString());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == printButton)
			print();
		else if (e.getSource() == closeButton)
			setVisible(false);
	}
}
